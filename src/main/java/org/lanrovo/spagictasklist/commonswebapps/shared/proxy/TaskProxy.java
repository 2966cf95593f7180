/*
 * Client-side value view of the shared Task type. It carries task and process identifiers as
 * strings, names and statuses, creation and expiry dates, form title and type, assignment data,
 * configuration, schema XML and several flags. Every property is settable except askedForCanc,
 * which has only a getter.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.Date;

import org.lanrovo.spagictasklist.commons.shared.Task;

@ProxyFor(Task.class)
public interface TaskProxy extends ValueProxy {
    String getName();
    void setName(String name);
    String getId();
    void setId(String id);
    /**
     * Every identifier here, including the process and process instance ids, is a String, whereas
     * ProcessInstanceProxy holds them as numbers, so values copied between the two need
     * conversion.
     */
    String getInstanceId();
    void setInstanceId(String instanceId);
    String getProcessId();
    void setProcessId(String processId);
    String getProcessInstanceId();
    void setProcessInstanceId(String processInstanceId);
    String getSchemaDefinitionXML();
    void setSchemaDefinitionXML(String schemaDefinitionXML);
    String getProcessName();
    void setProcessName(String processName);
    String getProcessStatus();
    void setProcessStatus(String processStatus);
    String getProcessInternalStatus();
    void setProcessInternalStatus(String processInternalStatus);
    Date getCreationDate();
    void setCreationDate(Date creationDate);
    Date getExpireDate();
    void setExpireDate(Date expireDate);
    String getFormTitle();
    void setFormTitle(String formTitle);
    String getFormType();
    void setFormType(String formType);
    /**
     * Boolean properties use is-prefixed getters, which RequestFactory maps to property names
     * without the prefix; for example, isSaveFormData becomes saveFormData and isHasPdfTemplate
     * becomes hasPdfTemplate.
     */
    boolean isAssignableToCurrentActor();
    void setAssignableToCurrentActor(boolean assignableToCurrentActor);
    String getTaskStatus();
    void setTaskStatus(String taskStatus);
    String getTrackId();
    void setTrackId(String trackId);
    String getConfiguration();
    void setConfiguration(String configuration);
    boolean isSaveFormData();
    void setSaveFormData(boolean saveFormData);
    String getAssignedTo();
    void setAssignedTo(String assignedTo);
    boolean isHasPdfTemplate();
    void setHasPdfTemplate(boolean hasPdfTemplate);
    String getAssignedToDesc();
    void setAssignedToDesc(String assignedToDesc);
    boolean isAskedForCanc();
}
