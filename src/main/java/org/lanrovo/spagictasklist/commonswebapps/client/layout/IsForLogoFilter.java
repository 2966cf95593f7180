package org.lanrovo.spagictasklist.commonswebapps.client.layout;

import com.google.gwt.activity.shared.FilteredActivityMapper;
import com.google.gwt.place.shared.Place;

/**
 * Filter ActivityMappers on the IsForLogo marker interface
 * for use with rendering in the Logo region.
 */
public class IsForLogoFilter implements FilteredActivityMapper.Filter {

	/**
	 * Starts at NULL_PLACE, so filter never returns null, even before any Logo place arrives.
	 */
	private Place lastPlace = StaticPlaceHolder.NULL_PLACE;

	@Override
	public Place filter(Place place) {
		// Other places return the last Logo place, so the Logo region keeps its activity.
		if (place instanceof IsForLogo) {
			lastPlace = place;
		}
		return lastPlace;
	}
}
