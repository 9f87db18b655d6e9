/*
 * Reads the stored units, then the stored topics of each one, and counts how many of those topics
 * carry the already-read flag in AppDefaults. The result goes into the unit's own map under
 * "progress", which the row shows as its second line. Counts cover only topics saved on the
 * device.
 */
package com.jalrivo.free_radarsonarengineering;

import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.SimpleAdapter;

import com.jalrivo.free_radarsonarengineering.AlarmDatabase.OfflineTopicsWithUnit;
import com.jalrivo.free_radarsonarengineering.AlarmDatabase.OfflineUnitsTrack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * For each stored unit, how many of its stored topics have been read.
 */
public class ProgressFragment extends ListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One helper serves the unit read and every per-unit topic read.
        AlarmDBHelper db = new AlarmDBHelper(getActivity());
        ArrayList<HashMap<String, String>> units = new ArrayList<>();
        try {
            units = db.getAllOffUnits(getActivity());
        } catch (CursorIndexOutOfBoundsException e) {
            setEmptyText("Open a unit to see your progress");
        }
        // When the unit read threw, units is still the empty list and this loop does nothing.
        for (HashMap<String, String> unit : units) {
            int read = 0, total = 0;
            try {
                for (HashMap<String, String> topic : db.getAllOffTopics(getActivity(),
                        Integer.parseInt(unit.get(OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_ID)))) {
                    total++;
                    // The same key that TopicFragment sets when a topic is opened: title + id.
                    if (AppDefaults.getAlreadyReadTopic(getActivity(), topic.get(OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_NAME)
                            + topic.get(OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_ID)))
                        read++;
                }
            } catch (CursorIndexOutOfBoundsException e) {
                // no topics stored for this unit yet
            }
            // A unit with 3 stored topics, 2 of them flagged as read, shows "read 2 of 3 topics";
            // a unit with no stored topics shows "read 0 of 0 topics".
            unit.put("progress", "read " + read + " of " + total + " topics");
        }
        setListAdapter(new SimpleAdapter(getActivity(), units, android.R.layout.simple_list_item_2,
                new String[]{OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_NAME, "progress"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
