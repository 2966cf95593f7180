/*
 * Runs a complaint instance through the instance jobs against the test server: a global variable,
 * two communications and an uploaded attachment, then cancellation. The detail helper reloads the
 * instance after each stage, and TaskJobsTest supplies the start and task-list helpers. Server
 * failures reach the test as IllegalStateException through Calls.fire.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory.TaskListRequest;

public class InstanceJobsTest {

	static ProcessInstanceDetailProxy detail(ConsoleRequestFactory rf, String pid) {
		TaskListRequest c = rf.getTaskListRequest();
		// The proxy is created in the same request context that fires the call, as RequestFactory
		// binds a new proxy to the context that created it.
		ProcessInstanceProxy pi = c.create(ProcessInstanceProxy.class);
		pi.setProcessInstanceId(Long.parseLong(pid));
		return Calls.fire(c.getProcessInstanceDetail("mario", pi, false, false));
	}

	@Test
	public void editAnInstanceThenCancelIt() throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory("mario");
		String pid = TaskJobsTest.startComplaint("Graffiti");
		long id = Long.parseLong(pid);
		// Each call is fired and finished before the next, so the detail read below sees all of
		// them.
		Calls.fire(rf.getTaskListRequest().setGlobalVariable("PAYMENT", "PAID", id));
		// With false the text ends up in getCommunications, with true in getManualAnnotations, as
		// the asserts below check.
		Calls.fire(rf.getTaskListRequest().setCommunicationsInProcess(id, "Please hurry", false));
		Calls.fire(rf.getTaskListRequest().setCommunicationsInProcess(id, "Called the citizen", true));
		Map<String, String> upload = new HashMap<String, String>();
		upload.put("processInstanceId", pid);
		upload.put("taskActorId", "mario");
		upload.put("processName", "COMPLAINT");
		// Sent empty, so the upload carries only the UPLOAD_FIELD file and no library documents.
		upload.put("processInstanceMyLiferayDocuments", "");
		assertEquals("OK", Forms.post("/attachmentUploadServlet", upload, Collections.singletonMap("UPLOAD_FIELD", "receipt.txt|paid")));
		// The field name becomes the attachment name, listed next to the "photo" the instance
		// already has.
		assertTrue(Calls.fire(rf.getTaskListRequest().getAttachmentNamesForProcessInstance(id)).getData().containsAll(Arrays.asList("photo", "UPLOAD_FIELD")));

		ProcessInstanceDetailProxy detail = detail(rf, pid);
		assertEquals("PAID", detail.getProcessInstance().getPaymentInfo());
		assertEquals("Please hurry", detail.getCommunications().get(0).getText());
		assertEquals("Called the citizen", detail.getManualAnnotations().get(0).getText());
		assertNotNull(detail.getProcessInstance().getCommunicationPendingFrom());
		// The track id is the process name and the id padded to six digits: id 42 gives
		// COMPLAINT-000042.
		assertEquals("COMPLAINT-" + String.format("%06d", id), detail.getProcessInstance().getTrackId());

		try {
			// A message of one space counts as missing; the server's text is matched with endsWith
			// because Calls passes it on with whatever comes before it.
			Calls.fire(rf.getTaskListRequest().abortOnCancelRequest(id, " "));
			fail("cancelled without a message");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().endsWith("The field message is mandatory"));
		}
		Calls.fire(rf.getTaskListRequest().abortOnCancelRequest(id, "No longer needed"));
		detail = detail(rf, pid);
		// After the cancel the instance reports state 2 and status REMOVED_FROM_USER, and two
		// communications.
		assertEquals(2, detail.getProcessInstance().getState());
		assertEquals("REMOVED_FROM_USER", detail.getProcessInstance().getStatus());
		assertEquals(2, detail.getCommunications().size());
		// The instance's task must be gone from the first list returned for anna.
		assertNull(TaskJobsTest.find(TaskJobsTest.lists(TestServer.requestFactory("anna"), "anna").get(0).getTasks(), pid));
		try {
			// An id with no instance fails with a message naming that id.
			Calls.fire(rf.getTaskListRequest().abort(999999L));
			fail("aborted an unknown instance");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().endsWith("Unknown process instance 999999"));
		}
	}
}
