/*
 * Stand-in for the Sina Weibo SDK's authorization listener (the app passes one and reads the
 * result from the callback URL instead).
 */
package com.mirovik.sns.sina.sdk.android.auth;

public interface AuthListener {
}
