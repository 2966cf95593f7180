/*
 * Blocks the page behind glass with a centred waiting message until the caller hides it.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;

/**
 * A modal "please wait" box shown while a call runs.
 */
public class WaitDialogBox extends PopupPanel {

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	public WaitDialogBox() {
		// Not auto-hiding and modal, so clicks outside neither close it nor reach the page.
		super(false, true);
		setGlassEnabled(true);
		setStyleName("waitDialogBox");
		setWidget(new Label(MESSAGES.pleaseWait()));
	}

	@Override
	public void show() {
		super.show();
		center();
	}
}
