/*
 * Hands RequestFactory the single PortalUtilitiesService instance, whatever class is requested.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.google.web.bindery.requestfactory.shared.ServiceLocator;

public class PortalUtilitiesServiceLocator implements ServiceLocator {

	public PortalUtilitiesServiceLocator() {
	}

	public Object getInstance(Class<?> clazz) {
		return PortalUtilitiesService.getInstance();
	}

}
