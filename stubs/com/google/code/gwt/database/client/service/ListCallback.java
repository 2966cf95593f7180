/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): given the rows of a query, one object a row with a property a column.
 */
package com.google.code.gwt.database.client.service;

import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;

public interface ListCallback<T extends JavaScriptObject> extends Callback {
	void onSuccess(List<T> result);
}
