/*
 * GWT place marked with IsForHMaster that holds only a history token passed to
 * AbstractPropertiesPlace. Its nested Tokenizer builds a new MenuPlace from a token and gives back
 * a place's token through getToken.
 */
package org.lanrovo.spagictasklist.webapp.client.place;

import com.google.gwt.place.shared.PlaceTokenizer;

import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForHMaster;
import org.lanrovo.spagictasklist.commonswebapps.client.place.AbstractPropertiesPlace;

public class MenuPlace extends AbstractPropertiesPlace implements IsForHMaster{

    public MenuPlace(String token) {
        super(token);
    }

    public static class Tokenizer implements PlaceTokenizer<MenuPlace> {
        

		@Override
        public String getToken(MenuPlace place) {
            return place.getToken();
        }

        @Override
        public MenuPlace getPlace(String token) {
            return new MenuPlace(token);
        }
    }

}
