/*
 * Process-wide static state for in-VM exchange, made of a bounded request queue and an active flag
 * that every caller in the same class loader shares.
 */
package org.eclipse.ebpm.invm.common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared communication area to be used to implement an in VM communication mode.
 */
public class InVMCommunicationArea {

	private static final int DEFAULT_QUEUE_CAPACITY = 100;

	/**
	 * Holds at most 100 pending requests; the BlockingQueue method the caller uses decides whether
	 * a full queue blocks or fails.
	 */
	private static BlockingQueue<Request> requestQueue = new ArrayBlockingQueue<Request>(DEFAULT_QUEUE_CAPACITY);

	private static AtomicBoolean active = new AtomicBoolean(false);

    public static BlockingQueue<Request> getRequestQueue() {
        return requestQueue;
    }

    public static void active() {
    	active.set(true);
    }

    public static void inactive() {
    	active.set(false);
    }
    public static boolean isActive() {
    	return active.get();
    }
}
