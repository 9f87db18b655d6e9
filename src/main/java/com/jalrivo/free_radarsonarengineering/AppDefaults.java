/*
 * Wraps SharedPreferences as static get and save pairs: each method opens a private preference
 * file, then either writes through an editor with apply or reads with a fixed default. All methods
 * but the array helpers use the file named by sharedPrefrence, while the array helpers use a
 * separate file named preferencename, so array entries never collide with the other keys. Callers
 * pass a Context on every call, and no state is kept apart from the public key strings.
 */
package com.jalrivo.free_radarsonarengineering;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppDefaults {

    /**
     * These key fields are public and not final, so assigning sharedPrefrence at run time would
     * switch every helper below to a different file.
     */
    public static String sharedPrefrence = "sharedPrefrence";
    public static String entryStatus = "entry_status";
    public static String userID = "reg_user_id";
    public static String currentUserId = "current_user_id";
    public static String isFirstTime = "first_launch";
    public static String topicIdKey= "keyIdTopic";
    public static String topicNameKey= "keyNameTopic";
    public static String unitIdKey= "keyUnitId";
    public static String USER_PROFILE_NAME = "profile_name";
    public static String USER_PROFILE_EMAIL = "profile_email";
    public static String USER_PROFILE_AGE = "profile_age";
    public static String USER_PROFILE_COUNTRY = "profile_country";
    public static String USER_PROFILE_PIC_URI = "profile_pic_url";
    public static String RESULT = "result";
    public static String DATE = "date";
    /**
     * Stored as an int by saveNotificationCount; the preference file throws ClassCastException
     * when a key is read with a type other than the one it was written with.
     */
    public static String notificationKey = "notification_read";

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a
     * getUserDetail straight after sees the new value. Caller keys share one file with the fixed
     * keys above, so passing entry_status would replace a boolean with a string.
     */
    public static void saveUserDetail(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getUserDetail(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        // Returns the empty string, not null, for a key that was never saved.
        return pref.getString(key, "");
    }

    public static void setEntryStatus(Context context, boolean status) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(entryStatus, status);
        editor.apply();
    }

    public static boolean getEntryStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        // Reads false until setEntryStatus stores a value.
        return pref.getBoolean(entryStatus, false);
    }

    /**
     * The parameter named key is the stored value; the preference key is always reg_user_id.
     */
    public static void saveUserID(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(userID, key);
        editor.apply();
    }

    public static String getUserID(Context context) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        return pref.getString(userID, "");
    }

    /**
     * Stored under current_user_id, while getUserID reads reg_user_id, so the two ids are separate
     * entries.
     */
    public static void setCurrentUserID(Context context, String userId) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(currentUserId, userId);
        editor.apply();
    }

    /**
     * Only ever writes false, so once this runs getFirstLaunch returns false; its default of true
     * marks any launch before this call.
     */
    public static void setFirstLaunch(Context context) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(isFirstTime, false);
        editor.apply();
    }

    public static boolean getFirstLaunch(Context context) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        return pref.getBoolean(isFirstTime, true);
    }

    public static int getFavTopic(Context context,String key) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        // Returns 0 for an absent key, which is also what removeFavTopic restores.
        return pref.getInt(key, 0);
    }

    public static void saveFavTopic(Context context, String key,int value){
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);
            editor.apply();
    }

    public static void removeFavTopic(Context context,String key){
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Per-topic read flags are stored under the caller's key in the shared file, and an unset
     * topic reads as false.
     */
    public static void setAlreadyReadTopic(Context context,boolean isRead,String topicKey) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(topicKey,isRead);
        editor.apply();
    }

    public static  boolean getAlreadyReadTopic(Context context,String topicKey) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        return pref.getBoolean(topicKey, false);
    }

    public static void saveNotificationCount(Context context,int count){
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(notificationKey, count);
        editor.apply();
    }

    public static int getNotificationCount(Context context){
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        return pref.getInt(notificationKey, 0);
    }


    /**
     * Uses the same storage as saveUserDetail and differs only in name, so result keys and user
     * detail keys must not overlap.
     */
    public static void saveResult(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getResult(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(sharedPrefrence, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * Stores arrays in private file "preferencename" as a size entry plus one
     * entry per index. Saving a shorter array leaves the old higher-index entries behind, and
     * loadArray ignores them because of the stored size.
     */
    public static void saveArrayData(String[] array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The size key ends with a space, and loadArray must build exactly the same string or it
        // finds a size of 0.
        editor.putInt(arrayName +"_size ", array.length);
        for(int i=0;i<array.length;i++)

            editor.putString(arrayName + "_" + i, array[i]);
        editor.apply();
    }

    /**
     * Package-private, unlike saveArrayData. Example: after saving {a, b} as tags, tags_size is 2
     * and the loop reads tags_0 and tags_1. An unknown name gives size 0 and an empty array, and a
     * missing index gives null.
     */
    static String[] loadArray(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size ", 0 );

        String array[] = new String[size];
        Log.d("ArraySize", String.valueOf(size));
        for(int i=0;i<size;i++) {
            array[i] = prefs.getString(arrayName + "_" + i, null);
            Log.d("SharedPreffrence1", String.valueOf(size));
        }
        return array;
    }


}
