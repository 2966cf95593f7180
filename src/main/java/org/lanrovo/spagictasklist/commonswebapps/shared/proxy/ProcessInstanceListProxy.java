/*
 * Read-only client view of ProcessInstanceList: one page of ProcessInstanceProxy items plus the
 * PagingInfoProxy that describes that page; neither property has a setter.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceList;

@ProxyFor(ProcessInstanceList.class)
public interface ProcessInstanceListProxy extends ValueProxy {
    PagingInfoProxy getPageInfo();
    List<ProcessInstanceProxy> getProcessInstances();
}
