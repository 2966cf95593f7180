/*
 * Presenter for a task list screen, driven by a GWT activity manager. withPlace stores the place
 * and its properties, and start then obtains the view, links itself as the view's presenter and
 * listens for form submissions. Each server call opens a new TaskListRequest context from the
 * injected ConsoleRequestFactory, fires it, and pushes the result into the view from the receiver.
 * Task actions and submitted forms end in a reload of the two task lists, or in opening the
 * follow-up task's form directly. The view field is only set in start, so every other method
 * assumes start has already run.
 */
package org.lanrovo.spagictasklist.webapp.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commonswebapps.client.place.AbstractPropertiesPlace;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.PagingInfo;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleReceiver;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.webapp.client.gin.AppGinjector;
import org.lanrovo.spagictasklist.webapp.client.place.TaskServiceListPlace;
import org.lanrovo.spagictasklist.webapp.client.ui.TaskServiceListView;

/**
 * Presenter of the task list view: loads the task lists of an actor, handles task actions
 * and the start of new processes.
 */
public class TaskServiceListActivity extends AbstractActivity implements TaskServiceListView.Presenter {

	/**
	 * Used to obtain views, request factory, placeController
	 */
	private AppGinjector injector;

	/**
	 * Activity Place 
	 */
	private AbstractPropertiesPlace place;

	private boolean isNewRequest = true;
	
	/**
	 * Property map taken from the place in withPlace and kept next to the place itself.
	 */
	private HashMap<String, String> props;
	/**
	 * View obtained from the injector
	 */
	private TaskServiceListView view;

	
	/**
	 * constructor. 
	 * 
	 * @param injector
	 */
	@Inject
	public TaskServiceListActivity(AppGinjector injector) {
		// Only the injector is kept here; the view is fetched later in start, so withPlace and
		// start must both follow construction.
		this.injector = injector;
	}

	/**
	 * Place injection. 
	 * 
	 * @param place
	 * @return
	 */
	public TaskServiceListActivity withPlace(TaskServiceListPlace place){
		this.place = place;
		// Returns this so that creating the activity and handing it its place can be chained in
		// one expression.
		HashMap<String,String> props = place.getProperties();
		this.props = props;
		return this;
	}
	
