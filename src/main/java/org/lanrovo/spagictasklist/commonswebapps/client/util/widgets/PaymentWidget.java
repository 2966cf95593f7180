/*
 * Builds a payment panel that shows whether a process instance is paid and, outside backoffice,
 * offers a card form that appears on demand. The constructor only builds the parts: a status
 * caption panel, a card-details caption panel, a pay button and a proceed button, and it adds none
 * of them to this widget. setFormData clears the widget, stores the process instance id, sets the
 * paid or unpaid text, then adds the status panel and, when unpaid, one of the two buttons.
 * Nothing is visible until setFormData has been called.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.Date;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;

/**
 * Widget for the payment 
 *
 */
public class PaymentWidget extends VerticalPanel {
	
	/** * Messages * */
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	/**
	 * The process instance id
	 */
	private Long processInstanceId = null;
	/**
	 * Label for payed
	 */
	private Label labelPayed = null;
	/**
	 * Panel for payment status
	 */
	CaptionPanel paymentStatusPanel = null;
	/**
	 * Buttons
	 */
	private Button btnProceed = null;
	private Button btnPay = null;
	
	/**
	 * Is it backoffice
	 */
	private boolean isBackoffice=false;
	
	/**
	 * Constructor
	 * @param isBackoffice Is it backoffice
	 */
	public PaymentWidget(boolean isBackoffice) {
		super();
		// setFormData reads this flag to decide whether an unpaid instance gets the pay button
		// directly or the proceed button.
		this.isBackoffice=isBackoffice;
		//Attributes table
		FlexTable tableStateOfPayment = new FlexTable();
		//Label for the state of payment name
		Label labelStateOfPayment = new Label(MESSAGES.stateOfPayment());
		labelStateOfPayment.setStyleName("formLabel");
		//Label for the state of payment value
		labelPayed = new BoldLabel("");
		//Label for cost of e-service
		Label labelEserviceCost = new Label(MESSAGES.eserviceCost());
		labelEserviceCost.setStyleName("formLabel");
		//Label for e-service
		Label labelCost = new BoldLabel("44.00£");
		//Putting everything in the table
		tableStateOfPayment.setWidget(0,0,labelStateOfPayment);
		tableStateOfPayment.setWidget(0,1,labelPayed);
		//If backoffice doesn't show anything else
		if (!isBackoffice) {
			// The cost row is filled only outside backoffice; in backoffice the table keeps just
			// the status row.
			tableStateOfPayment.setWidget(1,0,labelEserviceCost);
			tableStateOfPayment.setWidget(1,1,labelCost);
		}
		//Create the panel for the "Payment status"
		this.paymentStatusPanel = new CaptionPanel("<div class=\"gwt-Label myservicesText myservicesBoldLabel\">" 
				+ MESSAGES.paymentData() + "</div>", true);
		this.paymentStatusPanel.setStyleName("groupPanel");
		VerticalPanel groupPanel = new VerticalPanel();
		groupPanel.add(tableStateOfPayment);
		this.paymentStatusPanel.add(groupPanel);
		// The width is the numeric part of the size minus 50, with "px" appended to the double; if
		// the size yields 600, the result is "550.0px". On mobile no width is set.
		if(!JavascriptUtil.isMobile()) this.paymentStatusPanel.setWidth((GenericUtil.getSizeWithoutUnit("600px").doubleValue() - 50.0) + "px");
		//Payment panel
		VerticalPanel payPanel = new VerticalPanel();		
		HorizontalPanel payDetail = new HorizontalPanel();
		if(!JavascriptUtil.isMobile()) {
			Image image = new Image(GWT.getModuleBaseURL()+"../images/credit-cards.jpg");
			image.setStyleName("payImage");
			payDetail.add(image);
		}
		FlexTable paymentTable = new FlexTable();
		Label labelCardNumber = new NormalLabel(MESSAGES.cardNumber());
		labelCardNumber.setStyleName("formLabel");
		paymentTable.setWidget(0,0,labelCardNumber);
		TextBox txtCardNumber = new TextBox();
		txtCardNumber.setStyleName("formField");
		paymentTable.setWidget(0,1,txtCardNumber);
		Label labelCardHolder = new NormalLabel(MESSAGES.cardHolder());
		labelCardHolder.setStyleName("formLabel");
		paymentTable.setWidget(1,0,labelCardHolder);
		TextBox txtCardHolder = new TextBox();
		txtCardHolder.setStyleName("formField");
		paymentTable.setWidget(1,1,txtCardHolder);
		Label labelExpirationMonth = new NormalLabel(MESSAGES.expirationMonth());
		labelExpirationMonth.setStyleName("formLabel");
		paymentTable.setWidget(2,0,labelExpirationMonth);
		ListBox comboExpirationMonth = new ListBox();
		// Month items are the plain numbers 1 to 12, with no leading zero.
		for(int i=1;i<13;i++) comboExpirationMonth.addItem(""+i);
		paymentTable.setWidget(2,1,comboExpirationMonth);
		Label labelExpirationYear = new NormalLabel(MESSAGES.expirationYear());
		labelExpirationYear.setStyleName("formLabel");
		paymentTable.setWidget(3,0,labelExpirationYear);
		ListBox comboExpirationYear = new ListBox();
		// The current year comes from formatting today's date with "yyyy", and the loop adds 21
		// items, so a current year Y gives Y through Y+20.
		int curYear = Integer.parseInt(GenericUtil.getDataFormatted(new Date(), "yyyy"));
		for(int i=0;i<21;i++) comboExpirationYear.addItem(""+(curYear+i));
		paymentTable.setWidget(3,1,comboExpirationYear);
		payDetail.add(paymentTable);
		payPanel.add(payDetail);
		// Declared final so the proceed click handler below can add it later.
		final CaptionPanel paymentPanel = new CaptionPanel("<div class=\"gwt-Label myservicesText myservicesBoldLabel\">" 
				+ MESSAGES.payment() + "</div>", true);
		paymentPanel.add(payPanel);
		if(!JavascriptUtil.isMobile()) paymentPanel.setWidth((GenericUtil.getSizeWithoutUnit("600px").doubleValue() - 50.0) + "px");
		paymentPanel.setStyleName("groupPanel");
		//Set pay button
		this.btnPay = new Button();
		this.btnPay.setHTML("<img src='" + GWT.getModuleBaseURL() + "../images/impegno.png'>" + MESSAGES.pay() + "</img>");
		this.btnPay.setStyleName("skip");
		//Button to proceed
		this.btnProceed = new Button(MESSAGES.proceedWithPayment());
		this.btnProceed.setStyleName("skip");
		this.btnProceed.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Swaps the proceed button for the card form and the pay button. Both are appended
				// after the status panel that setFormData has already added, and the pay button is
				// centred like the proceed button was.
				PaymentWidget.this.remove(PaymentWidget.this.btnProceed);
				add(paymentPanel);
				add(PaymentWidget.this.btnPay);
				setCellHorizontalAlignment(PaymentWidget.this.btnPay, HasHorizontalAlignment.ALIGN_CENTER);
			}
		});
	}
	
	/**
	 * Returns the process instance id
	 * @return
	 */
	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	/**
	 * Set the stuff for the panel into the table
	 * @param processInstanceProxy 
	 */
	public void setFormData(ProcessInstanceProxy processInstanceProxy)
	{
		// clear also removes the card form and pay button that a proceed click may have added, so
		// each call rebuilds the widget from the status panel.
		clear();

		//Setting the process instance id
		processInstanceId = processInstanceProxy.getProcessInstanceId();

		//Check if payment info field is not null
		String paymentInfo = processInstanceProxy.getPaymentInfo();
		// Only a null payment info counts as unpaid; any non-null value, even an empty string,
		// shows as paid and adds no button.
		if(paymentInfo == null) labelPayed.setText(MESSAGES.unpaid());
		else labelPayed.setText(MESSAGES.paid());
		
		// Re-added on every call because clear removed it.
		add(this.paymentStatusPanel);
		
		//If not paid, show the pay button in backoffice, otherwise the proceed button
		if(paymentInfo == null) {
			// Backoffice gets the pay button straight away, with no card form. The other case must
			// click proceed first to reveal the form and the pay button.
			if(isBackoffice) {
				add(this.btnPay);
				setCellHorizontalAlignment(this.btnPay, HasHorizontalAlignment.ALIGN_CENTER);
			} else {
				add(this.btnProceed);
				setCellHorizontalAlignment(this.btnProceed, HasHorizontalAlignment.ALIGN_CENTER);
			}
		}
	}
	
	/**
	 * Return the pay button
	 * @return
	 */
	public Button getBtnPay() {
		// The pay button has no click handler in this class; this getter is the only way to reach
		// it from outside.
		return btnPay;
	}
}
