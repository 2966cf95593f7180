/*
 * Holds the client's shared constants and stateless static helpers for a GWT task list. The
 * constants cover date patterns, validation regexes, paging and layout sizes, and keys for hidden
 * fields, variables and states. The helpers format and parse dates, render table cells and a
 * captioned dialog, replace substrings, strip markup from submit results, build random hex
 * strings, map file names to content types and icons, turn CSS sizes into numbers, and show
 * message dialogs. The helpers chain naturally: a file name gives a content type, and that content
 * type gives an icon name. None of the static methods keeps state between calls.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import com.google.gwt.cell.client.ButtonCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.ClickableTextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.text.shared.SimpleSafeHtmlRenderer;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;

import java.util.Date;
import java.util.Random;

import org.lanrovo.spagictasklist.commonswebapps.client.util.AppMessageDialogBox;

public class GenericUtil {

    public static final String COMPLAINTS_PROCESS_NAME = "COMPLAINTS-1";


    /**
     * DATE_FORMAT_PATTERN is the default pattern for getDataFormatted(Date).
     * DATE_HOUR_FORMAT_PATTERN is the default for getDateHourFormatted(Date), which adds the
     * 24-hour hour and the minutes.
     */
    public static final String DATE_FORMAT_PATTERN = "dd/MM/yyyy";
    public static final String DATE_HOUR_FORMAT_PATTERN = "dd/MM/yyyy HH:mm";
    public static final String DATE_HOUR_FORMAT_INTERNAL_PATTERN = "dd/MM/yyyy HH:mm:ss.SSS";

    public static final String DATE_FORMAT_LOCALE_PROPERTY = "DATE_FORMAT_LOCALE_PROPERTY";
    public static final String DATE_HOUR_FORMAT_LOCALE_PROPERTY = "DATE_HOUR_FORMAT_LOCALE_PROPERTY";


    /**
     * The character classes use lower-case letters only, so an upper-case address matches only if
     * the caller lowers it or matches case-insensitively. After the '@' comes either a host name
     * ending in a 2 to 6 letter suffix, or four dotted groups of 1 to 3 digits, with an optional
     * ':port' at the end.
     */
    public static final String RE_MAIL_ADDRESS = "^[-_a-z0-9\\'+*$^&%=~!?{}]++(?:\\.[-_a-z0-9\\'+*$^&%=~!?{}]+)*+@(?:(?![-.])[-a-z0-9.]+(?<![-.])\\.[a-z]{2,6}|\\d{1,3}(?:\\.\\d{1,3}){3})(?::\\d++)?$";

    /**
     * The whole body is optional, so an empty string matches. Otherwise the value is 2 to 4
     * digits, at most one '-', whitespace or '/' separator, then 4 to 8 digits; for example
     * "06-1234567" matches.
     */
    public static final String RE_PHONE_NUMBER = "^(([0-9]{2,4})([-\\s\\/]{0,1})([0-9]{4,8}))?$";


    public static final int LIST_PAGE_SIZE = 10;
    public static final int LIST_OVERFLOW_LIMIT = 1000000;


    public static final String SERVICE_URL = "/ObrinixGwtConsole/";
    /**
     * Evaluates to 1800.
     */
    public static final int SESSION_TIME_OUT = 30 * 60;



    public static final String SERVER_ID = "serverId";
    public static final String ORDER_TYPE = "orderType";
    public static final String ORDER = "order";
    public static final String PROCESS_ID = "processId";
    public static final String OBRINIX_SERVICE_MANAGER_URL = "OBRINIX_SERVICE_MANAGER_URL";
    public static final String HIDDEN_TASK_INSTANCE_ID = "taskInstanceId";
    public static final String HIDDEN_TASK_NAME = "taskName";
    public static final String HIDDEN_PROCESS_NAME = "processName";
    public static final String HIDDEN_PROCESS_CONFIG = "processConfig";
    public static final String HIDDEN_ACTOR = "taskActorId";
    public static final String HIDDEN_PORTAL_USER_ID = "dawlatiPortalUserId";
    public static final String HIDDEN_EXTERNAL_USER_EMAIL = "dawlatiExternalUserEmail";
    public static final String HIDDEN_EXTERNAL_USER_PHONE = "dawlatiExternalUserPhoneNumber";
    public static final String HIDDEN_EXTERNAL_USER_IDENTITY_CARD_NUMBER = "dawlatiExternalUserIdentityCardNumber";
    public static final String HIDDEN_PROCESS_INSTANCE_ID = "processInstanceId";
    public static final String HIDDEN_PROCESS_INSTANCE_STATE = "processInstanceState";
    public static final String HIDDEN_PROCESS_INSTANCE_MY_LIFERAY_DOCUMENTS = "processInstanceMyLiferayDocuments";
    public static final String HIDDEN_IS_SAVE_FORM = "HIDDEN_IS_SAVE_FORM";
    public static final String FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX = "FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_";
    public static final String HIDDEN_OBRINIX_FORM_ID = "HIDDEN_OBRINIX_FORM_ID";
    public static final String PROCESS_CONFIG_CITIZEN = "processConfigCitizen";
    public static final String PROCESS_CONFIG_BACKOFFICE = "processConfigBackOffice";
    public static final String CONFIGURATION_TO_START_HIDDEN = "CONFIGURATION_TO_START_HIDDEN";

    public static final String OK_RESPONSE = "OK";

    public static final String FORM_TASK_VARIABLE_NAME = "FORM_XML_VARIABLE";

    public static final String ORDER_COLUMN_CREATION_DATE = "ORDER_COLUMN_CREATION_DATE";
    public static final String ORDER_COLUMN_EXPIRE_DATE = "ORDER_COLUMN_EXPIRE_DATE";

    public static final String TRACKING_ID = "TRACKING_ID";

    public static final String CHOICE = "CHOICE";


    public static final String STATUS = "STATUS";
    public static final String STATE_DRAFT = "DRAFT";
    public static final String STATE_IN_CHARGE = "IN_CHARGE";
    public static final String STATE_SUSPENDED = "SUSPENDED";
    public static final String STATE_REMOVED_FROM_USER = "REMOVED_FROM_USER";

    public static final String COMMUNICATION = "COMMUNICATION";
    public static final String COMMUNICATION_PENDING = "COMMUNICATION_PENDING";

    public static final String MANUAL_ANNOTATIONS = "MANUAL_ANNOTATIONS";

    public static final String UPLOAD_FIELD = "UPLOAD_FIELD";

    public static final String CONFIGURATION = "CONFIGURATION";

    public static final String NO_FORM = "0";
    public static final String FORM_DYNAMIC = "1";
    public static final String FORM_PDF = "4";

    public static final String TASK_INSTANCE_STATUS_GENERATED = "1";
    public static final String TASK_INSTANCE_STATUS_STARTED = "4";

    public static final int PROCESS_INSTANCE_RUNNING = 0;


    public static final String MY_DOCS_SELECTED = "MY_DOCS_SELECTED";
    public static final String ATTACHMENTS_INFO = "ATTACHMENTS_INFO";
    public static final String FORM_INFO = "FORM_INFO";

    /**
     * The separators contain regex metacharacters, so splitting needs the escaped *_REGEX forms;
     * for example "a|*|b".split(STANDARD_SEPARATOR_REGEX) gives ["a", "b"].
     */
    public static final String STANDARD_SEPARATOR = "|*|";
    public static final String STANDARD_SEPARATOR_REGEX = "(\\|\\*\\|)";
    public static final String STANDARD_ROW_SEPARATOR = "|#|";
    public static final String STANDARD_ROW_SEPARATOR_REGEX = "(\\|\\#\\|)";

    public static final String OBRINIX_BUTTON = "obrinix_button";


    public static final String DEFAULT_LOCALE = "en";
    public static final String DETAIL_PANEL_HEIGHT = "650px";

    public static final String CENTRAL_CONTAINER_WIDTH = "600px";
    public static final int CENTRAL_CONTAINER_WIDTH_INT = 600;
    public static final String DOCUMENT_PANEL_HEIGHT = "460px";
    public static final String FIELD_STANDARD_WIDTH = "25em";

    public static final String MSG_WARNING = "MSG_WARNING";
    public static final String MSG_ERROR = "MSG_ERROR";
    public static final String MSG_INFO = "MSG_INFO";

    public static final String DEFAULT_DICTIONARY_KEY = "#DEFAULT_DICTIONARY#";

    public static final String WIZARD_PANEL_ID = "MY_SERVICES_WIZARD_PANEL_ID";

    public static final String COMMUNICATIONS_SHORTCUT = "COMMUNICATIONS_SHORTCUT";

    public static final String HIDDEN_IS_BACKOFFICE = "HIDDEN_IS_BACKOFFICE";

    public static final String PAYMENT = "PAYMENT";

    public static final String ASKED_FOR_CANC = "ASKED_FOR_CANC";
    public static final String ASKED_FOR_CANC_MESSAGE = "ASKED_FOR_CANC_MESSAGE";

    public static final Object PAYMENT_ENABLED = "PAYMENT_ENABLED";

    public static final Object BEHALF_ENABLED = "BEHALF_ENABLED";

    public static final String INVALID_SESSION_PREFIX = "RequestFactoryLiferayServlet:INVALID-SESSION";

    /**
     * Returns "" for null instead of throwing, so table columns can show absent dates as blank
     * text.
     */
    public static String getDataFormatted(Date dateToFormat) {
	if (dateToFormat == null)
	    return "";
	DateTimeFormat fmt = DateTimeFormat.getFormat(DATE_FORMAT_PATTERN);
	return fmt.format(dateToFormat);
    }

    /**
     * Same null handling as above, but with a caller-supplied DateTimeFormat pattern.
     */
    public static String getDataFormatted(Date dateToFormat, String pattern) {
	if (dateToFormat == null)
	    return "";
	DateTimeFormat fmt = DateTimeFormat.getFormat(pattern);
	return fmt.format(dateToFormat);
    }

    public static String getDateHourFormatted(Date dateToFormat) {
	if (dateToFormat == null)
	    return "";
	DateTimeFormat fmt = DateTimeFormat.getFormat(DATE_HOUR_FORMAT_PATTERN);
	return fmt.format(dateToFormat);
    }

    public static String getDateHourFormatted(Date dateToFormat, String pattern) {
	if (dateToFormat == null)
	    return "";
	DateTimeFormat fmt = DateTimeFormat.getFormat(pattern);
	return fmt.format(dateToFormat);
    }

    /**
     * Returns null both for null or empty input and for text that does not fit the pattern, so
     * callers cannot tell a missing date from a malformed one.
     */
    public static Date parseDate(String dt, String format) {
	if (dt == null || "".equals(dt)) {
	    return null;
	}

	DateTimeFormat fmt = DateTimeFormat.getFormat(format);
	try {
	    return fmt.parse(dt);
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Always draws the same clickable image and ignores the cell value; url and alt are inserted
     * into the markup as given.
     */
    public static class ImageButtonCell extends ButtonCell {
	private String url;
	private String alt;

	public ImageButtonCell(String url, String alt) {
	    super(SimpleSafeHtmlRenderer.getInstance());
	    this.url = url;
	    this.alt = alt;
	}

	@Override
	public void render(Context context, SafeHtml data, SafeHtmlBuilder sb) {
	    sb.appendHtmlConstant("<div tabIndex=\"0\" ><img src=\"" + url + "\" alt=\"" + alt + "\" title=\"" + alt
		    + "\" style=\"cursor: pointer;\"/></div>");
	}
    }

    /**
     * Unlike ImageButtonCell, this cell draws nothing when the value is null and uses the default
     * cursor, so it shows the image only on rows that carry a value.
     */
    public static class ImageCell extends ButtonCell {
	private String url;
	private String alt;

	public ImageCell(String url, String alt) {
	    super(SimpleSafeHtmlRenderer.getInstance());
	    this.url = url;
	    this.alt = alt;
	}

	@Override
	public void render(Context context, SafeHtml data, SafeHtmlBuilder sb) {
	    if (data != null)
		sb.appendHtmlConstant("<div tabIndex=\"0\" ><img src=\"" + url + "\" alt=\"" + alt + "\" title="
			+ "\"" + alt + "\" style=\"cursor: default;\"/></div>");
	}
    }

    /**
     * Picks the icon from the form type held in the cell value. FORM_PDF ("4") gets pdf.png, and
     * every other value, FORM_DYNAMIC ("1") included, gets attivita.gif. Image paths are resolved
     * against the parent of the module base URL.
     */
    public static class ExecButtonCell extends ButtonCell {
	private String alt;

	public ExecButtonCell(String alt) {
	    super(SimpleSafeHtmlRenderer.getInstance());
	    this.alt = alt;
	}

	@Override
	public void render(Context context, SafeHtml data, SafeHtmlBuilder sb) {
	    String formType = data.asString();
	    if (FORM_DYNAMIC.equals(formType)) {
		sb.appendHtmlConstant("<div tabIndex=\"0\" ><img src=\"" + GWT.getModuleBaseURL()
			+ "../images/attivita.gif\" alt=\"" + alt + "\" title=" + "\"" + alt
			+ "\" style=\"cursor: pointer;\"/></div>");
	    } else if (FORM_PDF.equals(formType)) {
		sb.appendHtmlConstant("<div tabIndex=\"0\" ><img src=\"" + GWT.getModuleBaseURL()
			+ "../images/pdf.png\" alt=\"" + alt + "\" title=" + "\"" + alt
			+ "\" style=\"cursor: pointer;\"/></div>");
	    } else {
		sb.appendHtmlConstant("<div tabIndex=\"0\" ><img src=\"" + GWT.getModuleBaseURL()
			+ "../images/attivita.gif\" alt=\"" + alt + "\" title=" + "\"" + alt
			+ "\" style=\"cursor: pointer;\"/></div>");
	    }
	}
    }

    /**
     * Wraps non-null values in anchor markup with the table-link class. The value goes through
     * append, so it keeps its SafeHtml form; a null value renders an empty cell.
     */
    public static class LinkClickableTextCell extends ClickableTextCell {
	@Override
	protected void render(Cell.Context context, SafeHtml value, SafeHtmlBuilder sb) {
	    if (value != null) {
		sb.appendHtmlConstant("<a class=\"table-link\"/>");
		sb.append(value);
		sb.appendHtmlConstant("</a>");
	    }
	}
    }

    /**
     * A DialogBox whose built-in caption is replaced by a panel holding a title widget and a close
     * image, so the caption text accessors are redirected to that title widget.
     */
    public static class MyDialog extends DialogBox {

	HTML close = new HTML("<img src=\"" + GWT.getModuleBaseURL() + "../images/close.gif\"  style=\"cursor: pointer;\" />");
	HTML title = new HTML("");
	HorizontalPanel captionPanel = new HorizontalPanel();

	/**
	 * Row 0, column 1 of the decorated frame is where DialogBox places its caption. Its first
	 * child is swapped for captionPanel before the title and close widgets are added. Glass dims
	 * the page behind the dialog while it is shown.
	 */
	public MyDialog(boolean autoHide, boolean modal) {
	    super(autoHide, modal);
	    Element td = getCellElement(0, 1);
	    DOM.removeChild(td, (Element) td.getFirstChildElement());
	    DOM.appendChild(td, captionPanel.getElement());
	    captionPanel.setStyleName("Caption");
	    captionPanel.add(title);
	    close.addStyleName("CloseButton");
	    captionPanel.add(close);
	    super.setGlassEnabled(true);
	    super.setAnimationEnabled(true);
	}

	/**
	 * Modal by default; the no-argument form is also not auto-hiding.
	 */
	public MyDialog(boolean autoHide) {
	    this(autoHide, true);
	}

	public MyDialog() {
	    this(false);
	}

	/**
	 * These four overrides read and write the title widget, because the default caption element
	 * was taken out of the DOM in the constructor.
	 */
	@Override
	public String getHTML() {
	    return title.getHTML();
	}

	@Override
	public String getText() {
	    return title.getText();
	}

	@Override
	public void setHTML(String html) {
	    title.setHTML(html);
	}

	@Override
	public void setText(String text) {
	    title.setText(text);
	}

	@Override
	protected void onPreviewNativeEvent(Event.NativePreviewEvent event) {
	    NativeEvent nativeEvent = event.getNativeEvent();
	    if (!event.isCanceled() && (event.getTypeInt() == Event.ONCLICK)) {
		if (this.isCloseEvent(nativeEvent)) {
		    this.hide();
		}
	    }
	    super.onPreviewNativeEvent(event);
	}

	/**
	 * Compares the click target with the first child of the close widget's element, which is the
	 * img tag; a click on any other part of that widget does not count.
	 */
	private boolean isCloseEvent(NativeEvent event) {
	    return event.getEventTarget().equals(close.getElement().getChild(0));
	}

    }

    /**
     * Replaces every occurrence of s1 in s3 with s2, scanning left to right without overlap. If s2
     * or s3 is null, s3 is returned as is. Example: ("a", "x", "banana") appends "b"+"x", then
     * "n"+"x", then "n"+"x", then the empty tail after index 6, giving "bxnxnx".
     */
    public static String string_replace(String s1, String s2, String s3) {
	String string = "";
	string = "";
	if ((s2 == null) || (s3 == null)) {
	    return s3;
	} else {
	    int pos_i = 0;
	    int pos_f;
	    int len = s1.length();
	    String substr_in_question;
	    while ((pos_f = s3.indexOf(s1, pos_i)) >= 0) {
		substr_in_question = s3.substring(pos_i, pos_f);
		string += substr_in_question + s2;
		pos_i = pos_f + len;
	    }
	    string += s3.substring(pos_i);
	}
	return string;
    }

    /**
     * Drops everything up to and including the first '>', unless '>' is the last character, then
     * drops everything from the last '<'. Example: "<pre>OK</pre>" becomes "OK</pre>" and then
     * "OK".
     */
    public static String extractMessageFromSubmitResult(String str) {
	if (str == null)
	    return null;
	int index;
	if ((index = str.indexOf(">")) >= 0 && index < str.length() - 1) {
	    str = str.substring(index + 1);
	}
	if ((index = str.lastIndexOf("<")) >= 0) {
	    str = str.substring(0, index);
	}
	return str;
    }


    private static final String[] hexdigits = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

    /**
     * Adding 128 moves the signed byte from -128..127 to 0..255. upper takes the high nibble of
     * that value and lower the low nibble; for example byte 0 becomes 128, giving "8" and "0".
     */
    private static final String upper(byte ottetto) {
	int val = (ottetto + 128) & 0x000000f0;
	val = val >> 4;
	return hexdigits[val];
    }

    private static final String lower(byte ottetto) {
	int val = (ottetto + 128) & 0x0000000f;
	return hexdigits[val];
    }


    /**
     * Each of the 10 random bytes gives two characters, so the result is always 20 upper-case hex
     * digits.
     */
    public static final String randomHexString() {
	StringBuffer nmfl = new StringBuffer();
	byte[] casuali = new byte[10];
	Random ra = new Random();
	ra.nextBytes(casuali);
	for (int jj = 0; jj < casuali.length; jj++) {
	    nmfl.append(upper(casuali[jj]));
	    nmfl.append(lower(casuali[jj]));
	}
	return nmfl.toString();
    }


    /**
     * Uses the text after the last dot, compared case-insensitively. Example: "report.final.PDF"
     * gives "PDF" and so "application/pdf". A name with no dot, or an extension not in the list,
     * gives "application/octet-stream".
     */
    public static String getContentTypeFromFilename(String fileName) {
	String estensioneFile = "";
	if (fileName != null && fileName.indexOf(".") >= 0) {
	    int index = fileName.lastIndexOf(".");
	    try {
		estensioneFile = fileName.substring(index + 1);
		estensioneFile = estensioneFile.toUpperCase();
	    } catch (Exception e) {
	    }
	}

	String contentType = "";
	if (estensioneFile != null) {
	    if (estensioneFile.equalsIgnoreCase("DOC")) {
		contentType = "application/msword";
	    } else if (estensioneFile.equalsIgnoreCase("PDF")) {
		contentType = "application/pdf";
	    } else if (estensioneFile.equalsIgnoreCase("XLS")) {
		contentType = "application/msexcel";
	    } else if (estensioneFile.equalsIgnoreCase("PPT")) {
		contentType = "application/vnd.ms-powerpoint";
	    } else if (estensioneFile.equalsIgnoreCase("JPG")) {
		contentType = "image/jpeg";
	    } else if (estensioneFile.equalsIgnoreCase("GIF")) {
		contentType = "image/gif";
	    } else if (estensioneFile.equalsIgnoreCase("BMP")) {
		contentType = "image/bmp";
	    } else if (estensioneFile.equalsIgnoreCase("SXW")) {
		contentType = "application/vnd.sun.xml.writer";
	    } else if (estensioneFile.equalsIgnoreCase("SXC")) {
		contentType = "application/vnd.sun.xml.calc";
	    } else if (estensioneFile.equalsIgnoreCase("PNG")) {
		contentType = "image/png";
	    } else if (estensioneFile.equalsIgnoreCase("TXT") || estensioneFile.equalsIgnoreCase("OUT")) {
		contentType = "text/plain";
	    } else if (estensioneFile.equalsIgnoreCase("DWG")) {
		contentType = "image/vnd.dwg";
	    } else if (estensioneFile.equalsIgnoreCase("DWF")) {
		contentType = "model/vnd.dwf";
	    } else {
		contentType = "application/octet-stream";
	    }
	} else {
	    contentType = "application/octet-stream";
	}
	return contentType;
    }


    /**
     * Expects the exact strings produced by getContentTypeFromFilename. Any "image/" type maps to
     * image.png, and null or any other type maps to binary.png. Example: "a.jpg" gives
     * "image/jpeg" and then "image.png".
     */
    public static String getIconNameFromMimeType(String mimeType) {

	if ("application/msword".equals(mimeType)) {
	    return "word.png";
	}

	if ("application/pdf".equals(mimeType)) {
	    return "acro.png";
	}

	if ("application/vnd.ms-powerpoint".equals(mimeType)) {
	    return "powerpoint.png";
	}

	if ("application/msexcel".equals(mimeType)) {
	    return "excel.png";
	}

	if ("text/plain".equals(mimeType)) {
	    return "notepad.png";
	}

	if (mimeType != null)
	    if (mimeType.startsWith("image/")) {
		return "image.png";
	    }

	return "binary.png";
    }


    /**
     * Strips all spaces, then looks for the first unit found in the order px, em, ex, cm, in, and
     * parses the digits before it. Example: "25 em" becomes "25em", the unit is found at index 2,
     * and the result is 25.0. Empty input, an unlisted unit such as "%" or "pt", or an unparsable
     * number gives 0.
     */
    public static Double getSizeWithoutUnit(String size) {
	if (size == null || "".equals(size))
	    return 0d;
	size = size.trim().replaceAll(" ", "");
	int index = -1;
	index = size.indexOf("px");
	if (index < 0)
	    index = size.indexOf("em");
	if (index < 0)
	    index = size.indexOf("ex");
	if (index < 0)
	    index = size.indexOf("cm");
	if (index < 0)
	    index = size.indexOf("in");

	if (index < 0)
	    return 0d;

	try {
	    return Double.parseDouble(size.substring(0, index));
	} catch (Exception e) {
	    return 0d;

	}

    }

    /**
     * error, info and warn each build an AppMessageDialogBox with an empty first argument, the
     * message and the matching MSG_* level, and show it at once.
     */
    public static void error(String error) {
	AppMessageDialogBox db = new AppMessageDialogBox("", error, GenericUtil.MSG_ERROR);
	db.show();
    }

    public static void info(String info) {
	AppMessageDialogBox db = new AppMessageDialogBox("", info, GenericUtil.MSG_INFO);
	db.show();
    }

    public static void warn(String warnings) {
	AppMessageDialogBox db = new AppMessageDialogBox("", warnings, GenericUtil.MSG_WARNING);
	db.show();
    }

}
