package org.lanrovo.spagictasklist.commonswebapps.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory.TaskListRequest;

public class TaskJobsTest {

	static GenericSearchFilterProxy page(TaskListRequest context, int page, int size, String column) {
		GenericSearchFilterProxy filter = context.create(GenericSearchFilterProxy.class);
		PagingInfoProxy paging = context.create(PagingInfoProxy.class);
		paging.setCurrentPage(page);
		paging.setPageSize(size);
		paging.setOrderColumn(column);
		paging.setAscending(true);
		filter.setPagingInfo(paging);
		return filter;
	}

	/** [0] the tasks the user may take, [1] those taken by the user, first page of 100. */
	static List<TaskListProxy> lists(ConsoleRequestFactory rf, String actor) {
		TaskListRequest c = rf.getTaskListRequest();
		return Calls.fire(c.getTaskListForActorAndAssignedToActor(actor, null, null, null, page(c, 1, 100, null), page(c, 1, 100, null), null));
	}

	static TaskProxy find(List<TaskProxy> tasks, String processInstanceId) {
		for (TaskProxy t : tasks) {
			if (t.getProcessInstanceId().equals(processInstanceId)) {
				return t;
			}
		}
		return null;
	}

	static TaskProxy task(TaskListRequest c, TaskProxy from) {
		TaskProxy tp = c.create(TaskProxy.class);
		tp.setProcessInstanceId(from.getProcessInstanceId());
		tp.setInstanceId(from.getInstanceId());
		tp.setName(from.getName());
		tp.setProcessId(from.getProcessId());
		return tp;
	}

