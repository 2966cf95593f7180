/*
 * Stand-in for the embedded workflow engine (the engine itself is not to be had): the one in-memory
 * store that every EmbeddableProcessEngine shares, with the process definitions read from
 * processes.xml on the class path, the instances, their tasks and the rules that move them on.
 */
package org.eclipse.ebpm.workflow.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.activation.DataHandler;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.ebpm.metadata.SchemaDefinition;
import org.lanrovo.spagictasklist.commonswebapps.server.PortalUtilitiesService;

import com.thoughtworks.xstream.XStream;

class EngineStore {

	static final List<Process> processes = new ArrayList<Process>();
	static final List<ProcessInstance> instances = new CopyOnWriteArrayList<ProcessInstance>();
	static final List<TaskInstance> taskInstances = new CopyOnWriteArrayList<TaskInstance>();
	private static long lastInstanceId;
	private static long lastTaskInstanceId;

	static {
		try {
			XStream xStream = new XStream();
			xStream.allowTypesByWildcard(new String[] { "org.eclipse.ebpm.metadata.**" });
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = reader.read(EngineStore.class.getResource("/processes.xml")).getRootElement();
			long taskId = 0;
			for (Element pe : root.elements("process")) {
				Process p = new Process(Long.parseLong(pe.attributeValue("id")), pe.attributeValue("name"));
				for (Element e : pe.elements("property")) {
					p.properties.add(new Variable(e.attributeValue("name"), e.attributeValue("value")));
				}
				for (Element e : pe.elements("configuration")) {
					p.configurations.add(e.attributeValue("name"));
				}
				for (Element te : pe.elements("task")) {
					// a task without a form has an empty one
					Element schema = te.element("org.eclipse.ebpm.metadata.SchemaDefinition");
					String schemaXml = schema != null ? schema.asXML()
							: "<org.eclipse.ebpm.metadata.SchemaDefinition><id>" + te.attributeValue("name") + "</id><fields/><buttons/></org.eclipse.ebpm.metadata.SchemaDefinition>";
					Task t = new Task(++taskId, te.attributeValue("name"), p.getName(), Integer.parseInt(te.attributeValue("formType", "0")),
							(SchemaDefinition) xStream.fromXML(schemaXml));
					t.start = "true".equals(te.attributeValue("start"));
					t.configuration = te.attributeValue("configuration");
					t.draftTaskName = te.attributeValue("draftTaskName");
					t.next = te.attributeValue("next", "");
					t.dueDays = Integer.parseInt(te.attributeValue("dueDays", "0"));
					t.actors.addAll(list(te.attributeValue("actors")));
					t.roles.addAll(list(te.attributeValue("roles")));
					for (Element ne : te.elements("next")) {
						t.nextByChoice.put(ne.attributeValue("choice"), ne.attributeValue("task"));
					}
					p.tasks.add(t);
				}
				processes.add(p);
			}
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static List<String> list(String commaSeparated) {
		return commaSeparated == null || commaSeparated.isEmpty() ? new ArrayList<String>() : Arrays.asList(commaSeparated.split(","));
	}

	static Process process(String name) {
		for (Process p : processes) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		throw new SpagicWorkflowException("Unknown process " + name);
	}

	static Process process(long processId) {
		for (Process p : processes) {
			if (p.getProcessId() == processId) {
				return p;
			}
		}
		throw new SpagicWorkflowException("Unknown process " + processId);
	}

	static ProcessInstance instance(long processInstanceId) {
		for (ProcessInstance pi : instances) {
			if (pi.getProcessInstanceId() == processInstanceId) {
				return pi;
			}
		}
		return null;
	}

	static ProcessInstance existingInstance(Long processInstanceId) {
		ProcessInstance pi = processInstanceId == null ? null : instance(processInstanceId);
		if (pi == null) {
			throw new SpagicWorkflowException("Unknown process instance " + processInstanceId);
		}
		return pi;
	}

	static TaskInstance taskInstance(Long taskInstanceId) {
		for (TaskInstance ti : taskInstances) {
			if (taskInstanceId != null && ti.getTaskInstanceId() == taskInstanceId) {
				return ti;
			}
		}
		throw new SpagicWorkflowException("Unknown task instance " + taskInstanceId);
	}

	static List<TaskInstance> taskInstances(Predicate<TaskInstance> filter) {
		List<TaskInstance> found = new ArrayList<TaskInstance>();
		for (TaskInstance ti : taskInstances) {
			if (filter.test(ti)) {
				found.add(ti);
			}
		}
		return found;
	}

	static boolean isOpen(TaskInstance ti) {
		return ti.status == 1 || ti.status == 4;
	}

	/** Whether the actor is a candidate of the task: named, or one of its roles, or "*" for anyone. */
	static boolean isCandidate(TaskInstance ti, String actor) {
		if (ti.task.actors.contains("*") || ti.task.actors.contains(actor)) {
			return true;
		}
		try {
			for (String role : PortalUtilitiesService.getInstance().getUserRoles(actor, false)) {
				if (ti.task.roles.contains(role)) {
					return true;
				}
			}
		} catch (Exception e) {
			throw new SpagicWorkflowException(e.getMessage());
		}
		return false;
	}

	static Variable[] variables(ProcessInstance pi) {
		List<Variable> list = new ArrayList<Variable>();
		for (Map.Entry<String, String> e : pi.variables.entrySet()) {
			list.add(new Variable(e.getKey(), e.getValue()));
		}
		return list.toArray(new Variable[list.size()]);
	}

	/** Sets the variables; the status of the button a form is sent with (CHOICE) becomes the request's STATUS. */
	static void setVariables(ProcessInstance pi, Variable[] variables) {
		for (int i = 0; variables != null && i < variables.length; i++) {
			String value = variables[i].getValue() == null ? null : variables[i].getValue().toString();
			pi.variables.put(variables[i].getName(), value);
			if ("CHOICE".equals(variables[i].getName()) && value != null && !value.isEmpty()) {
				pi.variables.put("STATUS", value);
			}
		}
	}

	/** The latest submission of the task's form, or null. */
	static FormData formData(ProcessInstance pi, String taskName) {
		for (FormData f : pi.formData) {
			if (f.getTaskName().equals(taskName)) {
				return f;
			}
		}
		return null;
	}

	/** Keeps one submission per task name: the latest. A form of no task has nothing to be kept under. */
	static void storeFormData(ProcessInstance pi, Task task, String taskName, FormData formData) {
		if (formData == null || taskName == null) {
			return;
		}
		formData.setTaskName(taskName);
		formData.setFormType(task == null ? 0 : task.formType);
		if (formData.getSubmissionDate() == null) {
			formData.setSubmissionDate(new Date());
		}
		pi.formData.removeIf(f -> taskName.equals(f.getTaskName()));
		pi.formData.add(formData);
	}

	static void storeAttachments(ProcessInstance pi, Map<String, DataHandler> attachments) {
		try {
			for (Map.Entry<String, DataHandler> e : attachments == null ? new ArrayList<Map.Entry<String, DataHandler>>() : attachments.entrySet()) {
				pi.attachments.put(e.getKey(), e.getValue().getInputStream().readAllBytes());
			}
		} catch (java.io.IOException e) {
			throw new SpagicWorkflowException(e.getMessage());
		}
	}

	synchronized static ProcessInstance start(String processName, String actor, Variable[] variables, Map<String, DataHandler> attachments, FormData formData) {
		Process p = process(processName);
		ProcessInstance pi = new ProcessInstance(++lastInstanceId, p, actor);
		setVariables(pi, variables);
		pi.variables.put("TRACKING_ID", String.format("%s-%06d", p.getName(), pi.getProcessInstanceId()));
		Task start = p.startTask(pi.variables.get("CONFIGURATION"));
		if (start == null) {
			throw new SpagicWorkflowException("Process " + processName + " has no start task");
		}
		storeFormData(pi, start, start.getTaskName(), formData);
		storeAttachments(pi, attachments);
		instances.add(pi);
		moveOn(pi, start);
		return pi;
	}

	/** Completes an open task: the actor must be a candidate, or the one who started it. */
	synchronized static void complete(TaskInstance ti, String actor, Variable[] variables, FormData formData, Map<String, DataHandler> attachments) {
		if (!isOpen(ti) || (ti.status == 4 ? !ti.assignedTo.equals(actor) : !isCandidate(ti, actor))) {
			throw new SpagicWorkflowException("Task instance " + ti.getTaskInstanceId() + " can't be completed by " + actor);
		}
		setVariables(ti.instance, variables);
		storeFormData(ti.instance, ti.task, ti.getTaskName(), formData);
		storeAttachments(ti.instance, attachments);
		ti.status = 2;
		ti.assignedTo = actor;
		moveOn(ti.instance, ti.task);
	}

	/** Creates the task that follows, chosen by the CHOICE variable where the task says so; ends the instance when none is left. */
	private static void moveOn(ProcessInstance pi, Task done) {
		String choice = pi.variables.get("CHOICE");
		String next = choice != null && done.nextByChoice.containsKey(choice) ? done.nextByChoice.get(choice) : done.next;
		if (next != null && !next.isEmpty()) {
			taskInstances.add(new TaskInstance(++lastTaskInstanceId, pi.getProcess().task(next, pi.variables.get("CONFIGURATION")), pi));
		} else if (taskInstances(ti -> ti.instance == pi && isOpen(ti)).isEmpty()) {
			pi.end = new Date();
			pi.state = 1;
		}
	}

	synchronized static void abort(ProcessInstance pi) {
		for (TaskInstance ti : taskInstances(t -> t.instance == pi && isOpen(t))) {
			ti.status = 3;
		}
		pi.end = new Date();
		pi.state = 2;
	}
}
