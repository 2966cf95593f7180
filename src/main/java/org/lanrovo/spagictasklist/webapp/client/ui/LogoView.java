/*
 * Contract between the logo widget and its presenter: the presenter navigates with goTo(Place),
 * and the view is handed its presenter through setPresenter and is started with start().
 */
package org.lanrovo.spagictasklist.webapp.client.ui;

import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.IsWidget;

public interface LogoView extends IsWidget {
	
	public interface Presenter {

		/**
		 * @param place
		 */
		public void goTo(Place place);
	}
	// ~--- methods
	// ----------------------------------------------------------------------------------------------

	public void start();

	/**
	 *@param listener
	 */
	public void setPresenter(Presenter listener);

}

// ~ End of file ------------------------------------------------------------------------------
