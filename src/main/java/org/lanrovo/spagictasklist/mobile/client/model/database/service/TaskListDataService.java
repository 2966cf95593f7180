/*
 * Declares the mobile client's local SQL database as annotated methods that the GWT database
 * library turns into asynchronous statements, each delivering its result to the callback passed
 * last. Three tables are used: Task holds the synced tasks, TaskValue holds locally saved form
 * data per task instance, and TaskListSettings holds the connection settings. The init methods
 * must run before any other method touches a table, and because they use CREATE TABLE IF NOT
 * EXISTS, running them again does no harm.
 */
package org.lanrovo.spagictasklist.mobile.client.model.database.service;

import com.google.code.gwt.database.client.service.Connection;
import com.google.code.gwt.database.client.service.DataService;
import com.google.code.gwt.database.client.service.ListCallback;
import com.google.code.gwt.database.client.service.RowIdListCallback;
import com.google.code.gwt.database.client.service.ScalarCallback;
import com.google.code.gwt.database.client.service.Select;
import com.google.code.gwt.database.client.service.Update;
import com.google.code.gwt.database.client.service.VoidCallback;

import java.util.Collection;

import org.lanrovo.spagictasklist.mobile.client.model.database.Task;
import org.lanrovo.spagictasklist.mobile.client.model.database.TaskListSettings;
import org.lanrovo.spagictasklist.mobile.client.model.database.rowclass.TaskListSettingRow;
import org.lanrovo.spagictasklist.mobile.client.model.database.rowclass.TaskRow;

/**
 * Every statement uses this one database, named ProcessInstance, and maxsize is the size requested
 * when it is opened.
 */
@Connection(name = "ProcessInstance", description = "Process Instance Manager", version = "1.0", maxsize = 10000)
public interface TaskListDataService extends DataService {

	/**
	 * instanceId is the primary key, so there is one row per task instance; every column is
	 * VARCHAR, dates included, which is why TaskPage parses the dates from text.
	 */
	@Update("CREATE TABLE IF NOT EXISTS Task (instanceId VARCHAR NOT NULL PRIMARY KEY,"
			+ " id VARCHAR NOT NULL, "
			+ "name VARCHAR, "
			+ "idProcessInstance VARCHAR, "
			+ "idProcess VARCHAR, "
			+ "status VARCHAR, "
			+ "internalStatus VARCHAR, "
			+ "creationDate VARCHAR,"
			+ " expireDate VARCHAR,"
			+ " formData VARCHAR, "
			+ "processName VARCHAR, "
			+ "formTitle VARCHAR, "
			+ "formType VARCHAR)")
	void initTableTask(VoidCallback callback);

	@Update("CREATE TABLE IF NOT EXISTS TaskValue (instanceId VARCHAR NOT NULL PRIMARY KEY, formData VARCHAR)")
	void initTableTaskValues(VoidCallback callback);

	@Update("CREATE TABLE IF NOT EXISTS TaskListSettings (id VARCHAR NOT NULL PRIMARY KEY,"
			+ " actorId VARCHAR, " + "online VARCHAR," + " obrinixUrl VARCHAR)")
	void initTableTaskListSettings(VoidCallback callback);

	@Update("DROP TABLE IF EXISTS Task")
	void dropTableTask(VoidCallback callback);

	/**
	 * foreach runs the statement once for each element of the collection, with _ bound to that
	 * element; INSERT OR REPLACE overwrites any row whose instanceId already exists.
	 */
	@Update(foreach = "task", sql = "INSERT OR REPLACE INTO Task (instanceId, id, name, idProcessInstance, idProcess, status, internalStatus, creationDate, expireDate, formData, processName, formTitle, formType) VALUES ({_.getInstanceId()}, {_.getId()}, "
			+ "{_.getName()}, {_.getIdProcessInstance()}, {_.getIdProcess()}, {_.getStatus()}, "
			+ "{_.getInternalStatus()}, {_.getCreationDate()}, {_.getExpireDate()}, {_.getFormData()}, {_.getProcessName()}, {_.getFormTitle()},  {_.getFormType()})")
	void insertTask(Collection<Task> task, RowIdListCallback callback);

