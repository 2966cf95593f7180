/*
 * Makes GWT's PlaceHistoryHandler injectable with the place history mapper, which converts between
 * history tokens and places in both directions.
 */
package org.lanrovo.spagictasklist.webapp.client.mvp;

import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.place.shared.PlaceHistoryMapper;
import com.google.inject.Inject;

/**
 * PlaceHistoryHandler dla GWT MVP.
 */
public class AppPlaceHistoryHandler extends PlaceHistoryHandler {

    @Inject
    public AppPlaceHistoryHandler(PlaceHistoryMapper mapper) {
        super(mapper);
    }

}
