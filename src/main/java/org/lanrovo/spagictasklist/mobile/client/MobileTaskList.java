/*
 * Builds the mobile client's fixed layout and keeps it in step with the shared page stack.
 * onModuleLoad hands the stack and footer bar to Controller, adds header, content and footer to
 * the root panel, and registers push and pop handlers on the stack. Both handlers call show, which
 * redraws title, back button and content from the page now on top. Controller.init runs last,
 * after the layout and handlers exist.
 */
package org.lanrovo.spagictasklist.mobile.client;

import org.lanrovo.spagictasklist.commons.client.util.ObservableStack;
import org.lanrovo.spagictasklist.commons.client.util.ObservableStackPopEvent;
import org.lanrovo.spagictasklist.commons.client.util.ObservableStackPushEvent;
import org.lanrovo.spagictasklist.mobile.client.controller.Controller;
import org.lanrovo.spagictasklist.mobile.client.model.IPage;
import org.lanrovo.spagictasklist.mobile.client.view.BottomButtonBar;
import org.lanrovo.spagictasklist.mobile.client.view.PagePanelFactory;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;

/**
 * The mobile task list: a header with the page's title and back button, the page on top of the
 * controller's stack, and the footer bar of that page; then the controller starts.
 */
public class MobileTaskList implements EntryPoint {

	private final FlowPanel header = new FlowPanel();
	private final Label title = new Label();
	private final Button back = new Button();
	private final SimplePanel content = new SimplePanel();
	/**
	 * Shared with Controller and the footer bar; its top item is always the page show draws.
	 */
	private final ObservableStack<IPage> stack = new ObservableStack<IPage>();

	public void onModuleLoad() {
		Controller.setPageStack(stack);
		BottomButtonBar footer = new BottomButtonBar();
		// The footer follows the same stack, so it switches to the new page's buttons on the same
		// push or pop that redraws the content.
		footer.bind(stack);
		Controller.setButtonBar(footer);

		// The ids "header" and "footer" are what Screen.getAdditionalOffset looks up; renaming
		// them makes it count 0 for that part.
		header.getElement().setId("header");
		header.setStyleName("header");
		back.setStyleName("back");
		back.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Controller.navigateBack();
			}
		});
		title.setStyleName("title");
		header.add(back);
		header.add(title);
		footer.getElement().setId("footer");
		RootPanel.get().add(header);
		RootPanel.get().add(content);
		RootPanel.get().add(footer);
		// Stays hidden until a page with back button text is shown.
		back.setVisible(false);

		// Push and pop both redraw, so navigating forward and back go through the same show path.
		stack.addHandler(new ObservableStackPushEvent.ObservableStackPushHandler<IPage>() {
			public void itemPushed(ObservableStackPushEvent<IPage> e) {
				show();
			}
		});
		stack.addHandler(new ObservableStackPopEvent.ObservableStackPopHandler<IPage>() {
			public void itemPoped(ObservableStackPopEvent<IPage> e) {
				show();
			}
		});
		// Called after the handlers are added, so a page it pushes is drawn; pushed before them,
		// it would stay unseen.
		Controller.init();
	}

	private void show() {
		IPage page = stack.peek();
		title.setText(page.getTitle());
		// A null back text becomes an empty label and hides the button, so a root page shows no
		// back button.
		back.setText(page.getBackButtonText() == null ? "" : page.getBackButtonText());
		back.setVisible(page.getBackButtonText() != null);
		// A fresh panel is built for the top page on every push and pop rather than reused.
		content.setWidget(PagePanelFactory.createPagePanel(page));
	}
}
