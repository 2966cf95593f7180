package org.lanrovo.spagictasklist.mobile.client.model.database.rowclass;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Overlay on a row of the Task table; each getter reads the column of the same name. Rows read
 * from TaskValue carry only instanceId and formData.
 */
public class TaskRow extends JavaScriptObject {
	protected TaskRow() {

	}

	public final native String getInstanceId() /*-{
		return this.instanceId;
	}-*/;

	public final native String getId() /*-{
		return this.id;
	}-*/;

	public final native String getName() /*-{
		return this.name;
	}-*/;

	public final native String getIdProcessInstance() /*-{
		return this.idProcessInstance;
	}-*/;

	public final native String getIdProcess() /*-{
		return this.idProcess;
	}-*/;

	public final native String getProcessName() /*-{
		return this.processName;
	}-*/;

	public final native String getStatus() /*-{
		return this.status;
	}-*/;

	public final native String getInternalStatus() /*-{
		return this.internalStatus;
	}-*/;

	public final native String getCreationDate() /*-{
		return this.creationDate;
	}-*/;

	/**
	 * Can be null; TaskPage checks for this before parsing.
	 */
	public final native String getExpireDate() /*-{
		return this.expireDate;
	}-*/;

	public final native String getFormData() /*-{
		return this.formData;
	}-*/;

	public final native String getFormType() /*-{
		return this.formType;
	}-*/;

	public final native String getFormTitle() /*-{
		return this.formTitle;
	}-*/;

	
}
