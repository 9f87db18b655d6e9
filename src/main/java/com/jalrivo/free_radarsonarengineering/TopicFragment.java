/*
 * Shows the topics of one unit as a scrolling list, loading them from a Volley POST when online
 * and from the local database when offline or when the request fails. Each fetched topic is also
 * written to that database, so a later offline visit can show it. The fragment's fields carry
 * shared state: topicDataList feeds the adapter, and checkad, read from the server reply, is
 * handed to the detail screen. Row taps open the topic detail and record history, but only while
 * online. The reminder button either opens the alarm setup screen or, when an alarm already
 * exists, swaps in the reminders fragment.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_radarsonarengineering.utilsInternet.InternetConnection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFragment extends Fragment {
    FragmentManager mFragmentManager;
    FragmentTransaction fragmentTransaction;
    ProgressBar topic_progressBar;
    public static String topicID;
    /**
     * Ad flag from the reply's checkAd field, forwarded to TopicDetail as the checkad extra; it
     * stays 0 when the list came from the database.
     */
    int checkad = 0;
    ListView topicList;
    public String unitID;
    public String topicName;
    public String color;
    /**
     * Local store used for the topic cache, the alarm check and the read history.
     */
    private AlarmDBHelper topic_history_db;
    TopicAdapter topicAdapter;
    /**
     * Each map holds the keys offineTopicId, offineTopicName and description. The online path
     * appends to the list made in onCreateView, while the offline and error paths replace it with
     * the list read from the database.
     */
    ArrayList<HashMap<String, String>> topicDataList = null;
    Tracker mTracker;
    NativeExpressAdView headerAd;
    WebView adWebview;
    LinearLayout adviewLayout;
    InterstitialAd detailInterstialAD;

    @Override
    public void onStart() {
        super.onStart();

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.topic_activity_fragment_layout, null);

        // The cast requires the app's Application class to be MyApplication; the screen name sent
        // becomes the app name followed by ": Topic Fragment".
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) + ": " + "Topic Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        topic_history_db = new AlarmDBHelper(getActivity());
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Both values come from the arguments Bundle, so the fragment must be created with one;
        // unitID is later passed to Integer.parseInt for database calls and in the request, so it
        // must be a decimal integer string.
        topicName = getArguments().getString("subject_name");
        unitID = getArguments().getString("unit_id");


        topicList = v.findViewById(R.id.notes_list);

        View heading = LayoutInflater.from(getActivity()).inflate(R.layout.topic_list_header, null, false);
        adviewLayout = heading.findViewById(R.id.topic_header_web_view_layout);
        adWebview = heading.findViewById(R.id.topic_header_web_view);
        headerAd = heading.findViewById(R.id.headerAd);
        final TextView unit_heading = heading.findViewById(R.id.notes_heading_text);
        unit_heading.setText("Chapter : " + topicName);

        topicDataList = new ArrayList<>();
        topic_progressBar = v.findViewById(R.id.notes_progressBar);
        // The bar is hidden again on each completion path: the offline branch below, the response
        // callback and the error callback.
        topic_progressBar.setVisibility(View.VISIBLE);
        topic_progressBar.setProgress(4);

        //checking internet connection and parsing the data  from json

        if (InternetConnection.checkConnection(getActivity())) {
            // The reply arrives asynchronously, so the adapter is set later inside a callback
            // rather than here.
            sendTopicRequest();
        } else {
            try {
                // If the lookup throws, topicDataList keeps the empty list made above, so the list
                // shows no rows and only the toast appears.
                topicDataList = topic_history_db.getAllOffTopics(getActivity(), Integer.parseInt(unitID));
            } catch (CursorIndexOutOfBoundsException e) {
                Toast.makeText(getActivity(), "Please connect internet to load chapters first time", Toast.LENGTH_SHORT).show();
            }
            topicList.setVisibility(View.VISIBLE);
            // Offline path builds the adapter here; the online path builds it later in the
            // response or error callback, so topicAdapter is null until one of them runs.
            topicAdapter = new TopicAdapter(getActivity(), topicDataList);
            topicList.setAdapter(topicAdapter);
            topicAdapter.notifyDataSetChanged();
            topic_progressBar.setProgress(0);
            topic_progressBar.setVisibility(View.INVISIBLE);
        }
        // The header takes ListView position 0, so list positions are one ahead of topicDataList;
        // the positions the adapter's getView receives are not shifted.
        topicList.addHeaderView(heading);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.list_layout_controller);
        topicList.setLayoutAnimation(controller);

        return v;
    }

    private void sendTopicRequest() {
        // The reply must be a JSON object holding a Response array and an integer checkAd; the
        // form fields come from getParams below.
        StringRequest topicRequest = new StringRequest(Request.Method.POST, CommonUtilities.NOTES_REST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Example:
                    // {"Response":[{"ID":"12","title":"T","descripition":"D"}],"checkAd":1} yields
                    // the map {offineTopicId:"12", offineTopicName:"T", description:"D"}, caches
                    // topic 12 under the unit, and sets checkad to 1.
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray topicArray = responseObject.getJSONArray("Response");
                    // checkAd is read before the loop, so if it is missing the JSONException skips
                    // every topic.
                    checkad = responseObject.getInt("checkAd");

                    for (int i = 0; i < topicArray.length(); i++) {
                        JSONObject topic = topicArray.getJSONObject(i);
                        HashMap<String, String> topicMap = new HashMap<>();
                        topicMap.put("offineTopicId", topic.getString("ID"));
                        topicMap.put("offineTopicName", topic.getString("title"));
                        topicMap.put("description", topic.getString("descripition"));
                        // Caching each topic under this unit is what lets the offline and error
                        // paths list it later; the ID string must be numeric for parseInt.
                        topic_history_db.inOffTopic(Integer.parseInt(topic.getString("ID")), Integer.parseInt(unitID), topic.getString("title"), topic.getString("descripition"));
                        // If a later entry fails to parse, the topics already added stay in both
                        // the list and the cache, and the caught exception lets the list show
                        // them.
                        topicDataList.add(topicMap);
                    }
                    Log.d("All subject ids", "=========>" + topicDataList);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A detached fragment has no activity, so the callback stops before touching
                // views.
                if (getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topicList.setVisibility(View.VISIBLE);
                        // On this path no adapter exists yet, so one is built over topicDataList,
                        // which the loop above filled in place.
                        if (topicAdapter == null)
                            topicAdapter = new TopicAdapter(getActivity(), topicDataList);

                        Log.d("this Subject List", "====>" + topicDataList);

                        topicList.setAdapter(topicAdapter);
                        topicAdapter.notifyDataSetChanged();
                    }
                });
                // Volley answers on the main thread, where runOnUiThread runs the Runnable at once,
                // so the adapter exists here.
                topicAdapter.notifyDataSetChanged();
                topic_progressBar.setProgress(0);
                topic_progressBar.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error the list falls back to the topics stored for this unit, as offline.
                Log.d("VolleyError", "====>" + error.toString());
                // Same detach guard as in the response callback, since the database lookup and
                // toast need the activity.
                if (getActivity() == null)
                    return;
                try {
                    topicDataList = topic_history_db.getAllOffTopics(getActivity(), Integer.parseInt(unitID));
                } catch (CursorIndexOutOfBoundsException e) {
                    Toast.makeText(getActivity(), "Could not load chapters, please try again later", Toast.LENGTH_SHORT).show();
                }
                topicList.setVisibility(View.VISIBLE);
                // A fresh adapter is needed because topicDataList may now point to a different
                // list than any earlier adapter holds.
                topicAdapter = new TopicAdapter(getActivity(), topicDataList);
                topicList.setAdapter(topicAdapter);
                topic_progressBar.setVisibility(View.INVISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST; unitId is the argument string as received.
                Map<String, String> parms = new HashMap<>();
                parms.put("subId", CommonUtilities.MY_APP_ID);
                parms.put("unitId", unitID);
                parms.put("api_key", CommonUtilities.NEW_NOTES_KEY_FOR_REST);
                parms.put("method", CommonUtilities.NOTES_METHOD_GET_TOPIC);
                return parms;
            }
        };
        // The queue comes from the shared AppControler instance, so requests from the whole app go
        // through one queue.
        RequestQueue requestQueue = AppControler.getInstance().getRequestQueue();
        requestQueue.add(topicRequest);
    }

    @Override

    public void onResume() {
        super.onResume();
    }

    /**
     * The adapter keeps the list reference it was built with, so reassigning topicDataList later
     * does not change what it shows; that is why the fallback paths build a new adapter.
     */
    public class TopicAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> topicData;


        public TopicAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
            this.topicData = data;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return topicData.size();
        }

        @Override
        public Object getItem(int position) {
            // Both methods hand back the position itself rather than the row's map, so row data
            // must be read from topicData.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A recycled row is reused and only a null convertView is inflated; the holder is
            // rebuilt on every call and not stored on the view.
            if (convertView == null) {
                rowView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topic_list_row_item, null);
            }
            final TopicHolder holder = new TopicHolder();
            holder.headingText = rowView.findViewById(R.id.topic_list_item);
            holder.views = rowView.findViewById(R.id.topic_views);
            holder.reminder = rowView.findViewById(R.id.reminder_btn);
            holder.topicLayout = rowView.findViewById(R.id.topic_list_layout);


            holder.headingText.setText(topicData.get(position).get("offineTopicName"));
            holder.views.setText(topicData.get(position).get("description"));
            // Appends a bold dark-blue "...Read More" after the description text in the same
            // TextView.
            holder.views.append(Html.fromHtml("<b><medium><font color=\"#00007f\">" + "   " + "..." + "Read More" + " " + "</font></medium></b>"));


            mFragmentManager = getActivity().getSupportFragmentManager();


            // A new listener is attached each time the row is bound, replacing the old one on a
            // recycled view, and it captures this call's position.
            holder.reminder.setOnClickListener(new View.OnClickListener() {
                int associated_topicId = -1;
                String associated_topic_name = null;

                @Override
                public void onClick(View v) {

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("(Topic Fragment)" + "Alarm Clicked").build());
                    // The stored id is a string, so it is parsed here at click time.
                    associated_topicId = Integer.parseInt(topicData.get(position).get("offineTopicId"));
                    associated_topic_name = topicData.get(position).get("offineTopicName");
                    Log.i("Edit Button Clicked", "**********");
                    // When selectAlarmCheck returns true, an alarm already exists for the topic
                    // and the user is sent to the reminders screen instead of the setup screen.
                    if (!topic_history_db.selectAlarmCheck(associated_topicId)) {
                        Intent intent = new Intent(getActivity(), SetNotification.class);
                        intent.putExtra("topic_id", associated_topicId);
                        intent.putExtra("topic_name", associated_topic_name);
                        getActivity().startActivity(intent);
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), "Alarm is already set for " + associated_topic_name + " for edit or delete go to Reminders", Toast.LENGTH_SHORT).show();

                        // The reminders fragment replaces whatever fills containerView in the host
                        // activity, and the back stack entry lets Back return to this list.
                        fragmentTransaction = mFragmentManager.beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.containerView, new RemindFragment()).commit();
                    }

                }
            });
            // Alternating colours by adapter position: topics 0, 2, 4 get topic_background and
            // topics 1, 3, 5 get white.
            if (position % 2 == 0) {
                holder.topicLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.topic_background));
            } else {
                holder.topicLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }

            holder.topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen is opened only when a connection is present; offline taps
                    // get a dialog instead.
                    if (InternetConnection.checkConnection(getActivity())) {
                        String jobId = topicData.get(position).get("offineTopicId");
                        String title = topicData.get(position).get("offineTopicName");

                        // The read flag is keyed by title followed by id, for example "T12" for
                        // title T and id 12.
                        AppDefaults.setAlreadyReadTopic(getActivity(), true, title + jobId);

                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("(Topic Fragment)" + title + "Clicked").build());
                        Intent intent = new Intent(getActivity(), TopicDetail.class);
                        intent.putExtra("job_id", jobId);
                        intent.putExtra("unit_id", unitID);
                        intent.putExtra("job_name", title);
                        intent.putExtra("unit_name", topicName);
                        intent.putExtra("checkad", checkad);
                        // History is recorded before the detail activity starts, and the id string
                        // is parsed again for it.
                        topic_history_db.insertHistory(title, Integer.parseInt(jobId));
                        startActivity(intent);
                    } else {
                        showDialog(getActivity(), "You are currently offline", "It seems that you are offline please connect to internet to see the Topic Detail");
                    }
                }
            });

            return rowView;
        }

        class TopicHolder {

            CardView topicLayout;
            TextView headingText;
            TextView views;
            TextView reminder;
        }
    }

    /**
     * Builds a one-button dialog in the given context whose "ok" button just dismisses it.
     */
    public void showDialog(Context context, String title, String description) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(description);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void displayInterstitial() {
        if (detailInterstialAD.isLoaded()) {
            detailInterstialAD.show();
        }
    }

}
