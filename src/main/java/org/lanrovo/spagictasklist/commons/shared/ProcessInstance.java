/*
 * Holds one process instance for display, as a mutable bean with a no-argument constructor and
 * plain getters and setters that check nothing. The fields are independent of one another, so
 * keeping them consistent is the job of whoever fills them.
 */
package org.lanrovo.spagictasklist.commons.shared;

import java.util.Date;

/**
 * A process instance as the requests list shows it.
 */
public class ProcessInstance {
	/**
	 * A primitive, so a fresh instance reads 0 until it is set, while processId below is boxed and
	 * stays null.
	 */
	private long processInstanceId;
	private Long processId;
	private String name;
	private String processName;
	private Date start;
	private Date end;
	/**
	 * A bare int code with no range enforced here; it defaults to 0.
	 */
	private int state;
	private String startedBy;
	private String trackId;
	private String status;
	private String paymentInfo;
	private String configuration;
	private Date communicationPendingFrom;
	/**
	 * Links the instance to one task, which may be null; the Task keeps its own process ids, and
	 * nothing here keeps the two in step.
	 */
	private Task task;
	/**
	 * The flag and its message below are set separately, so a true flag may come with a null
	 * message.
	 */
	private boolean askedForCanc;
	private String askedForCancMsg;

	public ProcessInstance() {
	}

	public long getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public Long getProcessId() {
		return processId;
	}

	public void setProcessId(Long processId) {
		this.processId = processId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStartedBy() {
		return startedBy;
	}

	public void setStartedBy(String startedBy) {
		this.startedBy = startedBy;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(String paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public Date getCommunicationPendingFrom() {
		return communicationPendingFrom;
	}

	public void setCommunicationPendingFrom(Date communicationPendingFrom) {
		this.communicationPendingFrom = communicationPendingFrom;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public boolean isAskedForCanc() {
		return askedForCanc;
	}

	public void setAskedForCanc(boolean askedForCanc) {
		this.askedForCanc = askedForCanc;
	}

	public String getAskedForCancMsg() {
		return askedForCancMsg;
	}

	public void setAskedForCancMsg(String askedForCancMsg) {
		this.askedForCancMsg = askedForCancMsg;
	}
}
