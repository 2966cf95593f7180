package org.lanrovo.spagictasklist.commonswebapps.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory.TaskListRequest;

public class InstanceJobsTest {

	static ProcessInstanceDetailProxy detail(ConsoleRequestFactory rf, String pid) {
		TaskListRequest c = rf.getTaskListRequest();
		ProcessInstanceProxy pi = c.create(ProcessInstanceProxy.class);
		pi.setProcessInstanceId(Long.parseLong(pid));
		return Calls.fire(c.getProcessInstanceDetail("mario", pi, false, false));
	}

	@Test
	public void calendarRoleListAndNextTask() throws Exception {
		ConsoleRequestFactory anna = TestServer.requestFactory("anna");
		String pid = TaskJobsTest.startComplaint("Noise at night");
		TaskProxy review = TaskJobsTest.find(TaskJobsTest.lists(anna, "anna").get(0).getTasks(), pid);
		TaskListRequest c = anna.getTaskListRequest();
		Calls.fire(c.acceptTask("anna", TaskJobsTest.task(c, review)));

		c = anna.getTaskListRequest();
		TaskProxy due = TaskJobsTest.find(Calls.fire(c.getTaskList("anna", TaskJobsTest.page(c, 1, 10, null))).getTasks(), pid);
		assertTrue(due.isAssignableToCurrentActor());
		assertTrue(due.getExpireDate().getTime() - due.getCreationDate().getTime() >= 3 * 24 * 3600 * 1000L - 1000);
		c = anna.getTaskListRequest();
		TaskProxy byRole = TaskJobsTest.find(Calls.fire(c.getTaskListAssignedByRole("anna", "BackOffice", null, null, TaskJobsTest.page(c, 1, 100, null))).getTasks(), pid);
		assertEquals("anna", byRole.getAssignedTo());

		Map<String, String> more = TaskJobsTest.reviewFields(pid, review.getInstanceId(), "MORE_INFO");
		more.put("answer", "Which street?");
		more.put("answerDate", "17/12/2026 00:00:00.000");
		assertEquals("OK", Forms.post("/taskExecServlet", more, Collections.<String, String>emptyMap()));
		List<TaskProxy> next = Calls.fire(TestServer.requestFactory("mario").getTaskListRequest().getTaskListForProcessInstance("mario", Long.parseLong(pid))).getTasks();
		assertEquals("Complete", next.get(0).getName());
		assertTrue(Calls.fire(anna.getTaskListRequest().getTaskListForProcessInstance("anna", Long.parseLong(pid))).getTasks().isEmpty());
	}

	@Test
	public void pagesOfTheAvailableList() throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory("mario");
		for (int i = 0; i < 3; i++) {
			Calls.fire(rf.getTaskListRequest().startProcess("mario", "INFO_REQUEST", null));
		}
		TaskListRequest c = rf.getTaskListRequest();
		TaskListProxy all = Calls.fire(c.getTaskListForActor("mario", null, null, TaskJobsTest.page(c, 1, 1000, "ORDER_COLUMN_EXPIRE_DATE")));
		int count = all.getTasks().size();
		assertTrue(count >= 3);
		c = rf.getTaskListRequest();
		TaskListProxy second = Calls.fire(c.getTaskListForActor("mario", null, null, TaskJobsTest.page(c, 2, 2, "ORDER_COLUMN_EXPIRE_DATE")));
		assertEquals((count + 1) / 2, second.getPageInfo().getTotalPages());
		assertEquals(all.getTasks().get(2).getInstanceId(), second.getTasks().get(0).getInstanceId());
		c = rf.getTaskListRequest();
		TaskListProxy beyond = Calls.fire(c.getTaskListForActor("mario", null, null, TaskJobsTest.page(c, count + 5, 2, null)));
		assertTrue(beyond.getTasks().isEmpty());
	}

	@Test
	public void editAnInstanceThenCancelIt() throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory("mario");
		String pid = TaskJobsTest.startComplaint("Graffiti");
		long id = Long.parseLong(pid);
		Calls.fire(rf.getTaskListRequest().setGlobalVariable("PAYMENT", "PAID", id));
		Calls.fire(rf.getTaskListRequest().setCommunicationsInProcess(id, "Please hurry", false));
		Calls.fire(rf.getTaskListRequest().setCommunicationsInProcess(id, "Called the citizen", true));
		Map<String, String> upload = new HashMap<String, String>();
		upload.put("processInstanceId", pid);
		upload.put("taskActorId", "mario");
		upload.put("processName", "COMPLAINT");
		upload.put("processInstanceMyLiferayDocuments", "");
		assertEquals("OK", Forms.post("/attachmentUploadServlet", upload, Collections.singletonMap("UPLOAD_FIELD", "receipt.txt|paid")));
		assertTrue(Calls.fire(rf.getTaskListRequest().getAttachmentNamesForProcessInstance(id)).getData().containsAll(Arrays.asList("photo", "UPLOAD_FIELD")));

		ProcessInstanceDetailProxy detail = detail(rf, pid);
		assertEquals("PAID", detail.getProcessInstance().getPaymentInfo());
		assertEquals("Please hurry", detail.getCommunications().get(0).getText());
		assertEquals("Called the citizen", detail.getManualAnnotations().get(0).getText());
		assertNotNull(detail.getProcessInstance().getCommunicationPendingFrom());
		assertEquals("COMPLAINT-" + String.format("%06d", id), detail.getProcessInstance().getTrackId());

		try {
			Calls.fire(rf.getTaskListRequest().abortOnCancelRequest(id, " "));
			fail("cancelled without a message");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().endsWith("The field message is mandatory"));
		}
		Calls.fire(rf.getTaskListRequest().abortOnCancelRequest(id, "No longer needed"));
		detail = detail(rf, pid);
		assertEquals(2, detail.getProcessInstance().getState());
		assertEquals("REMOVED_FROM_USER", detail.getProcessInstance().getStatus());
		assertEquals(2, detail.getCommunications().size());
		assertNull(TaskJobsTest.find(TaskJobsTest.lists(TestServer.requestFactory("anna"), "anna").get(0).getTasks(), pid));
		try {
			Calls.fire(rf.getTaskListRequest().abort(999999L));
			fail("aborted an unknown instance");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().endsWith("Unknown process instance 999999"));
		}
	}

	@Test
	public void savingAStartFormStartsItsProcessAsADraft() throws Exception {
		Map<String, String> fields = TaskJobsTest.complaintStartForm("mario", "DRAFT");
		fields.put("subject", "Half written");
		assertEquals("OK", Forms.post("/taskSaveServlet", fields, Collections.<String, String>emptyMap()));
		ConsoleRequestFactory rf = TestServer.requestFactory("mario");
		String pid = String.valueOf(Calls.latestInstance("mario").getProcessInstanceId());
		TaskProxy draft = TaskJobsTest.find(TaskJobsTest.lists(rf, "mario").get(0).getTasks(), pid);
		assertEquals("Submit draft", draft.getName());
		TaskListRequest c = rf.getTaskListRequest();
		assertEquals("Half written", TaskJobsTest.value(Calls.fire(c.getTaskFormDetail("mario", TaskJobsTest.task(c, draft), true, true, true)).getDefaultValues(), "subject"));
	}
}
