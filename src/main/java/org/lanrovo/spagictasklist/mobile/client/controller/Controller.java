/*
 * Keeps a local database of tasks, task values and settings in step with a remote workflow server,
 * which it reaches with XML commands sent by HTTP POST, and it drives the page stack that the user
 * sees. A sync runs as one chain of asynchronous callbacks. The chain makes sure the three tables
 * exist, sends the tasks saved for local execution to the server, and marks the local tasks as to
 * be updated. It then fetches the actor's open and assigned tasks, fetches form and timing details
 * for each of them, stores them, deletes the local tasks the server no longer returned, and
 * reloads the visible page. The shared flag mIgnoreEvents stops guarded navigation, saving and
 * sync calls while a chain runs, and the chains clear it when they finish or fail. While online, a
 * timer runs the sync again silently five minutes after the last sync started, using the server
 * URL, actor and online mode that come from the stored settings.
 */
package org.lanrovo.spagictasklist.mobile.client.controller;

import com.google.code.gwt.database.client.service.DataServiceException;
import com.google.code.gwt.database.client.service.ListCallback;
import com.google.code.gwt.database.client.service.RowIdListCallback;
import com.google.code.gwt.database.client.service.VoidCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.ObservableStack;
import org.lanrovo.spagictasklist.commons.client.util.Utils;
import org.lanrovo.spagictasklist.commons.shared.SharedConstants;
import org.lanrovo.spagictasklist.mobile.client.model.CalendarPage;
import org.lanrovo.spagictasklist.mobile.client.model.FormPage;
import org.lanrovo.spagictasklist.mobile.client.model.IPage;
import org.lanrovo.spagictasklist.mobile.client.model.MainPage;
import org.lanrovo.spagictasklist.mobile.client.model.TaskPage;
import org.lanrovo.spagictasklist.mobile.client.model.database.Task;
import org.lanrovo.spagictasklist.mobile.client.model.database.TaskListSettings;
import org.lanrovo.spagictasklist.mobile.client.model.database.rowclass.TaskListSettingRow;
import org.lanrovo.spagictasklist.mobile.client.model.database.rowclass.TaskRow;
import org.lanrovo.spagictasklist.mobile.client.model.database.service.TaskListDataService;
import org.lanrovo.spagictasklist.mobile.client.view.BottomButtonBar;

/**
 * Holds only static state and methods; the private constructor keeps it from being instantiated.
 */
public class Controller {

	/**
	 * Busy flag: set when a database or server chain starts and cleared in its callbacks. While it
	 * is true, init, synchro, navigateToSettings, navigateToForm, saveMetadata and
	 * executeTaskLocally all return without doing anything, so those actions wait until some chain
	 * clears it.
	 */
	private static boolean mIgnoreEvents = false;
	/**
	 * Navigation history: the top page is the one shown, and this class pushes, pops and reloads
	 * pages on it.
	 */
	private static ObservableStack<IPage> mPageStack;
	/**
	 * When false, synchro returns at once without rescheduling the timer.
	 */
	public static boolean mIsOnline = true;
	/**
	 * Set by loadSettings or saveSettings and read through getActorId as the actor parameter of
	 * server commands.
	 */
	public static String actorId = null;
	/**
	 * Set by loadSettings or saveSettings and read through getObrinixUrl as the POST target of
	 * every server command.
	 */
	public static String obrinixUrl = null;

	private static BottomButtonBar buttonBar = null;

	/**
	 * One dialog reused for every loading mask, so showMask clears its old content first.
	 */
	private static DialogBox maskBox = new DialogBox();

	/**
	 * Local database service built by GWT deferred binding; every call on it is asynchronous and
	 * reports through a callback.
	 */
	private static TaskListDataService dbProcessInstancesService = GWT
			.create(TaskListDataService.class);

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	/**
	 * Delay before the next automatic sync: 1000 ms × 60 × 5 = 300000 ms, which is five minutes.
	 */
	private final static int TIMEOUT_SYNCH = 1000 * 60 * 5;

	/**
	 * In-memory key/value store, filled and read through setCacheParam and getCacheParam; it is
	 * not written to the database.
	 */
	private static HashMap<String, String> cache = new HashMap<String, String>();

	/**
	 * Fires one silent sync without a mask. Each online synchro call reschedules this timer, so it
	 * behaves as a repeating five-minute timer until the app goes offline.
	 */
	private static Timer synchroTimer = new Timer() {

		@Override
		public void run() {
			synchro(false, true);
		};
	};

	private Controller() {
		return;
	}

	public static boolean isIsOnline() {
		return Controller.mIsOnline;
	}

	public static void setIsOnline(boolean isOnline) {
		Controller.mIsOnline = isOnline;
	}

	public static BottomButtonBar getButtonBar() {
		return Controller.buttonBar;
	}

	public static void setButtonBar(BottomButtonBar buttonBar) {
		Controller.buttonBar = buttonBar;
	}

	public static void setPageStack(ObservableStack<IPage> pageStack) {
		Controller.mPageStack = pageStack;
	}

	public static ObservableStack<IPage> getPageStack() {
		return Controller.mPageStack;
	}

	/**
	 * Startup entry: creates the Task, TaskValue and TaskListSettings tables in that order, each
	 * step starting only after the previous one succeeded, then hands over to loadSettings. A
	 * failure alerts and clears the busy flag. On success the flag stays set, and the chain
	 * started by loadSettings clears it later.
	 */
	public static void init() {
		// A second call while a chain is running is ignored.
		if (!Controller.mIgnoreEvents) {
            Controller.mIgnoreEvents = true;

            // Inizilizza il database
            Controller.dbProcessInstancesService.initTableTask(new VoidCallback() {

				@Override
				public void onFailure(DataServiceException pError) {
					Window.alert(MESSAGES.failInitTable("Task") + ": " + pError);
					Controller.mIgnoreEvents = false;

				}

				@Override
				public void onSuccess() {
					Controller.dbProcessInstancesService.initTableTaskValues(new VoidCallback() {

						@Override
						public void onFailure(DataServiceException pError) {
							Window.alert(MESSAGES.failInitTable("TaskValue") + ": " + pError);
							Controller.mIgnoreEvents = false;
						}

						@Override
						public void onSuccess() {
							Controller.dbProcessInstancesService.initTableTaskListSettings(new VoidCallback() {

								@Override
								public void onFailure(DataServiceException pError) {
									Window.alert(MESSAGES.failInitTable("TaskListSettings") + ": " + pError);
									Controller.mIgnoreEvents = false;

								}

								@Override
								public void onSuccess() {
									Controller.loadSettings();

								}
							});

						}
					});
				}
			});

		}

	}

