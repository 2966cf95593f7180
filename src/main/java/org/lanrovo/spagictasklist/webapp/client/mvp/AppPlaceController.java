/*
 * Makes GWT's PlaceController injectable and binds it to the shared event bus, so place changes
 * are announced there.
 */
package org.lanrovo.spagictasklist.webapp.client.mvp;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.PlaceController;
import com.google.inject.Inject;

/**
 * Kontroler Place dla GWT MVP.
 */
public class AppPlaceController extends PlaceController {

    @Inject
    public AppPlaceController(EventBus eventBus) {
        super(eventBus);
    }

}
