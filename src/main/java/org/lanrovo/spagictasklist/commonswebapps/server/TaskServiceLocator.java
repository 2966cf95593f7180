/*
 * Gives RequestFactory the TaskService singleton when that class is requested, and null for any
 * other class.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.google.web.bindery.requestfactory.shared.ServiceLocator;

public class TaskServiceLocator implements ServiceLocator {

	public Object getInstance(Class<?> clazz) {
		return clazz.equals(TaskService.class) ? TaskService.getInstance()
				: null;
	}
}
