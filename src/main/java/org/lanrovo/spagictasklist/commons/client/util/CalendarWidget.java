/*
 * Shows a list of tasks on a calendar, either as a month grid of days or as a week grid of hours
 * by weekday, under a bar with previous and next buttons. The constructor indexes the tasks into
 * three maps keyed by formatted date strings: creation hour, expiry day and expiry hour. It sizes
 * the grids from a fixed pixel size or from the browser window, then draws. The draw methods read
 * the shared date field and the maps to fill cells, adding flag images whose clicks hand the
 * matching task instance ids to the subclass's navigateToTask. Navigation methods change date in
 * place or replace it, then redraw. Clicking a day cell selects that day and notifies registered
 * change listeners.
 */
package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ChangeListenerCollection;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.SourcesChangeEvents;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.CalendarUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.shared.Task;

/**
 * Subclasses must supply navigateToTask. The widget registers itself as the ClickListener of its
 * own CellHTML cells, and fires SourcesChangeEvents listeners when a day is picked.
 */
public abstract class CalendarWidget extends Composite implements ClickListener,
               SourcesChangeEvents {
   
   /**
    * Localized weekday names, month names and flag tooltips, created through GWT deferred binding.
    */
   private static final AppMessages MESSAGES = GWT.create(AppMessages.class);
   
       /**
        * Header with a previous image on the left, a next image on the right and a stretching
        * title in between. viewType is read from the enclosing instance, so clicks go to month or
        * week stepping to match the current view. In any other view a click does nothing.
        */
       private class NavBar extends Composite implements ClickHandler{
          public final DockPanel bar = new DockPanel();
          /**
           * Image paths are resolved against the module base URL, one directory up.
           */
          public final Image prev = new Image(GWT.getModuleBaseURL()+"../images/previous.png");
          public final Image next = new Image(GWT.getModuleBaseURL()+"../images/next.png");
          
          /**
           * Filled by setHeaderText on every month or week draw.
           */
          public final HTML title = new HTML();
          /**
           * Receives the enclosing widget, because the field initializer passes this; navigation
           * calls go through it.
           */
          private final CalendarWidget calendar;
          
          public NavBar(CalendarWidget calendar){
              this.calendar = calendar;
              prev.setStyleName("button-image");
              next.setStyleName("button-image");
              prev.addClickHandler(this);
              next.addClickHandler(this);
              setWidget(bar);
              bar.setStyleName("navbar");
              title.setStyleName("calendar-header");
              HorizontalPanel prevButtons = new HorizontalPanel();
              prevButtons.add(prev);
              HorizontalPanel nextButtons = new HorizontalPanel();
              nextButtons.add(next);
              HorizontalPanel center = new HorizontalPanel();
              center.add(title);
              bar.add(prevButtons, DockPanel.WEST);
              bar.setCellHorizontalAlignment(prevButtons, DockPanel.ALIGN_LEFT);
              bar.add(nextButtons, DockPanel.EAST);
              bar.setCellHorizontalAlignment(nextButtons, DockPanel.ALIGN_RIGHT);
              bar.add(center, DockPanel.CENTER); 
              bar.setVerticalAlignment( DockPanel.ALIGN_MIDDLE );
              bar.setCellHorizontalAlignment(center, HasAlignment.ALIGN_CENTER);
              bar.setCellVerticalAlignment(center, HasAlignment.ALIGN_MIDDLE);
              bar.setHeight("40px");
              // Giving the center cell all the spare width pushes the two button cells to the
              // edges.
              bar.setCellWidth(center, "100%");
          }
          
          
          public void onClick(ClickEvent event) {
        	  
              // The source is compared by identity with the two images, since both images share
              // this one handler.
              if(event.getSource() == prev){
                 if(viewType == MONTHLY_VIEW)
                   calendar.prevMonth();
                 else if ( viewType == WEEKY_VIEW) {
                     calendar.prevWeek();
                 }
              }else if(event.getSource() == next){
                 if (viewType == MONTHLY_VIEW)
                   calendar.nextMonth();
                 else if ( viewType == WEEKY_VIEW) {
                     calendar.nextWeek(); 
                 }
              }
           }
    }
    
    /**
     * HTML cell that remembers a number so that onClick can tell which cell was hit. In the month
     * grid the number is the day of the month, and in the week grid it is the hour.
     */
    private static class CellHTML extends HTML{
        private int day;
        public CellHTML(String text, int day){
            super(text);
            this.day = day;
        }
        public int getDay(){
            return day;
        }
    }
    
    /**
     * Built during field initialization with this. NavBar only stores the reference, so the partly
     * built widget is not used yet.
     */
    private final NavBar navbar = new NavBar(this);
    private final DockPanel outer = new DockPanel();
    /**
     * Row 0 holds weekday headings and rows 1 to 6 hold weeks. Six rows fit any month: a start
     * offset of at most 6 plus 31 days is 37 cells, within 42. clearCell also empties the td's
     * inner HTML, so text put in with setText or setHTML is removed too, not only widgets.
     */
    private final Grid grid = new Grid(7, 7){
        public boolean clearCell(int row, int column){
            boolean retValue = super.clearCell(row, column);
            Element td = getCellFormatter().getElement(row, column);
            DOM.setInnerHTML(td , "");
            return retValue;
        }
    };
    
    /**
     * 24 hour rows; column 0 holds the hour labels and columns 1 to 7 the weekdays. clearCell
     * empties the td as in grid.
     */
    private final Grid gridweek = new Grid(24, 8){
        public boolean clearCell(int row, int column){
            boolean retValue = super.clearCell(row, column);
            Element td = getCellFormatter().getElement(row, column);
            DOM.setInnerHTML(td , "");
            return retValue;
        }
    };
    
    /**
     * A single heading row whose 8 columns line up with gridweek's columns.
     */
    private final Grid gridweekheader = new Grid(1, 8){
        public boolean clearCell(int row, int column){
            boolean retValue = super.clearCell(row, column);
            Element td = getCellFormatter().getElement(row, column);
            DOM.setInnerHTML(td , "");
            return retValue;
        }
    };
    
    /**
     * 24 hour rows by one column, sized in the constructor like the other grids.
     */
    private final Grid gridday = new Grid(24, 1){
        public boolean clearCell(int row, int column){
            boolean retValue = super.clearCell(row, column);
            Element td = getCellFormatter().getElement(row, column);
            DOM.setInnerHTML(td , "");
            return retValue;
        }
    };
    
    /**
     * Reference date for every draw and every navigation step. It starts at the current moment.
     * prevWeek, nextWeek, setYear and setMonth mutate this object, while setDate replaces it.
     */
    private Date date = new Date();
    /**
     * Created on the first addChangeListener; null means no listener was ever added.
     */
    private ChangeListenerCollection changeListeners;
    
    /**
     * Sunday comes first so that an index from Date.getDay(), where 0 is Sunday, picks the right
     * name and column.
     */
    private String[] days = { MESSAGES.sunday(), MESSAGES.monday(), 
    		MESSAGES.tuesday(), MESSAGES.wednesday(), MESSAGES.thursday(), 
    		MESSAGES.friday(), MESSAGES.saturday()};

    /**
     * Indexed by Date.getMonth(), which counts 0 to 11.
     */
    private String[] months = { MESSAGES.january(), MESSAGES.february(), 
    		MESSAGES.march(), MESSAGES.april(), MESSAGES.may(), MESSAGES.june(), 
    		MESSAGES.july(), MESSAGES.august(), MESSAGES.september(), 
    		MESSAGES.october(), MESSAGES.november(), MESSAGES.december() };
    
   private static final int DAYLY_VIEW = 0;
   private static final int WEEKY_VIEW = 1;
   private static final int MONTHLY_VIEW = 2;
   
   /**
    * Pixel margins subtracted from the window or the given size. For example, a 1280x900 window
    * gives outer 1230x730 and a month grid of 1200x700.
    */
   private static final int OUTER_H_OFFSET = 170;
   protected static final int OUTER_W_OFFSET = 50;
   private static final int INNER_H_OFFSET = 200;
   private static final int INNER_W_OFFSET = 80;
   
   private static final int INNER_OFFSET = 80;
   
   /**
    * Selects which grid drawCalendar, setHeaderText and NavBar work with; it starts on the month
    * view.
    */
   private int viewType = MONTHLY_VIEW;
  
   private List<Task> myTask;
   
   /**
    * Map keys use the pattern dd-MM-yyyy HH. This one holds creation hours, and the next holds
    * expiry hours. The draw methods rebuild keys with the same zero-padded format to look tasks
    * up, so any change to one format must also be made to the other.
    */
   private Map<String, List<Task>> hourLookupList;
   private Map<String, List<Task>> hourLookupListExpire;
   /**
    * Keyed by the expiry day alone, as dd-MM-yyyy, for the month view.
    */
   private Map<String, List<Task>> dayLookupListExpire;
   
   /**
    * The raw size strings, such as "800px", alongside their parsed integer values.
    */
   String myWidth;
   int myWidthInt;
   String myHeight;  
   int myHeightInt;
   
   /**
    * Receives every matching task instance id, each one preceded by a comma, for example ",4,9".
    */
   protected abstract void navigateToTask(String instanceIds);
   
   /**
    * When width and height are both non-null, the sizes are fixed. Otherwise the widget follows
    * the browser window and a resize handler is registered.
    */
   public CalendarWidget(List<Task> tasks, String width, String height) {
	   
	   myTask = tasks;
	   myWidth = width;
	   myHeight = height;
	   
	   // Takes the text before "px", so "800px" gives 800. A value without "px" makes indexOf
	   // return -1, and substring then throws StringIndexOutOfBoundsException.
	   if ( myWidth != null )
		   myWidthInt = new Integer(myWidth.substring(0,myWidth.indexOf("px"))).intValue();
	   
	   if ( myHeight != null )
		   myHeightInt = new Integer(myHeight.substring(0,myHeight.indexOf("px"))).intValue();
	   
	   hourLookupList = new HashMap<String, List<Task>>();
	   hourLookupListExpire = new HashMap<String, List<Task>>();
	   dayLookupListExpire = new HashMap<String, List<Task>>();
	   
	   // One pass over the tasks. Every task is indexed by its creation hour; only tasks with an
	   // expiry date enter the two expiry maps. Tasks that share a key end up in the same list.
	   for ( Task t : myTask ) {
		   
		   String dDay = DateTimeFormat.getFormat("dd-MM-yyyy").format(t.getCreationDate());
		   String dHour = DateTimeFormat.getFormat("dd-MM-yyyy HH").format(t.getCreationDate());
		   
		   List<Task> hourTask = hourLookupList.get(dHour);
		   
		   // Creates the list the first time a key is seen, then stores it back under that key.
		   if ( hourTask == null )
			   hourTask = new ArrayList<Task>();
		   
		   hourTask.add(t);
		   hourLookupList.put(dHour, hourTask);
		   
		   
		   
		   if ( t.getExpireDate() != null ) {            
			   
			   String dDayExpire = DateTimeFormat.getFormat("dd-MM-yyyy").format(t.getExpireDate());			   
			   List<Task> dDayExpireList = dayLookupListExpire.get(dDayExpire);
			   
			   if ( dDayExpireList == null)
				   dDayExpireList = new ArrayList<Task>();
			   
			   dDayExpireList.add(t);				
			   dayLookupListExpire.put(dDayExpire, dDayExpireList);  
			   
			   String dHourExpire = DateTimeFormat.getFormat("dd-MM-yyyy HH").format(t.getExpireDate());				   
			   List<Task> hourTaskExpireList = hourLookupListExpire.get(dHourExpire);
			   
			   if ( hourTaskExpireList == null)
				   hourTaskExpireList = new ArrayList<Task>();
			   
			   hourTaskExpireList.add(t);				
			   hourLookupListExpire.put(dHourExpire, hourTaskExpireList);  
		   }
	   }
	   
	   // Fixed-size branch. For a width of "800px" the grids are 720px wide. The week grid is
	   // always 1200px tall, about 50px per hour row.
	   if ( myWidth != null && myHeight != null ) {
		   outer.setHeight(myHeight);
		   outer.setWidth(myWidth);
		   grid.setWidth(myWidthInt-INNER_W_OFFSET+"px");
		   grid.setHeight(myHeightInt-INNER_H_OFFSET+"px");
		   gridweek.setWidth(myWidthInt-INNER_W_OFFSET+"px");
		   gridweek.setHeight("1200px");
		   gridweekheader.setWidth(myWidthInt-INNER_W_OFFSET+"px");
		   gridday.setWidth(myWidthInt-INNER_W_OFFSET+"px");

	   } else {
	   
		   final int h = Window.getClientHeight();
		   final int w = Window.getClientWidth();
		   
		   outer.setHeight(h-OUTER_H_OFFSET+"px");
		   outer.setWidth(w-OUTER_W_OFFSET+"px");
		   
		   grid.setWidth(w-INNER_W_OFFSET+"px");
		   grid.setHeight(h-INNER_H_OFFSET+"px");
		   
		   gridweek.setWidth(w-INNER_W_OFFSET+"px");
		   gridweek.setHeight("1200px");
		   
		   gridweekheader.setWidth(w-INNER_W_OFFSET+"px");
		   gridday.setWidth(w-INNER_W_OFFSET+"px");
		   
		   
		   // Only the widths and the month grid's height follow later resizes. The week grid keeps
		   // its fixed 1200px height.
		   Window.addResizeHandler(new ResizeHandler(){
             public void onResize(ResizeEvent event){    
            	 
            	 final int h = event.getHeight();
        		 final int w = event.getWidth();
            	 
            	 outer.setHeight(h-OUTER_H_OFFSET+"px");
            	 grid.setHeight(h-INNER_H_OFFSET+"px");
            	 
            	 outer.setWidth(w-OUTER_W_OFFSET+"px");
            	 
            	 grid.setWidth(w-INNER_W_OFFSET+"px");
            	 
            	 gridweek.setWidth(w-INNER_W_OFFSET+"px");
            	 gridweekheader.setWidth(w-INNER_W_OFFSET+"px");
            	 gridday.setWidth(w-INNER_W_OFFSET+"px");
            	          	            	                    
             }
          });
	   }         
       setWidget(outer);
       grid.setStyleName("table");
       grid.setCellSpacing(2);
       
       gridweek.setStyleName("table");
       gridweek.setCellSpacing(2);
       
       gridweekheader.setStyleName("table");
       gridweekheader.setCellSpacing(2);
       
       gridday.setStyleName("table");
       gridday.setCellSpacing(2);
       
       // Drawing comes last because the draw methods read the lookup maps and sizes set above.
       drawCalendar();
       setStyleName("CalendarWidget");
   }
   
   /**
    * Rebuilds outer from scratch with the navbar on top. The month view puts the grid in the
    * center. The week view puts the heading row in the center and a scrolling panel holding the
    * hour grid below it. Each week draw creates a new scroll panel and registers one more window
    * resize handler.
    */
   public void drawCalendar(){
       outer.clear();
       outer.add(navbar, DockPanel.NORTH);
       if ( viewType == MONTHLY_VIEW ) {
	       drawMonthCalendar();
	       outer.add(grid, DockPanel.CENTER);
       } else if ( viewType == WEEKY_VIEW ) {
    	   drawWeekCalendar();
    	   outer.add(gridweekheader, DockPanel.CENTER);
    	   
    	   VerticalPanel vpWeek = new VerticalPanel();
    	   vpWeek.setHeight("1200px");
    	   vpWeek.add(gridweek);
    	   // The 1200px hour grid is wrapped so that only a window of it shows. Its height follows
    	   // the same rule as the month grid.
    	   final TouchScrollPanel scrollPanelWeek = new TouchScrollPanel(vpWeek);
    	   
    	   if ( myHeight == null )	   
    		   scrollPanelWeek.setHeight(Window.getClientHeight()-INNER_H_OFFSET+"px");
    	   else
    		   scrollPanelWeek.setHeight(myHeightInt-INNER_H_OFFSET+"px");
    	   
    	   Window.addResizeHandler(new ResizeHandler(){
	             public void onResize(ResizeEvent event){
	            	 
	            	final int h = event.getHeight();
	            	@SuppressWarnings("unused")
					final int w = event.getWidth();
	            	 scrollPanelWeek.setHeight(h-INNER_H_OFFSET+"px");
	                
	             }
    	   });
    	   // The scroll view starts 350 pixels down the hour grid.
    	   scrollPanelWeek.setScrollPosition(350);   	   
    	   outer.add(scrollPanelWeek, DockPanel.SOUTH); 
       } 
   }
   
   
   /**
    * Fills the heading row, then walks the 42 day cells with j counting from 0, where displayNum =
    * j - firstDay + 1. If a 30-day month starts on a Wednesday (firstDay 3), cells 0 to 2 stay
    * empty, cell 3 shows 1, cell 32 shows 30, and cells 33 to 41 are empty.
    */
   private void drawMonthCalendar() {
	   
       int year = getYear();
       int month = getMonth();
       setHeaderText();
       grid.getRowFormatter().setStyleName(0, "weekheader");
       for(int i = 0; i < days.length; i++){
          grid.getCellFormatter().setStyleName(0, i, "days");
          // Headings are the first three characters of each localized name, so every name needs at
          // least three characters.
          grid.setText(0, i, days[i].substring(0, 3));
       }
       Date now = new Date();
       int sameDay = now.getDate();
       // today is set only when the displayed month and year are the current ones. Otherwise it is
       // 0, which no day number matches.
       int today = (now.getMonth() == month && now.getYear() + 1900 == year )? sameDay : 0;
       // This Date constructor takes the year minus 1900. getDay() gives the column of the 1st,
       // with 0 meaning Sunday.
       int firstDay = new Date(year - 1900, month, 1).getDay();
       int numOfDays = getDaysInMonth(year, month);
       int j = 0;
       for(int i = 1; i < 7; i++){
          for(int k = 0; k < 7; k++, j++){
             int displayNum = j - firstDay + 1;
             if(j >= firstDay && displayNum <= numOfDays){
                
            	final VerticalPanel dayPabel = new VerticalPanel();
            	
            	final HTML html = new CellHTML("<span>" + String.valueOf(displayNum) + "</span>", displayNum);
                html.addClickListener(this);
                grid.getCellFormatter().setStyleName(i, k, "cell");
                // The real current day gets "today". In other months, the cell with the same day
                // number gets "day".
                if(displayNum == today){
                   grid.getCellFormatter().addStyleName(i, k, "today");
                }else if(displayNum == sameDay){
                   grid.getCellFormatter().addStyleName(i, k, "day");
                }   
                dayPabel.add(html);
                String dayNumStr = (displayNum >= 10 )? ""+displayNum : "0"+displayNum;
                // Builds a dd-MM-yyyy key to look up dayLookupListExpire. Month and year come from
                // date, so date must lie in the displayed month.
                String dateOfTheDay = dayNumStr + "-" + DateTimeFormat.getFormat("MM-yyyy").format(date);
                // verifica se un certo giorno del mese ha task in scadenza e nel caso colora la cella
                if ( dayLookupListExpire.get(dateOfTheDay) != null && dayLookupListExpire.get(dateOfTheDay).size() > 0 ) {
                	grid.getCellFormatter().addStyleName(i, k, "cell-scadenza");
                	final List<Task> tasks = dayLookupListExpire.get(dateOfTheDay);
                	final Image flag = new Image(GWT.getModuleBaseURL()+"../images/red_flag.png");   
                	// The tooltip shows how many tasks expire that day.
                	flag.setTitle(MESSAGES.taskExpired(""+dayLookupListExpire.get(dateOfTheDay).size()));
        		 	flag.setStyleName("button-image");
        		 	// The click joins the instance ids of that day's tasks, each preceded by a
        		 	// comma, and passes them to navigateToTask.
        		 	flag.addClickHandler(new ClickHandler(){
        		 		public void onClick(ClickEvent event){
        		 			String filter = "";
        		 			for ( Task t : tasks ) {
        		 				filter += ","+t.getInstanceId();
        		 			}
        		 			navigateToTask(filter);
        		 		}
        		 	});
        		 	dayPabel.add(flag);
                }
                
                grid.setWidget(i, k, dayPabel);
                
             }else{
                // Cells before the 1st and after the last day get a non-breaking space so they
                // keep their size.
                grid.getCellFormatter().setStyleName(i, k, "empty");
                grid.setHTML(i, k, "&nbsp;");
             }                            
          }
       }
   }
   
   /**
    * Draws the heading row (an empty corner, then weekday abbreviations) and then 24x8 hour cells.
    * When sizing follows the window, each call registers 8 heading handlers plus 192 cell
    * handlers, 200 resize handlers in all.
    */
   private void drawWeekCalendar(){
	   
	   setHeaderText();
	   gridweekheader.getRowFormatter().setStyleName(0, "weekheader");
       for(int i = 0; i < 8; i++){
          gridweekheader.getCellFormatter().setStyleName(0, i, "days");
          if ( i == 0 ) {
        	  final HTML html = new HTML("<span>" + "" + "</span>");
        	  if ( myWidth != null && myHeight != null )
        		  html.setWidth((myWidthInt-INNER_W_OFFSET)/8-4+"px");
        	  else {
        		  html.setWidth((Window.getClientWidth()-INNER_W_OFFSET)/8-4+"px");
	        	  Window.addResizeHandler(new ResizeHandler(){
	 	             public void onResize(ResizeEvent event){	 	            	 
	 	            	html.setWidth((event.getWidth()-INNER_W_OFFSET)/8-4+"px"); 	            	 
	 	             }
	        	  });
        	  }
        	  gridweekheader.setWidget(0, i, html);
        	  
          } else {
        	  final HTML html = new HTML("<span>" + days[i-1].substring(0, 3) + "</span>");
        	  if ( myWidth != null && myHeight != null )
        		  html.setWidth((myWidthInt-INNER_W_OFFSET)/8-4+"px");
        	  else {
        		  html.setWidth((Window.getClientWidth()-INNER_W_OFFSET)/8-4+"px");
	        	  Window.addResizeHandler(new ResizeHandler(){
	 	             public void onResize(ResizeEvent event){	 	            	 
	 	            	html.setWidth((event.getWidth()-INNER_W_OFFSET)/8-4+"px"); 	            	 
	 	             }
	        	  });
        	  }
        	  gridweekheader.setWidget(0, i, html);
        	  
          }
       }
       int j = 0;
       for(int i = 0; i < 24; i++){
          for(int k = 0; k < 8; k++, j++){
             int displayNum = i;
             final VerticalPanel hourPabel = new VerticalPanel();
             // Only column 0 shows a label, such as "9.00"; the other cells start blank. The cell
             // stores the hour as its number.
             final HTML html = new CellHTML("<span style=\"font-size:60%; font-weight:bold;\">" + ((k > 0)? "" : String.valueOf(displayNum) + ".00" ) + "</span>", displayNum);
             html.addClickListener(this);
             if ( myWidth != null && myHeight != null )
        		 html.setWidth((myWidthInt-INNER_W_OFFSET)/8-6+"px");
        	 else {
        		 html.setWidth((Window.getClientWidth()-INNER_W_OFFSET)/8-6+"px");
	        	  Window.addResizeHandler(new ResizeHandler(){
	 	             public void onResize(ResizeEvent event){	 	            	 
	 	            	html.setWidth((event.getWidth()-INNER_W_OFFSET)/8-6+"px"); 	            	 
	 	             }
	        	  });
        	 }
             hourPabel.add(html);
             
            	 gridweek.getCellFormatter().setStyleName(i, k, "cell");
            	 if ( k > 0 ) {                    
                        
                     // Column k maps to weekday k-1 of the current week. The day of the month
                     // comes from getDayOfTheWeek, while month and year come from date.
                     int dayNum = getDayOfTheWeek(k-1, getWeek());
                     String dayNumStr = (dayNum >= 10 )? ""+dayNum : "0"+dayNum;
                     String dateOfTheDay = dayNumStr + "-" + DateTimeFormat.getFormat("MM-yyyy").format(date);
                     // The hour is zero-padded so the key matches the HH part of the map keys;
                     // hour 9 appends " 09".
                     if ( i >= 10 )
                         dateOfTheDay += " "+i;
                     else        
                     
                    	 dateOfTheDay += " 0"+i;
                     // verifica se un certo giorno/ora della week ha un evento di task da segnalare e nel caso colora la cella
                     if ( hourLookupList.get(dateOfTheDay) != null && hourLookupList.get(dateOfTheDay).size() > 0 ) {                    	 
                    	final List<Task> tasks = hourLookupList.get(dateOfTheDay);
                    	final Image flag = new Image(GWT.getModuleBaseURL()+"../images/green_flag.png");           	 
	            		flag.setTitle(MESSAGES.taskCreated(""+hourLookupList.get(dateOfTheDay).size()));
	            		flag.setStyleName("button-image");
	            		flag.addClickHandler(new ClickHandler(){
	        		 		public void onClick(ClickEvent event){
	        		 			String filter = "";
	        		 			for ( Task t : tasks ) {
	        		 				filter += ","+t.getInstanceId();
	        		 			}
	        		 			navigateToTask(filter);
	        		 		}
	        		 	});
	            		hourPabel.add(flag);           		
                     }
                                            
                     // Checked after the creation flag, so one cell can show both flags. An expiry
                     // also replaces the "cell" style with "cell-scadenza".
                     if ( hourLookupListExpire.get(dateOfTheDay) != null && hourLookupListExpire.get(dateOfTheDay).size() > 0 ) {
                         gridweek.getCellFormatter().setStyleName(i, k, "cell-scadenza");
                         final List<Task> tasks = hourLookupListExpire.get(dateOfTheDay);
                         final Image flag = new Image(GWT.getModuleBaseURL()+"../images/red_flag.png");                	 
                		 flag.setTitle(MESSAGES.taskExpired(""+hourLookupListExpire.get(dateOfTheDay).size()));
                		 flag.setStyleName("button-image");
                		 flag.addClickHandler(new ClickHandler(){
            		 		public void onClick(ClickEvent event){
            		 			String filter = "";
            		 			for ( Task t : tasks ) {
            		 				filter += ","+t.getInstanceId();
            		 			}
            		 			navigateToTask(filter);
            		 		}
            		 	});
            		 	hourPabel.add(flag);
                     }
            	 } else {
                		
            		// Column 0 is the hour label column.
            		gridweek.getCellFormatter().addStyleName(i, k, "hour-text");
            	 }
            	                       	 
            	 gridweek.setWidget(i, k, hourPabel);            	 
                           
          }
       }
   }
   
   /**
    * The month view shows "Month, year". The week view shows the week label with getWeek(). Any
    * other view shows the day, month and year.
    */
   protected void setHeaderText() {
	   final int year = date.getYear()+1900;
       final int month = date.getMonth();
       
       if ( viewType == MONTHLY_VIEW ) {
    	   
    	   navbar.title.setText(months[month] + ", " + year);
    	   
       } else if ( viewType == WEEKY_VIEW ) {
    	   
    	   navbar.title.setText(MESSAGES.week() + " " + getWeek() + ", " + year);
    	   
       } else {
    	   
    	   navbar.title.setText(DateTimeFormat.getFormat("dd").format(date) + " " + months[month] + ", " + year);
       }
	   
   }
   
   /**
    * Counts whole weeks from the first day of date's year, whatever weekday that is: day 0 to 6 is
    * week 1, and day 7 is week 2. The last day of a non-leap year, 364 days in, gives week 53.
    */
   private int getWeek() { 	   
	   final int year = date.getYear()+1900;
	   final int days = CalendarUtil.getDaysBetween(DateTimeFormat.getFormat("dd/MM/yyyy").parse("01/01/"+year), date);
	   return days/7+1;
   }
   
   /**
    * Adds (weekNumber-1)*7 + weekDay + 1 days to the first day of the year and returns the
    * resulting day of the month. For example, week 1 with weekDay 0 gives the first day plus one,
    * so 2.
    */
   private int getDayOfTheWeek(final int weekDay, final int weekNumber) {
	   final int year = date.getYear()+1900;
	   final int numDays = ((weekNumber - 1) * 7) + weekDay;
	   final Date d = DateTimeFormat.getFormat("dd/MM/yyyy").parse("01/01/"+year);
	   CalendarUtil.addDaysToDate(d,  numDays+1);	   
	   return Integer.parseInt(DateTimeFormat.getFormat("dd").format(d));      
   }
   
   /**
    * month is 0-based, so cases 3, 5, 8 and 10 are April, June, September and November. In leap
    * years, 1900 gives 28 and 2000 gives 29.
    */
   private int getDaysInMonth(int year, int month){
       switch(month){
          case(1) :
             // February: 28, unless it's a leap year
             if ((year%4==0 && year%100!=0) || year%400==0)
                return 29;
             else
                return 28;
          case(3) : return 30;
          case(5) : return 30;
          case(8) : return 30;
          case(10):return 30;
          default : return 31; // January,March,May,July,August,October,December
       }
   }
   
   /**
    * Stepping back from month 0 goes to month 11 of the previous year and keeps the day; both of
    * those months have 31 days, so no clamping is needed. Other months go through setMonth. Only
    * the month grid is redrawn.
    */
   public void prevMonth(){
       int month = getMonth() - 1;
       if(month < 0){
          setDate(getYear() - 1, 11, getDay());
       }else{
          setMonth(month);
       }
       drawMonthCalendar();
   }
   
   /**
    * addDaysToDate changes date in place, so a Date obtained earlier from getDate moves along with
    * it.
    */
   public void prevWeek(){
	   CalendarUtil.addDaysToDate(date, -7);
       drawWeekCalendar();
   }
   
   public void nextWeek(){
	   CalendarUtil.addDaysToDate(date, 7);
       drawWeekCalendar();
   }
 
   public void nextMonth(){
       int month = getMonth() + 1;
       if(month > 11){
          setDate(getYear() + 1, 0, getDay());
       }else{
          setMonth(month);
       }
       drawMonthCalendar();
   }
   
   /**
    * Goes through setYear so that a 29 February is clamped.
    */
   public void prevYear(){
       setYear(getYear() - 1);
       drawMonthCalendar();
   }
 
   public void nextYear(){
       setYear(getYear() + 1);  
       drawMonthCalendar();
   }
 
   /**
    * Replaces the field with a new object. Dates returned earlier by getDate keep their old value.
    * This method does not clamp the day.
    */
   private void setDate(int year, int month, int day){
      date = new Date(year - 1900, month, day);
   }
   
   /**
    * For example, day 29 of February moving to a non-leap year becomes 28 before the year changes.
    */
   private void setYear(int year){
      // clamp the day, so that 29 February does not overflow into March
      int maxDay = getDaysInMonth(year, getMonth());
      if(getDay() > maxDay){
         date.setDate(maxDay);
      }
      date.setYear(year - 1900);
   }
 
   /**
    * For example, day 31 moving to month 3 (April) is set to 30 first. Changing the month first
    * would roll the date into May.
    */
   private void setMonth(int month){
      // clamp the day so that the month does not overflow into the following one
      int maxDay = getDaysInMonth(getYear(), month);
      if(getDay() > maxDay){
         date.setDate(maxDay);
      }
      date.setMonth(month);
   }
   
   /**
    * Date.getYear() counts from 1900.
    */
   public int getYear(){ return 1900 + date.getYear();}
 
   public int getMonth(){ return date.getMonth();}
 
   public int getDay(){ return date.getDate();}
 
   /**
    * Returns the live field and not a copy.
    */
   public Date getDate(){ return date;}
 
   /**
    * Every listener registration in this class is on a CellHTML, so the cast holds for those
    * senders. The clicked number becomes the day of the current month, the month grid is redrawn,
    * and then listeners are told.
    */
   public void onClick(Widget sender){
      CellHTML cell = (CellHTML)sender;
      setDate(getYear(), getMonth(), cell.getDay());
      drawMonthCalendar();
      if(changeListeners != null){
         changeListeners.fireChange(this);
      }
   }
   /**
    * The collection is created lazily.
    */
   public void addChangeListener(ChangeListener listener){
      if(changeListeners == null){
         changeListeners = new ChangeListenerCollection();
      }
      changeListeners.add(listener);
   }
   /**
    * Does nothing if no listener was ever added.
    */
   public void removeChangeListener(ChangeListener listener){
      if(changeListeners != null){
         changeListeners.remove(listener);
      }
   }
}
