/*
 * Client-side value view of VariableItemNamedCollection: a key with a list of VariableItemProxy
 * values, both settable. It is the element type of dictionaries and of the lists inside
 * VariableItemNamedCollectionListProxy.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollection;

@ProxyFor(VariableItemNamedCollection.class)
public interface VariableItemNamedCollectionProxy extends ValueProxy {
    String getKey();
    void setKey(String key);
    List<VariableItemProxy> getValues();
    void setValues(List<VariableItemProxy> values);
}
