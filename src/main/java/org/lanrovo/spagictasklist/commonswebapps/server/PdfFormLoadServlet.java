/*
 * Streams a PDF form from the embedded process engine in one of three modes, chosen by request
 * parameters. "isFilled"=1 gives a task's filled form, "isStart"=1 gives a start form for a new
 * process, and anything else gives the form of an existing task instance. init reads the save and
 * complete URLs and creates the engine client once. Each request checks the portal session, builds
 * the save and complete URLs (optionally carrying a callback), fetches the document and copies its
 * bytes to the response. Failures are logged and, if the response is not yet committed, answered
 * with HTTP 500.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.eclipse.ebpm.workflow.api.Task;
import org.eclipse.ebpm.workflow.api.Variable;
import org.eclipse.ebpm.workflow.api.pdf.IPortableDocumentFormatDocument;
import org.obrinix.workflow.api.embedded.client.EmbeddableProcessEngine;

/**
 * Servlet that streams the PDF form of a process or task
 */
public class PdfFormLoadServlet  extends HttpServlet {
	private static final long serialVersionUID = 1L; 
	/**
	 * Created once in init and shared by all requests.
	 */
	private EmbeddableProcessEngine processEngine = null;
	private static Logger aLog = Logger.getLogger(PdfFormLoadServlet.class);
	/**
	 * These base URLs may be relative; fixRelativeURL prefixes them with the context path.
	 */
	private String saveURL = null;
	private String completeURL = null;

