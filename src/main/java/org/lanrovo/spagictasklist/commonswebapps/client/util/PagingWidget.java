package org.lanrovo.spagictasklist.commonswebapps.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;

/**
 * First, previous, next and last buttons over a paged list, with "page x of y". The buttons that
 * would leave the pages are disabled; the owner reloads the list on their clicks and then calls
 * refresh.
 */
public class PagingWidget extends Composite {

	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	private final Button firstButton = new Button("|&lt;");
	private final Button prevButton = new Button("&lt;");
	private final Button nextButton = new Button("&gt;");
	private final Button lastButton = new Button("&gt;|");
	private final Label pageLabel = new Label();
	private int curPage;
	private int numPages;

	/** The page is where the list starts; the flag is not used by this widget. */
	public PagingWidget(boolean flag, int page) {
		HorizontalPanel panel = new HorizontalPanel();
		panel.setStyleName("pagingWidget");
		firstButton.setTitle(MESSAGES.first());
		prevButton.setTitle(MESSAGES.previous());
		nextButton.setTitle(MESSAGES.next());
		lastButton.setTitle(MESSAGES.last());
		panel.add(firstButton);
		panel.add(prevButton);
		panel.add(pageLabel);
		panel.add(nextButton);
		panel.add(lastButton);
		initWidget(panel);
		refresh(page, 1, 0);
	}

	public Button getFirstButton() {
		return firstButton;
	}

	public Button getPrevButton() {
		return prevButton;
	}

	public Button getNextButton() {
		return nextButton;
	}

	public Button getLastButton() {
		return lastButton;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getNumPages() {
		return numPages;
	}

	public void refresh(int currentPage, int totalPages, int pageSize) {
		curPage = currentPage;
		numPages = totalPages;
		pageLabel.setText(" " + currentPage + " " + MESSAGES.xOfY() + " " + Math.max(totalPages, 1) + " ");
		firstButton.setEnabled(currentPage > 1);
		prevButton.setEnabled(currentPage > 1);
		nextButton.setEnabled(currentPage < totalPages);
		lastButton.setEnabled(currentPage < totalPages);
	}
}
