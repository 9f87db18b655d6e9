/*
 * Shows the stored notifications, with the text above its creation time, loading them once when
 * the view is made. Notifications stored while this screen stays open appear only when the view is
 * created again.
 */
package com.jalrivo.free_radarsonarengineering;

import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.SimpleAdapter;

import com.jalrivo.free_radarsonarengineering.AlarmDatabase.Notificationtrack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stored notifications, newest first, with their dates.
 */
public class NotificationFragment extends ListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<HashMap<String, String>> notifications = new ArrayList<>();
        try {
            notifications = new AlarmDBHelper(getActivity()).getAllNotification(getActivity());
        } catch (CursorIndexOutOfBoundsException e) {
            // The list stays empty and this text is shown instead; setEmptyText needs the list
            // view, which exists by the time onViewCreated runs.
            setEmptyText("No notifications yet");
        }
        setListAdapter(new SimpleAdapter(getActivity(), notifications, android.R.layout.simple_list_item_2,
                new String[]{Notificationtrack.COLUMN_NAME_NOTIFICATION_DATA, Notificationtrack.COLUMN_NAME_NOTIFICATION_CREATED_DATE},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
