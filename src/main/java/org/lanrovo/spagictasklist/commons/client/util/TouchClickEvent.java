package org.lanrovo.spagictasklist.commons.client.util;

/**
 * A tap or click on a GenericTextTag.
 */
public class TouchClickEvent<T> {

	public interface TouchClickHandler<T> {
		void touchClick(TouchClickEvent<T> e);
	}
}
