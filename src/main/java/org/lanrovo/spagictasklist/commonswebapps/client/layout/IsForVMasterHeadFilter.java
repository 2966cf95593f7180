package org.lanrovo.spagictasklist.commonswebapps.client.layout;

import com.google.gwt.activity.shared.FilteredActivityMapper;
import com.google.gwt.place.shared.Place;

/**
 * Filter ActivityMappers on the IsForVMasterHead marker interface
 * for use with rendering in the VMasterHead region.
 */
public class IsForVMasterHeadFilter implements FilteredActivityMapper.Filter {

	/**
	 * Starts at NULL_PLACE, so filter never returns null, even before any VMasterHead place
	 * arrives.
	 */
	private Place lastPlace = StaticPlaceHolder.NULL_PLACE;

	@Override
	public Place filter(Place place) {
		// Other places return the last VMasterHead place, so the VMasterHead region keeps its
		// current activity.
		if (place instanceof IsForVMasterHead) {
			lastPlace = place;
		}
		return lastPlace;
	}
}
