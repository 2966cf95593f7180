/*
 * Ties a key to its list of name and value items, one row of a table.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * One key with its list of name and value items.
 */
public class VariableItemNamedCollection {
	private String key;
	private List<VariableItem> values;

	public VariableItemNamedCollection() {
	}

	/**
	 * Stores the list it is given itself, so later changes to it show through getValues.
	 */
	public VariableItemNamedCollection(String key, List<VariableItem> values) {
		this.key = key;
		this.values = values;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<VariableItem> getValues() {
		return values;
	}

	public void setValues(List<VariableItem> values) {
		this.values = values;
	}
}
