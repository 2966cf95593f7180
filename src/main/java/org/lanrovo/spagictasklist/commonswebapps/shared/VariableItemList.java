/*
 * Wraps a list of VariableItem in a single bean; the list is stored and returned by reference and
 * is null until set.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

public class VariableItemList {
	private List<VariableItem> list;

	public List<VariableItem> getList() {
		return list;
	}

	public void setList(List<VariableItem> list) {
		this.list = list;
	}
}
