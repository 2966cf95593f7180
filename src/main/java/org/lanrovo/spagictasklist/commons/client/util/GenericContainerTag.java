package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A panel made of any element, such as a list ("ul"), whose children are widgets.
 */
public class GenericContainerTag extends ComplexPanel {

	public GenericContainerTag(String tag) {
		setElement(Document.get().createElement(tag));
	}

	@Override
	public void add(Widget child) {
		add(child, getElement());
	}
}
