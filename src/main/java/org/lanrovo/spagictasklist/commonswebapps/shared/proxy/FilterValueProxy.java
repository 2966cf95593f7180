/*
 * Client-side value view of FilterValue with a date slot, a number slot and a string slot, all
 * settable. RequestFilterProxy gathers a list of these under each filter name.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.Date;

import org.lanrovo.spagictasklist.commonswebapps.shared.FilterValue;

@ProxyFor(FilterValue.class)
public interface FilterValueProxy extends ValueProxy {
    Date getDateValue();
    Long getNumberValue();
    String getStringValue();
    void setDateValue(Date dateValue);
    void setNumberValue(Long numberValue);
    void setStringValue(String stringValue);
}
