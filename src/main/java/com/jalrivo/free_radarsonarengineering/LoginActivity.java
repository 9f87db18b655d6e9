/*
 * Shows a sign-up form. A valid name and email are saved through AppDefaults and the entry status
 * is set to true before the screen closes; the guest button closes it without saving anything.
 * When opened with isSignOut set to true, it first shows a signed-out toast.
 */
package com.jalrivo.free_radarsonarengineering;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sign up with a name and an email, kept on the device; or continue as a guest.
 */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getIntent().getBooleanExtra("isSignOut", false))
            Toast.makeText(this, "You are signed out", Toast.LENGTH_SHORT).show();
        final EditText name = findViewById(R.id.name_edit);
        final EditText email = findViewById(R.id.email_edit);

        findViewById(R.id.signup_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a name of only spaces counts as empty.
                String userName = name.getText().toString().trim();
                String userEmail = email.getText().toString().trim();
                // The name is checked before the email, so only one error shows at a time; a blank
                // name hides any email error until it is filled in.
                if (userName.isEmpty()) {
                    name.setError("Enter your name");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
                    email.setError("Enter a valid email");
                } else {
                    AppDefaults.saveUserDetail(LoginActivity.this, AppDefaults.USER_PROFILE_NAME, userName);
                    AppDefaults.saveUserDetail(LoginActivity.this, AppDefaults.USER_PROFILE_EMAIL, userEmail);
                    // Set only after both details are saved; the guest path leaves the entry
                    // status unchanged.
                    AppDefaults.setEntryStatus(LoginActivity.this, true);
                    finish();
                }
            }
        });
        findViewById(R.id.guest_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
