/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): what the generated
 * services run on. Each call is one transaction over the page's openDatabase (a Web SQL shaped
 * database, see sqldb.js), its statement run once per row of bound parameters, each bound as text.
 */
package com.google.code.gwt.database.client.service;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.core.client.JsArrayInteger;
import com.google.gwt.core.client.JsArrayString;

public abstract class BaseDataService implements DataService {

	protected static final int VOID = 0, LIST = 1, ROW_IDS = 2, SCALAR = 3;

	private final String name, version, description;
	private final int maxsize;
	private JavaScriptObject database;

	protected BaseDataService(String name, String version, String description, int maxsize) {
		this.name = name;
		this.version = version;
		this.description = description;
		this.maxsize = maxsize;
	}

	protected void execute(String sql, List<Object[]> rows, int kind, Callback callback) {
		JsArray<JsArrayString> parameters = JavaScriptObject.createArray().cast();
		for (Object[] row : rows) {
			JsArrayString values = JavaScriptObject.createArray().cast();
			for (Object value : row) {
				values.push(value == null ? null : value.toString());
			}
			parameters.push(values);
		}
		if (database == null) {
			database = open(name, version, description, maxsize);
		}
		run(database, sql, parameters, kind, callback);
	}

	private static native JavaScriptObject open(String name, String version, String description, int maxsize) /*-{
		return $wnd.openDatabase(name, version, description, maxsize);
	}-*/;

	private native void run(JavaScriptObject db, String sql, JsArray<JsArrayString> parameters, int kind, Callback callback) /*-{
		var self = this, rows = [], rowIds = [], scalar = null;
		db.transaction(function(tx) {
			for (var i = 0; i < parameters.length; i++) {
				tx.executeSql(sql, parameters[i], function(tx, rs) {
					rowIds.push(rs.insertId);
					for (var j = 0; j < rs.rows.length; j++) {
						rows.push(rs.rows.item(j));
					}
					if (rs.rows.length > 0) {
						for (var column in rs.rows.item(0)) {
							scalar = String(rs.rows.item(0)[column]);
							break;
						}
					}
				});
			}
		}, function(error) {
			self.@com.google.code.gwt.database.client.service.BaseDataService::failed(*)(callback, error.message + " [" + sql + "]");
		}, function() {
			self.@com.google.code.gwt.database.client.service.BaseDataService::done(*)(callback, kind, rows, rowIds, scalar);
		});
	}-*/;

	private void failed(Callback callback, String message) {
		callback.onFailure(new DataServiceException(message));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void done(Callback callback, int kind, JsArray<JavaScriptObject> rows, JsArrayInteger rowIds, String scalar) {
		if (kind == LIST) {
			List<JavaScriptObject> list = new ArrayList<JavaScriptObject>();
			for (int i = 0; i < rows.length(); i++) {
				list.add(rows.get(i));
			}
			((ListCallback) callback).onSuccess(list);
		} else if (kind == ROW_IDS) {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < rowIds.length(); i++) {
				list.add(rowIds.get(i));
			}
			((RowIdListCallback) callback).onSuccess(list);
		} else if (kind == SCALAR) {
			((ScalarCallback) callback).onSuccess(scalar);
		} else {
			((VoidCallback) callback).onSuccess();
		}
	}
}
