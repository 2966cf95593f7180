package org.lanrovo.spagictasklist.mobile.client.model;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;

/**
 * The room the page's fixed parts take: the heights of the header and the footer (the elements
 * with ids "header" and "footer"), which a scrolling page leaves out of the window's height.
 */
public class Screen {

	public static int getAdditionalOffset() {
		return height("header") + height("footer");
	}

	private static int height(String id) {
		Element element = Document.get().getElementById(id);
		return element == null ? 0 : element.getOffsetHeight();
	}
}
