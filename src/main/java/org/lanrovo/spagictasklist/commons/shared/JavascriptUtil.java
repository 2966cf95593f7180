/*
 * Opens new browser tabs that download files, reports and PDF forms by building and submitting a
 * hidden POST form, and offers small browser helpers. Each download method fills two parallel
 * JavaScript arrays, one of field names and one of values, and hands them to openPostWindow, which
 * pairs them by index. Other helpers read navigator data, add a theme stylesheet to the page head,
 * navigate the window and refresh a session. Several methods check for an element with id
 * myLiferayContextPath, and its presence selects the request transport, a name suffix and whether
 * a session refresh runs.
 */
package org.lanrovo.spagictasklist.commons.shared;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.HeadElement;
import com.google.gwt.dom.client.LinkElement;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.web.bindery.requestfactory.gwt.client.DefaultRequestTransport;
import com.google.web.bindery.requestfactory.shared.RequestTransport;

import java.util.Map;

import org.lanrovo.spagictasklist.commonswebapps.client.util.LiferayRequestTransport;
import org.lanrovo.spagictasklist.commonswebapps.shared.Base64Coder;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;

public class JavascriptUtil {
	public static final String _SERVICE_NAME_DB = "SN_SGA_SERVICE";

	/**
	 * processInstanceId must not be null, since toString is called on it. attachmentName and
	 * myDocId are sent Base64-encoded, and only when non-null; otherwise the field is left out of
	 * the form.
	 */
	public static void downloadFileWindow(Long processInstanceId, String attachmentName, String myDocId) {
		final JavaScriptObject parameterNames = createArray();
		final JavaScriptObject parameterValues = createArray();
		String action = "../FileDownloadServlet";
		// Appends a random hex token so each request URL differs, for example
		// ../FileDownloadServlet?<hex>.
		action += "?" + GenericUtil.randomHexString();
		
		// Each name push must be followed by its value push, because openPostWindow matches names
		// to values by array index.
		pushArray(parameterNames, "processInstanceId");
		pushArray(parameterValues, processInstanceId.toString());
		
		if(attachmentName != null){
			pushArray(parameterNames, "attachmentName");
			pushArray(parameterValues, Base64Coder.Base64Encode(attachmentName));
		}
		if(myDocId != null){
			pushArray(parameterNames, "myDocId");
			pushArray(parameterValues, Base64Coder.Base64Encode(myDocId));
		}
		
		openPostWindow(action, parameterNames, parameterValues);
	}
	
	/**
	 * params must not be null. Each entry becomes a form field whose name carries the REPORTPARAM#
	 * prefix, so the key year is sent as REPORTPARAM#year.
	 */
	public static void downloadReportWindow(String reportName, String reportFileName, Map<String, String> params) {
		final JavaScriptObject parameterNames = createArray();
		final JavaScriptObject parameterValues = createArray();
		String action = "../ReportDownloadServlet";
		action += "?" + GenericUtil.randomHexString();
		
		pushArray(parameterNames, "reportName");
		pushArray(parameterValues, reportName);
		pushArray(parameterNames, "reportFileName");
		pushArray(parameterValues, reportFileName);
		
		for(String key : params.keySet()){
			pushArray(parameterNames, "REPORTPARAM#" + key);
			pushArray(parameterValues, params.get(key));
		}
		
		openPostWindow(action, parameterNames, parameterValues);
	}
	
	/**
	 * Only isFilled is optional. The other arguments are pushed even when null.
	 */
	public static void downloadPdfWindow(String actor, String processId, String processInstanceId, String taskName, String taskInstanceId, String isFilled) {
		final JavaScriptObject parameterNames = createArray();
		final JavaScriptObject parameterValues = createArray();
		String action = "../PdfFormLoadServlet";
		action += "?" + GenericUtil.randomHexString();
		
		pushArray(parameterNames, "processId");
		pushArray(parameterValues, processId);
		pushArray(parameterNames, "taskInstanceId");
		pushArray(parameterValues, taskInstanceId);
		
		pushArray(parameterNames, "processInstanceId");
		pushArray(parameterValues, processInstanceId);
		pushArray(parameterNames, "taskName");
		pushArray(parameterValues, taskName);
		pushArray(parameterNames, "actorId");
		pushArray(parameterValues, actor);
		
		if(isFilled != null){
			pushArray(parameterNames, "isFilled");
			pushArray(parameterValues, isFilled);
		}
		
		openPostWindow(action, parameterNames, parameterValues);
	}
	
	/**
	 * Unlike downloadPdfWindow, the URL gets no random token, and neither actorId nor isFilled is
	 * sent.
	 */
	public static void downloadPdfWindowMobile(String processId, String processInstanceId, String taskName, String taskInstanceId) {
		final JavaScriptObject parameterNames = createArray();
		final JavaScriptObject parameterValues = createArray();
		String action = "../PdfFormLoadServlet";
		
		pushArray(parameterNames, "processId");
		pushArray(parameterValues, processId);
		pushArray(parameterNames, "taskInstanceId");
		pushArray(parameterValues, taskInstanceId);
		
		pushArray(parameterNames, "processInstanceId");
		pushArray(parameterValues, processInstanceId);
		pushArray(parameterNames, "taskName");
		pushArray(parameterValues, taskName);
		
		openPostWindow(action, parameterNames, parameterValues);
	}

