/*
 * Carries one page of process instances together with the PagingInfo that says which page it is
 * and how it is ordered.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

import org.lanrovo.spagictasklist.commons.shared.ProcessInstance;

/**
 * One page of process instances with its paging info.
 */
public class ProcessInstanceList {
	private List<ProcessInstance> processInstances;
	private PagingInfo pageInfo;

	public ProcessInstanceList() {
	}

	public List<ProcessInstance> getProcessInstances() {
		return processInstances;
	}

	public void setProcessInstances(List<ProcessInstance> processInstances) {
		this.processInstances = processInstances;
	}

	public PagingInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PagingInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
