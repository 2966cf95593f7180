/*
 * Contract between the task-list screen and its presenter: the view asks the presenter to load
 * lists, accept, reject or execute tasks and start processes, and the presenter sends results back
 * through the view's set and populate methods. Two paged lists are kept, one for the actor's tasks
 * and one for tasks assigned to the actor, each with its own PagingInfo, current page, order
 * column and sort direction.
 */
package org.lanrovo.spagictasklist.webapp.client.ui;

import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.PagingInfo;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;

public interface TaskServiceListView extends IsWidget {
	
	public interface Presenter {

		/**
		 * Loads both lists in one call, so it takes a separate PagingInfo for each of the two
		 * paged lists.
		 */
		boolean populateTaskLists(String actor, PagingInfo actorPagingInfo, PagingInfo assignedPagingInfo, boolean ascending);
		
		boolean populateTaskListForCalendar(String actor, PagingInfo paging, boolean ascending);
		
		boolean populateTaskListForActor(String actor, PagingInfo paging, boolean ascending);
		
		boolean populateTaskListAssignedToActor(String actor, PagingInfo paging, boolean ascending);

		/**
		 * Form input arrives as a map of field widgets by key rather than plain strings, so the
		 * presenter reads each widget's value itself.
		 */
		void executeTask(String actor, TaskProxy task, PagingInfo actorPagingInfo, PagingInfo assignedPagingInfo, HashMap<String, Widget> values);

		void acceptTask(String actor, TaskProxy task, PagingInfo actorPagingInfo, PagingInfo assignedPagingInfo, boolean ascending);

		void rejectTask(String actor, TaskProxy task,  PagingInfo actorPagingInfo, PagingInfo assignedPagingInfo, boolean ascending);

		void loadTaskFormVariable(TaskProxy task);
		
		boolean checkNextTask(String actor, Long taskID,  PagingInfo actorPagingInfo, PagingInfo assignedPagingInfo, boolean ascending);

		void startProcess(String processName,String actor, String configuration);

		void caricaListaProcessi();

		void caricaListaConfigurazioniPerProcesso(String processName);

	}

	void setName(String name);

	void inizialize();

	/**
	 * currentPage, firstItemNumber and total tell the view where this page sits in the actor's
	 * full task list, for its paging controls.
	 */
	void setTaskListForActor(List<TaskProxy> obj, int currentPage, int firstItemNumber, int total, boolean refresh);

	void setTaskListAssignedToActor(List<TaskProxy> obj, int currentPage, int firstItemNumber, int total, boolean refresh);

	void setPresenter(Presenter listener);

	FormPanel getForm();

	String getActor();

	TaskProxy getCurrentTask();

	void hideSubmitWaitDialog();

	/**
	 * This form has no readOnly flag; the overload below takes one.
	 */
	void populateDynamicFormPanel(TaskProxy task,FormDataProxy taskFormProxy, List<String> variableList, HashMap<String, String> variableMap);
	
	void populateDynamicFormPanel(TaskProxy task,FormDataProxy taskFormProxy, List<String> variableList, HashMap<String, String> variableMap, boolean readOnly);
	
	void populateStartDynamicFormPanel(TaskProxy taskProxy, FormDataProxy taskFormProxy, List<String> variableList, HashMap<String, String> variableMap, String processName);

	int getCurrentPageForActor();

	String getOrderColumnForActor();

	boolean isAscendingForActor();

	int getCurrentPageAssignedToActor();

	String getOrderColumnAssignedToActor();

	boolean isAscendingAssignedToActor();

	void populateCalendar(List<TaskProxy> obj);

	String  getProcessNameFilter();
	
	void refreshList();

	void startNewProcessPanel(List<String> obj);

	void updateConfigurazioni(List<String> localStringList);



	
}
