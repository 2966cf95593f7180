/*
 * Stand-in for the workflow engine's group of form fields (the engine itself is not to be had);
 * it is only read by the client from the XStream XML, which boxes the group's fields.
 */
package org.eclipse.ebpm.metadata;

import java.util.List;

public class GroupField extends Field {
	private List<Field> fields;
}
