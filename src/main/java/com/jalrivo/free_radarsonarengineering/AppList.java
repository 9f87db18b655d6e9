/*
 * Shows a list of apps for one branch in a fragment. onCreateView reads the branch name from the
 * fragment's arguments and, when a connection is available, posts a form request whose JSON reply
 * is parsed into maps of icon, name and package id. Those maps go into appDataList, the list that
 * AppListAdapter is built with, so after parsing the adapter only needs notifyDataSetChanged.
 * Tapping a row opens the store page for that package through an ACTION_VIEW intent. The progress
 * dialog is shared by onCreateView and the Volley callbacks, which dismiss it through hidePDialog.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.jalrivo.free_radarsonarengineering.utilsInternet.InternetConnection;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppList extends Fragment
{
    /**
     * Filled by the response listener, and replaced with a new empty list on every onCreateView.
     */
    ArrayList<HashMap<String, String>> appDataList =  null;
    ListView applist;
    FragmentManager mFragmentManager ;
    AppListAdapter appListAdapter;
    /**
     * Set from the branch_name argument before the request is sent; getParams reads it when Volley
     * builds the body.
     */
    String Branch_name;
    Tracker mTracker;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_app_list,container,false);
        // Assumes the hosting application is MyApplication; otherwise the cast throws
        // ClassCastException.
        mTracker= ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getResources().getString(R.string.app_name) +":App List");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Shows an interstitial only if AdManager already holds one; when it returns null nothing
        // is shown and the list still loads.
        InterstitialAd ad = AdManager.getAd();
        if (ad != null) {
            Log.e("Response AD", "Called1");
            ad.show();
        }
        // getArguments() must be non-null; a bundle without branch_name leaves Branch_name null
        // for both the label and the request parameters.
        Branch_name = getArguments().getString("branch_name");
        applist = v.findViewById(R.id.notes_list);
        TextView Branch = v.findViewById(R.id.branch);
        Branch.setText(Branch_name);
        appDataList = new ArrayList<HashMap<String, String>>();
        pDialog = new ProgressDialog(getActivity());
        // The dialog is created on both paths but shown only when online; the response and error
        // callbacks dismiss it.
        if(InternetConnection.checkConnection(getActivity()))
        {
            pDialog.setMessage("Loading...");
            pDialog.show();
            sendAppListRequest();

        }
        else
        {


            // When offline no request is sent and no adapter is set, so the list stays empty until
            // the fragment's view is created again.
            showDialog(getActivity(),"You are currently offline","It seems that you are offline please connect to internet to load the data");

        }




        // The banner ad loads on both the online and the offline path.
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
                mAdView.loadAd(adRequest);
        return v;

    }

    /**
     * Builds a one-button alert that needs a live Activity context, which is why the Volley
     * callbacks check getActivity() before calling it.
     */
    public void showDialog(Context context, String title, String description) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(description);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void sendAppListRequest()
    {
        String url= "https://www.appserver.example/webservices/rest.php?";
        // Sends a POST whose form parameters come from getParams; either the listener or the error
        // listener then runs on the main thread.
        StringRequest appListRequest=new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String  response)
                    {
                        // Dismisses the progress dialog before parsing, so it also goes away when
                        // the JSON is malformed.
                        hidePDialog();
                        try {

                                // Expects a top-level object whose Response key holds an array,
                                // e.g. {"Response":[{"icon":..,"app_name":..,"package_id":..}]};
                                // any other shape throws JSONException before any row is added.
                                JSONArray jArray = new JSONObject(response).getJSONArray("Response");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject c = jArray.getJSONObject(i);

                                    HashMap<String, String> appMap = new HashMap<String, String>();

                                    // getString throws when a key is missing and ends the loop;
                                    // rows added before that item stay in the list and are still
                                    // shown.
                                    appMap.put("icon", c.getString("icon"));
                                    appMap.put("app_name", c.getString("app_name"));
                                    appMap.put("package_id", c.getString("package_id"));


                                    appDataList.add(appMap);

                                }
                                Log.d("All subject ids", "=========>" + appDataList);




                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Skipped when the fragment is detached, so a late response does not touch
                        // a view that is gone.
                        if(getActivity() !=null){
                            getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                applist.setVisibility(View.VISIBLE);
                                // The adapter is created once and kept, and it wraps appDataList
                                // by reference, so later additions appear after
                                // notifyDataSetChanged.
                                if (appListAdapter == null)
                                {
                                    appListAdapter = new AppListAdapter(getActivity(),appDataList);
                                }
                                Log.d("this Subject List","====>" + appDataList);

                                applist.setAdapter(appListAdapter);
                                appListAdapter.notifyDataSetChanged();
                            }
                        });

                        // Volley answers on the main thread, where runOnUiThread runs the Runnable
                        // at once, so the adapter exists here.
                        appListAdapter.notifyDataSetChanged();
                            }


                    }

                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse (VolleyError  error) {
                // Dismisses the loading dialog on network or server errors as well, so it does not
                // stay up after a failed request.
                hidePDialog();
                if(getActivity() !=null)
                    showDialog(getActivity(),"Could not load the apps","The app list could not be loaded, please try again later");
            }
        }

        ) {
            // Volley calls this while building the POST body, so Branch_name is read at that
            // moment and the values are form-encoded.
            protected Map<String, String> getParams()
            {
                Map<String, String> parms = new HashMap<>();
                parms.put("branch",Branch_name);
                parms.put("api_key", CommonUtilities.NEW_NOTES_KEY_FOR_REST);
                parms.put("method", CommonUtilities.NOTES_METHOD_GET_AppList);
                return parms;
            }
        };
        // Add the request to the RequestQueue.
        RequestQueue requestQueue = AppControler.getInstance().getRequestQueue();
        // Uses the queue held by the AppControler singleton.
        requestQueue.add(appListRequest);


    }


    /**
     * Nulling the field makes any later call do nothing, since the dialog is only created again in
     * onCreateView.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public class AppListAdapter extends BaseAdapter{

        /**
         * Holds the caller's list itself, so the adapter sees the items the fragment appends.
         */
        private ArrayList<HashMap<String, String>> appListData;
        private LayoutInflater inflater = null;
        /**
         * Taken from AppControler when the adapter is built; getView fetches it again if it was
         * null.
         */
        ImageLoader imageLoader = AppControler.getInstance().getImageLoader();

        public AppListAdapter(Activity activity, ArrayList<HashMap<String, String>> data)
        {
            appListData = data;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return appListData.size();
        }

        /**
         * Returns the index itself, not the row map; row data is read from appListData by
         * position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        class AppHolder {
            TextView appName;
            NetworkImageView icon;
            LinearLayout linearLayout;
            String Package_id;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi =convertView;
            if(convertView==null)
                 vi = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.applist_row_item, null);

            final AppHolder holder = new AppHolder();

            if (imageLoader == null)
                imageLoader = AppControler.getInstance().getImageLoader();
            holder.icon = vi.findViewById(R.id.thumbnail);
            holder.appName = vi.findViewById(R.id.appName);
            holder.linearLayout= vi.findViewById(R.id.app_list_layout);

            holder.appName.setText(appListData.get(position).get("app_name"));
            // Rebinds the icon URL for this position through imageLoader, so a recycled row does
            // not keep its earlier icon URL.
            holder.icon.setImageUrl(appListData.get(position).get("icon"),imageLoader);
            mFragmentManager = getActivity().getSupportFragmentManager();

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the package id at click time, using the final position captured for
                    // this row.
                    String Package_id = appListData.get(position).get("package_id");
                    Intent intent= new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+Package_id));
                    // startActivity throws ActivityNotFoundException if no installed app handles
                    // the view intent.
                    startActivity(intent);

                }
            });
            return vi;
        }



    }



}
