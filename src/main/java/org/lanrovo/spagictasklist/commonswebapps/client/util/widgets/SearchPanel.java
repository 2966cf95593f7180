/*
 * Lays out a one-line search bar with a track-id label, a text box and a track button from left to
 * right; callers wire the button and read the box through the getters.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;

public class SearchPanel extends HorizontalPanel {
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	/**
	 * Built at field initialisation, which runs before the constructor body styles it.
	 */
	private Button searchBtn = new Button(MESSAGES.track());
	private TextBox searchValue;

	public SearchPanel() {
		searchBtn.setStyleName("searchPanelButton");
		searchValue = new TextBox();
		searchValue.setStyleName("searchPanelTxt");
		Label label = new NormalLabel(MESSAGES.trackId());
		add(label);
		add(searchValue);

		add(searchBtn);
		setStyleName("searchPanel");
	}

	public Button getSearchBtn() {
		return searchBtn;
	}

	public TextBox getSearchValue() {
		return searchValue;
	}
}
