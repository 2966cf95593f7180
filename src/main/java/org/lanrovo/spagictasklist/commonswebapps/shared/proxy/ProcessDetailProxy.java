/*
 * Client-side value view of ProcessDetail: a process id and name, its properties as name/value
 * items, and the TaskFormDetailProxy for the start task's form. The process id is a primitive long
 * here, while ProcessInstanceProxy holds it as a boxed Long.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.ProcessDetail;

@ProxyFor(ProcessDetail.class)
public interface ProcessDetailProxy extends ValueProxy {
    TaskFormDetailProxy getStartTaskDetail();
    void setStartTaskDetail(TaskFormDetailProxy startTaskDetail);
    long getProcessId();
    void setProcessId(long processId);
    String getName();
    void setName(String name);
    List<VariableItemProxy> getProcessProperties();
    void setProcessProperties(List<VariableItemProxy> processProperties);
}
