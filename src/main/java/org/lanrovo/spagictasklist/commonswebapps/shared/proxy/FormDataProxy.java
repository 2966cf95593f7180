/*
 * Client-side RequestFactory view of FormData: task name, submission date, actor and form type,
 * the form's values as name/value items, tables as keyed lists of named collections, and
 * dictionaries.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.Date;
import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.FormData;

@ProxyFor(FormData.class)
public interface FormDataProxy extends ValueProxy {
    String getTaskName();
    void setTaskName(String taskName);
    Date getSubmissionDate();
    void setSubmissionDate(Date submissionDate);
    String getActor();
    void setActor(String actor);
    List<VariableItemProxy> getFormValues();
    void setFormValues(List<VariableItemProxy> formValues);
    String getFormType();
    void setFormType(String formType);
    List<VariableItemNamedCollectionListProxy> getTables();
    void setTables(List<VariableItemNamedCollectionListProxy> tables);
    /**
     * The form id, dictionaries and form id localizations have getters only, so they are read-only
     * on the client, while the properties above can be set on an editable copy.
     */
    String getFormId();
    List<VariableItemNamedCollectionProxy> getDictionaries();
    List<VariableItemProxy> getFormIdLocalizations();
}
