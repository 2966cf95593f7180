/*
 * Shared server helpers: random hex strings, a compact timestamp, validation of a single form
 * field value, and lookups of localized messages through MessageProvider using the locale stored
 * in the HTTP session. checkField reports the first problem as a returned message instead of
 * throwing, so callers decide how to surface it. The getMessage variants without a session
 * argument read the session from the current RequestFactory thread-local request, so they only
 * work while one is being served.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.google.web.bindery.requestfactory.server.RequestFactoryServlet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 
 * Utility class
 * 
 */
public class ServerUtils {

	private static Logger aLog = Logger.getLogger(ServerUtils.class);

	/**
	 * Returns twice as many characters as bytes requested, taken from a non-cryptographic Random;
	 * for example, 4 gives an 8-character string. Each byte is shifted by 128 into 0..255 so that
	 * the nibble masks index hexdigits within bounds: byte -1 becomes 127 and yields "7" then "F".
	 */
	public final static String randomHexString(int lenght) {
		StringBuffer nmfl = new StringBuffer();
		byte[] casuali = new byte[lenght];
		new Random().nextBytes(casuali);
		for (int jj = 0; jj < casuali.length; jj++) {
			nmfl.append(upper(casuali[jj])).append(lower(casuali[jj]));
		}
		return nmfl.toString();
	}

	private final static String []hexdigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	private final static String upper(byte ottetto) {
		// Addition binds tighter than &, so this masks (ottetto + 128) and shifts the high nibble
		// down to 0..15.
		return hexdigits[((ottetto+128 & 240)>>4)] ;
	}

	private final static String lower(byte ottetto) {
		return hexdigits[((ottetto+128 & 15))];
	}

	@SuppressWarnings("static-access")
	public static String getStrDate() {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based
		int m = c.get(c.MONTH) + 1;
		int d = c.get(c.DATE);
		int h = c.get(c.HOUR_OF_DAY);
		int mi = c.get(c.MINUTE);
		int ms = c.get(c.SECOND);

		String mm = Integer.toString(m);
		String dd = Integer.toString(d);
		String hh = Integer.toString(h);
		String mmi = Integer.toString(mi);
		String mms = Integer.toString(ms);

		// The result has the form yyyyMMddHHmmss, 14 characters for a four-digit year, with a 0-23
		// hour. Single-digit parts get a leading zero, so month 3 becomes "03".
		String repDt = c.get(c.YEAR) + (m < 10 ? ("0" + mm) : mm) + (d < 10 ? ("0" + dd) : dd);
		String repOra = (h < 10 ? ("0" + hh) : hh) + (mi < 10 ? ("0" + mmi) : mmi) + (ms < 10 ? ("0" + mms) : mms);

		return repDt + repOra;
	}

	/**
	 * Validates a form field value; returns a localized error message, or
	 * null if the value is valid.
	 */
	public static String checkField(String value, String label, String type,
			String validator, int length, int precision, boolean isMandatory,
			String dateformat, String formId, String locale) {
		// A mandatory value that is null or only whitespace fails before any type check. The
		// field's label is looked up as label + ".label" in the form's own dictionary.
		if (isMandatory && (value == null || "".equals(value.trim()))) {
			return MessageProvider.getInstance().getMessage(
					formId,
					"missingMandatoryField",
					locale,
					new String[] { MessageProvider.getInstance().getMessage(
							formId, label + ".label", locale, new String[] {}) });
		}

		// Null or empty non-mandatory values pass. A whitespace-only value still gets here and is
		// trimmed to empty, so a Long, Double or Date field then reports it as invalid.
		if (value != null && !"".equals(value)) {
			value = value.trim();

			if ("Date".equals(type)) {
				try {
					// Dates must use this fixed pattern, the same one TaskExecutorServlet writes
					// for COMMUNICATION_PENDING.
					new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").parse(value);
				} catch (Exception e) {
					return MessageProvider
							.getInstance()
							.getMessage(
									"invalidDateForField",
									locale,
									new String[] { MessageProvider
											.getInstance()
											.getMessage(formId,
													label + ".label", locale,
													new String[] {}) });
				}
			} else if ("Long".equals(type)) {
				try {
					Long.valueOf(Long.parseLong(value));
				} catch (Exception e) {
					return MessageProvider
							.getInstance()
							.getMessage(
									"invalidValueForLongField",
									locale,
									new String[] { MessageProvider
											.getInstance()
											.getMessage(formId,
													label + ".label", locale,
													new String[] {}) });
				}
			} else if ("Double".equals(type)) {
				try {
					Double.valueOf(Double.parseDouble(value));
				} catch (Exception e) {
					return MessageProvider
							.getInstance()
							.getMessage(
									"invalidValueForDoubleField",
									locale,
									new String[] { MessageProvider
											.getInstance()
											.getMessage(formId,
													label + ".label", locale,
													new String[] {}) });
				}
			} else if ("String".equals(type)) {
				// A length of zero or less disables the limit. With length 10, an 11-character
				// value fails, and the message receives the label and "10".
				if (length > 0 && value.length() > length) {
					return MessageProvider
							.getInstance()
							.getMessage(
									"valueTooLongForField",
									locale,
									new String[] {
											MessageProvider.getInstance()
													.getMessage(
															formId,
															label + ".label",
															locale,
															new String[] {}),
											"" + length });
				}
			}

			// The validator is a regex that must match the whole trimmed value, and it runs only
			// after the type check has passed.
			if (validator != null && !"".equals(validator.trim())) {
				if (!value.matches(validator)) {
					return MessageProvider
							.getInstance()
							.getMessage(
									"invalidValueForField",
									locale,
									new String[] { MessageProvider
											.getInstance()
											.getMessage(formId,
													label + ".label", locale,
													new String[] {}) });
				}
			}

		}

		return null;
	}

	/**
	 * Call MessageProvider in order to extract from properties localized
	 * message
	 */
	public static String getMessage(String message) {
		return MessageProvider.getInstance().getMessage(
				message,
				(String) RequestFactoryServlet.getThreadLocalRequest()
						.getSession().getAttribute("locale"), new String[] {});

	}

	public static String getMessage(String message, HttpSession session) {
		return MessageProvider.getInstance().getMessage(message,
				(String) session.getAttribute("locale"), new String[] {});
	}

	/**
	 * Call MessageProvider in order to extract from properties localized
	 * message
	 */
	public static String getMessage(String message, String[] placeHolders) {
		return MessageProvider.getInstance().getMessage(
				message,
				(String) RequestFactoryServlet.getThreadLocalRequest()
						.getSession().getAttribute("locale"), placeHolders);

	}

	/**
	 * Hook for checking the portal session; currently performs no check.
	 */
	public static void checkPortalSession(HttpServletRequest request)
			throws Exception {
	}
}
