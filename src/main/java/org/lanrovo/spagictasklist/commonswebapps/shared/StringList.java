/*
 * Wraps a list of strings in one object; the list starts null.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * Wraps a list of strings.
 */
public class StringList {
	private List<String> data;

	public StringList() {
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
