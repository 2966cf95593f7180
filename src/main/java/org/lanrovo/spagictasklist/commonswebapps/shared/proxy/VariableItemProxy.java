/*
 * Client-side value view of VariableItem, a name and a string value, both settable; it is the
 * basic name/value item nested in many of the other proxies.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;

@ProxyFor(VariableItem.class)
public interface VariableItemProxy extends ValueProxy {
    String getName();
    void setName(String name);
    String getValue();
    void setValue(String value);
}
