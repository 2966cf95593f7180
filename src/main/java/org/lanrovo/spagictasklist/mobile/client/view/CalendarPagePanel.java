/*
 * Builds the calendar page: a centred column holding a green button that counts the page's tasks
 * and, below it, a calendar of those same tasks. The column sits in a ul container inside a
 * page-styled flow panel. The button caches an empty TASK_ID and then opens the task view through
 * the Controller.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.CalendarWidget;
import org.lanrovo.spagictasklist.commons.client.util.GenericContainerTag;
import org.lanrovo.spagictasklist.mobile.client.controller.Controller;
import org.lanrovo.spagictasklist.mobile.client.model.CalendarPage;

public class CalendarPagePanel extends AbstractPagePanel {

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	public CalendarPagePanel(CalendarPage calendarPage) {
		FlowPanel basePanel = new FlowPanel();
		basePanel.setStyleName("page");

		GenericContainerTag ul = new GenericContainerTag("ul");

		VerticalPanel mainVerticalPanel = new VerticalPanel();
		mainVerticalPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		
		// The task count is turned into a string for the message, so three tasks pass "3".
		Button toList = new Button(MESSAGES.taskToComplete(""+calendarPage.getTasks().size()));
		toList.setStyleName("button green");
		toList.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Uses the same TASK_ID key that MobileCalendarWidget fills from its filter, here
				// with an empty value.
				Controller.setCacheParam("TASK_ID", "");
				Controller.navigateToTask();
			}
		});

		
		// The calendar gets the same list the button counts, and its navigateToTask calls go to
		// the Controller.
		CalendarWidget calendar = new MobileCalendarWidget(calendarPage.getTasks());
		mainVerticalPanel.add(toList);
		mainVerticalPanel.add(calendar);
		ul.add(mainVerticalPanel);

		basePanel.add(ul);
		initWidget(basePanel);
	}

}
