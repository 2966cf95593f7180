package org.lanrovo.spagictasklist.commonswebapps.client.layout;

import com.google.gwt.activity.shared.FilteredActivityMapper;
import com.google.gwt.place.shared.Place;

/**
 * Filter ActivityMappers on the IsForMenu marker interface
 * for use with rendering in the Menu region.
 */
public class IsForMenuFilter implements FilteredActivityMapper.Filter {

	/**
	 * Starts at NULL_PLACE, so filter never returns null, even before any Menu place arrives.
	 */
	private Place lastPlace = StaticPlaceHolder.NULL_PLACE;

	@Override
	public Place filter(Place place) {
		// Other places return the last Menu place, so the Menu region keeps its activity.
		if (place instanceof IsForMenu) {
			lastPlace = place;
		}
		return lastPlace;
	}
}
