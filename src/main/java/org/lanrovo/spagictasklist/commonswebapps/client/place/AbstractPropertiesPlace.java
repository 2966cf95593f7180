package org.lanrovo.spagictasklist.commonswebapps.client.place;

import java.util.HashMap;

import com.google.gwt.place.shared.Place;

/**
 * A place named by its token, whose "key=value" parts, joined by "&", are its properties. Two
 * places of the same class and token are the same place.
 */
public abstract class AbstractPropertiesPlace extends Place {

	private final String token;
	private final HashMap<String, String> properties = new HashMap<String, String>();

	public AbstractPropertiesPlace(String token) {
		this.token = token;
		if (token != null) {
			for (String part : token.split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					properties.put(part.substring(0, eq), part.substring(eq + 1));
				}
			}
		}
	}

	public String getToken() {
		return token;
	}

	public HashMap<String, String> getProperties() {
		return properties;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && (token == null ? ((AbstractPropertiesPlace) other).token == null
				: token.equals(((AbstractPropertiesPlace) other).token));
	}

	@Override
	public int hashCode() {
		return token == null ? 0 : token.hashCode();
	}
}
