/*
 * Client-side value view of ProcessInstance with its numeric id, names, int state and status
 * string, start and end dates, the linked task, track id, configuration, a communication-pending
 * date, who started it, payment info, and the askedForCanc flag and message.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.Date;

import org.lanrovo.spagictasklist.commons.shared.ProcessInstance;

@ProxyFor(ProcessInstance.class)
public interface ProcessInstanceProxy extends ValueProxy {
    long getProcessInstanceId();
    void setProcessInstanceId(long processInstanceId);
    String getName();
    void setName(String name);
    int getState();
    void setState(int state);
    Date getStart();
    void setStart(Date start);
    Date getEnd();
    void setEnd(Date end);
    String getProcessName();
    void setProcessName(String processName);
    /**
     * The process id is a boxed Long, so it may be null, whereas the instance id above is a
     * primitive long.
     */
    Long getProcessId();
    void setProcessId(Long processId);
    TaskProxy getTask();
    void setTask(TaskProxy task);
    String getTrackId();
    void setTrackId(String trackId);
    String getStatus();
    void setStatus(String status);
    String getConfiguration();
    void setConfiguration(String configuration);
    Date getCommunicationPendingFrom();
    void setCommunicationPendingFrom(Date communicationPendingFrom);
    String getStartedBy();
    void setStartedBy(String startedBy);
    String getPaymentInfo();
    void setPaymentInfo(String paymentInfo);
    /**
     * The askedForCanc flag and its message have getters only, so the client can read them but
     * cannot set them through this proxy.
     */
    boolean isAskedForCanc();
    String getAskedForCancMsg();
}
