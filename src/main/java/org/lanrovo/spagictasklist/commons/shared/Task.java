/*
 * Holds one task for the task lists as a mutable bean: every field is private with a plain getter
 * and setter, and no setter validates, converts or cross-checks its value. A new Task has every
 * String and Date null and every boolean false until it is filled.
 */
package org.lanrovo.spagictasklist.commons.shared;

import java.util.Date;

/**
 * A task instance as the lists show it. Built on the client too, so it stays translatable.
 */
public class Task {
	/**
	 * Both id and instanceId are kept as Strings exactly as given, unlike ProcessInstance, which
	 * stores its instance id as a long, so comparing the two needs an explicit conversion.
	 */
	private String id;
	private String instanceId;
	private String name;
	private String processId;
	private String processInstanceId;
	/**
	 * The form schema is stored as raw XML text; nothing here parses or checks it.
	 */
	private String schemaDefinitionXML;
	private String processName;
	/**
	 * The process status and the internal status are two unrelated strings, and setting one leaves
	 * the other unchanged.
	 */
	private String processStatus;
	private String processInternalStatus;
	private String taskStatus;
	private String formTitle;
	private String formType;
	private String trackId;
	private String configuration;
	/**
	 * The assignee and its description are set separately, so one can change without the other.
	 */
	private String assignedTo;
	private String assignedToDesc;
	private Date creationDate;
	/**
	 * Either date may be null.
	 */
	private Date expireDate;
	/**
	 * These four flags all start false, so a task read before it is filled looks unassignable,
	 * with no saved form data, no PDF template and no cancellation request.
	 */
	private boolean assignableToCurrentActor;
	private boolean saveFormData;
	private boolean hasPdfTemplate;
	private boolean askedForCanc;

	public Task() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getSchemaDefinitionXML() {
		return schemaDefinitionXML;
	}

	public void setSchemaDefinitionXML(String schemaDefinitionXML) {
		this.schemaDefinitionXML = schemaDefinitionXML;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public String getProcessInternalStatus() {
		return processInternalStatus;
	}

	public void setProcessInternalStatus(String processInternalStatus) {
		this.processInternalStatus = processInternalStatus;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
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

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public String getAssignedToDesc() {
		return assignedToDesc;
	}

	public void setAssignedToDesc(String assignedToDesc) {
		this.assignedToDesc = assignedToDesc;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public boolean isAssignableToCurrentActor() {
		return assignableToCurrentActor;
	}

	public void setAssignableToCurrentActor(boolean assignableToCurrentActor) {
		this.assignableToCurrentActor = assignableToCurrentActor;
	}

	public boolean isSaveFormData() {
		return saveFormData;
	}

	public void setSaveFormData(boolean saveFormData) {
		this.saveFormData = saveFormData;
	}

	/**
	 * The getter name repeats the "has" of the field, following the bean rule of "is" plus the
	 * field name.
	 */
	public boolean isHasPdfTemplate() {
		return hasPdfTemplate;
	}

	public void setHasPdfTemplate(boolean hasPdfTemplate) {
		this.hasPdfTemplate = hasPdfTemplate;
	}

	public boolean isAskedForCanc() {
		return askedForCanc;
	}

	public void setAskedForCanc(boolean askedForCanc) {
		this.askedForCanc = askedForCanc;
	}
}
