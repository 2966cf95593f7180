/*
 * Drives a GWT screen where one user, the actor, logs in by name, sees two paged and sortable task
 * tables (tasks open to the actor and tasks assigned to the actor), can switch to a calendar of
 * expiring tasks, start a new process, and fill in a task's dynamic form. User actions build
 * PagingInfo objects from the paging widgets and the stored sort column and direction, then call
 * the presenter. The presenter answers through setTaskListForActor, setTaskListAssignedToActor,
 * populateCalendar, startNewProcessPanel and populateDynamicFormPanel, which rebuild the panels.
 * The actor name, the calendar flag, the sort state and the current task are shared by all
 * handlers, so setPresenter and inizialize must run before any of them fires.
 */
package org.lanrovo.spagictasklist.webapp.client.ui;

import com.google.gwt.cell.client.AbstractEditableCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.ColumnSortList;
import com.google.gwt.user.cellview.client.LoadingStateChangeEvent;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AsyncDataProvider;
import com.google.gwt.view.client.HasData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.CalendarWidget;
import org.lanrovo.spagictasklist.commons.client.util.DynamicFormButton;
import org.lanrovo.spagictasklist.commons.client.util.DynamicFormRow;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commons.client.util.Utils;
import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commons.shared.Task;
import org.lanrovo.spagictasklist.commonswebapps.client.util.PagingWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.TableResources;
import org.lanrovo.spagictasklist.commonswebapps.client.util.WaitDialogBox;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.DynamicFormWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.MyServiceFileUpload;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.PagingInfo;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;

/**
 * The view is itself the root panel: its children are vPanelTask, vp and, while a form is open,
 * only vFormPanel. Most methods rebuild part of this tree rather than updating widgets in place.
 */
public class TaskServiceListViewImpl extends VerticalPanel implements TaskServiceListView
{

   /**
    * Receives every data request from the handlers below and is dereferenced without a null check,
    * so it must be set through setPresenter before any button or table event can fire.
    */
   private TaskServiceListView.Presenter listener;

   private VerticalPanel vp;

   /**
    * Rows handed to the open-tasks table when it is first built; null until the presenter's first
    * answer, in which case an empty list is used.
    */
   private List<TaskProxy> taskListForActor;
   /**
    * Written by setTaskListAssignedToActor only outside calendar mode, so a calendar answer does
    * not replace the last list page kept here.
    */
   private List<TaskProxy> taskListAssignedToActor;
   /**
    * Tasks last shown in the calendar; navigateToTask picks rows from this list by instance id
    * when a calendar entry is chosen.
    */
   private List<TaskProxy> taskListForCalendar;
   /**
    * Subset of calendar tasks chosen in navigateToTask; every reload, sort change, login and
    * back-to-list action sets it back to null.
    */
   private List<TaskProxy> filteredList;
   /**
    * Main content panel: in list mode it holds the two section panels below, otherwise the
    * calendar, the login form or the start-process form, and each of these screens clears it
    * before filling it.
    */
   private VerticalPanel vPanelTask;
   private VerticalPanel vPanelTaskForActor;
   private VerticalPanel vPanelTaskAssignedToActor;
   private FormPanel vFormPanel;
   /**
    * Paging widgets whose current page and page count are read to build every PagingInfo; created
    * in inizialize and shown only when the presenter reports at least one page and one result.
    */
   private PagingWidget pagWidgetForActor;
   private PagingWidget pagWidgetAssignedToActor;
   /**
    * Both tables start with a page size of 1; each list answer sets the page size to the number of
    * rows received, so a table always shows one server page in full.
    */
   private CellTable<TaskProxy> table;
   private CellTable<TaskProxy> tableAssigned;
   /**
    * True while the calendar is showing; it is sent to the presenter with most requests and
    * decides in refreshList whether the current page or page 1 is requested.
    */
   private boolean isCalendar;

   /**
    * Trimmed user name typed at login; null means logged out, and inizialize shows the login form
    * in that case.
    */
   private String actor = null;
   /**
    * Task whose dynamic form is open; set by populateDynamicFormPanel and put back to null
    * whenever a list or the calendar is shown.
    */
   private TaskProxy myCurrentTask = null;
   /**
    * Sort keys written only by the tables' onRangeChanged, as "ORDER_COLUMN_EXPIRE_DATE" or
    * "ORDER_COLUMN_CREATION_DATE"; the column stays null and the direction false until the first
    * range change, and those values are sent as they are.
    */
   private String orderColumnForActor = null;
   private boolean isAscendingForActor;
   private String orderColumnAssignedToActor = null;
   private boolean isAscendingAssignedToActor;

   /**
    * Last loading state of each table, written by the loading-state handlers; entering LOADING is
    * what triggers a fetch of the current page.
    */
   private LoadingStateChangeEvent.LoadingState currentTableState;
   private LoadingStateChangeEvent.LoadingState currentTableStateAssigned;

   private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
   /**
    * Shown when a form is submitted and hidden when a list answer arrives, when validation fails
    * or through hideSubmitWaitDialog; it is created at the end of inizialize, which is why callers
    * check it for null.
    */
   private WaitDialogBox submitWaitDialogBox = null;
   
   /**
    * Rows of the dynamic form now open; the submit handler passes them to Utils.checkForm to
    * validate an execution submit.
    */
   private List<DynamicFormRow> listOfRows = null;
   
   /**
    * The two list boxes are created once and reused on each visit to the start-process screen; the
    * registration is kept so the old change handler can be removed before a new one is added,
    * otherwise each visit would stack one more handler and reload configurations once per visit.
    */
   private ListBox processToStartListBox = null;
   private ListBox configurationToStartListBox = null;
   private HandlerRegistration processToStartChange = null;
   
   private List<AbstractEditableCell<?, ?>> editableCells;

