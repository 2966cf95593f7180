/*
 * Renders a page's tasks as a touch-scrollable list of items, each showing the process and task
 * names and, when set, the creation and expiry dates. Each item gets one status style, from the
 * first rule that matches. Touching an item asks the Controller to open that task instance's form,
 * unless an animation is running. The panel's height follows the window: it is set at build time
 * and reset by a resize handler, which onUnload removes.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.GenericContainerTag;
import org.lanrovo.spagictasklist.commons.client.util.GenericTextTag;
import org.lanrovo.spagictasklist.commons.client.util.TouchClickEvent;
import org.lanrovo.spagictasklist.commons.client.util.TouchScrollPanel;
import org.lanrovo.spagictasklist.commons.shared.SharedConstants;
import org.lanrovo.spagictasklist.commons.shared.Task;
import org.lanrovo.spagictasklist.mobile.client.controller.Controller;
import org.lanrovo.spagictasklist.mobile.client.model.Screen;
import org.lanrovo.spagictasklist.mobile.client.model.TaskPage;

public class TaskPagePanel extends AbstractPagePanel {

	private TaskPage myTaskPage;

	/**
	 * Kept so onUnload can detach the window-wide resize handler; otherwise the handler would go
	 * on resizing a panel no longer on the page.
	 */
	private HandlerRegistration resizeRegistration;

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	public TaskPagePanel(TaskPage taskPage) {

		VerticalPanel fp = new VerticalPanel();

		myTaskPage = taskPage;

		GenericContainerTag ul = new GenericContainerTag("ul");

		fp.add(ul);
		
		for (final Task task : myTaskPage.getTasks()) {
			// Names are HTML-escaped before they are joined, while the message labels and
			// formatted dates go in unescaped; String.valueOf turns a null name into the text
			// "null".
			String html="<b>"+MESSAGES.process()+": </b>"+SafeHtmlUtils.htmlEscape(String.valueOf(task.getProcessName()))+"<br/>";
			html+="<b>"+MESSAGES.task()+": </b>"+SafeHtmlUtils.htmlEscape(String.valueOf(task.getName()))+"<br/>";
			if (task.getCreationDate()!=null) {
				// Day, month, four-digit year and 24-hour time; a missing date leaves its line
				// out.
				html+="<b>"+MESSAGES.creationDate()+": </b>"+DateTimeFormat.getFormat("dd/MM/yyyy HH:mm").format(task.getCreationDate())+"<br/>";
			}
			if (task.getExpireDate()!=null) {
				html+="<b>"+MESSAGES.expireDate()+": </b>"+DateTimeFormat.getFormat("dd/MM/yyyy HH:mm").format(task.getExpireDate())+"<br/>";
			}
			
			GenericTextTag<String> li = new GenericTextTag<String>("li",html);
			li.setStyleName("item");

			// Internal status is checked before process status, so a task that is both modified
			// locally and expired gets only task-modified-locally; task-default applies when
			// nothing matches.
			if (SharedConstants.TASK_INTERNAL_STATUS_TO_BE_EXECUTED_LOCALLY.equals(task.getProcessInternalStatus())) {
				li.addStyleName("task-executed-locally");		        	
			}
			else if (SharedConstants.TASK_INTERNAL_STATUS_MODIFIED_LOCALLY.equals(task.getProcessInternalStatus())) {
				li.addStyleName("task-modified-locally");		        	
			}
			else if (SharedConstants.TASK_STARTED.equals(task.getProcessStatus())) {
				li.addStyleName("task-started-by-me");
			}
			else if (SharedConstants.TASK_EXPIRED.equals(task.getProcessStatus())) {
				li.addStyleName("task-expired");
			}else {
				li.addStyleName("task-default");		        	
			}  	

			li.addHandler(new TouchClickEvent.TouchClickHandler<String>() {
				@Override
				public void touchClick(TouchClickEvent<String> e) {
					// ignore touches while a page transition is animating
					if (!ViewSettings.AnimationRunning) {
						Controller.navigateToForm(task.getInstanceId());
					}

				}
			});


			ul.add(li);
		}


		// Height is the window's client height less Screen.getAdditionalOffset(), so 800 and 100
		// give 700px.
		final TouchScrollPanel basePanel = new TouchScrollPanel(fp);
		basePanel.setStyleName("page");
		basePanel.setHeight(Window.getClientHeight()-Screen.getAdditionalOffset()+"px");

		// Recomputes the same height on every window resize, until the panel is taken off the page.
		resizeRegistration = Window.addResizeHandler(new ResizeHandler(){
			public void onResize(ResizeEvent event) {
				basePanel.setHeight((event.getHeight()-Screen.getAdditionalOffset())+"px");
			}
		});        
		
		initWidget(basePanel);
	}

	@Override
	protected void onUnload() {
		resizeRegistration.removeHandler();
	}

}
