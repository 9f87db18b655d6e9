/*
 * Robolectric tests that drive MainActivity through the home list of units, a unit's topic list,
 * opening a topic, the progress screen and the app list, checking the fragments' data lists,
 * toasts, alerts and started intents. The static helpers chain together: home waits for the shown
 * SubjectFragment to hold three units, openUnit clicks a unit row there and waits for the
 * TopicFragment's list to reach a given size, and titles reads the topic names out of that list.
 * Several tests first load data while the server answers and then call goOffline or serverFails,
 * so their later assertions check what the app shows from the earlier load.
 */
package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** Home's units, a unit's topics, opening a topic, progress and the app list, from MainActivity. */
public class TopicsTest extends AppTestBase {

    static SubjectFragment home(MainActivity activity) throws Exception {
        SubjectFragment home = (SubjectFragment) shown(activity);
        // The helper returns only once the home list holds exactly three units, the count these
        // tests expect to be served.
        waitFor(() -> home.unitDataList.size() == 3);
        return home;
    }

    static TopicFragment openUnit(MainActivity activity, int position, int topics) throws Exception {
        idle();
        // A null view and an id of 0 leave only the position for the list's click handling to act
        // on.
        home(activity).getListView().performItemClick(null, position, 0);
        idle();
        TopicFragment fragment = (TopicFragment) shown(activity);
        // With topics set to 0 the condition holds at once, so callers opening unit 1 check a
        // toast rather than the list.
        waitFor(() -> fragment.topicDataList.size() == topics);
        return fragment;
    }

    static ArrayList<String> titles(TopicFragment fragment) {
        ArrayList<String> titles = new ArrayList<>();
        // Titles keep list order, so comparing two of these lists checks both order and that no
        // topic was added twice.
        for (HashMap<String, String> topic : fragment.topicDataList)
            titles.add(topic.get("offineTopicName"));
        return titles;
    }

    @Test
    public void homeListsAndStoresTheUnitsAndOpensTheirTopics() throws Exception {
        MainActivity activity = launch();
        assertEquals("Radar Fundamentals", home(activity).unitDataList.get(0).get("offlineUniteName"));
        TopicFragment topics = openUnit(activity, 0, 3);
        // Building row 0 through the adapter shows that its heading is "Chapter : " followed by
        // the unit's name.
        TextView heading = (TextView) topics.topicList.getAdapter().getView(0, null, topics.topicList).findViewById(R.id.notes_heading_text);
        assertEquals("Chapter : Radar Fundamentals", heading.getText().toString());
        assertEquals("Radar Range Equation", titles(topics).get(0));
        // Opening a unit pushes one back-stack entry over home, which is why onBackPressed returns
        // the tests to the unit list.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        goOffline();
        // A fresh launch after going offline still lists the three units that the first launch
        // loaded.
        assertEquals(3, ((SubjectFragment) shown(launch())).unitDataList.size());
    }

