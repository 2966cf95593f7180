package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.user.client.ui.Label;

/**
 * Label que se pinta con cierto estilo (texto en negrita).
 *
 */
public class BoldLabel extends Label{
	/**
	 * Both style names are added, giving the base text style and the bold one together.
	 */
	public BoldLabel(String label){
		super(label);
		this.addStyleName("myservicesText");
		this.addStyleName("myservicesBoldLabel");
	}
}
