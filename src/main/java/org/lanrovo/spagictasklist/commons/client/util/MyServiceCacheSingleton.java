/*
 * Caches per-form dictionaries, startup and runtime parameters, and user and organization data in
 * one shared instance for the whole client module. The load and set methods fill this state, and
 * the decode methods read it, so lookups made before loading fall back to defaults. Each decode
 * method tries sources in the same order: the current locale's entry in the caller's form
 * dictionaries, then the named form's dictionary, then the entry stored under
 * "#DEFAULT_DICTIONARY#". If none has the key, it returns a default value or a form of the key.
 * Locale resolution goes through getMyLocale, so every form-dictionary lookup shares its "en"
 * fallback.
 */
package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.i18n.client.LocaleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy;

/**
 * perform a cache for parameters and dictionary using a singleton pattern
 *
 */
public enum MyServiceCacheSingleton {
	
    
/**
 * The single enum constant is the only instance, and every caller shares its mutable maps.
 */
INSTANCE;

/**
 * The outer key is a form id, or "#DEFAULT_DICTIONARY#" for collections loaded without a key; the
 * inner map goes from entry name to translated text.
 */
private HashMap<String,HashMap<String,String>> dictionary;
private HashMap<String,String> initParameters;
private HashMap<String,String> parameters;
/**
 * userRoles and userOrganizations stay null until their setters are called, unlike the collections
 * the constructor creates.
 */
private List<String> userRoles;
private List<String> userOrganizations;
private List<VariableItemProxy> userOrganizationRoles;
/**
 * Holds each organization property split on commas into trimmed, non-blank values;
 * undecodedOrganizationProperties below keeps the same properties as raw strings.
 */
private HashMap<String,List<String>> organizationProperties;
private HashMap<String,String> undecodedOrganizationProperties;
private String actor;
private String rootOrganization;
   
    private MyServiceCacheSingleton(){
    	this.dictionary = new HashMap<String,HashMap<String,String>>();
    	this.initParameters = new HashMap<String,String>();
    	this.parameters = new HashMap<String,String>();
    	this.userOrganizationRoles = new ArrayList<VariableItemProxy>();
    	this.organizationProperties = new HashMap<String,List<String>>();
    	this.undecodedOrganizationProperties = new HashMap<String,String>();
      }
    
    /**
     * Each collection replaces the whole dictionary stored under its key, so loading a key twice
     * keeps only the second set. Within one collection, a repeated name keeps its last value. A
     * null list leaves the cache untouched.
     */
    public void loadDictionary(List<VariableItemNamedCollectionProxy> dic){
    	System.out.println("==================================================");
    	System.out.println("USER AGENT = "+JavascriptUtil.getUserAgent());
    	System.out.println("==================================================");
    	if (dic!=null){
	    	for(VariableItemNamedCollectionProxy slp:dic){
	    		String key = slp.getKey();
	    		if (key==null)
	    			key="#DEFAULT_DICTIONARY#";
	    		List<VariableItemProxy> values = slp.getValues();
	    		HashMap<String,String> singleDictionary = new HashMap<String,String>();
	    		for(VariableItemProxy vip:values){
	    			singleDictionary.put(vip.getName(), vip.getValue());
	    		}
	    		this.dictionary.put(key, singleDictionary);
	    	}
    	}
    }
    
    /**
     * Merges into the existing init parameters without clearing them, so a repeated name
     * overwrites and older names remain.
     */
    public void loadInitParameters(List<VariableItemProxy> dic){
    	if (dic!=null){
	    	for(VariableItemProxy slp:dic){
	    		this.initParameters.put(slp.getName(), slp.getValue());
	    	}
    	}
    }
    
    public void loadParameters(List<VariableItemProxy> dic){
    	if (dic!=null){
	    	for(VariableItemProxy slp:dic){
	    		this.parameters.put(slp.getName(), slp.getValue());
	    	}
    	}
    }
    
    /**
     * A null item is ignored; a non-null item adds or replaces the parameter under its name.
     */
    public void loadParameter(VariableItemProxy dic){
    	if (dic!=null)
    		this.parameters.put(dic.getName(),dic.getValue());
    }
    
    /**
     * A null name is skipped, but a null value is stored, so getParameter then returns null just
     * as for an absent name.
     */
    public void loadParameter(String name,String value){
    	if (name!=null)
    		this.parameters.put(name,value);
    }

    /**
     * Spaces become underscores here, e.g. "due date" is looked up as "due_date". Without a
     * default dictionary, or without a match, the converted key itself is returned.
     */
    public String dictionaryDecode(String key){
    	if (key==null)
    		return "";
    	key = key.replace(" ", "_");
    	if (!this.dictionary.containsKey("#DEFAULT_DICTIONARY#"))
    		return key;
    	if(this.dictionary.get("#DEFAULT_DICTIONARY#").containsKey(key))
    		return this.dictionary.get("#DEFAULT_DICTIONARY#").get(key);
    	else
    		return key;
    }
    
