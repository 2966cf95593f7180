/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): a page of a query, numbered from 1.
 */
package org.eclipse.ebpm.workflow.api;

public class Page {
	private final int number;
	private int size = Integer.MAX_VALUE;

	private Page(int number) {
		this.number = number;
	}

	public static Page nr(int number) {
		return new Page(number);
	}

	public Page size(int size) {
		this.size = size;
		return this;
	}

	int getFirst() {
		return (number - 1) * size;
	}

	int getSize() {
		return size;
	}
}
