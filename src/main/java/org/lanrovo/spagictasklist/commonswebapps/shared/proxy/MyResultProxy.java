/*
 * Read-only client view of MyResult's warnings and data strings. ProcessInstanceDetailProxy
 * extends it, so both getters also appear there.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import org.lanrovo.spagictasklist.commonswebapps.shared.MyResult;

@ProxyFor(MyResult.class)
public interface MyResultProxy extends ValueProxy {
    String getWarnings();
    String getData();
}
