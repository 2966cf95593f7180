/*
 * Read-only client view of StringList that exposes only its list of strings; TaskFormDetailProxy
 * and ProcessInstanceDetailProxy use it for attachment names.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.StringList;

@ProxyFor(StringList.class)
public interface StringListProxy extends ValueProxy {
   List<String> getData();
}
