package org.lanrovo.spagictasklist.commonswebapps.server;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Keeps the data folder (OBRINIX_HOME, holding userprofile.xml) and the dictionary folder
 * (DICTIONARY_PATH, default OBRINIX_HOME/dictionary) named by the context params. A path inside the
 * web application, such as /WEB-INF/obrinix, is resolved to its real folder.
 */
public class ContextListener implements ServletContextListener {

	private static String obrinixHome;
	private static String dictionaryPath;

	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		obrinixHome = resolve(context, context.getInitParameter("OBRINIX_HOME"));
		String dictionary = context.getInitParameter("DICTIONARY_PATH");
		dictionaryPath = dictionary != null ? resolve(context, dictionary) : new File(obrinixHome, "dictionary").getPath();
	}

	public void contextDestroyed(ServletContextEvent event) {
	}

	private static String resolve(ServletContext context, String path) {
		String real = context.getRealPath(path);
		return real != null && new File(real).exists() ? real : path;
	}

	public static String getObrinixHome() {
		return obrinixHome;
	}

	public static String getDictionaryPath() {
		return dictionaryPath;
	}
}
