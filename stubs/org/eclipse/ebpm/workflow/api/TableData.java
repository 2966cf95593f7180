/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): the rows of one table of a submitted form, each a map of cells by column.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class TableData {
	private final Map<String, Map<String, String>> rowsData = new LinkedHashMap<String, Map<String, String>>();

	public void addRow(String rowId, Map<String, String> cells) {
		rowsData.put(rowId, cells);
	}

	public Map<String, Map<String, String>> getRowsData() {
		return rowsData;
	}
}
