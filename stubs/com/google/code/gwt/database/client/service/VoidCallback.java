/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): told when the statements are done.
 */
package com.google.code.gwt.database.client.service;

public interface VoidCallback extends Callback {
	void onSuccess();
}
