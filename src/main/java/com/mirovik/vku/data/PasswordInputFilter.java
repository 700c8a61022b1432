package com.mirovik.vku.data;

import android.text.LoginFilter;

/**
 * Password fields' filter: lets through the printable characters a password may hold.
 */
public class PasswordInputFilter extends LoginFilter.PasswordFilterGMail {
}
