package com.mirovik.sns;

import android.os.Bundle;

import com.mirovik.sns.renren.api.ResponseBean;
import com.mirovik.sns.renren.view.ViewCallback;

/**
 * No-op callback handed to the retry in RenrenProvider.buildAuthUrl; every method ignores its
 * input.
 */
class LoginFallbackListener implements ViewCallback {
	final RenrenProvider provider;

	LoginFallbackListener(RenrenProvider renrenProvider) {
		provider = renrenProvider;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void restoreState(Bundle state) {
	}

	@Override
	public void onResponse(ResponseBean response) {
	}

	@Override
	public void saveState(Bundle state) {
	}	
}
