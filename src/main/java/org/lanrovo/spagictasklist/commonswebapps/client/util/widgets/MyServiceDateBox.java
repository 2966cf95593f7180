package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;

/**
 * Custom date box with hour and minute list boxes
 * 
 *
 */
public class MyServiceDateBox extends HorizontalPanel {

	/** * Messages * */
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
	
	/**
	 * Pattern for the date format (in GWT format pattern) 
	 */
	private String pattern;
	/**
	 * Date Box
	 */
	private DateBox dateBox;
	/**
	 * Hours list box
	 */
	private ListBox hours;
	/**
	 * Minutes list box
	 */
	private ListBox minutes;
	/**
	 * Hidden holding the full date and time
	 */
	private Hidden realDateHidden;
	/**
	 * Is the time field instantiated (true if not simple date)
	 */
	private boolean isTimeField;
	/**
	 * To store the current name
	 */
	private String name;

	/**
	 * Constructor
	 * @param pattern pattern for the date
	 * @param isEditable is editable
	 * @param idStr id
	 * @param isTimeField is Time Field
	 * @param width width
	 */
	public MyServiceDateBox(String pattern,boolean isEditable,String idStr,boolean isTimeField,String width)
	{
		super();
		//Save the pattern and is TimeField
		this.isTimeField=isTimeField;
		this.pattern=(pattern==null ? "dd/MM/yyyy" : pattern);
		//Name for the field
		name=idStr;
		//Create 'dateBox' and its hidden field
		dateBox = new DateBox();
		// A null pattern falls back to "dd/MM/yyyy", for display and for the values set.
		dateBox.setFormat(new DateBox.DefaultFormat(DateTimeFormat.getFormat(this.pattern)));
		dateBox.getTextBox().setReadOnly(!isEditable);
		this.realDateHidden=new Hidden();
		this.realDateHidden.setName(idStr); //The id is used as the field name
		
		if (!isEditable) {
			dateBox.getTextBox().setStyleName("formFieldReadonly");
			dateBox.setEnabled(false);
		} else {
			dateBox.getTextBox().setStyleName("formField");
		}
		
		//Add the handler to change the hours
		dateBox.addValueChangeHandler(new ValueChangeHandler<Date> () {
			public void onValueChange(ValueChangeEvent<Date> event) {
				// Any date change rebuilds the hidden value, so the submitted full date always
				// follows what the box shows.
				recalculateHour();
			}
		});
		
		//If time is included
		if (isTimeField) {
			dateBox.getTextBox().setWidth("100%");
			//Hours box
			hours = new ListBox();
			for (int i = 0;i < 24;i++)
			{
				// Items are "0" to "23", so an item's index equals its hour.
				hours.addItem(i + "");
			}
			if (width!=null) {hours.setWidth("100%");}
			//Minutes
			minutes = new ListBox();
			for (int i = 0;i < 60;i++)
			{
				// Only multiples of 5 are offered: 12 items, "0", "5", ... "55". Index 6 is minute
				// 30.
				if (i%5==0) {minutes.addItem(i + "");}
			}
			if (width!=null) {minutes.setWidth("100%");}
			
			if (isEditable) {
				hours.setStyleName("formField");
				minutes.setStyleName("formField");
				//Add the handlers to change the date
				hours.addBlurHandler(new BlurHandler () {
					public void onBlur(BlurEvent event) {
						int iHours=-1;
						try {
							// An unparsable or out-of-range selection leaves -1, which shows an
							// error and selects the first item (0) before the hidden value is
							// rebuilt.
							iHours=Integer.parseInt(hours.getItemText(hours.getSelectedIndex()).trim());
							if (iHours<0 || iHours>23) iHours=-1;
						} catch(Exception ex) {}						
						if (iHours<0) {
							GenericUtil.error(MESSAGES.invalidValueForHours());
							hours.setItemSelected(0,true);
						}
						recalculateHour();
					}
				});
				minutes.addBlurHandler(new BlurHandler () {
					public void onBlur(BlurEvent event) {
						int iMinutes=-1;
						try {
							iMinutes=Integer.parseInt(minutes.getItemText(minutes.getSelectedIndex()).trim());
							if (iMinutes<0 || iMinutes>59) iMinutes=-1;
						} catch(Exception ex) {}						
						if (iMinutes<0) {
							GenericUtil.error(MESSAGES.invalidValueForHours());
							minutes.setItemSelected(0,true);
						}
						recalculateHour();
					}
				});
			} else {
				hours.setStyleName("formFieldReadonly");
				minutes.setStyleName("formFieldReadonly");
				hours.setEnabled(false);
				minutes.setEnabled(false);
			}
		}
		
		//Add the calendar and real date in hidden
		add(dateBox);
		//Add the hours if exists
		if (isTimeField) {
			add(new NormalLabel(MESSAGES.hour()));
			//If culture is RTL, invert begin/end order
			if (LocaleInfo.getCurrentLocale().isRTL()){
					// In right-to-left locales, minutes are added first so the time still reads
					// hour-then-minute.
					add(minutes);
					add(new NormalLabel("-"));
					add(hours);
			} else {
				add(hours);
				add(new NormalLabel("-"));
				add(minutes);
			}
		}
		// The hidden field is added last and has no visible content.
		add(realDateHidden);
		
		if (width!=null) setWidth(width);
	}
	
