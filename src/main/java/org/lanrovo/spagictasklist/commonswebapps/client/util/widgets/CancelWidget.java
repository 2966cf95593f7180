/*
 * Builds a scrollable form, fixed at 650px high, where the user types a message and presses an
 * abort button to cancel a service. The button has no behaviour of its own: callers get it with
 * getAbortBtn, attach a click handler, and read the typed text through getMessage.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;

public class CancelWidget extends ScrollPanel implements HasMyServiceHandler{
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	private Button abortBtn = null;
	private TextArea textArea = null;
	private List<MyServiceHandler> myServiceHandlers = new ArrayList<MyServiceHandler>();
	public CancelWidget(ProcessInstanceProxy processInstanceProxy){
		ScrollPanel scroller = new ScrollPanel();
    	VerticalPanel container = new VerticalPanel();
    	VerticalPanel formPanelSection = new VerticalPanel();
		formPanelSection.addStyleName("formPanel");
		textArea = new TextArea();
		textArea.setCharacterWidth(60);
		textArea.setVisibleLines(5);
		// The button label is HTML that combines an icon with the localized cancel text.
		abortBtn = new Button("<img src='" + GWT.getModuleBaseURL() + "../images/bDelete.gif'>" + MESSAGES.cancelEservice() + "</img>");
		abortBtn.setStyleName("skip");
		container.add(new Label(MESSAGES.message()));
		container.add(textArea);
		container.add(abortBtn);
		
		scroller.add(container);
		scroller.setHeight("650px");
		this.setHeight("650px");
		this.add(scroller);
	}
	public Button getAbortBtn() {
		return abortBtn;
	}
	public String getMessage() {
		// Never returns null: an absent value becomes an empty string, and otherwise surrounding
		// whitespace is trimmed.
		return textArea.getValue() == null ? "" : textArea.getValue().trim();
	}
	@Override
	public void addMyServiceHandler(MyServiceHandler myServiceHandler) {
		myServiceHandlers.add(myServiceHandler);
	}

}
