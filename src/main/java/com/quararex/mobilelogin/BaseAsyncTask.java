package com.quararex.mobilelogin;

import android.os.AsyncTask;

import java.util.Date;

/** The engine's task: it stamps the login's start before it runs. */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
	@Override
	protected void onPreExecute() {
		LoginProgress.startTime = new Date();
	}
}
