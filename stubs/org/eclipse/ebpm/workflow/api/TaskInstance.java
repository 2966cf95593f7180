/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): one human
 * task of a process instance. Status 1 ready, 4 started by an actor, 2 completed, 3 cancelled.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.Date;

public class TaskInstance {
	private final long taskInstanceId;
	final Task task;
	final ProcessInstance instance;
	private final Date creationDate = new Date();
	private final Date expirationDate;
	int status = 1;
	String assignedTo;

	TaskInstance(long taskInstanceId, Task task, ProcessInstance instance) {
		this.taskInstanceId = taskInstanceId;
		this.task = task;
		this.instance = instance;
		this.expirationDate = new Date(creationDate.getTime() + task.dueDays * 24L * 3600 * 1000);
	}

	public long getTaskInstanceId() {
		return taskInstanceId;
	}

	public long getTaskId() {
		return task.getTaskId();
	}

	public String getTaskName() {
		return task.getTaskName();
	}

	public long getProcessId() {
		return instance.getProcess().getProcessId();
	}

	public String getProcessName() {
		return instance.getProcess().getName();
	}

	public long getProcessInstanceId() {
		return instance.getProcessInstanceId();
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getProcessCreationDate() {
		return instance.getStart();
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public int getStatus() {
		return status;
	}

	public String getAssignedTo() {
		return assignedTo;
	}
}
