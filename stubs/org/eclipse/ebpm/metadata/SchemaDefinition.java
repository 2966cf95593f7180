/*
 * Stand-in for the workflow engine's form schema (the engine itself is not to be had). Its field
 * names and order are those the client reads from the XStream XML; only the called getters exist.
 */
package org.eclipse.ebpm.metadata;

import java.util.List;

public class SchemaDefinition {
	private String id;
	private String formTitle;
	private boolean saveFormData;
	private String pdfTemplate;
	private List<Field> fields;
	private List<Button> buttons;

	public String getId() {
		return id;
	}

	public String getFormTitle() {
		return formTitle;
	}

	public boolean isSaveFormData() {
		return saveFormData;
	}

	public String getPdfTemplate() {
		return pdfTemplate;
	}

	public List<Field> getFields() {
		return fields;
	}
}