   /**
    * Builds the view once: both tables, the section panels, the paging widgets and the columns,
    * then either the login form or a first request for page 1 of both lists, and finally the
    * shared form panel with its validating submit handler. The tables must exist before the column
    * builders run, since those builders add columns to the fields directly.
    */
   @Override
   public void inizialize()
   {
      isCalendar = false;
      // Create a CellTable.
      CellTable.Resources resources = GWT.create(TableResources.class);
      table = new CellTable<TaskProxy>(1, resources);
      tableAssigned = new CellTable<TaskProxy>(1, resources);

      vp = new VerticalPanel();
      vp.setSpacing(10);
      // createPanel adds vPanelTask to this view before vp is added below, so task content sits
      // above vp.
      createPanel();
      createPagePanelForActor();
      createListProcessPanelForActor();
      createPagePanelAssignedToActor();
      createListProcessPanelAssignedToActor();
      
      processToStartListBox = new ListBox();
      configurationToStartListBox = new ListBox();
      
      // With no actor yet the login form is shown; otherwise both lists are requested from page 1
      // with whatever sort is stored, which is null and descending before any header click.
      if (actor == null)
      {
         loginPanel();
      }
      else
      {
         PagingInfo pagingInfoProxyForActor = new PagingInfo();
         pagingInfoProxyForActor.setCurrentPage(1);
         pagingInfoProxyForActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
         pagingInfoProxyForActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
         pagingInfoProxyForActor.setOrderColumn(getOrderColumnForActor());
         pagingInfoProxyForActor.setAscending(isAscendingForActor());

         PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
         pagingInfoProxyAssignedToActor.setCurrentPage(1);
         pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
         pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
         pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
         pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

         listener.populateTaskLists(actor, pagingInfoProxyForActor, pagingInfoProxyAssignedToActor, isCalendar);
      }

      add(vp);

      vFormPanel = new FormPanel();
      // Only submits aimed at the execution servlet are checked; save and start submits pass
      // through untouched. A null or empty message from Utils.checkForm lets the submit go on,
      // while any other message hides the wait dialog, shows the error and cancels the event so
      // nothing is sent.
      vFormPanel.addSubmitHandler(new FormPanel.SubmitHandler()
      {
         @Override
         public void onSubmit(FormPanel.SubmitEvent event)
         {
            // The action is built as the module base URL plus "../taskExecServlet", so the suffix
            // test matches it whatever the base URL is.
            if (vFormPanel.getAction() == null || !vFormPanel.getAction().endsWith("/taskExecServlet"))
            {
               return;
            }
            
            String error = Utils.checkForm(listOfRows, vFormPanel);
            if (error == null || "".equals(error))
            {
               return;
            }

            submitWaitDialogBox.hide();
            GenericUtil.error(error);
            event.cancel();
         }
      });

      // Multipart encoding with POST is what browsers require for a form to send file inputs along
      // with its plain fields.
      vFormPanel.setEncoding(FormPanel.ENCODING_MULTIPART);
      vFormPanel.setMethod(FormPanel.METHOD_POST);
      // The dialog is hidden right after creation so it only appears once a form button is
      // clicked.
      submitWaitDialogBox = new WaitDialogBox();
      submitWaitDialogBox.hide();
   }

   /**
    * Names are ignored by this view.
    */
   @Override
   public void setName(String name)
   {
   }

   @Override
   public void setPresenter(TaskServiceListView.Presenter listener)
   {
      this.listener = listener;
   }

   /**
    * Puts the two, still empty, section panels into vPanelTask and attaches it to the view; the
    * list callbacks fill them later.
    */
   private void createPanel()
   {
      vPanelTask = new VerticalPanel();
      vPanelTaskForActor = new VerticalPanel();
      vPanelTaskAssignedToActor = new VerticalPanel();
      vPanelTask.add(vPanelTaskForActor);
      vPanelTask.add(vPanelTaskAssignedToActor);
      add(vPanelTask);
   }

   /**
    * Copies each TaskProxy into a Task for the calendar widget. Tasks with no expire date are
    * skipped, so a list of five tasks of which two lack an expire date yields three calendar
    * entries.
    */
   private Widget createCalendarPanel(List<TaskProxy> taskList)
   {
      List<Task> tl = new ArrayList<Task>();
      for (TaskProxy tp : taskList)
      {
         Task t = new Task();
         t.setId(tp.getId());
         t.setInstanceId(tp.getInstanceId());
         t.setName(tp.getName());
         t.setProcessId(tp.getProcessId());
         t.setProcessInstanceId(tp.getProcessInstanceId());

         // Both the internal and the plain process status are filled from the task status.
         t.setProcessInternalStatus(tp.getTaskStatus());
         t.setProcessName(tp.getProcessName());
         t.setProcessStatus(tp.getTaskStatus());
         t.setCreationDate(tp.getCreationDate());

         if (tp.getExpireDate() == null)
         {
            // Scarta le task senza data di scadenza
            continue;
         }

         t.setExpireDate(tp.getExpireDate());
         t.setSchemaDefinitionXML(tp.getSchemaDefinitionXML());
         tl.add(t);
      }
      // The calendar is built at a fixed size of 800 by 600 pixels.
      return new AppCalendarWidget(tl, "800px", "600px");
   }

