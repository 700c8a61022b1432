/*
 * Exposes a file as a DataSource. A null file acts as empty content named "noname" with length 0.
 */
package com.quararex.analytics.upload;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileDataSource implements DataSource
{
	private File file = null;

	private String name = null;

	/**
	 * Rejects files that are not regular or not readable at construction time. Later failures can
	 * come only from the file changing afterwards.
	 */
	public FileDataSource(File f) throws FileNotFoundException
	{
		file = f;
		if (file != null)
			if (!file.isFile())
			{
				throw new FileNotFoundException("File is not a normal file.");
			} else
			{
				if (!file.canRead())
				{
					throw new FileNotFoundException("File is not readable.");
				}
				name = file.getName();
			}
	}

	@Override
	public long getLength()
	{
		return file != null ? file.length() : 0L;
	}

	@Override
	public String getName()
	{
		return name == null ? "noname" : name;
	}

	@Override
	public InputStream openStream() throws FileNotFoundException
	{
		return file != null ? new FileInputStream(file)
				: new ByteArrayInputStream(new byte[0]);
	}
}
