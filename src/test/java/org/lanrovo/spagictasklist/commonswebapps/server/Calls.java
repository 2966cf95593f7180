/*
 * Turns asynchronous RequestFactory calls into direct return values for the server tests.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;

import com.google.web.bindery.requestfactory.shared.Receiver;
import com.google.web.bindery.requestfactory.shared.Request;
import com.google.web.bindery.requestfactory.shared.ServerFailure;

/** Fires a RequestFactory request and answers its result, or throws the server's failure. */
public class Calls {

	/** The process instance the user started last. */
	public static ProcessInstanceProxy latestInstance(String actor) throws Exception {
		// Lists the actor's instances and takes the last element; an empty list makes get(-1)
		// throw IndexOutOfBoundsException.
		List<ProcessInstanceProxy> mine = fire(TestServer.requestFactory(actor).getTaskListRequest().getProcessInstancesByActor(actor, null, false))
				.getProcessInstances();
		return mine.get(mine.size() - 1);
	}

	public static <T> T fire(Request<T> request) {
		// An array, because the anonymous Receiver cannot assign a captured local: slot 0 holds
		// the response, slot 1 the failure message.
		Object[] result = new Object[2];
		request.fire(new Receiver<T>() {
			public void onSuccess(T response) {
				result[0] = response;
			}

			public void onFailure(ServerFailure error) {
				result[1] = error.getMessage();
			}
		});
		// The slots are read as soon as fire returns, so this works only when the receiver runs
		// during fire; if neither callback ran, the result is null.
		if (result[1] != null) {
			throw new IllegalStateException((String) result[1]);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
