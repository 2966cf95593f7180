package org.lanrovo.spagictasklist.commonswebapps.client.layout;

import com.google.gwt.activity.shared.FilteredActivityMapper;
import com.google.gwt.place.shared.Place;

/**
 * Filter ActivityMappers on the IsForHMaster marker interface
 * for use with rendering in the HMaster region.
 */
public class IsForHMasterFilter implements FilteredActivityMapper.Filter {

	/**
	 * Starts at NULL_PLACE, so filter never returns null, even before any HMaster place arrives.
	 */
	private Place lastPlace = StaticPlaceHolder.NULL_PLACE;

	@Override
	public Place filter(Place place) {
		// Other places return the last HMaster place, so the HMaster region keeps its activity.
		if (place instanceof IsForHMaster) {
			lastPlace = place;
		}
		return lastPlace;
	}
}
