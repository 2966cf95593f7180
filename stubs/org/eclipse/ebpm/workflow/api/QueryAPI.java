/*
 * Stand-in for the embedded workflow engine's query API (the engine itself is not to be had):
 * answers from the process definitions and the shared in-memory store.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.ebpm.metadata.Field;
import org.eclipse.ebpm.workflow.api.pdf.IPortableDocumentFormatDocument;

public class QueryAPI {

	public Process getProcess(String name) {
		return EngineStore.process(name);
	}

	public Process[] getProcesses() {
		return EngineStore.processes.toArray(new Process[0]);
	}

	public String[] getConfigurations(long processId) {
		return EngineStore.process(processId).configurations.toArray(new String[0]);
	}

	public Task getStartTask(long processId) {
		return EngineStore.process(processId).startTask(null);
	}

	public Task getStartTaskWithConfiguration(long processId, String configuration) {
		return EngineStore.process(processId).startTask(configuration);
	}

	public Variable[] getProcessProperties(long processId) {
		return EngineStore.process(processId).properties.toArray(new Variable[0]);
	}

	/** A start form has nothing to take its values from yet. */
	public Map<String, String> getPrefilledValuesForStartTask(long processId, String actor) {
		return null;
	}

	/** For each field of the task's form, the value of the same name in an earlier form of the instance, or its variable. */
	public Map<String, String> getPrefilledValuesForTask(long processInstanceId, String taskName, String actor) {
		ProcessInstance pi = EngineStore.existingInstance(processInstanceId);
		Task task = pi.getProcess().task(taskName, pi.variables.get("CONFIGURATION"));
		Map<String, String> values = new HashMap<String, String>();
		if (task != null) {
			for (Field f : task.getSchemaDefinition().getFields()) {
				for (FormData formData : pi.formData) {
					if (!taskName.equals(formData.getTaskName()) && formData.getFormValues() != null && formData.getFormValues().containsKey(f.getId())) {
						values.put(f.getId(), formData.getFormValues().get(f.getId()));
					}
				}
				if (pi.variables.containsKey(f.getId())) {
					values.put(f.getId(), pi.variables.get(f.getId()));
				}
			}
		}
		return values;
	}

	public Task getHumanTaskWithName(long processId, String taskName) {
		return getHumanTaskWithNameAndConfiguration(processId, taskName, null);
	}

	public Task getHumanTaskWithNameAndConfiguration(long processId, String taskName, String configuration) {
		Task task = EngineStore.process(processId).task(taskName, configuration);
		if (task == null) {
			throw new SpagicWorkflowException("Unknown task " + taskName);
		}
		return task;
	}

	public Map<String, String> getTaskAttributes(long processId, String taskName) {
		Task task = getHumanTaskWithName(processId, taskName);
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("FormType", String.valueOf(task.getFormType()));
		attributes.put("TimerType", "RelativeExpirationTimer");
		attributes.put("ExpirationAfter", String.valueOf(task.dueDays));
		attributes.put("ExpirationUnit", "days");
		if (task.draftTaskName != null) {
			attributes.put("taskConfig", "<CONFIG><DRAFT_TASK_NAME>" + task.draftTaskName + "</DRAFT_TASK_NAME></CONFIG>");
		}
		return attributes;
	}

	public ProcessInstance getProcessInstanceById(long processInstanceId) {
		return EngineStore.instance(processInstanceId);
	}

	public ProcessInstance[] getProcessInstancesByActor(String actor, boolean aliveOnly) {
		return EngineStore.instances.stream().filter(pi -> actor != null && actor.equals(pi.getStartedBy()) && (!aliveOnly || pi.getState() == 0))
				.toArray(ProcessInstance[]::new);
	}

	public ProcessInstance[] getProcessInstancesByVariableValue(Variable variable) {
		return EngineStore.instances.stream().filter(pi -> variable.getValue() != null && variable.getValue().toString().equals(pi.variables.get(variable.getName())))
				.toArray(ProcessInstance[]::new);
	}

	public TaskInstance[] getHumanTaskInstances(long processInstanceId) {
		return array(ti -> ti.getProcessInstanceId() == processInstanceId);
	}

	public TaskInstance[] getHumanTaskInstancesForActorAndProcessInstance(String actor, long processInstanceId) {
		return array(ti -> ti.getProcessInstanceId() == processInstanceId && (available(ti, actor) || assigned(ti, actor)));
	}

	public TaskInstance[] getHumanTaskInstancesForActor(String actor) {
		return array(ti -> available(ti, actor));
	}

	public TaskInstanceResponse getHumanTaskInstancesForActor(String actor, Page page, OrderBy orderBy, boolean withVariables) {
		return response(ti -> available(ti, actor), page, orderBy);
	}

	public TaskInstanceResponse getHumanTaskInstancesAssignedToActor(String actor, boolean withVariables) {
		return response(ti -> assigned(ti, actor), null, null);
	}

	public TaskInstanceResponse getHumanTaskInstancesAssignedToActor(String actor, Page page, OrderBy orderBy, boolean withVariables) {
		return response(ti -> assigned(ti, actor), page, orderBy);
	}

	public TaskInstanceResponse getHumanTaskInstancesForProcessAndActorFiltered(String processName, String actor, Page page, OrderBy orderBy,
			Map<String, List<String>> filters, boolean withVariables) {
		return response(ti -> ti.getProcessName().equals(processName) && available(ti, actor) && matches(ti, filters), page, orderBy);
	}

	public TaskInstanceResponse getHumanTaskInstancesForProcessAssignedToActorFiltered(String processName, String actor, Page page, OrderBy orderBy,
			Map<String, List<String>> filters, boolean withVariables) {
		return response(ti -> ti.getProcessName().equals(processName) && assigned(ti, actor) && matches(ti, filters), page, orderBy);
	}

	public TaskInstanceResponse getHumanTaskInstancesForProcessAssignedToRoleFiltered(String processName, String role, Page page, OrderBy orderBy,
			Map<String, List<String>> filters, boolean withVariables) {
		return response(ti -> ti.getProcessName().equals(processName) && ofRole(ti, role) && matches(ti, filters), page, orderBy);
	}

	public TaskInstanceResponse getHumanTaskAssignedToRoleFiltered(String role, Page page, OrderBy orderBy, Map<String, List<String>> filters,
			boolean withVariables) {
		return response(ti -> ofRole(ti, role) && matches(ti, filters), page, orderBy);
	}

	public boolean isTaskInstanceAssignableToActor(Long taskInstanceId, String actor) {
		TaskInstance ti = EngineStore.taskInstance(taskInstanceId);
		return available(ti, actor) || assigned(ti, actor);
	}

	/** The read-only PDF of a task's submitted form. */
	public IPortableDocumentFormatDocument getFilledPDF(Long processInstanceId, Long processId, String taskName) {
		ProcessInstance pi = EngineStore.existingInstance(processInstanceId);
		FormData submitted = EngineStore.formData(pi, taskName);
		Map<String, String> ids = new LinkedHashMap<String, String>();
		ids.put("processInstanceId", String.valueOf(processInstanceId));
		return new PdfForm(pi.getProcess().task(taskName, pi.variables.get("CONFIGURATION")), submitted == null ? null : submitted.getFormValues(), ids,
				null, null);
	}

	/** The start form; the start variables travel in it as fields named variable.NAME. */
	public IPortableDocumentFormatDocument getStartPDFWithConfiguration(String actor, String processName, String saveUrl, String completeUrl,
			String configuration, Variable[] variables) {
		Map<String, String> ids = new LinkedHashMap<String, String>();
		ids.put("processName", processName);
		ids.put("actorId", actor == null ? "" : actor);
		ids.put("variable.CONFIGURATION", configuration == null ? "" : configuration);
		for (Variable v : variables == null ? new Variable[0] : variables) {
			ids.put("variable." + v.getName(), String.valueOf(v.getValue()));
		}
		return new PdfForm(EngineStore.process(processName).startTask(configuration), null, ids, saveUrl, completeUrl);
	}

	/** A task's form with the values saved so far. */
	public IPortableDocumentFormatDocument getPDF(String actor, Long processInstanceId, Long taskInstanceId, String saveUrl, String completeUrl) {
		TaskInstance ti = EngineStore.taskInstance(taskInstanceId);
		Map<String, String> values = getPrefilledValuesForTask(ti.getProcessInstanceId(), ti.getTaskName(), actor);
		FormData saved = EngineStore.formData(ti.instance, ti.getTaskName());
		if (saved != null && saved.getFormValues() != null) {
			values.putAll(saved.getFormValues());
		}
		Map<String, String> ids = new LinkedHashMap<String, String>();
		ids.put("processInstanceId", String.valueOf(ti.getProcessInstanceId()));
		ids.put("taskInstanceId", String.valueOf(ti.getTaskInstanceId()));
		ids.put("actorId", actor == null ? "" : actor);
		return new PdfForm(ti.task, values, ids, saveUrl, completeUrl);
	}

	private static boolean available(TaskInstance ti, String actor) {
		return ti.status == 1 && EngineStore.isCandidate(ti, actor);
	}

	private static boolean assigned(TaskInstance ti, String actor) {
		return ti.status == 4 && ti.assignedTo.equals(actor);
	}

	private static boolean ofRole(TaskInstance ti, String role) {
		return EngineStore.isOpen(ti) && ti.task.roles.contains(role);
	}

	/** Each filter names a variable and the values it may have. */
	private static boolean matches(TaskInstance ti, Map<String, List<String>> filters) {
		for (Map.Entry<String, List<String>> e : filters == null ? new HashMap<String, List<String>>().entrySet() : filters.entrySet()) {
			if (!e.getValue().contains(ti.instance.variables.get(e.getKey()))) {
				return false;
			}
		}
		return true;
	}

	private static TaskInstance[] array(Predicate<TaskInstance> filter) {
		return EngineStore.taskInstances(filter).toArray(new TaskInstance[0]);
	}

	private static TaskInstanceResponse response(Predicate<TaskInstance> filter, Page page, OrderBy orderBy) {
		List<TaskInstance> found = EngineStore.taskInstances(filter);
		if (orderBy != null) {
			found.sort(orderBy.comparator());
		}
		int count = found.size();
		if (page != null) {
			found = found.subList(Math.min(count, Math.max(0, page.getFirst())), (int) Math.min(count, (long) Math.max(0, page.getFirst()) + page.getSize()));
		}
		Variable[][] variables = new Variable[found.size()][];
		for (int i = 0; i < variables.length; i++) {
			variables[i] = EngineStore.variables(found.get(i).instance);
		}
		return new TaskInstanceResponse(found.toArray(new TaskInstance[0]), variables, count);
	}
}
