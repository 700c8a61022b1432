package com.quararex.analytics.upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A form part carrying a file's bytes as application/octet-stream, named after the file.
 */
public class FilePart extends AbstractPart
{
	private final DataSource source;

	public FilePart(String name, File file) throws FileNotFoundException
	{
		super(name, "application/octet-stream", null, "binary");
		source = new FileDataSource(file);
	}

	@Override
	protected String getFileName()
	{
		return source.getName();
	}

	@Override
	protected long getDataLength()
	{
		return source.getLength();
	}

	@Override
	protected void writeData(OutputStream out) throws IOException
	{
		InputStream in = source.openStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
	}
}
