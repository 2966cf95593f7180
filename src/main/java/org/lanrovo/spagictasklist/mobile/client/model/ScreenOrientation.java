/*
 * Two orientations a screen can be in: portrait or landscape.
 */
package org.lanrovo.spagictasklist.mobile.client.model;

public enum ScreenOrientation {
	Portrait, Landscape
}
