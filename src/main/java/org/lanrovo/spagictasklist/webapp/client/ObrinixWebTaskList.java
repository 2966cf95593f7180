/*
 * Boots the GWT client: it loads a theme stylesheet, takes the event bus from the Gin injector and
 * initializes the request factories on it. It then splits one LayoutPanel into regions with
 * LayoutManager and binds five ActivityManagers to the menu, horizontal master, detail, vertical
 * master head and vertical master regions. Each manager passes places through its own filter over
 * its own caching wrapper of the shared AppActivityMapper. History is then registered with the
 * main menu place as default, the panel is attached to the "taskListContent" element and the
 * controller navigates to that place.
 */
package org.lanrovo.spagictasklist.webapp.client;

import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.activity.shared.CachingActivityMapper;
import com.google.gwt.activity.shared.FilteredActivityMapper;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceController;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.user.client.ui.LayoutPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.web.bindery.requestfactory.shared.RequestFactory;

import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForDetailFilter;
import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForHMasterFilter;
import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForMenuFilter;
import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForVMasterFilter;
import org.lanrovo.spagictasklist.commonswebapps.client.layout.IsForVMasterHeadFilter;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.webapp.client.gin.AppGinjector;
import org.lanrovo.spagictasklist.webapp.client.layout.LayoutManager;
import org.lanrovo.spagictasklist.webapp.client.mvp.AppActivityMapper;
import org.lanrovo.spagictasklist.webapp.client.mvp.AppPlaceHistoryMapper;
import org.lanrovo.spagictasklist.webapp.client.place.MenuPlace;

/**
 * Application entry point. <br>
 * Implements {@link EntryPoint}.onModuleLoad method. <br>
 * 
 */
public class ObrinixWebTaskList implements EntryPoint
{

   /**
    * The application construction is done using Gin injection.
    */
   private final AppGinjector injector = GWT.create(AppGinjector.class);


   /**
    * Set from the injector at the start of onModuleLoad and null before that; initRequestFactory
    * reads this field, so it must be assigned first.
    */
   private EventBus eventBus;

   /**
    * Serves both as the history handler's fallback place and as the first place navigated to, so
    * both start on the same menu.
    */
   private Place defaultPlace = new MenuPlace("MainMenu");

   /**
    * Root widget of the whole UI; LayoutManager carves its display regions out of it, and it is
    * added to the page only after every region is bound.
    */
   private LayoutPanel appWidget = new LayoutPanel();

   


   /**
    * This is the entry point method.
   */
   public void onModuleLoad()
   {
      // Add the default theme CSS file to the page.
      JavascriptUtil.injectThemeStyleSheet("clean");

      // ---------------------------
      // Getting EventBus from Gin
      // ---------------------------
      eventBus = injector.getEventBus();

      // ---------------------------
      // Initializing request factory
      // ---------------------------
      RequestFactory requestFactory = GWT.create(RequestFactory.class);
      // This generic factory is initialized on the shared bus but not kept; the console factory
      // gets its own transport in initRequestFactory.
      requestFactory.initialize(eventBus);

      // ---------------------------
      // The place controller
      // ---------------------------
      PlaceController placeController = injector.getPlaceController();

     
      // ---------------------------
      // Initializing other request factories
      // ---------------------------
      initRequestFactory();
      
      
      
      // ---------------------------
      // The layout manager
      // ---------------------------
      LayoutManager lm = new LayoutManager(appWidget);

      // ---------------------------
      // Setting activity managers
      // ---------------------------
      AppActivityMapper appActivityMapper = new AppActivityMapper(injector);

      //logo
      LayoutManager.Display logoDisplay = lm.getLogoDisplay();
      // The logo region has no activity manager, so its view is set once and stays the same
      // whatever the place.
      logoDisplay.setWidget(injector.getLogoView());
      
      //menu
      ActivityManager menuActivityManager = new ActivityManager(new FilteredActivityMapper(new IsForMenuFilter(), new CachingActivityMapper(appActivityMapper)), eventBus);
      // FilteredActivityMapper converts each new place with the filter before the caching mapper
      // sees it; CachingActivityMapper reuses the previous activity when the converted place
      // equals the last one, so the menu is not restarted on unrelated navigation.
      menuActivityManager.setDisplay(lm.getMenuDisplay());
    
      //hmaster
      ActivityManager hMasterActivityManager = new ActivityManager(new FilteredActivityMapper(new IsForHMasterFilter(), new CachingActivityMapper(appActivityMapper)), eventBus);
      // Each region wraps its own CachingActivityMapper, so what one region caches never affects
      // which activity another region starts.
      hMasterActivityManager.setDisplay(lm.getHMasterDisplay());

      //detail
      ActivityManager detailActivityManager = new ActivityManager(new FilteredActivityMapper(new IsForDetailFilter(), new CachingActivityMapper(appActivityMapper)), eventBus);
      detailActivityManager.setDisplay(lm.getDetailDisplay());

      //vmasterhead
      ActivityManager vMasterHeadActivityManager = new ActivityManager(new FilteredActivityMapper(new IsForVMasterHeadFilter(), new CachingActivityMapper(appActivityMapper)), eventBus);
      vMasterHeadActivityManager.setDisplay(lm.getVMasterHeadDisplay());

      //vmaster
      ActivityManager vMasterActivityManager = new ActivityManager(new FilteredActivityMapper(new IsForVMasterFilter(), new CachingActivityMapper(appActivityMapper)), eventBus);
      // All five managers listen on the same bus, so a single place change can update every region
      // at once.
      vMasterActivityManager.setDisplay(lm.getVMasterDisplay());

      

      // ---------------------------
      // Setting place and History management
      // ---------------------------
      AppPlaceHistoryMapper historyMapper = GWT.create(AppPlaceHistoryMapper.class);
      PlaceHistoryHandler historyHandler = new PlaceHistoryHandler(historyMapper);
      // Registering hooks the handler to place changes on the bus to keep the URL token in sync,
      // with defaultPlace used when a token maps to no place.
      historyHandler.register(placeController, eventBus, defaultPlace);


      // ------------------------------------
      // Global views Hooking
      // ------------------------------------
      RootPanel.get("taskListContent").add(appWidget);
      
      // handleCurrentHistory is not called, so this goTo fires the first place change and starts
      // the activities in every region; the initial URL token is not turned into a place here.
      placeController.goTo(defaultPlace);
      
   }
   /**
    * Depends on the eventBus field, so it only works after onModuleLoad has taken the bus from the
    * injector.
    */
   private void initRequestFactory()
   {
      // ---------------------------
      // requestfactory for obrinix console
      // ---------------------------
      ConsoleRequestFactory rf = injector.getConsoleRequestFactory();
      // The transport comes from JavascriptUtil instead of the factory's default one.
      rf.initialize(eventBus, JavascriptUtil.obtainRequestTransport());
      
   }


}
