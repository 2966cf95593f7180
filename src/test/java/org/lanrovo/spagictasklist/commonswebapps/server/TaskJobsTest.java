/*
 * Drives the task list service end to end through RequestFactory clients and the form servlets of
 * the test server, and supplies complaint helpers that the browser tests reuse. The helpers build
 * paging filters, fetch a user's two task lists, find a task by process instance id and rebuild a
 * task proxy inside a given request context. The single test follows one complaint: mario starts
 * it, anna takes its review, and mario is refused when he tries to release it. The lists then show
 * the due date and the role assignment, and a review asking for more information is refused until
 * its answer date is given, after which the next task goes to mario.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory.TaskListRequest;

public class TaskJobsTest {

	/**
	 * Builds a filter whose paging asks for the given page and size in ascending order; both
	 * proxies come from the same context, so the filter can be sent with that context's request,
	 * and a null column leaves the ordering column unset.
	 */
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
		// The same filter helper is called twice so that each of the two lists gets its own paging
		// proxy, both on page 1 with 100 rows.
		return Calls.fire(c.getTaskListForActorAndAssignedToActor(actor, null, null, null, page(c, 1, 100, null), page(c, 1, 100, null), null));
	}

	/**
	 * Matches by process instance id and returns null when no task has that id, which a caller
	 * then reaches as a NullPointerException on its next use of the task.
	 */
	static TaskProxy find(List<TaskProxy> tasks, String processInstanceId) {
		for (TaskProxy t : tasks) {
			if (t.getProcessInstanceId().equals(processInstanceId)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * RequestFactory ties a proxy to the request context that made it, so a fresh proxy is built
	 * in c and only the four identifying fields are copied from the task that was read earlier.
	 */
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
		// A mutable HashMap is returned so that callers such as startComplaint can add the form's
		// own fields before posting.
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
	public static String startComplaint(String subject) throws Exception {
		// The state SENT submits the form rather than saving a draft; MobileIT passes DRAFT to the
		// same builder.
		Map<String, String> fields = complaintStartForm("mario", "SENT");
		fields.put("CONFIGURATION", "CITIZEN");
		fields.put("subject", subject);
		fields.put("category", "ROADS");
		String answer = Forms.post("/taskStartServlet", fields, Collections.singletonMap("photo", "photo.txt|a picture"));
		// The servlet's reply is used as the failure message, so a refused start shows its reason.
		assertTrue(answer, answer.startsWith("OK|*|"));
		// The id is whatever follows the last bar: for a reply of OK|*|42 the last '|' sits at
		// index 4, so the substring is 42.
		return answer.substring(answer.lastIndexOf('|') + 1);
	}

	/**
	 * These are the review form's hidden fields for anna on the given task; the state decides
	 * which transition the post asks for.
	 */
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
	public void calendarRoleListAndNextTask() throws Exception {
		ConsoleRequestFactory anna = TestServer.requestFactory("anna");
		// mario's complaint creates a Review task, which appears in anna's available list, [0].
		String pid = startComplaint("Noise at night");
		TaskProxy review = find(lists(anna, "anna").get(0).getTasks(), pid);
		TaskListRequest c = anna.getTaskListRequest();
		// A request context can be fired only once, so each call below first obtains a new
		// context.
		Calls.fire(c.acceptTask("anna", task(c, review)));
		c = TestServer.requestFactory("mario").getTaskListRequest();
		try {
			// The task is now anna's, so mario's release must fail; the test expects the refusal
			// as an IllegalStateException that names him.
			Calls.fire(c.rejectTask("mario", task(c, review)));
			fail("released a task taken by another user");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().contains("not taken by mario"));
		}

		c = anna.getTaskListRequest();
		TaskProxy due = find(Calls.fire(c.getTaskList("anna", page(c, 1, 10, null))).getTasks(), pid);
		assertTrue(due.isAssignableToCurrentActor());
		// The expiry must be at least three days after creation: 3 × 24 × 3600 × 1000 is
		// 259,200,000 ms, and one second is taken off as a tolerance, giving 259,199,000.
		assertTrue(due.getExpireDate().getTime() - due.getCreationDate().getTime() >= 3 * 24 * 3600 * 1000L - 1000);
		c = anna.getTaskListRequest();
		// After the accept, the task listed under the BackOffice role reports anna as its
		// assignee.
		TaskProxy byRole = find(Calls.fire(c.getTaskListAssignedByRole("anna", "BackOffice", null, null, page(c, 1, 100, null))).getTasks(), pid);
		assertEquals("anna", byRole.getAssignedTo());

		Map<String, String> more = reviewFields(pid, review.getInstanceId(), "MORE_INFO");
		more.put("answer", "Which street?");
		// A MORE_INFO review without answerDate is refused, and the servlet returns the validation
		// message as its whole reply.
		assertEquals("The field Answer date is mandatory", Forms.post("/taskExecServlet", more, Collections.<String, String>emptyMap()));
		more.put("answerDate", "17/12/2026 00:00:00.000");
		assertEquals("OK", Forms.post("/taskExecServlet", more, Collections.<String, String>emptyMap()));
		// Once the review is executed, mario's only task on the instance is Complete, and anna has
		// none left on it.
		List<TaskProxy> next = Calls.fire(TestServer.requestFactory("mario").getTaskListRequest().getTaskListForProcessInstance("mario", Long.parseLong(pid))).getTasks();
		assertEquals("Complete", next.get(0).getName());
		assertTrue(Calls.fire(anna.getTaskListRequest().getTaskListForProcessInstance("anna", Long.parseLong(pid))).getTasks().isEmpty());
	}
}
