/*
 * Builds a whole task form panel from the form's XML definition. Utils parses the XML into rows
 * and buttons, and the constructor lays the rows out in FlexTables. Grouped rows are wrapped in
 * captioned panels, and when any row carries a page id the rows are split into WizardPanel pages.
 * Hidden inputs carry task, process and user data alongside the visible fields; several start
 * empty and are exposed through getters so callers can fill them after construction. The button
 * bar is placed under the form, or handed to the wizard for paged forms.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.DynamicFormButton;
import org.lanrovo.spagictasklist.commons.client.util.DynamicFormRow;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commons.client.util.Utils;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;

public class DynamicFormWidget extends VerticalPanel {

	private static final AppMessages	MESSAGES	= GWT
															.create(AppMessages.class);
	/**
	 * Rows and buttons are built once in the constructor, and the getters return these same lists.
	 */
	private List<DynamicFormRow>		listOfRows				= null;
	private List<DynamicFormButton>		buttons					= null;
	/**
	 * Only the hidden inputs whose values are set or read after construction are kept as fields;
	 * the rest are added inline and not retained.
	 */
	private Hidden						pidHidden;
	private Hidden						stateHidden;
	private Hidden						myDocsHidden;
	private Hidden						actorHidden;
	private Hidden						portalUserIdHidden;
	private Hidden						externalUserEmailHidden;
	private Hidden						externalUserPhoneHidden;
	private Hidden						externalUserIdentityCardHidden;
	/**
	 * Created for every form but shown only when the form is read-only and the task has a PDF
	 * template, so getPdfExport never returns null.
	 */
	private Button pdfExport;

	/**
	 * Both taskProxy and defaultMap are dereferenced unconditionally, so neither may be null.
	 * defaultMap also loses its CONFIGURATION_TO_START_HIDDEN entry. The whole layout is built
	 * here and is not rebuilt later.
	 */
	public DynamicFormWidget(String actor, TaskProxy taskProxy, FormDataProxy formData, HashMap<String, String> defaultMap, boolean isReadonly, boolean isStartTask, boolean addCancelButtons, List<MyServiceFileUpload> myDocBrowseButtons,
			boolean isBackofficeStart, boolean isBackoffice, MyServiceHandler resizeHandler, Map<String, Map<String, String>> formDictionaries) {

		final VerticalPanel container = new VerticalPanel();

		// get form's XML definition string
		String metadataXml = taskProxy.getSchemaDefinitionXML();

		// Both are passed to Utils.buildForm, but this constructor never reads them afterwards.
		ArrayList<Widget> widgets = new ArrayList<Widget>();
		HashMap<String, Widget> formelements = new HashMap<String, Widget>();

		// list of rows driven by view definition XML - build form method
		// performs all the parsing of XML definition file and populates the list of rows
		listOfRows = Utils.buildForm(metadataXml, formData, widgets, formelements, defaultMap, myDocBrowseButtons, isReadonly, resizeHandler);
		// build buttons
		buttons = Utils.buildFormButtons(metadataXml, formDictionaries);
		// form id
		String formId = Utils.getFormId(metadataXml);

		Label formTitle = new Label(MyServiceCacheSingleton.INSTANCE.dictionaryDecode(formId, taskProxy.getFormTitle(), "", formDictionaries));
		formTitle.setStyleName("myservicesTitle");
		container.add(formTitle);

		final VerticalPanel formPanelSection = new VerticalPanel();
		formPanelSection.addStyleName("formPanel");

		pdfExport = new Button();
		pdfExport.setHTML("<img src='" + GWT.getModuleBaseURL() + "../images/pdf.png'>" + MESSAGES.exportAsPdf() + "</img>");
		pdfExport.setStyleName("skip");
		if (isReadonly && taskProxy.isHasPdfTemplate()) {
			container.add(pdfExport);
		}

		// Pages are collected in the order they first appear, and that order becomes the wizard's
		// step order. A single row with a page id is enough to make the whole form paged.
		List<String> pages = new ArrayList<String>();
		HashMap<String, VerticalPanel> pagesPanels = new HashMap<String, VerticalPanel>();
		boolean pagedForm = false;
		//init pages
		for (DynamicFormRow row : listOfRows) {
			if (row.getPageId() != null && !pages.contains(row.getPageId())) {
				pages.add(row.getPageId());
				VerticalPanel pagePanel = new VerticalPanel();
				pagePanel.addStyleName("formPanel");
				pagesPanels.put(row.getPageId(), pagePanel);
				pagedForm = true;
			}
		}

		// Each distinct group id gets exactly one CaptionPanel, in the order it first appears. The
		// caption is rendered as HTML.
		List<String> groups = new ArrayList<String>();
		HashMap<String, CaptionPanel> groupsPanels = new HashMap<String, CaptionPanel>();
		//init groups
		for (DynamicFormRow row : listOfRows) {
			if (row.getGroupId() != null && !groups.contains(row.getGroupId())) {
				groups.add(row.getGroupId());
				String title = Utils.buildMultiLanguageLabelTitle(formId, null, row.getGroupId(), formDictionaries);
				// A null or empty title adds no attribute at all, rather than writing title="".
				if(title!=null && !"".equals(title)){
					title = "title=\""+title+"\"";
				}else{
					title = "";
				}
				CaptionPanel captionPanel = new CaptionPanel("<div class=\"gwt-Label myservicesText myservicesBoldLabel\" "+title+" >"+MyServiceCacheSingleton.INSTANCE.dictionaryDecodeLabel(formId, null, row.getGroupId(), row.getGroupId(), formDictionaries)+"</div>",true);
				groupsPanels.put(row.getGroupId(), captionPanel);
			}
		}
		// Every group panel is filled with its rows before any page or plain layout uses it, so
		// the later loops can insert a finished panel as one unit.
		for (int i = 0; i < groups.size(); i++) {
			String groupId = groups.get(i);
			VerticalPanel groupPanel = new VerticalPanel();
			FlexTable flexTable = new FlexTable();
			int rowIdx = 0;
			for (DynamicFormRow row : listOfRows) {
				if (groupId.equals(row.getGroupId())) {
					// A table row breaks the grid: the current FlexTable is closed, the row's
					// second widget is added on its own, and a fresh FlexTable starts below. For
					// example, rows A, T, B give table[A], T, table[B].
					if(row.isTable()){
						groupPanel.add(flexTable);
						groupPanel.add(row.getWidgets().get(1));
						flexTable = new FlexTable();
						rowIdx = 0;
					}else{
						int colIdx = 0;
						for (Widget w : row.getWidgets()) {
							flexTable.setWidget(rowIdx, colIdx, w);
							// In any row that has an align value, column 1 stretches to full width
							// and spans two columns.
							if (colIdx == 1 && row.getAlign() != null && !"".equals(row.getAlign())) {
								flexTable.getCellFormatter().getElement(rowIdx, colIdx).setAttribute("style", "width: 100%");
								flexTable.getCellFormatter().getElement(rowIdx, colIdx).setAttribute("colspan", "2");
							}
							colIdx++;
						}
						rowIdx++;
					}
				}
			}
			groupPanel.add(flexTable);
			groupsPanels.get(groupId).add(groupPanel);
		}
		// Pages follow the same rules as the plain layout below, but only rows whose page id
		// matches the current page are placed on it.
		for (int i = 0; i < pages.size(); i++) {
			String pageId = pages.get(i);
			// Tracks the groups already placed on this page. The first row of a group inserts the
			// whole caption panel, and later rows of that group are skipped because they already
			// sit inside it.
			Set<String> gruppiInseriti = new HashSet<String>();
			FlexTable flexTable = new FlexTable();
			int rowIdx = 0;
			VerticalPanel pagePanel = pagesPanels.get(pageId);
			for (DynamicFormRow row : listOfRows) {
				int colIdx = 0;
				if( pageId.equals(row.getPageId())){					
					  String groupId = row.getGroupId();
					  if(groupId != null && !gruppiInseriti.contains(groupId)){
							// The pending table is flushed first so that loose rows above the
							// group keep their original order.
							pagePanel.add(flexTable);
							pagePanel.add(groupsPanels.get(groupId));
							gruppiInseriti.add(groupId);
							flexTable = new FlexTable();
							rowIdx = 0;
					  }else if(!gruppiInseriti.contains(groupId)){
							if(row.isTable()){
								pagePanel.add(flexTable);
								pagePanel.add(row.getWidgets().get(1));
								flexTable = new FlexTable();
								rowIdx = 0;
							}else{						
								for (Widget w : row.getWidgets()) {
									flexTable.setWidget(rowIdx, colIdx, w);
									if (colIdx == 1 && row.getAlign() != null && !"".equals(row.getAlign())) {
										flexTable.getCellFormatter().getElement(rowIdx, colIdx).setAttribute("style", "width: 100%");
										flexTable.getCellFormatter().getElement(rowIdx, colIdx).setAttribute("colspan", "2");
									}
									colIdx++;
								}
								rowIdx++;
							}
					  }
				}
			}
			pagePanel.add(flexTable);
		}
		// Holds either the wizard or the plain section; the hidden fields below go into whichever
		// one is chosen.
		VerticalPanel dynamicFormPanel = null;
		if(pagedForm){
			List<VerticalPanel> wizardPanels = new ArrayList<VerticalPanel>();
			for (int i = 0; i < pages.size(); i++) {
				wizardPanels.add(pagesPanels.get(pages.get(i)));
			}
			dynamicFormPanel = new WizardPanel(pages,wizardPanels,resizeHandler);
		}else{
			dynamicFormPanel = formPanelSection;
			Set<String> gruppiInseriti = new HashSet<String>();
			FlexTable flexTable = new FlexTable();
			int rowIdx = 0;
			for (DynamicFormRow row : listOfRows) {
				int colIdx = 0;
				String groupId = row.getGroupId();
				if(groupId != null && !gruppiInseriti.contains(groupId)){
					formPanelSection.add(flexTable);
					formPanelSection.add(groupsPanels.get(groupId));
					gruppiInseriti.add(groupId);
					flexTable = new FlexTable();
					rowIdx = 0;
				}else{				
					if(row.isTable() && !gruppiInseriti.contains(groupId)){
						formPanelSection.add(flexTable);
						formPanelSection.add(row.getWidgets().get(1));
						flexTable = new FlexTable();
						rowIdx = 0;
					}else if(!gruppiInseriti.contains(groupId)){
						colIdx=0;
						for (Widget w : row.getWidgets()) {
							flexTable.setWidget(rowIdx, colIdx, w);
							if (colIdx == 1 && row.getAlign() != null && !"".equals(row.getAlign())) {
								flexTable.getCellFormatter().getElement(rowIdx, colIdx).setAttribute("style", "width: 100%");
								flexTable.getCellFormatter().getElement(rowIdx, colIdx).setAttribute("colspan", "2");
							}
							colIdx++;
						}
						// A row with a single widget spans both columns and is aligned to the
						// reading start: right for right-to-left locales, left otherwise.
						if (row.getWidgets().size() == 1) {
							flexTable.getFlexCellFormatter().setColSpan(rowIdx, 0, 2);
							flexTable.getFlexCellFormatter().setAlignment(rowIdx, 0, LocaleInfo.getCurrentLocale().isRTL() ? HasHorizontalAlignment.ALIGN_RIGHT : HasHorizontalAlignment.ALIGN_LEFT, HasVerticalAlignment.ALIGN_MIDDLE);
						}
						rowIdx++;
					}
				}
			}

			formPanelSection.add(flexTable);
		}

		// Hidden fields kept in members are filled later through the getters; the others get fixed
		// values from the task here.
		actorHidden = new Hidden("taskActorId", actor);
		dynamicFormPanel.add(actorHidden);

		// creo un campo hidden che conterra' l'id dell'utente nel portale
		portalUserIdHidden = new Hidden("dawlatiPortalUserId");
		dynamicFormPanel.add(portalUserIdHidden);

		// creo un campo hidden che conterra' l'indirizzo email dell'utente
		externalUserEmailHidden = new Hidden("dawlatiExternalUserEmail");
		dynamicFormPanel.add(externalUserEmailHidden);

		// creo un campo hidden che conterra' il numero di telefono dell'utente
		externalUserPhoneHidden = new Hidden("dawlatiExternalUserPhoneNumber");
		dynamicFormPanel.add(externalUserPhoneHidden);

		// creo un campo hidden che conterra' il numero di carta d'identita'
		// dell'utente
		externalUserIdentityCardHidden = new Hidden("dawlatiExternalUserIdentityCardNumber");
		dynamicFormPanel.add(externalUserIdentityCardHidden);

		dynamicFormPanel.add(new Hidden("taskInstanceId", taskProxy.getInstanceId()));
		pidHidden = new Hidden("processInstanceId", taskProxy.getProcessInstanceId());
		dynamicFormPanel.add(pidHidden);
		stateHidden = new Hidden("processInstanceState", "");
		dynamicFormPanel.add(stateHidden);
		myDocsHidden = new Hidden("processInstanceMyLiferayDocuments", "");
		dynamicFormPanel.add(myDocsHidden);
		dynamicFormPanel.add(new Hidden("taskName", taskProxy.getName()));
		dynamicFormPanel.add(new Hidden("processName", taskProxy.getProcessName()));
		dynamicFormPanel.add(new Hidden("HIDDEN_IS_SAVE_FORM", taskProxy.isSaveFormData() ? "1" : "0"));
		dynamicFormPanel.add(new Hidden("processName", taskProxy.getProcessName()));
		dynamicFormPanel.add(new Hidden("HIDDEN_OBRINIX_FORM_ID", formId));

		// aggiungo un campo nascosto con la configurazione di avvio, se presente

		String configurationToStartHidden = defaultMap.remove("CONFIGURATION_TO_START_HIDDEN");
		// The remove on the previous line deletes the entry from the caller's map. A missing or
		// empty value adds no field.
		if (configurationToStartHidden != null && configurationToStartHidden.length() > 0) {
			dynamicFormPanel.add(new Hidden("CONFIGURATION", configurationToStartHidden));
		}
		if (isBackoffice) {
			dynamicFormPanel.add(new Hidden("HIDDEN_IS_BACKOFFICE", "1"));
		}

		// Read-only forms get an empty button panel. Otherwise every parsed button is added,
		// except SAVE when starting from the backoffice and CANCEL when cancel buttons are not
		// wanted.
		HorizontalPanel buttonsPanel = new HorizontalPanel();
		if (!isReadonly) {
			buttonsPanel.setStyleName("horPan");
			for (DynamicFormButton b : buttons) {
				if ((isBackofficeStart && b.getType() == DynamicFormButton.DynamicFormButtonType.SAVE) || (!addCancelButtons && b.getType() == DynamicFormButton.DynamicFormButtonType.CANCEL)) {
					// non aggiungo il bottone di cancella e save
				} else {
					buttonsPanel.add(b.getButton());
				}
			}
		}
		VerticalPanel complexPanel = new VerticalPanel();
		complexPanel.add(dynamicFormPanel);
		// A paged form passes the buttons to the wizard's addFinalButtons; otherwise they are
		// centered under the form.
		if(pagedForm){
			((WizardPanel) dynamicFormPanel).addFinalButtons(buttonsPanel);
		}else{
			complexPanel.add(buttonsPanel);
			complexPanel.setCellHorizontalAlignment(buttonsPanel, HasHorizontalAlignment.ALIGN_CENTER);
		}
		container.add(complexPanel);
		setHeight("650px");
		add(container);
	}

	public List<DynamicFormButton> getButtons() {
		return buttons;
	}

	/**
	 * pid must be non-null, since toString is called on it. The value replaces the process
	 * instance id taken from the task at construction.
	 */
	public void setProcessInstanceId(Long pid) {
		pidHidden.setValue(pid.toString());
	}

	public List<DynamicFormRow> getListOfRows() {
		return listOfRows;
	}

	public Hidden getMyDocsHidden() {
		return myDocsHidden;
	}

	public Hidden getStateHidden() {
		return stateHidden;
	}

	/**
	 * Joins the uploads that have a non-empty document value, writing each one as
	 * id|*|name|*|title|*|label|#|, with the terminator also after the last entry. For example,
	 * upload 7 with a document and upload 8 without give "7|*|<name>|*|<title>|*|<label>|#|". A
	 * null list, or one with no chosen documents, gives "".
	 */
	public static String getMyDocumentHiddenPopulation(List<MyServiceFileUpload> listMyserviceFiles) {
		String ret = "";
		if (listMyserviceFiles != null) {
			for (MyServiceFileUpload myServiceFileUpload : listMyserviceFiles) {
				if (myServiceFileUpload.getMyDocument().getValue() != null && !"".equals(myServiceFileUpload.getMyDocument().getValue())) {
					ret += myServiceFileUpload.getId();
					ret += "|*|";
					ret += myServiceFileUpload.getName();
					ret += "|*|";
					ret += myServiceFileUpload.getTitle();
					ret += "|*|";
					ret += myServiceFileUpload.getLabel();
					ret += "|#|";
				}
			}
		}
		return ret;
	}

	public Hidden getActorHidden() {
		return actorHidden;
	}

	public Hidden getPortalUserIdHidden() {
		return portalUserIdHidden;
	}

	public Hidden getExternalUserEmailHidden() {
		return externalUserEmailHidden;
	}

	public Hidden getExternalUserPhoneHidden() {
		return externalUserPhoneHidden;
	}

	public Hidden getExternalUserIcNumHidden() {
		return externalUserIdentityCardHidden;
	}

	public Button getPdfExport() {
		return pdfExport;
	}

}