    /**
     * With a null key, the default value is returned, or "" if that is also null. Otherwise the
     * lookup goes from the locale form dictionary to the formId dictionary to the default
     * dictionary, then to defaultValue, and finally to the underscore-converted key.
     */
    public String dictionaryDecode(String formId, String key,String defaultValue,Map<String, Map<String, String>> formDictionaries){
    	if (key==null)
    		return defaultValue==null?"":defaultValue;
    	key = key.replace(" ", "_");
    	String currentLocale = getMyLocale();
    	if (formDictionaries!=null &&formDictionaries.get(currentLocale)!=null && formDictionaries.get(currentLocale).get(key)!=null)
    		return formDictionaries.get(currentLocale).get(key);
    	else if(this.dictionary.containsKey(formId) && this.dictionary.get(formId).containsKey(key))
    		return this.dictionary.get(formId).get(key);
    	else if (this.dictionary.containsKey("#DEFAULT_DICTIONARY#") && this.dictionary.get("#DEFAULT_DICTIONARY#").containsKey(key))
    		return this.dictionary.get("#DEFAULT_DICTIONARY#").get(key);
    	else if (defaultValue!=null)
    		return defaultValue;
    	else
    		return key;
    }
    
    /**
     * Spaces are removed rather than replaced, so id "first name" looks up "firstname.label". A
     * null formId searches only the default dictionary, and the last fallback is the stripped id,
     * not the key.
     */
    public String dictionaryDecodeLabel(String formId,String groupId,String id,String defaultValue,Map<String, Map<String, String>> formDictionaries){
    	id = id.replace(" ", "");
    	String key = id+".label";
    	if (formId==null)
    		formId="#DEFAULT_DICTIONARY#";
    	String currentLocale = getMyLocale();
    	if (formDictionaries!=null &&formDictionaries.get(currentLocale)!=null && formDictionaries.get(currentLocale).get(key)!=null)
    		return formDictionaries.get(currentLocale).get(key);
    	if(this.dictionary.containsKey(formId) && this.dictionary.get(formId).containsKey(key))
    		return this.dictionary.get(formId).get(key);
    	else if (this.dictionary.containsKey("#DEFAULT_DICTIONARY#") && this.dictionary.get("#DEFAULT_DICTIONARY#").containsKey(key))
    		return this.dictionary.get("#DEFAULT_DICTIONARY#").get(key);
    	else if(defaultValue!=null)
    		return defaultValue;
    	else
    		return id;
    }
    
    /**
     * GWT reports "default" when no locale was chosen; that case and null both map to "en", which
     * is the key used to pick from form dictionaries.
     */
    public String getMyLocale(){
    	String localeName = LocaleInfo.getCurrentLocale().getLocaleName();
    	if (localeName!=null && !"default".equalsIgnoreCase(localeName))
    		return localeName;
    	else
    		return "en";
    }
    
    /**
     * Builds the key from both stripped ids, e.g. tableId "tasks" and id "due date" give
     * "tasks.row.duedate.label"; the last fallback returns the stripped id.
     */
    public String dictionaryDecodeTableRow(String formId,String tableId,String id,String defaultValue,Map<String, Map<String, String>> formDictionaries){
    	id = id.replace(" ", "");
    	tableId=tableId.replace(" ", "");
    	String key = tableId+".row."+id+".label";
    	if (formId==null)
    		formId="#DEFAULT_DICTIONARY#";
    	String currentLocale = getMyLocale();
    	if (formDictionaries!=null &&formDictionaries.get(currentLocale)!=null && formDictionaries.get(currentLocale).get(key)!=null)
    		return formDictionaries.get(currentLocale).get(key);
    	if(this.dictionary.containsKey(formId) && this.dictionary.get(formId).containsKey(key))
    		return this.dictionary.get(formId).get(key);
    	else if (this.dictionary.containsKey("#DEFAULT_DICTIONARY#") && this.dictionary.get("#DEFAULT_DICTIONARY#").containsKey(key))
    		return this.dictionary.get("#DEFAULT_DICTIONARY#").get(key);
    	else if(defaultValue!=null)
    		return defaultValue;
    	else
    		return id;
    }

