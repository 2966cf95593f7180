package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.user.client.ui.Button;

/**
 * A button of a dynamic form, as its schema describes it: its id, label, action, the status it
 * gives the process (which becomes CHOICE) and its icon, with the widget made for it.
 */
public class DynamicFormButton {

	public enum DynamicFormButtonType {
		SAVE, SAVE_AND_COMPLETE, CANCEL
	}

	private final String name;
	private final String label;
	private final DynamicFormButtonType type;
	private final String status;
	private final String image;
	private Button button;

	public DynamicFormButton(String name, String label, DynamicFormButtonType type, String status, String image) {
		this.name = name;
		this.label = label;
		this.type = type;
		this.status = status;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public DynamicFormButtonType getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getImage() {
		return image;
	}

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}
}
