/*
 * Loads users, their attributes, organizations and roles from an XML authorization file into maps
 * keyed by user ID, and answers lookups from those maps. The constructor only stores the file;
 * loadProfiles must run before the getters return any data. Roles come from BEHAVIOUR elements
 * under RELATIONS, matched to USER elements under ENTITIES by userID. Attributes and organizations
 * are read from each USER's own children. Lookups for unknown users return a new empty list or map
 * instead of null.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLProfileService {

	private static Logger logger = LoggerFactory
			.getLogger(XMLProfileService.class);

	private Map<String, List<String>> userRolesMap = new HashMap<String, List<String>>();
	private Map<String, List<String>> userOrganizationsMap = new HashMap<String, List<String>>();
	/**
	 * Every parsed USER gets an entry here, even with no attributes, which is why getUsers reads
	 * these keys; users with no roles or organizations get no entry in the two maps above.
	 */
	private Map<String, Map<String, String>> userAttributesMap = new HashMap<String, Map<String, String>>();
	
	
	private File file = null;

	public XMLProfileService(File file) {
		this.file = file;
	}

	/**
	 * Expects root > ENTITIES > USERS > USER and root > RELATIONS > BEHAVIOURS > BEHAVIOUR. If any
	 * of these elements is missing, the next element() call throws; the catch below prints the
	 * error, and the maps keep whatever was filled so far.
	 */
	@SuppressWarnings("unchecked")
	public void loadProfiles() {

		try {
			SAXReader reader = new SAXReader();
			//Do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = reader.read(file);
			Element authorizationsElement = doc.getRootElement();
			Element entitiesEl = authorizationsElement.element("ENTITIES");
			Element usersEl = entitiesEl.element("USERS");
			Element relationsEl = authorizationsElement.element("RELATIONS");
			Element behavioursEl = relationsEl.element("BEHAVIOURS");

			List<Element> users = usersEl.elements("USER");
			List<Element> behaviours = behavioursEl.elements("BEHAVIOUR");

			// Replaced before the loop, so roles from an earlier load do not remain.
			userRolesMap = new HashMap<String, List<String>>();
			Map<String, String> uaMap = null;
			// A later USER with the same userID overwrites the earlier one's attributes and
			// organizations.
			for (Element user : users) {
				String name = user.attributeValue("userID");
				
				//Attributes
				uaMap = new HashMap<String, String>();
				List<Element> usersAttributes = user.elements("ATTRIBUTE");
				for (Element ua : usersAttributes) {
					uaMap.put(ua.attributeValue("name"), ua.attributeValue("value"));
				}
				userAttributesMap.put(name, uaMap);
				
				//Roles
				List<String> roles = new ArrayList<String>();
				// Every BEHAVIOUR is scanned for each USER, so the work grows with users times
				// behaviours; a BEHAVIOUR without userID throws here and ends loading.
				for (Element behaviour : behaviours) {
					String userid = behaviour.attributeValue("userID");
					String role = behaviour.attributeValue("roleName");
					if (userid.equals(name)) {
						roles.add(role);
					}
				}

				if (roles.size() > 0) {
					userRolesMap.put(name, roles);
				}
				
				//Orgs
				List<String> orgs = new ArrayList<String>();
				List<Element> usersOrgs = user.elements("ORGANIZATION");
				for (Element uo : usersOrgs) {
					orgs.add(uo.attributeValue("name"));
				}
				if (orgs.size() > 0) {
					userOrganizationsMap.put(name, orgs);
				}
				
				
			}

		} catch (Exception e) {
			 e.printStackTrace();
		}
	}

	/**
	 * Returns the stored list itself when present, so a caller that changes it changes the loaded
	 * data.
	 */
	public List<String> getUserRoles(String actorId) {
		if (userRolesMap.containsKey(actorId)) {
			return userRolesMap.get(actorId);
		} else {
			return new ArrayList<String>();
		}
	}

	/**
	 * Order follows HashMap iteration and is not sorted.
	 */
	public List<String> getUsers() {
		List<String> users = new ArrayList<String>();
		users.addAll(userAttributesMap.keySet());
		return users;
	}
	
	public Map<String,String> getUserAttributes(String userId) {
		if (userAttributesMap.containsKey(userId)) {
			return userAttributesMap.get(userId);
		} else {
			return new HashMap<String,String>();
		}
	}
	
	public List<String> getUserOrganizations(String userId) {
		if (userOrganizationsMap.containsKey(userId)) {
			return userOrganizationsMap.get(userId);
		} else {
			return new ArrayList<String>();
		}
	}

	/**
	 * Null when either the user or the attribute is unknown.
	 */
	public String getUserAttribute(String userId,String attributeName) {
		return getUserAttributes(userId).get(attributeName);
	}
	
}
