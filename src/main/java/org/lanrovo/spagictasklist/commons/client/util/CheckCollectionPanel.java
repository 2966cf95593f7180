/*
 * A vertical panel that holds a Hidden field for a collection value and a list of MyServiceHandler
 * callbacks. notifyhandlers calls doOperation on each callback.
 */
package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.HasMyServiceHandler;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.MyServiceHandler;

public class CheckCollectionPanel extends VerticalPanel implements HasMyServiceHandler {
	
	private Hidden collectionHidden = null;
	
	private List<MyServiceHandler> handlers;

	public CheckCollectionPanel(Hidden collectionHidden) {
		this.collectionHidden = collectionHidden;
		handlers = new ArrayList<MyServiceHandler>();
	}
	
	/**
	 * Runs the handlers one after another in the order they were added; an exception from one
	 * stops the rest.
	 */
	public void notifyhandlers(){
		for (MyServiceHandler handler : handlers)
			handler.doOperation();
	}

	public Hidden getCollectionHidden() {
		return collectionHidden;
	}

	/**
	 * Duplicates are kept, so a handler added twice runs twice.
	 */
	@Override
	public void addMyServiceHandler(MyServiceHandler handler) {
		handlers.add(handler);
	}

}
