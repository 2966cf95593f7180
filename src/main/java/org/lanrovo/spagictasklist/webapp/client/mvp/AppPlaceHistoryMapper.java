/*
 * Lets GWT generate the history mapper from the listed tokenizers, so only menu and
 * task-service-list places are turned into history tokens.
 */
package org.lanrovo.spagictasklist.webapp.client.mvp;

import com.google.gwt.place.shared.PlaceHistoryMapper;
import com.google.gwt.place.shared.WithTokenizers;

import org.lanrovo.spagictasklist.webapp.client.place.MenuPlace;
import org.lanrovo.spagictasklist.webapp.client.place.TaskServiceListPlace;

/**
 * PlaceHistoryMapper dla GWT MVP.
 */
@WithTokenizers({
    MenuPlace.Tokenizer.class,
    TaskServiceListPlace.Tokenizer.class
})
public interface AppPlaceHistoryMapper extends PlaceHistoryMapper {
}
