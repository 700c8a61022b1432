package com.quararex.analytics.upload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data request body made of the given parts, with a random boundary and a known
 * length.
 */
public class MultipartEntity extends AbstractHttpEntity
{
	private final FormPart[] parts;

	private final String boundary;

	public MultipartEntity(FormPart[] parts)
	{
		this.parts = parts;
		boundary = "----IaBoundary" + Long.toHexString(new Random().nextLong());
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

	@Override
	public long getContentLength()
	{
		long length = boundary.length() + 6;
		for (int i = 0; i < parts.length; i++)
			length += parts[i].length(boundary);
		return length;
	}

	@Override
	public InputStream getContent() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException
	{
		for (int i = 0; i < parts.length; i++)
			parts[i].writeTo(out, boundary);
		out.write(("--" + boundary + "--\r\n").getBytes("US-ASCII"));
		out.flush();
	}

	@Override
	public boolean isStreaming()
	{
		return false;
	}
}
