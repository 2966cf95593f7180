/*
 * Common Composite base type the page factory returns for every page panel.
 */
package org.lanrovo.spagictasklist.mobile.client.view;

import com.google.gwt.user.client.ui.Composite;

public abstract class AbstractPagePanel extends Composite {
	

}
