/*
 * Splits one LayoutPanel into eight slots, each a Display that activities fill through
 * AcceptsOneWidget. The top row holds logo, menu and info, and the body holds the vertical master
 * with its head, the horizontal master, the detail and the aside. Setting a widget shows or hides
 * its slot, repositions the visible slots so that neighbours take over the space of empty ones,
 * and animates the change. When the animation ends, each slot whose widget requires resizing is
 * told to resize.
 */
package org.lanrovo.spagictasklist.webapp.client.layout;

import com.google.gwt.dom.client.Style;
import com.google.gwt.layout.client.Layout;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.LayoutPanel;
import com.google.gwt.user.client.ui.RequiresResize;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

public class LayoutManager {

    /**
     * Horizontal offsets and widths are percentages of the panel width, while vertical offsets and
     * heights are in ex units, so heights follow the font size rather than the window.
     */
    public static final Style.Unit H_UNIT = Style.Unit.PCT;
    public static final Style.Unit V_UNIT = Style.Unit.EX;

    /**
     * V_SEP is added between vertically stacked body slots; at zero, the lower slot starts exactly
     * where the upper one ends.
     */
    public static final double H_SEP = 0.0;
    public static final double V_SEP = 0;

    /**
     * Height of the top row, which is the offset at which every body slot starts.
     */
    public static final double TOP_HEIGHT = 11.5;

    public static final double LOGO_WIDTH = 25.0;
    public static final double INFO_WIDTH = 32.0;

    /**
     * With the head visible, the vertical master starts at 11.5 + 0 + 20 = 31.5 ex and is 64 ex
     * tall; without the head, it starts at 11.5 ex.
     */
    public static final double VMASTER_WIDTH = 30.0;
    public static final double VMASTER_HEAD_HEIGHT = 20.0;
    public static final double VMASTER_HEIGHT = 64.0;

    public static final double HMASTER_HEIGHT = 7.0;
    public static final double DETAIL_HEIGHT = 120.0;

    public static final double ASIDE_WIDTH = 24.0;
    public static final double ASIDE_HEIGHT = 120.0;

    /**
     * One Display per slot, all created in init and positioned by refreshAll and refreshBody.
     */
    private Display logoDisplay;
    private Display menuDisplay;
    private Display infoDisplay;

    private Display vMasterDisplay;
    private Display vMasterHeadDisplay;
    private Display hMasterDisplay;
    private Display detailDisplay;
    private Display asideDisplay;

    private final LayoutPanel layoutPanel;
    private final LayoutAnimationCallback layoutAnimationCallback;

    public LayoutManager(LayoutPanel layoutPanel) {
        super();
        this.layoutPanel = layoutPanel;
        // init runs after layoutPanel is assigned, because each Display constructor adds its panel
        // to layoutPanel.
        init();
        this.layoutAnimationCallback = new LayoutAnimationCallback();
    }

    /**
     * Runs when a layout animation finishes, so resize-aware widgets measure their final size.
     */
    private class LayoutAnimationCallback implements Layout.AnimationCallback {

        @Override
        public void onAnimationComplete() {
            logoDisplay.onResize();
            menuDisplay.onResize();
            infoDisplay.onResize();
            vMasterHeadDisplay.onResize();
            vMasterDisplay.onResize();
            hMasterDisplay.onResize();
            detailDisplay.onResize();
            asideDisplay.onResize();
        }

        @Override
        public void onLayout(Layout.Layer layer, double progress) {
        }
    }

    /**
     * A slot holding at most one widget inside its own SimplePanel. refreshAll marks the top-row
     * slots, whose changes also move the body.
     */
    public class Display implements AcceptsOneWidget {

        private SimplePanel panel;
        private Widget widget;
        boolean refreshAll;

        public Display(boolean refreshAll) {
            this.widget = null;
            panel = new SimplePanel();
            layoutPanel.add(panel);
            // A new panel is parked 80 ex from the top with zero height and 20% side margins until
            // a refresh places it.
            layoutPanel.setWidgetTopHeight(panel, 80, V_UNIT, 0, V_UNIT);
            layoutPanel.setWidgetLeftRight(panel, 20d, H_UNIT, 20d, H_UNIT);
            layoutPanel.forceLayout();
            this.refreshAll = refreshAll;
        }

        @Override
        public void setWidget(IsWidget activityWidget) {
            // A null argument empties the slot and hides its panel, so isVisible reports exactly
            // whether a widget is present.
            widget = Widget.asWidgetOrNull(activityWidget);
            layoutPanel.setWidgetVisible(panel, widget != null);
            panel.setWidget(widget);

            // A top-row change can shift the menu as well as the body, so it recomputes every
            // slot; a body change recomputes only the body.
            if (refreshAll) {
                refreshAll();
            } else {
                refreshBody();
            }

            // Moves the panels to their new positions over 500 ms, and then the callback resizes
            // the widgets.
            layoutPanel.animate(500, layoutAnimationCallback);
        }

        public Widget getPanel() {
            return this.panel;
        }

        public boolean isVisible() {
            return this.widget != null;
        }

        public void onResize() {
            if (widget != null && widget instanceof RequiresResize) {
                ((RequiresResize) widget).onResize();
            }
        }

    }

    private void init() {
        logoDisplay = new Display(true);
        menuDisplay = new Display(true);
        infoDisplay = new Display(true);
        vMasterHeadDisplay = new Display(false);
        vMasterDisplay = new Display(false);
        hMasterDisplay = new Display(false);
        detailDisplay = new Display(false);
        asideDisplay = new Display(false);
    }

