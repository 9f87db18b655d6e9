/*
 * Drives reminders through SetNotification, the alarm database, the system AlarmManager and
 * ReminderReceiver. A reminder is set from a topic row, a firing posts a notification and raises
 * the drawer count, a reminder is edited and deleted from RemindFragment, and notifications are
 * listed. saveAt is the shared step that enters a time and saves, so every reminder in these tests
 * passes through the same screen.
 */
package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;

/** Setting, firing, editing and deleting reminders, and the notifications they leave. */
public class RemindersTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The screen must finish after the save, and callers rely on that assertion to know the save
     * went through.
     */
    static void saveAt(Intent intent, int hour, int minute) {
        SetNotification screen = Robolectric.buildActivity(SetNotification.class, intent).setup().get();
        TimePicker picker = (TimePicker) screen.findViewById(R.id.time_picker);
        // The hour is on the 24-hour clock, so 7 and 30 are stored as "07:30" and 21 and 15 as
        // "21:15".
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        screen.findViewById(R.id.save_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The Robolectric shadow lets the tests read the scheduled alarms without waiting for them to
     * fire.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderButtonSetsADailyAlarmThenPointsToReminders() throws Exception {
        MainActivity activity = launch();
        // Opens a unit's topic list through TopicsTest, and the test treats its first row as topic
        // 101, "Radar Range Equation".
        TopicFragment topics = TopicsTest.openUnit(activity, 0, 3);
        // getView builds the row for position 0 directly, so its reminder button can be clicked
        // without a laid-out list.
        topics.topicAdapter.getView(0, null, topics.topicList).findViewById(R.id.reminder_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra("topic_id", 0));
        saveAt(intent, 7, 30);

        // The saved row keeps the topic name under "checkBox" and a zero-padded time.
        HashMap<String, String> row = new AlarmDBHelper(context).getAllAlarm(context).get(0);
        assertEquals("Radar Range Equation", row.get("checkBox"));
        assertEquals("07:30", row.get("btalarm_time"));
        // The scheduled alarm falls at 07:30 local time and repeats every
        // AlarmManager.INTERVAL_DAY.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // A second click on a topic that already has a reminder doesn't start SetNotification. It
        // shows an "already set" toast and switches to RemindFragment after idle.
        topics.topicAdapter.getView(0, null, topics.topicList).findViewById(R.id.reminder_btn).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm is already set for Radar Range Equation"));
        assertTrue(shown(activity) instanceof RemindFragment);
    }

    @Test
    public void firedReminderPostsAndCountsTheNotification() {
        // The receiver is called directly with only the topic name, with no alarm involved.
        Intent fired = new Intent(context, ReminderReceiver.class).putExtra("topic_name", "Doppler Effect");
        new ReminderReceiver().onReceive(context, fired);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Time to study Doppler Effect", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Besides posting "Time to study" plus the name, which opens MainActivity when tapped, a
        // firing stores a notification row marked unread as "0".
        assertEquals("0", new AlarmDBHelper(context).getAllNotification(context).get(0).get("n_is_read"));

        MainActivity activity = launch();
        TextView count = (TextView) activity.mNavigationView.getMenu().findItem(R.id.notification).getActionView();
        // On launch that one unread row shows as "1" on the drawer's notification item, and the
        // first broadcast sets the badge to 1.
        assertEquals("1", count.getText().toString());
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(1, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void remindersEditAndDelete() {
        // Topic 202 gets a 06:00 reminder straight from an intent, without going through the topic
        // list.
        saveAt(new Intent(context, SetNotification.class).putExtra("topic_id", 202).putExtra("topic_name", "Sound Propagation in Water"), 6, 0);
        MainActivity activity = launch();
        pick(activity, R.id.nav_item_remind);
        RemindFragment reminders = (RemindFragment) shown(activity);
        // Clicking the first reminder opens a dialog whose positive button starts SetNotification
        // again for editing.
        reminders.getListView().performItemClick(null, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        saveAt(shadowOf(activity).getNextStartedActivity(), 21, 15);
        // Editing replaces the row's time and the scheduled alarm instead of adding a second one:
        // one alarm, now at 21:15.
        assertEquals("21:15", new AlarmDBHelper(context).getAllAlarm(context).get(0).get("btalarm_time"));
        assertEquals(1, alarms().getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));

        // onResume is called here so the list reloads before the next click.
        reminders.onResume();
        reminders.getListView().performItemClick(null, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button deletes the reminder everywhere: no scheduled alarm, no row for 202
        // and an empty list.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(new AlarmDBHelper(context).selectAlarmCheck(202));
        assertEquals(0, reminders.getListAdapter().getCount());
    }

    @Test
    public void notificationsAreListedNewestFirst() {
        AlarmDBHelper db = new AlarmDBHelper(context);
        // Inserted after the first row, so newest-first order puts this one at position 0.
        db.insertNotification("Time to study Radar Cross Section");
        db.insertNotification("Time to study Doppler Effect");
        MainActivity activity = launch();
        pick(activity, R.id.notification);
        NotificationFragment notifications = (NotificationFragment) shown(activity);
        assertEquals(2, notifications.getListAdapter().getCount());
        @SuppressWarnings("unchecked")
        HashMap<String, String> first = (HashMap<String, String>) notifications.getListAdapter().getItem(0);
        assertEquals("Time to study Doppler Effect", first.get("n_data"));
    }
}
