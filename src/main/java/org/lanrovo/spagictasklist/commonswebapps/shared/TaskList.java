/*
 * Carries one page of tasks with the PagingInfo for that page.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

import org.lanrovo.spagictasklist.commons.shared.Task;

/**
 * One page of tasks with its paging info.
 */
public class TaskList {
	private List<Task> tasks;
	private PagingInfo pageInfo;

	public TaskList() {
	}

	public List<Task> getTasks() {
		return tasks;
	}

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	public PagingInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PagingInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
