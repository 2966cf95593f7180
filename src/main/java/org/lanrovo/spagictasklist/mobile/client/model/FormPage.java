/*
 * Page model for one task's form: it holds the form's metadata XML, the task and process
 * identifiers, and a map from field id to the widget built for that field. The footer buttons act
 * on that map and XML: Save and offline execution write the widgets' values back into the XML
 * through getMetadataToSave, while online execution, accept and reject hand the widget map to the
 * Controller. getSavedValues reads the value attributes back out so a rebuilt form can show them.
 * The widget map is filled from outside through getFormElements before the buttons are used.
 */
package org.lanrovo.spagictasklist.mobile.client.model;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.Utils;
import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commons.shared.SharedConstants;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.mobile.client.controller.Controller;

public class FormPage implements IPage
{
	private String mName;
	private String mXml;
	private String mIdTask;
	private String mTaskName;
	private String mIdProcess;
	private String mProcessInstanceId;
	private String mFormType;
	private String mStatus;

	/**
	 * Field id to widget; the same map is returned by getFormElements and handed to the
	 * Controller, so widgets added there are what Save and Execute read.
	 */
	private HashMap<String, Widget> formElements = new HashMap<String, Widget>();
	private List<Widget> widgets = new ArrayList<Widget>();

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	/**
	 * The parameter is not used; the name set here is replaced by convert.
	 */
	private FormPage(String mGroupName)
	{
		this.mName = "Mia Form";
	}

	public static FormPage convert(String mGroupName, String idTask, String taskName, String idProcess,
					String processInstanceId, String metadataDefinition, String mFormType, String status)
	{
		FormPage result = new FormPage(mGroupName);
		result.mName = "Dati Form";

		result.mXml = metadataDefinition;

		result.mIdTask = idTask;
		result.mIdProcess = idProcess;
		result.mProcessInstanceId = processInstanceId;
		result.mFormType = mFormType;
		result.mTaskName = taskName;
		result.mStatus = status;

		return result;
	}

	@Override
	public String getBackButtonText()
	{
		return MESSAGES.taskList();
	}

	@Override
	public String getTitle()
	{
		return mName;
	}

	public String getXml()
	{
		return mXml;
	}

	public String getIdTask()
	{
		return mIdTask;
	}

