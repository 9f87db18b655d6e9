/*
 * Shows one topic's title and its HTML content fetched from the notes server, with a button that
 * adds the topic to the favourites or removes it. The topic's id, name and unit come in as intent
 * extras. The favourite state is kept twice, as a row in the AlarmDBHelper favourites table and as
 * a flag in AppDefaults under "fav" plus the id, and the click handler changes both and then
 * relabels the button from the flag. On create the screen may show the shared interstitial ad,
 * then sends the content request if a network is connected and otherwise shows an offline dialog.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrivo.free_radarsonarengineering.utilsInternet.InternetConnection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A topic's content from the notes server, with a toggle that keeps it among the favourites.
 */
public class TopicDetail extends AppCompatActivity {
    String jobId;
    String jobName;
    String unitName;
    String favKey;
    Button favButton;
    TextView content;
    AlarmDBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        jobId = getIntent().getStringExtra("job_id");
        jobName = getIntent().getStringExtra("job_name");
        unitName = getIntent().getStringExtra("unit_name");
        // For a job_id of "201" this gives "fav201", the key that both the flag store and the
        // label read.
        favKey = "fav" + jobId;
        db = new AlarmDBHelper(this);
        ((TextView) findViewById(R.id.detail_title)).setText(jobName);
        content = findViewById(R.id.detail_content);
        favButton = findViewById(R.id.fav_btn);
        // Runs only after favButton is found, since the label is set on that view.
        showFavState();
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag alone picks the branch, so the database row and the flag have to change
                // together, or the button and the favourites list would disagree.
                if (AppDefaults.getFavTopic(TopicDetail.this, favKey) == 1) {
                    // Requires jobId to be a decimal integer string, since parseInt turns it into
                    // the row's id.
                    db.deleteFavourite(Integer.parseInt(jobId));
                    AppDefaults.removeFavTopic(TopicDetail.this, favKey);
                } else {
                    db.insertFavourite(Integer.parseInt(jobId), jobName, unitName);
                    AppDefaults.saveFavTopic(TopicDetail.this, favKey, 1);
                }
                // Relabels the button from the flag that was just changed.
                showFavState();
            }
        });

        InterstitialAd ad = AdManager.getAd();
        // The ad is shown only when the caller passed checkad 1 and the shared ad has loaded. The
        // null test comes first, so isLoaded is never called on null.
        if (getIntent().getIntExtra("checkad", 0) == 1 && ad != null && ad.isLoaded())
            ad.show();

        // When offline no request is sent, and the content view keeps its layout text.
        if (InternetConnection.checkConnection(this)) {
            sendDetailRequest();
        } else {
            new AlertDialog.Builder(this).setTitle("You are currently offline")
                    .setMessage("It seems that you are offline please connect to internet to see the Topic Detail")
                    .setNeutralButton("ok", null).show();
        }
    }

    /**
     * A flag of 1 gives "Remove from favourites" and any other value gives "Add to favourites",
     * which includes the 0 an unset key reads as in the tests.
     */
    private void showFavState() {
        favButton.setText(AppDefaults.getFavTopic(this, favKey) == 1 ? "Remove from favourites" : "Add to favourites");
    }

    private void sendDetailRequest() {
        // The request names the topic by its id and the server operation by the shared method
        // constant.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("topicId", jobId);
        parms.put("method", CommonUtilities.NOTES_METHOD_GET_TOPIC_DETAIL);
        CommonUtilities.sendNotesRequest(this, parms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object whose "Response" array holds the topic first. A missing
                    // key or an empty array throws JSONException here, which the catch below
                    // handles.
                    JSONObject topic = new JSONObject(response).getJSONArray("Response").getJSONObject(0);
                    // The content is HTML, so it is converted to styled text before it is shown.
                    content.setText(Html.fromHtml(topic.getString("content")));
                } catch (JSONException e) {
                    // A response that does not parse is only logged, and the view keeps whatever
                    // text it had.
                    Log.d("TopicDetail", "====>" + e);
                }
            }
        });
    }
}
