package com.mirovik.vku;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test state: Robolectric keeps static fields from one test to the next while each test gets a new
 * application, so the lazily made singletons that hold the previous test's context are dropped;
 * and the device's network, which the shadows report without type names.
 */
public final class TestState {
	private TestState() {
	}

	public static void reset(Class<?>... owners) {
		try {
			for (Class<?> owner : owners) {
				Field f = owner.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits (up to 10 s a thread) for the threads still running code of that class: work an earlier test
	 * started and left, whose results would otherwise land in this test's singletons.
	 */
	public static void awaitThreadsOf(Class<?> type) {
		try {
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().equals(type.getName())) {
						thread.getKey().join(10000);
						break;
					}
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The home screen's tabs start through LocalActivityManager, whose launch asks the SDK-sandbox check for the
	 * system context that Robolectric leaves unset: that flag is turned off.
	 */
	public static void hostTabs() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Connects the network of the given type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE), the other one not. */
	public static void useNetwork(Context context, int type) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
		for (int t : types) {
			boolean on = t == type;
			NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", t == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			cm.setNetworkInfo(t, info);
			if (on)
				cm.setActiveNetworkInfo(info);
		}
	}
}