	/**
	 * Does the same table setup as init but then starts the sync chain at executeLocallyExecuted
	 * instead of loading settings. showmask puts up the loading dialog. silent suppresses alerts
	 * and, at the end, skips reloading the page. The timer is rescheduled before the busy check,
	 * so even a call that is skipped pushes the next automatic sync five minutes ahead.
	 */
	public static void synchro(final boolean showmask, final boolean silent) {

		// Offline: no sync and no rescheduling, so the timer stops repeating until saveSettings or
		// loadSettings switches back to online.
		if (!isIsOnline()) {
			return;
		}

		// Cancelling first and then scheduling restarts the countdown from now instead of leaving
		// an earlier run pending.
		synchroTimer.cancel();
		synchroTimer.schedule(TIMEOUT_SYNCH);

		if (!Controller.mIgnoreEvents) {
			Controller.mIgnoreEvents = true;

			if (showmask) showMask();

			// Inizilizza il database
			Controller.dbProcessInstancesService.initTableTask(new VoidCallback() {

				@Override
				public void onFailure(DataServiceException pError) {
					hideMask();
					if (!silent) {
						Window.alert(MESSAGES.failInitTable("Task") + ": " + pError);
					}
					Controller.mIgnoreEvents = false;

				}

				@Override
				public void onSuccess() {

					Controller.dbProcessInstancesService.initTableTaskValues(new VoidCallback() {

						@Override
						public void onFailure(DataServiceException pError) {
							hideMask();
							if (!silent) {
								Window.alert(MESSAGES.failInitTable("TaskValue") + ": " + pError);
							}
							Controller.mIgnoreEvents = false;
						}

						@Override
						public void onSuccess() {
							Controller.dbProcessInstancesService.initTableTaskListSettings(new VoidCallback() {

								@Override
								public void onFailure(DataServiceException pError) {
									hideMask();
									if (!silent) {
										Window.alert(MESSAGES.failInitTable("TaskListSettings") + ": " + pError);
									}
									Controller.mIgnoreEvents = false;

								}

								@Override
								public void onSuccess() {
									// Prima esegue i task che di sono in stato
									// eseguito
									// localmente
									Controller.executeLocallyExecuted(silent);

								}
							});

						}
					});
				}
			});

		}

	}

	/**
	 * Pushes a MainPage built from the stored server URL and actor, or from built-in defaults when
	 * there is no settings row or the read fails. It neither sets nor clears the busy flag. The
	 * sync error paths call it when the stack is empty, so the stack gets a first page.
	 */
	public static void navigateToSettings() {
		if (!Controller.mIgnoreEvents) {
			dbProcessInstancesService.getTaskListSettings(new ListCallback<TaskListSettingRow>() {

				@Override
				public void onFailure(DataServiceException pError) {
					IPage p = MainPage.convert("http://127.0.0.1:9090/wfengine/", "su");
					mPageStack.push(p);
				}

				@Override
				public void onSuccess(List<TaskListSettingRow> pResult) {

					IPage p = null;
					// Loading the master data
					if (pResult != null && !pResult.isEmpty()) {
						p = MainPage.convert(pResult.get(0).getObrinixUrl(), pResult.get(0).getActorId());
					} else {
						p = MainPage.convert("http://127.0.0.1:9090/wfengine/", "su");
					}

					mPageStack.push(p);

				}
			});
		}
	}

	/**
	 * Pops the current page and reloads the one now on top, so that page shows data changed in the
	 * meantime. The stack needs at least two pages, because the remaining top page is used without
	 * a check.
	 */
	public static void navigateBack() {
		mPageStack.pop();
		IPage current = mPageStack.peek();
		current.doReload();

	}

	/**
	 * Reloads the top page in place without changing the stack.
	 */
	public static void reloadLevel() {
		IPage current = mPageStack.peek();
		current.doReload();
	}

	/**
	 * Reads all task values, then all tasks, and shows them as a TaskPage. A TaskPage already on
	 * top is replaced rather than stacked, so repeated calls keep a single task-list level. It
	 * sets the busy flag without testing it first, so it runs even while another chain holds the
	 * flag.
	 */
	public static void navigateToTask() {
		Controller.mIgnoreEvents = true;

		dbProcessInstancesService.getTaskValues(new ListCallback<TaskRow>() {

			@Override
			public void onFailure(DataServiceException pError) {
				hideMask();
				Window.alert(pError.getMessage());
				Controller.mIgnoreEvents = false;
			}

			@Override
			public void onSuccess(final List<TaskRow> pResultValues) {
				dbProcessInstancesService.getTask(new ListCallback<TaskRow>() {

					@Override
					public void onFailure(DataServiceException pError) {
						hideMask();
						Window.alert(pError.getMessage());
						Controller.mIgnoreEvents = false;
					}

					@Override
					public void onSuccess(List<TaskRow> pResult) {
						hideMask();
						// The values were read first, so both lists are available here and are
						// passed to convert separately.
						TaskPage p = TaskPage.convert(pResult, pResultValues);
						IPage current = mPageStack.peek();
						if (current instanceof TaskPage) {
							mPageStack.pop();
						}
						mPageStack.push(p);
						Controller.mIgnoreEvents = false;

					}
				});
			}
		});
	}

	/**
	 * Makes the same two reads as navigateToTask but always pushes a new CalendarPage on top.
	 * loadSettings opens this page when offline, and the sync end opens it when the stack is
	 * empty.
	 */
	public static void navigateToCalendar() {
		Controller.mIgnoreEvents = true;

		dbProcessInstancesService.getTaskValues(new ListCallback<TaskRow>() {

			@Override
			public void onFailure(DataServiceException pError) {
				hideMask();
				Window.alert(pError.getMessage());
				Controller.mIgnoreEvents = false;
			}

			@Override
			public void onSuccess(final List<TaskRow> pResultValues) {
				dbProcessInstancesService.getTask(new ListCallback<TaskRow>() {

					@Override
					public void onFailure(DataServiceException pError) {
						hideMask();
						Window.alert(pError.getMessage());
						Controller.mIgnoreEvents = false;
					}

					@Override
					public void onSuccess(List<TaskRow> pResult) {
						hideMask();
						CalendarPage p = CalendarPage.convert(pResult, pResultValues);
						mPageStack.push(p);
						Controller.mIgnoreEvents = false;
					}
				});
			}
		});

	}

