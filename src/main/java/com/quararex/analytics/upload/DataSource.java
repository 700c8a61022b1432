/*
 * Named content with a known length that can be opened as a stream; opening may fail with
 * FileNotFoundException.
 */
package com.quararex.analytics.upload;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface DataSource
{
	public long getLength();

	public String getName();

	public InputStream openStream() throws FileNotFoundException;
}
