/*
 * Holds constants shared by client and server: the default actor, the workflow engine endpoint,
 * SOAP envelope wrappers, task status codes, a date pattern and timer and expiration parameter
 * names.
 */
package org.lanrovo.spagictasklist.commons.shared;

public class SharedConstants {
	public final static String ACTOR = "su";
	public final static String OBRINIX_URL = "http://127.0.0.1:9090/wfengine/";
	/**
	 * Callers put the payload between SOAP_PREFIX and SOAP_POSTFIX. The prefix ends with an
	 * entity-escaped XML declaration, so the payload travels as text content of the payload
	 * element.
	 */
	public final static String SOAP_PREFIX = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body><ns1:payload xmlns=\"urn:eng:obrinix\" xmlns:ns1=\"urn:eng:obrinix\">&lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot;?&gt;";
	public final static String SOAP_POSTFIX = "</ns1:payload></soapenv:Body></soapenv:Envelope>";
	
	// task internal status
	public final static String TASK_INTERNAL_STATUS_JUST_UPDATED = "0";
	/**
	 * These internal status codes are strings, so they must be compared with equals, not ==.
	 */
	public final static String TASK_INTERNAL_STATUS_TO_BE_UPDATED = "1";
	public final static String TASK_INTERNAL_STATUS_TO_BE_EXECUTED_LOCALLY = "2";
	public final static String TASK_INTERNAL_STATUS_MODIFIED_LOCALLY = "3"; 
	
	/**
	 * Date pattern with 24-hour time and millisecond precision.
	 */
	public final static String OBRINIX_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public final static int MOBILE_HEIGHT_RESIZE_OFFSET = 100;
	
	public final static String PARAM_ABSOLUTE_EXPIRATION_TIMER = "AbsoluteExpirationTimer";
	public final static String PARAM_RELATIVE_EXPIRATION_TIMER = "RelativeExpirationTimer";
	
	// parametri utility
	public static final Object PARAM_FORM_TYPE = "FormType";
	/**
	 * These keys are declared as Object although they hold strings, so passing one where a String
	 * is required needs a cast.
	 */
	public static final Object PARAM_EXPIRATION_AFTER = "ExpirationAfter";
	public static final Object PARAM_EXPIRATION_UNIT = "ExpirationUnit";
	public static final Object PARAM_TIMER_TYPE = "TimerType";
	public static final Object PARAM_ABSOLUTE_EXPIRATION_DATE = "AbsoluteExpirationDate";

	public static final String PARAM_SECONDS = "seconds";
	public static final String PARAM_MINUTES = "minutes";
	public static final String PARAM_HOURS = "hours";
	public static final String PARAM_DAYS = "days";
	public static final String PARAM_WEEKS = "weeks";
	public static final String PARAM_MONTHS = "months";
	public static final String PARAM_YEARS = "years";
	
	/**
	 * These lifecycle codes reuse the values 0 to 3 of the internal status codes, so a code means
	 * something only within its own group.
	 */
	public static final String TASK_NOT_GENERATED = "0";
	public static final String TASK_GENERATED = "1";
	public static final String TASK_COMPLETED = "2";
	public static final String TASK_CANCELLED = "3";
	public static final String TASK_STARTED = "4";
	public static final String TASK_EXPIRED = "5";
}
