/*
 * Lists reminders with the topic name above the time, reloading them on every resume so a time
 * changed in SetNotification shows on return. Tapping a row opens a dialog: Edit starts
 * SetNotification with the topic's id and name, and Delete cancels the system alarm, removes the
 * database row and reloads. The stored request code is what ties a row to its alarm.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalrivo.free_radarsonarengineering.AlarmDatabase.Alarm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reminders with their times; a row offers Edit (SetNotification) and Delete (cancels the
 * alarm and removes the row).
 */
public class RemindFragment extends ListFragment {
    /**
     * Kept as a field so onListItemClick can map a position to the row the adapter currently
     * shows.
     */
    ArrayList<HashMap<String, String>> alarms = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        loadAlarms();
    }

    private void loadAlarms() {
        try {
            alarms = new AlarmDBHelper(getActivity()).getAllAlarm(getActivity());
        } catch (CursorIndexOutOfBoundsException e) {
            // Reset so a list from an earlier load is neither shown nor clicked.
            alarms = new ArrayList<>();
            setEmptyText("No reminders set");
        }
        setListAdapter(new SimpleAdapter(getActivity(), alarms, android.R.layout.simple_list_item_2,
                new String[]{Alarm.COLUMN_NAME_ALARM_NAME, Alarm.COLUMN_NAME_ALARM_TIME_HOUR},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        final HashMap<String, String> alarm = alarms.get(position);
        // The topic id is stored as INTEGER but read back as text, hence the parse.
        final int topicId = Integer.parseInt(alarm.get(Alarm.COLUMN_NAME_ALARM_TOPIC_ID));
        new AlertDialog.Builder(getActivity())
                .setTitle(alarm.get(Alarm.COLUMN_NAME_ALARM_NAME))
                .setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), SetNotification.class);
                        intent.putExtra("topic_id", topicId);
                        intent.putExtra("topic_name", alarm.get(Alarm.COLUMN_NAME_ALARM_NAME));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // PendingIntent matching ignores extras, so a pending intent rebuilt from
                        // the stored request code with a null topic name still matches and cancels
                        // the alarm SetNotification set.
                        alarmManager.cancel(SetNotification.reminderIntent(getActivity(),
                                Integer.parseInt(alarm.get(Alarm.COLUMN_NAME_ALARM_REQUEST_CODE)), null));
                        new AlarmDBHelper(getActivity()).deleteAlarm(topicId);
                        // Reloads so the deleted row leaves the list; if it was the last one, the
                        // empty text appears.
                        loadAlarms();
                    }
                })
                .show();
    }
}