	@Override
	public List<HasClickHandlers> getFooterBarItems()
	{
		ArrayList<HasClickHandlers> list = new ArrayList<HasClickHandlers>();

		Image imgSave = new Image(GWT.getModuleBaseURL() + "../images/save.png");
		imgSave.setStyleName("bottomimage");
		imgSave.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick(ClickEvent event)
			{
				// The XML is rebuilt from the widgets at click time, so Save stores whatever the
				// user has typed so far.
				Controller.saveMetadata(mIdTask, getMetadataToSave());
			}
		});

		Image imgExec = null;
		// Online, Execute goes to the server; offline it runs locally with the rebuilt XML instead
		// of the widget map.
		if (Controller.isIsOnline())
		{
			imgExec = new Image(GWT.getModuleBaseURL() + "../images/exec.png");
			imgExec.setStyleName("bottomimage");
			imgExec.addClickHandler(new ClickHandler()
			{
				@Override
				public void onClick(ClickEvent event)
				{
					if (GenericUtil.FORM_PDF.equals(mFormType))
					{
						// PDF forms are downloaded instead of executed.
						JavascriptUtil.downloadPdfWindowMobile(mIdProcess, mProcessInstanceId, mTaskName, mIdTask);
					} else
					{
						Controller.executeTask(mIdTask, mProcessInstanceId, formElements);
					}
				}
			});
		} else
		{
			imgExec = new Image(GWT.getModuleBaseURL() + "../images/exec_locally.png");
			imgExec.setStyleName("bottomimage");
			imgExec.addClickHandler(new ClickHandler()
			{
				@Override
				public void onClick(ClickEvent event)
				{
					Controller.executeTaskLocally(mIdTask, getMetadataToSave());
				}
			});
		}

		// non posso permettere la riassegnazione in modalita OFFLINE
		Image imgLock = null;
		Image imgReject = null;
		if (Controller.isIsOnline())
		{
			imgLock = new Image(GWT.getModuleBaseURL() + "../images/lock.png");
			imgLock.setStyleName("bottomimage");
			imgLock.addClickHandler(new ClickHandler()
			{
				@Override
				public void onClick(ClickEvent event)
				{
					Controller.acceptTask(mIdTask, mProcessInstanceId, formElements);
				}
			});

			imgReject = new Image(GWT.getModuleBaseURL() + "../images/reject.png");
			imgReject.setStyleName("bottomimage");
			imgReject.addClickHandler(new ClickHandler()
			{
				@Override
				public void onClick(ClickEvent event)
				{
					Controller.rejectTask(mIdTask, mProcessInstanceId, formElements);
				}
			});
		}

		list.add(imgSave);

		if (!GenericUtil.FORM_PDF.equals(mFormType))
		{
			list.add(imgExec);
		}

		if (Controller.isIsOnline())
		{
			// Lock is offered only while the task is not already started; Reject is offered
			// whenever the page is online.
			if (!SharedConstants.TASK_STARTED.equals(mStatus))
			{
				list.add(imgLock);
			}
			list.add(imgReject);
		}

		return list;
	}

	/**
	 * 
	 * @return the metadata xml
	 */
	private String getMetadataToSave()
	{
		// A null or blank XML gives null instead of a document, so callers must accept null
		// metadata.
		String xml = mXml;
		if (xml == null || "".equals(xml.trim()))
		{
			return null;
		}
		Document messageDom = XMLParser.parse(xml);

		Element metadatadefinitionElement = messageDom.getDocumentElement();
		NodeList fieldList = metadatadefinitionElement.getElementsByTagName("org.eclipse.ebpm.metadata.Field");

		for (int i = 0; i < fieldList.getLength(); i++)
		{
			Node node = fieldList.item(i);

			if (node.getNodeName().equals("org.eclipse.ebpm.metadata.Field"))
			{
				Element fieldElement = (Element)node;

				// Each field is matched to its widget by the id read from the field element.
				// Example: a field with id "qty" whose text box holds " 42 " gets value="42".
				String idStr = Utils.getNodeValue(fieldElement, "id");

				// The value is read from whatever widget buildForm made for the field; a field
				// without one keeps its attribute.
				String value = Utils.getWidgetValue(formElements.get(idStr));
				if (value != null)
				{
					fieldElement.setAttribute("value", value.trim());
				}
			}
		}
		// Returns the root element as text, with the updated value attributes.
		return metadatadefinitionElement.toString();
	}

	/**
	 * The values saved in the form's XML (the value attributes Save writes), by field id, for
	 * buildForm to show them again.
	 */
	public static HashMap<String, String> getSavedValues(String xml)
	{
		// A null or blank XML gives an empty map; fields without a value attribute are left out,
		// and a repeated id keeps the last value.
		HashMap<String, String> values = new HashMap<String, String>();
		if (xml != null && !"".equals(xml.trim()))
		{
			NodeList fieldList = XMLParser.parse(xml).getDocumentElement().getElementsByTagName("org.eclipse.ebpm.metadata.Field");
			for (int i = 0; i < fieldList.getLength(); i++)
			{
				Element fieldElement = (Element)fieldList.item(i);
				if (fieldElement.hasAttribute("value"))
				{
					values.put(Utils.getNodeValue(fieldElement, "id"), fieldElement.getAttribute("value"));
				}
			}
		}
		return values;
	}

	/**
	 * Returns the live map, not a copy; callers fill it while building the form.
	 */
	public HashMap<String, Widget> getFormElements()
	{
		return formElements;
	}

	@Override
	public void doReload()
	{
	}
	
	/**
	 * Replaces the list reference; the list passed in is kept, not copied.
	 */
	public void setWidgets(List<Widget> widgets)
	{
		this.widgets = widgets;
	}

	public List<Widget> getWidgets()
	{
		return widgets;
	}

	public String getmFormType()
	{
		return mFormType;
	}
}
