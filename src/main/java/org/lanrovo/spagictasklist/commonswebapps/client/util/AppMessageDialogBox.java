/*
 * Shows one message in a modal dialog with a close button, and the severity both picks the default
 * caption and becomes a style name.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;

/**
 * A modal message box, one per message. An empty title is replaced by the severity's caption.
 */
public class AppMessageDialogBox extends GenericUtil.MyDialog {

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	public AppMessageDialogBox(String title, String message, String severity) {
		String caption = title;
		// For example, a null or "" title with severity MSG_ERROR gives the error caption,
		// MSG_WARNING gives the warning caption, and any other severity gives the plain message
		// caption.
		if (caption == null || "".equals(caption)) {
			caption = GenericUtil.MSG_ERROR.equals(severity) ? MESSAGES.error()
					: GenericUtil.MSG_WARNING.equals(severity) ? MESSAGES.warning() : MESSAGES.message();
		}
		setText(caption);
		// The severity string is also added as a CSS class, so each kind can be styled.
		addStyleName(severity);
		VerticalPanel panel = new VerticalPanel();
		// The message is set as HTML, so any markup in it is rendered.
		panel.add(new HTML(message));
		Button close = new Button(MESSAGES.close(), new ClickHandler() {
			public void onClick(ClickEvent event) {
				hide();
			}
		});
		panel.add(close);
		setWidget(panel);
	}

	@Override
	public void show() {
		// Centres after showing, because centring needs the box's rendered size.
		super.show();
		center();
	}
}
