/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): one page of task instances, the variables of each, and the count of all matches.
 */
package org.eclipse.ebpm.workflow.api;

public class TaskInstanceResponse {
	private final TaskInstance[] taskInstances;
	private final Variable[][] variableInstances;
	private final long count;

	TaskInstanceResponse(TaskInstance[] taskInstances, Variable[][] variableInstances, long count) {
		this.taskInstances = taskInstances;
		this.variableInstances = variableInstances;
		this.count = count;
	}

	public TaskInstance[] getTaskInstances() {
		return taskInstances;
	}

	public Variable[][] getVariableInstances() {
		return variableInstances;
	}

	public long getCount() {
		return count;
	}
}
