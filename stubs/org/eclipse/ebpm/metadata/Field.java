/*
 * Stand-in for the workflow engine's form field (the engine itself is not to be had). Its field
 * names and order are those the client reads from the XStream XML; only the called getters exist.
 */
package org.eclipse.ebpm.metadata;

import java.util.List;

public class Field {
	private String id;
	private String name;
	private String type;
	private boolean mandatory;
	private String defaultValue;
	private Boolean editable;
	private String validator;
	private boolean primaryField;
	private Boolean renderLabel;
	private int precision;
	private int length;
	private String renderAs;
	private boolean bold;
	private boolean italic;
	private boolean underlined;
	private String align;
	private String dateFormat;
	private boolean timeField;
	private List<ComboItem> items;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public String getValidator() {
		return validator;
	}

	public int getPrecision() {
		return precision;
	}

	public int getLength() {
		return length;
	}

	public String getDateFormat() {
		return dateFormat;
	}
}
