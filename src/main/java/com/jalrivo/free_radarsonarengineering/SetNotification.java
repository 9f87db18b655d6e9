/*
 * Shows the topic name and a time picker. Save formats the time, stores it with
 * AlarmDBHelper.saveAlarm, and sets a daily repeating wake-up alarm to ReminderReceiver at the
 * next occurrence of that time. RemindFragment also calls reminderIntent, rebuilding the pending
 * intent from the stored request code so Delete can cancel the alarm.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the daily time of a topic's reminder; saving stores it and sets the alarm. The topic id
 * serves as the request code, so saving again replaces the topic's alarm.
 */
public class SetNotification extends AppCompatActivity {

    /**
     * A pending intent's identity is the receiver class plus the request code; FLAG_UPDATE_CURRENT
     * swaps in the new topic name when a matching one already exists.
     */
    static PendingIntent reminderIntent(Context context, int requestCode, String topicName) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("topic_name", topicName);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_notification);
        final int topicId = getIntent().getIntExtra("topic_id", -1);
        final String topicName = getIntent().getStringExtra("topic_name");
        ((TextView) findViewById(R.id.reminder_topic)).setText(topicName);
        final TimePicker timePicker = findViewById(R.id.time_picker);

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // Zero-padded 24-hour text: hour 7 and minute 5 give "07:05", which is what
                // RemindFragment shows.
                String time = String.format(Locale.US, "%02d:%02d", hour, minute);
                // topicId is passed as both the topic and the request code, so the stored code
                // matches the pending intent built below.
                new AlarmDBHelper(SetNotification.this).saveAlarm(topicId, topicName, time, topicId);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A time already past today moves to tomorrow: at 18:00, picking 07:05 schedules
                // 07:05 the next day. Because seconds are zeroed, picking the current minute also
                // moves it to tomorrow.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis())
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Setting an alarm with an equal pending intent replaces any earlier alarm for
                // this topic; it then repeats every 24 hours.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                        reminderIntent(SetNotification.this, topicId, topicName));
                Toast.makeText(SetNotification.this, "Reminder set for " + time, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