    public Display getLogoDisplay() {
        return logoDisplay;
    }

    public Display getMenuDisplay() {
        return menuDisplay;
    }

    public Display getInfoDisplay() {
        return infoDisplay;
    }

    public Display getVMasterHeadDisplay() {
        return vMasterHeadDisplay;
    }

    public Display getVMasterDisplay() {
        return vMasterDisplay;
    }

    public Display getHMasterDisplay() {
        return hMasterDisplay;
    }

    public Display getDetailDisplay() {
        return detailDisplay;
    }

    public Display getAsideDisplay() {
        return asideDisplay;
    }

    /**
     * Only visible slots are repositioned; a hidden slot keeps its last coordinates until it is
     * shown and refreshed again.
     */
    private void refreshAll() {
        if (logoDisplay.isVisible()) {
            layoutPanel.setWidgetTopHeight(logoDisplay.getPanel(), 0, V_UNIT, TOP_HEIGHT, V_UNIT);
            layoutPanel.setWidgetLeftWidth(logoDisplay.getPanel(), 0, H_UNIT, LOGO_WIDTH, H_UNIT);
            logoDisplay.getPanel().setStyleName("console-logo-panel");
        }
        if (menuDisplay.isVisible()) {
            layoutPanel.setWidgetTopHeight(menuDisplay.getPanel(), 0, V_UNIT, TOP_HEIGHT, V_UNIT);
            // The menu fills the gap between logo and info. With both visible, it runs from 25% on
            // the left to 32% from the right, which makes it 43% wide; a missing neighbour frees
            // its side.
            layoutPanel.setWidgetLeftRight(menuDisplay.getPanel(), logoDisplay.isVisible() ? LOGO_WIDTH : 0, H_UNIT, infoDisplay.isVisible() ? INFO_WIDTH : 0, H_UNIT);
        }
        if (infoDisplay.isVisible()) {
            layoutPanel.setWidgetTopHeight(infoDisplay.getPanel(), 0, V_UNIT, TOP_HEIGHT, V_UNIT);
            layoutPanel.setWidgetRightWidth(infoDisplay.getPanel(), 0, H_UNIT, INFO_WIDTH, H_UNIT);
        }
        refreshBody();
    }

    private void refreshBody() {
        if (vMasterHeadDisplay.isVisible()) {
            layoutPanel.setWidgetTopHeight(vMasterHeadDisplay.getPanel(), TOP_HEIGHT, V_UNIT, VMASTER_HEAD_HEIGHT, V_UNIT);
            layoutPanel.setWidgetLeftWidth(vMasterHeadDisplay.getPanel(), 0, H_UNIT, VMASTER_WIDTH, H_UNIT);
        }
        if (vMasterDisplay.isVisible()) {
            layoutPanel.setWidgetTopHeight(vMasterDisplay.getPanel(), vMasterHeadDisplay.isVisible() ? TOP_HEIGHT + V_SEP + VMASTER_HEAD_HEIGHT : TOP_HEIGHT, V_UNIT, VMASTER_HEIGHT, V_UNIT);
            layoutPanel.setWidgetLeftWidth(vMasterDisplay.getPanel(), 0, H_UNIT, VMASTER_WIDTH, H_UNIT);
        }
        if (hMasterDisplay.isVisible()) {
            layoutPanel.setWidgetTopHeight(hMasterDisplay.getPanel(), TOP_HEIGHT, V_UNIT, HMASTER_HEIGHT, V_UNIT);
            // The horizontal master sits beside the vertical column and the aside. With both
            // visible, it spans from 30% to 24% from the right, which makes it 46% wide.
            layoutPanel.setWidgetLeftRight(hMasterDisplay.getPanel(), vMasterDisplay.isVisible() ? VMASTER_WIDTH : 0, H_UNIT, asideDisplay.isVisible() ? ASIDE_WIDTH : 0, H_UNIT);
        }
        if (detailDisplay.isVisible()) {
            // Detail starts below the horizontal master, at 11.5 + 0 + 7 = 18.5 ex, or at 11.5 ex
            // when there is none. Its left edge clears the vertical column if either the head or
            // the master is visible.
            layoutPanel.setWidgetTopHeight(detailDisplay.getPanel(), hMasterDisplay.isVisible() ? TOP_HEIGHT + V_SEP + HMASTER_HEIGHT : TOP_HEIGHT, V_UNIT, DETAIL_HEIGHT, V_UNIT);
            layoutPanel.setWidgetLeftRight(detailDisplay.getPanel(), vMasterHeadDisplay.isVisible() || vMasterDisplay.isVisible() ? VMASTER_WIDTH : 0, H_UNIT, asideDisplay.isVisible() ? ASIDE_WIDTH : 0, H_UNIT);
            detailDisplay.getPanel().setStyleName("console-detail-panel");
            // Sets auto overflow on the container that LayoutPanel wraps the panel in, so content
            // taller than the 120 ex slot scrolls.
            detailDisplay.getPanel().getElement().getParentElement().getStyle().setOverflow(Style.Overflow.AUTO);
        }
        if (asideDisplay.isVisible()) {
            // The aside takes the right 24% below the top row, which is the same margin that the
            // horizontal master and the detail leave free.
            layoutPanel.setWidgetTopHeight(asideDisplay.getPanel(), TOP_HEIGHT, V_UNIT, ASIDE_HEIGHT, V_UNIT);
            layoutPanel.setWidgetRightWidth(asideDisplay.getPanel(), 0, H_UNIT, ASIDE_WIDTH, H_UNIT);
        }
    }
}
