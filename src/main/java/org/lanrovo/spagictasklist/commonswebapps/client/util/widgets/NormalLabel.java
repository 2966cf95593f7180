package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.user.client.ui.Label;

/**
 * Simple label with css for normal text
 *
 */
public class NormalLabel extends Label {
	public NormalLabel(String text) {
		super(text);
		// Adds to the default label style rather than replacing it; a later setStyleName call
		// drops it.
		this.addStyleName("myservicesText");
	}
}
