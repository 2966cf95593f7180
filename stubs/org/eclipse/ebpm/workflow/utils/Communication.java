/*
 * Stand-in for the workflow engine's utilities (the engine itself is not to be had): one dated
 * message of a process instance.
 */
package org.eclipse.ebpm.workflow.utils;

import java.util.Date;

public class Communication {
	private Date date;
	private String text;

	public Communication() {
	}

	public Communication(Date date, String text) {
		this.date = date;
		this.text = text;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
