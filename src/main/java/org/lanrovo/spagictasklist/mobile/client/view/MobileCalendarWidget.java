/*
 * Calendar of the given tasks whose navigation caches the filter it receives as TASK_ID and then
 * opens the task view through the Controller.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import java.util.List;

import org.lanrovo.spagictasklist.commons.client.util.CalendarWidget;
import org.lanrovo.spagictasklist.commons.shared.Task;
import org.lanrovo.spagictasklist.mobile.client.controller.Controller;

public class MobileCalendarWidget extends CalendarWidget {

	public MobileCalendarWidget(List<Task> tasks) {
		super(tasks,null,null);
	}

	@Override
	protected void navigateToTask (String filter) {
		Controller.setCacheParam("TASK_ID", filter);
		Controller.navigateToTask();
	}
	
}
