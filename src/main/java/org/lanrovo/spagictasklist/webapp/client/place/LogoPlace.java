/*
 * GWT place marked with IsForLogo that holds only a history token passed to
 * AbstractPropertiesPlace. Its nested Tokenizer builds a new LogoPlace from a token and gives back
 * a place's token through getToken.
 */
package org.lanrovo.spagictasklist.webapp.client.place;

import com.google.gwt.place.shared.PlaceTokenizer;

import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForLogo;
import org.lanrovo.spagictasklist.commonswebapps.client.place.AbstractPropertiesPlace;

public class LogoPlace extends AbstractPropertiesPlace implements IsForLogo {
	
    public LogoPlace(String token) {
        super(token);
    }

    public static class Tokenizer implements PlaceTokenizer<LogoPlace> {
        

		@Override
        public String getToken(LogoPlace place) {
            return place.getToken();
        }

        @Override
        public LogoPlace getPlace(String token) {
            return new LogoPlace(token);
        }
    }

}
