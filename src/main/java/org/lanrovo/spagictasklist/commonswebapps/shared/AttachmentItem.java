package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * Describes one attachment of a process instance: an upload (type null) or a document
 * of the library (type "liferay"), with its descriptions per locale.
 */
public class AttachmentItem {
	private String id;
	private String displayName;
	private String description;
	private String type;
	private List<VariableItem> localizedDescriptions;

	public AttachmentItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<VariableItem> getLocalizedDescriptions() {
		return localizedDescriptions;
	}

	public void setLocalizedDescriptions(List<VariableItem> localizedDescriptions) {
		this.localizedDescriptions = localizedDescriptions;
	}
}
