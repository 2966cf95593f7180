/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): the order of a query: "dueDate" or "processInstance.start", ascending or descending.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.Comparator;
import java.util.Date;

public class OrderBy {
	private final String column;
	private final boolean ascending;

	private OrderBy(String column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public static OrderBy asc(String column) {
		return new OrderBy(column, true);
	}

	public static OrderBy desc(String column) {
		return new OrderBy(column, false);
	}

	Comparator<TaskInstance> comparator() {
		Comparator<TaskInstance> c = Comparator.comparing((TaskInstance t) -> "dueDate".equals(column) ? t.getExpirationDate() : t.getProcessCreationDate(),
				Comparator.nullsLast(Comparator.<Date>naturalOrder()));
		return ascending ? c : c.reversed();
	}
}