	/**
	 * Main Activity method. 
	 */
	@Override
	public void start(AcceptsOneWidget containerWidget, EventBus eventBus) {
		// The view is wired to this presenter and initialised before it goes into the container,
		// so callbacks from the view reach the methods below.
		this.view = injector.getProcessServiceListView();
		this.view.setPresenter(this);
		this.view.inizialize();

		containerWidget.setWidget(view.asWidget());
		
		// Runs when the view's form submission returns, and the returned text decides the
		// follow-up: a completed task, a started process or an error.
		view.getForm().addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				String result = event.getResults();

				// The wait dialog is hidden before the result is examined, so it closes on each of
				// the three outcomes, including the error branch.
				TaskServiceListActivity.this.view.hideSubmitWaitDialog();
				// Reduces the raw submission response to the message string that the comparisons
				// below test.
				result=GenericUtil.extractMessageFromSubmitResult(result);
				
				// a plain "OK" completes a task, "OK...|<id>" reports a started process
				if ("OK".equals(result)){
					// Paging for both lists is rebuilt from the view's current page, order column
					// and sort direction, so the reload keeps the user's position; page size and
					// overflow limit are the shared constants.
					PagingInfo pagingInfoProxyForActor = new PagingInfo();
					pagingInfoProxyForActor.setCurrentPage(TaskServiceListActivity.this.view.getCurrentPageForActor());
					pagingInfoProxyForActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
					pagingInfoProxyForActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
					pagingInfoProxyForActor.setOrderColumn(TaskServiceListActivity.this.view.getOrderColumnForActor());
					pagingInfoProxyForActor.setAscending(TaskServiceListActivity.this.view.isAscendingForActor());

					PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
					pagingInfoProxyAssignedToActor.setCurrentPage(TaskServiceListActivity.this.view.getCurrentPageAssignedToActor());
					pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
					pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
					pagingInfoProxyAssignedToActor.setOrderColumn(TaskServiceListActivity.this.view.getOrderColumnAssignedToActor());
					pagingInfoProxyAssignedToActor.setAscending(TaskServiceListActivity.this.view.isAscendingAssignedToActor());

					// After a completed task, the same process instance is checked for a follow-up
					// task before any reload, with the calendar flag off.
					checkNextTask(TaskServiceListActivity.this.view.getActor(), new Long(TaskServiceListActivity.this.view.getCurrentTask().getProcessInstanceId()),pagingInfoProxyForActor, pagingInfoProxyAssignedToActor, false);
					
				}else if (result.startsWith("OK")){
					// The process id is the text after the last "|": "OK|42" gives "42"; without
					// any "|", lastIndexOf returns -1 and the whole message is used.
					String idProcessStarted = result.substring(result.lastIndexOf("|")+1);
					GenericUtil.info("Process Started with Id ["+idProcessStarted+"]");
					
					PagingInfo pagingInfoProxyForActor = new PagingInfo();
					pagingInfoProxyForActor.setCurrentPage(TaskServiceListActivity.this.view.getCurrentPageForActor());
					pagingInfoProxyForActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
					pagingInfoProxyForActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
					pagingInfoProxyForActor.setOrderColumn(TaskServiceListActivity.this.view.getOrderColumnForActor());
					pagingInfoProxyForActor.setAscending(TaskServiceListActivity.this.view.isAscendingForActor());

					PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
					pagingInfoProxyAssignedToActor.setCurrentPage(TaskServiceListActivity.this.view.getCurrentPageAssignedToActor());
					pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
					pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
					pagingInfoProxyAssignedToActor.setOrderColumn(TaskServiceListActivity.this.view.getOrderColumnAssignedToActor());
					pagingInfoProxyAssignedToActor.setAscending(TaskServiceListActivity.this.view.isAscendingAssignedToActor());

					// A started process skips the follow-up task check and only reloads both lists
					// with the rebuilt paging.
					populateTaskLists(TaskServiceListActivity.this.view.getActor(), pagingInfoProxyForActor, pagingInfoProxyAssignedToActor, false);
					
				}else{
					
					// Any message not starting with "OK" is shown to the user as error text.
					GenericUtil.error(result);
				}
				
			}
		}); // end addSubmitCompleteHandler
		
	}

	
	@Override
	public String mayStop() {
		// Returning null lets the activity stop without asking the user for confirmation.
		return null;
	}
	
	
	public void goTo(Place place){
		injector.getPlaceController().goTo(place);
	}

	@Override
	public boolean populateTaskLists(String actor, PagingInfo pagingInfoProxyForActor, PagingInfo pagingInfoProxyAssignedToActor, final boolean showCalendar) {

    	// A new request context per call, since a RequestFactory context can be fired only once.
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		GenericSearchFilterProxy searchFiltersProxyForActor = context.create(GenericSearchFilterProxy.class);
		searchFiltersProxyForActor.setPagingInfo(pagingInfo2PagingInfoProxy(pagingInfoProxyForActor, context));
		GenericSearchFilterProxy searchFiltersProxyAssignedToActor = context.create(GenericSearchFilterProxy.class);
		searchFiltersProxyAssignedToActor.setPagingInfo(pagingInfo2PagingInfoProxy(pagingInfoProxyAssignedToActor, context));
        
		// Fetches both lists in one round trip, each with its own paging, and both filtered by the
		// process name the view currently holds.
		context.getTaskListForActorAndAssignedToActor(actor, null, view.getProcessNameFilter(), null, searchFiltersProxyForActor, searchFiltersProxyAssignedToActor, null).fire(new ConsoleReceiver<List<TaskListProxy>>() {
           
			@Override
			public void onSuccess(List<TaskListProxy> response) {
             	super.onSuccess(response);
             	
             	// Index 0 feeds the actor's list and index 1 the assigned list, so the response
             	// needs at least two entries; the pager uses the page data the server returns, not
             	// the requested values.
             	view.setTaskListForActor(response.get(0).getTasks(), response.get(0).getPageInfo().getCurrentPage(), response.get(0).getPageInfo().getTotalPages(), response.get(0).getPageInfo().getPageSize(), showCalendar);
             	view.setTaskListAssignedToActor(response.get(1).getTasks(), response.get(1).getPageInfo().getCurrentPage(), response.get(1).getPageInfo().getTotalPages(), response.get(1).getPageInfo().getPageSize(), showCalendar);
            }
         });
		// Returns true as soon as the request is fired, before any response, so the value says
		// nothing about the outcome.
		return true;
}
	

	@Override
	public boolean populateTaskListForCalendar(String actor, PagingInfo pagingInfoProxy, final boolean showCalendar) {
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		GenericSearchFilterProxy searchFiltersProxy = context.create(GenericSearchFilterProxy.class);
		searchFiltersProxy.setPagingInfo(pagingInfo2PagingInfoProxy(pagingInfoProxy, context));
		// The calendar reads the plain task list for the actor without the view's process name
		// filter, and showCalendar plays no part in the callback.
		context.getTaskList(actor, searchFiltersProxy).fire(new ConsoleReceiver<TaskListProxy>() {
			           
            @Override
            public void onSuccess(TaskListProxy response) {
            	super.onSuccess(response);
            	view.populateCalendar(response.getTasks());
            }
 
         });
		return true;
	}	
	
	@Override
	public boolean populateTaskListForActor(String actor, PagingInfo pagingInfoProxy, final boolean showCalendar) {
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		GenericSearchFilterProxy searchFiltersProxyForActor = context.create(GenericSearchFilterProxy.class);
		searchFiltersProxyForActor.setPagingInfo(pagingInfo2PagingInfoProxy(pagingInfoProxy, context));
		// Refreshes only the actor's list with the given paging; the assigned list stays as it is.
		context.getTaskListForActor(actor, view.getProcessNameFilter(),null,  searchFiltersProxyForActor).fire(new ConsoleReceiver<TaskListProxy>() {

            @Override
            public void onSuccess(TaskListProxy response) {
             	super.onSuccess(response);
             	
             	view.setTaskListForActor(response.getTasks(), response.getPageInfo().getCurrentPage(), response.getPageInfo().getTotalPages(), response.getPageInfo().getPageSize(), showCalendar);
            }
 
         });
		return true;
	}
	
	@Override
	public boolean populateTaskListAssignedToActor(String actor, PagingInfo pagingInfoProxy, final boolean showCalendar) {
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		GenericSearchFilterProxy searchFiltersProxyForActor = context.create(GenericSearchFilterProxy.class);
		searchFiltersProxyForActor.setPagingInfo(pagingInfo2PagingInfoProxy(pagingInfoProxy, context));
		// Same as the actor refresh above, but it fills only the assigned list.
		context.getTaskListAssignedToActor(actor, view.getProcessNameFilter(), null, searchFiltersProxyForActor).fire(new ConsoleReceiver<TaskListProxy>() {

            @Override
            public void onSuccess(TaskListProxy response) {
             	super.onSuccess(response);
             	view.setTaskListAssignedToActor(response.getTasks(), response.getPageInfo().getCurrentPage(), response.getPageInfo().getTotalPages(), response.getPageInfo().getPageSize(), showCalendar);
            }
 
         });
		return true;
	}	
	
	
	@Override
	public boolean checkNextTask(String actor, Long processInstanceId, final PagingInfo pagingInfoProxyForActor, final PagingInfo pagingInfoProxyAssignedToActor, final boolean showCalendar){
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		// Asks for the actor's open tasks in the given process instance, to decide whether the
		// process continues right away.
		context.getTaskListForProcessInstance(actor, processInstanceId).fire(new ConsoleReceiver<TaskListProxy>() {

            @Override
            public void onSuccess(TaskListProxy response) {
             	super.onSuccess(response);
             	// a single follow-up task with form type "1" is opened directly, otherwise the lists are reloaded
             	if (response.getTasks()!=null && response.getTasks().size()==1){
             		TaskProxy task = response.getTasks().get(0);
        			if (GenericUtil.FORM_DYNAMIC.equals(task.getFormType())){
        				loadTaskFormVariable(task);
        			}else{
        		    	populateTaskLists(actor, pagingInfoProxyForActor, pagingInfoProxyAssignedToActor, showCalendar);
        			}
             	}else{
             		populateTaskLists(actor, pagingInfoProxyForActor, pagingInfoProxyAssignedToActor, showCalendar);
             	}
            }
 
         });
		return true;
	}
	
	@Override
	public void acceptTask(String actor, TaskProxy task, final PagingInfo pagingInfoProxyForActor, final PagingInfo pagingInfoProxyAssignedToActor, final boolean showCalendar) {
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		
		// A new proxy is made in this context holding only the two ids the server call needs,
		// instead of sending the view's proxy.
		TaskProxy tp = context.create(TaskProxy.class);
		tp.setProcessInstanceId(task.getProcessInstanceId());
		tp.setInstanceId(task.getInstanceId());
		
		context.acceptTask(actor, tp).fire(new ConsoleReceiver<MyResultProxy>() {
			@Override
            public void onSuccess(MyResultProxy response) {
             	super.onSuccess(response);
             	// After acceptance both lists are reloaded, because the task moves between them.
             	populateTaskLists(actor, pagingInfoProxyForActor, pagingInfoProxyAssignedToActor, showCalendar);
            }
		});
	}

	@Override
	public void executeTask(String actor, TaskProxy task,final PagingInfo pagingInfoProxyForActor, final PagingInfo pagingInfoProxyAssignedToActor, HashMap<String, Widget> vars) {
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();

		// Variables are gathered from the form widgets keyed by variable name.
		List<VariableItemProxy> varList = new ArrayList<VariableItemProxy>();
		
		if (vars!=null){
			for (String key: vars.keySet()){
				VariableItemProxy v = context.create(VariableItemProxy.class);
				v.setName(key);
				
				// Only text boxes and list boxes give a value; a key mapped to any other widget is
				// dropped and never reaches the server.
				if (vars.get(key) instanceof TextBox){
					v.setValue( ((TextBox)vars.get(key)).getValue());
					varList.add(v);
				}else if (vars.get(key) instanceof ListBox){
					// A list box gives the value of its selected item, not its display text.
					v.setValue( ((ListBox)vars.get(key)).getValue(((ListBox)vars.get(key)).getSelectedIndex()));
					varList.add(v);
				}
			}//for
		}//if
		
		TaskProxy tp = context.create(TaskProxy.class);
		tp.setProcessInstanceId(task.getProcessInstanceId());
		tp.setInstanceId(task.getInstanceId());
		// Unlike accept and reject, execution also sends the task name.
		tp.setName(task.getName());
		context.executeTask(actor, tp, varList).fire(new ConsoleReceiver<MyResultProxy>() {
			@Override
            public void onSuccess(MyResultProxy response) {
             	super.onSuccess(response);
             	
             	// After execution, the follow-up check may open the next task's form instead of
             	// reloading, with the calendar flag forced off.
             	checkNextTask(actor, new Long(task.getProcessInstanceId()), pagingInfoProxyForActor, pagingInfoProxyAssignedToActor, false);
            }
		});		
	}
	
	@Override
	public void rejectTask(String actor, TaskProxy task,final PagingInfo pagingInfoProxyForActor, final PagingInfo pagingInfoProxyAssignedToActor, final boolean showCalendar) {
    	ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		
		TaskProxy tp = context.create(TaskProxy.class);
		tp.setProcessInstanceId(task.getProcessInstanceId());
		tp.setInstanceId(task.getInstanceId());
		
		context.rejectTask(actor, tp).fire(new ConsoleReceiver<MyResultProxy>() {
			@Override
            public void onSuccess(MyResultProxy response) {
             	super.onSuccess(response);
             	// After rejection both lists are reloaded with the caller's paging and calendar
             	// flag.
             	populateTaskLists(actor, pagingInfoProxyForActor, pagingInfoProxyAssignedToActor,showCalendar);
            }
		});
	}
	
	
	@Override
	public void loadTaskFormVariable(TaskProxy task) {
		ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
		
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		// The actor is the one logged in the view. The three flags are passed to the server
		// unchanged.
		context.getTaskFormDetail(view.getActor(), task, true, true, true).fire(new ConsoleReceiver<TaskFormDetailProxy>() {
			@Override
            public void onSuccess(TaskFormDetailProxy response) {
				super.onSuccess(response);
				// Default values become a name-to-value map; a later entry with the same name
				// overwrites an earlier one, and a null list gives an empty map.
				HashMap<String, String> defaultMap = new HashMap<String, String>();
				List<VariableItemProxy> defList = response.getDefaultValues();
				if (defList!=null) {
					for (VariableItemProxy slp:defList) {
						defaultMap.put(slp.getName(), slp.getValue());
					}
				}
				// Attachment names are unwrapped from their holder, or null is passed when the
				// server sent none.
				view.populateDynamicFormPanel(response.getTask(), response.getTaskFormVariable(), (response.getAttachmentNames()!=null?response.getAttachmentNames().getData():null), defaultMap);
            }
		});
	}
	

	/**
	 * Copies the five paging fields into a proxy created in the given context, which must be the
	 * context of the request that will carry it.
	 */
	private PagingInfoProxy pagingInfo2PagingInfoProxy(PagingInfo pageInfo, ConsoleRequestFactory.TaskListRequest context) {
		PagingInfoProxy pagingInfoProxy = context.create(PagingInfoProxy.class);
		pagingInfoProxy.setCurrentPage(pageInfo.getCurrentPage());
		pagingInfoProxy.setPageSize(pageInfo.getPageSize());
		pagingInfoProxy.setOverflowSize(pageInfo.getOverflowSize());
		pagingInfoProxy.setOrderColumn(pageInfo.getOrderColumn());
		pagingInfoProxy.setAscending(pageInfo.isAscending());
		
		return pagingInfoProxy;
	}
	
	

	@Override
	public void startProcess(String actor, String processToStart, final String configurationToStart) {
		   ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
			
			ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
			// The process detail is loaded first, so its start task shows whether a start form
			// must be filled in before the process runs.
			context.loadProcessDetail(actor, processToStart, configurationToStart).fire(new ConsoleReceiver<ProcessDetailProxy>() {
				@Override
	            public void onSuccess(ProcessDetailProxy response) {
					super.onSuccess(response);
					
					TaskFormDetailProxy tt = response.getStartTaskDetail();
					
					// form type "0" means the process starts without a form
					if (!tt.getTask().getFormType().equalsIgnoreCase(GenericUtil.NO_FORM)) {
						HashMap<String, String> defaultMap = new HashMap<String, String>();
						List<VariableItemProxy> defList = tt.getDefaultValues();
						if (defList!=null) {
							for (VariableItemProxy slp:defList) {
								defaultMap.put(slp.getName(), slp.getValue());
							}
						}
						// The configuration name goes to the view with the form data, so the later
						// form submission belongs to the chosen configuration.
						view.populateStartDynamicFormPanel(tt.getTask(), tt.getTaskFormVariable(), (tt.getAttachmentNames()!=null?tt.getAttachmentNames().getData():null), defaultMap,configurationToStart);
					} else {
					
					// A new context is needed here because the outer one has already been fired
					// for loading the process detail.
					ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
					ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
					
					context.startProcess(actor, processToStart, configurationToStart).fire(new ConsoleReceiver<MyResultProxy>() {
              	 		@Override
              	 		public void onSuccess(MyResultProxy response) {
                     	super.onSuccess(response);
                     	// With no form there is no submission result to handle, so the view
                     	// refreshes its list directly.
                     	view.refreshList();
	                    }
	                });
					}
				}
        	});
	
	}
	
	@Override
	public void caricaListaProcessi() {
		  List<String> processes = new ArrayList<String>();
		  ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
			
			ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
			
			// The list of process names fills the panel for starting a new process.
			context.getProcesses().fire(new ConsoleReceiver<List<String>>() {
	            @Override
	            public void onSuccess(List<String> response) {
	            	super.onSuccess(response);
	            	view.startNewProcessPanel(response);
	            }
	         });
	}

	@Override
	public void caricaListaConfigurazioniPerProcesso(String nomeProcesso) {
		 ConsoleRequestFactory requests = injector.getConsoleRequestFactory();
			
			ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		// The configurations of the chosen process are passed to the view to refresh its
		// configuration choices.
		context.getProcessConfigurations(nomeProcesso).fire(new ConsoleReceiver<List<String>>() {
	            @Override
	            public void onSuccess(List<String> response) {
	            	super.onSuccess(response);
	            	view.updateConfigurazioni(response);
	            }
	         });
	}
	
}