	/**
	 * Return the pattern saved in the constructor
	 * @return pattern
	 */
	public String getPattern() {
		return pattern;
	}
	
	/**
	 * Return the GWT Date Box
	 * @return
	 */
	public DateBox getDateBox() {
		return dateBox;
	}
	
	/**
	 * Return the GWT text box
	 * @return
	 */
	public TextBox getTextBox() {
		return dateBox.getTextBox();
	}
	
	/**
	 * Recalculate the hour to put in the hidden field 
	 */
	private void recalculateHour() {
		// With no date in the box, the hidden value is cleared, whatever hour and minute are
		// selected.
		if (dateBox.getValue()!=null) {
			Date d = dateBox.getValue();
			if (this.isTimeField) {
				int iHours=-1;
				try {
					iHours=Integer.parseInt(hours.getItemText(hours.getSelectedIndex()).trim());
					if (iHours<0 || iHours>23) iHours=-1;
				} catch(Exception ex) {}

				//If hours are right
				if (iHours>=0 && iHours<24) {
					//Get minutes
					int iMinutes=0;
					try {
						iMinutes=Integer.parseInt(minutes.getItemText(minutes.getSelectedIndex()).trim());
						if (iMinutes<0 || iMinutes>59) iMinutes=0;
					} catch(Exception ex) {}	
					//Add them to the date
					d = new Date(d.getYear(), d.getMonth(), d.getDate(), iHours, iMinutes);
				}
			}
			// This fixed format is the first one setValue tries, so a value read from the hidden
			// field can be fed back in.
			realDateHidden.setValue(GenericUtil.getDataFormatted(d, "dd/MM/yyyy HH:mm:ss.SSS"));
		} else {
			realDateHidden.setValue(null);
		}
	}

	/**
	 * Set the value in the date box, taking care to the format,
	 * supposing the valueStr is in the format of the widget 
	 * @param valueStr
	 */
	public void setValue(String valueStr)
	{
		if (isTimeField) {
			int hh=0;
			int mm=0;
			String value="";
			try
			{
				// Tries the backend format first, then the widget pattern. If both fail, the hour
				// and minute stay 0 and the text box is emptied.
				Date d= DateTimeFormat.getFormat("dd/MM/yyyy HH:mm:ss.SSS").parse(valueStr);
				hh=Integer.parseInt(DateTimeFormat.getFormat("HH").format(d));
				mm=Integer.parseInt(DateTimeFormat.getFormat("mm").format(d));
				value=DateTimeFormat.getFormat(pattern).format(d);
			}
			catch(Exception ex)
			{
				try
				{
					Date d= DateTimeFormat.getFormat(pattern).parse(valueStr);
					hh=Integer.parseInt(DateTimeFormat.getFormat("HH").format(d));
					mm=Integer.parseInt(DateTimeFormat.getFormat("mm").format(d));
					value=DateTimeFormat.getFormat(pattern).format(d);
				}
				catch(Exception ex2) {}
			}
			for (int j=0;j<hours.getItemCount();j++)
			{
				if (hh==Integer.parseInt(hours.getValue(j))) { hours.setSelectedIndex(j); break; }
			}
			for (int j=0;j<minutes.getItemCount();j++)
			{
				// A minute that is not a multiple of 5 matches no item, and the previous selection
				// is kept.
				if (mm==Integer.parseInt(minutes.getValue(j))) { minutes.setSelectedIndex(j); break; }
			}
			// Setting the text does not fire the date box's change handler, so the hidden value is
			// refreshed explicitly at the end.
			dateBox.getTextBox().setValue(value);
		} else {
			String value="";
			try
			{
				Date d= DateTimeFormat.getFormat(pattern).parse(valueStr);
				value=DateTimeFormat.getFormat(pattern).format(d);
			}
			catch(Exception ex)
			{
				try //This handle the more standard backend format
				{
					Date d= DateTimeFormat.getFormat("dd/MM/yyyy HH:mm:ss.SSS").parse(valueStr);
					value=DateTimeFormat.getFormat(pattern).format(d);
				}
				catch(Exception exx) {value=valueStr;}
			}
			dateBox.getTextBox().setValue(value);
		}
		recalculateHour();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// The hidden field carries the submitted name, so renaming must reach it too.
		this.realDateHidden.setName(name);
	}
}
