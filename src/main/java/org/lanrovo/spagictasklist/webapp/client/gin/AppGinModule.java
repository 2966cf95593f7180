/*
 * Tells Gin what AppGinjector returns for each type it hands out. The event bus, place controller
 * and ConsoleRequestFactory are singletons, so every injection shares the one instance set up at
 * start-up; the three views are unscoped and built anew on each injection.
 */
package org.lanrovo.spagictasklist.webapp.client.gin;

import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.webapp.client.mvp.AppPlaceController;
import org.lanrovo.spagictasklist.webapp.client.ui.LogoView;
import org.lanrovo.spagictasklist.webapp.client.ui.LogoViewImpl;
import org.lanrovo.spagictasklist.webapp.client.ui.MenuView;
import org.lanrovo.spagictasklist.webapp.client.ui.MenuViewImpl;
import org.lanrovo.spagictasklist.webapp.client.ui.TaskServiceListView;
import org.lanrovo.spagictasklist.webapp.client.ui.TaskServiceListViewImpl;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.place.shared.PlaceController;
import com.google.inject.Singleton;

/**
 * Bindings of what AppGinjector hands out. The event bus, the place controller and the request
 * factory are shared: only the factory initialised at start-up has a transport.
 */
public class AppGinModule extends AbstractGinModule {

	@Override
	protected void configure() {
		// One SimpleEventBus for the app; events fired by one component reach handlers registered
		// by any other.
		bind(EventBus.class).to(SimpleEventBus.class).in(Singleton.class);
		// Whoever asks for PlaceController receives the single AppPlaceController, so navigation
		// goes through one place state.
		bind(PlaceController.class).to(AppPlaceController.class).in(Singleton.class);
		// Bound to itself, so Gin builds it with GWT.create; the singleton scope makes later
		// injections get the instance initialised at start-up.
		bind(ConsoleRequestFactory.class).in(Singleton.class);
		// Unscoped bindings: each injection point gets its own view instance.
		bind(MenuView.class).to(MenuViewImpl.class);
		bind(LogoView.class).to(LogoViewImpl.class);
		bind(TaskServiceListView.class).to(TaskServiceListViewImpl.class);
	}
}
