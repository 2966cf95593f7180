package org.lanrovo.spagictasklist.commonswebapps.client.util;

import com.google.gwt.user.client.Timer;

import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;

/**
 * Counts the server session's idle time from the last call; when it runs out the page is reloaded,
 * so the user starts again with a new session.
 */
public class SessionTimeOutChecker {

	private static Timer timer;

	public static void resetTimer() {
		if (timer == null) {
			timer = new Timer() {
				public void run() {
					com.google.gwt.user.client.Window.Location.reload();
				}
			};
		}
		timer.schedule(GenericUtil.SESSION_TIME_OUT * 1000);
	}
}
