/*
 * Shows a list of documents in a popup table with title, creation date and modification date
 * columns, plus a leading lookup-button column when a FieldUpdater is supplied. The constructor
 * draws an empty table with no button. setData stores the list, builds a fresh table and swaps it
 * into the popup, so each call throws away the table shown before. Clicking a row's button passes
 * that row's item and its id, as text, to the caller's FieldUpdater.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.HasKeyboardSelectionPolicy;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.DecoratedPopupPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commonswebapps.client.util.TableResources;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy;

public class DocLiferayListWidget extends DecoratedPopupPanel {
    
    /**
     * Row-to-value adapter that addColumn wraps into a Column.
     */
    private interface GetValue<C> {
        C getValue(MyDocItemProxy pf);
    }
    
    private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
    
    /** table that contains search results */
    private CellTable<MyDocItemProxy> cellTable;
    /** Search data **/
    private List<MyDocItemProxy> docList;

    /**
     * Each table that setData builds marks these items as selected again.
     */
    private List<MyDocItemProxy> selectedItems = new ArrayList<MyDocItemProxy>();

    public DocLiferayListWidget() {
        // Auto-hide closes the popup on a click outside it, and modal makes it ignore events aimed
        // at widgets outside it.
        super(true, true);
        setStyleName("searchPopup");
        CellTable.Resources resources = GWT.create(TableResources.class);
        // Page size 1, styled with the application's table resources.
        cellTable = new CellTable<MyDocItemProxy>(1, resources);
        drawTable(null);
        // The popup holds a single child, so the previous content is cleared before the table is
        // added.
        clear();
        add(cellTable);
    }

    public void setData(List<MyDocItemProxy> docList, FieldUpdater<MyDocItemProxy, String> fieldUpdater) {
        // Must be assigned before drawTable, which reads docList to fill the rows.
        this.docList = docList;
        // The replacement table also has page size 1 but uses the default CellTable resources, not
        // TableResources.
        cellTable = new CellTable<MyDocItemProxy>(1);
        drawTable(fieldUpdater);

        for (MyDocItemProxy docLiferayItemProxy : selectedItems) {
            cellTable.getSelectionModel().setSelected(docLiferayItemProxy, true);
        }

        clear();
        VerticalPanel container = new VerticalPanel();
        container.add(cellTable);
        add(container);
    }

    /**
     * Method used to add columns to the table
     * @param fieldUpdater - fieldUpdater to apply to select button
     **/
    private void drawTable(FieldUpdater<MyDocItemProxy, String> fieldUpdater) {
        cellTable.setKeyboardSelectionPolicy(HasKeyboardSelectionPolicy.KeyboardSelectionPolicy.BOUND_TO_SELECTION);
        
        // The constructor passes null here, so the empty table has no button column.
        if (fieldUpdater !=  null){
            addColumn(new GenericUtil.ImageButtonCell(GWT.getModuleBaseURL() + "../images/bLookup.png", MESSAGES.select()), "", new GetValue<String>() {
                @Override
                public String getValue(MyDocItemProxy pf) {
                    // The id is turned into text by concatenation, so a null id reaches the
                    // updater as "null".
                    return pf.getId() + "";
                }
            }, fieldUpdater);
        }
                
        TextColumn<MyDocItemProxy> title = new TextColumn<MyDocItemProxy>() {

            @Override
            public String getValue(MyDocItemProxy object) {
                return object.getTitle() == null ? "" : object.getTitle();
            }
        };
        cellTable.addColumn(title, MESSAGES.title());
        
        TextColumn<MyDocItemProxy> dateCreate = new TextColumn<MyDocItemProxy>() {

            @Override
            public String getValue(MyDocItemProxy object) {
                // Same dictionary-driven date pattern as the form tiles, with "dd/MM/yyyy" as the
                // fallback.
                return GenericUtil.getDateHourFormatted(object.getCreateDate(), MyServiceCacheSingleton.INSTANCE.dictionaryDecode("DATE_HOUR_FORMAT_LOCALE_PROPERTY", "dd/MM/yyyy"));
            }
        };
        cellTable.addColumn(dateCreate, MESSAGES.creationDate());
        
        TextColumn<MyDocItemProxy> dateModified = new TextColumn<MyDocItemProxy>() {

            @Override
            public String getValue(MyDocItemProxy object) {
                return GenericUtil.getDateHourFormatted(object.getModifiedDate(), MyServiceCacheSingleton.INSTANCE.dictionaryDecode("DATE_HOUR_FORMAT_LOCALE_PROPERTY", "dd/MM/yyyy"));
            }
        };
        cellTable.addColumn(dateModified, MESSAGES.lastModificationDate());
        
        // A null list is shown as an empty table.
        cellTable.setRowData(docList == null ? new ArrayList<MyDocItemProxy>() : docList);
        cellTable.setWidth("100%");
    }

    @Override
    public void show() {
        super.show();
        // Enabled only after the first show, so that opening is not animated, while the hide that
        // follows and later shows are.
        setAnimationEnabled(true);
    }

    private <C> Column<MyDocItemProxy, C> addColumn(Cell<C> cell, String headerText, final GetValue<C> getter, FieldUpdater<MyDocItemProxy, C> fieldUpdater) {
        Column<MyDocItemProxy, C> column = new Column<MyDocItemProxy, C>(cell) {
            @Override
            public C getValue(MyDocItemProxy object) {
                return getter.getValue(object);
            }
        };
        // The updater fires when the cell reports a new value, which for the button column happens
        // on a click.
        column.setFieldUpdater(fieldUpdater);
        cellTable.addColumn(column, headerText);
        return column;
    }
    
}
