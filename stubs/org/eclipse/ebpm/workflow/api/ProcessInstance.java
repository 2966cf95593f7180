/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): a running
 * or ended process instance with its variables, form submissions and attachments.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessInstance {
	private final long processInstanceId;
	private final Process process;
	private final Date start = new Date();
	private final String startedBy;
	Date end;
	int state;
	final Map<String, String> variables = new LinkedHashMap<String, String>();
	final List<FormData> formData = new ArrayList<FormData>();
	final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();

	ProcessInstance(long processInstanceId, Process process, String startedBy) {
		this.processInstanceId = processInstanceId;
		this.process = process;
		this.startedBy = startedBy;
	}

	public long getProcessInstanceId() {
		return processInstanceId;
	}

	public Process getProcess() {
		return process;
	}

	public String getName() {
		return process.getName();
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}

	/** 0 while running, 1 once ended, 2 once aborted. */
	public int getState() {
		return state;
	}

	public String getStartedBy() {
		return startedBy;
	}
}
