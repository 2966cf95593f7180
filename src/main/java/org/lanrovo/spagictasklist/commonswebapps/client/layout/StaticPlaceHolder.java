/*
 * Provides the shared empty Place that region filters return until a matching place arrives.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.layout;

import com.google.gwt.place.shared.Place;

public class StaticPlaceHolder {
	public static final Place NULL_PLACE = new Place() { };

}
