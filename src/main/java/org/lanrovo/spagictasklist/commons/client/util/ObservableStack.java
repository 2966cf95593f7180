/*
 * Keeps items in a list whose end is the top, and after each push or pop calls every handler of
 * that kind, in the order they were added. Handlers run after the list has changed, so a pop
 * handler that calls peek sees the new top.
 */
package org.lanrovo.spagictasklist.commons.client.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack that tells its handlers of every push and pop.
 */
public class ObservableStack<T> {

	private final List<T> items = new ArrayList<T>();
	private final List<ObservableStackPushEvent.ObservableStackPushHandler<T>> pushHandlers = new ArrayList<ObservableStackPushEvent.ObservableStackPushHandler<T>>();
	private final List<ObservableStackPopEvent.ObservableStackPopHandler<T>> popHandlers = new ArrayList<ObservableStackPopEvent.ObservableStackPopHandler<T>>();

	/**
	 * Each push handler gets its own event, which carries the pushed item.
	 */
	public void push(T item) {
		items.add(item);
		for (ObservableStackPushEvent.ObservableStackPushHandler<T> h : pushHandlers) {
			h.itemPushed(new ObservableStackPushEvent<T>(item));
		}
	}

	public T pop() {
		// On an empty stack, index -1 makes remove throw before any handler runs; peek fails the
		// same way.
		T item = items.remove(items.size() - 1);
		for (ObservableStackPopEvent.ObservableStackPopHandler<T> h : popHandlers) {
			// The pop event carries nothing, so a handler must read the stack itself to learn the
			// new top.
			h.itemPoped(new ObservableStackPopEvent<T>());
		}
		return item;
	}

	public T peek() {
		return items.get(items.size() - 1);
	}

	public int size() {
		return items.size();
	}

	public void addHandler(ObservableStackPushEvent.ObservableStackPushHandler<T> handler) {
		pushHandlers.add(handler);
	}

	public void addHandler(ObservableStackPopEvent.ObservableStackPopHandler<T> handler) {
		popHandlers.add(handler);
	}
}
