/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): a service interface whose annotated methods a generator implements.
 */
package com.google.code.gwt.database.client.service;

public interface DataService {
}