   /**
    * Adds the open-tasks table's columns in display order: id, name, process, state, cancel mark,
    * creation date, expire date, execute and take. Only the two date columns are sortable. It then
    * links an async data provider and a sort handler, so a header click becomes a range change
    * that records the sort, and the loading-state handler fetches the page.
    */
   private Widget createListProcessPanelForActor()
   {
      TextColumn<TaskProxy> colonnaId = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return object.getProcessInstanceId();
         }
      };
      table.addColumn(colonnaId, MESSAGES.idTitle());

      TextColumn<TaskProxy> colonnaNome = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return object.getName();
         }
      };
      table.addColumn(colonnaNome, MESSAGES.nameTitle());

      TextColumn<TaskProxy> colonnaTipo = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
          // Gestisce la conf del processo se presente
            String val = object.getConfiguration();
            // The configuration is preferred when it has text; a null or blank one such as "  "
            // falls back to the process name before the dictionary lookup.
            if(val == null || "".equals(val.trim())) {
               val = object.getProcessName();
            }
            return MyServiceCacheSingleton.INSTANCE.dictionaryDecode(val);
         }
      };
      table.addColumn(colonnaTipo, MESSAGES.processTitle());

      TextColumn<TaskProxy> colonnaStato = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return Utils.getStatusDesc(object.getTaskStatus());
         }
      };
      table.addColumn(colonnaStato, MESSAGES.stateTitle());

      
      
      // The getter returns the process instance id only for tasks flagged with isAskedForCanc and
      // null for the rest; the updater does nothing, so the column only displays.
      addColumn(new GenericUtil.ImageCell(GWT.getModuleBaseURL() + "../images/bDelete.gif", MESSAGES.cancel()), "", new GetValue<String>() {
         @Override
         public String getValue(TaskProxy taskProxy)
         {
            if (taskProxy.isAskedForCanc())
            {
               return taskProxy.getProcessInstanceId();
            }
            return null;
         }
      }, new FieldUpdater<TaskProxy, String>() {
         @Override
         public void update(int index, TaskProxy taskProxy, String value)
         {
         }
      }, table);

      TextColumn<TaskProxy> colonnaCreationDate = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            // Dates are shown as day/month/year followed by hours and minutes in 24-hour form.
            return GenericUtil.getDateHourFormatted(object.getCreationDate(), "dd/MM/yyyy HH:mm");
         }
      };
      colonnaCreationDate.setSortable(true);
      table.addColumn(colonnaCreationDate, MESSAGES.creationDateTitle());

      TextColumn<TaskProxy> colonnaExpireDate = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return GenericUtil.getDateHourFormatted(object.getExpireDate(), "dd/MM/yyyy HH:mm");
         }
      };
      colonnaExpireDate.setSortable(true);
      table.addColumn(colonnaExpireDate, MESSAGES.expireDateTitle());

      // The getter returns the form type and the click handler branches on it: a dynamic form asks
      // the presenter for form variables, which come back through populateDynamicFormPanel; a PDF
      // form opens a download window for the actor and the task ids; any other type runs the task
      // directly. The direct run sends the current page and sort of both tables so the presenter
      // can reload them.
      addColumn(new GenericUtil.ExecButtonCell(MESSAGES.exec()), "", new GetValue<String>() {
         @Override
         public String getValue(TaskProxy taskProxy)
         {
            return taskProxy.getFormType();
         }
      }, new FieldUpdater<TaskProxy, String>() {
         @Override
         public void update(int index, TaskProxy taskProxy, String value)
         {
            if (GenericUtil.FORM_DYNAMIC.equals(taskProxy.getFormType()))
            {
               listener.loadTaskFormVariable(taskProxy);
            }
            else if (GenericUtil.FORM_PDF.equals(taskProxy.getFormType()))
            {
               JavascriptUtil.downloadPdfWindow(actor, taskProxy.getProcessId(), taskProxy.getProcessInstanceId(), taskProxy.getName(), taskProxy.getInstanceId(), null);

            }
            else
            {
               // Prepare input parameters
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(pagWidgetForActor.getCurPage());
               pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
               pagingInfoProxy.setAscending(isAscendingForActor());

               PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
               pagingInfoProxyAssignedToActor.setCurrentPage(pagWidgetAssignedToActor.getCurPage());
               pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
               pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

               listener.executeTask(actor, taskProxy, pagingInfoProxy, pagingInfoProxyAssignedToActor, null);
            }
         }
      }, table);

      // The take button is hidden for tasks in the started status, because the getter returns null
      // for them. The updater repeats the status test, so a click on such a row does nothing. Any
      // other task is passed to acceptTask with the paging state of both tables.
      addColumn(new GenericUtil.ImageButtonCell(GWT.getModuleBaseURL() + "../images/user_accept.png", MESSAGES.lock()), "", new GetValue<String>() {
            @Override
            public String getValue(TaskProxy taskProxy)
            {
               if(GenericUtil.TASK_INSTANCE_STATUS_STARTED.equals(taskProxy.getTaskStatus())){
                  // Con stato "4" la task non si può bloccare
                  return null;
               }
               return taskProxy.getName();
            }
         }, new FieldUpdater<TaskProxy, String>() {
            @Override
            public void update(int index, TaskProxy taskProxy, String value)
            {

               if(GenericUtil.TASK_INSTANCE_STATUS_STARTED.equals(taskProxy.getTaskStatus())){
                  // Con stato "4" la task non si può bloccare
                  return;
               }
                  
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(pagWidgetForActor.getCurPage());
               pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
               pagingInfoProxy.setAscending(isAscendingForActor());

               PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
               pagingInfoProxyAssignedToActor.setCurrentPage(pagWidgetAssignedToActor.getCurPage());
               pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
               pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

               listener.acceptTask(actor, taskProxy, pagingInfoProxy, pagingInfoProxyAssignedToActor, isCalendar);
            }
         }, table);
         
         
      // Crea il provider
      AsyncDataProvider<TaskProxy> dataProvider = new AsyncDataProvider<TaskProxy>() {
         // Runs when the table asks for a new range, which the sort handler causes on a header
         // click. Since only the two date columns are sortable and a push moves a column to the
         // front without duplicating it, the list holds at most two entries, and trimming leaves
         // just the newest. For example clicking the expire header gives [expire, creation], which
         // becomes [expire] and sets the column to "ORDER_COLUMN_EXPIRE_DATE" with that entry's
         // direction. Fetching is left to the loading-state handler.
         @SuppressWarnings("unchecked")
         @Override
         protected void onRangeChanged(HasData<TaskProxy> display)
         {
            ColumnSortList sortList = table.getColumnSortList();
            if (sortList.size() > 1)
            {
               for (int i = 1; i < sortList.size(); i++)
               {
                  sortList.remove(sortList.get(i));
               }
            }
            for (int i = 0; i < sortList.size(); i++)
            {
               isAscendingForActor = sortList.get(i).isAscending();
               if (colonnaExpireDate.equals(sortList.get(i).getColumn()))
               {
                  orderColumnForActor = "ORDER_COLUMN_EXPIRE_DATE";
               }
               else
               {
                  orderColumnForActor = "ORDER_COLUMN_CREATION_DATE";
               }
            }
            filteredList = null;
         }
      };
      dataProvider.addDataDisplay(table);

      // The async sort handler does not sort rows itself; it fires a range change on the table,
      // which reaches onRangeChanged above.
      ColumnSortEvent.AsyncHandler columnSortHandler = new ColumnSortEvent.AsyncHandler(table);
      table.addColumnSortHandler(columnSortHandler);
      // The creation column starts as the sorted one, so its header shows a sort mark before any
      // click, while the stored sort fields stay unset until onRangeChanged runs.
      table.getColumnSortList().push(colonnaCreationDate);

      table.setRowData((taskListForActor == null ? new ArrayList<TaskProxy>() : taskListForActor));

      table.setWidth("100%");

      // This handler is what actually requests data after a sort or range change: when the table
      // enters LOADING it asks for the page the paging widget shows, with the stored sort, and
      // only this table's list is reloaded. It skips the request while the paging widget does not
      // exist yet.
      table.addLoadingStateChangeHandler(new LoadingStateChangeEvent.Handler() {
         public void onLoadingStateChanged(LoadingStateChangeEvent event)
         {
            currentTableState = event.getLoadingState();
            if (pagWidgetForActor != null && LoadingStateChangeEvent.LoadingState.LOADING.equals(currentTableState))
            {
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(pagWidgetForActor.getCurPage());
               pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
               pagingInfoProxy.setAscending(isAscendingForActor());

               listener.populateTaskListForActor(actor, pagingInfoProxy, isCalendar);
            }
         }
      });

      return table;
   }

   /**
    * Same layout and wiring as the open-tasks table, for tasks already assigned to the actor,
    * except that the last column releases the task through rejectTask, with no status exception.
    */
   private Widget createListProcessPanelAssignedToActor()
   {

      TextColumn<TaskProxy> colonnaId = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return object.getProcessInstanceId();
         }
      };
      tableAssigned.addColumn(colonnaId, MESSAGES.idTitle());

      TextColumn<TaskProxy> colonnaNome = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return object.getName();
         }
      };
      tableAssigned.addColumn(colonnaNome, MESSAGES.nameTitle());

      TextColumn<TaskProxy> colonnaTipo = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
        	 // Gestisce la conf del processo se presente
            String val = object.getConfiguration();
            // Same rule as the other table: a blank configuration falls back to the process name.
            if(val == null || "".equals(val.trim())) {
               val = object.getProcessName();
            }
            return MyServiceCacheSingleton.INSTANCE.dictionaryDecode(val);
         }
      };
      tableAssigned.addColumn(colonnaTipo, MESSAGES.processTitle());

      TextColumn<TaskProxy> colonnaStato = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return Utils.getStatusDesc(object.getTaskStatus());
         }
      };
      tableAssigned.addColumn(colonnaStato, MESSAGES.stateTitle());
      
      // Marks tasks flagged for cancellation in the same way as the other table; clicking it does
      // nothing.
      addColumn(new GenericUtil.ImageCell(GWT.getModuleBaseURL() + "../images/bDelete.gif", MESSAGES.cancel()), "", new GetValue<String>() {
         @Override
         public String getValue(TaskProxy taskProxy)
         {
            if (taskProxy.isAskedForCanc())
            {
               return taskProxy.getProcessInstanceId();
            }
            return null;
         }
      }, new FieldUpdater<TaskProxy, String>() {
         @Override
         public void update(int index, TaskProxy taskProxy, String value)
         {
         }
      }, tableAssigned);

      TextColumn<TaskProxy> colonnaCreationDate = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return GenericUtil.getDateHourFormatted(object.getCreationDate(), "dd/MM/yyyy HH:mm");
         }
      };
      colonnaCreationDate.setSortable(true);
      tableAssigned.addColumn(colonnaCreationDate, MESSAGES.creationDateTitle());

      TextColumn<TaskProxy> colonnaExpireDate = new TextColumn<TaskProxy>() {
         @Override
         public String getValue(TaskProxy object)
         {
            return GenericUtil.getDateHourFormatted(object.getExpireDate(), "dd/MM/yyyy HH:mm");
         }
      };
      colonnaExpireDate.setSortable(true);
      tableAssigned.addColumn(colonnaExpireDate, MESSAGES.expireDateTitle());

      // Execution works as in the other table; the direct run also sends the open-tasks paging,
      // because the presenter takes the state of both tables.
      addColumn(new GenericUtil.ExecButtonCell(MESSAGES.exec()), "", new GetValue<String>() {
         @Override
         public String getValue(TaskProxy taskProxy)
         {
            return taskProxy.getFormType();
         }
      }, new FieldUpdater<TaskProxy, String>() {
         @Override
         public void update(int index, TaskProxy taskProxy, String value)
         {
            if (GenericUtil.FORM_DYNAMIC.equals(taskProxy.getFormType()))
            {
               listener.loadTaskFormVariable(taskProxy);
            }
            else if (GenericUtil.FORM_PDF.equals(taskProxy.getFormType()))
            {
               JavascriptUtil.downloadPdfWindow(actor, taskProxy.getProcessId(), taskProxy.getProcessInstanceId(), taskProxy.getName(), taskProxy.getInstanceId(), null);
            }
            else
            {
               // Prepare input parameters
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(pagWidgetForActor.getCurPage());
               pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
               pagingInfoProxy.setAscending(isAscendingForActor());

               PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
               pagingInfoProxyAssignedToActor.setCurrentPage(pagWidgetAssignedToActor.getCurPage());
               pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
               pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

               listener.executeTask(actor, taskProxy, pagingInfoProxy, pagingInfoProxyAssignedToActor, null);
            }
         }
      }, tableAssigned);

      // The getter returns the task name for every row, so the release button shows on each
      // assigned task.
      addColumn(new GenericUtil.ImageButtonCell(GWT.getModuleBaseURL() + "../images/user_reject.png", MESSAGES.reject()), "", new GetValue<String>() {
         @Override
         public String getValue(TaskProxy taskProxy)
         {
            return taskProxy.getName();
         }
      }, new FieldUpdater<TaskProxy, String>() {
         @Override
         public void update(int index, TaskProxy taskProxy, String value)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(pagWidgetForActor.getCurPage());
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
            pagingInfoProxy.setAscending(isAscendingForActor());

            PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
            pagingInfoProxyAssignedToActor.setCurrentPage(pagWidgetAssignedToActor.getCurPage());
            pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
            pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

            listener.rejectTask(actor, taskProxy, pagingInfoProxy, pagingInfoProxyAssignedToActor, isCalendar);
         }
      }, tableAssigned);

      // Crea il provider
      AsyncDataProvider<TaskProxy> dataProvider = new AsyncDataProvider<TaskProxy>() {
         // Records the sort for the assigned table the same way; with at most two sortable entries
         // only the newest is kept.
         @SuppressWarnings("unchecked")
         @Override
         protected void onRangeChanged(HasData<TaskProxy> display)
         {
            ColumnSortList sortList = tableAssigned.getColumnSortList();
            if (sortList.size() > 1)
            {
               for (int i = 1; i < sortList.size(); i++)
               {
                  sortList.remove(sortList.get(i));
               }
            }
            for (int i = 0; i < sortList.size(); i++)
            {
               isAscendingAssignedToActor = sortList.get(i).isAscending();
               if (colonnaExpireDate.equals(sortList.get(i).getColumn()))
               {
                  orderColumnAssignedToActor = "ORDER_COLUMN_EXPIRE_DATE";
               }
               else
               {
                  orderColumnAssignedToActor = "ORDER_COLUMN_CREATION_DATE";
               }
            }
            filteredList = null;
         }
      };
      dataProvider.addDataDisplay(tableAssigned);

      ColumnSortEvent.AsyncHandler columnSortHandler = new ColumnSortEvent.AsyncHandler(tableAssigned);
      tableAssigned.addColumnSortHandler(columnSortHandler);
      tableAssigned.getColumnSortList().push(colonnaCreationDate);

      tableAssigned.setRowData((taskListAssignedToActor == null ? new ArrayList<TaskProxy>() : taskListAssignedToActor));

      tableAssigned.setWidth("100%");

      // Requests the current page of the assigned list when this table starts loading, using its
      // own stored sort.
      tableAssigned.addLoadingStateChangeHandler(new LoadingStateChangeEvent.Handler() {
         public void onLoadingStateChanged(LoadingStateChangeEvent event)
         {
            currentTableStateAssigned = event.getLoadingState();
            if (pagWidgetAssignedToActor != null && LoadingStateChangeEvent.LoadingState.LOADING.equals(currentTableStateAssigned))
            {
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(pagWidgetAssignedToActor.getCurPage());
               pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnAssignedToActor());
               pagingInfoProxy.setAscending(isAscendingAssignedToActor);

               listener.populateTaskListAssignedToActor(actor, pagingInfoProxy, isCalendar);
            }
         }
      });

      return tableAssigned;
   }

   /**
    * Presenter callback that switches to calendar mode: it stores the list for navigateToTask,
    * drops the current task, and replaces the whole view with a logout and back-to-list bar above
    * a calendar of the tasks. Because clear() removes every child, vp and any open form are gone
    * until a list answer rebuilds the view.
    */
   @Override
   public void populateCalendar(List<TaskProxy> processList)
   {
      if (submitWaitDialogBox != null)
      {
         submitWaitDialogBox.hide();
      }
      taskListForCalendar = processList;
      myCurrentTask = null;
      isCalendar = true;

      HorizontalPanel hor = new HorizontalPanel();

      Button logout = new Button(MESSAGES.logout());
      logout.setStyleName("skip");
      logout.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
            // Logging out only forgets the actor and redraws the login form inside vPanelTask; no
            // presenter call is made.
            actor = null;
            loginPanel();
         }
      });
      hor.add(logout);

      Button showAll = new Button(MESSAGES.backToList());
      showAll.setStyleName("skip");
      // Going back to the list leaves calendar mode and reloads both lists from page 1 with the
      // stored sort.
      showAll.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            filteredList = null;
            isCalendar = false;
            vPanelTask.clear();

            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
            pagingInfoProxy.setAscending(isAscendingForActor());

            PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
            pagingInfoProxyAssignedToActor.setCurrentPage(1);
            pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
            pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

            listener.populateTaskLists(actor, pagingInfoProxy, pagingInfoProxyAssignedToActor, false);
         }
      });
      hor.add(showAll);

      vPanelTask.clear();
      vPanelTask.add(hor);
      vPanelTask.add(createCalendarPanel(processList));
      clear();
      add(vPanelTask);
   }

   /**
    * Reloads both lists. In calendar mode it keeps the pages the widgets show, while in list mode
    * it starts again at page 1; for example with the open-tasks widget on page 3 it asks for page
    * 1 in list mode but page 3 in calendar mode. The cancel button of the start-process screen
    * uses it to go back.
    */
   @Override
   public void refreshList()
   {
      // Prepare input parameters
      PagingInfo pagingInfoProxy = new PagingInfo();
      pagingInfoProxy.setCurrentPage(isCalendar ? pagWidgetForActor.getCurPage() : 1);
      pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
      pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
      pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
      pagingInfoProxy.setAscending(isAscendingForActor());

      PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
      pagingInfoProxyAssignedToActor.setCurrentPage(isCalendar ? pagWidgetAssignedToActor.getCurPage() : 1);
      pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
      pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
      pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
      pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

      listener.populateTaskLists(actor, pagingInfoProxy, pagingInfoProxyAssignedToActor, isCalendar);
   }

   /**
    * Presenter callback for the open-tasks list: it hides the wait dialog, drops the current task
    * and calendar filter, loads the rows and rebuilds the section's button bar, label row and
    * table, then reattaches both sections and replaces the view's content with them. For 20 rows
    * the row count is set to an exact 20 and the page size to 20, so all rows are shown on one
    * table page; an empty list skips setRowData.
    */
   @Override
   public void setTaskListForActor(List<TaskProxy> processList, int numPage, int numNumTotResult, int numMaxResult, boolean showCalendar)
   {
      if (submitWaitDialogBox != null)
      {
         submitWaitDialogBox.hide();
      }
      
      myCurrentTask = null;
      filteredList = null;
      taskListForActor = processList;
      table.setRowCount(processList.size(), true);
      table.setPageSize(processList.size());
      if (processList != null && !processList.isEmpty())
      {
         table.setRowData(0, processList);
      }
      vPanelTaskForActor.clear();

      HorizontalPanel horPanelButtons = new HorizontalPanel();

      Button logout = new Button(MESSAGES.logout());
      logout.setStyleName("skip");
      logout.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
            actor = null;
            loginPanel();
         }
      });
      horPanelButtons.add(logout);

      Button refresh = new Button(MESSAGES.refresh());
      refresh.setStyleName("skip");
      refresh.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            filteredList = null;
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(isCalendar ? pagWidgetForActor.getCurPage() : 1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
            pagingInfoProxy.setAscending(isAscendingForActor());

            PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
            pagingInfoProxyAssignedToActor.setCurrentPage(isCalendar ? pagWidgetAssignedToActor.getCurPage() : 1);
            pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
            pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

            listener.populateTaskLists(actor, pagingInfoProxy, pagingInfoProxyAssignedToActor, isCalendar);
         }
      });
      horPanelButtons.add(refresh);

      // In calendar mode the bar gets a back-to-list button instead of the calendar button and the
      // paging widget.
      if (showCalendar)
      {
         Button showAll = new Button(MESSAGES.backToList());
         showAll.setStyleName("skip");
         showAll.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event)
            {
               // Prepare input parameters
               filteredList = null;
               isCalendar = false;
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(1);
               pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
               pagingInfoProxy.setAscending(isAscendingForActor());

               PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
               pagingInfoProxyAssignedToActor.setCurrentPage(1);
               pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
               pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

               listener.populateTaskLists(actor, pagingInfoProxy, pagingInfoProxyAssignedToActor, false);
            }
         });
         horPanelButtons.add(showAll);
      }

      if (!showCalendar)
      {
         // A GWT widget has one parent, so when the label row below adds the same paging widget it
         // moves there and leaves this bar.
         horPanelButtons.add(pagWidgetForActor);

         Button showCal = new Button(MESSAGES.calendar());
         showCal.setStyleName("skip");
         showCal.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event)
            {
               // Prepare input parameters
               filteredList = null;
               isCalendar = true;
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(1);
               // The calendar request uses the overflow limit as its page size, so one request can
               // fetch more tasks than a list page holds, and only the open-tasks query is asked
               // for.
               pagingInfoProxy.setPageSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
               pagingInfoProxy.setAscending(isAscendingForActor());

               listener.populateTaskListForCalendar(actor, pagingInfoProxy, true);
            }
         });
         horPanelButtons.add(showCal);
      }

      Button starNewProcessBtn = new Button(MESSAGES.startNewProcess());
      starNewProcessBtn.setStyleName("skip");
      starNewProcessBtn.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
            listener.caricaListaProcessi();
         }
      });
      horPanelButtons.add(starNewProcessBtn);

      horPanelButtons.setStyleName("horPan");

      HorizontalPanel hor = new HorizontalPanel();
      hor.setStyleName("horPan");
      hor.add(new Label(MESSAGES.taskAvailable()));
      // Zero pages or zero results reset the widget to page 1 and hide it; otherwise the widget
      // takes the page number, total and maximum from the presenter and is shown.
      if (numPage == 0 || numNumTotResult == 0)
      {
         pagWidgetForActor.setCurPage(1);
         pagWidgetForActor.setVisible(false);
      }
      else
      {
         pagWidgetForActor.refresh(numPage, numNumTotResult, numMaxResult);
         pagWidgetForActor.setVisible(true);
      }
      if (!showCalendar)
      {
         hor.add(pagWidgetForActor);
      }

      vPanelTaskForActor.add(horPanelButtons);
      vPanelTaskForActor.add(hor);
      vPanelTaskForActor.add(table);

      // Both sections are put back in a fixed order, open tasks above assigned tasks, before the
      // view's children are replaced by vPanelTask, which closes any open form.
      vPanelTask.clear();
      vPanelTask.add(vPanelTaskForActor);
      vPanelTask.add(vPanelTaskAssignedToActor);
      clear();
      add(vPanelTask);
   }

   /**
    * Presenter callback for the assigned list. In calendar mode it keeps the stored list and
    * filter and shows the rows as a calendar, otherwise as the table. It does not clear the view
    * or reattach vPanelTask, so its result shows only where vPanelTask is already attached, as
    * after setTaskListForActor.
    */
   @Override
   public void setTaskListAssignedToActor(List<TaskProxy> processList, int numPage, int numNumTotResult, int numMaxResult, boolean showCalendar)
   {
      if (submitWaitDialogBox != null)
      {
         submitWaitDialogBox.hide();
      }

      myCurrentTask = null;
      if (!showCalendar)
      {
         filteredList = null;
         taskListAssignedToActor = processList;
      }
      tableAssigned.setRowCount(processList.size(), true);
      tableAssigned.setPageSize(processList.size());
      if (processList != null && !processList.isEmpty())
      {
         tableAssigned.setRowData(0, processList);
      }

      vPanelTaskAssignedToActor.clear();

      HorizontalPanel hor = new HorizontalPanel();
      hor.setStyleName("horPan");
      hor.add(new Label(MESSAGES.taskAssignedToCurrentActor()));
      // Same paging rule as the open-tasks section: no pages or no results hides the widget at
      // page 1.
      if (numPage == 0 || numNumTotResult == 0)
      {
         pagWidgetAssignedToActor.setCurPage(1);
         pagWidgetAssignedToActor.setVisible(false);
      }
      else
      {
         pagWidgetAssignedToActor.refresh(numPage, numNumTotResult, numMaxResult);
         pagWidgetAssignedToActor.setVisible(true);
      }
      if (!showCalendar)
      {
         hor.add(pagWidgetAssignedToActor);
      }

      vPanelTaskAssignedToActor.add(hor);

      if (showCalendar)
      {
         vPanelTaskAssignedToActor.add(createCalendarPanel(processList));
      }
      else
      {
         vPanelTaskAssignedToActor.add(tableAssigned);
      }

      vPanelTask.clear();
      vPanelTask.add(vPanelTaskForActor);
      vPanelTask.add(vPanelTaskAssignedToActor);
   }

   /**
    * Replaces the content of vPanelTask with a user and password form. A non-blank user name
    * becomes the trimmed actor and triggers a request for page 1 of both lists outside calendar
    * mode; a blank one shows an error and rebuilds the form, which empties both fields. Only the
    * user name is read by the handler.
    */
   public void loginPanel()
   {
      vPanelTask.clear();

      Label userLabel = new Label(MESSAGES.user());
      userLabel.setStyleName("formLabel");
      final TextBox usertxt = new TextBox();
      usertxt.setStyleName("formField");

      Label passLabel = new Label(MESSAGES.password());
      passLabel.setStyleName("formLabel");
      final PasswordTextBox passwdtxt = new PasswordTextBox();
      passwdtxt.setStyleName("formField");

      final Button b = new Button(MESSAGES.login());
      b.setStyleName("skip");
      b.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
            String user = usertxt.getValue();

            if (user != null && !"".equals(user.trim()))
            {
               actor = user.trim();

               filteredList = null;
               // Prepare input parameters
               PagingInfo pagingInfoProxy = new PagingInfo();
               pagingInfoProxy.setCurrentPage(1);
               pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
               pagingInfoProxy.setAscending(isAscendingForActor());

               PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
               pagingInfoProxyAssignedToActor.setCurrentPage(1);
               pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
               pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
               pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
               pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

               vPanelTask.clear();
               listener.populateTaskLists(actor, pagingInfoProxy, pagingInfoProxyAssignedToActor, false);
            }
            else
            {
               GenericUtil.error(MESSAGES.invalidUsername());
               loginPanel();
            }
         }
      });

      usertxt.addKeyUpHandler(new KeyUpHandler() {
         @Override
         public void onKeyUp(KeyUpEvent event)
         {
            // Enter in either field goes through the button's own click handler, so keyboard and
            // mouse logins follow the same checks.
            if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER)
            {
               b.click();
            }
         }
      });

      passwdtxt.addKeyUpHandler(new KeyUpHandler() {
         @Override
         public void onKeyUp(KeyUpEvent event)
         {
            if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER)
            {
               b.click();
            }
         }
      });

      VerticalPanel vp = new VerticalPanel();
      FlexTable ft = new FlexTable();
      ft.setWidget(0, 0, userLabel);
      ft.setWidget(0, 1, usertxt);
      ft.setWidget(1, 0, passLabel);
      ft.setWidget(1, 1, passwdtxt);
      vp.add(ft);
      vp.add(b);
      vPanelTask.add(vp);

   }

   /**
    * Replaces all entries of the configuration list box with the given strings, in order; an empty
    * list leaves the box empty.
    */
   @Override
   public void updateConfigurazioni(List<String> configurazioni)
   {
      configurationToStartListBox.clear();
      for(String aConf : configurazioni) {
         configurationToStartListBox.addItem(aConf);
      }
   }

   /**
    * Shows the start-process form in vPanelTask with the process list box filled from the given
    * names. A change of process asks the presenter for that process's configurations, which arrive
    * through updateConfigurazioni.
    */
   @Override
   public void startNewProcessPanel(List<String> processi)
   {
      vPanelTask.clear();

      Label processToStartLabel = new Label(MESSAGES.process());
      processToStartLabel.setStyleName("formLabel");
      processToStartListBox.clear();
      processToStartListBox.setStyleName("formField");
      
      for(String aProcess : processi) {
         processToStartListBox.addItem(aProcess);
      }
      
      if (processToStartChange != null) processToStartChange.removeHandler();
      processToStartChange = processToStartListBox.addChangeHandler(new ChangeHandler() {
        public void onChange(ChangeEvent ce) {
           String nomeProcesso = processToStartListBox.getItemText(processToStartListBox.getSelectedIndex());
           listener.caricaListaConfigurazioniPerProcesso(nomeProcesso);
        } 
      });
      
      Label configurationToStartLabel = new Label(MESSAGES.configuration());
      configurationToStartLabel.setStyleName("formLabel");
      configurationToStartListBox.setStyleName("formField");
      

      Button bCancelStartProcess = new Button(MESSAGES.cancel());
      bCancelStartProcess.setStyleName("skip");
      bCancelStartProcess.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
            refreshList();
         }
      });
      
      final Button b = new Button(MESSAGES.startNewProcess());
      b.setStyleName("skip");
      b.addClickHandler(new ClickHandler() {
         @Override
         public void onClick(ClickEvent event)
         {
        	// getSelectedIndex returns -1 when nothing is selected, which is mapped to null so the
        	// check below rejects it like a blank name.
        	String processToStart = processToStartListBox.getSelectedIndex() < 0 ? null : processToStartListBox.getItemText(processToStartListBox.getSelectedIndex());
            if (processToStart != null && !"".equals(processToStart.trim()))
            {
            	
            	// A selected but blank configuration is sent as null, as is no selection;
            	// vPanelTask is cleared only when a configuration entry is selected.
            	int selectedIndex = configurationToStartListBox.getSelectedIndex();
            	System.out.println("SELECTED INDEX " + selectedIndex);
            	String configurationToStart = null;
            	if(selectedIndex > -1) {
            	   configurationToStart = configurationToStartListBox.getItemText(selectedIndex);
            	   if(configurationToStart.trim().equals("")) {
            	      configurationToStart = null;
            	   }
  	               vPanelTask.clear();
            	}
               listener.startProcess(actor, processToStart, configurationToStart);
            }
            else
            {
               // A missing or blank process shows an error and asks the presenter for the process
               // list again.
               GenericUtil.error(MESSAGES.invalidProcessName());
               listener.caricaListaProcessi();
            }
         }
      });

      VerticalPanel vp = new VerticalPanel();
      FlexTable ft = new FlexTable();
      ft.setWidget(0, 0, processToStartLabel);
      ft.setWidget(0, 1, processToStartListBox);
      ft.setWidget(1, 0, configurationToStartLabel);
      ft.setWidget(1, 1, configurationToStartListBox);
      vp.add(ft);

      HorizontalPanel buttonsHorizontalPanel = new HorizontalPanel();
      buttonsHorizontalPanel.add(bCancelStartProcess);
      buttonsHorizontalPanel.add(b);

      vp.add(buttonsHorizontalPanel);
      vPanelTask.add(vp);
      
      // Selecting an entry from code does not fire a change event, so the first process is
      // selected and its configurations are requested explicitly; with no processes nothing is
      // requested.
      if(processi.size() > 0) {
         processToStartListBox.setSelectedIndex(0);
         listener.caricaListaConfigurazioniPerProcesso(processToStartListBox.getItemText(0));
      }
   }

   /**
    * Creates the hidden paging widget of the open-tasks table and wires its four buttons to
    * request page 1, the current page plus one, the current page minus one, or the last page, each
    * with the stored sort. For example on page 3 of 5, next asks for 4, previous for 2 and last
    * for 5. Only this list is reloaded.
    */
   private Widget createPagePanelForActor()
   {

      pagWidgetForActor = new PagingWidget(false, 1);
      pagWidgetForActor.setVisible(false);
      pagWidgetForActor.getFirstButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
            pagingInfoProxy.setAscending(isAscendingForActor());

            listener.populateTaskListForActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      pagWidgetForActor.getNextButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(pagWidgetForActor.getCurPage() + 1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
            pagingInfoProxy.setAscending(isAscendingForActor());

            listener.populateTaskListForActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      pagWidgetForActor.getPrevButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(pagWidgetForActor.getCurPage() - 1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
            pagingInfoProxy.setAscending(isAscendingForActor());

            listener.populateTaskListForActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      pagWidgetForActor.getLastButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(pagWidgetForActor.getNumPages());
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
            pagingInfoProxy.setAscending(isAscendingForActor());

            listener.populateTaskListForActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      return pagWidgetForActor;
   }

   /**
    * Same paging wiring for the assigned table, using its own widget and sort fields and reloading
    * only the assigned list.
    */
   private Widget createPagePanelAssignedToActor()
   {

      pagWidgetAssignedToActor = new PagingWidget(false, 1);
      pagWidgetAssignedToActor.setVisible(false);
      pagWidgetAssignedToActor.getFirstButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnAssignedToActor());
            pagingInfoProxy.setAscending(isAscendingAssignedToActor());

            listener.populateTaskListAssignedToActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      pagWidgetAssignedToActor.getNextButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(pagWidgetAssignedToActor.getCurPage() + 1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnAssignedToActor());
            pagingInfoProxy.setAscending(isAscendingAssignedToActor());

            listener.populateTaskListAssignedToActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      pagWidgetAssignedToActor.getPrevButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(pagWidgetAssignedToActor.getCurPage() - 1);
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnAssignedToActor());
            pagingInfoProxy.setAscending(isAscendingAssignedToActor());

            listener.populateTaskListAssignedToActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      pagWidgetAssignedToActor.getLastButton().addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event)
         {
            // Prepare input parameters
            PagingInfo pagingInfoProxy = new PagingInfo();
            pagingInfoProxy.setCurrentPage(pagWidgetAssignedToActor.getNumPages());
            pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
            pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
            pagingInfoProxy.setOrderColumn(getOrderColumnAssignedToActor());
            pagingInfoProxy.setAscending(isAscendingAssignedToActor());

            listener.populateTaskListAssignedToActor(actor, pagingInfoProxy, isCalendar);
         }
      });

      return pagWidgetAssignedToActor;
   }

   /**
    * Starting a process uses the same form as executing a task, with the chosen configuration
    * added to the defaults under "CONFIGURATION_TO_START_HIDDEN" when it has text; defaultMap must
    * be non-null in that case.
    */
   @Override
   public void populateStartDynamicFormPanel(TaskProxy taskProxy, FormDataProxy formData, List<String> attachmentNames, HashMap<String, String> defaultMap, String configurationToStart)
   {
	  if(configurationToStart != null && configurationToStart.trim().length() > 0) {
	     defaultMap.put("CONFIGURATION_TO_START_HIDDEN", configurationToStart);
	  }
      populateDynamicFormPanel(taskProxy, formData, attachmentNames, defaultMap, true);
   }

   @Override
   public void populateDynamicFormPanel(TaskProxy taskProxy, FormDataProxy formData, List<String> attachmentNames, HashMap<String, String> defaultMap)
   {
      populateDynamicFormPanel(taskProxy, formData, attachmentNames, defaultMap, false);
   }

   /**
    * Replaces the whole view with the dynamic form of one task and wires each form button by type.
    * A save button posts to the start servlet when starting and to the save servlet otherwise. A
    * save-and-complete button posts to the start servlet when starting and to the execution
    * servlet otherwise, and only that last target is validated by the submit handler. Each submit
    * shows the wait dialog and fills the hidden status and documents fields first, with a null
    * button status sent as an empty string. Any other button leaves the form and reloads both
    * lists from page 1.
    */
   @Override
   public void populateDynamicFormPanel(final TaskProxy taskProxy, FormDataProxy formData, List<String> attachmentNames, HashMap<String, String> defaultMap, boolean isStart)
   {
      myCurrentTask = taskProxy;

      clear();
      vFormPanel.clear();

      new VerticalPanel();
      final List<MyServiceFileUpload> myDocsItems = new ArrayList<MyServiceFileUpload>();

      // The actor, task, form data and default values are handed to the widget, with the form's
      // dictionaries converted to a map by Utils.
      final DynamicFormWidget dfw = new DynamicFormWidget(actor, taskProxy, formData, defaultMap, false, false, true, null, false, true, null, Utils.getDictionariesMapFromVariable(formData.getDictionaries()));

      for (final DynamicFormButton dfb : dfw.getButtons())
      {
         if (dfb.getType() == DynamicFormButton.DynamicFormButtonType.SAVE)
         {
            dfb.getButton().addClickHandler(new ClickHandler() {
               @Override
               public void onClick(ClickEvent event)
               {
                  if (submitWaitDialogBox != null)
                  {
                     submitWaitDialogBox.show();
                  }
                  dfw.getStateHidden().setValue((dfb.getStatus() == null ? "" : dfb.getStatus().trim()));
                  dfw.getMyDocsHidden().setValue(DynamicFormWidget.getMyDocumentHiddenPopulation(myDocsItems));
                  vFormPanel.setAction(GWT.getModuleBaseURL() + (isStart ? "../taskStartServlet" : "../taskSaveServlet"));
                  vFormPanel.submit();
               }
            });
         }
         else if (dfb.getType() == DynamicFormButton.DynamicFormButtonType.SAVE_AND_COMPLETE)
         {
            if(isStart) {
               dfb.getButton().addClickHandler(new ClickHandler() {
                  @Override
                  public void onClick(ClickEvent event)
                  {
                     if (submitWaitDialogBox != null)
                     {
                        submitWaitDialogBox.show();
                     }
                     dfw.getStateHidden().setValue((dfb.getStatus() == null ? "" : dfb.getStatus().trim()));
                     dfw.getMyDocsHidden().setValue(DynamicFormWidget.getMyDocumentHiddenPopulation(myDocsItems));
                     vFormPanel.setAction(GWT.getModuleBaseURL() + "../taskStartServlet");
                     vFormPanel.submit();
                  }
               });
            } else {
               dfb.getButton().addClickHandler(new ClickHandler() {
                  @Override
                  public void onClick(ClickEvent event)
                  {
                     if (submitWaitDialogBox != null)
                     {
                        submitWaitDialogBox.show();
                     }
                     dfw.getStateHidden().setValue((dfb.getStatus() == null ? "" : dfb.getStatus().trim()));
                     dfw.getMyDocsHidden().setValue(DynamicFormWidget.getMyDocumentHiddenPopulation(myDocsItems));
                     vFormPanel.setAction(GWT.getModuleBaseURL() + "../taskExecServlet");
                     vFormPanel.submit();
                  }
               });
            }
         }
         else
         {
            // Buttons of any other type discard the form and return to list mode, requesting page
            // 1 of both lists with the stored sort.
            dfb.getButton().addClickHandler(new ClickHandler() {
               @Override
               public void onClick(ClickEvent event)
               {
                  filteredList = null;
                  isCalendar = false;
                  vPanelTask.clear();

                  PagingInfo pagingInfoProxy = new PagingInfo();
                  pagingInfoProxy.setCurrentPage(1);
                  pagingInfoProxy.setPageSize(GenericUtil.LIST_PAGE_SIZE);
                  pagingInfoProxy.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
                  pagingInfoProxy.setOrderColumn(getOrderColumnForActor());
                  pagingInfoProxy.setAscending(isAscendingForActor());

                  PagingInfo pagingInfoProxyAssignedToActor = new PagingInfo();
                  pagingInfoProxyAssignedToActor.setCurrentPage(1);
                  pagingInfoProxyAssignedToActor.setPageSize(GenericUtil.LIST_PAGE_SIZE);
                  pagingInfoProxyAssignedToActor.setOverflowSize(GenericUtil.LIST_OVERFLOW_LIMIT);
                  pagingInfoProxyAssignedToActor.setOrderColumn(getOrderColumnAssignedToActor());
                  pagingInfoProxyAssignedToActor.setAscending(isAscendingAssignedToActor());

                  listener.populateTaskLists(actor, pagingInfoProxy, pagingInfoProxyAssignedToActor, false);
               }
            });
         }
      }

      // Kept after all buttons are wired, so the submit handler validates the rows of the form
      // just built.
      listOfRows = dfw.getListOfRows();
      
      vFormPanel.add(dfw);
      // After clear() the form panel is the only child of the view, so the lists stay hidden until
      // a list callback rebuilds the view.
      add(vFormPanel);
   }

   /**
    * Wraps a getter and an updater into a column for the given cell, appends it to the given table
    * with the header text and returns it; every caller passes an empty header.
    */
   private <C> Column<TaskProxy, C> addColumn(Cell<C> cell, String headerText, final GetValue<C> getter, final FieldUpdater<TaskProxy, C> fieldUpdater, CellTable<TaskProxy> cellTable)
   {
      Column<TaskProxy, C> column = new Column<TaskProxy, C>(cell) {
         @Override
         public C getValue(TaskProxy object)
         {
            return getter.getValue(object);
         }
      };
      column.setFieldUpdater(fieldUpdater);
      cellTable.addColumn(column, headerText);
      return column;
   }

   /**
    * Single-method value source used by addColumn, letting each column supply its value as an
    * anonymous class.
    */
   private interface GetValue<C>
   {
      C getValue(TaskProxy taskProxy);
   }

   /**
    * Exposes the form panel whose action, encoding and submit handler are set in this view.
    */
   @Override
   public FormPanel getForm()
   {
      return vFormPanel;
   }

   @Override
   public String getActor()
   {
      return actor;
   }

   @Override
   public void hideSubmitWaitDialog()
   {
      if (submitWaitDialogBox != null)
      {
         submitWaitDialogBox.hide();
      }
   }

   /**
    * Calendar that turns a chosen entry back into list mode. navigateToTask receives
    * comma-separated task instance ids, for example "7,9", keeps the calendar tasks whose instance
    * id is in that set, and splits them by isAssignableToCurrentActor: assignable tasks go to the
    * assigned table, the rest to the open-tasks table.
    */
   class AppCalendarWidget extends CalendarWidget
   {

      public AppCalendarWidget(List<Task> tasks, String width, String height)
      {
         super(tasks, width, height);
      }

      @Override
      protected void navigateToTask(String filter)
      {
         HashSet<String> hs = new HashSet<String>();
         String[] ids = filter.split(",");
         for (int i = 0; i < ids.length; i++)
         {
            hs.add(ids[i]);
         }

         List<TaskProxy> tl = new ArrayList<TaskProxy>();
         for (TaskProxy tp : taskListForCalendar)
         {
            if (hs.contains(tp.getInstanceId()))
            {
               tl.add(tp);
            }
         }

         isCalendar = false;
         // The sublist spans the whole of tl, so filteredList holds every matched task.
         filteredList = tl.subList(0, tl.size());

         List<TaskProxy> tlAssigned = new ArrayList<TaskProxy>();
         List<TaskProxy> tlForActor = new ArrayList<TaskProxy>();

         for (TaskProxy tp : filteredList)
         {
            if (tp.isAssignableToCurrentActor())
            {
               tlAssigned.add(tp);
            }
            else
            {
               tlForActor.add(tp);
            }
         }

         vPanelTask.clear();
         // The open-tasks call comes first because it reattaches vPanelTask, which the assigned
         // call needs. A page number of 0 hides both paging widgets, since the rows come from the
         // calendar rather than from a server page.
         setTaskListForActor(tlForActor, 0, tlForActor.size(), 0, false);
         setTaskListAssignedToActor(tlAssigned, 0, tlAssigned.size(), 0, false);
      }

   }

   @Override
   public TaskProxy getCurrentTask()
   {
      return myCurrentTask;
   }

   /**
    * Reads the page the open-tasks paging widget shows, so it needs inizialize to have run.
    */
   @Override
   public int getCurrentPageForActor()
   {
      return pagWidgetForActor.getCurPage();
   }

   @Override
   public String getOrderColumnForActor()
   {
      return orderColumnForActor;
   }

   @Override
   public boolean isAscendingForActor()
   {
      return isAscendingForActor;
   }

   /**
    * Reads the page the assigned paging widget shows, so it needs inizialize to have run.
    */
   @Override
   public int getCurrentPageAssignedToActor()
   {
      return pagWidgetAssignedToActor.getCurPage();
   }

   @Override
   public String getOrderColumnAssignedToActor()
   {
      return orderColumnAssignedToActor;
   }

   @Override
   public boolean isAscendingAssignedToActor()
   {
      return isAscendingAssignedToActor;
   }

   /**
    * Always returns null: this view offers no process-name filter.
    */
   @Override
   public String getProcessNameFilter()
   {
      return null;
   }

}
