/*
 * Interface mapping a URL string to an integer result code.
 */
package com.mirovik.sns.renren.view;

public abstract interface ResponseCodeParser
{
  public abstract int parseResult(String url);
}
