/*
 * Carries everything the client shows for one process instance, bundled into a single object that
 * extends MyResult. It holds the task form detail, the instance itself, its communications and
 * manual annotations, form data, attachment names and details, document items, and two lists of
 * variables. It has only getters and setters, with no copying or checks. Each field stays null
 * until its setter runs, so readers must handle null.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

import org.eclipse.ebpm.workflow.utils.Communication;
import org.lanrovo.spagictasklist.commons.shared.ProcessInstance;

public class ProcessInstanceDetail extends MyResult {

    private TaskFormDetail taskDetail;
    private ProcessInstance processInstance;
    /**
     * communications and manualAnnotations share the Communication type; only the setter used
     * decides which list an entry is shown in.
     */
    private List<Communication> communications;
    private List<Communication> manualAnnotations;
    private List<FormData> formDataList;
    private StringList attachmentNames;
    private List<MyDocItem> myDocItems;
    private List<AttachmentItem> attachmentsInfo;
    /**
     * otherVars and processProperties are both VariableItem lists, kept apart only by the field
     * they are stored in.
     */
    private List<VariableItem> otherVars;
    private List<VariableItem> processProperties;

    public TaskFormDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(TaskFormDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public ProcessInstance getProcessInstance() {
        return processInstance;
    }

    public void setProcessInstance(ProcessInstance processInstance) {
        this.processInstance = processInstance;
    }

    public List<Communication> getCommunications() {
        return communications;
    }

    public void setCommunications(List<Communication> communications) {
        this.communications = communications;
    }

    public List<FormData> getFormDataList() {
        return formDataList;
    }

    public void setFormDataList(List<FormData> formDataList) {
        this.formDataList = formDataList;
    }

    public StringList getAttachmentNames() {
        return attachmentNames;
    }

    public void setAttachmentNames(StringList attachmentNames) {
        this.attachmentNames = attachmentNames;
    }

    /**
     * Getters return the stored list itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<MyDocItem> getMyDocItems() {
        return myDocItems;
    }

    public void setMyDocItems(List<MyDocItem> myDocItems) {
        this.myDocItems = myDocItems;
    }

    public List<AttachmentItem> getAttachmentsInfo() {
        return attachmentsInfo;
    }

    public void setAttachmentsInfo(List<AttachmentItem> attachmentsInfo) {
        this.attachmentsInfo = attachmentsInfo;
    }

    public List<VariableItem> getOtherVars() {
        return otherVars;
    }

    public void setOtherVars(List<VariableItem> otherVars) {
        this.otherVars = otherVars;
    }

    public List<Communication> getManualAnnotations() {
        return manualAnnotations;
    }

    public void setManualAnnotations(List<Communication> manualAnnotations) {
        this.manualAnnotations = manualAnnotations;
    }

    public List<VariableItem> getProcessProperties() {
        return processProperties;
    }

    public void setProcessProperties(List<VariableItem> processProperties) {
        this.processProperties = processProperties;
    }

}
