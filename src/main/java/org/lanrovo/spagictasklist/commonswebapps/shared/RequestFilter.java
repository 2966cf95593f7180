/*
 * Holds one search filter: its name, its values and whether those values are timestamps.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * One named filter of a search with its values.
 */
public class RequestFilter {
	private String name;
	private List<FilterValue> filterValues;
	private boolean isTimestamp;

	public RequestFilter() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FilterValue> getFilterValues() {
		return filterValues;
	}

	public void setFilterValues(List<FilterValue> filterValues) {
		this.filterValues = filterValues;
	}

	/**
	 * The getter is named getIsTimestamp, so the bean property is isTimestamp; renaming either
	 * accessor alone breaks the pair.
	 */
	public boolean getIsTimestamp() {
		return isTimestamp;
	}

	public void setIsTimestamp(boolean isTimestamp) {
		this.isTimestamp = isTimestamp;
	}
}
