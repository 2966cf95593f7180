/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): given the first column of the first row of a query.
 */
package com.google.code.gwt.database.client.service;

public interface ScalarCallback<T> extends Callback {
	void onSuccess(T result);
}
