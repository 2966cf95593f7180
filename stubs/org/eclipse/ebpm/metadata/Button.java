/*
 * Stand-in for the workflow engine's form button (the engine itself is not to be had); it is only
 * read by the client from the XStream XML. The status becomes the CHOICE variable.
 */
package org.eclipse.ebpm.metadata;

public class Button {
	private String id;
	private String name;
	private String action;
	private String status;
}
