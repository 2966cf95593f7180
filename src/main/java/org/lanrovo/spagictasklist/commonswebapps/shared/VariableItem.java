package org.lanrovo.spagictasklist.commonswebapps.shared;

/**
 * A name and value pair of strings; either may be null.
 */
public class VariableItem {
	private String name;
	private String value;

	public VariableItem() {
	}

	public VariableItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
