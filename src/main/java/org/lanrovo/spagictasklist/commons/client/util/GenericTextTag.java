package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Widget;

/**
 * A widget made of any element, such as a list item ("li"), holding HTML; a tap or click on it
 * fires a TouchClickEvent.
 */
public class GenericTextTag<T> extends Widget {

	public GenericTextTag(String tag, String html) {
		setElement(Document.get().createElement(tag));
		getElement().setInnerHTML(html);
	}

	public void addHandler(final TouchClickEvent.TouchClickHandler<T> handler) {
		addDomHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				handler.touchClick(new TouchClickEvent<T>());
			}
		}, ClickEvent.getType());
	}
}
