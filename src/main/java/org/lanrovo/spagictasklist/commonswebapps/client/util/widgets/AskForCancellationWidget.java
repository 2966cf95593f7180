/*
 * Builds a scrollable form, fixed at 650px high, with a message label, a multi-line text area and,
 * when editable, a submit button for asking that a process instance be cancelled. In read-only
 * mode the button is left out, and the text area shows the cancellation message already stored on
 * the process instance. Callers get the button from getSaveBtn to attach their own click logic,
 * and read the typed text with getMessage.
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

public class AskForCancellationWidget extends ScrollPanel implements HasMyServiceHandler{
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	private Button saveBtn = null;
	private TextArea textArea = null;
	private List<MyServiceHandler> myServiceHandlers = new ArrayList<MyServiceHandler>();
	public AskForCancellationWidget(ProcessInstanceProxy processInstanceProxy, boolean isReadonly){
		ScrollPanel scroller = new ScrollPanel();
    	VerticalPanel container = new VerticalPanel();
    	VerticalPanel formPanelSection = new VerticalPanel();
		formPanelSection.addStyleName("formPanel");
		textArea = new TextArea();
		textArea.setCharacterWidth(60);
		textArea.setVisibleLines(5);
		textArea.setReadOnly(isReadonly);
		saveBtn = new Button("<img src='" + GWT.getModuleBaseURL() + "../images/file_save.png'>"  + MESSAGES.submit() + "</img>");
		saveBtn.setStyleName("skip");
		container.add(new Label(MESSAGES.message()));
		container.add(textArea);
		if(!isReadonly){
			container.add(saveBtn);
		}else{
			// Only the read-only view is filled from the process instance; an editable form starts
			// empty.
			textArea.setValue(processInstanceProxy.getAskedForCancMsg());
		}
		scroller.add(container);
		scroller.setHeight("650px");
		this.setHeight("650px");
		this.add(scroller);
	}
	public Button getSaveBtn() {
		return saveBtn;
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
