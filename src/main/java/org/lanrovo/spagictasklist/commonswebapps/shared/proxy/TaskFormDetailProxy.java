/*
 * Client view of TaskFormDetail. Attachment names, task, form data and default values are
 * read-only here, and only the attachments info list has a setter.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.TaskFormDetail;

@ProxyFor(TaskFormDetail.class)
public interface TaskFormDetailProxy extends ValueProxy {
    StringListProxy getAttachmentNames();
    TaskProxy getTask();
    FormDataProxy getTaskFormVariable();
    List<VariableItemProxy> getDefaultValues();
    List<AttachmentItemProxy> getAttachmentsInfo();
    void setAttachmentsInfo(List<AttachmentItemProxy> attachmentsInfo);
}
