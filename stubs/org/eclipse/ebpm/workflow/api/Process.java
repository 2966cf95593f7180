/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): a process
 * definition read from processes.xml, with its properties, configurations and tasks.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.ArrayList;
import java.util.List;

public class Process {
	private final long processId;
	private final String name;
	final List<Variable> properties = new ArrayList<Variable>();
	final List<String> configurations = new ArrayList<String>();
	final List<Task> tasks = new ArrayList<Task>();

	Process(long processId, String name) {
		this.processId = processId;
		this.name = name;
	}

	public long getProcessId() {
		return processId;
	}

	public String getName() {
		return name;
	}

	/** The task of that name for the configuration, else the one without a configuration. */
	Task task(String taskName, String configuration) {
		Task plain = null;
		for (Task t : tasks) {
			if (t.getTaskName().equals(taskName)) {
				if (configuration != null && configuration.equals(t.configuration)) {
					return t;
				}
				if (t.configuration == null) {
					plain = t;
				}
			}
		}
		return plain;
	}

	Task startTask(String configuration) {
		for (Task t : tasks) {
			if (t.start) {
				return task(t.getTaskName(), configuration);
			}
		}
		return null;
	}
}
