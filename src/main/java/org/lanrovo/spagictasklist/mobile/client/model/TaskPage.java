/*
 * Builds the task-list page model from local database rows and supplies its title, tasks and
 * footer buttons. convert, the only way to get an instance, marks tasks that have locally saved
 * values, applies an optional cached id filter and turns each kept row into a shared Task. The
 * footer icons show Controller's online flag as it was when they were built, and their own click
 * handlers update them afterwards.
 */
package org.lanrovo.spagictasklist.mobile.client.model;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.shared.SharedConstants;
import org.lanrovo.spagictasklist.commons.shared.Task;
import org.lanrovo.spagictasklist.mobile.client.controller.Controller;
import org.lanrovo.spagictasklist.mobile.client.model.database.rowclass.TaskRow;

public class TaskPage implements IPage {

	/**
	 * getTasks returns this same list, so changes made by callers show up here.
	 */
	private ArrayList<Task> mTask = new ArrayList<Task>();
	private String mName;
	private static final AppMessages MESSAGES = GWT
			.create(AppMessages.class);

	private TaskPage() {
	}

	/**
	 * taskList gives the tasks to show; resultvalues is used only for its instance ids, which mark
	 * the tasks that have locally saved form values.
	 */
	public static TaskPage convert(List<TaskRow> taskList,
			List<TaskRow> resultvalues) {
		TaskPage result = new TaskPage();
		result.mName = MESSAGES.taskList();

		// Holds the instance ids that have saved values, so the per-task status check below is a
		// hash lookup.
		HashSet<String> appoggio = new HashSet<String>();

		for (TaskRow tr : resultvalues) {
			appoggio.add(tr.getInstanceId());
		}

		HashSet<String> filter = new HashSet<String>();

		String taskIdFilter = Controller.getCacheParam("TASK_ID");

		if (taskIdFilter != null) {

			// The cached TASK_ID value is a comma-separated id list; each part is trimmed and
			// blank parts are dropped, so " a, ,b" yields the filter {a, b}.
			String[] ids = taskIdFilter.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] != null && !"".equals(ids[i].trim()))
					filter.add(ids[i].trim());
			}

		}

		for (int i = 0; i < taskList.size(); i++) {

			TaskRow node = taskList.get(i);

			// An empty filter keeps every task; otherwise a task is kept only if its instance id
			// is in the filter.
			if (!filter.isEmpty() && !filter.contains(node.getInstanceId())) {
				continue;
			}

			Task t = new Task();
			t.setInstanceId(node.getInstanceId());
			t.setName(node.getName());
			t.setId(node.getId());
			t.setProcessId(node.getIdProcess());
			t.setProcessInstanceId(node.getIdProcessInstance());
			t.setSchemaDefinitionXML("");
			t.setProcessName(node.getProcessName());
			t.setFormType(node.getFormType());
			t.setFormTitle(node.getFormTitle());

			// status "0" becomes "3" when locally saved values exist for the task
			t.setProcessInternalStatus(SharedConstants.TASK_INTERNAL_STATUS_JUST_UPDATED.equals(node.getInternalStatus()) ? (appoggio
					.contains(node.getInstanceId()) ? SharedConstants.TASK_INTERNAL_STATUS_MODIFIED_LOCALLY : SharedConstants.TASK_INTERNAL_STATUS_JUST_UPDATED) : node
					.getInternalStatus());

			t.setProcessStatus(node.getStatus());

			// The creation date must match this pattern, because GWT's DateTimeFormat.parse throws
			// IllegalArgumentException on text it cannot parse, which aborts the whole conversion.
			t.setCreationDate(DateTimeFormat.getFormat(
					"yyyy-MM-dd HH:mm:ss.SSS").parse(node.getCreationDate()));

			String expireDate = node.getExpireDate();
			// The expire date is optional, so it is parsed only when present and is otherwise left
			// unset on the Task.
			if (expireDate != null)
				t.setExpireDate(DateTimeFormat.getFormat(
						"yyyy-MM-dd HH:mm:ss.SSS").parse(node.getExpireDate()));

			result.mTask.add(t);
		}
		return result;
	}

	public String getBackButtonText() {
		return MESSAGES.taskList();
	}

	public String getTitle() {
		return mName;
	}

	public List<Task> getTasks() {
		return mTask;
	}

	public List<HasClickHandlers> getFooterBarItems() {
		List<HasClickHandlers> ret = new ArrayList<HasClickHandlers>();

		Image imgSettings = new Image(GWT.getModuleBaseURL()
				+ "../images/settings.png");
		imgSettings.setStyleName("bottomimage");
		imgSettings.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Controller.navigateToSettings();
			}
		});

		final Image imgSynchro = new Image(GWT.getModuleBaseURL()
				+ "../images/sync.png");
		// When offline, the sync icon is switched at once to the disabled image, which matches its
		// click handler doing nothing while offline.
		imgSynchro
				.setUrl(Controller.isIsOnline() ? GWT.getModuleBaseURL()
						+ "../images/sync.png" : GWT.getModuleBaseURL()
						+ "../images/sync_disabled.png");
		imgSynchro.setStyleName("bottomimage");
		imgSynchro.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (Controller.isIsOnline()) {
					Controller.synchro(true, false);
				}
			}
		});

		final Image imgOnOffline = new Image();
		imgOnOffline.setUrl(Controller.isIsOnline() ? GWT.getModuleBaseURL()
				+ "../images/gooffline.png" : GWT.getModuleBaseURL()
				+ "../images/goonline.png");
		imgOnOffline.setStyleName("bottomimage");
		imgOnOffline.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Flips the online flag and stores it with the current URL and actor id, then
				// updates both icons here, since they were chosen only when the footer was built.
				boolean onLine = !Controller.isIsOnline();
				Controller.saveSettings(Controller.getObrinixUrl(),
						Controller.getActorId(), onLine);
				imgSynchro
						.setUrl(onLine ? GWT.getModuleBaseURL()
								+ "../images/sync.png" : GWT.getModuleBaseURL()
								+ "../images/sync_disabled.png");
				imgOnOffline
						.setUrl(onLine ? GWT.getModuleBaseURL()
								+ "../images/gooffline.png" : GWT
								.getModuleBaseURL() + "../images/goonline.png");
			}
		});

		ret.add(imgOnOffline);
		ret.add(imgSynchro);
		ret.add(imgSettings);

		return ret;
	}

	public void doReload() {
		Controller.navigateToTask();
	}

}
