/*
 * Holds the notes server's address, app id, key and method names, and sends form POSTs to that
 * server through AppControler's shared Volley queue. Callers put a "method" field in a map and
 * pass a listener that receives the raw response text.
 */
package com.jalrivo.free_radarsonarengineering;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Values sent to the notes and app servers with every request.
 */
public final class CommonUtilities {
    public static final String NOTES_REST_URL = "https://www.notes-service.example/webservices/rest.php?";
    public static final String MY_APP_ID = "21";
    public static final String NEW_NOTES_KEY_FOR_REST = "notes-rest-key";
    public static final String NOTES_METHOD_GET_UNITS = "getUnits";
    public static final String NOTES_METHOD_GET_TOPIC = "getTopics";
    public static final String NOTES_METHOD_GET_TOPIC_DETAIL = "getTopicDetail";
    public static final String NOTES_METHOD_GET_AppList = "getAppList";

    /**
     * Posts the form fields, with the app's id and key, to the notes server; errors are only logged.
     */
    static void sendNotesRequest(Context context, final Map<String, String> parms, Response.Listener<String> listener) {
        // Writes into the caller's own map, overwriting any subId or api_key already in it, and
        // that same map object becomes the form body.
        parms.put("subId", MY_APP_ID);
        parms.put("api_key", NEW_NOTES_KEY_FOR_REST);
        // Volley calls the listener on the main thread, so it may update views; on an error the
        // listener is never called and the screen keeps what it already had.
        AppControler.getInstance().getRequestQueue().add(new StringRequest(Request.Method.POST, NOTES_REST_URL, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "====>" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return parms;
            }
        });
    }
}
