/*
 * Builds a multipart POST form that uploads a file, with a free-text description, to the
 * attachment upload servlet next to the module base URL. Hidden fields carry the process instance
 * id, the process name and the current actor, and one more hidden field packs the details of a
 * document chosen in the upload field. setFormData must be called before submitting so that the
 * instance id and process name are filled in. reset clears both the form and the upload field's
 * document selection.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;

public class AttachmentUploadWidget extends FormPanel  {
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	private Long processInstanceId = null;
	private Hidden hiddenProcessInstaceId = null;
	private Hidden hiddenProcessName = null;
	private MyServiceFileUpload field = null;
	private Hidden myDocsHidden = null;
	private TextBox description = null;
	
	public AttachmentUploadWidget( ) {
		VerticalPanel container = new VerticalPanel();
		FlexTable flexTable = new FlexTable();
		HorizontalPanel containerFileSelection = new HorizontalPanel();
		containerFileSelection.addStyleName("formPanel");
		this.setEncoding(FormPanel.ENCODING_MULTIPART);
		this.setMethod(FormPanel.METHOD_POST);
		this.setAction(GWT.getModuleBaseURL() + "../attachmentUploadServlet");
		
		description = new TextBox();
		// The name set here is the form parameter the description is posted under.
		description.setName("FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_UPLOAD_FIELD");
		description.setStyleName("formField");
		description.setWidth("25em");
		Label label = new Label(MESSAGES.description());
		label.setStyleName("formLabel");
		Label labelFile = new Label(MESSAGES.file());
		labelFile.setStyleName("formLabel");
		flexTable.setWidget(0, 0, label);
		flexTable.setWidget(0, 1, description);
		
		field = new MyServiceFileUpload(true, null, null, "25em");
		field.setName("UPLOAD_FIELD");
		containerFileSelection.add(field);
		
		
		hiddenProcessInstaceId = new Hidden("processInstanceId", "");
		// The actor is read from the shared cache once, when the widget is built, not at submit
		// time.
		containerFileSelection.add(new Hidden("taskActorId", MyServiceCacheSingleton.INSTANCE.getActor()));
		containerFileSelection.add(hiddenProcessInstaceId);
		
		hiddenProcessName = new Hidden("processName", "");
		containerFileSelection.add(hiddenProcessName);
		
		myDocsHidden = new Hidden("processInstanceMyLiferayDocuments", "");
		containerFileSelection.add(myDocsHidden);
		
		final Button upload = new Button("<img src='" + GWT.getModuleBaseURL() + "../images/file_save.png'>" + MESSAGES.upload() + "</img>");
		upload.setStyleName("skip");
		upload.addClickHandler(new ClickHandler() {  
		      public void onClick(ClickEvent event) {   	
		    	// When the upload field holds a selected document, its id, name and title and the
		    	// description are joined with the |*| separator; for example, 7, report, Report
		    	// and notes give 7|*|report|*|Report|*|notes. Otherwise the hidden field is
		    	// emptied, so a value packed for an earlier upload is not posted again.
		    	if(field.getMyDocument().getValue() != null && !"".equals(field.getMyDocument().getValue())){
		    		//Proceso doc liferay
		  			//Sacamos el hidden con el valor: id, nombre, título y descripción
		  			String ret = "";
	  				ret+=field.getId();
	  				ret+="|*|";
	  				ret+=field.getName();
	  				ret+="|*|";
	  				ret+=field.getTitle();
	  				ret+="|*|";
	  				ret+=description.getText();
	  				myDocsHidden.setValue(ret);
		    	}else{
		    		myDocsHidden.setValue("");
		    	}
		    	// Submits the whole form, including the hidden value that was just set.
		    	AttachmentUploadWidget.this.submit();
		      }
		    });
		
		
		flexTable.setWidget(1, 0, labelFile);
		flexTable.setWidget(1, 1, containerFileSelection);
		container.add(flexTable);
		container.add(upload);
		this.add(container);

	}
	
	
	public Long getProcessInstanceId() {
		return processInstanceId;
	}
	
	/**
	 * processInstanceId must not be null, since toString is called on it; the form is reset only
	 * after the hidden values are set.
	 */
	public void setFormData(Long processInstanceId, String processId){
		this.processInstanceId = processInstanceId;
		hiddenProcessInstaceId.setValue(processInstanceId.toString());
		hiddenProcessName.setValue(processId);
		this.reset();
	}


	public MyServiceFileUpload getField() {
		return field;
	}

	public String getFieldValue() {
		return field.getStringValue();
	}
	@Override
	public void reset() {
		super.reset();
		// After the form-level reset, the upload field's document value is set to null and the
		// field is reset too, so the upload click handler then finds no selected document.
		field.getMyDocument().setValue(null);
		field.reset();
	}
}
