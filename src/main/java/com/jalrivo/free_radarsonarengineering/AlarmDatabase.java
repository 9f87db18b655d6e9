/*
 * Declares the SQLite schema names as string constants: each nested abstract class names one table
 * through TABLE_NAME and its columns through COLUMN_NAME_ constants, and inherits _ID and _COUNT
 * from BaseColumns. Only constants live here, so any code that builds or queries these tables must
 * use the same strings for reads and writes to agree.
 */
package com.jalrivo.free_radarsonarengineering;

import android.provider.BaseColumns;

public final class AlarmDatabase {

    /* Inner class that defines the table contents */
    public abstract  class Alarm implements BaseColumns {
        /**
         * Queries see the string values, not the constant names: the alarm name column is
         * literally checkBox and the hour column is btalarm_time.
         */
        public static final String TABLE_NAME = "alarm";
        public static final String COLUMN_NAME_ALARM_TOPIC_ID = "topic_id";
        public static final String COLUMN_NAME_ALARM_NAME= "checkBox";
        public static final String COLUMN_NAME_ALARM_TIME_HOUR ="btalarm_time";
        public static final String COLUMN_NAME_ALARM_REQUEST_CODE ="request_code";
    }
    public abstract  class Historytrack implements BaseColumns {
        public static final String TABLE_NAME = "history";
        public static final String COLUMN_NAME_HISTORY_TOPIC_ID = "topic_id";
        public static final String COLUMN_NAME_HISTORY_TOPIC_NAME= "topic_name";
    }
    public abstract class Favouritetrack implements BaseColumns {
        public static final String TABLE_NAME = "favourite";
        /**
         * Favourite columns carry an f prefix, so their strings stay distinct from history's
         * topic_id and topic_name even though both tables hold a topic id and name.
         */
        public static final String COLUMN_NAME_FAVOURITE_TOPIC_ID = "ftopic_id";
        public static final String COLUMN_NAME_FAVOURITE_TOPIC_NAME= "ftopic_name";
        public static final String COLUMN_NAME_FAVOURITE_PARENT_CONTENT="parent_content";
    }



    public abstract class Notificationtrack implements BaseColumns {
        public static final String TABLE_NAME = "notification";
        public static final String COLUMN_NAME_NOTIFICATION_DATA = "n_data";
        public static final String COLUMN_NAME_NOTIFICATION_CREATED_DATE= "n_created_date";
        public static final String COLUMN_NAME_NOTIFICATION_MODIFIED_DATE="n_modified_date";
        public static final String COLUMN_NAME_NOTIFICATION_IS_READ="n_is_read";
    }
    public abstract  class OfflineUnitsTrack implements BaseColumns {
        public static final String TABLE_NAME = "offlineUnits";
        public static final String COLUMN_NAME_OFFLINE_UNIT_ID= "offlineUnitId";
        public static final String COLUMN_NAME_OFFLINE_UNIT_NAME= "offlineUniteName";
        public static final String COLUMN_NAME_OFFLINE_UNIT_TOTAL_TOPIC="offlineUnitTotalTopic";
        public static final String COLUMN_NAME_OFFLINE_UNIT_VIEWS="offlineUnitViews";

    }

    /**
     * The unit id and name columns here end in Tp, unlike those of the offlineUnits table, so a
     * join of the two tables yields distinct column names.
     */
    public abstract class OfflineTopicsWithUnit implements BaseColumns {
        public static final String TABLE_NAME = "offlineTopics";
        public static final String COLUMN_NAME_OFFLINE_TOPIC_ID= "offineTopicId";
        public static final String COLUMN_NAME_OFFLINE_TOPIC_NAME= "offineTopicName";
        public static final String COLUMN_NAME_OFFLINE_UNIT_ID= "offineUnitIdTp";
        public static final String COLUMN_NAME_OFFLINE_UNIT_NAME= "offineUnitNameTp";
        public static final String COLUMN_NAME_OFFLINE_TOPIC_DESCRIPTION="description";
    }
    /**
     * Unlike the other nested classes this one defines no TABLE_NAME. Its strings package_id, icon
     * and app_name match the map keys the app list screen fills from JSON, though that screen uses
     * literals.
     */
    public abstract class AppList implements BaseColumns {
        public static final String PACKAGE_ID = "package_id";
        public static final String APP_URI= "icon";
        public static final String APP_NAME = "app_name";
        public static final String Branch= "branch";


    }
}
