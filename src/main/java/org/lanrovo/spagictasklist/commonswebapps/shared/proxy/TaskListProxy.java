/*
 * Read-only client view of TaskList: one page of TaskProxy items plus the PagingInfoProxy that
 * describes that page.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.TaskList;

@ProxyFor(TaskList.class)
public interface TaskListProxy extends ValueProxy {
    PagingInfoProxy getPageInfo();
    List<TaskProxy> getTasks();
}
