/*
 * Shows the footer buttons of whichever page a page-stack event reports, centred in a
 * footer-styled horizontal panel. bind() must be called with the stack before any buttons appear.
 * It registers a push handler that shows the pushed page's footer items, and a pop handler that
 * shows the items of the page peek() returns after the pop. Both paths empty the bar first and
 * then add the items in list order, so only one page's buttons are shown at a time.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.util.ObservableStack;
import org.lanrovo.spagictasklist.commons.client.util.ObservableStackPopEvent;
import org.lanrovo.spagictasklist.commons.client.util.ObservableStackPushEvent;
import org.lanrovo.spagictasklist.mobile.client.model.IPage;

public class BottomButtonBar extends HorizontalPanel {
	
	/**
	 * Set only by bind() and null until then; both handlers read it when an event fires.
	 */
	ObservableStack<IPage>    mPageStack = null;


	public BottomButtonBar() {
		this.addStyleName("footer");
		this.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
	}
	
	public void bind( ObservableStack<IPage> pageStack) {
		mPageStack = pageStack;
	    mPageStack.addHandler(new ObservableStackPopEvent.ObservableStackPopHandler<IPage>() {
	    	@Override
	    	public void itemPoped(ObservableStackPopEvent<IPage> e) {
	    		IPage topPage = mPageStack.peek();
	    		changeFooterBackwards(topPage.getFooterBarItems());
	    	}
	    });

	    mPageStack.addHandler(new ObservableStackPushEvent.ObservableStackPushHandler<IPage>(){

			@Override
			public void itemPushed(ObservableStackPushEvent<IPage> e) {
				changeFooterForwards(e.getItemPushed().getFooterBarItems());
			}
	    });		
	}
	
	/**
	 * Each item must also be a Widget or the cast throws ClassCastException; an empty list leaves
	 * the bar empty.
	 */
	protected void changeFooterForwards(List<HasClickHandlers> footerBarItems) {
		this.clear();
		for (Iterator iterator = footerBarItems.iterator(); iterator.hasNext();) {
			Widget hasClickHandlers = (Widget) iterator.next();
			this.add(hasClickHandlers);			
		}
	}

	protected void changeFooterBackwards(List<HasClickHandlers> footerBarItems) {
		this.clear();
		for (Iterator iterator = footerBarItems.iterator(); iterator.hasNext();) {
			Widget hasClickHandlers = (Widget) iterator.next();
			this.add(hasClickHandlers);			
		}
	}
}
