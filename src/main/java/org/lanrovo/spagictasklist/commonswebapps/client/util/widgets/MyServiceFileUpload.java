package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;

/**
 * Custom file upload permitting also to use digital Document  
 *
 */
public class MyServiceFileUpload extends VerticalPanel {

	/** * Messages * */
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	/** * The file Upload * */
	private FileUpload fileUpload = new FileUpload();
	
	/** * The text box for digital Documents * */
	private TextBox myDocument = new TextBox();
	
	/** * The user field * */
	private String id = "";
	/** * The user field * */
	private String title = "";
	/** * The user field * */
	private String name = "";
	/** * The label * */
	String label = "";

	/**
	 * The button for browse digital documents
	 */
	private Button myDocumentBrowse = new Button(MESSAGES.browseMyDocuments());
	
	/**
	 * A horizontal panel with the digital document text box and its browse button
	 */
	private final HorizontalPanel myDocHorp = new HorizontalPanel();
	
	/**
	 * Hidden holding the file description
	 */
	private Hidden myFileDescriptionHidden = new Hidden();
	
	/**
	 * Choice between local file system and my documents 
	 */
	private final RadioButton radioButtonFile = new RadioButton("", MESSAGES.fileFromlocalFS());
	/**
	 * The two radios are kept in opposite states by the handlers below, not by their group name.
	 */
	private final RadioButton radioButtonMyDoc = new RadioButton("", MESSAGES.fileFromMyDocs());
	
	/**
	 * Constructor
	 * @param addChoice if true, it adds the choice between file and digital document
	 * @param valueAlreadySubmitted 
	 * @param label 
	 * @param width 
	 */
	public MyServiceFileUpload(boolean addChoice,String valueAlreadySubmitted,String label,String width) {
		super();
		this.label=label;
		if (addChoice) {
			myDocument.setReadOnly(true);
			myDocument.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					// The document box is read-only, and a click on it acts as a click on the
					// browse button.
					myDocumentBrowse.click();
				}
			});
			HorizontalPanel radioHorp = new HorizontalPanel();
			radioHorp.add(radioButtonFile);
			radioHorp.add(radioButtonMyDoc);
			fileUpload.setStyleName("formField");
			if (width!=null) fileUpload.setWidth(width);
			myDocHorp.add(myDocument);
			myDocument.setStyleName("simpleFormField");
			myDocHorp.add(myDocumentBrowse);
			if (width!=null) myDocHorp.setWidth(width);
			fileUpload.setVisible(true);
			// Starts in local-file mode: the file input is shown and the document panel is hidden.
			myDocHorp.setVisible(false);
            radioButtonFile.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
                   public void onValueChange(ValueChangeEvent<Boolean> event) {
                                // setValue without firing events mirrors the other radio without
                                // calling back into this handler.
                                radioButtonMyDoc.setValue(!event.getValue());
                                fileUpload.setVisible(event.getValue());
                                manageRadioChange();
                   }
            });
            radioButtonMyDoc.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
                   public void onValueChange(ValueChangeEvent<Boolean> event) {
                                radioButtonFile.setValue(!event.getValue());
                                fileUpload.setVisible(!event.getValue());
                                manageRadioChange();
                   }
            });
			// This does not fire the handlers, which is why the initial visibility was set above.
			radioButtonFile.setValue(true);
			
			// If a value was already submitted, only that value and a clear button are shown.
			// Clearing removes them and adds the normal choice controls.
			if (valueAlreadySubmitted!=null && !"".equals(valueAlreadySubmitted))
			{
				//We have a value already submitted
				HorizontalPanel alreadySubmittedHorPanel = new HorizontalPanel();
				TextBox txtAlreadySubmitted = new TextBox();
				txtAlreadySubmitted.setValue(valueAlreadySubmitted);
				txtAlreadySubmitted.setReadOnly(true);
				txtAlreadySubmitted.setStyleName("simpleFormFieldReadonly");
				Button btn = new Button("<img src='" + GWT.getModuleBaseURL() + "../images/clear.png'></img>");
				btn.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						MyServiceFileUpload.this.clear();
						// The description hidden field is added only when a label was given.
						if (label!=null) { add(myFileDescriptionHidden); }
						add(radioHorp);
						add(fileUpload);
						add(myDocHorp);
					}
				});
				alreadySubmittedHorPanel.add(txtAlreadySubmitted);
				alreadySubmittedHorPanel.add(btn);
				add(alreadySubmittedHorPanel);
			} else {
				if (this.label!=null) { add(myFileDescriptionHidden); }
				add(radioHorp);
				add(fileUpload);
				add(myDocHorp);
			}
		} else {
			// Without the choice, only the plain file input is added. The radios and the document
			// panel are never shown.
			add(fileUpload);
		}
	}
	
	/**
	 * Return the file upload
	 * @return fileUpload
	 */
	public FileUpload getFileUpload() {
		return fileUpload;
	}

	/**
	 * Return the text box for digital document
	 * @return text box
	 */
	public TextBox getMyDocument() {
		return myDocument;
	}

	/**
	 * Return the button for browse digital document, declared as a normal button
	 * @return 
	 */
	public Button getMyDocumentBrowseButton() {
		return myDocumentBrowse;
	}
	
	//Getters and setters
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		//Set the name of the hidden as FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_ + name
		myFileDescriptionHidden.setName("FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_" + name);
		myFileDescriptionHidden.setValue(label);
		// Only the visible control gets the name and the other gets "", so a submit carries one
		// file under that name.
		if (fileUpload.isVisible()) {
			fileUpload.setName(name);
			myDocument.setName("");
		} else {
			fileUpload.setName("");
			myDocument.setName(name);
		}
	}
	
	/**
	 * Manage the radio change, swapping the name of myDoc and 
	 * file upload (to enable the submit only on one file)
	 */
	private void manageRadioChange () {
		// Switching to documents replaces the file input with an empty one, which also drops a
		// picked file. The new input is appended at the end of the panel.
		if (!fileUpload.isVisible()) {
			String name = fileUpload.getName();
			remove(fileUpload);
			fileUpload = new FileUpload();
			fileUpload.setVisible(false);
			fileUpload.setStyleName("formField");
			
			//Replace the file upload with a new, empty one and move its name to myDocument
			fileUpload.setName("");
			myDocument.setName(name);
			
			add(fileUpload);
		}
		myDocHorp.setVisible(!fileUpload.isVisible());
		if (!myDocHorp.isVisible()) {
			myDocument.setValue(null);
			// Here name is the field, not the local above. Returning to file mode clears the
			// document value and hands the name back to the file input.
			fileUpload.setName(name);
			myDocument.setName("");
		}
	}
	
	public String getLabel() {
		return label;
	}

	public void reset() {
		radioButtonFile.setValue(true);
		radioButtonMyDoc.setValue(false);
		fileUpload.setVisible(true);
		// Names are set while the file input is visible, so it receives the name before the panels
		// are updated.
		setName(name);
		manageRadioChange();
	}
	
	/**
	 * Return the values
	 * @return myDocument or fileUpload value
	 */
	public String getStringValue() {
		// A picked local file takes precedence over the document box value.
		return 	(getFileUpload().getFilename()!=null && !"".equals(getFileUpload().getFilename()))?
				getFileUpload().getFilename() : getMyDocument().getValue();
	}
}
