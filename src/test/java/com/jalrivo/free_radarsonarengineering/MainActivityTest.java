package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startsWithToolbarDrawerAndHomeAndResetsTheBadge() {
        MainActivity activity = launch();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.mDrawerLayout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SubjectFragment);
        assertEquals(0, AppDefaults.getNotificationCount(activity));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }
}
