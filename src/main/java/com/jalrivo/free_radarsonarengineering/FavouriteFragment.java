/*
 * Lists saved favourites with the topic name above the unit, and opens TopicDetail for a tapped
 * row. The list is reloaded from the database on every resume, so favourites added or removed
 * elsewhere show on return.
 */
package com.jalrivo.free_radarsonarengineering;

import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalrivo.free_radarsonarengineering.AlarmDatabase.Favouritetrack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favourite topics with their units; a row opens the topic.
 */
public class FavouriteFragment extends ListFragment {
    ArrayList<HashMap<String, String>> favourites = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        try {
            favourites = new AlarmDBHelper(getActivity()).getAllFavourite(getActivity());
        } catch (CursorIndexOutOfBoundsException e) {
            // Reset to an empty list so the click handler indexes the same list the adapter shows,
            // not one left from an earlier load.
            favourites = new ArrayList<>();
            setEmptyText("No favourite topics yet");
        }
        setListAdapter(new SimpleAdapter(getActivity(), favourites, android.R.layout.simple_list_item_2,
                new String[]{Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_NAME, Favouritetrack.COLUMN_NAME_FAVOURITE_PARENT_CONTENT},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        HashMap<String, String> favourite = favourites.get(position);
        Intent intent = new Intent(getActivity(), TopicDetail.class);
        // The topic id is sent as the text read from the database, not as an int, under the key
        // "job_id".
        intent.putExtra("job_id", favourite.get(Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_ID));
        intent.putExtra("job_name", favourite.get(Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_NAME));
        intent.putExtra("unit_name", favourite.get(Favouritetrack.COLUMN_NAME_FAVOURITE_PARENT_CONTENT));
        startActivity(intent);
    }
}
