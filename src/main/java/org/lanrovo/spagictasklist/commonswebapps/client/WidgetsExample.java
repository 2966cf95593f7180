/*
 * Builds a test page on which a typed user name loads that user's requests from the server and
 * lists them, filtered by a tracking-id search. Choosing one fetches its detail, and the detail's
 * links open one tool panel at a time for communications, annotations, attachments, abort or
 * cancellation requests. Every write goes through the shared request factory, and on success
 * reload fetches the detail again. The request factory must be initialised first, and the
 * back-office flag is fetched before the list, so both are ready before any detail is built. The
 * e-mail user search sits beside them and works on its own.
 */
package org.lanrovo.spagictasklist.commonswebapps.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.AskForCancellationWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.AttachmentUploadWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.CancelWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.CommunicationsWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.DocItemWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.DocLiferayListWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.HugeMessageLabel;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.PaymentWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.ProcessInstanceDetailWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.ProcessInstanceListItemWidget;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.SearchPanel;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.UserSelectionForBackofficeStartWidget;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleReceiver;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.requestfactory.shared.ServerFailure;

/**
 * An example host of the shared widgets: the requests of a user as list items, the detail of the
 * chosen one with its communications, attachments, payment state and cancellation, and the back
 * office's search of a user by e-mail. The page only joins the widgets to the server's calls.
 */
public class WidgetsExample implements EntryPoint {

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	/**
	 * One factory serves every call; each getXRequest gives a new context, so calls made on
	 * different contexts travel separately.
	 */
	private final ConsoleRequestFactory requests = GWT.create(ConsoleRequestFactory.class);
	private final TextBox user = new TextBox();
	private final SearchPanel search = new SearchPanel();
	private final VerticalPanel list = new VerticalPanel();
	private final VerticalPanel detail = new VerticalPanel();
	private final VerticalPanel tool = new VerticalPanel();
	/**
	 * Starts empty, so a search before login shows only the empty-history message; each load
	 * replaces the whole list.
	 */
	private List<ProcessInstanceProxy> instances = new ArrayList<ProcessInstanceProxy>();
	/**
	 * Stays false until the first load answers; the detail and payment widgets take it when they
	 * are built.
	 */
	private boolean isBackOffice;

