package org.lanrovo.spagictasklist.commonswebapps.client.layout;

import com.google.gwt.activity.shared.FilteredActivityMapper;
import com.google.gwt.place.shared.Place;

/**
 * Filter ActivityMappers on the IsForDetail marker interface
 * for use with rendering in the Detail region.
 */
public class IsForDetailFilter implements FilteredActivityMapper.Filter {

	/**
	 * Starts at NULL_PLACE, so filter never returns null, even before any Detail place arrives.
	 */
	private Place lastPlace = StaticPlaceHolder.NULL_PLACE;

	@Override
	public Place filter(Place place) {
		// Other places return the last Detail place, so the Detail region keeps its activity.
		if (place instanceof IsForDetail) {
			lastPlace = place;
		}
		return lastPlace;
	}
}
