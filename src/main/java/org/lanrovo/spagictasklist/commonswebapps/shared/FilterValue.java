/*
 * Carries one filter value that may be a date, a number or a string, each in its own field.
 * Nothing here limits how many of these are set, and any field not set stays null.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.Date;

public class FilterValue {

	private static final long serialVersionUID = 1L;

	private Date dateValue;
	private Long numberValue;
	private String stringValue;

	public FilterValue() {
	}

	public Date getDateValue() {
		return dateValue;
	}

	public Long getNumberValue() {
		return numberValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	public void setNumberValue(Long numberValue) {
		this.numberValue = numberValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

}
