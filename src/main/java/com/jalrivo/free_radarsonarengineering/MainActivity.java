/*
 * Runs the app's main screen: a toolbar, a navigation drawer and a container whose fragment is
 * swapped by drawer choices. onCreate builds the drawer, loads the home fragment, counts stored
 * notifications into a saved count and a launcher badge, logs an analytics screen view and queues
 * an asynchronous store-version check. onResume repeats the header, sign-out visibility and
 * notification count steps, so changes made in other screens, such as signing in, show up when the
 * user comes back. The drawer header shows the signed-in user from AppDefaults or a guest
 * placeholder. Back presses pop fragment back stack entries first and show an exit dialog once the
 * stack is empty.
 */
package com.jalrivo.free_radarsonarengineering;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * Fields hold the drawer views, the header widgets and the tracker that onCreate looks up and that
 * the drawer listener and onResume use later.
 */
public class MainActivity extends AppCompatActivity  {

    //Navigation Drawer Stuff
DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    FragmentManager mFragmentManager;
    /**
     * Used once in onCreate to load the home fragment; the drawer listener declares its own local
     * transaction with the same name.
     */
    FragmentTransaction mFragmentTransaction;

    /**
     * Header widgets; looked up again in every onResume and reset to the guest placeholder by
     * signOut.
     */
    TextView user_name;
    /**
     * Fetched from the application in onCreate before the drawer listener is attached; every
     * drawer choice sends an Action event through it.
     */
    Tracker mTracker;
    TextView user_email;
    ImageView profile_img;
    /**
     * Request codes let onRequestPermissionsResult tell the storage request apart from the
     * internet one.
     */
    private static final int REQUEST_CHECK_READWRITE=1235;

    private static final int REQUEST_CHECK_INTERNET=1000;
    SwipeRefreshLayout swipeContainer;

    //alarm database helper obj
    AlarmDBHelper alarmDBHelper;
    //notiifcation variable
    TextView notificationText;

    /**
     * Count of stored notifications; it keeps its last value when a database read throws, and it
     * is 0 on a fresh instance.
     */
    int notificationNumber;
    private static long back_pressed;
    Bitmap profileImage;
    boolean isInternetAvailable;

