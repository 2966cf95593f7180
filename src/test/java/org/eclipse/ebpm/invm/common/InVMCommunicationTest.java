/*
 * Tests the in-VM message path and MessageAttachment. One test makes a second thread take a queued
 * Request and answer it through the request's Response, while the main thread blocks on that
 * Response. Another checks that a Response times out on its own wait, and the third checks that an
 * attachment accepts data once and how its MIME type is set.
 */
package org.eclipse.ebpm.invm.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.ebpm.client.api.ClientMessage;
import org.eclipse.ebpm.client.api.MessageAttachment;
import org.junit.Test;

public class InVMCommunicationTest {

	@Test
	public void aQueuedRequestIsAnsweredByAnotherThread() throws Exception {
		// Activation is checked first and undone at the end, so the area is left inactive for
		// later tests.
		InVMCommunicationArea.active();
		assertTrue(InVMCommunicationArea.isActive());
		Thread answering = new Thread(() -> {
			try {
				// take blocks until the main thread puts the request, so the thread can start
				// before anything is queued.
				Request request = InVMCommunicationArea.getRequestQueue().take();
				request.getResponse().setResponse(request.getMessage());
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the interruption is not lost when the thread
				// ends.
				Thread.currentThread().interrupt();
			}
		});
		answering.start();
		ClientMessage message = new ClientMessage();
		Response response = new Response(5);
		InVMCommunicationArea.getRequestQueue().put(new Request("webapp", "service", message, response, true));
		// get blocks until the answering thread calls setResponse; assertSame shows the message
		// object comes back unchanged, not a copy.
		assertSame(message, response.get());
		assertTrue(response.isDone());
		InVMCommunicationArea.inactive();
		assertFalse(InVMCommunicationArea.isActive());
	}

	@Test
	public void anUnansweredRequestTimesOutAfterItsOwnInterval() throws Exception {
		Response response = new Response(5);
		// A second Response is made and dropped so the test can show it does not change the first
		// one's wait.
		new Response(600);
		long begin = System.nanoTime();
		try {
			response.get(30, TimeUnit.MILLISECONDS);
			fail("answered without an answer");
		} catch (TimeoutException e) {
			assertFalse(response.isDone());
			// The timeout must arrive in under 400 ms, well past the 30 ms asked for but short
			// enough to fail if another wait applied.
			assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin) < 400);
		}
	}

	@Test
	public void anAttachmentTakesItsDataOnce() {
		MessageAttachment bytes = new MessageAttachment();
		// A blank MIME type is replaced by application/octet-stream, as the next line checks.
		bytes.setData(new byte[] { 1, 2 }, " ");
		assertEquals("application/octet-stream", bytes.getMimeType());
		assertArrayEquals(new byte[] { 1, 2 }, bytes.getDataAsByteArray());
		assertFalse(bytes.isDataAFile());
		try {
			bytes.setData(new File("x"), "text/plain");
			fail("data set twice");
		} catch (Error e) {
			assertArrayEquals(new byte[] { 1, 2 }, bytes.getDataAsByteArray());
		}
		MessageAttachment file = new MessageAttachment();
		// A fresh attachment given a File reports isDataAFile and keeps the MIME type passed in.
		file.setData(new File("x"), "text/plain");
		assertTrue(file.isDataAFile());
		assertEquals("text/plain", file.getMimeType());
	}
}