	/**
	 * Works like navigateToTask with the mask shown, but always pushes a new TaskPage, even when
	 * one is already on top.
	 */
	public static void reloadTask() {
		Controller.mIgnoreEvents = true;
		showMask();

		dbProcessInstancesService.getTaskValues(new ListCallback<TaskRow>() {

			@Override
			public void onFailure(DataServiceException pError) {
				hideMask();
				Window.alert(pError.getMessage());
				Controller.mIgnoreEvents = false;
			}

			@Override
			public void onSuccess(final List<TaskRow> pResultValues) {
				dbProcessInstancesService.getTask(new ListCallback<TaskRow>() {

					@Override
					public void onFailure(DataServiceException pError) {
						hideMask();
						Window.alert(pError.getMessage());
						Controller.mIgnoreEvents = false;
					}

					@Override
					public void onSuccess(List<TaskRow> pResult) {
						hideMask();
						TaskPage p = TaskPage.convert(pResult, pResultValues);
						mPageStack.push(p);
						Controller.mIgnoreEvents = false;
					}
				});
			}
		});

	}

	/**
	 * Opens the form of one task. It first reads the task row by id and then that task's saved
	 * value. Form data from a saved value wins over the task's own form definition, while the
	 * name, process ids, form type and status always come from the task row. The form's title is
	 * the title of the page currently on top.
	 */
	public static void navigateToForm(final String pIdTask) {
		if (!Controller.mIgnoreEvents) {
			Controller.mIgnoreEvents = true;

			dbProcessInstancesService.getTask(pIdTask, new ListCallback<TaskRow>() {

				@Override
				public void onFailure(DataServiceException pError) {
					Window.alert(pError.getMessage());
					Controller.mIgnoreEvents = false;
				}

				@Override
				public void onSuccess(final List<TaskRow> pResult) {
					// The finally clears the busy flag as soon as the value lookup has been
					// started, not when it finishes, so the callbacks below run with the flag
					// already false.
					try {
						if (!pResult.isEmpty()) {

							Controller.dbProcessInstancesService.getTaskValue(pIdTask,
									new ListCallback<TaskRow>() {

										// If reading the value fails, the form falls back to the
										// task's own form data. With no form data at all, only an
										// alert is shown and no page is pushed.
										@Override
										public void onFailure(DataServiceException pError) {
											// Senza valori salvati usa i dati
											// del form del task stesso
											TaskRow first = pResult.get(0);
											if (first.getFormData() != null
													&& !"".equals(first.getFormData())) {
												IPage p = FormPage.convert(mPageStack.peek().getTitle(),
														pIdTask, first.getName(), first.getIdProcess(),
														first.getIdProcessInstance(), first.getFormData(),
														pResult.get(0).getFormType(), first.getStatus());
												mPageStack.push(p);
											} else {
												Window.alert(MESSAGES.noFormConfigured());
											}

										}

										@Override
										public void onSuccess(List<TaskRow> pValueResult) {

											TaskRow first = null;
											// No saved value: use the form data that was
											// downloaded with the task itself.
											if (pValueResult.isEmpty()) {
												first = pResult.get(0);
											} else {
												first = pValueResult.get(0);
											}

											IPage p = FormPage.convert(mPageStack.peek().getTitle(), pIdTask,
													pResult.get(0).getName(),
													pResult.get(0).getIdProcess(),
													pResult.get(0).getIdProcessInstance(),
													first.getFormData(), pResult.get(0).getFormType(),
													pResult.get(0).getStatus());
											mPageStack.push(p);
										}
									});
						} else {
							Window.alert(MESSAGES.noTaskFound(pIdTask));
						}
					} finally {
						Controller.mIgnoreEvents = false;
					}
				}
			});
		}
	}

	/**
	 * Stores the filled-in form data as a task value for the given task id, then marks the task as
	 * modified locally; nothing is sent to the server here. The busy flag is cleared on each of
	 * the three endings: either step failing, or both succeeding.
	 */
	public static void saveMetadata(final String pIdTask, String pMetadata) {
		if (!Controller.mIgnoreEvents) {
			Controller.mIgnoreEvents = true;

			Task t = new Task();
			t.setInstanceId(pIdTask);
			t.setFormData(pMetadata);
			List<Task> tl = new ArrayList<Task>();
			tl.add(t);

			Controller.dbProcessInstancesService.insertTaskValue(tl, new RowIdListCallback() {

				@Override
				public void onFailure(DataServiceException pError) {
					Window.alert(pError.getMessage());
					Controller.mIgnoreEvents = false;
				}

				@Override
				public void onSuccess(List<Integer> pRowIds) {
					// Aggiorna lo status
					Controller.dbProcessInstancesService.updateInternalStatusTask(SharedConstants.TASK_INTERNAL_STATUS_MODIFIED_LOCALLY, pIdTask,
							new VoidCallback() {

								@Override
								public void onFailure(DataServiceException pError) {
									Window.alert(pError.getMessage());
									Controller.mIgnoreEvents = false;
								}

								@Override
								public void onSuccess() {
									Window.alert(MESSAGES.done());
									Controller.mIgnoreEvents = false;

								}
							});

				}
			});
		}

	}

	/**
	 * Turns each TaskInstance element into a Task and appends it to pTaskList. The fetches of open
	 * and of assigned tasks both append to the same list, and nothing is deduplicated. Each tag is
	 * read through item(0).getFirstChild() without a check, so every one of them must be present
	 * and carry a text value.
	 */
	private static void populateTaskList(NodeList pTaskNodeList, List<Task> pTaskList) {

		for (int i = 0; i < pTaskNodeList.getLength(); i++) {

			Node taskNode = pTaskNodeList.item(i);
			Element taskElement = (Element) taskNode;

			// Each element gets a fresh Task marked just-updated. That status is what separates
			// the rows returned by this sync from the rows still marked to be updated, which
			// getHumanTaskDetails deletes afterwards.
			Task t = new Task();
			t.setId(taskElement.getElementsByTagName("taskId").item(0).getFirstChild().getNodeValue());
			t.setIdProcess(taskElement.getElementsByTagName("processId").item(0).getFirstChild().getNodeValue());
			t.setIdProcessInstance(taskElement.getElementsByTagName("processInstanceId").item(0).getFirstChild()
					.getNodeValue());
			t.setInstanceId(taskElement.getElementsByTagName("taskInstanceId").item(0).getFirstChild().getNodeValue());
			t.setProcessName(taskElement.getElementsByTagName("processName").item(0).getFirstChild().getNodeValue());

			// Inizialmente ogni task inserito non è processato
			t.setInternalStatus(SharedConstants.TASK_INTERNAL_STATUS_JUST_UPDATED);
			t.setStatus(taskElement.getElementsByTagName("status").item(0).getFirstChild().getNodeValue());
			t.setName(taskElement.getElementsByTagName("taskName").item(0).getFirstChild().getNodeValue());
			t.setCreationDate(taskElement.getElementsByTagName("creationDate").item(0).getFirstChild().getNodeValue());

			pTaskList.add(t);

		}

	}

