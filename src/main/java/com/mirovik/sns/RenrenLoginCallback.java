package com.mirovik.sns;

import android.os.Bundle;

import com.mirovik.sns.renren.api.ResponseBean;
import com.mirovik.sns.renren.view.ViewCallback;

class RenrenLoginCallback implements ViewCallback {
	final String url;
	final RenrenPageClient outer;

	RenrenLoginCallback(RenrenPageClient renrenPageClient, String url) {
		outer = renrenPageClient;
		this.url = url;
	}
	
	@Override
	public void refresh() {
	}

	/**
	 * Reports the URL captured at construction as the callback when state is restored.
	 */
	@Override
	public void restoreState(Bundle state) {
		outer.provider.listener.onPageStarted(url);
	}

	@Override
	public void onResponse(ResponseBean response) {
	}

	@Override
	public void saveState(Bundle state) {
	}
}