    @Test
    public void topicsLoadedTwiceOnlineAreListedOnceOffline() throws Exception {
        MainActivity activity = launch();
        ArrayList<String> online = titles(openUnit(activity, 0, 3));
        activity.onBackPressed();
        openUnit(activity, 0, 3);
        activity.onBackPressed();
        goOffline();
        // Unit 0 was loaded twice online, yet offline it must list the same three titles in the
        // same order, not six.
        assertEquals(online, titles(openUnit(activity, 0, 3)));

        activity.onBackPressed();
        // Unit 1 was never opened online, so offline it has no topics to show and the app asks for
        // a connection.
        openUnit(activity, 1, 0);
        assertEquals("Please connect internet to load chapters first time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedTopicRequestListsTheStoredTopicsOrSaysSo() throws Exception {
        MainActivity activity = launch();
        ArrayList<String> online = titles(openUnit(activity, 0, 3));
        activity.onBackPressed();
        // Waiting for home again makes the next click land on a loaded unit list.
        home(activity);
        serverFails();
        TopicFragment stored = openUnit(activity, 0, 3);
        assertEquals(online, titles(stored));
        // After the failed request falls back to the stored topics, the progress bar must be
        // hidden.
        assertEquals(View.INVISIBLE, stored.topic_progressBar.getVisibility());

        serverUp();
        activity.onBackPressed();
        home(activity);
        serverFails();
        openUnit(activity, 1, 0);
        // Unit 1 has no stored topics, so the failed request can only end in this toast, which
        // appears some time after the click.
        waitFor(() -> "Could not load chapters, please try again later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openingATopicMarksItReadAndStartsTheDetailOrSaysOffline() throws Exception {
        MainActivity activity = launch();
        TopicFragment topics = openUnit(activity, 0, 3);
        topics.topicAdapter.getView(1, null, topics.topicList).findViewById(R.id.topic_list_layout).performClick();
        // The read flag is keyed by topic name plus its id, here "Pulse Repetition Frequency" and
        // "102".
        assertTrue(AppDefaults.getAlreadyReadTopic(activity, "Pulse Repetition Frequency102"));
        // Opening this one topic adds exactly one row to the history table.
        assertEquals(1, DatabaseUtils.queryNumEntries(new AlarmDBHelper(activity).getReadableDatabase(), "history"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("job_id"));
        assertEquals("1", detail.getStringExtra("unit_id"));
        assertEquals("Pulse Repetition Frequency", detail.getStringExtra("job_name"));
        assertEquals("Radar Fundamentals", detail.getStringExtra("unit_name"));
        // The default of -1 makes 0 mean the extra was actually set.
        assertEquals(0, detail.getIntExtra("checkad", -1));

        goOffline();
        // Once offline, the same click shows an alert instead of starting the detail screen.
        topics.topicAdapter.getView(0, null, topics.topicList).findViewById(R.id.topic_list_layout).performClick();
        assertNotNull(alertTitled("You are currently offline"));
    }

    @Test
    public void progressCountsTheReadTopicsOfEachUnit() throws Exception {
        MainActivity activity = launch();
        TopicFragment topics = openUnit(activity, 0, 3);
        topics.topicAdapter.getView(0, null, topics.topicList).findViewById(R.id.topic_list_layout).performClick();
        pick(activity, R.id.progress);
        ProgressFragment progress = (ProgressFragment) shown(activity);
        @SuppressWarnings("unchecked")
        HashMap<String, String> unit = (HashMap<String, String>) progress.getListAdapter().getItem(0);
        assertEquals("Radar Fundamentals", unit.get("offlineUniteName"));
        // One of unit 0's three topics was clicked above, so its row reads 1 of 3.
        assertEquals("read 1 of 3 topics", unit.get("progress"));
    }

    @Test
    public void moreAppsListsTheBranchAppsAndOpensTheirStorePage() throws Exception {
        MainActivity activity = launch();
        home(activity).getView().findViewById(R.id.more_apps).performClick();
        idle();
        AppList apps = (AppList) shown(activity);
        assertEquals("Electronics Engineering", ((TextView) apps.getView().findViewById(R.id.branch)).getText().toString());
        waitFor(() -> apps.appDataList.size() == 2);
        assertEquals("Digital Electronics Notes", apps.appDataList.get(0).get("app_name"));
        // Row 1's click starts a view of that app's Play Store page, built from its package name.
        apps.appListAdapter.getView(1, null, apps.applist).findViewById(R.id.app_list_layout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.microwaveengineering",
                shadowOf(activity).getNextStartedActivity().getDataString());

        goOffline();
        activity.onBackPressed();
        idle();
        ((SubjectFragment) shown(activity)).getView().findViewById(R.id.more_apps).performClick();
        idle();
        // Offline, the more-apps button shows an alert instead of opening the app list.
        assertNotNull(alertTitled("You are currently offline"));
    }

    @Test
    public void aFailedAppListRequestEndsTheLoadingAndSaysSo() throws Exception {
        MainActivity activity = launch();
        serverFails();
        ((SubjectFragment) shown(activity)).getView().findViewById(R.id.more_apps).performClick();
        waitFor(() -> alertTitled("Could not load the apps") != null);
        // After the failure no ProgressDialog may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