	public void onModuleLoad() {
		// Must run before any request context is made, because the contexts use this event bus and
		// transport.
		requests.initialize(new SimpleEventBus(), JavascriptUtil.obtainRequestTransport());
		// the host page's part: the dictionary and parameters that the widgets decode with
		requests.getInfoRequest().loadServerInfo(false).fire(new ConsoleReceiver<ServerInfoProxy>() {
			public void onSuccess(ServerInfoProxy info) {
				super.onSuccess(info);
				MyServiceCacheSingleton.INSTANCE.loadDictionary(info.getDictionary());
				MyServiceCacheSingleton.INSTANCE.loadInitParameters(info.getInitParameters());
				MyServiceCacheSingleton.INSTANCE.loadParameters(info.getParameters());
			}
		});
		// The actor goes into the shared cache before any call for that user is sent.
		Button load = new Button(MESSAGES.login());
		load.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				MyServiceCacheSingleton.INSTANCE.setActor(user.getValue());
				loadRequests();
			}
		});
		// Filters the list already loaded, without calling the server.
		search.getSearchBtn().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				showList();
			}
		});
		HorizontalPanel top = new HorizontalPanel();
		top.add(user);
		top.add(load);
		VerticalPanel page = new VerticalPanel();
		page.add(top);
		page.add(search);
		page.add(list);
		page.add(detail);
		page.add(tool);
		page.add(userSelection());
		RootPanel.get().add(page);
	}

	/**
	 * Nests the instance call inside the back-office answer, so isBackOffice is set before the
	 * list can be clicked.
	 */
	private void loadRequests() {
		requests.getDocRequest().isBackOffice(user.getValue(), null, null, false).fire(new ConsoleReceiver<Boolean>() {
			public void onSuccess(Boolean backOffice) {
				super.onSuccess(backOffice);
				isBackOffice = backOffice;
				requests.getTaskListRequest().getProcessInstancesByActor(user.getValue(), null, false).fire(new ConsoleReceiver<ProcessInstanceListProxy>() {
					public void onSuccess(ProcessInstanceListProxy response) {
						super.onSuccess(response);
						instances = response.getProcessInstances();
						showList();
					}
				});
			}
		});
	}

	/** The requests whose tracking id holds the search text. */
	private void showList() {
		list.clear();
		for (final ProcessInstanceProxy pi : instances) {
			// The search text is trimmed and matched as a substring; for example, " 12 " becomes
			// "12" and matches track id "A123" but not "B45", while an empty search matches every
			// instance with a non-null track id. Instances with a null track id are never shown.
			if (pi.getTrackId() != null && pi.getTrackId().contains(search.getSearchValue().getValue().trim())) {
				ProcessInstanceListItemWidget item = new ProcessInstanceListItemWidget(pi);
				item.getProcessNameLabel().addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						// Captures this row's instance, so each row opens its own detail.
						showDetail(pi.getProcessInstanceId());
					}
				});
				list.add(item);
			}
		}
		// Nothing matched, so a single message takes the place of the rows.
		if (list.getWidgetCount() == 0) {
			list.add(new HugeMessageLabel(MESSAGES.requestEmptyHistory()));
		}
	}

	private void showDetail(final long pid) {
		ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
		// A RequestFactory proxy must be created in the context that sends it, and only the id is
		// filled because that is all the lookup needs.
		ProcessInstanceProxy which = context.create(ProcessInstanceProxy.class);
		which.setProcessInstanceId(pid);
		context.getProcessInstanceDetail(user.getValue(), which, false, false).fire(new ConsoleReceiver<ProcessInstanceDetailProxy>() {
			public void onSuccess(final ProcessInstanceDetailProxy response) {
				super.onSuccess(response);
				final ProcessInstanceProxy pi = response.getProcessInstance();
				// The detail widget gets an empty property map.
				HashMap<String, String> properties = new HashMap<String, String>();
				final ProcessInstanceDetailWidget widget = new ProcessInstanceDetailWidget(pi, isBackOffice, properties);
				widget.getCommunicationsLink().addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						// The same builder serves both lists, and the last argument tells it
						// whether the list holds annotations or communications.
						show(communications(pid, pi, response.getCommunications(), false));
					}
				});
				widget.getManualannotationsLink().addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						show(communications(pid, pi, response.getManualAnnotations(), true));
					}
				});
				widget.getAttachmentsLink().addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						show(attachments(pid, pi.getProcessName(), response.getAttachmentsInfo(), response));
					}
				});
				widget.getAbortBtn().addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						final CancelWidget cancel = new CancelWidget(pi);
						cancel.getAbortBtn().addClickHandler(new ClickHandler() {
							public void onClick(ClickEvent event) {
								// The abort sends the message typed in the cancel widget, then
								// reloads the detail to show the new state.
								requests.getTaskListRequest().abortOnCancelRequest(pid, cancel.getMessage()).fire(reload(pid));
							}
						});
						show(cancel);
					}
				});
				widget.getAskForCancLink().addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						final AskForCancellationWidget ask = new AskForCancellationWidget(pi, false);
						ask.getSaveBtn().addClickHandler(new ClickHandler() {
							public void onClick(ClickEvent event) {
								ConsoleRequestFactory.TaskListRequest context = requests.getTaskListRequest();
								// Both calls go into one context, and firing the second sends both
								// together, message first, in a single round trip.
								context.setGlobalVariable("ASKED_FOR_CANC_MESSAGE", ask.getMessage(), pid);
								context.setGlobalVariable("ASKED_FOR_CANC", "1", pid).fire(reload(pid));
							}
						});
						show(ask);
					}
				});
				PaymentWidget payment = new PaymentWidget(isBackOffice);
				payment.setFormData(pi);
				// Rebuilds the detail and empties the tool area, so no tool from the last instance
				// stays open.
				detail.clear();
				detail.add(widget);
				detail.add((Widget) widget.getAskForCancLink());
				detail.add(payment);
				tool.clear();
			}
		});
	}

	/** The instance's communications or annotations, with the box that adds one. */
	private Widget communications(final long pid, ProcessInstanceProxy pi, List<CommunicationProxy> list, final boolean annotations) {
		// Builds a communications widget whose save button sends the widget's whole list back with
		// the same flag, then reloads the detail.
		final CommunicationsWidget widget = new CommunicationsWidget(user.getValue(), pi, list, false, annotations);
		widget.getSaveBtn().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				requests.getTaskListRequest().setCommunicationsInProcess(pid, widget.getCommunications(), annotations).fire(reload(pid));
			}
		});
		return widget;
	}

	/** The instance's attachments, its documents, and the form that uploads one more. */
	private Widget attachments(final long pid, String processName, List<AttachmentItemProxy> info, ProcessInstanceDetailProxy response) {
		VerticalPanel panel = new VerticalPanel();
		// With no attachment names the loop runs on an empty list; an item is added only once it
		// reports itself inited.
		for (String name : response.getAttachmentNames() == null ? new ArrayList<String>() : response.getAttachmentNames().getData()) {
			DocItemWidget item = new DocItemWidget(name, info);
			if (item.isInited()) {
				panel.add(item);
			}
		}
		// The document list is built only when items exist; it is displayed by its own show call
		// and is not added to the returned panel.
		if (response.getMyDocItems() != null && !response.getMyDocItems().isEmpty()) {
			DocLiferayListWidget documents = new DocLiferayListWidget();
			documents.setData(response.getMyDocItems(), null);
			documents.show();
		}
		AttachmentUploadWidget upload = new AttachmentUploadWidget();
		upload.setFormData(pid, processName);
		// When the upload form finishes, the detail is fetched again, so the new attachment shows.
		upload.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				showDetail(pid);
			}
		});
		panel.add(upload);
		return panel;
	}

	private Widget userSelection() {
		final UserSelectionForBackofficeStartWidget selection = new UserSelectionForBackofficeStartWidget();
		selection.getBtnSearchUserByMail().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				requests.getDocRequest().searchPortalUserByMail(selection.getSearchFilter()).fire(new ConsoleReceiver<MyServiceUserProxy>() {
					public void onSuccess(MyServiceUserProxy found) {
						super.onSuccess(found);
						// Fills the widget with the username, name and user id of the match.
						selection.populateResult(found.getUsername(), found.getName(), found.getUserId());
					}

					public void onFailure(ServerFailure error) {
						waitBox.hide();
						// After a failed search the result is filled with nulls.
						selection.populateResult(null, null, null);
					}
				});
			}
		});
		return selection;
	}

	/**
	 * Keeps a single tool open by emptying the area before adding the new one.
	 */
	private void show(Widget widget) {
		tool.clear();
		tool.add(widget);
	}

	/**
	 * Makes a fresh receiver for each write; on success it fetches the detail of that instance
	 * again.
	 */
	private ConsoleReceiver<MyResultProxy> reload(final long pid) {
		return new ConsoleReceiver<MyResultProxy>() {
			public void onSuccess(MyResultProxy result) {
				super.onSuccess(result);
				showDetail(pid);
			}
		};
	}
}
