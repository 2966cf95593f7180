/*
 * Pairs a process definition's id and name with its property list and the form of its start task.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * A process definition with its properties and its start task.
 */
public class ProcessDetail {
	/**
	 * A primitive long, so an unset id reads as 0 rather than null, unlike the other fields.
	 */
	private long processId;
	private String name;
	private List<VariableItem> processProperties;
	/**
	 * Stays null until set; code reading a detail cannot assume a start task is present.
	 */
	private TaskFormDetail startTaskDetail;

	public ProcessDetail() {
	}

	public long getProcessId() {
		return processId;
	}

	public void setProcessId(long processId) {
		this.processId = processId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<VariableItem> getProcessProperties() {
		return processProperties;
	}

	public void setProcessProperties(List<VariableItem> processProperties) {
		this.processProperties = processProperties;
	}

	public TaskFormDetail getStartTaskDetail() {
		return startTaskDetail;
	}

	public void setStartTaskDetail(TaskFormDetail startTaskDetail) {
		this.startTaskDetail = startTaskDetail;
	}
}
