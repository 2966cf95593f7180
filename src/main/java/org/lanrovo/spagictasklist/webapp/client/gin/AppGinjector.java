/*
 * Exposes the objects that the GIN injector, configured by AppGinModule, supplies to client code:
 * the shared event bus, the place controller and the request factory, plus the menu, logo and
 * task-service-list views and activities. AppActivityMapper calls the activity getters to turn a
 * place into an activity.
 */
package org.lanrovo.spagictasklist.webapp.client.gin;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.client.Ginjector;
import com.google.gwt.place.shared.PlaceController;

import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.webapp.client.activity.MenuActivity;
import org.lanrovo.spagictasklist.webapp.client.activity.TaskServiceListActivity;
import org.lanrovo.spagictasklist.webapp.client.ui.LogoView;
import org.lanrovo.spagictasklist.webapp.client.ui.MenuView;
import org.lanrovo.spagictasklist.webapp.client.ui.TaskServiceListView;

/**
 * Definicja wstrzykniecia zaleznosci dla GIN.
 */
@GinModules(AppGinModule.class)
public interface AppGinjector extends Ginjector {

    public EventBus getEventBus();

    public PlaceController getPlaceController();

    public MenuActivity getMenuActivity();

    public MenuView getMenuView();

    public ConsoleRequestFactory getConsoleRequestFactory();

    public LogoView getLogoView();

    /**
     * Returns the activity that AppActivityMapper binds to TaskServiceListPlace.
     */
    public TaskServiceListActivity getProcessServiceListActivity();

    public TaskServiceListView getProcessServiceListView();

}
