/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): a statement run in a read-write transaction; {expr} binds a parameter, foreach names a collection run once per item (its item is _).
 */
package com.google.code.gwt.database.client.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Update {
	String value() default "";

	String sql() default "";

	String foreach() default "";
}
