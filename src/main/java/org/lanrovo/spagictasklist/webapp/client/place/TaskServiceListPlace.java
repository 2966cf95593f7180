/*
 * GWT place marked with IsForDetail that holds only a history token passed to
 * AbstractPropertiesPlace. Its nested Tokenizer turns a token into a new TaskServiceListPlace and
 * gives back a place's token through getToken, so history navigation can rebuild this place.
 */
package org.lanrovo.spagictasklist.webapp.client.place;

import com.google.gwt.place.shared.PlaceTokenizer;

import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForDetail;
import org.lanrovo.spagictasklist.commonswebapps.client.place.AbstractPropertiesPlace;

public class TaskServiceListPlace extends AbstractPropertiesPlace implements IsForDetail{
	
    public TaskServiceListPlace(String token) {
        super(token);
    }

    public static class Tokenizer implements PlaceTokenizer<TaskServiceListPlace> {
        

		@Override
        public String getToken(TaskServiceListPlace place) {
            return place.getToken();
        }

        @Override
        public TaskServiceListPlace getPlace(String token) {
            return new TaskServiceListPlace(token);
        }
    }

}