	/**
	 * Initialize the params in the servlet
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException
	{
		super.init();
		saveURL=getInitParameter("saveURL");
		completeURL=getInitParameter("completeURL");
		processEngine = new EmbeddableProcessEngine();
	}

	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException  {

		String processName = request.getParameter ("processName");
		String processConfigCitizen = request.getParameter("processConfigCitizen");
		String processConfigBO = request.getParameter("processConfigBackOffice");
		String processInstanceIdStr = request.getParameter("processInstanceId");
		String taskInstanceIdStr = request.getParameter("taskInstanceId");
		String taskName = request.getParameter("taskName");
		String processIdStr = request.getParameter("processId");
		String isStart = request.getParameter("isStart");
		String isFilled = request.getParameter("isFilled");
		String actorId = request.getParameter("actorId");
		String callBackUrl = request.getParameter("callBackURL");
		String isBackoffice = request.getParameter("isBackoffice");
		String email = request.getParameter("email");
		String phone = request.getParameter("phone");
		String identityCardNumber = request.getParameter("icNumber");

		// Only the exact value "1" selects the back-office flow.
		boolean isBackOfficeUser = "1".equals(isBackoffice);

		try {
			// This runs before any engine call; if it throws, the catch below answers with 500.
			ServerUtils.checkPortalSession(request);
			IPortableDocumentFormatDocument pdf = null;
			// Local copies keep callback additions from changing the shared init-parameter fields.
			String save = saveURL;
			String complete = completeURL;

			if ("1".equals(isFilled)) {
				Long processInstanceId = null;
				Long processId = null;
				try {
					// A missing or unparsable id leaves the value null instead of failing the
					// request.
					processInstanceId = Long.parseLong(processInstanceIdStr);
				} catch(Exception e) {}

				try {
					processId = Long.parseLong(processIdStr);
				} catch(Exception e) {}

				// The CONFIGURATION global variable of the process instance selects which task
				// definition the filled PDF comes from.
				String currentConfiguration = getCurrentConfiguration(processInstanceId);
				Task task = processEngine.getQueryAPI().getHumanTaskWithNameAndConfiguration(processId, taskName, currentConfiguration);
				String configuredTaskName = processEngine.getControlAPI().getConfiguredTaskName(task);

				pdf = processEngine.getQueryAPI().getFilledPDF(processInstanceId, processId, configuredTaskName);
			} else if ("1".equals(isStart)) {
				if (callBackUrl != null) {
					// The callback is URL-encoded before being appended, with "&" or "?" chosen by
					// whether the base already has a query. For example, "/save?x=1" becomes
					// "/save?x=1&callBackURL=...".
					callBackUrl = URLEncoder.encode(callBackUrl, "UTF-8");
					save+=(saveURL.contains("?")?"&":"?")+"callBackURL="+ callBackUrl;
					complete+= (completeURL.contains("?")?"&":"?")+"callBackURL="+ callBackUrl;
				}

				List<Variable> varList = new ArrayList<Variable>();
				if (isBackOfficeUser) {
					//do not save in case of Back Office
					save = null;
					
					// Without an actorId, the supplied contact details become process variables;
					// with one, only PORTAL_USER is set.
					if (actorId == null) {
						if (email != null) varList.add(new Variable("USER_EMAIL",email));
						if (phone != null) varList.add(new Variable("USER_PHONE",phone));
						if (identityCardNumber != null) varList.add(new Variable("USER_IDENTITY_CARD_NUMBER",identityCardNumber));
					} else {
						varList.add(new Variable("PORTAL_USER",actorId));					
					}
				}

				Variable[] variables = new Variable[varList.size()];
				variables = varList.toArray(variables);
				pdf = processEngine.getQueryAPI().getStartPDFWithConfiguration(actorId, processName, fixRelativeURL(save, request), fixRelativeURL(complete, request), 
						(isBackOfficeUser?processConfigBO:processConfigCitizen),
						variables);
			} else { 
				Long processInstanceId = null;
				Long taskInstanceId = null;

				try {
					processInstanceId = Long.parseLong(processInstanceIdStr);
				} catch(Exception e) {}

				try {
					taskInstanceId = Long.parseLong(taskInstanceIdStr);
				} catch(Exception e) {}

				if (callBackUrl != null) {
					// The callback arrives Base64-encoded. It is decoded, gets the process
					// instance id and URL-encoded task name appended, and is then Base64-encoded
					// and URL-encoded again. For example, "/list?a=1" becomes
					// "/list?a=1&processInstanceId=42&taskName=Review".
					callBackUrl = new String(Base64.decodeBase64(callBackUrl.getBytes()));
					callBackUrl += "&processInstanceId="+ processInstanceId + "&taskName="+ URLEncoder.encode(taskName, "UTF-8");
					callBackUrl = URLEncoder.encode(new String(Base64.encodeBase64(callBackUrl.getBytes())), "UTF-8");
					save+=(saveURL.contains("?")?"&":"?")+"callBackURL="+ callBackUrl;
					complete += (completeURL.contains("?")?"&":"?")+"callBackURL="+ callBackUrl;
				}

				pdf = processEngine.getQueryAPI().getPDF(actorId, processInstanceId, taskInstanceId, fixRelativeURL(save, request), fixRelativeURL(complete ,request));
			}

			DataHandler dh = pdf.getDataHandler();

			InputStream is = dh.getInputStream();
			int read;
			byte[] buf = new byte[4096];

			// headers must be set before the body is written and the response committed
			String fileName = "Doc.pdf";
			response.setHeader("Cache-Control", "");
			response.setHeader("Pragma", "");
			response.setHeader("content-disposition","inline; filename="+fileName);
			response.setContentType("application/pdf");

			// Bytes are copied in 4 KB chunks until read returns -1.
			while(( read = is.read(buf)) > -1   ) {
				response.getOutputStream().write(buf, 0, read);
			}
			is.close();

			buf=null;

			response.getOutputStream().flush();
			response.getOutputStream().close();

		} catch (Exception e) {
			aLog.error(e.getMessage(), e);
			// Once bytes have been flushed the response is committed, so no error status can be
			// sent and the client receives a truncated body.
			if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * @return current configuration
	 */
	public String getCurrentConfiguration(long processInstanceId) {

		// Returns null when the instance has no CONFIGURATION variable.
		Variable  currentConf = processEngine.getControlAPI().getGlobalVariable(processInstanceId, "CONFIGURATION");
		if (currentConf == null) return null;

		return (String)currentConf.getValue();
	}

	private String fixRelativeURL(String url, HttpServletRequest request) {
		// Null or empty URLs and anything starting with "http" are returned unchanged. Other URLs
		// get a leading slash and the context path, so "save" with context "/app" becomes
		// "/app/save".
		if (url == null || "".equals(url)) return url;

		if (!url.startsWith("http")) {
			if (!url.startsWith("/")) url = "/" + url;

			url = request.getContextPath() + url;
			return url;
		}

		return url;
	}
}
