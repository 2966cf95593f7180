/*
 * Shows the widgets a MainPage supplies in a centred vertical column, in list order, inside a ul
 * container and a page-styled flow panel.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.util.GenericContainerTag;
import org.lanrovo.spagictasklist.mobile.client.model.MainPage;

public class MainPagePanel extends AbstractPagePanel {

	public MainPagePanel(MainPage mainPage) {
		FlowPanel basePanel = new FlowPanel();
		basePanel.setStyleName("page");

		GenericContainerTag ul = new GenericContainerTag("ul");

		VerticalPanel mainVerticalPanel = new VerticalPanel();
		mainVerticalPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		List<Widget> lw = mainPage.getFormWidgets();
		// The column was just created, so clear() has nothing to remove here.
		mainVerticalPanel.clear();
		for (Iterator iterator = lw.iterator(); iterator.hasNext();) {
			// The cast cannot fail because the list is typed as List<Widget>; an empty list leaves
			// the column empty.
			Widget widget = (Widget) iterator.next();
			mainVerticalPanel.add(widget);
		}

		ul.add(mainVerticalPanel);
		basePanel.add(ul);
		initWidget(basePanel);
		
	}

	
}
