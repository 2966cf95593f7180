/*
 * Builds the detail view of one process instance as a vertical stack. The top row holds an icon
 * picked from the pending task's form type and a decoded title. Below it come an optional form
 * button, an optional abort button, then status, track id, start date and link rows. The buttons
 * and links get no click handlers here: callers fetch them through the getters and attach their
 * own behaviour. The two boolean flags record at construction which controls were placed, and a
 * static helper separately fills a caller-supplied panel with fixed contact rows.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.Map;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;

public class ProcessInstanceDetailWidget extends VerticalPanel {
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	private Label 		communications  	= null;
	private Label 		manualAnnotations  	= null;
	private Label 		attachments  		= null;

	private Button formBtn = null;	
	private Button abortBtn = null;

	private Label		askCancellation		= null;

	private boolean isButtonFormTaskAvailable = false;
	private boolean isCommunicationLinkAvailable = false;
	
	/**
	 * isBackOffice switches two parts of the layout: the abort button is added only when it is
	 * false, and the manual annotations row only when it is true.
	 */
	public ProcessInstanceDetailWidget(ProcessInstanceProxy piProxy, boolean isBackOffice, Map<String, String> processProperties) {
		HorizontalPanel iconTitlePanel = new HorizontalPanel();

		// A null task still gets an icon, because getImageFromTaskType maps null to the text-form
		// image.
		iconTitlePanel.add(new Image(getImageFromTaskType(piProxy.getTask())));
		VerticalPanel v1 = new VerticalPanel();
		// The configuration value wins over the plain name when present, and whichever is chosen
		// is shown through dictionaryDecode rather than raw.
		String name = piProxy.getConfiguration() == null ? piProxy.getName() : piProxy.getConfiguration();
		v1.add(new BoldLabel( MyServiceCacheSingleton.INSTANCE.dictionaryDecode(name)));
		iconTitlePanel.add(v1);
		VerticalPanel v2 = new VerticalPanel();
		// Both buttons are always constructed, so getFormBtn and getAbortBtn never return null,
		// even when the button was not added to the panel.
		formBtn = new Button();
		abortBtn = new Button();

		HorizontalPanel statusPanel = new HorizontalPanel();
		statusPanel.add(new BoldLabel(MESSAGES.status() + ":"));
		statusPanel.add(new NormalLabel(MyServiceCacheSingleton.INSTANCE.dictionaryDecode(null, piProxy.getStatus() , "", null)));
		statusPanel.setStyleName("myservicesDetailRow");

		HorizontalPanel idPanel = new HorizontalPanel();
		idPanel.add(new BoldLabel(MESSAGES.trackId() + ":"));
		idPanel.add(new NormalLabel(piProxy.getTrackId()));
		idPanel.setStyleName("myservicesDetailRow");

		HorizontalPanel startDatePanel = new HorizontalPanel();
		startDatePanel.add(new BoldLabel(MESSAGES.startDate() + ": "));
		startDatePanel.add(new NormalLabel(GenericUtil.getDateHourFormatted(piProxy.getStart(), MyServiceCacheSingleton.INSTANCE.dictionaryDecode("DATE_HOUR_FORMAT_LOCALE_PROPERTY", "dd/MM/yyyy"))));
		startDatePanel.setStyleName("myservicesDetailRow");

		// LinkLabel is used so the row is clickable; the caller wires it through
		// getCommunicationsLink.
		communications = new LinkLabel(MESSAGES.communications());
		HorizontalPanel communicationPanel = new HorizontalPanel();
		communicationPanel.add(communications);
		communicationPanel.setStyleName("myservicesDetailRow");

		manualAnnotations = new LinkLabel(MESSAGES.manualAnnotations());
		HorizontalPanel manualAnnotationsPanel = new HorizontalPanel();
		manualAnnotationsPanel.add(manualAnnotations);
		manualAnnotationsPanel.setStyleName("myservicesDetailRow");

		attachments = new LinkLabel(MESSAGES.attachments());
		HorizontalPanel attachmentsPanel = new HorizontalPanel();
		attachmentsPanel.add(attachments);
		attachmentsPanel.setStyleName("myservicesDetailRow");

		askCancellation = new LinkLabel (MESSAGES.askForCancellation());

		//Buttons
		if (piProxy.getTask() != null) {
			isButtonFormTaskAvailable = true;
			String btnTxt = null; 
			// The equals call is made on the constant, so a null form type does not throw and
			// falls through to the exec caption. Dynamic forms get fillForm, PDF forms get
			// fillPDF, and anything else gets exec.
			if (GenericUtil.FORM_DYNAMIC.equals(piProxy.getTask().getFormType())) {
				btnTxt = MESSAGES.fillForm();
			}
			else if (GenericUtil.FORM_PDF.equals(piProxy.getTask().getFormType())) {
				btnTxt = MESSAGES.fillPDF();
			}
			else 
				btnTxt = MESSAGES.exec();

			// The caption is built as HTML: an icon resolved relative to the module base URL,
			// followed by the chosen text.
			formBtn.setHTML("<img src='" + GWT.getModuleBaseURL() + "../images/bozze.gif'>" + btnTxt + "</img>");
			formBtn.setStyleName("skip");
			v2.add(formBtn);
		}

		if (!isBackOffice) {
			String btnTxt = MESSAGES.cancelEservice();
			abortBtn.setHTML("<img src='"+ GWT.getModuleBaseURL() + "../images/bDelete.gif'>" + btnTxt + "</img>");
			abortBtn.setStyleName("skip");
			v2.add(abortBtn);
		}

		v2.add(statusPanel);		
		v2.add(idPanel);
		v2.add(startDatePanel);
		// Set to true for every instance, because the communications row is added unconditionally
		// just below.
		isCommunicationLinkAvailable = true;
		v2.add(communicationPanel);
		if (isBackOffice)
			v2.add(manualAnnotationsPanel);
		v2.add(attachmentsPanel);

		// The header row goes first and the detail column second, so the icon and title sit above
		// the buttons and rows.
		add(iconTitlePanel);
		add(v2);
	}

	public HasClickHandlers getCommunicationsLink() {
		return communications;
	}

	public HasClickHandlers getManualannotationsLink() {
		return manualAnnotations;
	}

	public HasClickHandlers getAttachmentsLink() {
		return attachments;
	}


	public HasClickHandlers getAskForCancLink() {
		return askCancellation;
	}

	public Button getFormBtn() {
		return formBtn;
	}

	public Button getAbortBtn() {
		return abortBtn;
	}

	/**
	 * The icon is chosen by form type: a null task or a dynamic form gets the text-form image, and
	 * any other form type, PDF included, gets the other image. This check has two outcomes, while
	 * the button caption logic has three.
	 */
	private String getImageFromTaskType(TaskProxy task) {
		if (task == null) 
			return GWT.getModuleBaseURL() + "../images/txtform.png";
		else {
			if (GenericUtil.FORM_DYNAMIC.equals(task.getFormType()))
				return GWT.getModuleBaseURL() + "../images/txtform.png";
			else 
				return GWT.getModuleBaseURL() + "../images/acro.png";
		}

	}

	/**
	 * True only if a task was present when the widget was built.
	 */
	public boolean isButtonFormTaskAvailable() {
		return isButtonFormTaskAvailable;
	}

	public boolean isCommunicationLinkAvailable() {
		return isCommunicationLinkAvailable;
	}

	/**
	 * Appends four rows (line, email, phone, fax) with fixed text to the given panel. The panel is
	 * not cleared first, so calling this twice shows every row twice.
	 */
	public static void drawContacts(VerticalPanel contactsPanel) {
		HorizontalPanel linePanel = new HorizontalPanel();
		linePanel.add(new BoldLabel(MESSAGES.line() + ":"));
		linePanel.add(new NormalLabel("1000"));
		linePanel.setStyleName("myservicesDetailRow");		

		HorizontalPanel email1Panel = new HorizontalPanel();
		email1Panel.add(new BoldLabel(MESSAGES.email() + ":"));
		// The two email values are stacked in a nested vertical panel so both sit beside a single
		// label.
		VerticalPanel vp = new VerticalPanel();
		vp.add(new NormalLabel("support@agency.example"));
		vp.add(new NormalLabel("info@agency.example"));
		email1Panel.add(vp);
		email1Panel.setStyleName("myservicesDetailRow");


		HorizontalPanel phonePanel = new HorizontalPanel();
		phonePanel.add(new BoldLabel(MESSAGES.phone() + ":"));
		phonePanel.add(new NormalLabel("00-000000"));
		phonePanel.setStyleName("myservicesDetailRow");

		HorizontalPanel faxPanel = new HorizontalPanel();
		faxPanel.add(new BoldLabel(MESSAGES.fax() + ":"));
		faxPanel.add(new NormalLabel("00-000001"));
		faxPanel.setStyleName("myservicesDetailRow");

		contactsPanel.add(linePanel);
		contactsPanel.add(email1Panel);
		contactsPanel.add(phonePanel);
		contactsPanel.add(faxPanel);
	}	



}
