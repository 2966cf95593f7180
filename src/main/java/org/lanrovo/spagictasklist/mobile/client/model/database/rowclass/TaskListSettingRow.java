/*
 * A typed read-only view of a settings row returned by the database query; each getter reads the
 * property of the same name from the underlying JavaScript object.
 */
package org.lanrovo.spagictasklist.mobile.client.model.database.rowclass;

import com.google.gwt.core.client.JavaScriptObject;

public class TaskListSettingRow extends JavaScriptObject {
	protected TaskListSettingRow() {

	}

	public final native String getId() /*-{
		return this.id;
	}-*/;

	public final native String getActorId() /*-{
		return this.actorId;
	}-*/;

	public final native String getObrinixUrl() /*-{
		return this.obrinixUrl;
	}-*/;

	public final native String getOnline() /*-{
		return this.online;
	}-*/;
}
