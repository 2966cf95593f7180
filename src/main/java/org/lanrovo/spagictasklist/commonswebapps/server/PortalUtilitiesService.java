/*
 * Serves user profile data to the client layer from an XML profile file. A lazily created
 * singleton loads userprofile.xml from the home directory reported by ContextListener and builds
 * an email-to-user cache, once, in its constructor. The lookup methods then answer user details,
 * roles, organizations and organization-role pairs from that loaded profile. One method stores the
 * client's document selection in the HTTP session of the current RequestFactory request. The email
 * cache is filled only at construction.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.google.web.bindery.requestfactory.server.RequestFactoryServlet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.lanrovo.spagictasklist.commonswebapps.shared.MyDocItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.MyResult;
import org.lanrovo.spagictasklist.commonswebapps.shared.MyServiceUser;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;

public class PortalUtilitiesService {

	// Profile attribute holding the contact preference
	public static final String ACCOUNT_CONTACT_PREFERENCE = "account.contact.preference";

	// Email communication type
	public static final String ACCOUNT_CONTACT_PREFERENCE_MAIL = "E-mail";

	// Telephone communication type
	public static final String ACCOUNT_CONTACT_PREFERENCE_PHONE = "Phone";

	// SMS communication type
	public static final String ACCOUNT_CONTACT_PREFERENCE_SMS = "SMS";

	// Profile attribute holding the mobile number used for SMS
	public static final String ACCOUNT_CONTACT_MOBILE_NUMBER = "account.contact.mobile.number";

	private static Logger aLog = Logger
			.getLogger(PortalUtilitiesService.class);

	private static PortalUtilitiesService instance = null;

	// Backend service used to read user profile
	private XMLProfileService xmlProfileService = null;
	
	// Cache mail -> user code
	private Map<String, String> cacheMailUserID = new HashMap<String, String>();

	/**
	 * Synchronized so that concurrent first calls create only one instance; the constructor does
	 * all the file loading.
	 */
	public static synchronized PortalUtilitiesService getInstance() {
		if (instance == null) {
			instance = new PortalUtilitiesService();
		}

		return instance;
	}

	private PortalUtilitiesService() {
		// Any failure while loading is logged and swallowed, so the instance is still created. The
		// email cache then holds only the users read before the failure, possibly none.
		try {
			String obrinixHome = ContextListener.getObrinixHome();

			String fileName = obrinixHome + File.separator + "userprofile.xml";
			xmlProfileService = new XMLProfileService(new File(fileName));
			xmlProfileService.loadProfiles();
			
			List<String> users = xmlProfileService.getUsers();
			for (String aUser : users) {
				String email = xmlProfileService.getUserAttribute(aUser, "email");
				if (email != null) {
					// When two users share an email, the one listed later by getUsers wins,
					// because put overwrites the earlier entry.
					cacheMailUserID.put(email, aUser);
				}
			}
			
		} catch (Exception e) {
			aLog.error(e.getMessage(),e);
		}

	}

	public MyResult saveDocListInSession(List<MyDocItem> items)
			throws Exception {
		try {
			aLog.info("Start saveDocListInSession");
			// The session comes from the thread-local request, so this only works on a thread
			// serving a RequestFactory request. The list is stored as given under
			// MY_DOCS_SELECTED.
			RequestFactoryServlet.getThreadLocalRequest().getSession()
					.setAttribute("MY_DOCS_SELECTED", items);

			return new MyResult();
		} catch (Throwable e) {
			aLog.error(e.getMessage(), e);
			// Any Throwable, including errors, is rethrown wrapped in a checked Exception.
			throw new Exception(e);
		} finally {
			aLog.info("End saveDocListInSession");
		}
	}

	public MyServiceUser searchPortalUserByMail(String mail) throws Exception {
		// The address must match a cached one exactly, including case; an unknown address throws
		// rather than returning null.
		String userId = cacheMailUserID.get(mail);
		if (userId == null) {
			throw new Exception (" Cannot find user with email ["+ mail + "]");
		}
		return getUserDetail(userId);
	}

	public MyServiceUser getUserDetail(String actor) throws Exception {

		try {
			MyServiceUser myServiceUser = null;
			aLog.info("Start getUserDetail");

			// A null actor returns null. Any failure further on is logged in the catch and also
			// returns null, for instance when no attribute map comes back for the actor. Callers
			// therefore cannot tell these cases apart.
			if (actor == null)
				return null;

			Map<String, String> attributes = xmlProfileService.getUserAttributes(actor);

			myServiceUser = new MyServiceUser();
			myServiceUser.setUserId(actor);
			myServiceUser.setUsername(actor);
			myServiceUser.setName(attributes.get("name"));
			myServiceUser.setEmail(attributes.get("email"));
			// Defaults to "en" when the profile has no language attribute.
			myServiceUser.setUserPreferredLanguage(attributes.get("language") != null ? attributes.get("language") : "en");
			
			myServiceUser.setContactPreference(attributes.get(ACCOUNT_CONTACT_PREFERENCE));
			myServiceUser.setContactMobileNumber(attributes.get(ACCOUNT_CONTACT_MOBILE_NUMBER));

			return myServiceUser;
		} catch (Throwable e) {
			aLog.error(e.getMessage(), e);
			return null;
		} finally {
			aLog.info("End getUserDetail");
		}

	}

	public Boolean isBackOffice(String actor, String processName,
			String processConfig, boolean isLiferayPortlet) throws Exception {

		// The result depends only on an exact, case-sensitive "BackOffice" entry in the role list;
		// the process arguments do not affect it.
		return getUserRoles(actor, isLiferayPortlet).contains("BackOffice");

	}

	public List<String> getUserRoles(String actor, boolean isLiferayPortlet)
			throws Exception {
		return xmlProfileService.getUserRoles(actor);
	}

	public List<VariableItem> getUserOrganizationRoles(String actor,
			boolean isLiferayPortlet) throws Exception {
		List<String> orgs = xmlProfileService.getUserOrganizations(actor);
		List<String> roles = xmlProfileService.getUserRoles(actor);
		
		
		// Builds every organization-role pair: 2 organizations and 3 roles give 6 items, and an
		// empty list on either side gives none.
		List<VariableItem> vis = new ArrayList<VariableItem>();
		for (String aOrg : orgs) {
			for (String aRole : roles) {
				vis.add(new VariableItem(aOrg, aRole));
			}
		}
		
		return vis;

	}

	/**
	 * Returns the organizations of the given actor from the user profile.
	 */
	public List<String> getUserOrganizations(String actor,
			boolean isLiferayPortlet) throws Exception {
		return xmlProfileService.getUserOrganizations(actor);
	}

	// Returns the first organization of the actor, or null if there is none
	public String getRootOrganization(String actor, List<String> userRoles, boolean isLiferayPortlet) throws Exception {
		List<String> organizations = xmlProfileService.getUserOrganizations(actor);
		if (organizations.size() > 0) {
			return organizations.get(0);
		} else {
			return null;
		}

	}
}
