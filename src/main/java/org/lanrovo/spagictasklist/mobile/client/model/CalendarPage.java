/*
 * Builds the task-list page from local database rows and supplies its footer buttons. convert
 * copies each task row into a Task, marking rows that also appear in the second list as modified
 * locally. The footer offers an online/offline toggle, a sync button that only acts while online,
 * and a settings button, all of which read or change the Controller's online flag.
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

public class CalendarPage implements IPage
{
	/**
	 * Filled only by convert, in the order of the task rows; getTasks returns this same list.
	 */
	private List<Task> mTask = new ArrayList<Task>();
	private String mName;

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	private CalendarPage()
	{
	}

	/**
	 * Example: a row whose internal status is JUST_UPDATED and whose instance id appears in
	 * resultvalues gets MODIFIED_LOCALLY; with JUST_UPDATED but an id absent from resultvalues it
	 * stays JUST_UPDATED; any other status is copied unchanged.
	 */
	public static CalendarPage convert(List<TaskRow> taskList, List<TaskRow> resultvalues)
	{
		CalendarPage result = new CalendarPage();
		result.mName = MESSAGES.taskList();

		// The set gives one lookup per task row and collapses duplicate instance ids in
		// resultvalues.
		HashSet<String> appoggio = new HashSet<String>();
		for (TaskRow tr : resultvalues)
		{
			appoggio.add(tr.getInstanceId());
		}

		for (int i = 0; i < taskList.size(); i++)
		{
			TaskRow node = taskList.get(i);
			Task t = new Task();

			t.setInstanceId(node.getInstanceId());
			t.setName(node.getName());
			t.setId(node.getId());
			t.setProcessId(node.getIdProcess());
			t.setProcessInstanceId(node.getIdProcessInstance());
			// No schema XML is taken from the row; the task gets an empty string.
			t.setSchemaDefinitionXML("");
			t.setProcessName(node.getProcessName());
			t.setFormType(node.getFormType());
			t.setFormTitle(node.getFormTitle());

			t.setProcessStatus(SharedConstants.TASK_INTERNAL_STATUS_JUST_UPDATED.equals(node.getInternalStatus()) ? (appoggio.contains(node.getInstanceId()) ? SharedConstants.TASK_INTERNAL_STATUS_MODIFIED_LOCALLY : SharedConstants.TASK_INTERNAL_STATUS_JUST_UPDATED) : node.getInternalStatus());

			// Dates are parsed with a millisecond pattern; a creation date in any other shape
			// makes parse throw and aborts the whole conversion, while a null expire date just
			// leaves it unset.
			t.setCreationDate(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(node.getCreationDate()));
			String expireDate = node.getExpireDate();
			if (expireDate != null)
			{
				t.setExpireDate(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(node.getExpireDate()));
			}
			result.mTask.add(t);
		}

		return result;
	}

	@Override
	public String getBackButtonText()
	{
		return null;
	}

	@Override
	public String getTitle()
	{
		return mName;
	}

	public List<Task> getTasks()
	{
		return mTask;
	}

	@Override
	public List<HasClickHandlers> getFooterBarItems()
	{
		List<HasClickHandlers> ret = new ArrayList<HasClickHandlers>();

		Image imgSettings = new Image(GWT.getModuleBaseURL() + "../images/settings.png");
		imgSettings.setStyleName("bottomimage");
		imgSettings.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event)
			{
				Controller.navigateToSettings();
			}
		});

		final Image imgSynchro = new Image(GWT.getModuleBaseURL() + "../images/sync.png");
		// The sync image starts as enabled or disabled according to the current online flag.
		imgSynchro.setUrl(Controller.isIsOnline() ? GWT.getModuleBaseURL() + "../images/sync.png" : GWT.getModuleBaseURL()
						+ "../images/sync_disabled.png");
		imgSynchro.setStyleName("bottomimage");
		imgSynchro.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event)
			{
				// While offline a click does nothing, matching the disabled image.
				if (Controller.isIsOnline())
				{
					Controller.synchro(true, false);
				}
			}
		});

		final Image imgOnOffline = new Image();
		imgOnOffline.setUrl(Controller.isIsOnline() ? GWT.getModuleBaseURL() + "../images/gooffline.png" : GWT.getModuleBaseURL()
						+ "../images/goonline.png");
		imgOnOffline.setStyleName("bottomimage");
		imgOnOffline.addStyleName("mask");
		imgOnOffline.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event)
			{
				// Flips the online flag by saving it with the current URL and actor, then swaps
				// both images so the footer shows the new state at once.
				boolean onLine = !Controller.isIsOnline();
				Controller.saveSettings(Controller.getObrinixUrl(), Controller.getActorId(), onLine);

				imgSynchro.setUrl(onLine ? GWT.getModuleBaseURL() + "../images/sync.png" : GWT.getModuleBaseURL()
								+ "../images/sync_disabled.png");
				imgOnOffline.setUrl(onLine ? GWT.getModuleBaseURL() + "../images/gooffline.png" : GWT.getModuleBaseURL()
								+ "../images/goonline.png");
			}
		});
		
		// Footer order: online/offline toggle, sync, settings.
		ret.add(imgOnOffline);
		ret.add(imgSynchro);
		ret.add(imgSettings);
		return ret;
	}

	@Override
	public void doReload()
	{
		// Reloading navigates to the calendar again, which rebuilds this page.
		Controller.navigateToCalendar();
	}
}
