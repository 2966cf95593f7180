/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): a human
 * task definition with its form, its candidates and the task that follows it.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ebpm.metadata.SchemaDefinition;

public class Task {
	private final long taskId;
	private final String taskName;
	private final String processName;
	final int formType;
	final SchemaDefinition schemaDefinition;
	boolean start;
	String configuration;
	String draftTaskName;
	String next;
	final Map<String, String> nextByChoice = new HashMap<String, String>();
	final List<String> actors = new ArrayList<String>();
	final List<String> roles = new ArrayList<String>();
	int dueDays;

	Task(long taskId, String taskName, String processName, int formType, SchemaDefinition schemaDefinition) {
		this.taskId = taskId;
		this.taskName = taskName;
		this.processName = processName;
		this.formType = formType;
		this.schemaDefinition = schemaDefinition;
	}

	public long getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getProcessName() {
		return processName;
	}

	public int getFormType() {
		return formType;
	}

	public SchemaDefinition getSchemaDefinition() {
		return schemaDefinition;
	}
}
