/*
 * Unchecked exception that keeps its own cause field for getCause and appends the cause's text to
 * the message.
 */
package com.quararex.analytics.upload;

public class ChainedException extends RuntimeException
{
	protected Throwable cause = null;

	public ChainedException()
	{
	}

	public ChainedException(String s)
	{
		super(s);
	}

	public ChainedException(String s, Throwable throwable)
	{
		super(s + " (Caused by " + throwable + ")");
		cause = throwable;
	}

	/**
	 * A null throwable gives the message "null (Caused by null)".
	 */
	public ChainedException(Throwable throwable)
	{
		this(throwable == null ? null : throwable.toString(), throwable);
	}

	@Override
	public Throwable getCause()
	{
		return cause;
	}
}
