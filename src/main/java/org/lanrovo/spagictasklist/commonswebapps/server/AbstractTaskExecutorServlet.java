/*
 * Base servlet that receives a multipart task-form submission and hands the parsed data to a
 * subclass. init reads the upload limit and temp directory and creates the process engine and an
 * XStream instance for subclasses. doPost walks the parts and sorts form fields into known control
 * values, attachment descriptions, table cells and plain variables. It turns file parts into
 * DataHandlers plus AttachmentItem records. It then calls the abstract checkFields (only when a
 * process id is present) and doOperation, and writes "OK", a validation message or a generic error
 * as the response body. calculateMyDocList and calculateXmlFromDocumentsIds parse a delimited
 * document-id string for subclasses.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.Dom4JDriver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.eclipse.ebpm.workflow.api.TableData;
import org.obrinix.workflow.api.embedded.client.EmbeddableProcessEngine;
import org.lanrovo.spagictasklist.commonswebapps.shared.AttachmentItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.MyDocItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemList;

public abstract class AbstractTaskExecutorServlet extends HttpServlet
{
    /**
     * Generated serialVersionUID
     */
    private static final long serialVersionUID = 2703643506927997430L;

    protected static Logger aLog = Logger.getLogger(AbstractTaskExecutorServlet.class);

    protected EmbeddableProcessEngine processEngine = null;

    /**
     * Default total request limit of 2,097,152 bytes (2 MB); it is replaced only when
     * MAX_UPLOAD_SIZE parses as an integer.
     */
    int maxSize = 1024 * 1024 * 2;
    
    /**
     * Parts up to 10240 bytes are kept in memory; larger ones are written to tempDir.
     */
    int maxSizeInMemory = 10240;

    File tempDir = null;

    protected XStream xStream = null;

    public void init() throws ServletException
    {
        super.init();
        String sMaxSize = getServletContext().getInitParameter("MAX_UPLOAD_SIZE");
        try
        {
            // A missing parameter makes parseInt(null) throw NumberFormatException, which lands in
            // the catch below and keeps the default.
            maxSize = Integer.parseInt(sMaxSize);
        }
        catch (Exception e)
        {
            aLog.warn("Error parsing MAX_UPLOAD_SIZE:" + e.getMessage());
        }
        String tmp = getServletContext().getInitParameter("TEMP_DIR");
        // TEMP_DIR must be configured: new File(null) throws NullPointerException and init fails.
        tempDir = new File(tmp);
        processEngine = new EmbeddableProcessEngine();
        xStream = new XStream(new Dom4JDriver());
        // Uses the concrete subclass's loader, so XStream can resolve classes visible to this web
        // application.
        xStream.setClassLoader(this.getClass().getClassLoader());
        // With NO_REFERENCES, an object met twice is written out in full each time instead of as a
        // back-reference.
        xStream.setMode(XStream.NO_REFERENCES);
    }

    public void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException
    {
        List<AttachmentItem> attachmentsInfoList = new ArrayList<AttachmentItem>();
        try
        {
            aLog.info("Start TaskExecutorServlet doPost");
            // Runs before any parsing; whatever it throws is handled by the catch blocks at the
            // end of this method.
            ServerUtils.checkPortalSession(request);
            DiskFileItemFactory factory = new DiskFileItemFactory();
            // maximum size that will be stored in memory
            factory.setSizeThreshold(maxSizeInMemory);
            // the location for saving data that is larger than getSizeThreshold()
            // in our scenario this should probably be temporary location provided for
            // by the container
            factory.setRepository(tempDir);
            // Create a new file upload handler
            ServletFileUpload upload = new ServletFileUpload(factory);
            // maximum file size
            upload.setSizeMax(maxSize);
            // Parse the request
            List<VariableItem> variableItems = new ArrayList<VariableItem>();
            String actor = null;
            String processInstanceId = null;
            String taskInstanceId = null;
            String taskName = null;
            String processName = null;
            String formId = null;
            String processState = "";
            String userDocumentsId = "";
            // Defaults to true when the field is absent; if the field is present, only the exact
            // value "1" keeps it true.
            boolean saveFormData = true;
            boolean isBackoffice = false;
            Map<String, DataHandler> attachmentsMap = new HashMap<String, DataHandler>();
            // When the whole request exceeds maxSize this throws, and the user gets the generic
            // error message.
            List fileItems = upload.parseRequest(request);
            Iterator fileItemIterator = fileItems.iterator();
            HashMap<String, String> attachmentsDescriptionMap = new HashMap<String, String>();
            
            // Table cells may arrive in any order, so they are first collected in a "raw" format
            // and converted to TableData objects afterwards.
            // key: tableId, value: map with key = rowId, value = map with key = columnId, value = cellValue
            Map<String, Map<String,Map<String,String>>> rawTableData = new HashMap<String, Map<String,Map<String,String>>>();
            
            while (fileItemIterator.hasNext())
            {
                FileItem fileItem = (FileItem) fileItemIterator.next();
                String name = fileItem.getFieldName();
                if (fileItem.isFormField())
                {
                    InputStream stream = fileItem.getInputStream();
                    String value = null;
                    ByteArrayOutputStream out = null;
                    try
                    {
                        out = new ByteArrayOutputStream();
                        byte buffer[] = new byte[8192];
                        int len;
                        // Reads the whole field into memory and decodes it as UTF-8 before the
                        // name is examined.
                        while ((len = stream.read(buffer, 0, buffer.length)) != -1)
                        {
                            out.write(buffer, 0, len);
                        }
                        value = new String(out.toByteArray(), "UTF-8");
                        // Known control names are tested first; any name matched by no branch
                        // becomes a process variable.
                        if ("taskActorId".equals(name))
                        {
                            actor = value;
                        }
                        else if ("processInstanceId".equals(name))
                        {
                            processInstanceId = value;
                        }
                        else if ("taskInstanceId".equals(name))
                        {
                            taskInstanceId = value;
                        }
                        else if ("taskName".equals(name))
                        {
                            taskName = value;
                        }
                        else if ("processName".equals(name))
                        {
                            processName = value;
                        }
                        else if ("processInstanceState".equals(name))
                        {
                            processState = value;
                        }
                        else if ("processInstanceMyLiferayDocuments".equals(name))
                        {
                            userDocumentsId = value;
                        }
                        else if ("HIDDEN_IS_SAVE_FORM".equals(name))
                        {
                            saveFormData = "1".equals(value);
                        }
                        else if ("HIDDEN_IS_BACKOFFICE".equals(name))
                        {
                            isBackoffice = "1".equals(value);
                        }
                        else if ("HIDDEN_OBRINIX_FORM_ID".equals(name))
                        {
                            formId = value;
                        } else if (name.startsWith("FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_")){
                            // The key is the text after the prefix. For example,
                            // "FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_doc1" stores the key "doc1",
                            // which later matches the file part whose field name is doc1.
                            attachmentsDescriptionMap.put(name.substring("FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_".length()), value);
                        }else if (name.startsWith("|*|TABLE|*|")){
                        	manageTableParameters(rawTableData, name, value);
                        }
                        else
                        {
                            VariableItem v = new VariableItem();
                            v.setName(name);
                            v.setValue(value);
                            variableItems.add(v);
                        }
                    }
                    finally
                    {
                        // Streams are closed even when reading or a table-name parse fails.
                        if (out != null)
                            out.close();
                        stream.close();
                    }
                }
                else
                {
                	//Not a form field, so it is an attachment
                    
                    if (fileItem.getFieldName()!=null && !"".equals(fileItem.getFieldName()) && fileItem.getName()!=null && !"".equals(fileItem.getName()) ){
                        
                        DataHandler dataHandler = new javax.activation.DataHandler(new InputStreamDataSource(fileItem.getInputStream()));
                        // A second file under the same field name replaces the DataHandler in the
                        // map, while the info list gets a second entry.
                        attachmentsMap.put(fileItem.getFieldName(), dataHandler);

                        //Add also to the data to be saved as an info object instead of a raw data object.
                        AttachmentItem attachmentItem = new AttachmentItem();
                        attachmentItem.setId(fileItem.getFieldName());
                        attachmentItem.setDisplayName(fileItem.getName());
                        attachmentItem.setDescription("");
                        attachmentsInfoList.add(attachmentItem);
                    }
                }
            }
            
            //Fill attachments description from the data retrieved before
            for (AttachmentItem attachmentItem : attachmentsInfoList){
                if (attachmentsDescriptionMap.containsKey(attachmentItem.getId())){
                    attachmentItem.setDescription(attachmentsDescriptionMap.get(attachmentItem.getId()));
                }                
            }
            
            VariableItemList variableItemList = new VariableItemList();
            variableItemList.setList(variableItems);
            // An empty value or the literal "null" means no process; a non-numeric value throws
            // NumberFormatException and ends in the generic error response.
            Long pid = processInstanceId != null && !"".equals(processInstanceId) && !"null".equals(processInstanceId) ? new Long(processInstanceId) : null;
            if (pid != null)
            {
                // Validation runs only for an existing process; the session locale attribute may
                // be null.
                checkFields(pid, taskName, variableItemList, (String) request.getSession().getAttribute("locale"));
            }
            
            Map<String, String> formValues = new HashMap<String, String>();
            // If a variable name occurs twice, the later value wins in this map, although
            // variableItemList keeps both entries.
            for (VariableItem variableItem : variableItems){
                formValues.put(variableItem.getName(), variableItem.getValue());
            }
            
            Long tid = taskInstanceId!=null && !"".equals(taskInstanceId) && !"null".equals(taskInstanceId) ? new Long(taskInstanceId) : null;
            // The returned id, which may differ from the one passed in, is what buildOkResponse
            // receives.
            pid = doOperation(actor, pid, tid, taskName, processName, formValues, getTableDataValuesFromRawTableData(rawTableData),
                    attachmentsMap, processState, userDocumentsId, attachmentsInfoList,  saveFormData, isBackoffice, formId, request);
            
            response.getWriter().append(buildOkResponse(pid));
        }
        catch (EServiceException e)
        {
            // a field that fails validation is named to the user
            response.getWriter().append(e.getMessage());
        }
        catch (Exception e)
        {
            // Any other failure is logged with its stack trace, and the user sees only the
            // localized generic message.
            aLog.error(e.getMessage(), e);
            response.getWriter().append(ServerUtils.getMessage("errorContactAdmin", request.getSession()));
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    private void manageTableParameters(Map<String, Map<String, Map<String, String>>> rawTableData, String name, String value) {
    	//Name format: |*|TABLE|*|tableId|*|rowId|*|cellId
    	String[] parts = name.split("(\\|\\*\\|)");
    	
    	String tableId = parts[2];
    	String rowId = parts[3];
    	String columnId = parts[4];

    	// Nested maps are created on first use; a cell sent twice keeps its last value.
    	if (!rawTableData.containsKey(tableId)){
    		rawTableData.put(tableId, new HashMap<String, Map<String,String>>());
    	}
    	if (!rawTableData.get(tableId).containsKey(rowId)){
    		rawTableData.get(tableId).put(rowId, new HashMap<String, String>());
    	}

    	rawTableData.get(tableId).get(rowId).put(columnId, value);
	}

    protected Map<String, TableData> getTableDataValuesFromRawTableData(Map<String, Map<String, Map<String, String>>> rawTableData) {
    	Map<String, TableData> tableDataValues = new HashMap<String, TableData>();
    	// Builds one TableData per table id. Rows are added in HashMap iteration order, not in the
    	// order they were submitted.
    	for (String key: rawTableData.keySet()){
    		Map<String, Map<String, String>> singleTableData = rawTableData.get(key);
    		TableData tableData = new TableData();
    		for (String key2 : singleTableData.keySet()){
    			Map<String, String> rowData = singleTableData.get(key2);
    			tableData.addRow(key2, rowData);
    		}    		
    		tableDataValues.put(key, tableData);
    	}
    	return tableDataValues;
	}

	protected abstract void checkFields(long processInstanceId, String taskName, VariableItemList variableItemList, String locale)
            throws Exception;

    protected abstract Long doOperation(final String actor, Long processId, Long taskId, final String taskName, final String processName,
            final Map<String, String> variableItems, final Map<String, TableData> tableDataValues,
            final Map<String, DataHandler> attachmentsMap, final String state, String selectedDocumentsIds, List<AttachmentItem> attachmentsInfoList, final boolean saveFormData,
            boolean isBackoffice, final String formId, HttpServletRequest request) throws Exception;

    protected String calculateXmlFromDocumentsIds(Long processInstanceId, String ids, List<AttachmentItem> attachmentsInfoList)
            throws Exception
    {
        // Returns null for a null or empty id string. Otherwise the parsed list, which is also
        // appended to attachmentsInfoList, is turned into XML by TaskService.
        if (ids != null && !"".equals(ids))
        {
            List<MyDocItem> docItems = calculateMyDocList(processInstanceId, ids, attachmentsInfoList);
            return TaskService.getInstance().getMyDocsXmlForGlobalVariable(processInstanceId, docItems);
        }
        return null;
    }


    /**
     * By default, it returns "OK".
     */
    protected CharSequence buildOkResponse(Long processInstanceId)
    {
        // Subclasses may override this to put the process id into the reply; the id can be null.
        return "OK";
    }

    protected List<MyDocItem> calculateMyDocList(Long processInstanceId, String ids, List<AttachmentItem> attachmentsInfoList)
            throws Exception
    {
        if (ids != null && !"".equals(ids))
        {
            // Rows are separated by "|#|", and each row holds id, name, title and description
            // separated by "|*|".
            String[] rows = ids.split("(\\|\\#\\|)");
            List<MyDocItem> docItems = new ArrayList<MyDocItem>();
            for (int i = 0; i < rows.length; i++)
            {
                if (rows[i] != null)
                {
                    // The -1 limit keeps trailing empty fields: "7|*|f1|*|Report|*|" gives ["7",
                    // "f1", "Report", ""]. A row with fewer than four fields still throws on the
                    // index reads below.
                    String[] items = rows[i].split("(\\|\\*\\|)", -1);
                    String id = null;
                    String name = null;
                    String title = null;
                    String description = null;
                    id = items[0];
                    name = items[1];
                    title = items[2];
                    description = items[3];
                    // Only the id and title go into the constructor; the name is stored separately
                    // on the item.
                    MyDocItem docItem = new MyDocItem(id, title, null, null, null, null);
                    docItem.setObrinixName(name);
                    docItems.add(docItem);

                    //Add also to the data to be saved as an info object instead of a raw data object.
                    AttachmentItem attachmentItem = new AttachmentItem();
                    // The attachment record is keyed by the name field, not by the id, and carries
                    // the fixed type string set below.
                    attachmentItem.setId(name);
                    attachmentItem.setDisplayName(title);
                    attachmentItem.setDescription(description);
                    attachmentItem.setType("liferay");
                    attachmentsInfoList.add(attachmentItem);
            	}
            }
            return docItems;
        }
        return null;
    }
}
