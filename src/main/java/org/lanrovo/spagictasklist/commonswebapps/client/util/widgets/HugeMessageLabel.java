/*
 * A plain text Label that adds the myservicesMessageTitle CSS style at construction, on top of
 * Label's default style.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.user.client.ui.Label;

public class HugeMessageLabel extends Label {
	public HugeMessageLabel(final String text) {
		super(text);
		addStyleName("myservicesMessageTitle");
	}

}
