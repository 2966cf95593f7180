/*
 * Stand-in for the embedded workflow engine's control API (the engine itself is not to be had):
 * starts processes, moves tasks on and keeps variables, form data and attachments in the shared
 * in-memory store.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;

import org.eclipse.ebpm.workflow.api.pdf.IPortableDocumentFormatDocument;

public class ControlAPI {

	public Long startByProcessNameAndActor(String processName, String actor) {
		return startByProcessNameAndActor(processName, actor, null);
	}

	public Long startByProcessNameAndActor(String processName, String actor, Variable[] variables) {
		return EngineStore.start(processName, actor, variables, null, null).getProcessInstanceId();
	}

	public Long startByProcessNameAndActorWithFormData(String processName, String actor, Variable[] variables, Map<String, DataHandler> attachments, FormData formData) {
		return EngineStore.start(processName, actor, variables, attachments, formData).getProcessInstanceId();
	}

	public Long startByProcessNameAndActorWithFormData(String processName, String actor, Variable[] variables, FormData formData) {
		return startByProcessNameAndActorWithFormData(processName, actor, variables, null, formData);
	}

	public Long startByProcessNameWithFormData(String processName, Variable[] variables, Map<String, DataHandler> attachments, FormData formData) {
		return startByProcessNameAndActorWithFormData(processName, null, variables, attachments, formData);
	}

	public Long startByProcessNameWithFormData(String processName, Variable[] variables, FormData formData) {
		return startByProcessNameAndActorWithFormData(processName, null, variables, null, formData);
	}

	/** Completes the open task of that name in the instance. */
	public void executeTaskByActor(String actor, long processInstanceId, String taskName, Variable[] variables) {
		ProcessInstance pi = EngineStore.existingInstance(processInstanceId);
		List<TaskInstance> open = EngineStore.taskInstances(ti -> ti.instance == pi && EngineStore.isOpen(ti) && ti.getTaskName().equals(taskName));
		if (open.isEmpty()) {
			throw new SpagicWorkflowException("No open task " + taskName + " in process instance " + processInstanceId);
		}
		EngineStore.complete(open.get(0), actor, variables, null, null);
	}

	/** Completes the task instance, or without its id the instance's one open task for the actor. */
	public void executeTaskByActor(String actor, Long processInstanceId, Long taskInstanceId, Variable[] variables, FormData formData,
			Map<String, DataHandler> attachments) {
		ProcessInstance pi = EngineStore.existingInstance(processInstanceId);
		TaskInstance ti;
		if (taskInstanceId != null) {
			ti = EngineStore.taskInstance(taskInstanceId);
		} else {
			List<TaskInstance> open = EngineStore.taskInstances(t -> t.instance == pi && EngineStore.isOpen(t));
			if (open.isEmpty()) {
				throw new SpagicWorkflowException("No open task in process instance " + processInstanceId);
			}
			ti = open.get(0);
		}
		EngineStore.complete(ti, actor, variables, formData, attachments);
	}

	/** Claims a ready task for the actor. */
	public void startTaskByActor(String actor, Long processInstanceId, Long taskInstanceId, Variable[] variables) {
		TaskInstance ti = EngineStore.taskInstance(taskInstanceId);
		if (ti.status != 1 || !EngineStore.isCandidate(ti, actor)) {
			throw new SpagicWorkflowException("Task instance " + taskInstanceId + " can't be taken by " + actor);
		}
		EngineStore.setVariables(ti.instance, variables);
		ti.status = 4;
		ti.assignedTo = actor;
	}

	/** Releases a task the actor has taken. */
	public void rejectTaskByActor(String actor, Long processInstanceId, Long taskInstanceId) {
		TaskInstance ti = EngineStore.taskInstance(taskInstanceId);
		if (ti.status != 4 || !ti.assignedTo.equals(actor)) {
			throw new SpagicWorkflowException("Task instance " + taskInstanceId + " is not taken by " + actor);
		}
		ti.status = 1;
		ti.assignedTo = null;
	}

	public void abort(Long processInstanceId) {
		EngineStore.abort(EngineStore.existingInstance(processInstanceId));
	}

	public Variable getGlobalVariable(long processInstanceId, String name) {
		ProcessInstance pi = EngineStore.existingInstance(processInstanceId);
		return pi.variables.containsKey(name) ? new Variable(name, pi.variables.get(name)) : null;
	}

	public Variable[] getGlobalVariables(long processInstanceId) {
		return EngineStore.variables(EngineStore.existingInstance(processInstanceId));
	}

	public void setGlobalVariable(long processInstanceId, String name, String value) {
		EngineStore.existingInstance(processInstanceId).variables.put(name, value);
	}

	public void setGlobalVariables(Long processInstanceId, Variable[] variables) {
		EngineStore.setVariables(EngineStore.existingInstance(processInstanceId), variables);
	}

	public FormData getFormData(long processInstanceId, String taskName) {
		return EngineStore.formData(EngineStore.existingInstance(processInstanceId), taskName);
	}

	public FormData[] getFormData(long processInstanceId) {
		List<FormData> list = new ArrayList<FormData>(EngineStore.existingInstance(processInstanceId).formData);
		return list.toArray(new FormData[list.size()]);
	}

	/** Saves a draft of the task's form. */
	public void setFormData(Long processInstanceId, String taskName, FormData formData) {
		ProcessInstance pi = EngineStore.existingInstance(processInstanceId);
		EngineStore.storeFormData(pi, pi.getProcess().task(taskName, pi.variables.get("CONFIGURATION")), taskName, formData);
	}

	public void uploadAttachments(Long processInstanceId, Map<String, DataHandler> attachments) {
		EngineStore.storeAttachments(EngineStore.existingInstance(processInstanceId), attachments);
	}

	public String[] getAttachmentNamesForProcessInstance(Long processInstanceId) {
		return EngineStore.existingInstance(processInstanceId).attachments.keySet().toArray(new String[0]);
	}

	public String getConfiguredTaskName(Task task) {
		return task.getTaskName();
	}

	/** Saves or completes the form a PDF sent back, and answers the PDF of what was kept. */
	public IPortableDocumentFormatDocument handleSubmittedXMLData(String xml, String mode) {
		Map<String, String> fields = PdfForm.fields(xml);
		String actor = fields.remove("actorId");
		FormData formData = new FormData();
		formData.setActor(actor);
		formData.setFormValues(fields);
		if (!fields.containsKey("processInstanceId")) {
			List<Variable> variables = new ArrayList<Variable>();
			for (String name : new ArrayList<String>(fields.keySet())) {
				if (name.startsWith("variable.")) {
					variables.add(new Variable(name.substring("variable.".length()), fields.remove(name)));
				}
			}
			ProcessInstance pi = EngineStore.start(fields.remove("processName"), actor, variables.toArray(new Variable[0]), null, formData);
			return new QueryAPI().getFilledPDF(pi.getProcessInstanceId(), pi.getProcess().getProcessId(), formData.getTaskName());
		}
		ProcessInstance pi = EngineStore.existingInstance(Long.valueOf(fields.remove("processInstanceId")));
		TaskInstance ti = EngineStore.taskInstance(Long.valueOf(fields.remove("taskInstanceId")));
		formData.setFormId(ti.task.getSchemaDefinition().getId());
		if ("complete".equals(mode)) {
			EngineStore.complete(ti, actor, null, formData, null);
			return new QueryAPI().getFilledPDF(pi.getProcessInstanceId(), pi.getProcess().getProcessId(), ti.getTaskName());
		}
		EngineStore.storeFormData(pi, ti.task, ti.getTaskName(), formData);
		return new QueryAPI().getPDF(actor, pi.getProcessInstanceId(), ti.getTaskInstanceId(), null, null);
	}
}
