/*
 * Common contract for a mobile page: title, back-button text, footer buttons and a reload action.
 */
package org.lanrovo.spagictasklist.mobile.client.model;

import com.google.gwt.event.dom.client.HasClickHandlers;

import java.util.List;

public interface IPage
{
    public String getTitle();
    public String getBackButtonText();
    public List<HasClickHandlers> getFooterBarItems();
    public void doReload();
}
