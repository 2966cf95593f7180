/*
 * Client-side value view of VariableItemNamedCollectionList: a key paired with a list of named
 * collections. FormDataProxy uses it for its tables, so each table is a key over a list of keyed
 * item lists.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollectionList;

@ProxyFor(VariableItemNamedCollectionList.class)
public interface VariableItemNamedCollectionListProxy extends ValueProxy {
    List<VariableItemNamedCollectionProxy> getList();
    void setList(List<VariableItemNamedCollectionProxy> list);
    String getKey();
    void setKey(String key);
}
