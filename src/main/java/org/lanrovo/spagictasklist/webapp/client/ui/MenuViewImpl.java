/*
 * Builds a one-button horizontal menu inside a SimplePanel. Clicking the button calls
 * goToTaskServiceList on the stored presenter, so setPresenter has to run before the first click.
 */
package org.lanrovo.spagictasklist.webapp.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.SimplePanel;

public class MenuViewImpl extends SimplePanel implements MenuView {
	
	private MenuView.Presenter listener;

	public MenuViewImpl() {
		HorizontalPanel hPanel = new HorizontalPanel();
		hPanel.setSpacing(5);
		// Button's String constructor takes HTML, so the button shows the image instead of text.
		Button btnTaskList = new Button("<img src='images/genera.gif'/>");
		btnTaskList.setStyleName("bottone-menu");
		btnTaskList.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// listener is read when the click happens, not when the handler is made, so a
				// presenter set after the constructor still takes effect.
				listener.goToTaskServiceList();
				
			}
		});
		hPanel.add(btnTaskList);

		hPanel.ensureDebugId("cwHorizontalPanel");
		add(hPanel);
		setStyleName("console-menu");

	}

	/**
	 * @param name
	 */
	public void setName(String name) {

	}

	/**
	 *@param listener
	 */
	public void setPresenter(Presenter listener) {
		this.listener = listener;

	}

}

// ~ End of file ------------------------------------------------------------------------------
