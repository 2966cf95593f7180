/*
 * Presenter for the menu view. withPlace copies the place token into the name, start fetches a
 * view from the injector, shows that name, binds this presenter and puts the view in the
 * container. The view's callback navigates to the task service list place. withPlace must be
 * called before start, otherwise the view receives a null name.
 */
package org.lanrovo.spagictasklist.webapp.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.inject.Inject;

import org.lanrovo.spagictasklist.webapp.client.gin.AppGinjector;
import org.lanrovo.spagictasklist.webapp.client.place.MenuPlace;
import org.lanrovo.spagictasklist.webapp.client.place.TaskServiceListPlace;
import org.lanrovo.spagictasklist.webapp.client.ui.MenuView;

/**
 * Shows the menu view and navigates to the task service list.
 * 
 */
public class MenuActivity extends AbstractActivity implements MenuView.Presenter

{

   private AppGinjector injector;

   private String name;

   private MenuView view;

   @Inject
   public MenuActivity(AppGinjector injector)
   {
      super();
      this.injector = injector;
   }

   public MenuActivity withPlace(MenuPlace place)
   {
      this.name = place.getToken();
      return this;
   }

   public void start(AcceptsOneWidget containerWidget, EventBus eventBus)
   {
      view = injector.getMenuView();
      view.setName(name);
      view.setPresenter(this);
      containerWidget.setWidget(view.asWidget());
   }

   /**
    * Returning null lets navigation leave the menu without a confirmation prompt.
    */
   public String mayStop()
   {
      return null;
   }

   protected void goTo(Place place)
   {
      injector.getPlaceController().goTo(place);
   }

   @Override
   public void goToTaskServiceList()
   {
      // Navigation uses the injector's place controller, so the same bus and history handler set
      // up at startup react to this fixed "TaskList" token.
      goTo(new TaskServiceListPlace("TaskList"));

   }
}
