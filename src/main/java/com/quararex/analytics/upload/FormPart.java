package com.quararex.analytics.upload;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One part of a multipart/form-data body: its header fields, its data and the way it writes
 * itself between two boundaries.
 */
public abstract class FormPart
{
	public abstract String getName();

	public abstract String getMimeType();

	public abstract String getCharset();

	public abstract String getTransferEncoding();

	/** The file name sent in Content-Disposition, or null for a plain field. */
	protected abstract String getFileName();

	protected abstract long getDataLength();

	protected abstract void writeData(OutputStream out) throws IOException;

	private byte[] header(String boundary)
	{
		StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"").append(getName()).append('"');
		if (getFileName() != null)
			sb.append("; filename=\"").append(getFileName()).append('"');
		sb.append("\r\n");
		if (getMimeType() != null) {
			sb.append("Content-Type: ").append(getMimeType());
			if (getCharset() != null)
				sb.append("; charset=").append(getCharset());
			sb.append("\r\n");
		}
		if (getTransferEncoding() != null)
			sb.append("Content-Transfer-Encoding: ").append(getTransferEncoding()).append("\r\n");
		sb.append("\r\n");
		try {
			return sb.toString().getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new ChainedException(e);
		}
	}

	long length(String boundary)
	{
		return header(boundary).length + getDataLength() + 2;
	}

	void writeTo(OutputStream out, String boundary) throws IOException
	{
		out.write(header(boundary));
		writeData(out);
		out.write('\r');
		out.write('\n');
	}
}
