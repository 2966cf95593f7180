/*
 * Stand-in for the workflow engine's table field of a form (the engine itself is not to be had);
 * it is only read by the client from the XStream XML: static rows, or rows the user adds.
 */
package org.eclipse.ebpm.metadata;

import java.util.List;

public class TableField extends Field {
	private String tableType;
	private String tableName;
	private boolean numberOfRowIdentifiedByField;
	private String fldForRowNumber;
	private List<Field> columns;
	private List<String> rows;
}
