/*
 * A Future that the producer completes by calling setResponse and that readers poll; each get
 * sleeps a fixed interval between checks of the result field. Cancellation is not supported, and
 * isDone becomes true once a non-null message is set.
 */
package org.eclipse.ebpm.invm.common;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.ebpm.client.api.ClientMessage;

public class Response implements Future<ClientMessage> {

	private final long sleepInterval;
	/**
	 * volatile, so a polling thread sees the value written by the thread that calls setResponse.
	 */
	private volatile ClientMessage cm;

	public Response(final long intervalInMillis) {
		sleepInterval = intervalInMillis;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ClientMessage get() throws InterruptedException, ExecutionException {
		// Always sleeps at least once, even when the result is already set, and waits forever if
		// it is never set.
		do {
			Thread.sleep(sleepInterval);
		} while (cm == null);

		return cm;
	}

	@Override
	public ClientMessage get(long duration, TimeUnit tu) throws InterruptedException, ExecutionException, TimeoutException {
		// Calculates the duration in millis
		long limit = TimeUnit.MILLISECONDS.convert(duration, tu);
		// Example: a limit of 1000 ms and an interval of 300 ms give checks at 300, 600, 900 and
		// 1200 ms before the timeout. An interval of 0 never advances the elapsed time, so the
		// loop runs until a result arrives.
		long elapsedTime = 0;
		do {
			Thread.sleep(sleepInterval);
			elapsedTime += sleepInterval;
			if (cm != null) {
				return cm;
			}
		} while (elapsedTime < limit);

		throw new TimeoutException();
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return cm != null;
	}

	public void setResponse(ClientMessage cm) {
		this.cm = cm;
	}
}
