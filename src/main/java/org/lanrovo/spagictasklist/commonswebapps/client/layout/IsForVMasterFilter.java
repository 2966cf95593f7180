package org.lanrovo.spagictasklist.commonswebapps.client.layout;

import com.google.gwt.activity.shared.FilteredActivityMapper;
import com.google.gwt.place.shared.Place;

/**
 * Filter ActivityMappers on the IsForVMaster marker interface
 * for use with rendering in the VMaster region.
 */
public class IsForVMasterFilter implements FilteredActivityMapper.Filter {

	/**
	 * Starts at NULL_PLACE, so filter never returns null, even before any VMaster place arrives.
	 */
	private Place lastPlace = StaticPlaceHolder.NULL_PLACE;

	@Override
	public Place filter(Place place) {
		// Other places return the last VMaster place, so the VMaster region keeps its activity.
		if (place instanceof IsForVMaster) {
			lastPlace = place;
		}
		return lastPlace;
	}
}
