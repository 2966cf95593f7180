/*
 * Gathers the current user's session context into a ServerInfo for GWT RequestFactory calls, and
 * reads label property files from the configured dictionary directory. loadServerInfo takes
 * username and locale from the HTTP session of the request bound to the current thread. It builds
 * the default dictionary through loadDictionary and copies the servlet context init parameters and
 * a fixed set of session attributes. It then asks PortalUtilitiesService for roles and
 * organizations and stores the result back in the session under "serverInfo". loadDictionary and
 * loadFormDictionariesAsMap split the same directory: the first takes locale files that are not
 * form label files, and the second takes only files named after a form id.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.google.web.bindery.requestfactory.server.RequestFactoryServlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.lanrovo.spagictasklist.commonswebapps.shared.ServerInfo;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollection;

public class InfoService {

	private static Logger  aLog = Logger.getLogger(InfoService.class);
	/**
	 * Created on first use inside the class-locked getInstance, then shared by every caller; the
	 * service keeps no per-request fields.
	 */
	private static InfoService instance = null;

	/**
	 * These values match the session attribute names that loadServerInfo reads for the citizen and
	 * back-office process configurations.
	 */
	public static final String PROCESS_CONFIG_CITIZEN  = "processConfigCitizen";
	public static final String PROCESS_CONFIG_BACKOFFICE = "processConfigBackOffice";

	/**
	 * Get a single istance of the service which gives the server managed 
	 * info for any GWT request factory active.
	 */
	public synchronized static InfoService getInstance () {
		if (instance == null) {
			instance  = new InfoService();
		}
		return instance;
	}


	private InfoService() {
	}

	/**
	 * Loads serverInfo data, the process data as input variables for current task and the dictionary for current locale
	 */
	public ServerInfo loadServerInfo(boolean isLiferayPortlet) throws Exception {

		try {
			aLog.info("Start loadServerInfo");
			ServerInfo serverInfo = new ServerInfo();

			// RequestFactoryServlet sets this thread-local only while it is handling a request on
			// this thread, so this method must run inside a RequestFactory call.
			HttpServletRequest request = RequestFactoryServlet.getThreadLocalRequest();

			String username = (String)request.getSession().getAttribute("username");

			// A null locale is passed on as is; loadDictionary then turns it into the English
			// fallback.
			String locale = (String)request.getSession().getAttribute("locale");
			// also dictionary data must be loaded
			serverInfo.setDictionary(loadDictionary(locale));

			// loading server config init parameters
			List<VariableItem> initParams = new ArrayList<VariableItem>();
			// Every context init parameter becomes one name/value pair, in the order the container
			// enumerates them.
			Enumeration<String> e = request.getSession().getServletContext().getInitParameterNames();

			while(e.hasMoreElements()) {
				String name = e.nextElement();
				String value = request.getSession().getServletContext().getInitParameter(name);
				initParams.add(new VariableItem(name, value));
			}


			// loading process parameters
			List<VariableItem> parameters = new ArrayList<VariableItem>();

			// These eight names are always sent, even when the attribute is null, so the client
			// always sees each key.
			parameters.add(new VariableItem("processName", (String)request.getSession().getAttribute("processName")));
			parameters.add(new VariableItem("successRedirectUrl", (String)request.getSession().getAttribute("successRedirectUrl")));
			parameters.add(new VariableItem("successRedirectUrlBackoffice", (String)request.getSession().getAttribute("successRedirectUrlBackoffice")));
			parameters.add(new VariableItem("processConfigCitizen", (String)request.getSession().getAttribute("processConfigCitizen")));
			parameters.add(new VariableItem("processConfigBackOffice", (String)request.getSession().getAttribute("processConfigBackOffice")));
			parameters.add(new VariableItem("last", (String)request.getSession().getAttribute("last")));
			parameters.add(new VariableItem("paging", (String)request.getSession().getAttribute("paging")));
			parameters.add(new VariableItem("isBackoffice", (String)request.getSession().getAttribute("isBackoffice")));

			String processInstanceId = (String)request.getSession().getAttribute("processInstanceId");
			String taskName = (String)request.getSession().getAttribute("taskName");

			// processInstanceId and taskName are added only when the session holds them, so their
			// absence tells the client there is no current instance or task.
			if (processInstanceId != null) {
				parameters.add(new VariableItem("processInstanceId", (String)request.getSession().getAttribute("processInstanceId")));
			}

			if (taskName != null) {
				parameters.add(new VariableItem("taskName", (String)request.getSession().getAttribute("taskName")));
			}

			//loading current client data
			serverInfo.setInitParameters(initParams);
			serverInfo.setParameters(parameters);
			serverInfo.setUsername(username);

			//roles info
			PortalUtilitiesService portalUtilitiesService = PortalUtilitiesService.getInstance();

			// All three portal lookups use the same username and pass the portlet flag through
			// unchanged.
			List<String> userRoles = portalUtilitiesService.getUserRoles(username, isLiferayPortlet);
			serverInfo.setUserRoles(userRoles);
			serverInfo.setUserOrganizations(portalUtilitiesService.getUserOrganizations(username, isLiferayPortlet));
			serverInfo.setUserOrganizationRoles(portalUtilitiesService.getUserOrganizationRoles(username, isLiferayPortlet));

			// Only the values of the organization-role items are collected, because
			// getRootOrganization takes plain strings.
			List<String> userOrganizationRolesValues = new ArrayList<String>();

			if (serverInfo.getUserOrganizationRoles() != null) {
				for (VariableItem vi : serverInfo.getUserOrganizationRoles()) {
					userOrganizationRolesValues.add(vi.getValue());
				}
			}

			// This must come after setUserOrganizationRoles, because the values list above was
			// read back from serverInfo.
			serverInfo.setRootOrganization(portalUtilitiesService.getRootOrganization(username, userOrganizationRolesValues , isLiferayPortlet));

			//store current data in session
			request.getSession().setAttribute("serverInfo", serverInfo);
			return serverInfo;
		}
		catch (Throwable e) {
			// Any Throwable, including runtime errors, is logged and rethrown wrapped in a checked
			// Exception; the finally block still logs the end.
			aLog.error(e.getMessage(), e);
			throw new Exception(e);
		}
		finally {	
			aLog.info("End loadServerInfo");
		}
	}

	@SuppressWarnings("unchecked")
	public List<VariableItemNamedCollection> loadDictionary(String locale) throws Exception {

		try {
			aLog.info("Start loadDictionary");
			List<VariableItemNamedCollection> ret = new ArrayList<VariableItemNamedCollection>();
			// The single collection has a null key, and MessageProvider.loadLocale maps that key
			// to "#DEFAULT_DICTIONARY#".
			VariableItemNamedCollection defaultDictionary = new VariableItemNamedCollection(null, new ArrayList<VariableItem>());

			String dictionaryPath = ContextListener.getDictionaryPath();
			// A trailing separator is added so the path always names a directory, for example
			// "/dict" becomes "/dict/".
			if (dictionaryPath != null && !dictionaryPath.endsWith(File.separator)) dictionaryPath += File.separator;
			File dictionaryDir=new File (dictionaryPath);
			if (!dictionaryDir.exists() || !dictionaryDir.isDirectory()) {
				throw new Exception("Invalid dictionary path!");
			}

			// The locale is normalized to a two-letter language: null becomes "" and "it_IT"
			// becomes "it".
			if (locale == null) locale = "";
			if (locale.length() > 2) locale = locale.substring(0, 2);

			//only files that are labels of GWT application
			File[] children = dictionaryDir.listFiles();

			for (int i = 0; i < children.length; i++) {
				// A file is kept if it ends with "_" + locale + ".properties". For example,
				// "app_it.properties" matches locale "it", and when the locale is empty,
				// "_en.properties" files are kept too.
				if (!children[i].getName().endsWith("_" + locale + ".properties") && !((locale == null || "".equals(locale)) && children[i].getName().endsWith("_en.properties"))) continue;


				File dictionaryFile = children[i];
				if (dictionaryFile != null && dictionaryFile.exists()) {
					List<VariableItem> listWheretoAdd = null;
					// Form label files contain ".mtd_labels" or "_labels_" after the first
					// character; they are skipped here and read by loadFormDictionariesAsMap.
					if (
							dictionaryFile.getName().indexOf(".mtd_labels") <= 0 && 
							dictionaryFile.getName().indexOf("_labels_") <= 0) {

						//including also dictionary typically of GWT application
						aLog.info("Load " + dictionaryFile.getName());
						listWheretoAdd = defaultDictionary.getValues();

						Properties props = new Properties();
						// A UTF-8 reader is used because Properties.load on a raw stream would
						// decode the bytes as ISO-8859-1.
						try (Reader r=new InputStreamReader(new FileInputStream(dictionaryFile),"utf8")) {
							props.load(r);
						}
						// Keys from all matching files go into one list, so a key can appear
						// twice; when MessageProvider turns the list into Properties, the later
						// entry wins, and listFiles order is not defined.
						for(Object key:props.keySet())
						{
							VariableItem couple=new VariableItem();
							couple.setName(key.toString());
							couple.setValue(props.getProperty(key.toString(),"").toString());
							listWheretoAdd.add(couple);
						}
					}
				}
			}
			// The method always returns exactly one collection, which may be empty.
			ret.add(defaultDictionary);

			return ret;

		}
		catch (Throwable e) {
			aLog.error(e.getMessage(), e);
			throw new Exception(e);
		}
		finally {

			aLog.info("End loadDictionary");
		}
	}
	@SuppressWarnings("unchecked")
	public List<VariableItemNamedCollection> loadFormDictionaries(String formId) throws Exception {

		List<VariableItemNamedCollection> ret = new ArrayList<VariableItemNamedCollection>();

		// One named collection is built per locale key, in HashMap iteration order.
		Map<String, Properties> mapProperties = loadFormDictionariesAsMap(formId);
		for (String locale:mapProperties.keySet()) {
			VariableItemNamedCollection variableItemNamedCollection = new VariableItemNamedCollection(locale, new ArrayList<VariableItem>());
			ret.add(variableItemNamedCollection);
			List<VariableItem> listWheretoAdd = variableItemNamedCollection.getValues();
			Properties props = mapProperties.get(locale);
			for(Object key:props.keySet())
			{
				VariableItem couple=new VariableItem();
				couple.setName(key.toString());
				couple.setValue(props.getProperty(key.toString(),"").toString());
				listWheretoAdd.add(couple);
			}
		}



		return ret;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Properties> loadFormDictionariesAsMap(String formId) throws Exception {

		try {
			aLog.info("Start loadFormDictionaries");
			Map<String, Properties> ret = new HashMap<String, Properties>();

			String dictionaryPath = ContextListener.getDictionaryPath();
			if (dictionaryPath != null && !dictionaryPath.endsWith(File.separator)) dictionaryPath += File.separator;
			File dictionaryDir=new File (dictionaryPath);
			if (!dictionaryDir.exists() || !dictionaryDir.isDirectory()) {
				throw new Exception("Invalid dictionary path!");
			}

			File[] children = dictionaryDir.listFiles();

			for (int i = 0; i < children.length; i++) {

				String fileName = children[i].getName();

				//check formId exists
				if (fileName.endsWith(".properties") && formId != null && 
						(fileName.toLowerCase().startsWith (formId.toLowerCase() + ".mtd_labels") ||
								fileName.toLowerCase().startsWith (formId.toLowerCase() + "_labels_"))) {




					File dictionaryFile = children[i];
					aLog.info("Load " + dictionaryFile.getName());
					if (dictionaryFile != null && dictionaryFile.exists()) {
						//FIXME: control name, this doesn't work in case of name.xx_yy_lang.properties
						int lclIdx = fileName.lastIndexOf("_");
						// The locale is the two characters after the last underscore, so
						// "order_labels_it.properties" gives "it".
						String locale = fileName.substring(lclIdx + 1, lclIdx + 3);

						if (locale != null) {

							Properties props = new Properties();
							try (Reader r=new InputStreamReader(new FileInputStream(dictionaryFile),"utf8")) {
								props.load(r);
							}

							// If a second file yields the same locale, it replaces the properties
							// loaded from the first.
							ret.put(locale, props);
						}
					}
				}
			}

			return ret;

		}
		catch (Throwable e) {
			aLog.error(e.getMessage(), e);
			throw new Exception(e);
		}
		finally {

			aLog.info("End loadFormDictionaries");
		}
	}
}
