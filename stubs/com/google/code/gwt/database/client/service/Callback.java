/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): what every callback is told of a failure.
 */
package com.google.code.gwt.database.client.service;

public interface Callback {
	void onFailure(DataServiceException error);
}
