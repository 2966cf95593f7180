/*
 * Maps each page model to its panel by runtime type: TaskPage, MainPage, FormPage and CalendarPage
 * each get their own panel. Any other page raises IllegalArgumentException naming its class.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import org.lanrovo.spagictasklist.mobile.client.model.CalendarPage;
import org.lanrovo.spagictasklist.mobile.client.model.FormPage;
import org.lanrovo.spagictasklist.mobile.client.model.IPage;
import org.lanrovo.spagictasklist.mobile.client.model.MainPage;
import org.lanrovo.spagictasklist.mobile.client.model.TaskPage;

public class PagePanelFactory {
	private PagePanelFactory() {}

	public static AbstractPagePanel createPagePanel(IPage page) {

		if ( page instanceof TaskPage  ) {
			return new TaskPagePanel((TaskPage)page);
		} else if (page instanceof MainPage){
			return new MainPagePanel((MainPage)page);
		} else if (page instanceof FormPage){
			return new FormPagePanel((FormPage)page);
		} else if (page instanceof CalendarPage){
			return new CalendarPagePanel((CalendarPage)page);
		}
		else 
			throw new IllegalArgumentException("The page is unknown:"+page.getClass().getName());

	}
}
