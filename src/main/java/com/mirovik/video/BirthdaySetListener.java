/*
 * Copies the date chosen in the settings date dialog into VkuSetting and refreshes its birthday
 * label text.
 */
package com.mirovik.video;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.mirovik.vku.data.AppLog;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
	
	final VkuSetting setting;
	BirthdaySetListener(VkuSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		setting.birthYear =  year;
		// monthOfYear is zero-based, so it is stored as 0 to 11 and the label adds 1: picking
		// March 5, 1990 stores 2 but shows 1990, 3 and 5, each followed by its year, month or day
		// unit.
		setting.birthMonth = monthOfYear;
		setting.birthDay = dayOfMonth;
		
		AppLog.debug(VkuSetting.TAG,"OnDateSetListener:" + setting.birthYear + "/"
				+ setting.birthMonth + "/" + setting.birthDay);
		setting.birthdayLabel = ""+setting.birthYear+setting.getString(R.string.lb_year)+
		                       (setting.birthMonth+1)+setting.getString(R.string.lb_month)+
		                       setting.birthDay+setting.getString(R.string.lb_day);
		setting.birthdayText.setText(setting.birthdayLabel);
	}

}
