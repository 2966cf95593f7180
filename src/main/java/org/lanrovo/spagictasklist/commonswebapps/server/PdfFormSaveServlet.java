/*
 * Accepts form data posted as XML in the request body and passes it to the embedded process
 * engine, as a completion when the complete parameter is "1" and as a save otherwise. The engine
 * returns a PDF document. When a Base64 callBackURL parameter is present, the client is redirected
 * there instead, provided the decoded URL is relative or points at the request's own host. Without
 * a callback URL the PDF is streamed back inline. Any exception is logged and its message is
 * written as the response body.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.activation.DataHandler;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.eclipse.ebpm.workflow.api.pdf.IPortableDocumentFormatDocument;
import org.obrinix.workflow.api.embedded.client.EmbeddableProcessEngine;

public class PdfFormSaveServlet extends HttpServlet {

	private static final long serialVersionUID = -2477560696405761380L;

	private EmbeddableProcessEngine processEngine = null;

	private static Logger aLog = Logger
			.getLogger(PdfFormSaveServlet.class);

	public PdfFormSaveServlet() {
	}

	@Override
	public void init() throws ServletException {
		super.init();
		// One engine is created per servlet instance and shared by every request it serves, so
		// init must have run before service.
		processEngine = new EmbeddableProcessEngine();
	}

	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		try {
			ServerUtils.checkPortalSession(request);

			String xmlData = convertStreamToString(request.getInputStream());

			String callBackUrl = request.getParameter("callBackURL");

			// Only the exact value "1" completes the form; a missing parameter or any other value
			// saves it.
			boolean isComplete = "1".equals(request.getParameter("complete"));

			IPortableDocumentFormatDocument resp = processEngine
					.getControlAPI().handleSubmittedXMLData(
							xmlData,
							isComplete ? "complete" : "save");

			if (callBackUrl != null) {
				// The callback URL arrives Base64 encoded
				callBackUrl = new String(Base64.decodeBase64(callBackUrl.getBytes()));

				// The check runs after decoding, so it sees the real target. A rejected URL
				// becomes a ServletException that the catch below turns into an error text
				// response.
				if (!isSameHostTarget(callBackUrl, request)) {
					throw new ServletException("Invalid callback URL");
				}

				response.sendRedirect(callBackUrl);
			} else {

				DataHandler dh = resp.getDataHandler();
				InputStream is = dh.getInputStream();
				byte[] buf = new byte[4096];
				int read;

				// headers must be set before the body is written and the response committed
				String fileName = "Doc.pdf";

				response.setHeader("Cache-Control", "");
				response.setHeader("Pragma", "");
				response.setHeader("content-disposition",
						"inline; filename=" + fileName);
				response.setContentType("application/pdf");

				// Copies the PDF in 4096-byte chunks until read returns -1.
				while ((read = is.read(buf)) > -1)
					response.getOutputStream().write(buf, 0, read);
				is.close();

				buf = null;
				response.getOutputStream().flush();
				response.getOutputStream().close();
			}
		} catch (Exception e) {
			aLog.error(e.getMessage(), e);
			response.getWriter().append(e.getMessage());
		}
	}

	private static boolean isSameHostTarget(String url, HttpServletRequest request) {
		try {
			URI uri = new URI(url);
			if (uri.getScheme() == null && uri.getRawAuthority() == null) {
				return true;
			}
			String scheme = uri.getScheme();
			return scheme != null
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& uri.getHost() != null
					&& uri.getHost().equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Convert an inputStream into a String (UTF-8); returns null on read errors.
	 * The stream is always closed.
	 */
	public static String convertStreamToString(InputStream is) {

		String result = null;

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		byte[] data = new byte[1024];
		int nRead;

		try {
			while ((nRead = is.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
			// The whole buffer is decoded at once, so a multi-byte UTF-8 character split across
			// two 1024-byte reads still decodes correctly.
			result = new String(buffer.toByteArray(), "UTF-8");
		} catch (IOException e) {
			aLog.error("Error converting stream into string", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				aLog.error("Error closing stream", e);
			}
		}

		return result;
	}

}
