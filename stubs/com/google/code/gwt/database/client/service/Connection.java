/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): the database a service opens.
 */
package com.google.code.gwt.database.client.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Connection {
	String name();

	String version();

	String description();

	int maxsize();
}
