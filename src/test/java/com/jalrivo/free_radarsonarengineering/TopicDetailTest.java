/*
 * Covers TopicDetail and the favourites screen. One test opens a topic from a hand-made intent,
 * waits for the server's content and toggles the favourite twice, checking the database row, the
 * AppDefaults flag and the button label each time. The other fills the favourites table directly,
 * opens the favourites list from the drawer and checks the extras that a clicked row passes on to
 * TopicDetail.
 */
package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A topic's detail and the favourites. */
public class TopicDetailTest extends AppTestBase {

    @Test
    public void detailShowsTheContentAndTogglesTheFavourite() throws Exception {
        // checkad is 1, so onCreate also takes the interstitial branch and shows the ad if one is
        // loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetail.class)
                .putExtra("job_id", "201").putExtra("unit_id", "2").putExtra("job_name", "Active and Passive Sonar")
                .putExtra("unit_name", "Sonar Systems").putExtra("checkad", 1);
        TopicDetail detail = Robolectric.buildActivity(TopicDetail.class, intent).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.detail_content);
        // The content arrives only after the server's answer goes through the main looper, so the
        // test polls for its opening words.
        waitFor(() -> content.getText().toString().startsWith("Active sonar transmits a ping"));

        Button favourite = (Button) detail.findViewById(R.id.fav_btn);
        // With the flag unset, the first click inserts the row, with the id kept as the string
        // "201" and the unit under "parent_content", sets the flag to 1 and relabels the button.
        favourite.performClick();
        HashMap<String, String> row = new AlarmDBHelper(detail).getAllFavourite(detail).get(0);
        assertEquals("201", row.get("ftopic_id"));
        assertEquals("Active and Passive Sonar", row.get("ftopic_name"));
        assertEquals("Sonar Systems", row.get("parent_content"));
        assertEquals(1, AppDefaults.getFavTopic(detail, "fav201"));
        assertEquals("Remove from favourites", favourite.getText().toString());
        // The second click reverses both stores: the favourites table is empty, the flag reads 0
        // and the label is back to "Add to favourites".
        favourite.performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(new AlarmDBHelper(detail).getReadableDatabase(), "favourite"));
        assertEquals(0, AppDefaults.getFavTopic(detail, "fav201"));
        assertEquals("Add to favourites", favourite.getText().toString());
    }

    @Test
    public void favouritesListsTheTopicsAndOpensOne() {
        AlarmDBHelper db = new AlarmDBHelper(RuntimeEnvironment.getApplication());
        // Rows are inserted straight into the database, so the list is built from the table alone.
        db.insertFavourite(101, "Radar Range Equation", "Radar Fundamentals");
        db.insertFavourite(301, "Doppler Effect", "Tracking and Detection");
        MainActivity activity = launch();
        pick(activity, R.id.nav_item_fav);
        FavouriteFragment favourites = (FavouriteFragment) shown(activity);
        assertEquals(2, favourites.getListAdapter().getCount());
        // Clicking position 1 opens TopicDetail for the second row, passing its id as the string
        // "301" along with its name and unit.
        favourites.getListView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("301", intent.getStringExtra("job_id"));
        assertEquals("Doppler Effect", intent.getStringExtra("job_name"));
        assertTrue(intent.getStringExtra("unit_name").startsWith("Tracking"));
    }
}
