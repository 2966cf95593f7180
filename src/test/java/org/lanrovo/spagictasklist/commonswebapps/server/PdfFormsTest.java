/*
 * Drives the PDF form servlets over HTTP and reads the returned PDFs back as text. send issues a
 * GET or a POST of XFDF, text checks the content type and extracts the PDF text with PDFBox, and
 * form builds the XFDF for one task. The main test starts a PERMIT process, opens, saves and
 * completes its task through the callback link, then opens the filled and start forms; the other
 * checks that a callback to another host is refused.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;

public class PdfFormsTest {

	static HttpResponse<byte[]> send(String pathAndQuery, String xml) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(TestServer.base() + pathAndQuery));
		// A null xml means a GET; any other value is posted as the request body.
		return HttpClient.newHttpClient().send(xml == null ? request.GET().build() : request.POST(HttpRequest.BodyPublishers.ofString(xml)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
	}

	static String text(HttpResponse<byte[]> pdf) throws Exception {
		assertEquals("application/pdf", pdf.headers().firstValue("Content-Type").get());
		// try-with-resources closes the loaded document even when text extraction throws.
		try (PDDocument document = Loader.loadPDF(pdf.body())) {
			return new PDFTextStripper().getText(document);
		}
	}

	static String form(String pid, String tid, String applicant) {
		// Values are placed into the XML as given, so callers pass plain text.
		return "<xfdf><fields><field name=\"processInstanceId\"><value>" + pid + "</value></field><field name=\"taskInstanceId\"><value>" + tid
				+ "</value></field><field name=\"actorId\"><value>mario</value></field><field name=\"applicant\"><value>" + applicant
				+ "</value></field></fields></xfdf>";
	}

	@Test
	public void openSaveAndCompleteAPdfTask() throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory("mario");
		Calls.fire(rf.getTaskListRequest().startProcess("mario", "PERMIT", null));
		String pid = String.valueOf(Calls.latestInstance("mario").getProcessInstanceId());
		TaskProxy task = TaskJobsTest.find(TaskJobsTest.lists(rf, "mario").get(0).getTasks(), pid);
		assertEquals("4", task.getFormType());
		String load = "/PdfFormLoadServlet?actorId=mario&processInstanceId=" + pid + "&taskInstanceId=" + task.getInstanceId() + "&taskName="
				+ URLEncoder.encode(task.getName(), "UTF-8") + "&processId=" + task.getProcessId();
		String blank = text(send(load, null));
		// A blank form shows an empty applicant line and a complete link to the save servlet.
		assertTrue(blank, blank.contains("applicant: \n") && blank.contains("complete: /PdfFormSaveServlet?complete=1"));

		// Saving answers with the updated PDF, and reloading the same task shows the saved value
		// too.
		assertTrue(text(send("/PdfFormSaveServlet", form(pid, task.getInstanceId(), "Mario Rossi"))).contains("applicant: Mario Rossi"));
		assertTrue(text(send(load, null)).contains("applicant: Mario Rossi"));

		// the callback comes back in the form's complete URL, with the instance and task appended
		String back = Base64.getEncoder().encodeToString("/index.html?t=~".getBytes());
		// The Base64 text is URL-encoded because Base64 can contain plus, slash and equals signs.
		String withCallback = text(send(load + "&callBackURL=" + URLEncoder.encode(back, "UTF-8"), null));
		// Takes everything after "complete: " in the extracted text; trim drops the line break the
		// stripper adds.
		String complete = withCallback.substring(withCallback.indexOf("complete: ") + "complete: ".length()).trim();
		HttpResponse<byte[]> completed = send(complete, form(pid, task.getInstanceId(), "Mario B. Rossi"));
		// Completing answers with a 302 redirect instead of a PDF, and the task then leaves
		// mario's list.
		assertEquals(302, completed.statusCode());
		assertTrue(completed.headers().firstValue("Location").get().contains("/index.html?t=~&processInstanceId=" + pid + "&taskName="));
		assertEquals(null, TaskJobsTest.find(TaskJobsTest.lists(rf, "mario").get(0).getTasks(), pid));
		String filled = text(send(load + "&isFilled=1", null));
		// The filled form shows the last posted value and no save entry.
		assertTrue(filled, filled.contains("applicant: Mario B. Rossi") && !filled.contains("save:"));

		// The encoded email parameter reaches the start form decoded, as variable.USER_EMAIL,
		// again with no save entry.
		String start = text(send("/PdfFormLoadServlet?isStart=1&processName=PERMIT&isBackoffice=1&email=x%40example.org", null));
		assertTrue(start, start.contains("variable.USER_EMAIL: x@example.org") && !start.contains("save:"));
	}

	@Test
	public void callbackToAnotherHostIsRefused() throws Exception {
		String elsewhere = Base64.getEncoder().encodeToString("http://elsewhere.example/x".getBytes());
		// The callback names an absolute URL on another host, and the servlet answers with the
		// plain text "Invalid callback URL".
		HttpResponse<byte[]> answer = send("/PdfFormSaveServlet?callBackURL=" + elsewhere,
				"<xfdf><fields><field name=\"processName\"><value>PERMIT</value></field><field name=\"applicant\"><value>x</value></field></fields></xfdf>");
		assertEquals("Invalid callback URL", new String(answer.body()));
	}
}
