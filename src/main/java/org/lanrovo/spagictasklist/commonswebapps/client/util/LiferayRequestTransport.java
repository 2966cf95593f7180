package org.lanrovo.spagictasklist.commonswebapps.client.util;

import com.google.gwt.user.client.ui.RootPanel;
import com.google.web.bindery.requestfactory.gwt.client.DefaultRequestTransport;

/**
 * The RequestFactory transport of a page embedded in the portal: it posts to gwtRequest under the
 * portlet context path that the page holds in the element myLiferayContextPath.
 */
public class LiferayRequestTransport extends DefaultRequestTransport {

	public LiferayRequestTransport() {
		String contextPath = RootPanel.get("myLiferayContextPath").getElement().getInnerText().trim();
		setRequestUrl(contextPath + (contextPath.endsWith("/") ? "" : "/") + "gwtRequest");
	}
}
