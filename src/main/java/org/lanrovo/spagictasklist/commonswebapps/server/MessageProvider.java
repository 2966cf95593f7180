/*
 * Resolves localized messages from a per-locale cache. Each cache entry merges the AppMessages
 * properties file found beside the AppMessages class with the default dictionary from InfoService.
 * loadLocale fills the cache on first use and records failing locales so they are not reloaded.
 * getMessage normalizes the locale and falls back first to "default", then to the default
 * dictionary, and finally to the message key itself. It then fills {0}, {1}, and so on with the
 * given args.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollection;

/**
 * Loads and stores all data are needded to manage internationalization
 * There are different storage spots due to the different datasource
 * One file (AppMessages.properties) are in the war bundle built
 * The others are obtained as dictionary infos from the InfoService
 */
public class MessageProvider  {
	/**
	 * Directory holding the AppMessages*.properties files, always ending in a separator.
	 */
	private static String path;
	/**
	 * Locales whose load failed; getMessage does not try to load them again.
	 */
	private static Set<String> localeNotFound; 
	/**
	 * Maps a locale key ("default" or a two-letter code) to dictionaries, each keyed by form id or
	 * "#DEFAULT_DICTIONARY#".
	 */
	private static Map<String, Map<String,Properties>> messages;

	private static MessageProvider instance = null;
	private static Object syncObj = new Object();


	private static Logger aLog = Logger.getLogger(MessageProvider.class);

	public static MessageProvider getInstance(){
		if(instance == null){
			// The inner check stops a second construction when two threads pass the outer null
			// check together.
			synchronized( syncObj ){
				if(instance == null){
					instance = new MessageProvider();
				}
			}
		}
		return instance;
	}

	private MessageProvider(){
		FileInputStream fis=null;
		Reader r=null;
		try
		{

			aLog.info("Init MessageProvider");

			String pathClasses=AppMessages.class.getProtectionDomain().getCodeSource().getLocation().getPath();
			String pathPckg=AppMessages.class.getPackage().getName();
			pathPckg = pathPckg.replace(".", File.separator);
			pathClasses = pathClasses.replace("/", File.separator);
			// Whatever follows the package path in the code-source location is cut off, then the
			// package path is appended. For example, "/app/WEB-INF/classes/" becomes
			// "/app/WEB-INF/classes/org/lanrovo/spagictasklist/commons/client/resources/".
			if (pathClasses.indexOf(pathPckg) >= 0) 
				pathClasses= pathClasses.substring(0, pathClasses.indexOf(pathPckg));
			pathClasses += pathPckg;
			path=pathClasses + File.separator;
			localeNotFound = new HashSet<String>();
			messages=new HashMap<String,Map<String,Properties>>();
			// The maps are wrapped because getMessage reads them without holding loadLocale's
			// lock.
			messages=Collections.synchronizedMap(messages);
			localeNotFound=Collections.synchronizedSet(localeNotFound);


			// This preloads the English messages under the key "default"; loadLocale logs its own
			// failures instead of throwing.
			loadLocale(null);
		}
		catch(Exception e)
		{
			aLog.error(e.getMessage(), e);
		}
		finally
		{	
			aLog.info("Init MessageProvider done");
			if (r!=null) try{r.close();}catch(Exception e){}
			if (fis!=null) try{fis.close();}catch(Exception e){}
		}
	}

	public String getMessage(String message, String locale, String[] args){
		return getMessage(null, message, locale, args);
	}

	public String getMessage(String formId, String message, String locale, String[] args){
		try
		{
			String l="default";
			if (locale!=null&&locale.length()==5) locale=locale.substring(0,2);
			// loadLocale("en") stores its data under "default" but returns "en". So here l becomes
			// "en", messages.get("en") is null, and the next check falls back to "default".
			if (locale!=null&&!localeNotFound.contains(locale))
			{
				if (messages.containsKey(locale)) l=locale;
				else l=loadLocale(locale);
			}	
			if(messages==null) return message;
			if(messages.get(l)==null) l="default";
			if(messages.get(l)==null) return message;

			String key = (formId == null? "#DEFAULT_DICTIONARY#" : formId);
			String msg=null;

			try {
				// If the form has no dictionary, get(key) returns null and the chained get throws
				// NullPointerException; the catch below then falls back to the default dictionary.
				msg=(String)messages.get(l).get(key).get(message);
				if (msg == null)
					msg=(String)messages.get(l).get("#DEFAULT_DICTIONARY#").get(message);
			}
			catch(Exception e)
			{
				msg=(String)messages.get(l).get("#DEFAULT_DICTIONARY#").get(message);
			}

			// An unknown key returns the key itself, with no placeholder substitution.
			if(msg==null) return message;
			// Each {i} is replaced with args[i]; args {"5"} turns "Max {0} items" into "Max 5
			// items". A null args array throws, and the outer catch returns the raw key.
			for(int i=0;i<args.length;i++)
				msg=GenericUtil.string_replace("{"+i+"}",args[i],msg);
			return msg;
		}
		catch (Exception e)
		{
			aLog.error(e.getMessage(), e);
			return message;
		}
	}

	/**
	 * The method is synchronized, so concurrent first requests for one locale read the files only
	 * once.
	 */
	public static synchronized String  loadLocale(String locale) throws Exception {
		FileInputStream fis=null;
		Reader r=null;		
		try
		{
			if(locale==null) locale="";
			if(locale.length()==5) locale=locale.substring(0,2);

			// If the locale is already cached, it is returned without touching the disk.
			if (messages.containsKey(locale)) return locale;

			// An empty locale or "en" reads AppMessages.properties into "default"; "it" reads
			// AppMessages_it.properties into "it".
			String localeSuffix = (locale == null || "".equals(locale) || "en".equals(locale) ? "" : "_" + locale);
			String localeKey = (locale == null || "".equals(locale) || "en".equals(locale) ? "default" : locale);
			String fileName = path + "AppMessages" + localeSuffix + ".properties";
			fis=new FileInputStream(fileName);			
			r=new InputStreamReader(fis,"utf8");

			Properties gwtLocaleProperties = new Properties();

			gwtLocaleProperties.load(r);


			if (r!=null) try{r.close();}catch(Exception e){}
			if (fis!=null) try{fis.close();}catch(Exception e){}

			// InfoService gets the normalized locale, so an empty locale loads its "_en"
			// dictionary files.
			List<VariableItemNamedCollection> allDictionaries = InfoService.getInstance().loadDictionary(locale);
			
			Map<String, Properties> dictionary =   new HashMap<String, Properties>();

			for (VariableItemNamedCollection slp : allDictionaries) {
				String key = slp.getKey();
				//case of default dictionary
				if (key==null) key = "#DEFAULT_DICTIONARY#";
				
				List<VariableItem>values = slp.getValues();
				Properties singleDictionary = new Properties();
				for (VariableItem vip : values) {
					singleDictionary.put(vip.getName(), vip.getValue());
				}
				dictionary.put(key, singleDictionary);
			} 

			//add the properties for GWT app (also the widget properties)
			dictionary.get("#DEFAULT_DICTIONARY#").putAll(gwtLocaleProperties);
			messages.put(localeKey, dictionary);
			return locale;
		}
		catch(Exception e)
		{
			aLog.error(e.getMessage(), e);
			// A missing file or an invalid dictionary path marks the locale as failed, and callers
			// fall back to "default".
			localeNotFound.add(locale);
			return "default";
		}
	}
}
