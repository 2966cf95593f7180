/*
 * Stand-in for the workflow engine's form page (the engine itself is not to be had); it is only
 * read by the client from the XStream XML, which shows a form of pages as a wizard.
 */
package org.eclipse.ebpm.metadata;

import java.util.List;

public class PageField extends Field {
	private List<Field> fields;
}
