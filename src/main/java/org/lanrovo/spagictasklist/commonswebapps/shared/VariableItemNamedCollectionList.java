package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * A keyed list of named collections: one table of a form, one collection a row.
 */
public class VariableItemNamedCollectionList {
	private String key;
	private List<VariableItemNamedCollection> list;

	public VariableItemNamedCollectionList() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<VariableItemNamedCollection> getList() {
		return list;
	}

	public void setList(List<VariableItemNamedCollection> list) {
		this.list = list;
	}
}
