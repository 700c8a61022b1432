package com.mirovik.sns.renren.status;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A status.set answer keeps its result, also through a Parcel; an answer without one reads 0. */
@RunWith(RobolectricTestRunner.class)
public class StatusSetResponseBeanTest {

	@Test
	public void resultSurvivesTheParcel() {
		Parcel parcel = Parcel.obtain();
		new StatusSetResponseBean("{\"result\":1}").writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals("result: 1", StatusSetResponseBean.CREATOR.createFromParcel(parcel).toString());
		assertEquals("result: 0", new StatusSetResponseBean("{\"error_code\":200}").toString());
	}
}
