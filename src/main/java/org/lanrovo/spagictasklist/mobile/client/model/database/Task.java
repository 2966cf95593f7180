/*
 * Holds one locally stored task with its form, as plain strings, for the mobile client's database
 * layer. Every field is a String, ids and dates included, and no parsing or checks happen here, so
 * a new Task has all fields null and callers must set what they need.
 */
package org.lanrovo.spagictasklist.mobile.client.model.database;

/**
 * A task kept in the local database, with its form: the columns of the Task and TaskValue tables.
 */
public class Task {
	/**
	 * Kept beside id with no link enforced between the two; both are set independently.
	 */
	private String instanceId;
	private String id;
	private String name;
	private String idProcessInstance;
	private String idProcess;
	private String status;
	/**
	 * Set apart from status; changing one never changes the other.
	 */
	private String internalStatus;
	/**
	 * Dates are text as given; comparing them as strings orders them by date only if their format
	 * sorts that way.
	 */
	private String creationDate;
	private String expireDate;
	/**
	 * The form's data travels as one string; reading its content is left to the code that fills
	 * and uses it.
	 */
	private String formData;
	private String processName;
	private String formTitle;
	private String formType;

	public Task() {
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdProcessInstance() {
		return idProcessInstance;
	}

	public void setIdProcessInstance(String idProcessInstance) {
		this.idProcessInstance = idProcessInstance;
	}

	public String getIdProcess() {
		return idProcess;
	}

	public void setIdProcess(String idProcess) {
		this.idProcess = idProcess;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInternalStatus() {
		return internalStatus;
	}

	public void setInternalStatus(String internalStatus) {
		this.internalStatus = internalStatus;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getFormData() {
		return formData;
	}

	public void setFormData(String formData) {
		this.formData = formData;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getFormTitle() {
		return formTitle;
	}

	public void setFormTitle(String formTitle) {
		this.formTitle = formTitle;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}
}
