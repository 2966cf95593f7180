/*
 * Carries the item of one push to the stack's push handlers.
 */
package org.lanrovo.spagictasklist.commons.client.util;

/**
 * An item was pushed on an ObservableStack.
 */
public class ObservableStackPushEvent<T> {

	public interface ObservableStackPushHandler<T> {
		void itemPushed(ObservableStackPushEvent<T> e);
	}

	/**
	 * The item as pushed, fixed when the event is built.
	 */
	private final T itemPushed;

	public ObservableStackPushEvent(T itemPushed) {
		this.itemPushed = itemPushed;
	}

	public T getItemPushed() {
		return itemPushed;
	}
}
