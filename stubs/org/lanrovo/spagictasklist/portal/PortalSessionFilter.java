/*
 * Stand-in for the portal that normally embeds the page and fills the session (the portal itself
 * is not to be had): a request parameter named like one of the portal's session attributes is
 * copied into the session, so the services see a signed-in user with a locale.
 */
package org.lanrovo.spagictasklist.portal;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class PortalSessionFilter implements Filter {

	private static final List<String> ATTRIBUTES = Arrays.asList("username", "locale", "processName", "successRedirectUrl",
			"successRedirectUrlBackoffice", "processConfigCitizen", "processConfigBackOffice", "last", "paging", "isBackoffice",
			"processInstanceId", "taskName");

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		for (String name : ATTRIBUTES) {
			String value = request.getParameter(name);
			if (value != null) {
				((HttpServletRequest) request).getSession().setAttribute(name, value);
			}
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
