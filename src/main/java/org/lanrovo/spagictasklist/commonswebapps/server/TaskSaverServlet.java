/*
 * Saves a task's progress without completing it. Attachments are uploaded first. Form data is
 * stored against the task name when saveFormData is set. The collected variables, including
 * CHOICE, MY_DOCS_SELECTED and the attachment info, are then written as global variables of the
 * process instance. checkFields performs no validation, so partly filled drafts are accepted.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.ebpm.workflow.api.FormData;
import org.eclipse.ebpm.workflow.api.TableData;
import org.eclipse.ebpm.workflow.api.Variable;
import org.lanrovo.spagictasklist.commonswebapps.shared.AttachmentItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemList;

public class TaskSaverServlet extends AbstractTaskExecutorServlet {

	private static final long serialVersionUID = 5759104972036029580L;

	@Override
	protected Long doOperation(String actor, Long processInstanceId, Long taskId,
			String taskName, String processName, Map<String, String> formValues, Map<String, TableData> tableValues,
			Map<String, DataHandler> attachmentsMap, String state,
			String documentIds, List<AttachmentItem> attachmentsInfoList,
			boolean saveFormData, boolean isBackoffice, String formId, HttpServletRequest request) throws Exception {
		

		List<Variable> varList = new ArrayList<Variable>();
		
		// Upload the attachments, if any
		if (attachmentsMap != null && !attachmentsMap.isEmpty()) {
			// Uploaded directly to the instance, because no task execution carries them here; a
			// null or empty map skips the call.
			processEngine.getControlAPI().uploadAttachments(processInstanceId, attachmentsMap);
		}

		// Add all customer documents
		String xmlMyDocs = calculateXmlFromDocumentsIds(processInstanceId, documentIds, attachmentsInfoList);
		if (xmlMyDocs != null) {
			varList.add(new Variable("MY_DOCS_SELECTED", xmlMyDocs));
		}

		Map<String, Properties> localizedForm = InfoService.getInstance().loadFormDictionariesAsMap(formId);

		String xmlAttachmentInfo = TaskService.getInstance().getAttachmentsInfoXmlForGlobalVariable(new Long(processInstanceId), attachmentsInfoList, localizedForm, formId);
		if (xmlAttachmentInfo != null) {
			varList.add(new Variable("ATTACHMENTS_INFO" , xmlAttachmentInfo));
		}

		varList.add(new Variable("CHOICE", state == null ? "" : state));

		// Stored in the caller's form values so that the saved form data records the button; a
		// null state becomes an empty string.
		formValues.put("obrinix_button", state == null ? "" : state);

		if (saveFormData) {
			
			String xmlFormInfo = TaskService.getInstance().getFormInfoXmlForGlobalVariable(new Long(processInstanceId), localizedForm, formId);
			if (xmlFormInfo != null) {
				varList.add(new Variable("FORM_INFO" , xmlFormInfo));
			}
			
			FormData formData = new FormData();
			formData.setFormId(formId);
			formData.setActor(actor);
			formData.setSubmissionDate(new Date());
			formData.setTaskName(taskName);
			formData.setFormValues(formValues);
			formData.setTableDataValues(tableValues);

			// Form data is stored for the task name without executing the task.
			processEngine.getControlAPI().setFormData(processInstanceId, taskName, formData);
		}

		// The variables are written on every save, whether or not form data was stored, so CHOICE
		// is always updated.
		Variable[] variables = new Variable[varList.size()];
		variables = varList.toArray(variables);

		// Save global variables
		processEngine.getControlAPI().setGlobalVariables(new Long(processInstanceId), variables);

		return processInstanceId;

	}

	@Override
	protected void checkFields(long processId, String taskName,
			VariableItemList variableItemList, String locale)
			throws Exception {
		// No check!
	}
}
