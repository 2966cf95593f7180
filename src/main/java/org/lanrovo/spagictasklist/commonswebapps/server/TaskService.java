/*
 * Serves a workflow task-list web application by wrapping a single embedded process engine: it
 * starts processes, accepts, rejects and executes human tasks, aborts instances, and builds the
 * task lists, process-instance details and form data shown to users. Per-instance state such as
 * attachments, selected documents, form localizations and communications is kept in the engine as
 * global variables, mostly XML written and read by one shared XStream instance restricted to known
 * types. Several task-list methods read the current HTTP session through RequestFactoryServlet's
 * thread-local request, so they work only on a request thread that has a session. Most public
 * methods log the underlying error and rethrow a plain Exception carrying either the engine's
 * message or a localized generic message.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.google.web.bindery.requestfactory.server.RequestFactoryServlet;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.Dom4JDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.eclipse.ebpm.metadata.Field;
import org.eclipse.ebpm.metadata.SchemaDefinition;
import org.eclipse.ebpm.workflow.api.OrderBy;
import org.eclipse.ebpm.workflow.api.Page;
import org.eclipse.ebpm.workflow.api.SpagicWorkflowException;
import org.eclipse.ebpm.workflow.api.TableData;
import org.eclipse.ebpm.workflow.api.TaskInstance;
import org.eclipse.ebpm.workflow.api.TaskInstanceResponse;
import org.eclipse.ebpm.workflow.api.Variable;
import org.eclipse.ebpm.workflow.utils.Communication;
import org.eclipse.ebpm.workflow.utils.CommunicationUtil;
import org.obrinix.workflow.api.embedded.client.EmbeddableProcessEngine;
import org.lanrovo.spagictasklist.commons.shared.ProcessInstance;
import org.lanrovo.spagictasklist.commons.shared.Task;
import org.lanrovo.spagictasklist.commonswebapps.shared.AttachmentItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.FormData;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericSearchFilter;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.MyDocItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.MyResult;
import org.lanrovo.spagictasklist.commonswebapps.shared.PagingInfo;
import org.lanrovo.spagictasklist.commonswebapps.shared.ProcessDetail;
import org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceDetail;
import org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceList;
import org.lanrovo.spagictasklist.commonswebapps.shared.ServerInfo;
import org.lanrovo.spagictasklist.commonswebapps.shared.StringList;
import org.lanrovo.spagictasklist.commonswebapps.shared.TaskFormDetail;
import org.lanrovo.spagictasklist.commonswebapps.shared.TaskList;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollection;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollectionList;

public class TaskService 
{
	/**
	 * Prefix of the organization filter key passed to the engine; getTaskListForActor appends the
	 * decoded organization suffix to it.
	 */
	public static final String ORGANIZATION_FILTER = "ORGANIZATION"; 
	
	/**
	 * Value that every organization filter key is paired with in the filters map.
	 */
	public static final String ORGANIZATION_FILTER_VALUE = "ORGANIZATION_ENABLED"; 
	
    private static Logger log = Logger.getLogger(TaskService.class);
    
    /**
     * Single shared instance created lazily by getInstance; every caller shares its process
     * engine, its XStream and the lock used in getCachedFormType.
     */
    private static TaskService instance = null;
	/**
	 * Engine used for every control and query call; it is created once, in the constructor.
	 */
	private EmbeddableProcessEngine processEngine = null;
	
	/**
	 * Converter for the XML held in global variables such as ATTACHMENTS_INFO, MY_DOCS_SELECTED
	 * and FORM_INFO, and for the schema definitions sent to the client.
	 */
	protected XStream xStream = null;
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances, and with them two
	 * process engines.
	 */
	public static synchronized TaskService getInstance() 
	{
		if (instance==null) {
			instance = new TaskService();
		}
		return instance;
	}
	
	private TaskService()
	{
		// The Dom4J driver parses and writes the XML, and the class loader of this class resolves
		// the types named in stored XML.
		xStream = new XStream(new Dom4JDriver());
        xStream.setClassLoader(this.getClass().getClassLoader());
        // NO_REFERENCES writes every object in full instead of as a back reference, so an object
        // reached twice is written twice.
        xStream.setMode(XStream.NO_REFERENCES);
        // Permissions start from nothing allowed and then add nulls, primitives, any Collection or
        // Map, String, Date, the listed item types and every class under the shared package.
        // Reading XML that names any other type fails, so a new type stored in a global variable
        // must be allowed here.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypeHierarchy(Map.class);
        xStream.allowTypes(new Class[] { String.class, Date.class, AttachmentItem.class, MyDocItem.class, VariableItem.class });
        xStream.allowTypesByWildcard(new String[] { "org.lanrovo.spagictasklist.commonswebapps.shared.**" });
 
        // Created once per service instance; all methods call through its control and query APIs.
        processEngine = new EmbeddableProcessEngine();
	}

	
	/**
	 * Starts a process by name for an actor. A configuration that is non-blank after trimming is
	 * passed, untrimmed, as the single process variable CONFIGURATION; null, empty or
	 * whitespace-only starts the process without variables. Any failure, engine errors included,
	 * is logged and turned into the generic contact-the-administrator message.
	 */
	public MyResult startProcess(String actor, String process, String configuration) throws Exception 
	{
		try 
		{
			log.info("Start Process");

			if ((configuration!=null) && (configuration.trim().length()>0))
			{
				List<Variable> varList = new ArrayList<Variable>();
				varList.add(new Variable("CONFIGURATION",configuration));
				// toArray fills the presized array, giving a one-element Variable array for the
				// engine call.
				Variable[] variables = new Variable[varList.size()];
		        variables =  varList.toArray(variables);
				processEngine.getControlAPI().startByProcessNameAndActor(process ,actor, variables); 
			}
			else
			processEngine.getControlAPI().startByProcessNameAndActor(process ,actor); 
			
			return new MyResult();
			
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {
			log.info("Start Process");
		}	
	}
	
	/**
	 * Completes a human task for an actor, handing the given items to the engine as task
	 * variables. A null list sends an empty array. The process instance id is a string parsed as a
	 * long, so a non-numeric id ends in the generic error, as does any engine failure, since there
	 * is no separate engine-message branch here.
	 */
	public MyResult executeTask(String actor, Task task, List<VariableItem> vars) throws Exception 
	{
		try 
		{
			log.info("Start executeTask");
			List<Variable> vl = new ArrayList<Variable>();
			if (vars!=null) {
				for (VariableItem vi : vars) {
					Variable v = new Variable();
					v.setName(vi.getName());
					v.setValue(vi.getValue());
					vl.add(v);
				}
			}
			Variable[] variables = new Variable[vl.size()];
	        variables =  vl.toArray(variables);

			processEngine.getControlAPI().executeTaskByActor(actor, new Long(task.getProcessInstanceId()).longValue(), task.getName(), variables);
			return new MyResult();
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {
			log.info("End executeTask");
		}	
	}

	
	/**
	 * Stores the selected documents of an instance in MY_DOCS_SELECTED after merging them with
	 * what is already stored there. Engine errors keep their message; anything else becomes the
	 * generic message.
	 */
	public MyResult setMyDocsInProcess(Long processInstanceId, List<MyDocItem> docItems) throws Exception {
		try 
		{
			log.info("Start setMyDocsInProcess");

			String xml = getMyDocsXmlForGlobalVariable(processInstanceId, docItems);
			
			processEngine.getControlAPI().setGlobalVariable(processInstanceId ,"MY_DOCS_SELECTED", xml); 	
			
			return new MyResult();
			
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {
			log.info("End setMyDocsInProcess");
		}	
	}

	/**
	 * Removes one attachment from both ATTACHMENTS_INFO and MY_DOCS_SELECTED. Each variable is
	 * read, deserialized, filtered and written back even when nothing matched; a missing variable
	 * or a null value is skipped. doc.getId() must not be null, otherwise the call ends in the
	 * generic error.
	 */
	public MyResult removeAttachmentInfoFromProcess(Long processInstanceId, AttachmentItem doc) throws Exception {
		try 
		{
			log.info("Start removeDocFromProcess");


			
			Variable listVariable = processEngine.getControlAPI().getGlobalVariable(processInstanceId ,"ATTACHMENTS_INFO"); 
			if (listVariable!=null) {
				if (listVariable.getValue()!=null) {
					List<AttachmentItem> list = (List<AttachmentItem>) xStream.fromXML((String) listVariable.getValue());
					// Walking backwards keeps the indexes of unvisited items stable while
					// removing, so every entry with the same id goes. Example: ids [a,b,a] and doc
					// id a: i=2 removes a, i=1 keeps b, i=0 removes a, leaving [b].
					for (int i=list.size()-1; i>=0; i--) {
					    if (doc.getId().equals(list.get(i).getId())) {
					    	list.remove(i);
					    }
					}
					// The filtered list is written back with the same XStream settings it was read
					// with.
					processEngine.getControlAPI().setGlobalVariable(processInstanceId ,"ATTACHMENTS_INFO", xStream.toXML(list));
				}
			}
			
			listVariable = processEngine.getControlAPI().getGlobalVariable(processInstanceId ,"MY_DOCS_SELECTED"); 
			if (listVariable!=null) {
				if (listVariable.getValue()!=null) {
					List<MyDocItem> list = (List<MyDocItem>) xStream.fromXML((String) listVariable.getValue());
					for (int i=list.size()-1; i>=0; i--) {
					    // The same document id is matched here against obrinixName, not against an
					    // attachment id.
					    if (doc.getId().equals(list.get(i).getObrinixName())) {
					    	list.remove(i);
					    }
					}
					processEngine.getControlAPI().setGlobalVariable(processInstanceId ,"MY_DOCS_SELECTED", xStream.toXML(list));
				}
			}

			return new MyResult();
			
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {
			log.info("End removeDocFromProcess");
		}	
	}

	

	/**
	 * Builds the XML for MY_DOCS_SELECTED. It reads the stored list, collects its obrinixName
	 * values in a set, then strikes from the set every name present in the passed list; only
	 * stored items whose names survive are appended. A missing or null stored value leaves the
	 * passed list as it is. Engine errors propagate to the caller, and a null docItems list fails
	 * in the loop.
	 */
	public String getMyDocsXmlForGlobalVariable(Long processInstanceId, List<MyDocItem> docItems) throws Exception 
	{
		HashSet<String> docIds = new HashSet<String>();
		List<MyDocItem> listOld = null;
		Variable oldListVar = processEngine.getControlAPI().getGlobalVariable(processInstanceId ,"MY_DOCS_SELECTED"); 
		if (oldListVar!=null) {
				if (oldListVar.getValue()!=null) {
					listOld = (List<MyDocItem>) xStream.fromXML((String) oldListVar.getValue());
					for (MyDocItem item : listOld) {
						docIds.add(item.getObrinixName());
					}
			}
		}
		
		// Merge rule: the passed items come first, then the stored items that were not passed
		// again, in their stored order. Example: stored [A,B,C] and passed [B,D] give [B,D,A,C].
		// Items are matched by obrinixName, and the passed list itself is extended, so the caller
		// sees the merged contents afterwards.
		for(MyDocItem id : docItems) {
			docIds.remove(id.getObrinixName());
		}
		if (listOld!=null) {
			for (MyDocItem item : listOld) {
				if (docIds.contains(item.getObrinixName())) {
					docItems.add(item);
				}
			}
		}
		return xStream.toXML(docItems);
	}
	
	
	/**
	 * Stores attachment metadata in ATTACHMENTS_INFO after merging it with the stored list; no
	 * localization is applied because form id and localized properties are passed as null. Error
	 * handling follows setMyDocsInProcess.
	 */
	public MyResult setAttachmentsInfoInProcess(Long processInstanceId, List<AttachmentItem> attachmentItems) throws Exception 
	{
		try 
		{
			log.info("Start setAttachmentsInfoInProcess");

			String xml = getAttachmentsInfoXmlForGlobalVariable(processInstanceId, attachmentItems, null, null);
			
			processEngine.getControlAPI().setGlobalVariable(processInstanceId ,"ATTACHMENTS_INFO", xml); 	
			
			return new MyResult();
			
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {
			log.info("End setAttachmentsInfoInProcess");
		}	
	}

	
	/**
	 * Builds the XML for ATTACHMENTS_INFO. Passed items come first and stored items whose id is
	 * not among them follow in stored order; for example stored [x,y] and passed [y,z] give
	 * [y,z,x]. A null passed list is treated as empty, so the result is then the stored list. When
	 * both formId and localizedForm are given, each item's localized descriptions are rebuilt.
	 * Engine errors propagate; localization errors only log a warning.
	 */
	public String getAttachmentsInfoXmlForGlobalVariable(Long processInstanceId, List<AttachmentItem> attachmentItems, Map<String, Properties> localizedForm, String formId) 
	{
		HashSet<String> attachmentsIds = new HashSet<String>();
		List<AttachmentItem> listOld = new ArrayList<AttachmentItem>();

		Variable oldListVar = processEngine.getControlAPI().getGlobalVariable(processInstanceId ,"ATTACHMENTS_INFO"); 
		if (oldListVar!=null) {
				if (oldListVar.getValue()!=null) {
					listOld = (List<AttachmentItem>) xStream.fromXML((String) oldListVar.getValue());
					for (AttachmentItem item : listOld) {
						attachmentsIds.add(item.getId());
					}
				}
		}
		
		if (attachmentItems!=null) {
			for(AttachmentItem item : attachmentItems) {
				attachmentsIds.remove(item.getId());
			}
		}
		
		// Replaces a null argument with a fresh list so stored items can still be appended and
		// serialized.
		if (attachmentItems==null) attachmentItems = new ArrayList<AttachmentItem>();
		for (AttachmentItem item : listOld) {
			if (attachmentsIds.contains(item.getId())) 
			{
				attachmentItems.add(item);
			}
		}
		
		
		// formId is only tested for presence; labels are looked up by attachment id, not by form
		// id.
		if ((formId!=null) && (localizedForm!=null))
			try 
			{
				for(AttachmentItem item : attachmentItems) {
					
					//Aggiorno localizzazioni 
					List<VariableItem> localizedDesc = new ArrayList<VariableItem>();
					// For each locale the label key is the attachment id plus .label. Example:
					// item id invoice and a locale whose properties hold invoice.label=L1 give the
					// pair (locale, L1); a locale without that key adds nothing, so an item with
					// no labels ends with an empty list.
					for (String locale : localizedForm.keySet()) {
						String value = (String) localizedForm.get(locale).get(item.getId()+".label");
						if (value!=null) {
							localizedDesc.add(new VariableItem(locale,value));
						}
					}
					// Earlier localized descriptions on the item, including on stored items merged
					// back in, are replaced rather than extended.
					item.setLocalizedDescriptions(localizedDesc);
					
				}
		
				
			} catch (Exception e) {
				// A localization failure is only logged; the XML is still built from the merged
				// list, possibly with only some items relabelled.
				log.warn(e.getMessage(), e);
			}
		
		
		return xStream.toXML(attachmentItems);
	}

	
/**
 * Builds the XML for FORM_INFO, a map from lower-cased form id to the (locale, label) pairs of
 * that form. With a process instance id the stored map is read first, so entries of other forms
 * are kept; without one it starts from an empty map. When both localizedForm and formId are given,
 * the entry for this form is replaced. Example: formId Request with locales it and en whose
 * properties hold request=L1 and request=L2 gives request -> [(it, L1), (en, L2)].
 */
public String getFormInfoXmlForGlobalVariable(Long processInstanceId, Map<String, Properties> localizedForm, String formId) 
	{
	
		Map<String, List<VariableItem>> map = new HashMap<String, List<VariableItem>>();
		
		if (processInstanceId!=null) {

			Variable oldListVar = processEngine.getControlAPI().getGlobalVariable(processInstanceId ,"FORM_INFO"); 
			if (oldListVar!=null) {
					if (oldListVar.getValue()!=null) {
						map = (Map<String, List<VariableItem>>) xStream.fromXML((String) oldListVar.getValue());
					}
			}
		}
		
		if ((localizedForm!=null) && (formId!=null))
		{
			List<VariableItem> values = new ArrayList<VariableItem>();
			// Lower-casing here, and in getProcessInstanceDetail when reading, makes the form id
			// case-insensitive; the property key looked up is the lower-cased id too.
			String formIdLc = formId.toLowerCase();
			for(String locale : localizedForm.keySet()) 
			{
				// Locales without the key are left out, so the list may be empty, but the entry is
				// still written.
				if (localizedForm.get(locale).getProperty(formIdLc)!=null)
					values.add(new VariableItem(locale, localizedForm.get(locale).getProperty(formIdLc)));
			}
			map.put(formIdLc, values);
		
			return xStream.toXML(map);
		}
		else
		{
			return xStream.toXML(map);
		}
	}
	

	/**
	 * Appends a text to the communications of an instance, or to its manual annotations when
	 * isAnnotations is true. A null or blank text returns at once without touching the engine. The
	 * stored list is parsed with CommunicationUtil, a new entry stamped with the current time is
	 * appended, and the whole list is written back. For communications only, COMMUNICATION_PENDING
	 * receives the same time if it is missing, null or empty, so an existing value is kept.
	 */
	public MyResult setCommunicationsInProcess(Long processInstanceId, String communications, boolean isAnnotations) throws Exception 
	{
		try 
		{
			log.info("Start setCommunicationsInProcess");
			
			if ((communications==null)  || ("".equals(communications.trim())))
				return new MyResult();
			
			Date now = new Date();
			
			CommunicationUtil cu = new CommunicationUtil();
			
			String variableName = isAnnotations ? "MANUAL_ANNOTATIONS" : "COMMUNICATION"; 
			
			List<Communication> listCommunications = null;
			Variable oldListVar = processEngine.getControlAPI().getGlobalVariable(processInstanceId ,variableName); 
			Variable communicationPendingVar = null;
			if (!isAnnotations) {
				// COMMUNICATION_PENDING is read only for communications; annotations never set it.
				communicationPendingVar = processEngine.getControlAPI().getGlobalVariable(processInstanceId ,"COMMUNICATION_PENDING");
			}
			if (oldListVar!=null) {
				if (oldListVar.getValue()!=null) {
					listCommunications = cu.communicationsFromString((String) oldListVar.getValue());
				}
			}
			
			if(listCommunications==null) {
				listCommunications = new ArrayList<Communication>();
			}
			

			Communication newItem = new Communication(now, communications);
			
			listCommunications.add(newItem);
			
			
			// The timestamp format must stay the one parsed in getProcessInstanceDetail and
			// getProcessInstancesByActor; those readers skip a value they cannot parse without any
			// error.
			if (!isAnnotations && ((communicationPendingVar==null) || (communicationPendingVar.getValue()==null) || ("".equals(communicationPendingVar.getValue())))) {
				processEngine.getControlAPI().setGlobalVariable(processInstanceId, "COMMUNICATION_PENDING", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(now));
			}
			// Written after COMMUNICATION_PENDING; the two writes are separate engine calls.
			processEngine.getControlAPI().setGlobalVariable(processInstanceId, variableName, cu.communicationsAsString(listCommunications)); 
			return new MyResult();
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End setCommunicationsInProcess");
		}	
	}
	
	
	/**
	 * Writes one global variable of an instance through the engine with no conversion of the
	 * value; engine errors keep their message.
	 */
	public MyResult setGlobalVariable(String name, String value, long processInstanceId) throws Exception 
	{
		try 
		{
			log.info("Start setGlobalVariable");
			processEngine.getControlAPI().setGlobalVariable(processInstanceId, name, value); 
			return new MyResult();
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {
			log.info("End setGlobalVariable");
		}	
	}
	
	
	/**
	 * Starts the task instance on the actor's behalf with no variables. Process instance and task
	 * instance ids are parsed from the task's strings, so a null or non-numeric id ends in the
	 * generic error.
	 */
	public MyResult acceptTask(String actor, Task task) throws Exception 
	{
		try 
		{
			log.info("Start acceptTask");
			processEngine.getControlAPI().startTaskByActor(actor, new Long(task.getProcessInstanceId()), new Long(task.getInstanceId()), new Variable[0]);
			return new MyResult();
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End acceptTask");			
		}
	}

	
	/**
	 * Rejects the task instance for the actor; ids are parsed from the task's strings as in
	 * acceptTask.
	 */
	public MyResult rejectTask(String actor, Task task) throws Exception 
	{
		try 
		{
			log.info("Start rejectTask");
			processEngine.getControlAPI().rejectTaskByActor(actor, new Long(task.getProcessInstanceId()), new Long(task.getInstanceId()) );
			return new MyResult();
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End rejectTask");			
		}
	}

	
	/**
	 * Aborts an instance directly, without recording a status or a message.
	 */
	public MyResult abort(Long processInstanceId) throws Exception 
	{
		try 
		{
			log.info("Start abort");
	
			processEngine.getControlAPI().abort(processInstanceId);
			return new MyResult();
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End abort");			
		}
	}

	/**
	 * Aborts an instance after a cancellation request. A null or blank message is refused with a
	 * missingMandatoryField message before anything is changed. Otherwise STATUS becomes
	 * REMOVED_FROM_USER, the message is appended as a communication, which may also set
	 * COMMUNICATION_PENDING, and only then is the abort called, so both variables are written
	 * before it.
	 */
	public MyResult abortOnCancelRequest(Long processInstanceId, String message) throws Exception 
	{
		try 
		{
			log.info("Start abortOnCancelRequest");

			if ((message==null) || ("".equals(message.trim())))
				throw new EServiceException(ServerUtils.getMessage("missingMandatoryField",new String[]{"message"}));
			
			processEngine.getControlAPI().setGlobalVariable(processInstanceId, "STATUS", "REMOVED_FROM_USER");
			// setCommunicationsInProcess rethrows its own failures as a plain Exception, which
			// reaches the Throwable branch here and becomes the generic message.
			setCommunicationsInProcess(processInstanceId, message, false);
			processEngine.getControlAPI().abort(processInstanceId);
			return new MyResult();
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (EServiceException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End abortOnCancelRequest");			
		}
	}

	
	/**
	 * Returns the stored form data of a task, with dictionaries taken from the stored form's own
	 * id.
	 */
	public FormData getFormData(Task task) throws Exception 
	{
		return getFormData(task, null);
	}
	
	
	/**
	 * Converts the engine's stored form for the task into a FormData. Returns null when the task,
	 * its process instance id or its name is missing. When formId is given its dictionaries are
	 * loaded first and kept even if the engine has no stored form; otherwise dictionaries come
	 * from the stored form's id. Plain values become name/value pairs and each table becomes a
	 * named list of rows, each row a named list of column/value pairs.
	 */
	private FormData getFormData(Task task, String formId) throws Exception 
	{
		try 
		{	
			log.info("Start getFormData");
			
			FormData myFormData = new FormData();
			
			if ((task == null) || (task.getProcessInstanceId()==null) || (task.getName()==null))
		    	return null; 

			if (formId!=null)
			{
				List<VariableItemNamedCollection> dictionaries = InfoService.getInstance().loadFormDictionaries(formId);  
				myFormData.setDictionaries(dictionaries);
			}
			
			// The process instance id string is parsed as a long; a non-numeric id ends in the
			// generic error.
			org.eclipse.ebpm.workflow.api.FormData v = processEngine.getControlAPI().getFormData(new Long(task.getProcessInstanceId()).longValue(), task.getName());
	    	// No stored form, or one without values, yields a FormData holding only the
	    	// dictionaries, if any.
	    	if (v==null) 
	    		return myFormData;
	    	if (v.getFormValues()==null)
	    		return myFormData;
	    	
	    	List<VariableItem> formValues = new ArrayList<VariableItem>();
	    	for(String key : v.getFormValues().keySet()) 
	    	{
	    		// A null stored form value fails here and ends in the generic error.
	    		formValues.add(new VariableItem(key, v.getFormValues().get(key).toString()));
			}
	    	
	    	
	    	List<VariableItemNamedCollectionList> tables = new ArrayList<VariableItemNamedCollectionList>();
	    	
	    	Map<String, TableData> tableValues = v.getTableDataValues();
	    	if (tableValues!=null) {
	    		// Ciclo sulle tabelle presenti nel form
	    		for (String key : tableValues.keySet()) {
	    			// VariableItemNamedCollectionList: nome della tabella (key), lista dei dati (list).  
	    			VariableItemNamedCollectionList table = new VariableItemNamedCollectionList();
	    			List<VariableItemNamedCollection> list = new ArrayList<VariableItemNamedCollection>();
	    			table.setKey(key);
	    			table.setList(list);
	    			TableData tableData = tableValues.get(key);
	    			// Row and column order follow the iteration order of the engine's maps.
	    			for (String key2 : tableData.getRowsData().keySet()) {
	    				// VariableItemNamedCollection: identificativo della riga (key), lista con i dati della riga (list)
	    				Map<String, String> rowData = tableData.getRowsData().get(key2);
	    				VariableItemNamedCollection namedCollection = new VariableItemNamedCollection();
	    				namedCollection.setKey(key2);
	    				List<VariableItem> values = new ArrayList<VariableItem>();
	    				namedCollection.setValues(values);
	    				for(String key3 : rowData.keySet()) {
	    		    		// VariableItem: nome colonna (name), valore (value). 
	    		    		values.add(new VariableItem(key3, rowData.get(key3)));
	    				}
	    				list.add(namedCollection);
	    			}
	    			tables.add(table);
	    		}
	    	}
			
	    	// Setto i campi classici (nomeCampo valore)
	    	// Setto i dati delle tabelle
			myFormData.setTables(tables);

		   	myFormData.setFormValues(formValues);
			myFormData.setTaskName(v.getTaskName());
			myFormData.setSubmissionDate(v.getSubmissionDate());
			myFormData.setActor(v.getActor());
			myFormData.setFormId(v.getFormId());
			
			// Dictionaries are loaded here only when no formId was given, so they are never loaded
			// twice.
			if ((formId==null) && (v.getFormId()!=null))
			{
				List<VariableItemNamedCollection> dictionaries = InfoService.getInstance().loadFormDictionaries(v.getFormId());  
				myFormData.setDictionaries(dictionaries);
			}

			return myFormData;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getFormData");			
		}
	}
	
	
	/**
	 * Builds what the client needs to open a task form. The instance's CONFIGURATION global picks
	 * which task definition is looked up; that definition supplies the schema, form title, save
	 * flag and PDF-template flag, which are written into the caller's Task object, then returned
	 * inside the result. Optional parts are the attachment names, the stored form data and the
	 * actor's prefilled values; Upload fields also get default values from ATTACHMENTS_INFO.
	 */
	public TaskFormDetail getTaskFormDetail(String actor, Task task, boolean loadFormDetail, boolean loadAttachmentList, boolean loadDefaultData) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskFormDetail");

			FormData taskFormVariable = null;
			StringList attachmentNames = null;

			// When not requested, the attachment names stay null in the result rather than empty.
			if (loadAttachmentList)
				attachmentNames = getAttachmentNamesForProcessInstance(new Long(task.getProcessInstanceId()));

			String configuration = null;
			Variable configurationVariable = processEngine.getControlAPI().getGlobalVariable(new Long(task.getProcessInstanceId()), "CONFIGURATION");
			if (configurationVariable!=null)
			{
				// A CONFIGURATION variable with a null value counts as no configuration.
				configuration = (configurationVariable.getValue()==null ? null : configurationVariable.getValue().toString());
			}
			
	    	TaskFormDetail res = new TaskFormDetail();
	    	res.setAttachmentNames(attachmentNames);
			
	    	org.eclipse.ebpm.workflow.api.Task tt = null;
	    	// Without a configuration the task definition is found by process id and task name
	    	// only; the process id string is parsed as a long.
	    	if (configuration==null)
	    	{
		    	tt = processEngine.getQueryAPI().getHumanTaskWithName(Long.parseLong(task.getProcessId()), task.getName());
	    	}
	    	else
	    		tt = processEngine.getQueryAPI().getHumanTaskWithNameAndConfiguration(Long.parseLong(task.getProcessId()), task.getName(), configuration);
	    		
	    	if (loadFormDetail)
	    	{
	    		// The schema id is passed so dictionaries are loaded for the form the definition
	    		// names, even when nothing has been submitted yet.
	    		taskFormVariable = getFormData(task, tt.getSchemaDefinition().getId());
		    	res.setTaskFormVariable(taskFormVariable);
	    	}
	    	
	    	
	    	task.setFormTitle(tt.getSchemaDefinition().getFormTitle());
	    	task.setSaveFormData(tt.getSchemaDefinition().isSaveFormData());
	    	
			Map<String,String> mapDefault = null;
			List<VariableItem> defaults = new ArrayList<VariableItem>();
			// Prefilled values depend on the actor; when not requested the defaults list stays
			// empty, but attachment defaults below may still be added to it.
			if(loadDefaultData)
			{
				mapDefault =  processEngine.getQueryAPI().getPrefilledValuesForTask(Long.parseLong( task.getProcessInstanceId()), task.getName(), actor);
				
				if(mapDefault!=null){
				for(String key : mapDefault.keySet()){
				String value = mapDefault.get(key);
				VariableItem couple = new VariableItem(key,value);
				defaults.add(couple);
		    	}
				}
			}
			// The list is set before attachment defaults are added, so those additions also appear
			// in the result.
			res.setDefaultValues(defaults);
			
			SchemaDefinition taskSchemaDefinition = tt.getSchemaDefinition();
			if (taskSchemaDefinition!=null) {
				task.setSchemaDefinitionXML(xStream.toXML(taskSchemaDefinition));
				// A PDF template that is null, empty or only whitespace counts as absent.
				if (taskSchemaDefinition.getPdfTemplate()!=null && !"".equals(taskSchemaDefinition.getPdfTemplate().trim())) {
					task.setHasPdfTemplate(true);
				}
				else
				{
					task.setHasPdfTemplate(false);
				}
			}

			res.setTask(task);
			
			String attachmentsInfo = null;
			
			// ATTACHMENTS_INFO is found by scanning all globals case-insensitively; when several
			// names match, the last wins. A null value becomes an empty string.
			Variable[] variables = processEngine.getControlAPI().getGlobalVariables(new Long(task.getProcessInstanceId()));
			if (variables!=null) {
				for (int j=0; j<variables.length; j++) {
					Variable v = variables[j];
					if (v.getName().equalsIgnoreCase("ATTACHMENTS_INFO")) {
						attachmentsInfo = (v.getValue()==null ? "" : v.getValue().toString()); 
					}
				}
			}

			// Attachments are deserialized and returned only when the variable exists.
			if (attachmentsInfo!=null) {
		    	List<AttachmentItem> attachmentItems = (List<AttachmentItem>) xStream.fromXML(attachmentsInfo);
		    	
		    	// Popolo form con attachment presi da global 
				if ((taskSchemaDefinition != null) && (attachmentItems!=null)) {
					// Each Upload field gets at most one default: the display name of the first
					// attachment whose id equals the field id. Example: field photo and
					// attachments [(photo, me.jpg), (photo, old.jpg)] add (photo, me.jpg).
					for (Field field : taskSchemaDefinition.getFields()) {
						if ("Upload".equals(field.getType())) {
							for (AttachmentItem attachmentItem : attachmentItems) {
								if ((field.getId()!=null) && (field.getId().equals(attachmentItem.getId()))) {
									defaults.add(new VariableItem(field.getId(), attachmentItem.getDisplayName()));
									break;
								}
							}
						}
						
					
					}
				}
				res.setAttachmentsInfo(attachmentItems);
			}
			
			return res;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskFormDetail");			
		}
	}

	
	/**
	 * Describes a process before it is started: its properties and its start task, chosen by
	 * configuration when one is given. For a dynamic form the start task also carries its schema
	 * XML, the actor's prefilled start values and the form's dictionaries; other form types get
	 * only the task identity, title and save flag.
	 */
	public ProcessDetail loadProcessDetail(String actor, String processName, String processConfiguration) throws Exception
	{
		try 
		{	
			log.info("Start loadProcessDetail");
			
			ProcessDetail ret = new ProcessDetail();
			org.eclipse.ebpm.workflow.api.Process p = processEngine.getQueryAPI().getProcess(processName);
			
			org.eclipse.ebpm.workflow.api.Task tt = null;
			
			if(processConfiguration!=null){
				 tt = processEngine.getQueryAPI().getStartTaskWithConfiguration(p.getProcessId(),processConfiguration);
			}
			else
				tt = processEngine.getQueryAPI().getStartTask(p.getProcessId());
			
			Variable[] processProperties = processEngine.getQueryAPI().getProcessProperties(p.getProcessId());
			List<VariableItem> myProcessProperties = new ArrayList<VariableItem>();
			// Property values that are null become empty strings so the client always receives
			// text.
			for (int i=0; i<processProperties.length; i++) 
			{
				myProcessProperties.add(new VariableItem(processProperties[i].getName(),(processProperties[i].getValue()==null ? "" :processProperties[i].getValue().toString()) ));
			}
			ret.setProcessProperties(myProcessProperties);
			
			TaskFormDetail taskDetail = new TaskFormDetail();
			Task t = new Task();
			t.setName(tt.getTaskName());			
			t.setId(tt.getTaskId()+"");
			t.setFormType(tt.getFormType()+"");
			t.setProcessName(tt.getProcessName());
			if (tt.getSchemaDefinition()!=null) {
				t.setFormTitle(tt.getSchemaDefinition().getFormTitle());
				t.setSaveFormData(tt.getSchemaDefinition().isSaveFormData());
				// Form type is compared as text because the engine's value was turned into a
				// string above.
				if (GenericUtil.FORM_DYNAMIC.equals(t.getFormType()))
				{
					SchemaDefinition sd = tt.getSchemaDefinition();
					if (sd!=null) {
						t.setSchemaDefinitionXML(xStream.toXML(sd));
					}
					List<VariableItem> defaults = new ArrayList<VariableItem>();
					Map<String,String> mapDefault =  processEngine.getQueryAPI().getPrefilledValuesForStartTask(p.getProcessId(), actor);
					if(mapDefault!=null){
						for(String key : mapDefault.keySet()){
							String value = mapDefault.get(key);
							VariableItem couple = new VariableItem(key,value);
							defaults.add(couple);
						}
					}	
					taskDetail.setDefaultValues(defaults);
					FormData fd = new FormData();
					// Dictionaries are the only thing set on this FormData; no stored values exist
					// before a start.
					fd.setDictionaries(InfoService.getInstance().loadFormDictionaries(sd.getId()));
		    		taskDetail.setTaskFormVariable(fd);
				}

			}
			taskDetail.setTask(t);
			ret.setStartTaskDetail(taskDetail);
			
			ret.setName(p.getName());			
			ret.setProcessId(p.getProcessId());	
			return ret;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End loadProcessDetail");			
		}	
	}

	
	/**
	 * Reads the name of a draft task from the task's taskConfig attribute, an XML text. Example:
	 * taskConfig <CONFIG><DRAFT_TASK_NAME>Draft</DRAFT_TASK_NAME></CONFIG> gives Draft. Returns
	 * null when the attribute is missing or blank, when no such element exists, and on any
	 * failure, which is logged as a warning.
	 */
	private String getDraftTaskname(long processId, String startTaskName)
	{
		try 
		{	
			Map<String, String> attributes = processEngine.getQueryAPI().getTaskAttributes(processId, startTaskName);
			String taskConfig = attributes.get("taskConfig");
			if ((taskConfig==null) || ("".equals(taskConfig.trim())))
				return null;
			
			Document document = null;
			SAXReader reader = new SAXReader();
			// Documents declaring a DOCTYPE are refused by the parser, which then ends in the null
			// return.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			document = reader.read(new StringReader(taskConfig));
			// Only the first matching node counts; its text is returned untrimmed.
			String xPath = "//CONFIG/DRAFT_TASK_NAME";
			List<Node> nodes = document.selectNodes( xPath );
			if (nodes==null || nodes.isEmpty())
				return null;
			Node node = nodes.get(0);
			return node.getText();
		}
		catch (Exception e)
		{
			log.warn(e.getMessage(), e);
			return null;
		}
	}	
	
	
	/**
	 * Assembles the full view of a process instance. It refreshes the passed instance from the
	 * engine, sorts its globals into known fields and a list of others, finds a current task if
	 * the caller gave none, loads that task's form, schema and defaults, then builds the history
	 * of submitted forms, the communications, annotations and attachments. onlyActorsFormData
	 * limits the history to forms the actor submitted; isAssigned searches all human tasks of the
	 * instance and requires assignment to the actor unless the actor is null.
	 */
	public ProcessInstanceDetail getProcessInstanceDetail(String actor, ProcessInstance processInstance, boolean onlyActorsFormData, boolean isAssigned) throws Exception 
	{
		try 
		{	
			log.info("Start getProcessInstanceDetail for process instance id: " + processInstance.getProcessInstanceId());
			ProcessInstanceDetail res = new ProcessInstanceDetail();
			TaskFormDetail taskDetail = new TaskFormDetail();
			org.eclipse.ebpm.workflow.api.ProcessInstance pi = processEngine.getQueryAPI().getProcessInstanceById(processInstance.getProcessInstanceId());
			// When the engine knows no such instance, the passed object keeps its own values.
			if (pi!=null) {
				processInstance.setName(pi.getName());
				processInstance.setProcessId(pi.getProcess().getProcessId());
				processInstance.setProcessInstanceId( pi.getProcessInstanceId() );
				processInstance.setProcessName(pi.getProcess().getName());
				processInstance.setEnd(pi.getEnd());
				processInstance.setStart(pi.getStart());
				processInstance.setState(pi.getState());
				processInstance.setStartedBy(pi.getStartedBy());
			} 

			String communications = null;
			String manualAnnotations = null;
			String myDocs = null;
			String attachmentsInfo = null;
			
			String formInfo = null;
			Date communicationPendingFrom = null;
			String configuration = null;
			Variable[] variables = processEngine.getControlAPI().getGlobalVariables(processInstance.getProcessInstanceId());
			List<VariableItem> otherVars = new ArrayList<VariableItem>();
			// Names are matched case-insensitively; every variable not named in this chain goes to
			// otherVars, with a null value shown as an empty string.
			if (variables!=null) {
				log.debug("Returned " + variables.length + " global variables");
				for (int j=0; j<variables.length; j++) {
					Variable v = variables[j];
					if (v.getName().equalsIgnoreCase("TRACKING_ID")) {
						processInstance.setTrackId(v.getValue()==null ? "" : v.getValue().toString());
					} else if (v.getName().equalsIgnoreCase("STATUS")) {
							processInstance.setStatus(v.getValue()==null ? "" : v.getValue().toString());
					} else if (v.getName().equalsIgnoreCase("COMMUNICATION")) {
						communications = (v.getValue()==null ? "" : v.getValue().toString()); 
					} else if (v.getName().equalsIgnoreCase("MANUAL_ANNOTATIONS")) {
						manualAnnotations = (v.getValue()==null ? "" : v.getValue().toString());
					} else if (v.getName().equalsIgnoreCase("MY_DOCS_SELECTED")) {
						myDocs = (v.getValue()==null ? "" : v.getValue().toString());
					} else if (v.getName().equalsIgnoreCase("ATTACHMENTS_INFO")) {
						attachmentsInfo = (v.getValue()==null ? "" : v.getValue().toString()); 
					} else if (v.getName().equalsIgnoreCase("FORM_INFO")) {
						formInfo = (v.getValue()==null ? "" : v.getValue().toString()); 
					} else if (v.getName().equalsIgnoreCase("PAYMENT")) {
						processInstance.setPaymentInfo(v.getValue()==null ? "" : v.getValue().toString());
						} 
						else if (v.getName().equalsIgnoreCase("CONFIGURATION")) {
							// configuration keeps null for a null value while the instance gets an
							// empty string; the null form is what the task definition lookup below
							// receives.
							configuration = (v.getValue()==null ? null : v.getValue().toString());
							processInstance.setConfiguration(v.getValue()==null ? "" : v.getValue().toString());
						}

						else if (v.getName().equalsIgnoreCase("COMMUNICATION_PENDING")) {
							
							try 
							{
								// Uses the format written by setCommunicationsInProcess; an
								// unparsable or null value leaves the pending date unset.
								communicationPendingFrom = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").parse(v.getValue().toString());
								processInstance.setCommunicationPendingFrom(communicationPendingFrom);
							} catch (Exception e) {
								// devo ignorare l'errore di parsing
							}
						} 
						
						else if (v.getName().equalsIgnoreCase("ASKED_FOR_CANC")) {
							// Only the exact text 1 counts as asked; any other value, or null, is
							// false.
							boolean isAsked = (v.getValue() == null ? false : ("1".equals(v.getValue().toString()))); 
						processInstance.setAskedForCanc(isAsked);
						} 
				   		else if (v.getName().equalsIgnoreCase("ASKED_FOR_CANC_MESSAGE")) {
				   			processInstance.setAskedForCancMsg(v.getValue()==null ? "" : v.getValue().toString());
				   		} 
					else {
						otherVars.add(new VariableItem(v.getName(),(v.getValue()==null ? "" : v.getValue().toString()) ));
					}
				}
			}
			res.setOtherVars(otherVars);
			// An absent or empty MY_DOCS_SELECTED leaves the document list unset.
			if (myDocs != null && !"".equals(myDocs)) {
				res.setMyDocItems((List<MyDocItem>) xStream.fromXML(myDocs));
			}
			
			Variable[] processProperties = processEngine.getQueryAPI().getProcessProperties(pi.getProcess().getProcessId());
			List<VariableItem> myProcessProperties = new ArrayList<VariableItem>();
			for (int i=0; i<processProperties.length; i++) {
				myProcessProperties.add(new VariableItem(processProperties[i].getName(),(processProperties[i].getValue()==null ? "" : processProperties[i].getValue().toString()) ));
			}
			res.setProcessProperties(myProcessProperties);
			
			String taskNameCurrentlyAssigned = null;
	    	SchemaDefinition taskSchemaDefinition = null;
			
			// A task already present on the passed instance is kept; only otherwise is the first
			// eligible task instance chosen, in engine order.
			if (processInstance.getTask()==null) {
				TaskInstance[] tis = null;
				if (isAssigned) {
					log.debug("Calling getHumanTaskInstances for ProcessInstanceId: " +  processInstance.getProcessInstanceId());
					tis = processEngine.getQueryAPI().getHumanTaskInstances(processInstance.getProcessInstanceId());
				} else {
					log.debug("Calling getHumanTaskInstancesForActorAndProcessInstance for ProcessInstanceId: " +  processInstance.getProcessInstanceId() + " and actor: " + actor);
					tis = processEngine.getQueryAPI().getHumanTaskInstancesForActorAndProcessInstance(actor, processInstance.getProcessInstanceId());
				}
				if ( tis!=null && tis.length>0 ) {
					log.debug("Returned TaskInstances: " + tis.length);
					for (int j=0; j<tis.length; j++) {
						// task status 4 = assigned, 1 = ready
						if (tis[j].getStatus() == 4 || tis[j].getStatus() == 1 ) {
							// With isAssigned the task must be assigned to this actor unless the
							// actor is null; without it, the array already holds only the actor's
							// tasks.
							if (!isAssigned || (actor==null) || (actor.equals(tis[j].getAssignedTo()))) { 
								TaskInstance ti = tis[j];
								Task t = new Task();
								t.setInstanceId(ti.getTaskInstanceId()+"");						
								t.setName(ti.getTaskName());			
								t.setId(ti.getTaskId()+"");			
								t.setProcessId(ti.getProcessId()+"");			
								t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
								t.setSchemaDefinitionXML("");
								t.setProcessName(ti.getProcessName());
								t.setTaskStatus(ti.getStatus()+"");
								t.setCreationDate(ti.getCreationDate());
								processInstance.setTask(t);
								break;
							}
						}
					}
				}
			}
			if (processInstance.getTask()!=null) {
				Task task = processInstance.getTask();
				String currentTaskName = task.getName();
				// When the task definition names a draft task the task shown takes that name,
				// while the definition itself is still looked up by the current name.
				String draftTaskName = getDraftTaskname(processInstance.getProcessId(), task.getName());
				if (draftTaskName!=null) {
					task.setName(draftTaskName);
				}
				
				// The lookup uses the CONFIGURATION read above, which may be null.
				org.eclipse.ebpm.workflow.api.Task obrinixTask= processEngine.getQueryAPI().getHumanTaskWithNameAndConfiguration(Long.parseLong(task.getProcessId()), currentTaskName, configuration);
			
				// Form data here and prefilled values below use the possibly replaced draft name.
				FormData taskFormVariable = getFormData(task, obrinixTask.getSchemaDefinition().getId());
		    	taskDetail.setTaskFormVariable(taskFormVariable);

		    	task.setFormTitle(obrinixTask.getSchemaDefinition().getFormTitle());
		    	task.setSaveFormData(obrinixTask.getSchemaDefinition().isSaveFormData());
		    	task.setFormType(obrinixTask.getFormType()+"");
		    	if (GenericUtil.FORM_DYNAMIC.equals(task.getFormType()))
		    	{
		    		taskSchemaDefinition = obrinixTask.getSchemaDefinition();
		    		if (taskSchemaDefinition!=null) {
		    			task.setSchemaDefinitionXML(xStream.toXML(taskSchemaDefinition));
		    		}
					Map<String,String> mapDefault =  processEngine.getQueryAPI().getPrefilledValuesForTask(Long.parseLong( task.getProcessInstanceId()), task.getName(), actor);
		    		List<VariableItem> defaults = new ArrayList<VariableItem>();
			    	if(mapDefault!=null){
			    		for(String key : mapDefault.keySet()){
			    			String value = mapDefault.get(key);
			    			VariableItem couple = new VariableItem(key,value);
			    			defaults.add(couple);
			    		}
		    		}
			    	taskDetail.setDefaultValues(defaults);
		    	}

		    	// When the actor may take this task its name is remembered, so submitted forms
		    	// with that task name are left out of the history below.
		    	boolean isAssignable = processEngine.getQueryAPI().isTaskInstanceAssignableToActor( new Long(task.getInstanceId()), actor);
		    	task.setAssignableToCurrentActor(isAssignable)	;
		    	if (isAssignable) {
		    		taskNameCurrentlyAssigned = task.getName();
		    	}


		    	
		    	taskDetail.setTask(task);
				
		    	
			}
			
			StringList attachmentNames = getAttachmentNamesForProcessInstance(processInstance.getProcessInstanceId());
			res.setAttachmentNames(attachmentNames);
			
	    	ArrayList<FormData> fdList = new ArrayList<FormData>();
	    	
	    	// History of submitted forms: entries that are null, not the actor's when
	    	// onlyActorsFormData is set, or carrying the task name of the currently assignable
	    	// task are skipped.
	    	org.eclipse.ebpm.workflow.api.FormData[] formData = processEngine.getControlAPI().getFormData(processInstance.getProcessInstanceId());
	    	if (formData!=null) {
	    		for (int i=0; i<formData.length; i++) {
	    			if (formData[i]!=null) {
		    			if ((!onlyActorsFormData) || ((formData[i].getActor()!=null) && formData[i].getActor().equals(actor)) ) {
		    				if((taskNameCurrentlyAssigned==null)||(!taskNameCurrentlyAssigned.equals(formData[i].getTaskName())))
		    				{
			    				FormData fd = new FormData();
			    				fd.setTaskName(formData[i].getTaskName());
			    				fd.setSubmissionDate(formData[i].getSubmissionDate());
			    				fd.setActor(formData[i].getActor());
			    				fd.setFormType(""+formData[i].getFormType());
			    				fd.setFormId(formData[i].getFormId());
			    		    	
			    				
				    	    	List<VariableItem> formValues = new ArrayList<VariableItem>();
			    		    	for(String key : formData[i].getFormValues().keySet()) 
			    		    	{
			    		    		// Every stored value is turned to text with toString, so each
			    		    		// one must be non-null or the call ends in the generic error.
			    		    		formValues.add(new VariableItem(key, formData[i].getFormValues().get(key).toString()));
			    				}
			    	    	    fd.setFormValues(formValues);
			    	    	    		    
				    	    	List<VariableItemNamedCollectionList> tables = null;
				    	    	Map<String, TableData> tableValues = formData[i].getTableDataValues();
				    	    	if (tableValues!=null) {
				    	    		tables = manageTables(tableValues);
				    	    	} else {
				    	    		tables = new ArrayList<VariableItemNamedCollectionList>();
				    	    	}

			    	    	    
				    	    	fd.setTables(tables);
				    	    	
			    				Map<String, List<VariableItem>> mappaLocalizzazioni = null;
	
			    				try 
			    				{
			    					// FORM_INFO is deserialized for each form; when it is absent
			    					// or unreadable the error is swallowed and the form gets no
			    					// localizations.
			    					mappaLocalizzazioni = (Map<String, List<VariableItem>>) xStream.fromXML( formInfo);
			    				} 
			    				catch (Exception e) {}
			    				
			    				if ((mappaLocalizzazioni!=null) && (formData[i].getFormId()!=null))
			    				{
			    					// Localizations are looked up by the lower-cased form id,
			    					// matching how getFormInfoXmlForGlobalVariable writes the
			    					// keys.
			    					fd.setFormIdLocalizations(mappaLocalizzazioni.get(formData[i].getFormId().toLowerCase()));
			    				}
			    				fdList.add(fd);
		    				}
		    			}
	    			}
	    		}
	    		if (fdList != null)
	    		{
		    		// Newest submission first; a null entry or a null date makes compare return 1
		    		// whichever side it is on.
		    		Collections.sort(fdList, new Comparator<FormData>() {
						public int compare(FormData o1, FormData o2) {
							if (o1==null || o2==null)
								return 1;
							if (o1.getSubmissionDate()==null || o2.getSubmissionDate()==null)
								return 1;
							return o2.getSubmissionDate().compareTo(o1.getSubmissionDate());
						}
		    		});
	    		
		    		String currentFormName = null; 
		    		Iterator<FormData> it = fdList.iterator();
		    		// Drops an entry whose task name equals the one just before it, so consecutive
		    		// submissions of one task keep only the newest. Example: [Review 10:00, Review
		    		// 09:00, Approve 08:00] becomes [Review 10:00, Approve 08:00]; a Review at
		    		// 07:00 after Approve would stay.
		    		while (it.hasNext()) {
		    			FormData singleFormData = it.next();
		    			if (singleFormData.getTaskName().equals(currentFormName)) {
		    				it.remove();
		    			}
		    			currentFormName = singleFormData.getTaskName();
		    		}
	    		}
	    	}
	    	
	    	res.setFormDataList(fdList);
			res.setProcessInstance(processInstance);
			
			if (communications!=null) {
				CommunicationUtil communicationUtil = new CommunicationUtil();
		    	List<Communication> communicationsList = communicationUtil.communicationsFromString(communications);
		    	// Communications and annotations are returned newest first.
		    	Collections.sort(communicationsList, new CommunicationsComparator());
		    	res.setCommunications(communicationsList);
			}

			if (manualAnnotations!=null) {
				CommunicationUtil communicationUtil = new CommunicationUtil();
		    	List<Communication> annotationsList = communicationUtil.communicationsFromString(manualAnnotations);
		    	Collections.sort(annotationsList, new CommunicationsComparator());
		    	res.setManualAnnotations(annotationsList);	
			}

			
			// Upload fields get the same attachment defaults as in getTaskFormDetail, but only for
			// a dynamic form, since taskSchemaDefinition is set only in that case; the defaults
			// list is created if none was set.
			if (attachmentsInfo!=null && taskDetail!=null) {
		    	List<AttachmentItem> attachmentItems = (List<AttachmentItem>) xStream.fromXML(attachmentsInfo);
		    	
		    	// Popolo form con attachment presi da global 
				if ((taskSchemaDefinition != null) && (attachmentItems!=null)) {
					for (Field field : taskSchemaDefinition.getFields()) {
						if ("Upload".equals(field.getType())) {
							for (AttachmentItem attachmentItem : attachmentItems) {
								if ((field.getId()!=null) && (field.getId().equals(attachmentItem.getId()))) {
									List<VariableItem> defaults;
									defaults = taskDetail.getDefaultValues();
									if (defaults==null) {
										defaults = new ArrayList<VariableItem>();
										taskDetail.setDefaultValues(defaults);
									}
									defaults.add(new VariableItem(field.getId(), attachmentItem.getDisplayName()));
									break;
								}
							}
						}
						
					
					}
				}
				res.setAttachmentsInfo(attachmentItems);
			}
			
			res.setTaskDetail(taskDetail);
			return res;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getProcessInstanceDetail");			
		}
	}
	
	/**
	 * Converts the engine's table data into named lists: one entry per table, one named collection
	 * per row and one name/value pair per column, in the maps' iteration order. A table with no
	 * rows becomes an entry with an empty list.
	 */
	private List<VariableItemNamedCollectionList> manageTables(Map<String, TableData> tableValues) 
	{
		
		List<VariableItemNamedCollectionList> tables = new ArrayList<VariableItemNamedCollectionList>();
		
		// Ciclo sulle tabelle presenti nel form
		for (String key : tableValues.keySet()) 
		{
			// VariableItemNamedCollectionList: nome della tabella (key), lista dei dati (list).  
			VariableItemNamedCollectionList table = new VariableItemNamedCollectionList();
			List<VariableItemNamedCollection> list = new ArrayList<VariableItemNamedCollection>();
			table.setKey(key);
			table.setList(list);
			TableData tableData = tableValues.get(key);
			
			for (String key2 : tableData.getRowsData().keySet()) 
			{
			
				// VariableItemNamedCollection: identificativo della riga (key), lista con i dati della riga (list)
				Map<String, String> rowData = tableData.getRowsData().get(key2);
				VariableItemNamedCollection namedCollection = new VariableItemNamedCollection();
				namedCollection.setKey(key2);
				List<VariableItem> values = new ArrayList<VariableItem>();
				namedCollection.setValues(values);
				
				for(String key3 : rowData.keySet()) 
				{
		    		// VariableItem: nome colonna (name), valore (value). 
		    		values.add(new VariableItem(key3, rowData.get(key3)));
				}
				list.add(namedCollection);
			}
			tables.add(table);
		}
		return tables;
	}

	
	
	/**
	 * Returns the attachment names of an instance in a StringList, keeping engine order. A null
	 * answer from the engine gives null, not an empty list, so callers must handle both.
	 */
	public StringList getAttachmentNamesForProcessInstance(Long processInstanceId) throws Exception 
	{
		StringList ret = null;
		try 
		{	
			log.info("Start getAttachmentNamesForProcessInstance");
			
			String[] names = processEngine.getControlAPI().getAttachmentNamesForProcessInstance(processInstanceId);
			if (names==null)
				return null;
			ret = new StringList();

			List<String> data = new ArrayList<String>();		
			for (int i=0; i<names.length; i++) 
			{
					data.add(names[i]);
			}
			ret.setData(data);
			return ret;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getAttachmentNamesForProcessInstance");			
		}
	}
	
		
	
	/**
	 * Lists process instances with their first task assigned to the actor and a few global
	 * variables. A non-blank trackId switches to a search by TRACKING_ID, trimmed, which ignores
	 * actor and aliveInstances; otherwise instances come from the actor's query. Each instance
	 * costs two more engine calls, one for tasks and one for globals.
	 */
	public ProcessInstanceList getProcessInstancesByActor(String actor, String trackId, boolean aliveInstances) throws Exception 
	{
		try 
		{	
			log.info("Start getProcessInstancesByActor");

			org.eclipse.ebpm.workflow.api.ProcessInstance[] pis = null; 
			ProcessInstanceList ret = new ProcessInstanceList();
			
			if ((trackId!=null) && !("".equals(trackId.trim()))) {
				Variable var =  new Variable("TRACKING_ID",trackId.trim());
				pis = processEngine.getQueryAPI().getProcessInstancesByVariableValue(var);
			} else {
				pis = processEngine.getQueryAPI().getProcessInstancesByActor(actor, aliveInstances);
			}
			List<ProcessInstance> list = new ArrayList<ProcessInstance>();
			
			for (int i=0; pis!=null && i<pis.length; i++) {
				ProcessInstance pi = new ProcessInstance();
				org.eclipse.ebpm.workflow.api.ProcessInstance curPi = pis[i];
				pi.setState(curPi.getState());
				pi.setName(curPi.getName());
				pi.setProcessId(curPi.getProcess().getProcessId());
				pi.setProcessInstanceId( curPi.getProcessInstanceId() );
				pi.setEnd(curPi.getEnd());
				pi.setStart(curPi.getStart());
				
				TaskInstance[] tis = processEngine.getQueryAPI().getHumanTaskInstancesForActorAndProcessInstance(actor, curPi.getProcessInstanceId());			
				if ( tis!=null && tis.length>0 ) {
					for (int j=0; j<tis.length; j++) {
						// Only status 4 (assigned) is taken here, whereas getProcessInstanceDetail
						// also accepts ready tasks.
						if (tis[j].getStatus() == 4) {
							TaskInstance ti = tis[j];
							Task t = new Task();
							t.setInstanceId(ti.getTaskInstanceId()+"");						
							t.setName(ti.getTaskName());			
							t.setId(ti.getTaskId()+"");			
							t.setProcessId(ti.getProcessId()+"");			
							t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
							t.setSchemaDefinitionXML("");
							t.setProcessName(ti.getProcessName());
							t.setTaskStatus(ti.getStatus()+"");
							t.setCreationDate(ti.getCreationDate());
							pi.setTask(t);
							break;
						}
					}
				}
				Variable[] variables = processEngine.getControlAPI().getGlobalVariables(curPi.getProcessInstanceId());
				if (variables!=null) {
					for (int j=0; j<variables.length; j++) {
						Variable v = variables[j];
						if (v.getName().equalsIgnoreCase("TRACKING_ID")) {
							pi.setTrackId(v.getValue()==null ? "" : v.getValue().toString());
						} else if (v.getName().equalsIgnoreCase("STATUS")) {
							pi.setStatus(v.getValue()==null ? "" : v.getValue().toString());
						} else if (v.getName().equalsIgnoreCase("CONFIGURATION")) {
							// The configuration replaces the instance's name in this list, whereas
							// getProcessInstanceDetail keeps the name and stores the configuration
							// separately.
							pi.setName(v.getValue()==null ? "" : v.getValue().toString());
						} else if (v.getName().equalsIgnoreCase("COMMUNICATION_PENDING")) {
							Date communicationPendingFrom = null;
							try 
							{
								communicationPendingFrom = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").parse(v.getValue().toString());
								pi.setCommunicationPendingFrom(communicationPendingFrom);
							} catch (Exception e) {
								// devo ignorare l'errore di parsing
							}
						}
						else if (v.getName().equalsIgnoreCase("ASKED_FOR_CANC")) {
							boolean isAsked = (v.getValue() == null ? false : ("1".equals(v.getValue().toString()))); 
						pi.setAskedForCanc(isAsked);
						} 
						
					}
				}
				list.add(pi);
			}
			
			
			ret.setProcessInstances(list);
			return ret;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getProcessInstancesByActor");			
		}
	}

	
	/**
	 * Returns up to three lists in a fixed order: tasks available to the actor, tasks assigned to
	 * the actor and, only when both role and its filter are given, tasks assigned by role. Each
	 * list is queried and paged by the engine with its own filter, whose paging info is updated.
	 */
	public List<TaskList> getTaskListForActorAndAssignedToActor(String actor, String role, String processName, String processConfiguration, GenericSearchFilter genericSearchFilterForActor, GenericSearchFilter genericSearchFilterAssignedToActor, GenericSearchFilter genericSearchFilterAssignedByRole ) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskListForActorAndAssignedToActor");

			List<TaskList> ret = new ArrayList<TaskList>(); 
			ret.add(getTaskListForActor(actor, processName, processConfiguration, genericSearchFilterForActor));
			ret.add(getTaskListAssignedToActor(actor, processName, processConfiguration, genericSearchFilterAssignedToActor));
			if (role !=null && genericSearchFilterAssignedByRole != null) {
				ret.add(getTaskListAssignedByRole(actor, role, processName, processConfiguration, genericSearchFilterAssignedByRole));
			}
			return ret;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskListForActorAndAssignedToActor");			
		}
	}

	/**
	 * Track-id counterpart of getTaskListForActorAndAssignedToActor, returning lists in the same
	 * order. Ready or assigned tasks of instances with this TRACKING_ID, and of the wanted process
	 * if a name is given, are kept only when their process/configuration pair belongs to the
	 * user's organizations. Ready tasks go to the available list; assigned tasks go to the
	 * assigned list when assigned to the actor, and to the role list whenever role and its filter
	 * are given. All three lists are sorted and paged here, not by the engine.
	 */
	public List<TaskList> getTaskListForActorAndAssignedToActorByTrackId(String actor, String trackId,String role, String processName, GenericSearchFilter genericSearchFilterForActor, GenericSearchFilter genericSearchFilterAssignedToActor, GenericSearchFilter genericSearchFilterAssignedByRole ) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskListForActorAndAssignedToActor");

			List<TaskList> ret = new ArrayList<TaskList>();
			
			// trackId is trimmed but must not be null.
			Variable var =  new Variable("TRACKING_ID",trackId.trim());
			org.eclipse.ebpm.workflow.api.ProcessInstance[] pis = processEngine.getQueryAPI().getProcessInstancesByVariableValue(var);
			
			List<Task> listAvailable = new ArrayList<Task>();
			List<Task> listAssigned = new ArrayList<Task>();
			List<Task> listAssignedByRole = new ArrayList<Task>();
			
			// Allowed pairs come from every organization role of the user, not just supervisor
			// ones; an empty set keeps every task out.
			Set<String> adminCouplesProcessConfig = getAllCouplesProcessConfig(false);  
				
			if (pis!=null)
			{
				for (org.eclipse.ebpm.workflow.api.ProcessInstance pi:pis)
				{
					TaskInstance[] tis = processEngine.getQueryAPI().getHumanTaskInstances(pi.getProcessInstanceId());			
					for (int i=0; (tis!=null) && (i<tis.length); i++) {
						// The process name filter is trimmed and case-insensitive; a null or empty
						// name accepts every process.
						if ((tis[i].getStatus() == 1 || tis[i].getStatus() == 4 ) && ((processName==null)||("".equals(processName))||(processName.trim().equalsIgnoreCase(tis[i].getProcessName()))) ) { 
							Task t = new Task();	
														
							Variable[] variables = processEngine.getControlAPI().getGlobalVariables(tis[i].getProcessInstanceId());
							if (variables!=null) {
								for (int j=0; j<variables.length; j++) {
									Variable v = variables[j];
									if (v.getName().equalsIgnoreCase("STATUS")) {
										t.setProcessStatus(v.getValue()==null ? "" : v.getValue().toString());
									} else if (v.getName().equalsIgnoreCase("CONFIGURATION")) {
										t.setConfiguration(v.getValue()==null ? "" : v.getValue().toString());
									} else if (v.getName().equalsIgnoreCase("ASKED_FOR_CANC")) {
										boolean isAsked = (v.getValue() == null ? false : ("1".equals(v.getValue().toString()))); 
									t.setAskedForCanc(isAsked);
									} 
								}
							}
							
							t.setTrackId(trackId);							
							t.setInstanceId(tis[i].getTaskInstanceId()+"");						
							t.setName(tis[i].getTaskName());			
							t.setId(tis[i].getTaskId()+"");			
							t.setProcessId(tis[i].getProcessId()+"");			
							t.setProcessInstanceId(tis[i].getProcessInstanceId()+"");			
							t.setSchemaDefinitionXML("");
							t.setProcessName(tis[i].getProcessName());
							t.setTaskStatus(tis[i].getStatus()+"");
							t.setCreationDate(tis[i].getProcessCreationDate());
							t.setExpireDate(tis[i].getExpirationDate());
							t.setAssignedTo(tis[i].getAssignedTo());
							
							// The key format must match the entries built in
							// getAllCouplesProcessConfig exactly, including case, for example
							// Loans/Standard.
							String key = t.getProcessName()+"/" + t.getConfiguration();
							
							if (adminCouplesProcessConfig.contains(key))
							{
								log.info("TASK ::STATUS="+tis[i].getStatus()+" ::ASSIGNEE="+t.getAssignedTo());

								if (tis[i].getStatus() == 1)
									listAvailable.add(t);	
								else
									if (tis[i].getStatus() == 4 )
									{
										if (t.getAssignedTo()!=null && t.getAssignedTo().equals(actor)) 
										{
											listAssigned.add(t);
										}
										
										if(role !=null && genericSearchFilterAssignedByRole != null)
										listAssignedByRole.add(t);
									}
							}
							
						}
					}
				}	
			}	
			
			for (Task t : listAvailable) {
				t.setFormType(getCachedFormType(t));
			}
			for (Task t : listAssigned) {
				t.setFormType(getCachedFormType(t));
			}
			for (Task t : listAssignedByRole) {
				t.setFormType(getCachedFormType(t));
			}
			
			// Each list is paged with its own filter, which also receives the list's total page
			// count.
			listAvailable = paginateTasklistLocally(listAvailable, genericSearchFilterForActor);
			listAssigned = paginateTasklistLocally(listAssigned, genericSearchFilterAssignedToActor);
			if(role !=null && genericSearchFilterAssignedByRole != null)
			listAssignedByRole = paginateTasklistLocally(listAssignedByRole, genericSearchFilterAssignedByRole);
			
			TaskList assigned = new TaskList();	
			assigned.setTasks(listAssigned);
			assigned.setPageInfo(genericSearchFilterAssignedToActor.getPagingInfo());
			
			TaskList available = new TaskList();	
			available.setTasks(listAvailable);
			available.setPageInfo(genericSearchFilterForActor.getPagingInfo());
			
			TaskList assignedByRole = null;
			
			if(role !=null && genericSearchFilterAssignedByRole != null)
			{
				log.info("ROLE SIZE = " + listAssignedByRole.size());
				assignedByRole = new TaskList();
				assignedByRole.setTasks(listAssignedByRole);
				assignedByRole.setPageInfo(genericSearchFilterAssignedByRole.getPagingInfo());
			}
				
			ret.add(available);
			ret.add(assigned);
			if(assignedByRole != null){
				ret.add(assignedByRole);
				log.info("assignedByRole added");
			}
			
			return ret;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskListForActorAndAssignedToActor");			
		}
	}


	/**
	 * Turns the user's organization into the suffix of the filter key: an underscore plus the
	 * value of the undecoded organization property with the same name, first match only. Example:
	 * organization ORG1 with property ORG1=17 gives _17, so the key becomes ORGANIZATION_17. A
	 * null name, missing properties or no match give an empty suffix.
	 */
	private String decodeOrganizationForFilter(String organizationName, ServerInfo serverInfo) 
	{
		String decodedOrganization = "";
			if (organizationName == null)
				return decodedOrganization;
				
			List<VariableItem> organizationProperties = serverInfo.getUndecodedOrganizationProperties();
			if (organizationProperties == null)
				return decodedOrganization;
			
			for (VariableItem vi : organizationProperties)
			{
				if (vi.getName().equals(organizationName))
				{
					decodedOrganization = "_"+vi.getValue();
					break;
				}
			}
		return decodedOrganization; 
	}

	
	/**
	 * Pages the ready tasks the actor may take, ordered by due date or by process start. With a
	 * process name the engine query is filtered by configuration, if given, and by the user's
	 * first organization; without one the plain actor query runs with neither filter. The total
	 * page count comes from the engine's count and is stored in the filter's paging info, which is
	 * returned with the tasks.
	 */
	public TaskList getTaskListForActor(String actor, String processName, String processConfiguration, GenericSearchFilter genericSearchFilter) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskListForActor " + actor);
			
			TaskList tl = new TaskList();
			PagingInfo pi = genericSearchFilter.getPagingInfo(); 
			TaskInstanceResponse pti = null;
			// Requires a RequestFactory request thread with a session; the serverInfo attribute is
			// used on the process-name branch.
			ServerInfo serverInfo = (ServerInfo) RequestFactoryServlet.getThreadLocalRequest().getSession().getAttribute("serverInfo");
			Page page = Page.nr(pi.getCurrentPage()).size(pi.getPageSize());
			// Only ORDER_COLUMN_EXPIRE_DATE maps to dueDate; any other column, null included,
			// orders by process start.
			String columnName = ("ORDER_COLUMN_EXPIRE_DATE".equals(pi.getOrderColumn()) ? "dueDate" : "processInstance.start"); 
			OrderBy orderBy = (pi.isAscending() ? OrderBy.asc(columnName) : OrderBy.desc(columnName));
			if (processName!=null && !"".equals(processName)) {
				List<String> filteredConfigurations = null;
				if (processConfiguration!=null) {
					filteredConfigurations = new ArrayList<String>(1);
					filteredConfigurations.add(processConfiguration);
				}

				Map<String, List<String>> filtersMap = new HashMap<String, List<String>>();
				if (processConfiguration!=null) {
					filtersMap.put("CONFIGURATION", filteredConfigurations);
				}
				// organization filter
				if ((serverInfo.getUserOrganizations()!=null) && (serverInfo.getUserOrganizations().size()>0)) 
				{
					// Only the first of the user's organizations takes part in the filter.
					String userOrganization = serverInfo.getUserOrganizations().get(0);
					String filterKey = ORGANIZATION_FILTER + decodeOrganizationForFilter(userOrganization, serverInfo);

					filtersMap.put(filterKey, Arrays.asList(ORGANIZATION_FILTER_VALUE));
					log.info("Filtering with filter: " + filterKey + " and value: " + ORGANIZATION_FILTER_VALUE);
				}

				pti = processEngine.getQueryAPI().getHumanTaskInstancesForProcessAndActorFiltered(processName, actor, page, orderBy, filtersMap, true);
				
				
			} else {
				pti = processEngine.getQueryAPI().getHumanTaskInstancesForActor(actor, page, orderBy, true);
			}
			
			
			if (pti.getTaskInstances()==null) {
				log.info("No task instances found");
			} else {
				log.info("Found " + pti.getTaskInstances().length + " task instances");
			}
			
			// Ceiling division: count 25 with page size 10 gives 25 / 10 + 1 = 3 pages, count 20
			// gives 2, count 0 gives 0. A page size of zero throws ArithmeticException, ending in
			// the generic error.
			long totalPages = pti.getCount() % genericSearchFilter.getPagingInfo().getPageSize()==0 ?
					pti.getCount() / genericSearchFilter.getPagingInfo().getPageSize() :
					pti.getCount() / genericSearchFilter.getPagingInfo().getPageSize() + 1;
			genericSearchFilter.getPagingInfo().setTotalPages((int) totalPages);
			tl.setPageInfo(genericSearchFilter.getPagingInfo());
			
			tl.setTasks(buildTaskList(pti));
			
			
			return tl;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskListForActor");			
		}
	}
	
	
	/**
	 * Turns an engine page into tasks, keeping only ready task instances (status 1) and only the
	 * first occurrence of each task instance id. Variables come from the row of
	 * getVariableInstances at the same index as the task instance, so the two arrays must line up.
	 * Each task also gets its form type through the session cache.
	 */
	private List<Task> buildTaskList(TaskInstanceResponse pti) {
		HashSet<Long> tmp = new HashSet<Long>();
		TaskInstance[] taskInstances = pti.getTaskInstances();
		List<Task> list = new ArrayList<Task>();
		for (int i=0; taskInstances!=null && i<taskInstances.length; i++) {
			TaskInstance ti = taskInstances[i];
			if (ti.getStatus() == 1 && tmp.add(ti.getTaskInstanceId())) {
				Task t = new Task();
				Variable[] variables = pti.getVariableInstances()[i];
				if (variables!=null) {
					for (int j=0; j<variables.length; j++) {
						Variable v = variables[j];
						if (v.getName().equalsIgnoreCase("TRACKING_ID")) {
							t.setTrackId(v.getValue()==null ? "" : v.getValue().toString());
						} else if (v.getName().equalsIgnoreCase("STATUS")) {
							t.setProcessStatus(v.getValue()==null ? "" : v.getValue().toString());
						} else if (v.getName().equalsIgnoreCase("CONFIGURATION")) {
							t.setConfiguration(v.getValue()==null ? "" : v.getValue().toString());
						} else if (v.getName().equalsIgnoreCase("ASKED_FOR_CANC")) {
							boolean isAsked = (v.getValue() == null ? false : ("1".equals(v.getValue().toString()))); 
						t.setAskedForCanc(isAsked);
						} 
					}
				}
				t.setInstanceId(ti.getTaskInstanceId()+"");						
				t.setName(ti.getTaskName());			
				t.setId(ti.getTaskId()+"");			
				t.setProcessId(ti.getProcessId()+"");			
				t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
				t.setSchemaDefinitionXML("");
				t.setProcessName(ti.getProcessName());
				t.setTaskStatus(ti.getStatus()+"");
				t.setCreationDate(ti.getProcessCreationDate());
				t.setExpireDate(ti.getExpirationDate());
				t.setFormType(getCachedFormType(t));
				
				list.add(t);
			}
		}
		return list;
	}
	
	
	/**
	 * Pages the tasks assigned to the actor, optionally for one process and configuration,
	 * deduplicated by task instance id with no status filter. Unlike getTaskListForActor, no
	 * organization filter is applied. Total pages use the same ceiling division over the engine's
	 * count.
	 */
	public TaskList getTaskListAssignedToActor(String actor, String processName, String processConfiguration, GenericSearchFilter genericSearchFilter) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskListAssignedToActor");
			
			TaskList tl = new TaskList();
			List<Task> list = new ArrayList<Task>();
			
			TaskInstanceResponse pti = null;
			PagingInfo pi = genericSearchFilter.getPagingInfo();
			Page page = Page.nr(pi.getCurrentPage()).size(pi.getPageSize());
			String columnName = ("ORDER_COLUMN_EXPIRE_DATE".equals(pi.getOrderColumn()) ? "dueDate" : "processInstance.start"); 
			OrderBy orderBy = (pi.isAscending() ? OrderBy.asc(columnName) : OrderBy.desc(columnName));
			
			if (processName!=null && !"".equals(processName)) {
				
				List<String> filteredConfigurations = null;
				if (processConfiguration!=null) {
					filteredConfigurations = new ArrayList<String>(1);
					filteredConfigurations.add(processConfiguration);
				}

				// filtersMap stays null when no configuration is given, and that null is passed to
				// the engine.
				Map<String, List<String>> filtersMap = null;
				if (processConfiguration!=null) {
					filtersMap = new HashMap<String, List<String>>();
					filtersMap.put("CONFIGURATION", filteredConfigurations);
				}
				
				pti = processEngine.getQueryAPI().getHumanTaskInstancesForProcessAssignedToActorFiltered(processName, actor, page, orderBy, filtersMap, true);
			} else {
				pti = processEngine.getQueryAPI().getHumanTaskInstancesAssignedToActor(actor, page, orderBy, true);
			}			
			HashSet<Long> tmp = new HashSet<Long>();
			TaskInstance ti2[] = pti.getTaskInstances();
			for (int i=0; ti2!=null && i<ti2.length; i++) {
				TaskInstance ti = ti2[i];
				if (tmp.add(ti.getTaskInstanceId())) {
					Task t = new Task();
					Variable[] variables = pti.getVariableInstances()[i];
					if (variables!=null) {
						for (int j=0; j<variables.length; j++) {
							Variable v = variables[j];
							if (v.getName().equalsIgnoreCase("TRACKING_ID")) {
								t.setTrackId(v.getValue()==null ? "" : v.getValue().toString());
							} else if (v.getName().equalsIgnoreCase("STATUS")) {
								t.setProcessStatus(v.getValue()==null ? "" : v.getValue().toString());
							} else if (v.getName().equalsIgnoreCase("CONFIGURATION")) {
								t.setConfiguration(v.getValue()==null ? "" : v.getValue().toString());
							} else if (v.getName().equalsIgnoreCase("ASKED_FOR_CANC")) {
								boolean isAsked = (v.getValue() == null ? false : ("1".equals(v.getValue().toString()))); 
							t.setAskedForCanc(isAsked);
							} 
						}
					}
					
						t.setInstanceId(ti.getTaskInstanceId()+"");						
						t.setName(ti.getTaskName());			
						t.setId(ti.getTaskId()+"");			
						t.setProcessId(ti.getProcessId()+"");			
						t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
						t.setSchemaDefinitionXML("");
						t.setProcessName(ti.getProcessName());
						t.setTaskStatus(ti.getStatus()+"");
						t.setCreationDate(ti.getProcessCreationDate());
						t.setExpireDate(ti.getExpirationDate());
						list.add(t);	
					
					}
			}
			// Form types are resolved after the loop, one cached lookup per task.
			for (Task t : list) {
				t.setFormType(getCachedFormType(t));
			}
			
			long totalPages = pti.getCount() % genericSearchFilter.getPagingInfo().getPageSize()==0 ?
					pti.getCount() / genericSearchFilter.getPagingInfo().getPageSize() :
					pti.getCount() / genericSearchFilter.getPagingInfo().getPageSize() + 1;
			
			genericSearchFilter.getPagingInfo().setTotalPages((int) totalPages);
			tl.setPageInfo(genericSearchFilter.getPagingInfo());
			
			tl.setTasks(list);
			return tl;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskListAssignedToActor");			
		}
	}
	
	/**
	 * Pages the tasks assigned to a role, optionally for one process, filtered by configuration
	 * when given. Unlike the actor lists there is no deduplication by task instance id, and the
	 * assignee is copied onto each task. Variables are read from the row at the same index as the
	 * task instance.
	 */
	public TaskList getTaskListAssignedByRole(String actor, String role, String processName, String processConfiguration, GenericSearchFilter genericSearchFilter) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskListAssignedByRole");
			
			TaskList tl = new TaskList();
			List<Task> list = new ArrayList<Task>();
			
			List<String> filteredConfigurations = null;
			if (processConfiguration!=null) {
				filteredConfigurations = new ArrayList<String>(1);
				filteredConfigurations.add(processConfiguration);
			}
			
			getAllCouplesProcessConfig(true);  
			
			PagingInfo pi = genericSearchFilter.getPagingInfo();
			Page page = Page.nr(pi.getCurrentPage()).size(pi.getPageSize());
			String columnName = ("ORDER_COLUMN_EXPIRE_DATE".equals(pi.getOrderColumn()) ? "dueDate" : "processInstance.start"); 
			OrderBy orderBy = (pi.isAscending() ? OrderBy.asc(columnName) : OrderBy.desc(columnName));
			
			Map<String, List<String>> filtersMap = null;
			if (processConfiguration!=null) {
				filtersMap = new HashMap<String, List<String>>();
				filtersMap.put("CONFIGURATION", filteredConfigurations);
			}
			
			TaskInstanceResponse tir = null;
			if (processName!=null && !"".equals(processName)) {
				tir = processEngine.getQueryAPI().getHumanTaskInstancesForProcessAssignedToRoleFiltered(processName, role, page, orderBy, filtersMap, true);
			}
			else
			{
				tir = processEngine.getQueryAPI().getHumanTaskAssignedToRoleFiltered( role, page, orderBy,filtersMap, true);
			}
			
			TaskInstance ti2[] = tir.getTaskInstances();
			
			Variable allVars[][] = tir.getVariableInstances();
			
			HashMap<String, String> mapAssignedToDesc = new HashMap<String, String>()  ;
			for (int i=0; ti2!=null && i<ti2.length; i++) {
				TaskInstance ti = ti2[i];
					Task t = new Task();
					t.setInstanceId(ti.getTaskInstanceId()+"");						
					t.setName(ti.getTaskName());			
					t.setId(ti.getTaskId()+"");			
					t.setProcessId(ti.getProcessId()+"");			
					t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
					t.setSchemaDefinitionXML("");
					t.setProcessName(ti.getProcessName());
					t.setTaskStatus(ti.getStatus()+"");
					t.setCreationDate(ti.getProcessCreationDate());
					t.setExpireDate(ti.getExpirationDate());
					t.setAssignedTo(ti.getAssignedTo());
					if ((ti.getAssignedTo()!=null) && (mapAssignedToDesc.containsKey(ti.getAssignedTo())))
						t.setAssignedToDesc( mapAssignedToDesc.get(ti.getAssignedTo()));
					Variable[] variables = allVars[i];
					if (variables!=null) {
						for (int j=0; j<variables.length; j++) {
							Variable v = variables[j];
							if (v.getName().equalsIgnoreCase("TRACKING_ID")) {
								t.setTrackId(v.getValue()==null ? "" : v.getValue().toString());
							} else if (v.getName().equalsIgnoreCase("STATUS")) {
								t.setProcessStatus(v.getValue()==null ? "" : v.getValue().toString());
							} else if (v.getName().equalsIgnoreCase("CONFIGURATION")) {
								t.setConfiguration(v.getValue()==null ? "" : v.getValue().toString());
							} else if (v.getName().equalsIgnoreCase("ASKED_FOR_CANC")) {
								boolean isAsked = (v.getValue() == null ? false : ("1".equals(v.getValue().toString()))); 
							t.setAskedForCanc(isAsked);
							} 
						}
					}
					
					String key = ti.getProcessName()+"/" + t.getConfiguration();
					
					list.add(t);
			}
			for (Task t : list) {
				t.setFormType(getCachedFormType(t));
			}
			// Same ceiling division as getTaskListForActor, on the engine's count for the role
			// query.
			long totalPages = tir.getCount() % genericSearchFilter.getPagingInfo().getPageSize()==0 ?
									tir.getCount() / genericSearchFilter.getPagingInfo().getPageSize() :
									tir.getCount() / genericSearchFilter.getPagingInfo().getPageSize() + 1;
			genericSearchFilter.getPagingInfo().setTotalPages((int) totalPages);
			tl.setPageInfo(genericSearchFilter.getPagingInfo());
			tl.setTasks(list);
			return tl;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskListAssignedByRole");			
		}
	}
	
	
	/**
	 * Returns every ready task offered to the actor and every task assigned to the actor in one
	 * unpaged list. Ready tasks are marked not assignable to the current actor and assigned ones
	 * assignable; a task instance present in both arrays keeps the first, ready, entry. The list
	 * is sorted by TaskComparator using the paging info's column and direction, and that paging
	 * info is attached unchanged.
	 */
	public TaskList getTaskList(String actor, GenericSearchFilter genericSearchFilter) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskList");
			
			TaskList tl = new TaskList();
			List<Task> list = new ArrayList<Task>();
			PagingInfo pi = genericSearchFilter.getPagingInfo(); 
			TaskInstance ti1[] = null;
			TaskInstance ti2[] = null;

			ti1 = processEngine.getQueryAPI().getHumanTaskInstancesForActor(actor);
			
			TaskInstanceResponse tir = processEngine.getQueryAPI().getHumanTaskInstancesAssignedToActor(actor, true);
			ti2 = tir.getTaskInstances();
			
			HashSet<Long> tmp = new HashSet<Long>();
			for (int i=0; ti1!=null && i<ti1.length; i++) {
				TaskInstance ti = ti1[i];
				if (ti.getStatus() == 1 && tmp.add(ti.getTaskInstanceId())) {
					Task t = new Task();
					t.setInstanceId(ti.getTaskInstanceId()+"");						
					t.setName(ti.getTaskName());			
					t.setId(ti.getTaskId()+"");			
					t.setProcessId(ti.getProcessId()+"");			
					t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
					t.setSchemaDefinitionXML("");
					t.setProcessName(ti.getProcessName());
					t.setTaskStatus(ti.getStatus()+"");
					t.setCreationDate(ti.getCreationDate());
					t.setAssignableToCurrentActor(false);
					t.setExpireDate(ti.getExpirationDate());
					list.add(t);
				}
			}

			for (int i=0; ti2!=null && i<ti2.length; i++) {
				TaskInstance ti = ti2[i];
				if (tmp.add(ti.getTaskInstanceId())) {
					Task t = new Task();
					t.setInstanceId(ti.getTaskInstanceId()+"");						
					t.setName(ti.getTaskName());			
					t.setId(ti.getTaskId()+"");			
					t.setProcessId(ti.getProcessId()+"");			
					t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
					t.setSchemaDefinitionXML("");
					t.setProcessName(ti.getProcessName());
					t.setTaskStatus(ti.getStatus()+"");
					t.setCreationDate(ti.getCreationDate());
					t.setAssignableToCurrentActor(true);
					t.setExpireDate(ti.getExpirationDate());
					list.add(t);
				}
			}	
			for (Task t : list) {
				t.setFormType(getCachedFormType(t));
			}
			Collections.sort(list, new TaskComparator(pi.getOrderColumn(), pi.isAscending()));
			
			tl.setPageInfo(pi);
			tl.setTasks(list);
			return tl;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskList");			
		}
	}

	
	/**
	 * Lists the ready tasks (status 1) of one instance that are offered to the actor, each task
	 * instance id once, with cached form types; no paging info is set.
	 */
	public TaskList getTaskListForProcessInstance(String actor, Long processInstanceId) throws Exception 
	{
		try 
		{	
			log.info("Start getTaskListForProcessInstance");
			TaskList tl = new TaskList();
			List<Task> list = new ArrayList<Task>();
			TaskInstance ti1[] = processEngine.getQueryAPI().getHumanTaskInstancesForActorAndProcessInstance(actor, processInstanceId);			
			HashSet<Long> tmp = new HashSet<Long>();
			for (int i=0; ti1!=null && i<ti1.length; i++) {
				TaskInstance ti = ti1[i];
				if (ti.getStatus() == 1 && tmp.add(ti.getTaskInstanceId())) {
					Task t = new Task();
					t.setInstanceId(ti.getTaskInstanceId()+"");						
					t.setName(ti.getTaskName());			
					t.setId(ti.getTaskId()+"");			
					t.setProcessId(ti.getProcessId()+"");			
					t.setProcessInstanceId(ti.getProcessInstanceId()+"");			
					t.setSchemaDefinitionXML("");
					t.setProcessName(ti.getProcessName());
					t.setTaskStatus(ti.getStatus()+"");
					t.setCreationDate(ti.getCreationDate());
					list.add(t);
				}
			}
			for (Task t : list) {
				t.setFormType(getCachedFormType(t));
			}

			tl.setTasks(list);
			return tl;
		} catch (SpagicWorkflowException e) {
			log.error(e.getMessage(), e);	
			throw new Exception(e.getMessage());		
		} catch (Throwable e) {
			log.error(e.getMessage(), e);	
			throw new Exception(ServerUtils.getMessage("errorContactAdmin"));
		} finally {	
			log.info("End getTaskListForProcessInstance");			
		}   
	}
	
	/**
	 * Orders tasks by expiration date for ORDER_COLUMN_EXPIRE_DATE and by creation date for any
	 * other column. Tasks lacking the date go last when ascending and first when descending; two
	 * tasks lacking it compare equal. Any exception during comparison counts as equal.
	 */
	class TaskComparator implements Comparator<Task> 
	{
		String orderColumn = "ORDER_COLUMN_CREATION_DATE";
		boolean ascending = true;
		
		/**
		 * A null column keeps creation-date ascending order and ignores the ascending argument.
		 */
		public TaskComparator(String orderColumn, boolean ascending) {
			if (orderColumn!=null) {
				this.orderColumn = orderColumn;
				this.ascending = ascending;
			}
		}
		
		public int compare(Task t1, Task t2) 
		{
			try {
				if ("ORDER_COLUMN_EXPIRE_DATE".equals(orderColumn)) {
					if (t1.getExpireDate()!=null && t2.getExpireDate()!=null) 
						return ascending ? t1.getExpireDate().compareTo(t2.getExpireDate()) : t2.getExpireDate().compareTo(t1.getExpireDate());
					else if (t1.getExpireDate()!=null) {
						return ascending ? -1 : 1;
					} else if (t2.getExpireDate()!=null) {
						return ascending ? 1 : -1;
					} else {
						return 0;
					}
				} else {
					if (t1.getCreationDate()!=null && t2.getCreationDate()!=null) 
						return ascending ? t1.getCreationDate().compareTo(t2.getCreationDate()) : t2.getCreationDate().compareTo(t1.getCreationDate());
					else if (t1.getCreationDate()!=null) {
						return ascending ? -1 : 1;
					} else if (t2.getCreationDate()!=null) {
						return ascending ? 1 : -1;
					} else {
						return 0;
					}
				}
			} catch (Exception e) {
				return 0;
			}
		}
	}
	
	/**
	 * Sets a task's expiration date from timer settings. AbsoluteExpirationTimer parses the
	 * trimmed date as dd/MM/yyyy, or as dd/MM/yyyy HH:mm when it contains a space, and does
	 * nothing for a null date. RelativeExpirationTimer adds a count of units to the task's
	 * creation date, which must be set; an unknown unit leaves the expiration equal to the
	 * creation date. Other timer types change nothing. Unparsable dates throw ParseException and a
	 * non-numeric count NumberFormatException.
	 */
	public static void calulateExpireDate(String sExpirationAfter,String sExpirationUnit, String sTimerType, String sAbsoluteExpirationDate, Task t )
		throws ParseException
	{
		if ("AbsoluteExpirationTimer".equals(sTimerType)) {
			String sExpirationDate = sAbsoluteExpirationDate;
			if (sExpirationDate!=null) {
				sExpirationDate = sExpirationDate.trim();
				Date ed = null;
				if (sExpirationDate.indexOf(" ")==-1) {
					ed = new SimpleDateFormat("dd/MM/yyyy").parse(sExpirationDate);
				} else {
					ed = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(sExpirationDate);
				}
				t.setExpireDate(ed);  
			}

		} else if ("RelativeExpirationTimer".equals(sTimerType)) {
			int numUnits = Integer.parseInt(sExpirationAfter);
			long expireDate = t.getCreationDate().getTime();
			if ("seconds".equals(sExpirationUnit)) {
				// Multiplying by 1000L keeps the arithmetic in long, so large counts do not
				// overflow int. Example: 2 days adds 2 * 1000 * 3600 * 24 = 172,800,000 ms.
				expireDate += (numUnits * 1000L);
			} else if ("minutes".equals(sExpirationUnit)) {
				expireDate += (numUnits * 1000L * 60);
			} else if ("hours".equals(sExpirationUnit)) {
				expireDate += (numUnits * 1000L * 3600);
			} else if ("days".equals(sExpirationUnit)) {
				expireDate += (numUnits * 1000L * 3600 * 24);
			} else if ("weeks".equals(sExpirationUnit)) {
				expireDate += (numUnits * 1000L * 3600 * 24 * 7);
			} else if ("months".equals(sExpirationUnit)) {
				// Months and years go through Calendar in the default time zone, so month lengths
				// and leap years are respected; January 31 plus one month lands on the last day of
				// February.
				Calendar c = Calendar.getInstance();
				c.setTime(new Date(expireDate));
				c.add(Calendar.MONTH, numUnits);
				expireDate = c.getTime().getTime();
			} else if ("years".equals(sExpirationUnit)) {
				Calendar c = Calendar.getInstance();
				c.setTime(new Date(expireDate));
				c.add(Calendar.YEAR, numUnits);
				expireDate = c.getTime().getTime();
			}

			t.setExpireDate(new Date(expireDate));
		}
	}
	
	/**
	 * Sorts and pages a list held in memory. The total page count uses the same ceiling division
	 * as the engine-paged lists, and pages are numbered from 1. Example: 23 tasks, page size 10,
	 * page 3 gives indexes 20 to 23, that is three tasks; page 4 or page 0 gives an empty list.
	 * The returned page is a subList view of the sorted list.
	 */
	private List<Task> paginateTasklistLocally(List<Task> list, GenericSearchFilter genericSearchFilter) {
		int totalPages = list.size() % genericSearchFilter.getPagingInfo().getPageSize()==0 ?
				list.size() / genericSearchFilter.getPagingInfo().getPageSize() :
				list.size() / genericSearchFilter.getPagingInfo().getPageSize() + 1;
		genericSearchFilter.getPagingInfo().setTotalPages(totalPages);
		Collections.sort(list, new TaskComparator(genericSearchFilter.getPagingInfo().getOrderColumn(), genericSearchFilter.getPagingInfo().isAscending()));
		if (!list.isEmpty()) {
			int pageSize = genericSearchFilter.getPagingInfo().getPageSize();
			int curPage =  genericSearchFilter.getPagingInfo().getCurrentPage(); 
	
			int startIndex = (curPage - 1) * pageSize;
			int endIndex = startIndex + pageSize;
			
			// Clamping keeps subList within bounds for pages before the first or past the last.
			if (startIndex<0) {
				startIndex = 0;
			} else if (startIndex>=list.size()) {
				startIndex = list.size(); 
			}
			if (endIndex<0) {
				endIndex = 0;
			} else if (endIndex>=list.size()) {
				endIndex = list.size(); 
			}
			
			list = list.subList(startIndex, endIndex);
		}
		return list;
	}

	/**
	 * Returns the form type of a task's definition, cached per HTTP session under the key
	 * processId|name|configuration, for example 42|Review|null when no configuration is set.
	 * Entries are never removed, so a definition keeps the form type first read for the rest of
	 * the session. Must run on a RequestFactory request thread with a session.
	 */
	@SuppressWarnings("unchecked")
	private String getCachedFormType(Task t) 
	{
		HttpServletRequest request = RequestFactoryServlet.getThreadLocalRequest();
		Map<String,String> tmpMapFormType = (Map<String,String>) request.getSession().getAttribute("formTypeCache");
		if (tmpMapFormType==null) 
		{
			// The check is repeated under the lock so two requests of one session cannot install
			// two maps; the lock is this singleton, shared by all sessions but held only while the
			// map is created.
			synchronized (this) 
			{
				tmpMapFormType = (Map<String,String>) request.getSession().getAttribute("formTypeCache");
				if (tmpMapFormType==null) 
				{
					tmpMapFormType = Collections.synchronizedMap(new HashMap<String,String>());
					request.getSession().setAttribute("formTypeCache", tmpMapFormType);
				}
			}
		}
		// The process id string must be numeric, otherwise NumberFormatException reaches the
		// caller.
		Long id = Long.parseLong(t.getProcessId());
		String configuration = t.getConfiguration();
		
		
		String key = id + "|" + t.getName() + "|" + configuration;
		String strFormType = null;
		if (tmpMapFormType.containsKey(key)) 
		{
			return tmpMapFormType.get(key);
		} 
		else 
		{
			org.eclipse.ebpm.workflow.api.Task tt = null; 
			if (configuration==null) 
			{
				tt = processEngine.getQueryAPI().getHumanTaskWithName(id, t.getName());
			} else
				tt = processEngine.getQueryAPI().getHumanTaskWithNameAndConfiguration(id, t.getName(),configuration);
		 	
			strFormType = tt.getFormType()+"";
			tmpMapFormType.put(key,strFormType);
		}
		return strFormType;
	}
	
	/**
	 * Orders communications newest first; a null item or null date makes compare return 1
	 * whichever side it is on.
	 */
	class CommunicationsComparator implements Comparator<Communication> {
		@Override
		public int compare(Communication o1, Communication o2) {
			if(o1==null || o2==null)
				return 1;
			if(o1.getDate() == null || o2.getDate() == null)
				return 1;
			else
				try {
					Date d1 = o1.getDate();
					Date d2 = o2.getDate();
					return d2.compareTo(d1);
				} catch (Exception e) {
					return 1;
			}
		}
	}
	
	
	/**
	 * Collects the process/configuration pairs the user may see. Organizations come from the
	 * user's organization roles: all of them, or with onlySupervisor only those whose role value
	 * contains SUPERVISOR in any case. Each matching organization property value is split on
	 * commas and trimmed. Example: roles ORG1=Supervisor and ORG2=User with property ORG1=Loans/A,
	 * Loans/B give {Loans/A, Loans/B} either way, plus ORG2's pairs when all roles count. Missing
	 * session data yields an empty set and an error log.
	 */
	private Set<String> getAllCouplesProcessConfig(boolean onlySupervisor) 
	{
		Set<String> ret = new HashSet<String>();
		
		ServerInfo serverInfo = (ServerInfo)RequestFactoryServlet.getThreadLocalRequest().getSession().getAttribute("serverInfo");
		
		if (serverInfo == null) {
			log.error("serverInfo ATTRIBUTE NOT FOUND");
			return ret;
		}
		
		if (serverInfo.getUserOrganizationRoles() == null) {
			log.error("UserOrganizationRoles NOT FOUND inside serverInfo ATTRIBUTE");
			return ret;
		}
		
		if (serverInfo.getOrganizationProperties() == null) {
			log.error("OrganizationProperties NOT FOUND inside serverInfo ATTRIBUTE");
			return ret;
		}
		
		
		List<VariableItem> userOrganizationRoles = serverInfo.getUserOrganizationRoles();
		
		Set<String> adminOrganizations = new HashSet<String>();
		for(VariableItem variableItem : userOrganizationRoles) {
			if (onlySupervisor) {
				if (variableItem.getValue().toUpperCase().indexOf("SUPERVISOR")>=0) {
					adminOrganizations.add(variableItem.getName());
				}
			} else {
				adminOrganizations.add(variableItem.getName());
			}
		}
		
		
		
		List<VariableItem> organizationProperties = serverInfo.getOrganizationProperties();
		for(VariableItem variableItem : organizationProperties) {
			
			log.info("Checking " + variableItem.getName() + "=" + variableItem.getValue());
			
			if (adminOrganizations.contains(variableItem.getName())) {
				String configs = variableItem.getValue();
				String[] configArray = configs.split(",");
				for (int i=0; i<configArray.length; i++) {
					if (configArray!=null) {
						ret.add(configArray[i].trim());
					}
				}
			}
		}

		return ret;
	}
	
	
	/**
	 * Lists the names of all processes known to the engine, in engine order.
	 */
	public List<String> getProcesses()
	{
		List<String> processNames = new ArrayList<String>();
		org.eclipse.ebpm.workflow.api.Process[] listProcess = processEngine.getQueryAPI().getProcesses();
		for(org.eclipse.ebpm.workflow.api.Process aProcess : listProcess)
		{
			processNames.add(aProcess.getName());
		}
		return processNames;
	}
	
	/**
	 * Lists the configuration names of the named process; the result is a fixed-size view of the
	 * engine's array.
	 */
	public List<String> getProcessConfigurations(String processName)
	{
		org.eclipse.ebpm.workflow.api.Process process = processEngine.getQueryAPI().getProcess(processName);
		String[] conf = processEngine.getQueryAPI().getConfigurations(process.getProcessId());
		return Arrays.asList(conf);
	}
	
	
}
