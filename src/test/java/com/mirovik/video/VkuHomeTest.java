/*
 * An end-to-end test: registers an account with a random name, saves it as the device user, opens
 * home, has a second existing account send it a letter, then runs VkuMessageService from the alarm
 * the home scheduled. It waits for the notification with id 99, checks the space tab's dot became
 * visible, and feeds the notification's intent back to the home to check that it switches to
 * screen index 2 and shows the user's nickname.
 */
package com.mirovik.video;

import static com.mirovik.video.VkuActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirovik.vku.api.LoginRequest;
import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.RegisterRequest;
import com.mirovik.vku.api.SendMsgRequest;
import com.mirovik.vku.data.UserManager;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * New messages: the home's alarm runs VkuMessageService, which polls newmsgcount; a new letter lights the
 * space tab's dot and posts the notification, which opens the space tab.
 */
@RunWith(RobolectricTestRunner.class)
public class VkuHomeTest {

	@Test
	public void newLetterFoundByThePollLightsTheDotAndItsNotificationOpensSpace() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new VkuActivityTest().device();
		RegisterRequest reg = new RegisterRequest();
		// An 8-character random suffix gives a new name on each run, so registration never meets
		// an existing account.
		reg.name = "m" + UUID.randomUUID().toString().substring(0, 8);
		reg.nickName = "Reader";
		reg.password = "secret1";
		reg.gender = 'F';
		VideoEditTest.call(reg);
		LoginRequest login = new LoginRequest();
		login.name = reg.name;
		login.pwd = "secret1";
		// Saving the login response's profile makes this account the device user before the home
		// starts.
		UserManager.saveUser(app, ((ProfileResponse) VideoEditTest.call(login)).data);
		ActivityController<VkuHome> controller = VkuActivityTest.launchHome();
		VkuHome home = controller.get();
		// No letter has arrived yet, so the dot starts hidden.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.space_tip).getVisibility());

		// Reuses the login request for the sender's account to get its uid.
		login.name = "carol";
		login.pwd = "carol123";
		SendMsgRequest letter = new SendMsgRequest();
		letter.fromUid = ((ProfileResponse) VideoEditTest.call(login)).data.uid;
		letter.toUid = UserManager.getUserId();
		letter.message = "Hello Reader";
		VideoEditTest.call(letter);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The home's repeating alarm interval is two minutes, 2 * 60 * 1000 = 120000 ms.
		assertEquals(2 * 60 * 1000, alarm.getIntervalMs());
		Intent poll = shadowOf(alarm.operation).getSavedIntent();
		// Creating the service from the alarm's intent is enough for it to poll; no start command
		// is sent.
		Robolectric.buildService(VkuMessageService.class, poll).create();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 500 && shadowOf(notifications).getNotification(99) == null; i++)
			idle(10);
		// A further 20 ms lets the home show the dot after the notification is posted.
		idle(20);
		assertEquals(View.VISIBLE, home.findViewById(R.id.space_tip).getVisibility());
		Notification shown = shadowOf(notifications).getNotification(99);
		assertNotNull(shown);

		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(VkuHome.class.getName(), open.getComponent().getClassName());
		// Pausing, delivering the new intent and resuming replays a notification tap on a running
		// home.
		controller.pause().newIntent(open).resume();
		idle(500);
		assertEquals(2, home.rootScreenIndex);
		// The nickname on its own line shows the space tab's content is on screen.
		assertTrue(VkuActivityTest.texts(home).contains("Reader\n"));
	}
}
