/*
 * View contract for the menu bar: its Presenter offers one action, opening the task service list,
 * and the view is given that presenter through setPresenter and a name through setName.
 */
package org.lanrovo.spagictasklist.webapp.client.ui;

import com.google.gwt.user.client.ui.IsWidget;

public interface MenuView extends IsWidget {
	
	public interface Presenter {

		public void goToTaskServiceList();
	}
	// ~--- methods
	// ----------------------------------------------------------------------------------------------

	/**
	 * @param name
	 */
	public void setName(String name);

	/**
	 *@param listener
	 */
	public void setPresenter(Presenter listener);

}

// ~ End of file ------------------------------------------------------------------------------
