/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): one submission of a task's form.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.Date;
import java.util.Map;

public class FormData {
	private String formId;
	private String actor;
	private Date submissionDate;
	private String taskName;
	private int formType;
	private Map<String, String> formValues;
	private Map<String, TableData> tableDataValues;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public Date getSubmissionDate() {
		return submissionDate;
	}

	public void setSubmissionDate(Date submissionDate) {
		this.submissionDate = submissionDate;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getFormType() {
		return formType;
	}

	void setFormType(int formType) {
		this.formType = formType;
	}

	public Map<String, String> getFormValues() {
		return formValues;
	}

	public void setFormValues(Map<String, String> formValues) {
		this.formValues = formValues;
	}

	public Map<String, TableData> getTableDataValues() {
		return tableDataValues;
	}

	public void setTableDataValues(Map<String, TableData> tableDataValues) {
		this.tableDataValues = tableDataValues;
	}
}
