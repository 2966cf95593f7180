/*
 * Stand-in for the workflow engine's combo entry of a form field (the engine itself is not to be
 * had); it is only read by the client from the XStream XML.
 */
package org.eclipse.ebpm.metadata;

public class ComboItem {
	private String value;
	private String label;
	private String primaryValue;
}
