/*
 * Renders one entry of a process instance list. It shows a clickable bold title made of the track
 * id and decoded name, a line with the start date and optional status, and a notice when a
 * communication is pending. The instance id is kept so that a click handler attached through
 * getProcessNameLabel can ask getPid which instance was chosen.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;

public class ProcessInstanceListItemWidget extends VerticalPanel {

	private Label processNameLabel = null;
	private Long pid = null;
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	private HTML pendingCommunicationsHtml;
	
	public ProcessInstanceListItemWidget(ProcessInstanceProxy processInstanceProxy) {
		// Title example: track id "T1" and decoded name "Permit" give "T1 - Permit". A null or
		// empty track id leaves the string empty, so the separator is skipped and the title is
		// just "Permit".
		String boldLblStr = "";
		if (processInstanceProxy.getTrackId() != null)
			boldLblStr += processInstanceProxy.getTrackId();
		if (!"".equals(boldLblStr))
			boldLblStr += " - ";	
		
		String name = processInstanceProxy.getName();
		boldLblStr += MyServiceCacheSingleton.INSTANCE.dictionaryDecode(name);
		processNameLabel = new LinkBoldLabel(boldLblStr);

		// The start date uses the date-only format property, unlike the detail widget's
		// date-and-hour one. The status part is appended only when a status exists, giving "<date>
		// - <status label>: <decoded status>".
		String descTxt = GenericUtil.getDataFormatted(processInstanceProxy.getStart(), MyServiceCacheSingleton.INSTANCE.dictionaryDecode("DATE_FORMAT_LOCALE_PROPERTY", "dd/MM/yyyy"));
		if (processInstanceProxy.getStatus() != null)
			descTxt += " - " + MESSAGES.status() + ": " + MyServiceCacheSingleton.INSTANCE.dictionaryDecode(null, processInstanceProxy.getStatus() , "", null);

		Label descLabel = new NormalLabel (descTxt);

		VerticalPanel fp = new VerticalPanel();
		fp.add(processNameLabel);
		// Stored so that list click handlers can map the clicked item back to its process
		// instance.
		pid = processInstanceProxy.getProcessInstanceId();

		add(fp);
		add(descLabel);
		
		
		
		// The notice is created only when a pending communication is reported; otherwise the field
		// stays null.
		if (processInstanceProxy.getCommunicationPendingFrom() != null) {
			pendingCommunicationsHtml = new HTML();
			pendingCommunicationsHtml.setHTML("<img src='" + GWT.getModuleBaseURL() + "../images/envelope_new.gif'><span class=\"myservicesText\">" + MESSAGES.newPendingCommunication() + "</span></img>");
			add(pendingCommunicationsHtml);
		}
		setStyleName("myservicesListItem");
	}

	public HasClickHandlers getProcessNameLabel() {
		return processNameLabel;
	}

	public Long getPid() {
		return pid;
	}

	/**
	 * Returns null when no communication was pending at construction.
	 */
	public HTML getPendingCommunicationsHtml() {
		return pendingCommunicationsHtml;
	}
}