	/**
	 * First step of the sync chain proper. It collects the tasks marked to be executed locally,
	 * attaches their saved form data from the task values, and submits them to the server one at a
	 * time through executeTaskList. When there are none, or a read fails, it goes straight on to
	 * updateInternalStatusTask, so a failure here does not stop the rest of the sync.
	 */
	public static void executeLocallyExecuted(final boolean silent) {

		Controller.dbProcessInstancesService.getTaskByStatus(SharedConstants.TASK_INTERNAL_STATUS_TO_BE_EXECUTED_LOCALLY, new ListCallback<TaskRow>() {

			@Override
			public void onFailure(DataServiceException pError) {
				if (!silent) {
					Window.alert(MESSAGES.failToExecLocallyExecuted(""));
				}
				updateInternalStatusTask(silent);
			}

			@Override
			public void onSuccess(List<TaskRow> pResult) {
				// Only the instance id and the process instance id are copied from each row; these
				// are the fields executeTaskList passes to the server as parameters.
				final List<Task> lt = new ArrayList<Task>();
				for (TaskRow r : pResult) {
					Task t = new Task();
					t.setInstanceId(r.getInstanceId());
					t.setIdProcessInstance(r.getIdProcessInstance());
					lt.add(t);
				}

				// Empty: nothing to submit, so continue with marking the tasks and fetching.
				if (lt != null && !lt.isEmpty()) {

					Controller.dbProcessInstancesService.getTaskValues(new ListCallback<TaskRow>() {

						@Override
						public void onFailure(DataServiceException pError) {
							if (!silent) {
								Window.alert(MESSAGES.failToExecLocallyExecuted(""));
							}
							updateInternalStatusTask(silent);
						}

						@Override
						public void onSuccess(List<TaskRow> pValueResult) {
							// Aggancio i Form data
							for (Task t : lt) {
								String instanceId = t.getInstanceId();
								for (TaskRow row : pValueResult) {
									if (row.getInstanceId().equals(instanceId)) {
										t.setFormData(row.getFormData());
									}
								}

							}

							Controller.executeTaskList(0, lt, silent);

						}
					});

				} else {
					Controller.updateInternalStatusTask(silent);
				}

			}
		});

	}

	/**
	 * Marks the local tasks as to be updated, then fetches the actor's tasks whether or not the
	 * marking worked. Tasks that come back from the server are inserted as just-updated, so only
	 * the rows the server no longer has keep this mark.
	 */
	public static void updateInternalStatusTask(final boolean silent) {
		// Setta lo stato di internal status a 1 e poi richiama la ricerca
		// delle attività
		Controller.dbProcessInstancesService.updateInternalStatusTask(SharedConstants.TASK_INTERNAL_STATUS_TO_BE_UPDATED, new VoidCallback() {

			@Override
			public void onFailure(DataServiceException pError) {
				Controller.getHumanTaskInstancesForActor(getActorId(), silent);
			}

			@Override
			public void onSuccess() {
				Controller.getHumanTaskInstancesForActor(getActorId(), silent);
			}
		});
	}

	/**
	 * Sends GET_HUMAN_TASKS_INSTANCES_FOR_ACTOR, starts a fresh task list from the reply, and
	 * passes that list to getHumanTaskInstancesAssignedToActor, which adds the assigned tasks. On
	 * a transport error or a bad reply, the mask is hidden, the busy flag is cleared, and the
	 * settings page is pushed if the stack has no page yet.
	 */
	public static void getHumanTaskInstancesForActor(final String pActorId, final boolean silent) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actorId", pActorId);

		RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
		String requestData = Utils.createCommand("GET_HUMAN_TASKS_INSTANCES_FOR_ACTOR", params, null);
		try {
			req1.sendRequest(requestData, new RequestCallback() {

				public void onError(Request request, Throwable exception) {
					hideMask();
					if (!silent) {
						Window.alert(MESSAGES.errorMsg(exception.getMessage()));
					}
					mIgnoreEvents = false;
					if (mPageStack == null || mPageStack.size() == 0) {
						navigateToSettings();
					}
				}

				public void onResponseReceived(Request request, Response response) {
					try {
						Document xml = Utils.getObrinixResponse(response.getText());
						checkForErrors(xml);
						List<Task> taskList = new ArrayList<Task>();
						// A null document passes checkForErrors and just leaves the list empty;
						// the chain still continues.
						if (xml != null) {
							NodeList taskNodeList = xml
									.getElementsByTagName("org.eclipse.ebpm.workflow.api.TaskInstance");
							populateTaskList(taskNodeList, taskList);
						}
						getHumanTaskInstancesAssignedToActor(pActorId, taskList, silent);
					}

					catch (Exception e) {
						hideMask();
						if (!silent) {
							Window.alert(MESSAGES.errorMsg(e.getMessage()));
						}
						e.printStackTrace();
						mIgnoreEvents = false;
						if (mPageStack == null || mPageStack.size() == 0) {
							navigateToSettings();
						}
					}

				}
			});
		} catch (RequestException e1) {
			// The request could not be sent: this path clears the flag but, unlike the callback
			// errors above, does not push the settings page.
			e1.printStackTrace();
			hideMask();

			if (!silent) {
				Window.alert(MESSAGES.errorMsg(e1.getMessage()));
			}
			mIgnoreEvents = false;
		}

	}

	/**
	 * A null document passes without error. Any other failure, including a missing errorsOccured
	 * element and the exception thrown for a server-reported error, comes out as the generic
	 * errorInvokingObrinix message.
	 */
	protected static void checkForErrors(Document pXml) throws Exception {
		if (pXml == null) {
			return;
		}

		try {
			Node err = pXml.getElementsByTagName("errorsOccured").item(0);

			// Any errorsOccured value other than the exact text false counts as an error.
			if (!"false".equals(err.getFirstChild().getNodeValue())) {
				String message = pXml.getElementsByTagName("errorMessage").item(0).getFirstChild().getNodeValue();
				throw new Exception(MESSAGES.errorMsg(message));
			}

		} catch (Exception e) {
			throw new Exception(MESSAGES.errorInvokingObrinix());
		}

	}

	/**
	 * Second fetch: appends the tasks assigned to the actor to the list from the first fetch, so a
	 * task found in both replies appears twice. It then starts getHumanTaskDetails at index 0. If
	 * sending fails, this path does push the settings page when the stack is empty.
	 */
	public static void getHumanTaskInstancesAssignedToActor(String pActorId, final List<Task> pTaskList,
			final boolean silent) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actorId", pActorId);

		RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
		String requestData = Utils.createCommand("GET_HUMAN_TASK_INSTANCES_ASSIGNED_TO_ACTOR", params, null);
		try {
			req1.sendRequest(requestData, new RequestCallback() {

				public void onError(Request request, Throwable exception) {
					hideMask();
					if (!silent) {
						Window.alert(MESSAGES.errorMsg(exception.getMessage()));
					}
					mIgnoreEvents = false;
					if (mPageStack == null || mPageStack.size() == 0) {
						navigateToSettings();
					}
				}

				public void onResponseReceived(Request request, Response response) {
					try {
						Document xml = Utils.getObrinixResponse(response.getText());
						checkForErrors(xml);
						if (xml != null) {
							NodeList taskNodeList = xml
									.getElementsByTagName("org.eclipse.ebpm.workflow.api.TaskInstance");
							populateTaskList(taskNodeList, pTaskList);

						}
						getHumanTaskDetails(0, pTaskList, silent);

					}

					catch (Exception e) {
						hideMask();
						if (!silent) {
							Window.alert(MESSAGES.errorMsg(e.getMessage()));
						}
						e.printStackTrace();
						mIgnoreEvents = false;
						if (mPageStack == null || mPageStack.size() == 0) {
							navigateToSettings();
						}
					}

				}
			});
		} catch (RequestException e1) {
			e1.printStackTrace();

			hideMask();
			if (!silent) {
				Window.alert("Errore: " + e1.getMessage());
			}
			mIgnoreEvents = false;
			if (mPageStack == null || mPageStack.size() == 0) {
				navigateToSettings();
			}
		}

	}

	/**
	 * Walks pTaskList one task at a time by recursion on index. For each task it asks the server
	 * for the form schema with GET_HUMAN_TASK_BY_PROCESS_ID_AND_TASK_NAME, then for the task
	 * attributes with GET_TASK_ATTRIBUTES, and only after that moves to index + 1, so requests
	 * never overlap. A failure for one task skips to the next instead of stopping. For a list of 3
	 * tasks, requests run for indexes 0, 1 and 2, and the storing branch runs at 3.
	 */
	public static void getHumanTaskDetails(final int index, final List<Task> pTaskList, final boolean silent) {

		// End of the list, reached at once when the list is empty: insert all tasks, then delete
		// every local task still marked to be updated from both the task and the task value
		// tables, then finish the sync.
		if (index >= pTaskList.size()) {
			// Caricare i task sul database locale
			Controller.dbProcessInstancesService.insertTask(pTaskList, new RowIdListCallback() {

				@Override
				public void onFailure(DataServiceException pError) {
					hideMask();
					if (!silent) {
						Window.alert(MESSAGES.failedToSave("task"));
					}
					manageSynchroEndNavigation(silent);
				}

				@Override
				public void onSuccess(List<Integer> pRowIds) {

					// Rimuovere i task che stanno nel locale ma non nel remoto
					Controller.dbProcessInstancesService.getTaskByStatus(SharedConstants.TASK_INTERNAL_STATUS_TO_BE_UPDATED, new ListCallback<TaskRow>() {

						@Override
						public void onFailure(DataServiceException pError) {

							hideMask();
							if (!silent) {
								Window.alert(MESSAGES.failToGetInvalidItems("task"));
							}

							manageSynchroEndNavigation(silent);
						}

						@Override
						public void onSuccess(List<TaskRow> pResult) {
							final List<Task> lt = new ArrayList<Task>();
							// Only the instance id is copied for each stale row; that is all the
							// two deletes below are given.
							for (TaskRow r : pResult) {
								Task t = new Task();
								t.setInstanceId(r.getInstanceId());
								lt.add(t);
							}

							// Cancella dai task e dai tasks values
							Controller.dbProcessInstancesService.deleteTask(lt, new VoidCallback() {

								@Override
								public void onFailure(DataServiceException pError) {
									hideMask();
									if (!silent) {
										Window.alert(MESSAGES.failToDeleteInvalidItem("task"));
									}
									manageSynchroEndNavigation(silent);
								}

								@Override
								public void onSuccess() {
									// Cancella i valori
									Controller.dbProcessInstancesService.deleteTaskValue(lt, new VoidCallback() {

										@Override
										public void onFailure(DataServiceException pError) {
											hideMask();
											if (!silent) {
												Window.alert(MESSAGES.failToDeleteInvalidItem("taskvalue"));
											}
											manageSynchroEndNavigation(silent);
										}

										@Override
										public void onSuccess() {
											// Aggiorno la lista
											hideMask();

											manageSynchroEndNavigation(silent);
										}
									});
								}
							});
						}
					});

				}
			});
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		final Task t = pTaskList.get(index);
		// new Long needs a numeric process id.
		params.put("processId", new Long(t.getIdProcess()));
		params.put("taskName", t.getName());

		RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
		String requestData = Utils.createCommand("GET_HUMAN_TASK_BY_PROCESS_ID_AND_TASK_NAME", params, null);
		try {
			req1.sendRequest(requestData, new RequestCallback() {

				public void onError(Request request, Throwable exception) {

					if (!silent) {
						Window.alert(MESSAGES.errorMsg(exception.getMessage()));
					}
					getHumanTaskDetails(index + 1, pTaskList, silent);
				}

				public void onResponseReceived(Request request, Response response) {
					try {
						Document xml = Utils.getObrinixResponse(response.getText());
						checkForErrors(xml);

						// A null document passes checkForErrors but fails here; the outer catch
						// then alerts and moves on to the next task.
						NodeList schemaDefinition = xml.getElementsByTagName("schemaDefinition");

						if (schemaDefinition != null && schemaDefinition.getLength() > 0) {

							// The whole schemaDefinition element, turned into text with toString,
							// becomes the task's form data.
							String value = schemaDefinition.item(0).toString();

							pTaskList.get(index).setFormData(value);
						}

						// Checking for attributes
						HashMap<String, Object> params = new HashMap<String, Object>();

						params.put("processId", new Long(t.getIdProcess()));
						params.put("taskName", t.getName());

						// The attribute request is sent from inside the schema callback, so for
						// each task the two requests run strictly one after the other.
						RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
						String requestData = Utils.createCommand("GET_TASK_ATTRIBUTES", params, null);

						try {
							req1.sendRequest(requestData, new RequestCallback() {

								public void onError(Request request, Throwable exception) {

									if (!silent) {
										Window.alert(MESSAGES.errorMsg(exception.getMessage()));
									}
									int newIndex = index + 1;
									getHumanTaskDetails(newIndex, pTaskList, silent);

								}

								public void onResponseReceived(Request request, Response response) {
									try {
										Document xml = Utils.getObrinixResponse(response.getText());
										checkForErrors(xml);

										// Each entry holds two string children, key first and
										// value second. Only the form type and the four timer keys
										// are used, and later entries with the same key overwrite
										// earlier ones.
										NodeList entryList = xml.getElementsByTagName("entry");
										if (entryList != null && entryList.getLength() > 0) {

											String sExpirationAfter = null;
											String sExpirationUnit = null;
											String sTimerType = null;
											String sAbsoluteExpirationDate = null;

											for (int i = 0; i < entryList.getLength(); i++) {

												Node entryNode = entryList.item(i);

												Element entryElement = (Element) entryNode;

												String key = entryElement.getElementsByTagName("string").item(0)
														.getFirstChild().getNodeValue();
												String value = entryElement.getElementsByTagName("string").item(1)
														.getFirstChild().getNodeValue();

												if (SharedConstants.PARAM_FORM_TYPE.equals(key)) {
													t.setFormType(value);
												} else if (SharedConstants.PARAM_EXPIRATION_AFTER.equals(key)) {
													sExpirationAfter = value;
												} else if (SharedConstants.PARAM_EXPIRATION_UNIT.equals(key)) {
													sExpirationUnit = value;
												} else if (SharedConstants.PARAM_TIMER_TYPE.equals(key)) {
													sTimerType = value;
												} else if (SharedConstants.PARAM_ABSOLUTE_EXPIRATION_DATE
														.equals(key)) {
													sAbsoluteExpirationDate = value;
												}
											}

											// Runs only when at least one entry exists. A parse
											// error inside it is caught below, and the task then
											// gets no expiry date from this call.
											calulateExpireDate(sExpirationAfter, sExpirationUnit, sTimerType,
													sAbsoluteExpirationDate, t);
										}
									}

									catch (Exception e) {
										e.printStackTrace();
									}

									finally {
										// The finally moves to the next task whatever happened to
										// this one, so one bad reply cannot stall the walk.
										int newIndex = index + 1;
										getHumanTaskDetails(newIndex, pTaskList, silent);

									}

								}

							});
						}

						catch (Exception e) {
							// Sending the attribute request failed: the schema already stored is
							// kept and the walk moves on.
							getHumanTaskDetails(index + 1, pTaskList, silent);
						}

					} catch (Exception e1) {
						if (!silent) {
							Window.alert("Errore: " + e1.getMessage());
						}
						e1.printStackTrace();
						getHumanTaskDetails(index + 1, pTaskList, silent);
					}

				}
			});
		} catch (RequestException e2) {
			e2.printStackTrace();
			if (!silent) {
				Window.alert("Errore: " + e2.getMessage());
			}
			getHumanTaskDetails(index + 1, pTaskList, silent);
		}

	}

	/**
	 * End of the sync chain once getHumanTaskDetails has run. It clears the busy flag and, for a
	 * sync that is not silent, refreshes what the user sees. A TaskPage or FormPage on top is
	 * popped and the page below is reloaded, any other page is reloaded in place, and an empty
	 * stack gets the calendar, which is how the first sync after startup shows its first page.
	 */
	private static void manageSynchroEndNavigation(boolean silent) {
		mIgnoreEvents = false;

		// Nel caso di un timeout, non ha senso ricaricare i task
		if (silent) return;
		if (mPageStack.size() > 0) {
			if (mPageStack.peek() instanceof TaskPage) {
				navigateBack();
			} else if (mPageStack.peek() instanceof FormPage) {
				mPageStack.pop();
				mPageStack.peek().doReload();
			} else {
				reloadLevel();
			}

		} else {
			navigateToCalendar();
		}
	}

	/**
	 * Drops only the task table and leaves the task value and settings tables. The next init or
	 * synchro starts again with initTableTask.
	 */
	public static void resetAll() {
		dbProcessInstancesService.dropTableTask(new VoidCallback() {

			@Override
			public void onSuccess() {
				Window.alert(MESSAGES.done());
			}

			@Override
			public void onFailure(DataServiceException pError) {
				Window.alert(MESSAGES.failToReset());
			}
		});
	}

	/**
	 * Completes a task on the server, sending the current form widgets as the payload. On success
	 * it pops two pages, clears the busy flag and runs a sync with the mask and alerts on, which
	 * then reloads whatever page is on top. Errors only alert: nothing is popped and the busy flag
	 * is left as it was.
	 */
	public static void executeTask(String pTaskId, String pProcessInstanceId,
			final HashMap<String, Widget> pFormElements) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actor", getActorId());
		// new Long rejects a non-numeric id with NumberFormatException before any request is sent.
		params.put("processInstanceId", new Long(pProcessInstanceId));
		params.put("taskId", new Long(pTaskId));

		RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
		String requestData = Utils.createCommand("EXECUTE_TASK_BY_ACTOR_AND_TASK_ID", params, pFormElements);
		try {
			req1.sendRequest(requestData, new RequestCallback() {

				public void onError(Request request, Throwable exception) {
					Window.alert("Errore: " + exception.getMessage());
				}

				public void onResponseReceived(Request request, Response response) {
					try {
						Document xml = Utils.getObrinixResponse(response.getText());
						checkForErrors(xml);
						Window.alert(MESSAGES.done());
						mPageStack.pop();
						mPageStack.pop();
						mIgnoreEvents = false;
						synchro(true, false);
					}

					catch (Exception e) {
						Window.alert(MESSAGES.errorMsg(e.getMessage()));
						e.printStackTrace();
					}

				}
			});
		} catch (RequestException e1) {
			e1.printStackTrace();
			Window.alert(MESSAGES.errorMsg(e1.getMessage()));
		}

	}

	/**
	 * Submits pTasks to the server one at a time. Whether a task is sent, fails or is refused, the
	 * walk moves on to index + 1. Past the end it continues the sync with
	 * updateInternalStatusTask.
	 */
	public static void executeTaskList(final int index, final List<Task> pTasks, final boolean silent) {

		if (index >= pTasks.size()) {
			updateInternalStatusTask(silent);
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actor", getActorId());
		params.put("processInstanceId", new Long(pTasks.get(index).getIdProcessInstance()));
		params.put("taskId", new Long(pTasks.get(index).getInstanceId()));

		// The form is rebuilt from the stored form data with an empty title. buildForm is given
		// the saved values read from that form's XML, and createCommand then reads the widgets
		// back as the request payload.
		FormPage formPage = FormPage.convert("", pTasks.get(index).getInstanceId(), pTasks.get(index).getName(), pTasks
				.get(index).getIdProcess(), pTasks.get(index).getIdProcessInstance(), pTasks.get(index).getFormData(),
				pTasks.get(index).getFormType(), pTasks.get(index).getStatus());

		Utils.buildForm(formPage.getXml(), null, formPage.getWidgets(), formPage.getFormElements(), FormPage.getSavedValues(formPage.getXml()),
				new ArrayList<>(), false, null);

		RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
		String requestData = Utils.createCommand("EXECUTE_TASK_BY_ACTOR_AND_TASK_ID", params,
				formPage.getFormElements());
		try {
			req1.sendRequest(requestData, new RequestCallback() {

				public void onError(Request request, Throwable exception) {
					if (!silent) {
						Window.alert(MESSAGES.errorMsg(exception.getMessage()));
					}
					executeTaskList(index + 1, pTasks, silent);

				}

				public void onResponseReceived(Request request, Response response) {
					try {
						Document xml = Utils.getObrinixResponse(response.getText());
						checkForErrors(xml);
						// TODO Al momento non ha importanza se i task remoti
						// sono stati eseguiti, nel caso cambiare qui
					} catch (Exception e1) {
						if (!silent) {
							Window.alert("Errore: " + e1.getMessage());
						}
						e1.printStackTrace();
						// This return does not skip the finally block, so the next task is still
						// started after an error.
						return;
					}

					finally {
						executeTaskList(index + 1, pTasks, silent);
					}

				}
			});
		} catch (RequestException e2) {
			e2.printStackTrace();
			if (!silent) {
				Window.alert("Errore: " + e2.getMessage());
			}
			executeTaskList(index + 1, pTasks, silent);
		}

	}

	/**
	 * Stores the form data as a task value and marks the task as to be executed locally, so the
	 * next sync submits it through executeLocallyExecuted. The busy flag is cleared on every
	 * ending, as in saveMetadata.
	 */
	public static void executeTaskLocally(final String pIdTask, String pMetadata) {
		if (!Controller.mIgnoreEvents) {
			Controller.mIgnoreEvents = true;

			Task t = new Task();
			t.setInstanceId(pIdTask);
			t.setFormData(pMetadata);
			t.setInternalStatus(SharedConstants.TASK_INTERNAL_STATUS_TO_BE_EXECUTED_LOCALLY);
			List<Task> tl = new ArrayList<Task>();
			tl.add(t);

			Controller.dbProcessInstancesService.insertTaskValue(tl, new RowIdListCallback() {

				@Override
				public void onFailure(DataServiceException pError) {
					Window.alert(pError.getMessage());
					Controller.mIgnoreEvents = false;

				}

				@Override
				public void onSuccess(List<Integer> pRowIds) {

					Controller.dbProcessInstancesService.updateInternalStatusTask(SharedConstants.TASK_INTERNAL_STATUS_TO_BE_EXECUTED_LOCALLY, pIdTask, new VoidCallback() {

						@Override
						public void onFailure(DataServiceException pError) {
							Window.alert(pError.getMessage());
							Controller.mIgnoreEvents = false;

						}

						@Override
						public void onSuccess() {
							Window.alert(MESSAGES.done());
							Controller.mIgnoreEvents = false;

						}
					});

				}
			});
		}

	}

	/**
	 * Rejects a task on the server. On success it pops one page and reloads the page below, clears
	 * the busy flag and runs a sync with the mask and alerts on. The actor is put twice under the
	 * same key, so the map holds it once.
	 */
	public static void rejectTask(String pIdTask, String pProcessInstanceId,
			final HashMap<String, Widget> pFormElements) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actor", getActorId());
		params.put("processInstanceId", new Long(pProcessInstanceId));
		params.put("taskId", new Long(pIdTask));
		params.put("actor", getActorId());

		RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
		String requestData = Utils.createCommand("REJECT_TASK_BY_ACTOR_AND_TASK_ID", params, pFormElements);
		try {
			req1.sendRequest(requestData, new RequestCallback() {

				public void onError(Request request, Throwable exception) {
					Window.alert("Errore: " + exception.getMessage());
				}

				public void onResponseReceived(Request request, Response response) {
					try {
						Document xml = Utils.getObrinixResponse(response.getText());
						checkForErrors(xml);
						navigateBack();
						mIgnoreEvents = false;
						synchro(true, false);

					} catch (Exception e) {
						Window.alert(MESSAGES.errorMsg(e.getMessage()));
						e.printStackTrace();
					}

				}
			});
		} catch (RequestException e1) {
			e1.printStackTrace();
			Window.alert(MESSAGES.errorMsg(e1.getMessage()));
		}

	}

	/**
	 * Starts a task on the server by actor and task id. On success the stack is left as it is, the
	 * busy flag is cleared, and a sync with the mask and alerts on reloads the page on top. Errors
	 * only alert.
	 */
	public static void acceptTask(String pIdTask, String pProcessInstanceId,
			final HashMap<String, Widget> pFormElements) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("actor", getActorId());
		params.put("processInstanceId", new Long(pProcessInstanceId));
		params.put("taskId", new Long(pIdTask));

		RequestBuilder req1 = new RequestBuilder(RequestBuilder.POST, getObrinixUrl());
		String requestData = Utils.createCommand("START_TASK_BY_ACTOR_AND_TASK_ID", params, null);
		try {
			req1.sendRequest(requestData, new RequestCallback() {

				public void onError(Request request, Throwable exception) {
					Window.alert("Errore: " + exception.getMessage());
				}

				public void onResponseReceived(Request request, Response response) {
					try {
						Document xml = Utils.getObrinixResponse(response.getText());
						checkForErrors(xml);
						mIgnoreEvents = false;
						synchro(true, false);
					}

					catch (Exception e) {
						Window.alert(MESSAGES.errorMsg(e.getMessage()));
						e.printStackTrace();
					}

				}
			});
		} catch (RequestException e1) {
			e1.printStackTrace();
			Window.alert("Errore: " + e1.getMessage());
		}

	}

	/**
	 * Applies the new URL, actor and online mode in memory at once. It restarts the five-minute
	 * timer when online and stops it when offline, then stores the values as the settings row with
	 * id 1. The online flag is stored as the text true or false. A failed store only alerts, and
	 * the in-memory values stay in effect.
	 */
	public static void saveSettings(String pUrl, String pActorId, boolean pOnline) {

		TaskListSettings tls = new TaskListSettings();
		tls.setId("1");
		tls.setActorId(pActorId);
		tls.setObrinixUrl(pUrl);
		tls.setOnline(pOnline + "");

		obrinixUrl = pUrl;
		actorId = pActorId;
		mIsOnline = pOnline;

		if (isIsOnline()) {
			synchroTimer.cancel();
			synchroTimer.schedule(TIMEOUT_SYNCH);
		} else {
			synchroTimer.cancel();
		}

		dbProcessInstancesService.insertTaskListSettings(tls, new RowIdListCallback() {

			@Override
			public void onFailure(DataServiceException pError) {
				Window.alert(MESSAGES.failedToSave("settings"));

			}

			@Override
			public void onSuccess(List<Integer> pRowIds) {
			}
		});
	}

	/**
	 * Reads the stored settings and falls back to built-in defaults, with online mode, when there
	 * are none or the read fails. Online, it restarts the timer and runs the sync chain from
	 * executeLocallyExecuted with the mask and alerts on. Offline, it stops the timer and opens
	 * the calendar from local data.
	 */
	public static void loadSettings() {

		dbProcessInstancesService.getTaskListSettings(new ListCallback<TaskListSettingRow>() {

			@Override
			public void onFailure(DataServiceException pError) {
				obrinixUrl = "http://127.0.0.1:9090/wfengine/";
				actorId = "su";
				mIsOnline = true;

				Window.alert(MESSAGES.failToInitLocalDatabase());

				showMask();

				// Syncs against the defaults even though the stored settings could not be read.
				executeLocallyExecuted(false);
				synchroTimer.cancel();
				synchroTimer.schedule(TIMEOUT_SYNCH);

			}

			@Override
			public void onSuccess(List<TaskListSettingRow> pResult) {

				if (pResult != null && !pResult.isEmpty()) {
					obrinixUrl = pResult.get(0).getObrinixUrl();
					actorId = pResult.get(0).getActorId();
					// new Boolean(String) is true only for the text true, ignoring case; anything
					// else, null included, means offline.
					mIsOnline = new Boolean(pResult.get(0).getOnline()).booleanValue();
				}

				else {
					obrinixUrl = "http://127.0.0.1:9090/wfengine/";
					actorId = "su";
					mIsOnline = true;
				}

				if (mIsOnline) {

					synchroTimer.cancel();
					synchroTimer.schedule(TIMEOUT_SYNCH);

					// Prima esegue i task che di sono in stato eseguito
					// localmente
					mIgnoreEvents = true;
					// The flag is set just above because this path starts the chain directly
					// rather than through synchro; manageSynchroEndNavigation clears it at the
					// end.
					showMask();
					executeLocallyExecuted(false);
				} else {
					synchroTimer.cancel();
					navigateToCalendar();
					mIgnoreEvents = false;
				}

			}
		});

	}

	public static String getActorId() {
		return actorId;
	}

	public static String getObrinixUrl() {
		return obrinixUrl;
	}

	/**
	 * Rebuilds the mask content each time: a please-wait label and a loading image in a panel
	 * sized to 60% of the window, for example 600×420 px for a 1000×700 window. The glass covers
	 * the page and auto-hide is off, so only hideMask removes the mask.
	 */
	private static void showMask() {
		maskBox.clear();
		VerticalPanel vp = new VerticalPanel();
		vp.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		vp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		vp.add(new Label(MESSAGES.pleaseWait()));
		vp.add(new Image(GWT.getModuleBaseURL() + "../images/loading.gif"));
		vp.setSize(Window.getClientWidth() * 6 / 10 + "px", Window.getClientHeight() * 6 / 10 + "px");
		maskBox.add(vp);
		maskBox.setStyleName("obrinix-DialogBox");
		maskBox.setGlassStyleName("glass");
		maskBox.setGlassEnabled(true);
		maskBox.setAutoHideEnabled(false);
		maskBox.center();
	}

	private static void hideMask() {
		maskBox.hide();
	}

	@SuppressWarnings("unused")
	private static boolean isMasked() {
		return maskBox.isShowing();
	}

	public static void setCacheParam(String pKey, String pValue) {
		cache.put(pKey, pValue);
	}

	public static String getCacheParam(String pKey) {
		return cache.get(pKey);
	}

	/**
	 * Sets the task's expiry date as text in the format yyyy-MM-dd HH:mm:ss.SSS. An absolute timer
	 * parses its date as dd/MM/yyyy, or as dd/MM/yyyy HH:mm when the date contains a space. A
	 * relative timer adds its amount to the task's creation date, which must already be in the
	 * output format. Any other timer type, or a null absolute date, leaves the expiry unset, and
	 * an unknown unit makes the expiry equal to the creation date.
	 */
	@SuppressWarnings("deprecation")
	public static void calulateExpireDate(String sExpirationAfter, String sExpirationUnit, String sTimerType,
			String sAbsoluteExpirationDate, Task t) throws ParseException {
		if ("AbsoluteExpirationTimer".equals(sTimerType)) {

			String sExpirationDate = sAbsoluteExpirationDate;
			if (sExpirationDate != null) {
				sExpirationDate = sExpirationDate.trim();
				Date ed = null;
				if (sExpirationDate.indexOf(" ") == -1) {
					ed = DateTimeFormat.getFormat("dd/MM/yyyy").parse(sExpirationDate);
				} else {
					ed = DateTimeFormat.getFormat("dd/MM/yyyy HH:mm").parse(sExpirationDate);
				}
				t.setExpireDate(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss.SSS").format(ed));
			}

		}

		else if ("RelativeExpirationTimer".equals(sTimerType)) {

			// parseInt throws NumberFormatException for a missing or non-numeric amount; the catch
			// in getHumanTaskDetails then leaves the task without an expiry.
			int numUnits = Integer.parseInt(sExpirationAfter);

			long expireDate = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(t.getCreationDate()).getTime();

			if ("seconds".equals(sExpirationUnit)) {
				// Multiplying by 1000L makes the product a long, so large counts do not overflow
				// int. For example, 3 hours adds 3 × 1000 × 60 × 60 = 10800000 ms.
				expireDate += numUnits * 1000L;
			} else if ("minutes".equals(sExpirationUnit)) {
				expireDate += numUnits * 1000L * 60;
			} else if ("hours".equals(sExpirationUnit)) {
				expireDate += numUnits * 1000L * 60 * 60;
			} else if ("days".equals(sExpirationUnit)) {
				expireDate += numUnits * 1000L * 60 * 60 * 24;
			} else if ("weeks".equals(sExpirationUnit)) {
				expireDate += numUnits * 1000L * 60 * 60 * 24 * 7;
			} else if ("months".equals(sExpirationUnit)) {
				// Months and years go through CalendarUtil, which changes tmp in place, because
				// their length varies. Years are added as numUnits × 12 months, so 2 years adds 24
				// months.
				Date tmp = new Date(expireDate);

				CalendarUtil.addMonthsToDate(tmp, numUnits);

				expireDate = tmp.getTime();

			} else if ("years".equals(sExpirationUnit)) {

				Date tmp = new Date(expireDate);

				CalendarUtil.addMonthsToDate(tmp, numUnits * 12);

				expireDate = tmp.getTime();
			}

			t.setExpireDate(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(expireDate)));

		}

	}

}
