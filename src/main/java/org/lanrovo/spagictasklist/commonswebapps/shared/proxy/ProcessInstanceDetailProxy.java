/*
 * Client view of ProcessInstanceDetail that bundles one process instance with the current task's
 * form detail, communications, manual annotations, submitted form data, documents, attachments and
 * other variables. It extends MyResultProxy rather than ValueProxy directly, so it is still a
 * value proxy and also inherits the warnings and data getters.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceDetail;

@ProxyFor(ProcessInstanceDetail.class)
public interface ProcessInstanceDetailProxy extends MyResultProxy {
    TaskFormDetailProxy getTaskDetail();
    void setTaskDetail(TaskFormDetailProxy taskDetail);
    ProcessInstanceProxy getProcessInstance();
    void setProcessInstance(ProcessInstanceProxy processInstance);
    List<CommunicationProxy> getCommunications();
    void setCommunications(List<CommunicationProxy> communications);
    /**
     * The form data list, attachment names and process properties have no setter, so they are
     * read-only on the client.
     */
    List<FormDataProxy> getFormDataList();
    StringListProxy getAttachmentNames();
    List<MyDocItemProxy> getMyDocItems();
    void setMyDocItems(List<MyDocItemProxy> myDocItems);
    List<AttachmentItemProxy> getAttachmentsInfo();
    void setAttachmentsInfo(List<AttachmentItemProxy> attachmentsInfo);
    List<VariableItemProxy> getOtherVars();
    void setOtherVars(List<VariableItemProxy> otherVars);
    List<CommunicationProxy> getManualAnnotations();
    void setManualAnnotations(List<CommunicationProxy> manualAnnotations);
    List<VariableItemProxy> getProcessProperties();
}