    /**
     * Callback for showing the exit confirmation; showExitDialog below has the same signature.
     */
    public interface OnBackPressedListener {
        public  void showExitDialog();
    }
    /**
     * Suppresses the API-level lint check, so accessInternet, marked for API 23, can be called
     * from onCreate without a version guard.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //clears the focused view as soon as a list starts being scrolled by touch
        class MyScrollListener implements AbsListView.OnScrollListener {
            /**
             * Only the scroll-state change matters, so per-frame scroll callbacks are ignored.
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fling and idle states are ignored; focus is cleared once, when the finger starts
                // dragging.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }
        }
        // super.onCreate must run before setContentView and any view lookup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Declair ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // Making the toolbar the action bar lets onCreateOptionsMenu put the share action on it
        // and lets the drawer toggle draw its icon there.
        setSupportActionBar(toolbar);
        // The permission is requested before anything uses the network; the version check below is
        // queued without waiting for the user's answer.
        accessInternet();
        //instantiate db handler obj

        alarmDBHelper = new AlarmDBHelper(this);
        // A CursorIndexOutOfBoundsException from the helper skips the save and clears the launcher
        // badge instead of setting it, leaving notificationNumber at 0 on a fresh instance.
        try {
            //obtaining the total number of notifications saved in the database and saving the count
            //for later reference,accessing the helper folder function :getAllNotification()

            notificationNumber = alarmDBHelper.getAllNotification(this).size();
            AppDefaults.saveNotificationCount(this, notificationNumber);
            //function to set badge count
            BadgeUtils.setBadgeCount(this, notificationNumber);
        } catch (CursorIndexOutOfBoundsException e) {
            BadgeUtils.resetBadgeCount(this);
        }

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        // The screen name set next stays on the tracker, so the screen view hit and the later
        // drawer events are all tagged with this activity's name.
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        //set tracker with a screen name
        mTracker.setScreenName(getResources().getString(R.string.app_name)+": MainActivity");
        // send a screen view
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        //function to check for update
        checkVersion();

        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.shitstuff);

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();


        // Committed without addToBackStack, so the home fragment is the base of the stack and a
        // back press on it reaches the exit dialog.
        mFragmentTransaction.replace(R.id.containerView, new SubjectFragment()).commit();


        // Each choice closes the drawer and logs an Action event, then swaps the fragment in
        // containerView, starts another screen or shows a dialog.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Closing drawer on item click
                mDrawerLayout.closeDrawers();

                // A new transaction for each tap, because a transaction can be committed only once
                // and the one from onCreate is already spent.
                FragmentTransaction mFragmentTransaction=mFragmentManager.beginTransaction();
                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {

                    case R.id.nav_item_home:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)Home").build());
                        FragmentTransaction homeTransaction = mFragmentManager.beginTransaction();
                        // Home uses its own transaction and adds no back stack entry; entries from
                        // earlier taps stay and are still popped by Back.
                        homeTransaction.replace(R.id.containerView, new SubjectFragment()).commit();
                        break;

                    case R.id.nav_item_fav:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)Favourite").build());
                        // Added to the back stack so Back returns to the previous fragment instead
                        // of opening the exit dialog. Example: home, then Favourite gives one
                        // entry; Back pops it, and the next Back, with zero entries, shows the
                        // exit dialog.
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.replace(R.id.containerView, new FavouriteFragment()).commit();
                        break;

                    case R.id.nav_item_signout:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)SignOut").build());
                        signOut();
                        break;

                    case R.id.nav_item_invite:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)Invite").build());
                        // Plain-text share through a chooser; the link is built from
                        // getPackageName, so it points at the listing of whatever package id this
                        // build has.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "You are invited to study " + getResources().getString(R.string.app_name) + " by Example Studio.\nDownload here:";
                        String shareFinalBody = shareBody + " https://play.google.com/store/apps/details?id=" + getPackageName();
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Just Check This Amazing App");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareFinalBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        break;

                    case R.id.nav_study_abroad:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)Study_Abroad").build());
                        // A separate activity, so it goes on the activity stack rather than the
                        // fragment back stack, and Back from it returns here.
                        Intent intent=new Intent(MainActivity.this,StudyAbroad.class);
                        startActivity(intent);
                        break;

                    case R.id.nav_item_feedback:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)FeedBack").build());

                        // Two-step feedback flow: yes opens the store listing for rating, and No
                        // opens a second dialog that offers an email draft or Later.
                        AlertDialog.Builder alertDialogBuilding = new AlertDialog.Builder(
                                MainActivity.this);
                        alertDialogBuilding.setTitle("Are you happy with the application");
                        alertDialogBuilding.setMessage("Please Rate us, it will take less then a minute");
                        alertDialogBuilding.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri
                                        .parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(intent);
                            }
                        });

                        alertDialogBuilding.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the framework AlertDialog rather than the support one used
                                // for the first dialog; the buttons are set by slot, neutral for
                                // OK and negative for Later.
                                android.app.AlertDialog aDialog = new android.app.AlertDialog.Builder(
                                        MainActivity.this).create();
                                aDialog.setTitle("Please help us improve");
                                aDialog.setMessage("write to us...");
                                aDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                                sharingIntent.setType("text/plain");
                                                String shareBody = "Please write us something";
                                                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                                        "Your Valuable Feedback");
                                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                                // EXTRA_EMAIL takes an array of addresses and fills
                                                // in the recipient in mail apps that read it.
                                                sharingIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                                        new String[]{"feedback@apps.example"});
                                                startActivity(Intent.createChooser(sharingIntent, "Send Feedback:"));
                                            }
                                        });

                                aDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Later",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                aDialog.show();
                            }

                        });

                        AlertDialog alertDialog = alertDialogBuilding.create();
                        alertDialog.show();
                        break;

                    case R.id.notification:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)Notification").build());
                        // Notification, Progress and Reminder follow the same back-stack pattern
                        // as Favourite.
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.replace(R.id.containerView, new NotificationFragment()).commit();
                        break;
                    case R.id.progress:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("(Drawer)Progress").build());
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.replace(R.id.containerView, new ProgressFragment()).commit();
                        break;

                    case R.id.nav_item_remind:
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                .setAction("(Drawer)Reminder").build());
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.replace(R.id.containerView, new RemindFragment()).commit();
                        break;
                    // Unknown ids do nothing beyond closing the drawer.
                    default:
                        break;

                }

                // Returning false means the tapped item is not shown as the selected item in the
                // drawer.
                return false;
            }
        });

        // The toggle links the toolbar's navigation icon to the drawer; app_name serves as both
        // the open and the close accessibility description.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name,
                R.string.app_name);
        // add drawer to the drawer layout
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Header index 0 is the header declared for the NavigationView; its three views show
        // either the signed-in user or a guest placeholder.
        View header = mNavigationView.getHeaderView(0);

        profile_img = header.findViewById(R.id.profile_imageView);

        user_name = header.findViewById(R.id.user_name);
        user_email = header.findViewById(R.id.user_email);
        // A true entry status means a signed-in user, so the stored name, email and picture URL
        // are shown.
        if(AppDefaults.getEntryStatus(this)){
            user_name.setText(AppDefaults.getUserDetail(this,AppDefaults.USER_PROFILE_NAME));
            user_email.setText(AppDefaults.getUserDetail(this,AppDefaults.USER_PROFILE_EMAIL));
            String imageUrl=AppDefaults.getUserDetail(this,AppDefaults.USER_PROFILE_PIC_URI);

            // A blank or whitespace-only URL falls back to the default account icon; otherwise
            // Picasso loads the image asynchronously, resized to 100 by 100 pixels and
            // center-cropped.
            if (imageUrl.trim().isEmpty())
                profile_img.setImageResource(R.drawable.ic_account_circle_white_48dp);
            else
                Picasso.with(this).load(imageUrl).resize(100, 100).centerCrop().into(profile_img);
        }
        else{
            user_name.setText("Guest User");
            user_email.setText("Click here to signup");
            profile_img.setImageResource(R.drawable.ic_account_circle_white_48dp);
        }
        // All three header views lead to the same sign-up path; openSignUp ignores taps from
        // signed-in users.
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });
        user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });
        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });

        // Sign out is offered only to signed-in users.
        if (AppDefaults.getEntryStatus(this)) {

            Menu nav_Menu = mNavigationView.getMenu();
            nav_Menu.findItem(R.id.nav_item_signout).setVisible(true);
        } else {
            Menu nav_Menu = mNavigationView.getMenu();
            nav_Menu.findItem(R.id.nav_item_signout).setVisible(false);
        }

        //show the notification count in the drawer when there is at least one notification
        if (notificationNumber > 0) {
            // All of this steps can also be done in Xml
            notificationText = (TextView) MenuItemCompat.getActionView(mNavigationView.getMenu().findItem(R.id.notification));
            // The notification menu item's action view is cast to a TextView and shows the count
            // as a bold dark red label, centered vertically.
            notificationText.setGravity(Gravity.CENTER_VERTICAL);
            notificationText.setTypeface(null, Typeface.BOLD);
            notificationText.setTextColor(getResources().getColor(R.color.darkred));
            notificationText.setText(String.valueOf(notificationNumber));
        }

        // Called after the listener is attached, so the toggle icon matches the drawer's current
        // open or closed state, including after a restore.
        mDrawerToggle.syncState();


    }

    /**
     * Asks for read and write external storage together under one request code; the toast appears
     * only when the system says a rationale is due for both.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void accessStorage(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {

            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getApplicationContext(), "Storage permission required", Toast.LENGTH_SHORT)
                        .show();
            }
            // Requests both permissions even if one is already granted; the outcome arrives in
            // onRequestPermissionsResult with REQUEST_CHECK_READWRITE.
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CHECK_READWRITE);


        }

    }
    /**
     * The same flow as accessStorage, for the internet permission alone, under
     * REQUEST_CHECK_INTERNET.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private  void accessInternet(){

        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED ) {

            if (shouldShowRequestPermissionRationale(android.Manifest.permission.INTERNET)) {
                Toast.makeText(getApplicationContext(), "Internet permission required", Toast.LENGTH_SHORT)
                        .show();
            }
            requestPermissions(new String[]{android.Manifest.permission.INTERNET}, REQUEST_CHECK_INTERNET);
        }
    }
    /**
     * Each result is matched by request code, and the length check expects one grant slot per
     * permission asked: two for storage, one for internet. A cancelled request delivers an empty
     * array, which fails both length checks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        if (requestCode == REQUEST_CHECK_READWRITE) {
            if (grantResults.length==2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED) {
//                permission granted
            }
        }
        if(requestCode==REQUEST_CHECK_INTERNET){
            if (grantResults.length==1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
//                permission granted
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share action is handled here; because the case has no return, every item, share
        // included, still goes on to the superclass.
        switch (item.getItemId()) {
            case R.id.action_Share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "You are invited to study " + getResources().getString(R.string.app_name) + " by Example Studio.\nDownload here:";
                String shareFinalBody = shareBody + " https://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Just Check This Amazing App");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareFinalBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs after onCreate and on every return to this screen, for example after the login screen
     * closes, so the header, the sign-out item and the notification count are rebuilt from stored
     * state each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Views are looked up again on each resume, and the listeners set here replace those from
        // onCreate.
        View header = mNavigationView.getHeaderView(0);

        profile_img = header.findViewById(R.id.profile_imageView);

        user_name = header.findViewById(R.id.user_name);
        user_email = header.findViewById(R.id.user_email);
        if(AppDefaults.getEntryStatus(this)){
            user_name.setText(AppDefaults.getUserDetail(this,AppDefaults.USER_PROFILE_NAME));
            user_email.setText(AppDefaults.getUserDetail(this,AppDefaults.USER_PROFILE_EMAIL));
            String imageUrl=AppDefaults.getUserDetail(this,AppDefaults.USER_PROFILE_PIC_URI);

            if (imageUrl.trim().isEmpty())
                profile_img.setImageResource(R.drawable.ic_account_circle_white_48dp);
            else
                Picasso.with(this).load(imageUrl).resize(100, 100).centerCrop().into(profile_img);
        }
        else{
            user_name.setText("Guest User");
            user_email.setText("Click here to signup");
            profile_img.setImageResource(R.drawable.ic_account_circle_white_48dp);
        }
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });
        user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });
        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });

        if (AppDefaults.getEntryStatus(this)) {

            Menu nav_Menu = mNavigationView.getMenu();
            nav_Menu.findItem(R.id.nav_item_signout).setVisible(true);
        } else {
            //if in guestUser mode then sign out cant be
            // showed in drawer.
            Menu nav_Menu = mNavigationView.getMenu();
            nav_Menu.findItem(R.id.nav_item_signout).setVisible(false);
        }
        //the notification count is recalculated on every resume
        try {
            //initializing our databasehandler object , which will queery the database and obtain data from there.
            alarmDBHelper = new AlarmDBHelper(this);
            //obtaining the total number of notifications saved in the database and saving the count
            //for later reference,accessing the helper folder function :getAllNotification()
            notificationNumber = alarmDBHelper.getAllNotification(this).size();
//        saving the number in Shared Preference
            AppDefaults.saveNotificationCount(this, notificationNumber);
            //function to set badge count
            BadgeUtils.setBadgeCount(this, notificationNumber);
        } catch(CursorIndexOutOfBoundsException e){
            // On a failed read the badge is cleared, but notificationNumber keeps the value from
            // the last successful count, so the drawer label below can still show it.
            BadgeUtils.resetBadgeCount(this);
        }


        //show the notification count in the drawer when there is at least one notification
        if (notificationNumber > 0) {
            // All of this steps can also be done in Xml
            notificationText = (TextView) MenuItemCompat.getActionView(mNavigationView.getMenu().findItem(R.id.notification));
            notificationText.setGravity(Gravity.CENTER_VERTICAL);
            notificationText.setTypeface(null, Typeface.BOLD);
            notificationText.setTextColor(getResources().getColor(R.color.darkred));
            notificationText.setText(String.valueOf(notificationNumber));
        }
    }
    /**
     * Only guests are sent to the login screen; taps from a signed-in user do nothing.
     */
    public void openSignUp(){
        //in sign up mode the screen must open a login screen
        if(!AppDefaults.getEntryStatus(this)){
            Intent intent=new Intent(MainActivity.this,LoginActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Clears the entry flag first, so when this activity resumes the header is rebuilt as a guest
     * and sign out is hidden. LoginActivity receives isSignOut set to true with the launch.
     */
    private  void signOut(){
        AppDefaults.setEntryStatus(this,false);
        user_name.setText("Guest User");
        user_email.setText("Click here to signup");
        profile_img.setImageResource(R.drawable.ic_account_circle_white_48dp);
        Intent intent=new Intent(MainActivity.this,LoginActivity.class);
        intent.putExtra("isSignOut",true);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // Example: after Favourite then Notification there are two entries; two presses pop them,
        // and the third shows the exit dialog. Only that dialog's yes button finishes the
        // activity.
        if (mFragmentManager.getBackStackEntryCount()==0) {

            showExitDialog();

        }
        else {
            super.onBackPressed();
        }
    }





    private void initializeCountDrawer() {
    }



    /**
     * A general message dialog with one ok button that dismisses it; the caller picks the Context
     * that hosts it.
     */
    public void showDialog(Context mContext, String title, String descrip) {
        android.app.AlertDialog.Builder aDialog = new android.app.AlertDialog.Builder(mContext);
        aDialog.setMessage(descrip);
        aDialog.setTitle(title);
        aDialog.setNeutralButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }

        });

        android.app.AlertDialog alertDialog = aDialog.create();
        alertDialog.show();

    }
    /**
     * Asks a store-version service for the latest published version, for example
     * ...?package=com.jalrivo.free_radarsonarengineering. The request is asynchronous, so
     * any update dialog appears after onCreate has returned.
     */
    public void checkVersion(){

        // The package name is appended as the query value, so the service is asked about this
        // exact app id.
        String packageName = this.getPackageName();
        String url="http://store-version.example/tools/android-store-version/?package=";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET,url+packageName, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Process the JSON
                        try {
                            //storing current version of app as a floating point no so that,matching becomes easy
                            //below
                            if (response != null ) {
                                // Goes on only when the reply has status true and a version field;
                                // any other reply is dropped without a message.
                                if(response.has("status")&& response.getBoolean("status")){
                                    if(response.has("version")){
                                        String currentVersion="";
                                        try{
                                            PackageInfo packageInfo=MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(),0);
                                            currentVersion=packageInfo.versionName;
                                        }catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        //comparing the version
                                        Float currentversion_float=Float.valueOf(currentVersion);
                                        // Both versions are parsed as floats and compared
                                        // numerically. Example: installed 1.2 and published 1.3
                                        // gives 1.2 < 1.3, so the update dialog appears. A version
                                        // string that does not parse as a float throws, and the
                                        // outer catch ends the handler without a dialog.
                                        Float newversion_float=Float.valueOf(response.getString("version"));
                                        //converting the string versionn number pulled from the web to float and cmparing
                                        //with the current version installed on the device
                                        if(currentversion_float<newversion_float){
                                            // Volley delivers responses on the main thread, so the
                                            // dialog can be built here directly.
                                            showUpdateDialog(MainActivity.this, "Update Now !", "New Version "+response.getString("version")+" is available please update the application with the new features.");

                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {

                    // Network and server errors are dropped, so no dialog appears when the check
                    // fails.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // Volley runs the request off the main thread and later calls onResponse or
        // onErrorResponse.
        RequestQueue requestQueue = AppControler.getInstance().getRequestQueue();
        requestQueue.add(jsObjRequest);
    }
    /**
     * Upgrade Now opens this package's store listing and Later only dismisses; checkVersion passes
     * this activity as the Context.
     */
    public void showUpdateDialog(Context mContext, String title, String descrip) {
        android.app.AlertDialog.Builder aDialog = new android.app.AlertDialog.Builder(mContext);
        aDialog.setMessage(descrip);
        aDialog.setTitle(title);
        aDialog.setPositiveButton("Upgrade Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName()));
                MainActivity.this.startActivity(intent);
            }

        });
        aDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }

        });
        android.app.AlertDialog alertDialog = aDialog.create();
        alertDialog.show();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Kept in a field so the no button's listener can dismiss the dialog that showExitDialog
     * creates.
     */
    Dialog dialog;

    /**
     * Builds a new dialog on every call from the exit_dialog layout, which must contain no_btn and
     * yes_btn; yes finishes this activity and no only dismisses.
     */
    public void showExitDialog() {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setTitle("Exit");

        Button noBut = dialog.findViewById(R.id.no_btn);
        Button yesBut = dialog.findViewById(R.id.yes_btn);
        noBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog.show();
    }
}
