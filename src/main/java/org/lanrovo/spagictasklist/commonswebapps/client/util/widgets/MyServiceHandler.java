package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

/**
 * This is a sort of interface for defining a method to run
 * for a generic operation
 *
 */
public interface MyServiceHandler {

	/**
	 * The handler method
	 */
	void doOperation();
}
