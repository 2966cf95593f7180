/*
 * Declares the client side of the RequestFactory calls: three request contexts, each bound by
 * @Service to a server class whose instances come from the named locator. A caller gets a context
 * from the factory getter, queues one or more calls on it, and fires them; the answers come back
 * to a receiver such as ConsoleReceiver. Server objects travel as the imported proxy types, so
 * their fields are only what those proxies declare. Each method's name and parameter types must
 * match a method on the bound service class, or RequestFactory validation rejects the interface.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory;

import com.google.web.bindery.requestfactory.shared.Request;
import com.google.web.bindery.requestfactory.shared.RequestContext;
import com.google.web.bindery.requestfactory.shared.RequestFactory;
import com.google.web.bindery.requestfactory.shared.Service;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.server.InfoService;
import org.lanrovo.spagictasklist.commonswebapps.server.InfoServiceLocator;
import org.lanrovo.spagictasklist.commonswebapps.server.PortalUtilitiesService;
import org.lanrovo.spagictasklist.commonswebapps.server.PortalUtilitiesServiceLocator;
import org.lanrovo.spagictasklist.commonswebapps.server.TaskService;
import org.lanrovo.spagictasklist.commonswebapps.server.TaskServiceLocator;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.StringListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy;

public interface ConsoleRequestFactory extends RequestFactory
{
	/**
	 * Each getter call gives a new context; a context is fired once, so a caller needs a fresh one
	 * for each new batch of calls.
	 */
	TaskListRequest getTaskListRequest();

	InfoRequest getInfoRequest();
	DocRequest getDocRequest();

	/**
	 * Calls here go to PortalUtilitiesService and mostly take a user's e-mail address as the key.
	 */
	@Service(value = PortalUtilitiesService.class, locator = PortalUtilitiesServiceLocator.class)
	public interface DocRequest extends RequestContext
	{
		Request<MyServiceUserProxy> searchPortalUserByMail(String email);
		
		/**
		 * The setOrganization flag is passed to the server unchanged, here and in the other
		 * methods that take it.
		 */
		Request<Boolean> isBackOffice(String email, String organization, String role, boolean setOrganization);
		
		Request<MyServiceUserProxy> getUserDetail(String email);
		Request<List<String>> getUserRoles(String email, boolean setOrganization);
		Request<List<String>> getUserOrganizations(String email, boolean setOrganization);
		Request<List<VariableItemProxy>> getUserOrganizationRoles(String email, boolean setOrganization);
	}
	
	/**
	 * One call reads server information into a ServerInfoProxy.
	 */
	@Service(value = InfoService.class, locator = InfoServiceLocator.class)
	public interface InfoRequest extends RequestContext
	{
		Request<ServerInfoProxy> loadServerInfo(boolean setOrganization);
	}

	/**
	 * Task and process calls bound to TaskService: listing tasks, acting on a task, reading forms
	 * and process details, and starting, aborting or updating process instances.
	 */
	@Service(value = TaskService.class, locator = TaskServiceLocator.class)
	public interface TaskListRequest extends RequestContext
	{
		/**
		 * Takes three separate filter proxies, a page filter, a task filter and a process-variable
		 * filter, and returns a list of task lists instead of one.
		 */
		Request<List<TaskListProxy>> getTaskListForActorAndAssignedToActor(String actorId, String generalUID, String status, String assignedToActorId, GenericSearchFilterProxy pagefilter, GenericSearchFilterProxy filter, GenericSearchFilterProxy filterProcessVariables);
		
		/**
		 * Same parameters as the previous method; only the server method it calls differs.
		 */
		Request<List<TaskListProxy>> getTaskListForActorAndAssignedToActorByTrackId(String actorId, String generalUID, String status, String assignedToActorId, GenericSearchFilterProxy pagefilter, GenericSearchFilterProxy filter, GenericSearchFilterProxy filterProcessVariables);
		
		Request<TaskListProxy> getTaskListForProcessInstance(String actorId, Long processInstanceID);
		
		Request<TaskListProxy> getTaskListAssignedToActor(String actorId, String generalUID, String status, GenericSearchFilterProxy filter);
		
		Request<TaskListProxy> getTaskListAssignedByRole(String actorId, String role, String generalUID, String status, GenericSearchFilterProxy filter);
		
		Request<TaskListProxy> getTaskListForActor(String actorId, String generalUID, String status, GenericSearchFilterProxy filter);
		
		Request<TaskListProxy> getTaskList(String generalUID, GenericSearchFilterProxy filter);
		
		/**
		 * Sends the task together with the form data as a list of variable items; the result comes
		 * back as a MyResultProxy.
		 */
		Request<MyResultProxy> executeTask(String genericUID, TaskProxy task, List<VariableItemProxy> data);
		
		Request<MyResultProxy> acceptTask(String idActor, TaskProxy task);
		
		/**
		 * Both abort calls identify the process by a boxed Long id; the second also passes the
		 * actor.
		 */
		Request<MyResultProxy> abort(Long processId);

        Request<MyResultProxy> abortOnCancelRequest(Long processId, String actorId);

		Request<MyResultProxy> rejectTask(String idActor, TaskProxy task);


		
		
		Request<FormDataProxy> getFormData(TaskProxy task);
		
		Request<StringListProxy> getAttachmentNamesForProcessInstance(Long processInstanceId);
		
		/**
		 * The three flags are sent as they are; their meaning is set by the server method.
		 */
		Request<TaskFormDetailProxy> getTaskFormDetail(String genericUID, TaskProxy task, boolean rigenerte, boolean setOrganization, boolean readOnlyUserInterface);
		
		Request<ProcessInstanceListProxy> getProcessInstancesByActor(String actorId, String genericUID, boolean setOrganization);
		
		Request<ProcessInstanceDetailProxy> getProcessInstanceDetail(String actorId, ProcessInstanceProxy process, boolean loadVariables, boolean readOnlyUserInterface);
		
		Request<ProcessDetailProxy> loadProcessDetail(String actorId, String processId, String version);
		
		/**
		 * The instance id is a primitive long here, unlike the boxed Long ids elsewhere, so a null
		 * id cannot be passed.
		 */
		Request<MyResultProxy> setGlobalVariable(String variableName, String variableValue, long processInstanceId);
		
		/**
		 * Sends the whole list of document items for one process instance in a single call.
		 */
		Request<MyResultProxy> setMyDocsInProcess(Long processInstanceId, List<MyDocItemProxy> docs);
		
		Request<MyResultProxy> setCommunicationsInProcess(Long processInstanceId, String description, boolean isPublic);
		
		Request<MyResultProxy> startProcess(String actorId, String processId, String type);
		
		Request<List<String>> getProcesses();
		
		Request<List<String>> getProcessConfigurations(String processName);
	}
}