	/**
	 * Runs inside a jQuery ready callback on the host window. It appends a form targeting a new
	 * tab, with one hidden input per name/value pair, submits it and then removes it. The for-in
	 * loop walks the array indices.
	 */
	private static native void openPostWindow(String action, JavaScriptObject parameterNames, JavaScriptObject parameterValues) /*-{
		$wnd.$(function() {
			var dummyForm = $wnd.$("<form target='_blank' method='post'>"); // creo un form chiamato dummyForm
			dummyForm.attr("action", action); // gli setto l'attributo action ad action
			for ( var i in parameterNames) { // creo un elemento hidden per ogni campo che mi arriva in input e lo aggiungo al dummyForm
				var name = parameterNames[i];
				var value = parameterValues[i];
				var hdnInput = $wnd.$("<input type='hidden'>"); // creo l'hidden
				hdnInput.attr("id", name); // gli setto id e name con il nome del parametro
				hdnInput.attr("name", name);
				hdnInput.val(value); // e il valore
				dummyForm.append(hdnInput); // lo aggiungo al dummyForm
			}
			$wnd.$(document.body).append(dummyForm); // aggiungo il dummyForm al body della pagina
			dummyForm.submit(); // submit della form
			dummyForm.remove(); // rimozione del dummyForm dal body
		});

	}-*/;

	private static native JavaScriptObject createArray() /*-{
		var array = [];
		return array;
	}-*/;

	/**
	 * Appends value as the array's last element. It is package-private so code in the same package
	 * can build arrays for the native methods.
	 */
	native static void pushArray(JavaScriptObject array, Object value) /*-{
		array.push(value);
	}-*/;
	
	public static native String getUserAgent() /*-{
		return $wnd.navigator.userAgent;
	}-*/;

	public static native String getPlatform() /*-{
		return $wnd.navigator.platform;
	}-*/;

	/**
	 * Matches substrings in the lowercased platform plus user-agent text. A user agent containing
	 * Android or iPad yields true, while a desktop string with none of the four words yields
	 * false.
	 */
	public static boolean isMobile() {
		final String str = (Window.Navigator.getPlatform() + Window.Navigator.getUserAgent()).toLowerCase();
		return  (str.indexOf("mobile") >= 0 ||
				 str.indexOf("android") >= 0 ||
				 str.indexOf("iphone") >= 0 ||
				 str.indexOf("ipad") >= 0);
	}

	/**
	 * Returns the first head element, or null when the document has none. injectThemeStyleSheet
	 * calls appendChild on the result without a null check.
	 */
	public static native HeadElement getHeadElement() /*-{
		var list = $doc.getElementsByTagName("head");
		if (list && list.length) {
			return list[0];
		} else {
			return null;
		}
	}-*/;

	/**
	 * Injects external styleSheet to head
	 */
	public static void injectThemeStyleSheet(String theme) {
		
		// For theme dark this gives gwt/dark/dark.css, or gwt/dark/dark_rtl.css in a right-to-left
		// locale. The path is then resolved against the module base URL.
		String styleSheet = "gwt/" + theme + "/" + theme;
		styleSheet += LocaleInfo.getCurrentLocale().isRTL() ? "_rtl.css"
				: ".css";

		String modulePath = GWT.getModuleBaseURL();

		LinkElement linkElem = Document.get().createLinkElement();
		linkElem.setRel("stylesheet");
		linkElem.setType("text/css");
		linkElem.setHref(modulePath + styleSheet);
		JavascriptUtil.getHeadElement().appendChild(linkElem);
	}
	
	
	/**
	 * A page that has the myLiferayContextPath element gets LiferayRequestTransport, and any other
	 * page gets the default transport.
	 */
	public static RequestTransport obtainRequestTransport() {
		RootPanel elem = RootPanel.get("myLiferayContextPath");
		if (elem != null) {
			return new LiferayRequestTransport();
		} else {
			return new DefaultRequestTransport();
		}
	}
	
	/**
	 * Does nothing unless the myLiferayContextPath element exists. Any exception from the native
	 * refresh is swallowed.
	 */
	public static void refreshLiferaySession() {
		RootPanel elem = RootPanel.get("myLiferayContextPath");
		if (elem != null) {
			try {
				nativeRefreshLiferaySession();
			} catch (Exception e) {
				// a failed session refresh is ignored
			}
		}
	}
	
	private static native void nativeRefreshLiferaySession() /*-{
		$wnd.Liferay.Session.refresh();
	}-*/;

	/**
	 * Assigning the location navigates the whole window away from the current page.
	 */
	public static native void redirect(String url) /*-{
		$wnd.location = url;
	}-*/;
	
	/**
	 * Returns _liferay when the myLiferayContextPath element exists and an empty string otherwise,
	 * so callers can append it to names unconditionally.
	 */
	public static String liferaySuffix() {
		RootPanel elem = RootPanel.get("myLiferayContextPath");
		if (elem != null) {
			return "_liferay";
		} else {
			return "";
		}
	}
	
	public static native String getPageLocation() /*-{
		return $wnd.location.href;
	}-*/;

	/**
	 * Uses the same element check as obtainRequestTransport, refreshLiferaySession and
	 * liferaySuffix.
	 */
	public static boolean isLiferay() {
		return RootPanel.get("myLiferayContextPath") != null;
	}

}
