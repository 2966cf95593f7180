/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): a query; {expr} binds a parameter.
 */
package com.google.code.gwt.database.client.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Select {
	String value() default "";
}
