/*
 * Lets GWT RequestFactory obtain the shared InfoService singleton; any other requested class gets
 * null.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.google.web.bindery.requestfactory.shared.ServiceLocator;

public class InfoServiceLocator implements ServiceLocator{

	public InfoServiceLocator() {
		//does nothing
	}

	@Override
	public Object getInstance(Class<?> clazz) {
		return clazz.equals(InfoService.class) ? InfoService.getInstance() : null;
	} 
}