	/** The hidden fields of the complaint's start form, submitted by the actor with a button's status. */
	public static Map<String, String> complaintStartForm(String actor, String state) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("taskActorId", actor);
		fields.put("taskName", "Submit");
		fields.put("processName", "COMPLAINT");
		fields.put("processInstanceState", state);
		fields.put("HIDDEN_IS_SAVE_FORM", "1");
		fields.put("HIDDEN_OBRINIX_FORM_ID", "complaint");
		return fields;
	}

	/** Starts a complaint from its start form, as mario; answers the new instance's id. */
	static String startComplaint(String subject) throws Exception {
		Map<String, String> fields = complaintStartForm("mario", "SENT");
		fields.put("CONFIGURATION", "CITIZEN");
		fields.put("subject", subject);
		fields.put("category", "ROADS");
		String answer = Forms.post("/taskStartServlet", fields, Collections.singletonMap("photo", "photo.txt|a picture"));
		assertTrue(answer, answer.startsWith("OK|*|"));
		return answer.substring(answer.lastIndexOf('|') + 1);
	}

	static Map<String, String> reviewFields(String pid, String tid, String state) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("taskActorId", "anna");
		fields.put("processInstanceId", pid);
		fields.put("taskInstanceId", tid);
		fields.put("taskName", "Review");
		fields.put("processName", "COMPLAINT");
		fields.put("processInstanceState", state);
		fields.put("HIDDEN_IS_SAVE_FORM", "1");
		fields.put("HIDDEN_OBRINIX_FORM_ID", "review");
		fields.put("processInstanceMyLiferayDocuments", "d1|*|doc1|*|Doc one|*|");
		return fields;
	}

	@Test
	public void startWithoutFormLockReleaseAndExecute() throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory("mario");
		assertTrue(Calls.fire(rf.getTaskListRequest().getProcesses()).containsAll(Arrays.asList("COMPLAINT", "INFO_REQUEST")));
		Calls.fire(rf.getTaskListRequest().startProcess("mario", "INFO_REQUEST", null));
		String pid = String.valueOf(Calls.latestInstance("mario").getProcessInstanceId());
		TaskProxy available = find(lists(rf, "mario").get(0).getTasks(), pid);
		assertEquals("Acknowledge", available.getName());
		assertEquals("0", available.getFormType());

		TaskListRequest c = rf.getTaskListRequest();
		Calls.fire(c.acceptTask("mario", task(c, available)));
		assertNotNull(find(lists(rf, "mario").get(1).getTasks(), pid));
		assertEquals(null, find(lists(rf, "anna").get(0).getTasks(), pid));
		c = rf.getTaskListRequest();
		try {
			Calls.fire(c.rejectTask("anna", task(c, available)));
			fail("released a task taken by another user");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().contains("not taken by anna"));
		}
		c = rf.getTaskListRequest();
		Calls.fire(c.rejectTask("mario", task(c, available)));
		assertNotNull(find(lists(rf, "mario").get(0).getTasks(), pid));

		c = rf.getTaskListRequest();
		Calls.fire(c.executeTask("mario", task(c, available), null));
		assertEquals(null, find(lists(rf, "mario").get(0).getTasks(), pid));
		ProcessInstanceProxy ended = null;
		for (ProcessInstanceProxy pi : Calls.fire(rf.getTaskListRequest().getProcessInstancesByActor("mario", null, false)).getProcessInstances()) {
			ended = String.valueOf(pi.getProcessInstanceId()).equals(pid) ? pi : ended;
		}
		assertEquals(1, ended.getState());
		assertNotNull(ended.getEnd());
	}

	@Test
	public void startFormThenDraftThenCompleteMovesTheInstanceOn() throws Exception {
		ConsoleRequestFactory anna = TestServer.requestFactory("anna");
		ProcessDetailProxy detail = Calls.fire(anna.getTaskListRequest().loadProcessDetail("mario", "COMPLAINT", "CITIZEN"));
		assertEquals("Submit", detail.getStartTaskDetail().getTask().getName());
		assertTrue(detail.getStartTaskDetail().getTask().getSchemaDefinitionXML().contains("<id>subject</id>"));
		assertEquals(Arrays.asList("CITIZEN"), Calls.fire(anna.getTaskListRequest().getProcessConfigurations("COMPLAINT")));

		String pid = startComplaint("Broken street lamp");
		assertEquals(null, find(lists(TestServer.requestFactory("mario"), "mario").get(0).getTasks(), pid));
		TaskProxy review = find(lists(anna, "anna").get(0).getTasks(), pid);
		assertEquals("Review", review.getName());
		assertEquals("1", review.getFormType());

		// a draft comes back in the form, with the values posted
		Map<String, String> draft = reviewFields(pid, review.getInstanceId(), "IN_CHARGE");
		draft.put("answer", "We are on it");
		assertEquals("OK", Forms.post("/taskSaveServlet", draft, Collections.<String, String>emptyMap()));
		TaskListRequest c = anna.getTaskListRequest();
		TaskFormDetailProxy form = Calls.fire(c.getTaskFormDetail("anna", task(c, review), true, true, true));
		assertEquals("We are on it", value(form.getTaskFormVariable().getFormValues(), "answer"));
		assertEquals("Broken street lamp", value(form.getDefaultValues(), "subject"));
		assertTrue(form.getAttachmentNames().getData().contains("photo"));

		// a mandatory date left empty is refused with its message, a complete form moves on
		Map<String, String> done = reviewFields(pid, review.getInstanceId(), "CLOSED");
		done.put("answer", "Fixed");
		assertEquals("The field Answer date is mandatory", Forms.post("/taskExecServlet", done, Collections.<String, String>emptyMap()));
		done.put("answerDate", "17/12/2026 00:00:00.000");
		done.put("cost", "12.5");
		assertEquals("OK", Forms.post("/taskExecServlet", done, Collections.<String, String>emptyMap()));
		assertEquals(null, find(lists(anna, "anna").get(0).getTasks(), pid));

		c = anna.getTaskListRequest();
		ProcessInstanceProxy pi = c.create(ProcessInstanceProxy.class);
		pi.setProcessInstanceId(Long.parseLong(pid));
		ProcessInstanceDetailProxy instance = Calls.fire(c.getProcessInstanceDetail("mario", pi, false, false));
		assertEquals(1, instance.getProcessInstance().getState());
		assertEquals("CLOSED", value(formData(instance.getFormDataList(), "Review").getFormValues(), "obrinix_button"));
		assertEquals("Fixed", value(formData(instance.getFormDataList(), "Review").getFormValues(), "answer"));
		List<String> attachments = new java.util.ArrayList<String>();
		for (org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy a : instance.getAttachmentsInfo()) {
			attachments.add(a.getId() + "=" + a.getDisplayName());
		}
		assertTrue(attachments.toString(), attachments.containsAll(Arrays.asList("photo=photo.txt", "doc1=Doc one")));
	}

	static String value(List<VariableItemProxy> items, String name) {
		for (VariableItemProxy v : items) {
			if (name.equals(v.getName())) {
				return v.getValue();
			}
		}
		return null;
	}

	static FormDataProxy formData(List<FormDataProxy> list, String taskName) {
		for (FormDataProxy f : list) {
			if (taskName.equals(f.getTaskName())) {
				return f;
			}
		}
		return null;
	}
}
