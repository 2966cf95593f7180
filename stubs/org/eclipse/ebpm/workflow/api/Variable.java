/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): a process or task variable; callers always pass String values.
 */
package org.eclipse.ebpm.workflow.api;

public class Variable {
	private String name;
	private Object value;

	public Variable() {
	}

	public Variable(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
