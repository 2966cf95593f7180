/*
 * Maps each place to an activity by the place's type. It fetches the activity from the injector
 * and hands it the place through withPlace.
 */
package org.lanrovo.spagictasklist.webapp.client.mvp;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.place.shared.Place;
import com.google.inject.Inject;

import org.lanrovo.spagictasklist.commonswebapps.client.layout.StaticPlaceHolder;
import org.lanrovo.spagictasklist.webapp.client.gin.AppGinjector;
import org.lanrovo.spagictasklist.webapp.client.place.MenuPlace;
import org.lanrovo.spagictasklist.webapp.client.place.TaskServiceListPlace;

/**
 * Mapowanie aktywności dla GWT MVP.
 */
public class AppActivityMapper implements ActivityMapper {

    private AppGinjector injector;

    @Inject
    public AppActivityMapper(AppGinjector injector) {
        this.injector = injector;
    }

    @Override
    public Activity getActivity(Place place) {
        // The shared null place, and any place of a type not matched below, yields no activity, so
        // the display driven by the manager is cleared.
        if (place.equals(StaticPlaceHolder.NULL_PLACE)) {
            return null;
        }

        if (place instanceof MenuPlace) {
            // Each call asks the injector for the activity; whether this is a fresh instance or a
            // shared one depends on the GIN bindings.
            return injector.getMenuActivity().withPlace((MenuPlace) place);
        }

        if (place instanceof TaskServiceListPlace) {
            return injector.getProcessServiceListActivity().withPlace((TaskServiceListPlace) place);
        }

        return null;
    }

}
