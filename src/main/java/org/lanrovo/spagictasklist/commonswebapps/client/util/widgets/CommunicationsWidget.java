/*
 * Shows a process instance's communications, or its manual annotations, as a table under an
 * optional text area and save button for writing a new entry. Each row has a detail button that
 * opens a popup with the full text, a new-message icon column for communications only, the
 * formatted date, and a text preview cut at 150 characters. The instance's pending-from date
 * decides which rows count as new. In read-only mode, opening the detail of such a row clears that
 * date, redraws the table and calls every registered handler's doOperation.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DecoratedPopupPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy;

public class CommunicationsWidget extends ScrollPanel implements HasMyServiceHandler {
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	private Button saveBtn = null;
	private TextArea textArea = null;
	private CellTable<CommunicationProxy> cellTable;
	/**
	 * Rows dated on or after this value count as new, and null means that none do;
	 * updatePendingDate clears it.
	 */
	private Date communicationPendingFrom = null;
	private List<MyServiceHandler> myServiceHandlers = new ArrayList<MyServiceHandler>();
	private boolean isAnnotations = false;
	/**
	 * 
	 * @param actor
	 * @param processInstanceProxy
	 * @param communications
	 * @param isReadonly
	 * @param isAnnotations boolean to know if annotations or communications from server point of view
	 */
	public CommunicationsWidget(String actor, ProcessInstanceProxy processInstanceProxy, List<CommunicationProxy> communications, boolean isReadonly, boolean isAnnotations){
		communicationPendingFrom = processInstanceProxy.getCommunicationPendingFrom();
		this.isAnnotations = isAnnotations;
		ScrollPanel scroller = new ScrollPanel();
    	VerticalPanel container = new VerticalPanel();
    	VerticalPanel formPanelSection = new VerticalPanel();
		formPanelSection.addStyleName("formPanel");
		textArea = new TextArea();
		textArea.setCharacterWidth(60);
		textArea.setVisibleLines(5);
		textArea.setReadOnly(isReadonly);
		// The text area is always created, so getCommunications works in both modes, but it is
		// only shown when the form is editable.
		if(!isReadonly){
			container.add(new BoldLabel(isAnnotations ? MESSAGES.manualAnnotations() : MESSAGES.communications()));
			container.add(textArea);
		}
		// The button is always created, so getSaveBtn never returns null, but it is only added
		// when the form is editable.
		saveBtn = new Button("<img src='" + GWT.getModuleBaseURL() + "../images/file_save.png'>" + MESSAGES.save() + "</img>");
		saveBtn.setStyleName("skip");
		if(!isReadonly){
			container.add(saveBtn);
		}
		
		// With a null list no table is built, and cellTable stays null.
		if(communications != null){
			cellTable = new CellTable<CommunicationProxy>(1);
	
			addColumn(new GenericUtil.ImageButtonCell(GWT.getModuleBaseURL() + "../images/search.gif", MESSAGES.detail()), "",
			   	    	    	    	new GetValue<String>() {
			   	    	    	      public String getValue(CommunicationProxy pf) {
			   	    	    	        return pf.getDate() + "";
			   	    	    	      }
									},
									new FieldUpdater<CommunicationProxy, String>() {
			   	    	    	    	public void update(int index, CommunicationProxy communication, String value) {
			   	    	    	    		showCommunicationDetail(communication);
			   	    	    	    		if(isReadonly){ //Solo en modo lectura se marcan como vistas
			   	    	    	    			updatePendingDate(communication, communications);
			   	    	    	    		}
			   	    	    	    	}
			   	    	    	    	});
			if(!isAnnotations)//No se muestra en las notas manuales
				addColumn(new GenericUtil.ImageCell(GWT.getModuleBaseURL() + "../images/envelope_new.gif", MESSAGES.newPendingCommunication()), "",
			   	    	    	    	new GetValue<String>() {
			   	    	    	      public String getValue(CommunicationProxy pf) {
			   	    	    	    	  // Returns null, so the icon cell gets no value, when
			   	    	    	    	  // there is no pending date, the row has no date, or the
			   	    	    	    	  // row predates the pending date. Because before is
			   	    	    	    	  // strict, a row dated exactly at the pending instant
			   	    	    	    	  // still counts as new.
			   	    	    	    	  if(communicationPendingFrom == null || pf.getDate() == null || pf.getDate().before(communicationPendingFrom))
			   	    	    	    		  return null;
			   	    	    	    	  return pf.getDate() + "";
			   	    	    	      }
									},
									new FieldUpdater<CommunicationProxy, String>() {
			   	    	    	    	public void update(int index, CommunicationProxy communication, String value) {
			   	    	    	     		
			   	    	    	    	}
			   	    	    	    	});
			

			
			TextColumn<CommunicationProxy> dateCreate = new TextColumn<CommunicationProxy>() {
			      @Override
			      public String getValue(CommunicationProxy object) {
			    	Date dt = object.getDate();
			    	if(dt == null)
			    		return "";
			    	// The pattern is looked up in the cached dictionary under
			    	// DATE_HOUR_FORMAT_LOCALE_PROPERTY, with dd/MM/yyyy passed as the second
			    	// argument.
			    	return GenericUtil.getDateHourFormatted(dt, MyServiceCacheSingleton.INSTANCE.dictionaryDecode("DATE_HOUR_FORMAT_LOCALE_PROPERTY", "dd/MM/yyyy"));
			      }
			    };
			cellTable.addColumn(dateCreate, MESSAGES.date());
			TextColumn<CommunicationProxy> title = new TextColumn<CommunicationProxy>() {
			      @Override
			      public String getValue(CommunicationProxy object) {
			    	String value = object.getText() == null ? "" : object.getText(); 
			    	// A 200-character text keeps its first 149 characters plus the three dots, 152
			    	// characters in all; a text of exactly 150 characters is left whole.
			    	if(value.length() > 150)//Si pasa de 150 caracteres se corta y se añade ...
			    		value = value.substring(0, 149) + "...";
			        return value;
			      }
			    };
			cellTable.addColumn(title, MESSAGES.message());
			cellTable.setRowData(communications == null ? new ArrayList<CommunicationProxy>() : communications);
			cellTable.setWidth("100%");
			container.add(cellTable);
		}
		
		
		scroller.add(container);
	 
		scroller.setHeight("650px");
		this.setHeight("650px");
		this.add(scroller);
	}
	public Button getSaveBtn() {
		return saveBtn;
	}
	public String getCommunications() {
		return textArea.getValue() == null ? "" : textArea.getValue().trim();
	}
	
	/**
	   * Add a column to the CellTable.
	   *
	   * @param <C> the cell type
	   * @param cell the cell used to render the column
	   * @param headerText the header string
	   * @param getter the value getter for the cell
	   */
	  private <C> Column<CommunicationProxy, C> addColumn(Cell<C> cell,
	      String headerText, final GetValue<C> getter, FieldUpdater<CommunicationProxy, C> fieldUpdater) {
	    // Each column asks its getter for the per-row value, so the GetValue instances decide what
	    // every cell receives, and the field updater gets that cell's updates.
	    Column<CommunicationProxy, C> column = new Column<CommunicationProxy, C>(cell) {
	      @Override
	      public C getValue(CommunicationProxy object) {
	        return getter.getValue(object);
	      }
	    };
	    column.setFieldUpdater(fieldUpdater);
	    cellTable.addColumn(column, headerText);
	    return column;
	  }
	  
	
    /**
     * Builds a new auto-hiding popup on each call, centred on screen, that shows the full text
     * read-only; it closes through the close button or when the user clicks outside it.
     */
    private void showCommunicationDetail(CommunicationProxy communication) {
    	final DecoratedPopupPanel popup = new DecoratedPopupPanel();
    	popup.setStyleName("searchPopup");
    	popup.setAutoHideEnabled(true);
    	VerticalPanel vp = new VerticalPanel();
    	TextArea textAreaPopup = new TextArea();
    	textAreaPopup.setCharacterWidth(70);
    	textAreaPopup.setVisibleLines(10);
    	textAreaPopup.setReadOnly(true);
    	textAreaPopup.setValue(communication.getText());
		
	    Button close = new Button(MESSAGES.close());
	    close.addClickHandler(new ClickHandler() {
		  	  public void onClick(ClickEvent event) {
		  		  popup.hide();
		  	  }
		    });
	   //Support text scroll
	    vp.add(textAreaPopup);
	    vp.add(close);
	    popup.add(vp);
	    popup.center();
	}
	protected void updatePendingDate(CommunicationProxy communication, List<CommunicationProxy> communications) {
		// Returns without change when any input is missing or no pending date remains, so after
		// the first clearing, further clicks do nothing.
		if(communications == null || communication == null || communicationPendingFrom == null || communication.getDate() == null){
			return;
		}
		// Opening an older row leaves the pending date as it is. For example, with pending-from on
		// the 10th, a row dated the 9th returns here, while a row dated the 10th or later clears
		// the date.
		if(communication.getDate().before(communicationPendingFrom)){
			return;
		}
		// The date is cleared before the redraw so that the icon getter returns null for every row
		// and all new-message markers disappear together; the handlers are notified after that.
		communicationPendingFrom = null;
		cellTable.redraw();
		for(MyServiceHandler h: myServiceHandlers){
			h.doOperation();
		}
	}
	
	/**
	 * The get value interface used by the anonymous Column subclasses.
	 *
	 * @param <C> the column data type
	 */
	private interface GetValue<C> {
	    C getValue(CommunicationProxy communication);
	  }
	
	@Override
	public void addMyServiceHandler(MyServiceHandler myServiceHandler) {
		myServiceHandlers.add(myServiceHandler);
	}

}
