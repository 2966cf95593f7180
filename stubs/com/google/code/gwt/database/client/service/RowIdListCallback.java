/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): given the row id of each statement run.
 */
package com.google.code.gwt.database.client.service;

import java.util.List;

public interface RowIdListCallback extends Callback {
	void onSuccess(List<Integer> rowIds);
}
