/*
 * A text Label styled with myservicesText and myservicesLink; it only sets styles, so any click
 * behaviour must be attached by the caller.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.user.client.ui.Label;

public class LinkLabel extends Label {
    public LinkLabel(final String text) {
        super(text);
        addStyleName("myservicesText");
        addStyleName("myservicesLink");
    }

}
