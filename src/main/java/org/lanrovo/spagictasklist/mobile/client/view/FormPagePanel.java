/*
 * Builds a form page. Utils.buildForm is asked for rows of widgets, built from the page's XML,
 * widget definitions, form elements and the values saved for that XML. Every widget of every row
 * is then stacked in one vertical panel inside a ul container. For PDF forms the built rows are
 * dropped and replaced by a single row holding a not-available notice. If no rows remain, the ul
 * is added empty.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.DynamicFormRow;
import org.lanrovo.spagictasklist.commons.client.util.GenericContainerTag;
import org.lanrovo.spagictasklist.commons.client.util.Utils;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.mobile.client.model.FormPage;

public class FormPagePanel extends AbstractPagePanel {

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	public FormPagePanel(FormPage formPage) {
		FlowPanel basePanel = new FlowPanel();
		basePanel.setStyleName("page");

		GenericContainerTag ul = new GenericContainerTag("ul");
		
		// buildForm runs for PDF forms too; its rows are only discarded afterwards.
		List<DynamicFormRow> formWidgets = Utils.
				buildForm(formPage.getXml(), null, formPage.getWidgets(), formPage.getFormElements(), FormPage.getSavedValues(formPage.getXml()), new ArrayList<>(), false, null);

		// PDF forms cannot be shown on mobile: replace the form with a notice
		if (GenericUtil.FORM_PDF.equals(formPage.getmFormType())) {
			formWidgets.clear();
			ArrayList<Widget> subList = new ArrayList<>();
			subList.add(new Label (MESSAGES.pdfNotAvailableInMobile()));
			// Wrapping the notice in a DynamicFormRow lets the loop below render it like any other
			// form row.
			DynamicFormRow dfr = new DynamicFormRow();
			dfr.addWidgets(subList);

			formWidgets.add(dfr);
		}

		
		if (formWidgets!=null && formWidgets.size()>0) {
			VerticalPanel formPanel = new VerticalPanel();
			formPanel.addStyleName("formPanel");
			// Rows and their widgets are added in order, so the page shows them top to bottom as
			// buildForm returned them.
			for (Iterator iterator = formWidgets.iterator(); iterator
					.hasNext();) {
				List<Widget> widgetsublist = ((DynamicFormRow) iterator.next()).getWidgets();
				
				for (Iterator<Widget> iterator2 = widgetsublist.iterator(); iterator2
						.hasNext();) {
					Widget widget =  iterator2.next();
					formPanel.add(widget);
				}
			}
			ul.add(formPanel);			
		}
		
		basePanel.add(ul);
		initWidget(basePanel);
	}

}
