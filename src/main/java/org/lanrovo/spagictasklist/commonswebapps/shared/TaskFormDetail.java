/*
 * Groups what the client needs to show one task's form: the form data, the task, default values,
 * and attachment names and details. It is a plain bean whose accessors store and return references
 * as given, each null until set. TaskFormDetailProxy exposes it to RequestFactory, with a setter
 * only for attachmentsInfo.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

import org.lanrovo.spagictasklist.commons.shared.Task;

public class TaskFormDetail {
	private FormData taskFormVariable;
	private StringList attachmentNames;
	private List<VariableItem> defaultValues;
	private Task task;
	private List<AttachmentItem> attachmentsInfo;
	
	public FormData getTaskFormVariable() {
		return taskFormVariable;
	}

	public void setTaskFormVariable(FormData taskFormVariable) {
		this.taskFormVariable = taskFormVariable;
	}
	
	public StringList getAttachmentNames() {
		return attachmentNames;
	}

	public void setAttachmentNames(StringList attachmentNames) {
		this.attachmentNames = attachmentNames;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public List<VariableItem> getDefaultValues() {
		return defaultValues;
	}

	public void setDefaultValues(List<VariableItem> defaultValues) {
		this.defaultValues = defaultValues;
	}

	public List<AttachmentItem> getAttachmentsInfo() {
		return attachmentsInfo;
	}

	public void setAttachmentsInfo(List<AttachmentItem> attachmentsInfo) {
		this.attachmentsInfo = attachmentsInfo;
	}
}
