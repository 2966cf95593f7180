/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): the failure of an engine call; unchecked, as its callers declare none.
 */
package org.eclipse.ebpm.workflow.api;

public class SpagicWorkflowException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SpagicWorkflowException(String message) {
		super(message);
	}
}
