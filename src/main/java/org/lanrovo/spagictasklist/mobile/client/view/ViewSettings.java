/*
 * Holds the shared, mutable flag that task items check before they navigate.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

public class ViewSettings {
	private ViewSettings() {}

	public static boolean AnimationRunning = false;
}
