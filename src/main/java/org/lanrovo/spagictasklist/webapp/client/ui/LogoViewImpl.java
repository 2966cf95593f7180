/*
 * Shows a single image inside a SimplePanel as the logo view. setPresenter only stores the
 * presenter it is given, and start does nothing.
 */
package org.lanrovo.spagictasklist.webapp.client.ui;

import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.SimplePanel;

public class LogoViewImpl extends SimplePanel implements LogoView {
	private Image imgObrinix;

	/** listener */
	private Presenter listener;

	// ~--- constructors
	// -----------------------------------------------------------------------------------------

	public LogoViewImpl() {
		// The image path is relative to the host page, so the gif has to be served from an images
		// folder next to that page.
		imgObrinix = new Image("images/titlelogo.gif");

		add(imgObrinix);
	}

	// ~--- methods
	// ----------------------------------------------------------------------------------------------
	public void start() {

	}

	/**
	 * @param listener
	 */
	public void setPresenter(Presenter listener) {
		this.listener = listener;
	}

}

// ~ End of file ------------------------------------------------------------------------------
