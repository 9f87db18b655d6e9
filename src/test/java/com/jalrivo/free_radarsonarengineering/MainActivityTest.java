/*
 * Covers MainActivity as a user meets it: the start screen and badge reset, the update prompt, the
 * guest and signed-in headers, invite and share, feedback and back navigation. Each test launches
 * through AppTestBase, which starts StubServer first, and checks results through the intents
 * Robolectric records and the dialogs it has shown.
 */
package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainActivityTest extends AppTestBase {
    /**
     * Every update, rate, invite and share link is expected to equal this store page.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.jalrivo.free_radarsonarengineering";

    @Test
    public void startsWithToolbarDrawerAndHomeAndResetsTheBadge() {
        MainActivity activity = launch();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.mDrawerLayout);
        assertTrue(shown(activity) instanceof SubjectFragment);
        assertEquals(0, AppDefaults.getNotificationCount(activity));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so the badge reset to 0, naming this activity, has
        // to be the last one sent during launch.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void newerStoreVersionOffersTheUpdate() throws Exception {
        launch();
        // The update prompt appears only after the server's answer passes through the main looper,
        // so waitFor idles it in 10 ms steps, up to 500 times.
        waitFor(() -> alertTitled("Update Now !") != null);
        alertTitled("Update Now !").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Read from the application's record of started activities, since the click comes from a
        // dialog.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void guestHeaderOpensSignUpAndHidesSignOut() {
        MainActivity activity = launch();
        assertEquals("Guest User", activity.user_name.getText().toString());
        assertEquals("Click here to signup", activity.user_email.getText().toString());
        // For a guest the sign-out item is hidden, and clicking the name, like the email in
        // LoginTest, opens LoginActivity.
        assertFalse(activity.mNavigationView.getMenu().findItem(R.id.nav_item_signout).isVisible());
        activity.user_name.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInHeaderShowsTheProfileAndSignOutReturnsToGuest() {
        // The profile and entry status are saved before launch, so the header is filled on start.
        AppDefaults.saveUserDetail(RuntimeEnvironment.getApplication(), AppDefaults.USER_PROFILE_NAME, "Asha");
        AppDefaults.saveUserDetail(RuntimeEnvironment.getApplication(), AppDefaults.USER_PROFILE_EMAIL, "asha@mail.example");
        AppDefaults.setEntryStatus(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = launch();
        assertEquals("Asha", activity.user_name.getText().toString());
        assertEquals("asha@mail.example", activity.user_email.getText().toString());
        assertTrue(activity.mNavigationView.getMenu().findItem(R.id.nav_item_signout).isVisible());

        // Signing out clears the entry status, puts the header back to the guest text and starts
        // LoginActivity with isSignOut set to true.
        pick(activity, R.id.nav_item_signout);
        assertFalse(AppDefaults.getEntryStatus(activity));
        assertEquals("Guest User", activity.user_name.getText().toString());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isSignOut", false));
        // The hidden sign-out item is checked only after onResume is called here.
        activity.onResume();
        assertFalse(activity.mNavigationView.getMenu().findItem(R.id.nav_item_signout).isVisible());
    }

    @Test
    public void inviteAndShareOfferTheStoreLink() {
        MainActivity activity = launch();
        pick(activity, R.id.nav_item_invite);
        shadowOf(activity).clickMenuItem(R.id.action_Share);
        // Two choosers were recorded, one from the invite drawer item and one from the Share menu
        // action. Each wraps a send intent whose text ends with the store page.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
        }
    }

    @Test
    public void feedbackRatesOrWritesToUs() {
        MainActivity activity = launch();
        pick(activity, R.id.nav_item_feedback);
        // Feedback opens a support-library dialog, and its positive answer starts a view of the
        // store page.
        android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        pick(activity, R.id.nav_item_feedback);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative answer leads instead to a framework dialog with this title. Its neutral
        // button starts a chooser around an email intent whose first recipient is the feedback
        // address.
        AlertDialog improve = alertTitled("Please help us improve");
        improve.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@apps.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void backPopsDrawerScreensThenAsksBeforeExit() {
        MainActivity activity = launch();
        pick(activity, R.id.nav_item_fav);
        assertTrue(shown(activity) instanceof FavouriteFragment);
        // Back from a drawer screen returns to SubjectFragment, and idle lets the pending fragment
        // change run before the check.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof SubjectFragment);

        // Back on the home screen shows the exit dialog. Its no button closes the dialog and
        // leaves the activity running, and its yes button finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.no_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
