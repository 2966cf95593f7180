/*
 * Completes a human task for an actor. doOperation gathers process variables: the selected
 * customer documents, the attachment info, and the pressed button as CHOICE. It also writes the
 * button into the form values as obrinix_button. It then executes the task through the inherited
 * processEngine, either with a FormData record plus FORM_INFO, or without form data. In the second
 * case a back-office user's shortcut text is appended to the COMMUNICATION history. checkFields
 * validates the submitted values against the task's schema and stops at the first invalid field.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.ebpm.metadata.Field;
import org.eclipse.ebpm.metadata.SchemaDefinition;
import org.eclipse.ebpm.workflow.api.FormData;
import org.eclipse.ebpm.workflow.api.ProcessInstance;
import org.eclipse.ebpm.workflow.api.TableData;
import org.eclipse.ebpm.workflow.api.Task;
import org.eclipse.ebpm.workflow.api.Variable;
import org.eclipse.ebpm.workflow.utils.Communication;
import org.eclipse.ebpm.workflow.utils.CommunicationUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.AttachmentItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemList;

public class TaskExecutorServlet extends AbstractTaskExecutorServlet {

	private static final long serialVersionUID = -5262162072153476681L;

	@Override
	protected Long doOperation(String actor, Long processInstanceId,
			Long taskId, String taskName, String processName,
			Map<String, String> formValues,
			Map<String, TableData> tableValues,
			Map<String, DataHandler> attachmentsMap, String state,
			String documentIds, List<AttachmentItem> attachmentsInfoList,
			boolean saveFormData, boolean isBackoffice, String formId,
			HttpServletRequest request) throws Exception {
		
		List<Variable> varList = new ArrayList<Variable>();

		// Add all customer documents
		String xmlMyDocs = calculateXmlFromDocumentsIds(processInstanceId, documentIds, attachmentsInfoList);
		if (xmlMyDocs != null) {
			varList.add(new Variable("MY_DOCS_SELECTED", xmlMyDocs));
		}

		Map<String, Properties> localizedForm = InfoService.getInstance().loadFormDictionariesAsMap(formId);

		String xmlAttachmentInfo = TaskService.getInstance().getAttachmentsInfoXmlForGlobalVariable(new Long(processInstanceId), attachmentsInfoList, localizedForm, formId);
		if (xmlAttachmentInfo != null) {
			varList.add(new Variable("ATTACHMENTS_INFO", xmlAttachmentInfo));
		}
		
		varList.add(new Variable("CHOICE", state == null ? "" : state));
		// This writes into the caller's map, so the button value becomes part of the form data
		// submitted below; a null state is stored as an empty string.
		formValues.put("obrinix_button", state == null ? "" : state);
		
		if (saveFormData) {
			
			String xmlFormInfo = TaskService.getInstance().getFormInfoXmlForGlobalVariable(new Long(processInstanceId), localizedForm, formId);
			if (xmlFormInfo != null) {
				varList.add(new Variable("FORM_INFO" , xmlFormInfo));
			}

			Variable[] variables = new Variable[varList.size()];
			variables = varList.toArray(variables);

			FormData formData = new FormData();
			formData.setFormId(formId);
			formData.setActor(actor);
			formData.setSubmissionDate(new Date());
			formData.setTaskName(taskName);
			formData.setFormValues(formValues);
			formData.setTableDataValues(tableValues);
			
			// Attachments travel with the task execution here, while TaskSaverServlet uploads them
			// separately.
			processEngine.getControlAPI().executeTaskByActor(actor, new Long(processInstanceId), taskId, variables, formData, attachmentsMap);
		} else {
			String communications = null;
			
			if (isBackoffice) {
				// The key is looked up lower-cased, as "communications_shortcut". A missing or
				// blank value adds no communication variables.
				communications = formValues.get("COMMUNICATIONS_SHORTCUT".toLowerCase());	
				
				if (communications != null && !"".equals(communications.trim())) {											
									
					Date  now = new Date();
					
					CommunicationUtil cu = new CommunicationUtil();
															
					List<Communication> listCommunications = null;
					
					// Reads the existing history so that the new entry is appended rather than
					// replacing it. An absent variable, a null value or a parse returning null
					// starts from an empty list.
					Variable oldListVar = processEngine.getControlAPI().getGlobalVariable(processInstanceId, "COMMUNICATION");
					if (oldListVar != null && oldListVar.getValue() != null) {
						String tmpValue = (String) oldListVar.getValue();
						listCommunications = cu.communicationsFromString(tmpValue);										
					}
					
					if (listCommunications == null) {
						listCommunications = new ArrayList<Communication>();
					}

					Communication newItem = new Communication(now, communications);
					
					listCommunications.add(newItem);
			
					// The whole list, old entries plus the new one, is serialized back into
					// COMMUNICATION. COMMUNICATION_PENDING then records the same instant,
					// formatted as dd/MM/yyyy HH:mm:ss.SSS.
					varList.add(new Variable("COMMUNICATION", cu.communicationsAsString(listCommunications)));

					// COMMUNICATION_PENDING variable
					varList.add(new Variable("COMMUNICATION_PENDING", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(now)));
																	
				}
			}

			Variable[] variables = new Variable[varList.size()];
			variables = varList.toArray(variables);
		
			// Complete the task with the collected variables, without form data
			processEngine.getControlAPI().executeTaskByActor(actor, new Long(processInstanceId), taskId,	variables, null, attachmentsMap);									
		}
		
		return processInstanceId;
	}

	@Override
	protected void checkFields(long processInstanceId, String taskName, 
			VariableItemList variableItemList,String locale) throws Exception {
					
			// Resolves the instance's process so that the task schema can be looked up by process
			// id and task name.
			ProcessInstance pi = processEngine.getQueryAPI().getProcessInstanceById(processInstanceId);
			
			Task t = processEngine.getQueryAPI().getHumanTaskWithName(pi.getProcess().getProcessId(), taskName);
							
			SchemaDefinition sd = t.getSchemaDefinition();

			if (sd != null && sd.getFields() != null) {
				for (Field d : sd.getFields()) {					
					String value = null;
					
					// Takes the first item whose name equals the field id exactly. A field with no
					// submitted item is checked as null and fails only if it is mandatory.
					for (VariableItem vi : variableItemList.getList()) {
						if (d.getId().equals(vi.getName())) {
							value = vi.getValue();	
							break;
						}
					}
									
					// The label key uses the lower-cased field id, and the schema id serves as the
					// form id for the message lookup.
					String str = ServerUtils.checkField(value, d.getId()
							.toLowerCase(), d.getType(), d.getValidator(),
							d.getLength(), d.getPrecision(), d.isMandatory(),
							d.getDateFormat(), sd.getId(), locale);
					if (str != null) {						
						// The first failing field aborts the check, so only one error message
						// reaches the client.
						throw new EServiceException(str);
					}
				}
			}				
	}

}
