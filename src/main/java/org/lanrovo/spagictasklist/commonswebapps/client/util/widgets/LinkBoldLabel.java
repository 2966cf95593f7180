/*
 * A text Label styled with both the myservicesText and myservicesBoldLink classes; it only sets
 * styles and adds no click handling of its own.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.user.client.ui.Label;

public class LinkBoldLabel extends Label {
    public LinkBoldLabel(final String text) {
        super(text);
        addStyleName("myservicesText");
        addStyleName("myservicesBoldLink");
    }

}
