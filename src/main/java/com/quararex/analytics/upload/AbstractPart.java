/*
 * Holds a form part's name, MIME type, charset and transfer encoding and returns them through the
 * FormPart getters. Only the name is required; the constructor rejects a null name, while the
 * other three may be null.
 */
package com.quararex.analytics.upload;

public abstract class AbstractPart extends FormPart
{
	private String name;

	private String mimeType;

	private String charset;

	private String transferEncoding;

	public AbstractPart(String name, String mimeType, String charset,
			String transferEncoding)
	{
		if (name == null)
			throw new IllegalArgumentException("Name must not be null");
		this.name = name;
		this.mimeType = mimeType;
		this.charset = charset;
		this.transferEncoding = transferEncoding;
	}

	@Override
	public String getCharset()
	{
		return charset;
	}

	@Override
	public String getMimeType()
	{
		return mimeType;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getTransferEncoding()
	{
		return transferEncoding;
	}
}
