/*
 * Stand-in for the workflow engine's own HTTP interface (the engine itself is not to be had), mapped
 * at /wfengine/: it answers the commands the mobile client posts, from the same in-memory engine.
 * A command comes as SOAP whose payload element holds the escaped XML
 * <command><completeMethodName/><parametersMap><entry><string>key</string><string|long>value</..></entry>...</parametersMap></command>;
 * the answer is a <response> element holding the escaped XML
 * <response><errorsOccured>true|false</errorsOccured><errorMessage/><result>...</result></response>.
 */
package org.eclipse.ebpm.workflow.api;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.ebpm.metadata.SchemaDefinition;

import com.thoughtworks.xstream.XStream;

public class EngineCommandServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final ControlAPI control = new ControlAPI();
	private final QueryAPI query = new QueryAPI();

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Element result = DocumentHelper.createElement("result");
		String error = null;
		try {
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element payload = (Element) reader.read(request.getInputStream()).selectSingleNode("//*[local-name()='payload']");
			Element command = DocumentHelper.parseText(payload.getText().trim()).getRootElement();
			Map<String, Element> parameters = new LinkedHashMap<String, Element>();
			for (Element entry : command.element("parametersMap").elements("entry")) {
				List<Element> parts = entry.elements();
				parameters.put(parts.get(0).getText(), parts.size() > 1 ? parts.get(1) : null);
			}
			run(command.elementText("completeMethodName"), parameters, result);
		} catch (Exception e) {
			error = e.getMessage() == null ? e.toString() : e.getMessage();
		}
		Element answer = DocumentHelper.createElement("response");
		answer.addElement("errorsOccured").setText(String.valueOf(error != null));
		if (error != null) {
			answer.addElement("errorMessage").setText(error);
		} else {
			answer.add(result);
		}
		Document envelope = DocumentHelper.createDocument();
		envelope.addElement("soapenv:Envelope", "http://schemas.xmlsoap.org/soap/envelope/").addElement("soapenv:Body")
				.addElement("response").setText(answer.asXML());
		response.setHeader("Access-Control-Allow-Origin", "*");
		response.setContentType("text/xml; charset=UTF-8");
		response.getWriter().write(envelope.asXML());
	}

	private void run(String name, Map<String, Element> parameters, Element result) {
		String actor = text(parameters, parameters.containsKey("actorId") ? "actorId" : "actor");
		if ("GET_HUMAN_TASKS_INSTANCES_FOR_ACTOR".equals(name)) {
			taskInstances(query.getHumanTaskInstancesForActor(actor), result);
		} else if ("GET_HUMAN_TASK_INSTANCES_ASSIGNED_TO_ACTOR".equals(name)) {
			taskInstances(query.getHumanTaskInstancesAssignedToActor(actor, true).getTaskInstances(), result);
		} else if ("GET_HUMAN_TASK_BY_PROCESS_ID_AND_TASK_NAME".equals(name)) {
			Task task = query.getHumanTaskWithName(number(parameters, "processId"), text(parameters, "taskName"));
			if (task.getFormType() != 0) {
				XStream xStream = new XStream();
				xStream.alias("schemaDefinition", SchemaDefinition.class);
				result.add(parse(xStream.toXML(task.getSchemaDefinition())));
			}
		} else if ("GET_TASK_ATTRIBUTES".equals(name)) {
			Element map = result.addElement("map");
			for (Map.Entry<String, String> e : query.getTaskAttributes(number(parameters, "processId"), text(parameters, "taskName")).entrySet()) {
				Element entry = map.addElement("entry");
				entry.addElement("string").setText(e.getKey());
				entry.addElement("string").setText(e.getValue());
			}
		} else if ("EXECUTE_TASK_BY_ACTOR_AND_TASK_ID".equals(name)) {
			FormData formData = new FormData();
			formData.setActor(actor);
			formData.setFormValues(new LinkedHashMap<String, String>());
			Element vars = parameters.get("vars");
			for (Element v : vars == null ? new java.util.ArrayList<Element>() : vars.elements()) {
				formData.getFormValues().put(v.elementText("name"), v.element("value").elementText("string"));
			}
			Task task = EngineStore.taskInstance(number(parameters, "taskId")).task;
			for (org.eclipse.ebpm.metadata.Field f : task.getSchemaDefinition().getFields()) {
				String value = formData.getFormValues().get(f.getId());
				if (f.isMandatory() && (value == null || value.trim().isEmpty())) {
					throw new SpagicWorkflowException("Missing mandatory field " + f.getId());
				}
			}
			control.executeTaskByActor(actor, number(parameters, "processInstanceId"), number(parameters, "taskId"), null, formData, null);
		} else if ("REJECT_TASK_BY_ACTOR_AND_TASK_ID".equals(name)) {
			control.rejectTaskByActor(actor, number(parameters, "processInstanceId"), number(parameters, "taskId"));
		} else if ("START_TASK_BY_ACTOR_AND_TASK_ID".equals(name)) {
			control.startTaskByActor(actor, number(parameters, "processInstanceId"), number(parameters, "taskId"), null);
		} else {
			throw new SpagicWorkflowException("Unknown command " + name);
		}
	}

	private static void taskInstances(TaskInstance[] instances, Element result) {
		Element list = result.addElement("org.eclipse.ebpm.workflow.api.TaskInstance-array");
		for (TaskInstance ti : instances == null ? new TaskInstance[0] : instances) {
			Element e = list.addElement("org.eclipse.ebpm.workflow.api.TaskInstance");
			e.addElement("taskId").setText(String.valueOf(ti.getTaskId()));
			e.addElement("processId").setText(String.valueOf(ti.getProcessId()));
			e.addElement("processInstanceId").setText(String.valueOf(ti.getProcessInstanceId()));
			e.addElement("taskInstanceId").setText(String.valueOf(ti.getTaskInstanceId()));
			e.addElement("processName").setText(ti.getProcessName());
			e.addElement("status").setText(String.valueOf(ti.getStatus()));
			e.addElement("taskName").setText(ti.getTaskName());
			e.addElement("creationDate").setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(ti.getCreationDate()));
		}
	}

	private static Element parse(String xml) {
		try {
			return DocumentHelper.parseText(xml).getRootElement().createCopy();
		} catch (org.dom4j.DocumentException e) {
			throw new SpagicWorkflowException(e.getMessage());
		}
	}

	private static String text(Map<String, Element> parameters, String key) {
		return parameters.get(key) == null ? null : parameters.get(key).getText();
	}

	private static Long number(Map<String, Element> parameters, String key) {
		return Long.valueOf(text(parameters, key));
	}
}
