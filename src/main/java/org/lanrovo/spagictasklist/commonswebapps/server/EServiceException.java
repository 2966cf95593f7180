package org.lanrovo.spagictasklist.commonswebapps.server;

/**
 * A failure of a service call whose message is meant for the user.
 */
public class EServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public EServiceException(String message) {
		super(message);
	}
}
