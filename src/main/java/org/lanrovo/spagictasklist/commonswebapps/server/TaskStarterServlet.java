/*
 * Starts a new process instance by process name from a submitted start form and returns the new
 * instance id. doOperation first edits the caller's form value map, moving the portal user fields
 * and CONFIGURATION out of it and into process variables. It then builds a FormData from what
 * remains and adds variables for selected documents, localized attachment info, the choice and
 * form info. Finally it calls one of four engine start methods, chosen by whether there are
 * attachments and an actor. buildOkResponse formats the returned id for the client.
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
import org.lanrovo.spagictasklist.commonswebapps.shared.MyDocItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;

public class TaskStarterServlet extends TaskSaverServlet {

	private static final long serialVersionUID = 5759104972036029580L;

	@Override
	protected Long doOperation(String actor, Long processInstanceId, Long taskId, String taskName, 
			String processName, Map<String, String> formValues,
			Map<String, TableData> tableValues,
			Map<String, DataHandler> attachmentsMap, String state, String documentIds,
			List<AttachmentItem> attachmentsInfoList, boolean saveFormData, boolean isBackoffice, String formId, 
			HttpServletRequest request) throws Exception {
		
		//Ensure there's always a button value
		formValues.put("obrinix_button", (state != null ? state : ""));
		// Variables are added in this order: portal user fields, CONFIGURATION, MY_DOCS_SELECTED,
		// ATTACHMENTS_INFO, CHOICE, FORM_INFO; each is skipped when its source is absent, except
		// CHOICE, which is always added.
		List<Variable> varList = new ArrayList<>();
		//Move portal user parameters from the form values into process variables
		if(formValues.containsKey("dawlatiPortalUserId")) {
			// Each key is removed right after it is copied, so it reaches the engine only as a
			// process variable and not among the form values given to FormData; a key present with
			// a null value still yields a variable holding null.
			varList.add(new Variable("PORTAL_USER", formValues.get("dawlatiPortalUserId")));
			formValues.remove("dawlatiPortalUserId");
		}
		if(formValues.containsKey("dawlatiExternalUserPhoneNumber")) {
			varList.add(new Variable("USER_PHONE", formValues.get("dawlatiExternalUserPhoneNumber")));
			formValues.remove("dawlatiExternalUserPhoneNumber");
		}
		if(formValues.containsKey("dawlatiExternalUserEmail")) {
			varList.add(new Variable("USER_EMAIL", formValues.get("dawlatiExternalUserEmail")));
			formValues.remove("dawlatiExternalUserEmail");
		}
		if(formValues.containsKey("dawlatiExternalUserIdentityCardNumber")) {
			varList.add(new Variable("USER_IDENTITY_CARD_NUMBER", formValues.get("dawlatiExternalUserIdentityCardNumber")));
			formValues.remove("dawlatiExternalUserIdentityCardNumber");
		}
		
		//Add process config if any
		String processConfig=formValues.remove("CONFIGURATION");
		// remove returns the value and drops the key in one step, so CONFIGURATION never stays in
		// the form values; a missing key adds no variable.
		if(processConfig!=null)
			varList.add(new Variable("CONFIGURATION", processConfig));

		//Set form data
		FormData formData=new FormData();
		formData.setFormId(formId);
		// An empty actor string is stored as null, matching the test used to choose the start
		// method below.
		formData.setActor((actor != null && !"".equals(actor)) ? actor : null);
		formData.setSubmissionDate(new Date());
		formData.setTaskName(taskName);
		// Set after the removals above, so the map still carries obrinix_button but none of the
		// moved keys.
		formData.setFormValues(formValues);
		formData.setTableDataValues(tableValues);
		
		// Loaded once and shared by attachment localization and the form info step; attachment
		// localization is skipped when this is null.
		Map<String, Properties> localizedForm=InfoService.getInstance().loadFormDictionariesAsMap(formId);
		List<MyDocItem> docItems=calculateMyDocList(processInstanceId,documentIds,attachmentsInfoList);
		if(docItems != null){
			varList.add(new Variable("MY_DOCS_SELECTED", xStream.toXML(docItems)));
		}

		//Attachments
		if(attachmentsInfoList != null){
			// Must run before serialization on the next line, because it writes descriptions onto
			// the same items that are turned into XML.
			fixAttachmentsLocalizations(attachmentsInfoList,localizedForm,formId);
			varList.add(new Variable("ATTACHMENTS_INFO", xStream.toXML(attachmentsInfoList)));
		}

		//Choice
		varList.add(new Variable("CHOICE", (state != null ? state : "")));

		//Generate form info
		String xmlFormInfo = TaskService.getInstance().getFormInfoXmlForGlobalVariable(processInstanceId,localizedForm, formId);
		if (xmlFormInfo != null) {
			varList.add(new Variable("FORM_INFO", xmlFormInfo));
		}

		//Convert list to array
		Variable[] variables=new Variable[varList.size()];
		variables=varList.toArray(variables);

		Long pId = null;
		// Attachments are passed only when the map has entries; for example, a null map with actor
		// "" calls startByProcessNameWithFormData without attachments.
		if(attachmentsMap != null && !attachmentsMap.isEmpty()){
			if ((actor != null && !"".equals(actor))) {
				pId = processEngine.getControlAPI().startByProcessNameAndActorWithFormData(processName, actor,
								variables, attachmentsMap, formData);
			} else {
				pId = processEngine.getControlAPI().startByProcessNameWithFormData(processName,
								variables, attachmentsMap, formData);
			}
		}else{
			if ((actor != null && !"".equals(actor))) {
				pId = processEngine.getControlAPI().startByProcessNameAndActorWithFormData(processName, actor,
								variables, formData);
			} else {
				pId = processEngine.getControlAPI().startByProcessNameWithFormData(processName,
								variables, formData);
			}
		}
		return pId;

	}

	/**
	 * For each attachment, looks up "<id>.label" in every locale's dictionary and replaces its
	 * localized descriptions with the pairs found. For example, for id passport with en and ar
	 * dictionaries where only en has passport.label, the result is one VariableItem for en. An
	 * item with no match gets an empty list.
	 */
	private void fixAttachmentsLocalizations(
			List<AttachmentItem> attachmentsInfoList,
			Map<String, Properties> localizedForm, String formId) {
		if(formId!=null&&localizedForm!=null){
			// One try wraps the whole loop, so an exception, such as a non-string value failing
			// the cast, is logged as a warning and leaves the remaining items untouched.
			try{
				for(AttachmentItem item:attachmentsInfoList){
					List<VariableItem> localizedDesc=new ArrayList<VariableItem>();
					for(String locale:localizedForm.keySet()){
						String value=(String)localizedForm.get(locale).get(item.getId()+".label");
						if(value!=null) localizedDesc.add(new VariableItem(locale, value));
					}
					item.setLocalizedDescriptions(localizedDesc);
				}
			}catch(Exception e){
				aLog.warn(e.getMessage(),e);
			}
		}
		
	}

	@Override
	protected CharSequence buildOkResponse(Long processInstanceId) {
		// Id 42 gives "OK|*|42"; the id must be non-null because toString is called on it.
		return "OK|*|"+processInstanceId.toString();
	}


}