	@Update(foreach = "task", sql = "INSERT OR REPLACE INTO TaskValue (instanceId, formData) VALUES ({_.getInstanceId()},  {_.getFormData()})")
	void insertTaskValue(Collection<Task> task, RowIdListCallback callback);

	/**
	 * This overload has no WHERE clause, so it sets the status on every task; the next overload
	 * limits the change to one instance.
	 */
	@Update(sql = "UPDATE Task SET internalStatus={myInternalStatus}")
	void updateInternalStatusTask(String myInternalStatus,
			VoidCallback callback);

	@Update(sql = "UPDATE Task SET internalStatus={myInternalStatus} WHERE instanceId={instanceId}")
	void updateInternalStatusTask(String myInternalStatus, String instanceId,
			VoidCallback callback);

	@Update(sql = "INSERT OR REPLACE INTO TaskListSettings (id, actorId, obrinixUrl, online) VALUES ({tls.getId()},  {tls.getActorId()}, {tls.getObrinixUrl()}, {tls.getOnline()})")
	void insertTaskListSettings(TaskListSettings tls, RowIdListCallback callback);

	/**
	 * Writes the form data into the Task table itself, not into TaskValue.
	 */
	@Update(sql = "UPDATE Task SET formData={metadata} WHERE instanceId={task.getInstanceId()} ")
	void saveTaskMetadata(TaskRow task, String metadata, RowIdListCallback callback);

	
	/**
	 * This overload and deleteTaskValue without a collection empty their tables, while the
	 * collection overloads below delete one instance per element.
	 */
	@Update(sql = "DELETE FROM Task")
	void deleteTask(VoidCallback callback);

	@Update(sql = "DELETE FROM TaskValue")
	void deleteTaskValue(VoidCallback callback);

	@Update(foreach = "task", sql = "DELETE FROM Task WHERE instanceId IN ({_.getInstanceId()})")
	void deleteTask(Collection<Task> task, VoidCallback callback);

	@Update(foreach = "task", sql = "DELETE FROM TaskValue WHERE instanceId IN ({_.getInstanceId()})")
	void deleteTaskValue(Collection<Task> task, VoidCallback callback);

	/**
	 * Rows are ordered by instanceId, a VARCHAR, so the order is textual: in descending order "9"
	 * comes before "10".
	 */
	@Select("SELECT * FROM Task ORDER BY instanceId DESC")
	void getTask(ListCallback<TaskRow> callback);

	@Select("SELECT * FROM Task t WHERE t.idProcessInstance = {idProcessInstance} ORDER BY instanceId DESC")
	void getTaskForProcessInstance(String idProcessInstance,
			ListCallback<TaskRow> callback);

	@Select("SELECT * FROM Task t WHERE t.instanceId = {instanceId}")
	void getTask(String instanceId, ListCallback<TaskRow> callback);

	/**
	 * TaskValue rows are read through TaskRow, so only getInstanceId and getFormData have matching
	 * columns.
	 */
	@Select("SELECT * FROM TaskValue t WHERE t.instanceId = {instanceId}")
	void getTaskValue(String instanceId, ListCallback<TaskRow> callback);

	@Select("SELECT * FROM Task t WHERE t.internalStatus={myInternalStatus} ORDER BY instanceId DESC")
	void getTaskByStatus(String myInternalStatus,
			ListCallback<TaskRow> callback);

	@Select("SELECT * FROM TaskValue ORDER BY instanceId DESC")
	void getTaskValues(ListCallback<TaskRow> callback);

	@Select("SELECT * FROM TaskListSettings")
	void getTaskListSettings(ListCallback<TaskListSettingRow> callback);

	@Select("SELECT count(*) FROM Task")
	void getTaskCount(ScalarCallback<Integer> callback);

	@Select("SELECT count(*) FROM TaskValue")
	void getTaskValueCount(ScalarCallback<Integer> callback);

	@Select("SELECT sqlite_version()")
	void getSqliteVersion(ScalarCallback<String> callback);

}