    /**
     * Null ids become "", so idCombo "priority" with a null idValue looks up "priority..label".
     * The last fallback returns idValue, which is "" in that case.
     */
    public String dictionaryDecodeComboLabel(String formId,String groupId,String idCombo,String idValue,String defaultValue,Map<String, Map<String, String>> formDictionaries){
    	if (idValue==null)
    		idValue="";
    	if (idCombo==null)
    		idCombo="";
    	if (formId==null)
    		formId="#DEFAULT_DICTIONARY#";
    	String key = idCombo+"."+idValue+".label";
    	String currentLocale = getMyLocale();
    	if (formDictionaries!=null &&formDictionaries.get(currentLocale)!=null && formDictionaries.get(currentLocale).get(key)!=null)
    		return formDictionaries.get(currentLocale).get(key);
    	if(this.dictionary.containsKey(formId) && this.dictionary.get(formId).containsKey(key))
    		return this.dictionary.get(formId).get(key);
    	else if (this.dictionary.containsKey("#DEFAULT_DICTIONARY#") && this.dictionary.get("#DEFAULT_DICTIONARY#").containsKey(key))
    		return this.dictionary.get("#DEFAULT_DICTIONARY#").get(key);
    	else if(defaultValue!=null)
    		return defaultValue;
    	else
    		return idValue;
    }
    
    /**
     * Spaces are stripped here before the key is looked up in the default dictionary, e.g. "Save
     * task" becomes "Savetask". defaultValue is returned when that dictionary has no entry for it.
     */
    public String dictionaryDecode(String key,String defaultValue){
    	if (key==null)
    		key="";
    	key = key.replace(" ", "");
    	// The default dictionary may not be loaded yet, so a missing map is treated like a missing
    	// entry.
    	HashMap<String,String> defaults = this.dictionary.get("#DEFAULT_DICTIONARY#");
    	String v = defaults == null ? null : defaults.get(key);
    	if (v==null)
    		return defaultValue;
    	else
    		return v;
    }
    
    /**
     * Returns null both for an absent name and for a name stored with a null value.
     */
    public String getInitParameter(String key){
    	return this.initParameters.get(key);
    }
    
    public String getParameter(String key){
    	return this.parameters.get(key);
    }
    
    /**
     * Later getParameter calls for this key return null.
     */
    public synchronized void removeParameter(String key){
    	this.parameters.remove(key);
    }

	/**
	 * @return the actor
	 */
	public String getActor() {
		return actor;
	}

	/**
	 * @param actor the actor to set
	 */
	public void setActor(String actor) {
		this.actor = actor;
	}
	

	/**
	 * @return the userRoles
	 */
	public List<String> getUserRoles() {
		return userRoles;
	}

	/**
	 * @param userRoles the userRoles to set
	 */
	public void setUserRoles(List<String> userRoles) {
		this.userRoles = userRoles;
	}

	/**
	 * @return the userOrganizations
	 */
	public List<String> getUserOrganizations() {
		return userOrganizations;
	}

	/**
	 * @param userOrganizations the userOrganizations to set
	 */
	public void setUserOrganizations(List<String> userOrganizations) {
		this.userOrganizations = userOrganizations;
	}

	public List<VariableItemProxy> getUserOrganizationRoles() {
		return userOrganizationRoles;
	}

	public void setUserOrganizationRoles(List<VariableItemProxy> userOrganizationRoles) {
		this.userOrganizationRoles = userOrganizationRoles;
	}

	/**
	 * Replaces the whole map, so properties absent from the new list are dropped. A value of "a,
	 * b,,c " becomes ["a","b","c"], and an all-blank value gives an empty list. A null list leaves
	 * the map empty.
	 */
	public void setOrganizationProperties(List<VariableItemProxy> organizationProperties) {
		this.organizationProperties = new HashMap<String,List<String>>();
    	if (organizationProperties!=null){
	    	for(VariableItemProxy proxy:organizationProperties){
	    		String key=proxy.getName();
	    		String[] values = proxy.getValue().split(",");
	    		List<String> valueList = new ArrayList<String>();
	    		for (int i=0;i<values.length;i++){
	    			if (values[i]!=null && !values[i].trim().equals(""))
	    				valueList.add(values[i].trim());
	    		}
	    		this.organizationProperties.put(key, valueList);
	    	}
    	}
	}

	/**
	 * Returns the cached map itself, so changes made through it are visible to every caller.
	 */
	public HashMap<String,List<String>> getOrganizationProperties() {
		return organizationProperties;
	}

	public HashMap<String,String> getUndecodedOrganizationProperties() {
		return this.undecodedOrganizationProperties;
	}

	/**
	 * Stores values as given, with no splitting; the map is rebuilt on every call, so a null list
	 * clears it.
	 */
	public void setUndecodedOrganizationProperties(List<VariableItemProxy> organizationProperties) {
		this.undecodedOrganizationProperties = new HashMap<String,String>();
    	if (organizationProperties!=null){
	    	for(VariableItemProxy proxy:organizationProperties){
	    		this.undecodedOrganizationProperties.put(proxy.getName(),proxy.getValue());
	    	}
    	}
	}

	/**
	 * @return the rootOrganization
	 */
	public String getRootOrganization() {
		return rootOrganization;
	}

	/**
	 * @param rootOrganization the rootOrganization to set
	 */
	public void setRootOrganization(String rootOrganization) {
		this.rootOrganization = rootOrganization;
	}

	
	
}
