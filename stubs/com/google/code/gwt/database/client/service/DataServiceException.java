/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): a failed statement, with the database's message.
 */
package com.google.code.gwt.database.client.service;

public class DataServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataServiceException(String message) {
		super(message);
	}
}
