package org.lanrovo.spagictasklist.commonswebapps.shared;

/**
 * Result of a call that may carry warnings and a data string.
 */
public class MyResult {
	private String warnings;
	private String data;

	public MyResult() {
	}

	public String getWarnings() {
		return warnings;
	}

	public void setWarnings(String warnings) {
		this.warnings = warnings;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
