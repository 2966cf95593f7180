/*
 * Settings page model holding two text boxes, prefilled with the obrinix URL and actor id it was
 * built with. getFormWidgets places those same boxes on the form, and the footer Save button reads
 * their current values and saves them with the unchanged online flag. Home goes back a page when
 * the stack holds more than one page, or to the calendar otherwise.
 */
package org.lanrovo.spagictasklist.mobile.client.model;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.mobile.client.controller.Controller;

public class MainPage implements IPage
{
	private String mName = MESSAGES.taskList();
	/**
	 * These keep the values given at construction; edits in the text boxes do not change them, so
	 * their getters return the original values.
	 */
	private String obrinixUrl;
	private String actorId;
	
	private TextBox actorIdText;
	private TextBox obrinixUrlText;
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	/**
	 * The boxes are created once here, so every later getFormWidgets call returns the same
	 * instances and Save sees what the user typed.
	 */
	private MainPage(String obrinixUrl, String actorId)
	{
		this.obrinixUrl = obrinixUrl;
		this.actorId = actorId;
		
		this.obrinixUrlText = new TextBox();
		this.obrinixUrlText.setValue(this.obrinixUrl);

		this.actorIdText = new TextBox();
		this.actorIdText.setValue(actorId);
	}

	public static MainPage convert(String obrinixUrl, String actorId)
	{
		MainPage result = new MainPage(obrinixUrl , actorId);
		result.mName = MESSAGES.taskList();
		
		return result;
	}

	@Override
	public String getBackButtonText()
	{
		return null;
	}

	@Override
	public String getTitle()
	{
		return mName;
	}

	@Override
	public List<HasClickHandlers> getFooterBarItems()
	{
		List<HasClickHandlers> ret = new ArrayList<HasClickHandlers>();

		Image imgHome = new Image(GWT.getModuleBaseURL()+"../images/home.png");
		imgHome.setStyleName("bottomimage");
		imgHome.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event)
			{
				// Home returns to the page beneath the settings, reloaded, or else to the
				// calendar.
				if (Controller.getPageStack().size() > 1)
				{
					Controller.navigateBack();
				}
				else
				{
					Controller.navigateToCalendar();
				}
			}});
		
		Image imgSave = new Image(GWT.getModuleBaseURL()+"../images/save.png");
		imgSave.setStyleName("bottomimage");
		imgSave.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event)
			{
				// Only URL and actor come from the form; the online flag is passed through
				// unchanged.
				Controller.saveSettings(obrinixUrlText.getValue(), actorIdText.getValue(), Controller.isIsOnline());
			}
		});
		
		ret.add(imgHome);
		ret.add(imgSave);
		return ret;
	}
	
	public String getObrinixUrl()
	{
		return obrinixUrl;
	}

	public String getActorId()
	{
		return actorId;
	}

	/**
	 * Labels are new on each call, but the two text boxes are shared, so the same boxes are handed
	 * out every time. The order is actor label, actor box, URL label, URL box.
	 */
	public List<Widget> getFormWidgets()
	{
		List<Widget> lw = new ArrayList<Widget>();
		
		Label labelActor = new Label(MESSAGES.obrinixActor());
		Label labelUrl = new Label(MESSAGES.obrinixURL());
		
		lw.add(labelActor);
		lw.add(actorIdText);
		lw.add(labelUrl);
		lw.add(obrinixUrlText);
		
		return lw;
	}

	@Override
	public void doReload()
	{
	}
}
