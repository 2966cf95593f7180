/*
 * Passes the injected mapper and event bus to GWT's ActivityManager, which, on each place change
 * on that bus, starts the activity the mapper returns.
 */
package org.lanrovo.spagictasklist.webapp.client.mvp;

import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.event.shared.EventBus;
import com.google.inject.Inject;

/**
 * Managajer aktywności dla GWT MVP.
 */
public class AppActivityManager extends ActivityManager {

    @Inject
    public AppActivityManager(ActivityMapper mapper, EventBus eventBus) {
        super(mapper, eventBus);
    }

}
