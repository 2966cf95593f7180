package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A panel that scrolls its content by touch as well as by mouse; GWT's ScrollPanel does both.
 */
public class TouchScrollPanel extends ScrollPanel {

	public TouchScrollPanel(Widget content) {
		super(content);
		setTouchScrollingDisabled(false);
	}
}
