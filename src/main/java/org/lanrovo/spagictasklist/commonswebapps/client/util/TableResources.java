package org.lanrovo.spagictasklist.commonswebapps.client.util;

import com.google.gwt.user.cellview.client.CellTable;

/**
 * The resources of the application's cell tables: GWT's own table style.
 */
public interface TableResources extends CellTable.Resources {
}
