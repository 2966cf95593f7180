package org.lanrovo.spagictasklist.commons.client.util;

/**
 * An item was popped from an ObservableStack; the handlers read the new top from the stack.
 */
public class ObservableStackPopEvent<T> {

	public interface ObservableStackPopHandler<T> {
		void itemPoped(ObservableStackPopEvent<T> e);
	}
}
