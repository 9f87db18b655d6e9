/*
 * Home list of units. Online, it posts getUnits to the notes server, saves each returned unit with
 * inOffUnit and appends it to the list; offline, it fills the list from the units saved earlier.
 * Tapping a unit opens TopicFragment with the unit's name and id, and "More apps" opens AppList
 * for the branch. Both replace this fragment on the back stack, so Back returns here and
 * onCreateView, including the server request, runs again.
 */
package com.jalrivo.free_radarsonarengineering;

import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalrivo.free_radarsonarengineering.AlarmDatabase.OfflineUnitsTrack;
import com.jalrivo.free_radarsonarengineering.utilsInternet.InternetConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home: the subject's units from the notes server, each stored for offline use, or the stored units
 * when offline. A unit opens its topics; "More apps" opens the app list of the branch.
 */
public class SubjectFragment extends ListFragment {
    ArrayList<HashMap<String, String>> unitDataList;
    SimpleAdapter unitAdapter;
    AlarmDBHelper unit_db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The custom layout must contain a ListView with the id android.R.id.list for ListFragment
        // to use it.
        View v = inflater.inflate(R.layout.subject_fragment_layout, container, false);
        unit_db = new AlarmDBHelper(getActivity());
        // A fresh list each time the view is made, as Back to Home makes it again.
        unitDataList = new ArrayList<>();
        // AppList shows this interstitial when it opens.
        new AdManager(getActivity(), getString(R.string.interstitial_ad_unit_id)).createAd();
        v.findViewById(R.id.more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("branch_name", getString(R.string.branch_name));
                AppList appList = new AppList();
                appList.setArguments(args);
                open(appList);
            }
        });
        // The adapter wraps unitDataList itself, so rows added to that list later appear once
        // notifyDataSetChanged is called.
        unitAdapter = new SimpleAdapter(getActivity(), unitDataList, android.R.layout.simple_list_item_1,
                new String[]{OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_NAME}, new int[]{android.R.id.text1});
        // Online, the list starts empty and fills only when the response arrives; saved units are
        // not shown in the meantime.
        if (InternetConnection.checkConnection(getActivity())) {
            sendUnitRequest();
        } else {
            try {
                // Saved units come back in id order, with map keys equal to the column names the
                // adapter and click handler read.
                unitDataList.addAll(unit_db.getAllOffUnits(getActivity()));
            } catch (CursorIndexOutOfBoundsException e) {
                // Units are saved only on an online visit, so with none saved there is nothing to
                // show offline.
                Toast.makeText(getActivity(), "Please connect internet to load units first time", Toast.LENGTH_SHORT).show();
            }
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter built in onCreateView is attached here, once the view exists.
        setListAdapter(unitAdapter);
    }

    private void sendUnitRequest() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("method", CommonUtilities.NOTES_METHOD_GET_UNITS);
        CommonUtilities.sendNotesRequest(getActivity(), parms, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object whose "Response" array holds objects with "ID" and
                    // "title"; a missing key throws JSONException and ends the loop, keeping the
                    // units added before it.
                    JSONArray units = new JSONObject(response).getJSONArray("Response");
                    for (int i = 0; i < units.length(); i++) {
                        JSONObject unit = units.getJSONObject(i);
                        HashMap<String, String> u_id = new HashMap<>();
                        // Map keys are the database column names, so online and offline rows look
                        // alike to the adapter and to onListItemClick.
                        u_id.put(OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_ID, unit.getString("ID"));
                        u_id.put(OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_NAME, unit.getString("title"));
                        // Saved on every online load; a unit seen before replaces its earlier row.
                        unit_db.inOffUnit(Integer.parseInt(unit.getString("ID")), unit.getString("title"));
                        unitDataList.add(u_id);
                    }
                } catch (JSONException e) {
                    Log.d("Units", "====>" + e);
                }
                // Runs after a parse error too, so units read before the error still show.
                unitAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Bundle args = new Bundle();
        args.putString("subject_name", unitDataList.get(position).get(OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_NAME));
        // The unit id is passed as text, under "unit_id".
        args.putString("unit_id", unitDataList.get(position).get(OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_ID));
        TopicFragment topicFragment = new TopicFragment();
        topicFragment.setArguments(args);
        open(topicFragment);
    }

    private void open(Fragment fragment) {
        // Back pops this transaction and shows this fragment again.
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .replace(R.id.containerView, fragment).commit();
    }
}
