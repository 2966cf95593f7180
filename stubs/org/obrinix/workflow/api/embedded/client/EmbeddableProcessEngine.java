/*
 * Stand-in for the embedded workflow engine (the engine itself is not to be had). Every instance
 * works on the same in-memory store, so the servlets and services that each create one see the
 * same processes.
 */
package org.obrinix.workflow.api.embedded.client;

import org.eclipse.ebpm.workflow.api.ControlAPI;
import org.eclipse.ebpm.workflow.api.QueryAPI;

public class EmbeddableProcessEngine {

	private static final ControlAPI CONTROL = new ControlAPI();
	private static final QueryAPI QUERY = new QueryAPI();

	public ControlAPI getControlAPI() {
		return CONTROL;
	}

	public QueryAPI getQueryAPI() {
		return QUERY;
	}
}
