/*
 * Lets a back-office user choose whom a process is started for, using three stacked panels. The
 * first holds two mutually exclusive radios, search by email or unregistered user. The second
 * shows the search outcome, and the third holds entry fields for an unregistered user. The lookup
 * itself runs outside this class: the caller wires getBtnSearchUserByMail, performs the search,
 * then calls populateResult. Every radio change, reset and populated result calls doOperation on
 * each registered MyServiceHandler, so listeners can re-read state such as getUserId.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;

public class UserSelectionForBackofficeStartWidget extends VerticalPanel implements HasMyServiceHandler {
	
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	VerticalPanel userSelectionPanel;
	VerticalPanel selectionResultPanel;
	VerticalPanel selectionNoResultPanel;
	
	/**
	 * Both radios share the same group name, and each value-change handler below also sets the
	 * other radio explicitly to keep exactly one selected.
	 */
	private final RadioButton radioSearchUserByMail = new RadioButton("", MESSAGES.searchUserByMail());
	private final RadioButton radioUserNotRegistered = new RadioButton("", MESSAGES.userNotRegistered()); 
	
	private final TextBox emailSearchFilter = new TextBox();
	private Button btnSearchUserByMail = new Button(MESSAGES.search());
	
	private final TextBox email = new TextBox();
	private final TextBox phone = new TextBox();
	private final TextBox icNumber = new TextBox();
	private Button btnUserNotRegisteredProceed = new Button(MESSAGES.proceed());
	private Button btnUserNotRegisteredCancel = new Button(MESSAGES.cancel());
	
	/**
	 * The initial text is a placeholder; populateResult replaces it on each search.
	 */
	Label resultMessage = new BoldLabel(MESSAGES.noUserFoundWithSpecifiedEmail()); 
	private Button btnUserFoundProceed = new Button(MESSAGES.proceed());
	private Button btnUserFoundCancel = new Button(MESSAGES.cancel());
	
	/**
	 * Null until populateResult supplies an id, and cleared again by resetForm.
	 */
	private String userId = null;
	
	/**
	 * Handlers are kept in a list, so they run in registration order and one added twice is
	 * notified twice.
	 */
	private List<MyServiceHandler> chList = new ArrayList<MyServiceHandler>();

	
	public UserSelectionForBackofficeStartWidget() {
		userSelectionPanel = new VerticalPanel();
		userSelectionPanel.setStylePrimaryName("myServiceStartBOPanel");

		selectionResultPanel = new VerticalPanel();
		selectionResultPanel.setStylePrimaryName("myServiceStartBOPanel");

		selectionNoResultPanel = new VerticalPanel();
		selectionNoResultPanel.setStylePrimaryName("myServiceStartBOPanel");

		
		// The other radio is set to the opposite value with setValue(boolean), which fires no
		// change event, so the two handlers do not trigger each other in a loop.
		radioSearchUserByMail.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
		      public void onValueChange(ValueChangeEvent<Boolean> event) {
		    	  radioUserNotRegistered.setValue(!event.getValue());
		    	  manageSearchRadioChange();
		        }
		});

		radioUserNotRegistered.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
		      public void onValueChange(ValueChangeEvent<Boolean> event) {
		    	  radioSearchUserByMail.setValue(!event.getValue());
		    	  manageSearchRadioChange();
		        }
		});

		// Both cancel buttons return the whole widget to its initial state.
		btnUserNotRegisteredCancel.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				resetForm();
			}
		});
		
		btnUserFoundCancel.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				resetForm();				
			}
		});
		
		//------ userSelectionPanel
		userSelectionPanel.add(new BoldLabel(MESSAGES.selectUser()));

		emailSearchFilter.setStyleName("formField");
		emailSearchFilter.setWidth("25em");
		btnSearchUserByMail.setStyleName("skip");
		
		HorizontalPanel h1 = new HorizontalPanel();
		userSelectionPanel.add(radioSearchUserByMail);
		h1.add(emailSearchFilter);
		h1.add(btnSearchUserByMail);
		userSelectionPanel.add(h1);
		
		userSelectionPanel.add(radioUserNotRegistered);
		
		
		//------ selectionResultPanel
		 btnUserFoundProceed.setStyleName("skip");
		 btnUserFoundCancel.setStyleName("skip");
		 
		 HorizontalPanel h5 = new HorizontalPanel();
		 selectionResultPanel.add(resultMessage);
		 h5.add(btnUserFoundProceed);
		 h5.add(btnUserFoundCancel);
		 selectionResultPanel.add(h5);

		//------ selectionNoResultPanel
		 selectionNoResultPanel.add(new NormalLabel(MESSAGES.fillInAndChooseCommunication()));
		 icNumber.setStyleName("formField");
		 icNumber.setWidth("25em");
		 email.setStyleName("formField");
		 email.setWidth("25em");
		 phone.setStyleName("formField");
		 phone.setWidth("25em");
		 
		 btnUserNotRegisteredProceed.setStyleName("skip");
		 btnUserNotRegisteredCancel.setStyleName("skip");
		 
			FlexTable grid = new FlexTable();
			grid.setWidget(0, 0, new BoldLabel(MESSAGES.icNumber() + "*"));
			grid.setWidget(0, 1, icNumber);
			
			grid.setWidget(1, 0, new BoldLabel(MESSAGES.email()));
			grid.setWidget(1, 1, email);
			
			grid.setWidget(2, 0, new BoldLabel(MESSAGES.phone()));
			grid.setWidget(2, 1, phone);
			
			selectionNoResultPanel.add(grid);
			
			HorizontalPanel h4 = new HorizontalPanel();
			
			h4.add(btnUserNotRegisteredProceed);
			h4.add(btnUserNotRegisteredCancel);
			selectionNoResultPanel.add(h4);
		 
		 // Runs before the panels are added and before any handler can be registered. It sets the
		 // start state: search-by-email selected and both lower panels hidden, with no one
		 // notified.
		 resetForm();
			
		add(userSelectionPanel);
		add(selectionResultPanel);
		add(selectionNoResultPanel);
	
	}
	
	/**
	 * Programmatic setValue on the radios fires no change handlers, so the visibility and
	 * enablement refresh must be requested explicitly at the end.
	 */
	private void resetForm() {
		radioSearchUserByMail.setValue(true);
		radioUserNotRegistered.setValue(false);
		selectionNoResultPanel.setVisible(false);
		selectionResultPanel.setVisible(false);
		
		icNumber.setValue(null);
		email.setValue(null);
		phone.setValue(null);
		
		// Cleared first, so handlers notified inside manageSearchRadioChange see no user.
		userId = null;
		
		manageSearchRadioChange();
		
	}

	/**
	 * The search field and button are enabled and styled from the search radio. The
	 * unregistered-user panel is visible exactly when search mode is off. The result panel is
	 * hidden on entering unregistered mode, but search mode leaves its visibility unchanged.
	 */
	protected void manageSearchRadioChange() {
		emailSearchFilter.setEnabled(radioSearchUserByMail.getValue());
		emailSearchFilter.setStyleName(radioSearchUserByMail.getValue() ? "formField" : "formFieldReadonly");
		btnSearchUserByMail.setStyleName(radioSearchUserByMail.getValue() ? "skip" : "skipDisabled");
		btnSearchUserByMail.setEnabled(radioSearchUserByMail.getValue());
		
		
		selectionNoResultPanel.setVisible(!radioSearchUserByMail.getValue());
		if (radioUserNotRegistered.getValue())
			selectionResultPanel.setVisible(false);
		
		
		// Listeners are notified after the layout update, so they observe the new radio state.
		for (MyServiceHandler msh:chList)
			msh.doOperation();
		
	}

	public Button getBtnSearchUserByMail() {
		return btnSearchUserByMail;
	}

	public Button getBtnUserNotRegisteredProceed() {
		return btnUserNotRegisteredProceed;
	}

	public Button getBtnUserFoundProceed() {
		return btnUserFoundProceed;
	}

	
	/**
	 * Returns the typed filter whatever radio is selected; the caller decides whether it applies.
	 */
	public String getSearchFilter() {
		return emailSearchFilter.getValue();
	}

	public String getEmail() {
		return email.getValue();
	}

	public String getPhone() {
		return phone.getValue();
	}

	public String getIcNumber() {
		return icNumber.getValue();
	}

	/**
	 * A user counts as found only when both username and userId are non-null. For example, ("u1",
	 * "Name", "42") shows the userFound text with its proceed and cancel buttons. If either is
	 * null, the no-user text shows and both buttons are hidden, yet the result panel is still made
	 * visible.
	 */
	public void populateResult(String username, String name, String userId) {
		this.userId = userId;
		
		if (username != null  && userId != null) {
			resultMessage.setText(MESSAGES.userFound(name, username));
			btnUserFoundProceed.setVisible(true);
			btnUserFoundCancel.setVisible(true);
		}
		else {
			resultMessage.setText(MESSAGES.noUserFoundWithSpecifiedEmail());
			btnUserFoundProceed.setVisible(false);
			btnUserFoundCancel.setVisible(false);
		}
		
		
		selectionResultPanel.setVisible(true);
		
		// Notified after userId and the result panel are updated, so handlers calling getUserId
		// see the new value.
		for (MyServiceHandler msh:chList)
			msh.doOperation();
		
	}

	public String getUserId() {
		return userId;
	}
	
	
	@Override
	public void addMyServiceHandler(MyServiceHandler handler) {
		chList.add(handler);
	}
	
}
