package org.lanrovo.spagictasklist.commonswebapps.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * A DataSource over the bytes of an upload, read once at creation so they can be read again after
 * the request.
 */
public class InputStreamDataSource implements DataSource {

	private final byte[] data;

	public InputStreamDataSource(InputStream in) throws IOException {
		data = in.readAllBytes();
		in.close();
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("read only");
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public String getName() {
		return "upload";
	}
}
