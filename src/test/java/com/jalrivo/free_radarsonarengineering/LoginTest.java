/*
 * Walks the sign-up path end to end. The guest header's email line starts LoginActivity, whose
 * sign-up button rejects an empty name and then a malformed email, storing nothing, before a valid
 * pair is saved and shown in MainActivity's header along with the sign-out item. A second test
 * checks that the study-abroad drawer item starts a page whose WebView loads the fixed page
 * address.
 */
package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Sign-up from the drawer header, and the study-abroad page. */
public class LoginTest extends AppTestBase {

    @Test
    public void signUpRefusesBadFieldsThenShowsTheProfile() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().user_email.performClick();
        // Robolectric records the started activity instead of running it, so the test builds
        // LoginActivity itself from that intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText name = (EditText) login.findViewById(R.id.name_edit);
        EditText email = (EditText) login.findViewById(R.id.email_edit);

        // The name is left empty, so the first click must flag the name field.
        email.setText("asha@mail.example");
        login.findViewById(R.id.signup_btn).performClick();
        assertNotNull(name.getError());
        name.setText("Asha");
        email.setText("asha at mail");
        login.findViewById(R.id.signup_btn).performClick();
        assertNotNull(email.getError());
        // Neither rejected attempt may save anything: the entry status stays false and the stored
        // name stays empty.
        assertFalse(AppDefaults.getEntryStatus(login));
        assertEquals("", AppDefaults.getUserDetail(login, AppDefaults.USER_PROFILE_NAME));

        // With both fields valid, sign-up finishes the login screen.
        email.setText("asha@mail.example");
        login.findViewById(R.id.signup_btn).performClick();
        assertTrue(login.isFinishing());
        // The test cycles MainActivity through pause and resume before reading the header, which
        // then has to show the saved name and email.
        main.pause().resume();
        assertEquals("Asha", main.get().user_name.getText().toString());
        assertEquals("asha@mail.example", main.get().user_email.getText().toString());
        assertTrue(main.get().mNavigationView.getMenu().findItem(R.id.nav_item_signout).isVisible());
    }

    @Test
    public void studyAbroadLoadsItsPage() {
        MainActivity activity = launch();
        pick(activity, R.id.nav_study_abroad);
        StudyAbroad page = Robolectric.buildActivity(StudyAbroad.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The WebView is read as the first child of the content root, so the page has to set it as
        // its whole content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.notes-service.example/study-abroad.html", shadowOf(webView).getLastLoadedUrl());
    }
}
