/*
 * Shows a set of step panels one at a time, with back and next arrow buttons and an "n of total"
 * label between them. The constructor stores the step lists and builds the two buttons, whose
 * click handlers move currentStepIndex. It then calls initWizard, which places every step panel,
 * hidden, in one container. Every index change goes through updateWizardStatus, which sets the
 * label and the button visibility, shows the current panel and notifies the optional handler. The
 * step methods do not check bounds: the index stays within 0..size-1 only because the buttons are
 * hidden at the ends.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;

public class WizardPanel extends VerticalPanel{
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	/** Bottone per andare alla pagina precedente */
	private PushButton backButton;
	/** Bottone per andare alla pagina successiva */
	private PushButton nextButton;
	private Label labelTraIbottoni ;
	int currentStepIndex = 0;
	List<String> stepTitles;
	List<VerticalPanel> widgetPanels;
	VerticalPanel contenitoreWidgets = null;
	HorizontalPanel buttonsPanel;

	MyServiceHandler pageChangeHandler;

	public WizardPanel(List<String> stepTitles, List<VerticalPanel> widgetPanels, MyServiceHandler pageChangeHandler){
		this.pageChangeHandler=pageChangeHandler;
		this.stepTitles=stepTitles;
		this.widgetPanels=widgetPanels;
		currentStepIndex =0;

		labelTraIbottoni = new Label("");

		// In right-to-left locales the two arrow images are swapped, so "back" points right and
		// "next" points left.
		String backArrow = LocaleInfo.getCurrentLocale().isRTL() ? "../images/arrow_right_green.png" : "../images/arrow_left_green.png";
		String forwardArrow = LocaleInfo.getCurrentLocale().isRTL() ? "../images/arrow_left_green.png" : "../images/arrow_right_green.png";
		backButton =  new PushButton(new Image(GWT.getModuleBaseURL() +  backArrow));
		backButton.setStyleName("bottone-generico-wiz");
		backButton.setTitle(MESSAGES.previous());
		backButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				goToPrevStep();
			}
		});

		nextButton = new PushButton(new Image(GWT.getModuleBaseURL() + forwardArrow));
		nextButton.setStyleName("bottone-generico-wiz");
		nextButton.setTitle(MESSAGES.next());
		nextButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				goToNextStep();
			}
		});

		contenitoreWidgets = new VerticalPanel();

		// Must run after the buttons, label and container exist, since initWizard and
		// updateWizardStatus use all of them; it also fires the first page-change notification
		// during construction.
		initWizard();

		getElement().setId("MY_SERVICES_WIZARD_PANEL_ID");
	}

	private void updateWizardStatus(){
		// The sum is evaluated before the string concatenation, so with currentStepIndex 1 and
		// three panels the label reads "2 <xOfY text> 3".
		labelTraIbottoni.setText(currentStepIndex+1 + " "+MESSAGES.xOfY()+" " + widgetPanels.size());
		if (currentStepIndex>0){
			backButton.setEnabled(true);
			backButton.setVisible(true);
		}
		// With a single panel, index 0 is both first and last, so both buttons end up hidden; an
		// empty panel list makes showPannelloStep throw on get(0).
		if (currentStepIndex==widgetPanels.size()-1){
			nextButton.setEnabled(false);
			nextButton.setVisible(false);
		}

		if (currentStepIndex==0){
			backButton.setEnabled(false);
			backButton.setVisible(false);
		}

		if (currentStepIndex<widgetPanels.size()-1){
			nextButton.setEnabled(true);
			nextButton.setVisible(true);
		}

		showPannelloStep(currentStepIndex);

		// The handler is optional and runs after the new panel is already shown.
		if (pageChangeHandler!=null)
			pageChangeHandler.doOperation();
	}

	private void initWizard(){
		contenitoreWidgets.clear();
		for (VerticalPanel v: widgetPanels){
			v.setVisible(false);
			contenitoreWidgets.add(v);
		}
		// These states are overwritten at once by updateWizardStatus; visibility, not just
		// enablement, is what hides the buttons.
		backButton.setEnabled(false);
		nextButton.setEnabled(true);
		updateWizardStatus();
		
		HorizontalPanel pannelloBottoni = new HorizontalPanel();
		pannelloBottoni.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		pannelloBottoni.add(backButton);
		pannelloBottoni.add(labelTraIbottoni);
		pannelloBottoni.add(nextButton);
		
		add(contenitoreWidgets);
		setCellHorizontalAlignment(contenitoreWidgets, HasHorizontalAlignment.ALIGN_CENTER);
		add(pannelloBottoni);
		setCellHorizontalAlignment(pannelloBottoni, HasHorizontalAlignment.ALIGN_CENTER);

	}

	public void showPannelloStep(int stepIndex){
		for (VerticalPanel v: widgetPanels){
			v.setVisible(false);
		}
		// An index outside 0..size-1 throws IndexOutOfBoundsException here.
		widgetPanels.get(stepIndex).setVisible(true);

		// The extra button row added via addFinalButtons is visible only on the last step.
		if (buttonsPanel!=null){
			if (stepIndex==widgetPanels.size()-1)
				buttonsPanel.setVisible(true);
			else
				buttonsPanel.setVisible(false);
		}
	}

	public void goToPrevStep(){
		currentStepIndex--;
		updateWizardStatus();
	}
	public void goToNextStep(){
		currentStepIndex++;
		updateWizardStatus();
	}

	public void addFinalButtons(HorizontalPanel buttonsPanel){
		// Visibility is set for the current step now; later step changes update it through
		// showPannelloStep.
		buttonsPanel.setVisible(currentStepIndex == widgetPanels.size() - 1);
		this.buttonsPanel=buttonsPanel;
		add(buttonsPanel);
		add(buttonsPanel);
		setCellHorizontalAlignment(buttonsPanel, HasHorizontalAlignment.ALIGN_CENTER);
	}

	public void goToPageById(String pageId){
		for (int i=0; i<stepTitles.size(); i++){
			// Titles match case-insensitively and the first match wins; an unknown id changes
			// nothing and sends no notification.
			if (stepTitles.get(i).equalsIgnoreCase(pageId)){
				currentStepIndex=i;
				updateWizardStatus();
				break;
			}
		}
	}
}
