package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.Date;
import java.util.List;

public class FormData {

	private String taskName;
	private Date submissionDate;
	private String actor;
	private String formId;
	private List<VariableItem> formValues;
	private List<VariableItemNamedCollection> dictionaries;
	private String formType;
	private List<VariableItemNamedCollectionList> formTables;
	private List<VariableItemNamedCollectionList> tables;
	private List<VariableItem> formIdLocalizations;

	/**
	 * @return the taskName
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * @param taskName
	 *            the taskName to set
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * @return the submissionDate
	 */
	public Date getSubmissionDate() {
		return submissionDate;
	}

	/**
	 * @param submissionDate
	 *            the submissionDate to set
	 */
	public void setSubmissionDate(Date submissionDate) {
		this.submissionDate = submissionDate;
	}

	/**
	 * @return the actor
	 */
	public String getActor() {
		return actor;
	}

	/**
	 * @param actor
	 *            the actor to set
	 */
	public void setActor(String actor) {
		this.actor = actor;
	}

	/**
	 * @return the formValues
	 */
	public List<VariableItem> getFormValues() {
		return formValues;
	}

	/**
	 * @param formValues
	 *            the formValues to set
	 */
	public void setFormValues(List<VariableItem> formValues) {
		this.formValues = formValues;
	}

	/**
	 * @return the formType
	 */
	public String getFormType() {
		return formType;
	}

	/**
	 * @param formType
	 *            the formType to set
	 */
	public void setFormType(String formType) {
		this.formType = formType;
	}

	/**
	 * @return the formTables
	 */
	public List<VariableItemNamedCollectionList> getFormTables() {
		return formTables;
	}

	/**
	 * @param formTables
	 *            the formTables to set
	 */
	public void setFormTables(List<VariableItemNamedCollectionList> formTables) {
		this.formTables = formTables;
	}

	/**
	 * @return the tables
	 */
	public List<VariableItemNamedCollectionList> getTables() {
		return tables;
	}

	/**
	 * @param tables
	 *            the tables to set
	 */
	public void setTables(List<VariableItemNamedCollectionList> tables) {
		this.tables = tables;
	}

	/**
	 * @return the formId
	 */
	public String getFormId() {
		return formId;
	}

	/**
	 * @param formId
	 *            the formId to set
	 */
	public void setFormId(String formId) {
		this.formId = formId;
	}

	/**
	 * @return the dictionaries
	 */
	public List<VariableItemNamedCollection> getDictionaries() {
		return dictionaries;
	}

	/**
	 * @param dictionaries
	 *            the dictionaries to set
	 */
	public void setDictionaries(List<VariableItemNamedCollection> dictionaries) {
		this.dictionaries = dictionaries;
	}

	/**
	 * @return the formIdLocalizations
	 */
	public List<VariableItem> getFormIdLocalizations() {
		return formIdLocalizations;
	}

	/**
	 * @param formIdLocalizations the formIdLocalizations to set
	 */
	public void setFormIdLocalizations(List<VariableItem> formIdLocalizations) {
		this.formIdLocalizations = formIdLocalizations;
	}

}
