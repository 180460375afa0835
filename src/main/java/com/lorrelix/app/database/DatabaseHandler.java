/*
 * Keeps the app's local SQLite store of lookup lists, profile and ideal-match selections, matches,
 * photo paths, date events and identify scores behind one SQLiteOpenHelper. onCreate builds
 * seventeen tables, and onUpgrade brings a file older than version 2 up to the current schema.
 * Callers use per-table groups of insert, read, count and clear methods; each opens a connection
 * through the helper, runs one statement and turns rows into model objects. Many reads pick
 * columns by position, so the column order in the CREATE statements, and the order in which ALTER
 * TABLE appends columns, is a contract every reader depends on. Single-row lookups answer an empty
 * string, or zero, when no row matches.
 */
package com.lorrelix.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.AgeRange;
import com.lorrelix.app.Model.AppListItem;
import com.lorrelix.app.Model.AttractivenessListItem;
import com.lorrelix.app.Model.Bodytype;
import com.lorrelix.app.Model.DateEventItem;
import com.lorrelix.app.Model.GetAllAttributesResponse;
import com.lorrelix.app.Model.HeightMatchRange;
import com.lorrelix.app.Model.IdentifyAttributeItem;
import com.lorrelix.app.Model.IdentifyScoreItem;
import com.lorrelix.app.Model.InterestedIn;
import com.lorrelix.app.Model.Lifestyle;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.Model.Personality;
import com.lorrelix.app.Model.Profession;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One helper instance owns the database file named by DATABASE_NAME. Every public method asks it
 * for a readable or writable connection, so onCreate or onUpgrade runs on the first such call
 * rather than at construction.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "Lorrelix";

    // Table Name
    private static final String TABLE_BODYTYPE = "BodyType";
    /**
     * Table names are the literal identifiers stored in the file. Renaming a constant points the
     * code at a table that existing installs do not have, because onUpgrade renames nothing.
     */
    private static final String TABLE_ETHINICITY = "Ethinicity";
    private static final String TABLE_INTERESTED_IN = "INTERESTED_IN";
    private static final String TABLE_ABOUT_YOU = "ABOUT_YOU";
    private static final String TABLE_IDEAL_MATCH = "IDEAL_MATCH";
    private static final String TABLE_PERSONALITY = "PERSONALITY";
    private static final String TABLE_LIFESTYLE = "LIFESTYLE";
    private static final String TABLE_HEIGHT_MATCH_RANGE = "HEIGHT_MATCH_RANGE";
    private static final String TABLE_AGE_RANGE = "AGE_RANGE";
    private static final String TABLE_ATTRACTIVENESS = "ATTRACTIVENESS";
    private static final String TABLE_PROFESSION = "PROFESSION";
    private static final String TABLE_APP_LIST = "APP_LIST";
    private static final String TABLE_MATCHES_LIST = "MATCHES_LIST";
    private static final String TABLE_USER_PHOTOS = "USER_PHOTOS";
    private static final String TABLE_USER_EVENTS_DATE = "EVENTS_DATE";
    private static final String TABLE_IDENTIFY_ATTRIBUTES = "IDENTIFY_ATTRIBUTES";
    private static final String TABLE_IDENTIFY_SCORING = "IDENTIFY_SCORING";

    // BodyType Table - column names
    private static final String KEY_ID = "id";
    /**
     * Holds the same text as ITEM_ID, and BODYTYPE_ITEM_VALUE holds the same text as ITEM_VALUE.
     * ETHINICITY, INTERESTED_IN and APP_LIST are created with one pair and written or queried with
     * the other, so the two pairs must keep equal values.
     */
    private static final String BODYTYPE_ITEM_ID = "item_id";
    private static final String BODYTYPE_ITEM_VALUE = "item_value";
    /**
     * getAllBodyTypeItemByGender filters on this column with SQLite's default binary comparison,
     * so the gender text must match exactly, including case.
     */
    private static final String BODYTYPE_ITEM_GENDER = "item_gender";

    //ABOUT YOU Table - column names
    private static final String CATEGORY_NAME = "category_name";
    /**
     * getParticularAboutYouItem and getParticularIdealMatchItem return this id column, not the
     * display value stored beside it.
     */
    private static final String SELECTED_ID = "selected_id";
    private static final String SELECTED_VALUE = "selected_value";
    /**
     * Shared by ABOUT_YOU, IDEAL_MATCH and MATCHES_LIST as free text. getAllNotSavedMatchesListDB
     * selects only rows where it is exactly 'false', and updateAParticularMatchesListItem writes
     * 'true'.
     */
    private static final String DETAILS_SAVED = "details_saved";

    //PERSONALITY Table - column names
    private static final String ITEM_ID = "item_id";
    /**
     * ITEM_ID and ITEM_VALUE are the id and label columns of most lookup tables. Readers fetch
     * them at positions 1 and 2 because each CREATE statement lists them right after the key.
     */
    private static final String ITEM_VALUE = "item_value";
    /**
     * Both image columns sit after the label, at positions 3 and 4, which is where
     * getAllPersonalityItem reads them.
     */
    private static final String PERSONALITY_MALE_IMAGE = "personality_male_image";
    private static final String PERSONALITY_FEMALE_IMAGE = "personality_female_image";

    //LIFESTYLE Table - column names
    private static final String LIFESTYLE_IMAGE = "lifestyle_image";

    //PROFESSION Table - column names
    private static final String DESCRIPTION = "description";

    //ATTRACTIVENESS Table - column names
    private static final String ATTRACTIVENESS_ITEM_GENDER = "attractiveness_item_gender";

    //APP_LIST Table - column names
    private static final String APP_IMAGE = "app_image";
    /**
     * Written by insertAppListItem at position 4, after the icon at position 3. The list readers
     * here return only the id and name.
     */
    private static final String APP_STATUS = "app_status";

    //MY MATCHES Table - column names
    private static final String MATCH_USER_ID = "match_user_id";
    /**
     * MATCHES_LIST columns are read by position 1 to 17 in exactly the order the CREATE statement
     * lists them. A new column must be appended at the end, both in onCreate and in an ALTER
     * TABLE, to keep those positions valid.
     */
    private static final String MATCH_USER_NAME = "match_user_name";
    private static final String MATCH_USER_MEET_PLACE = "match_user_meet_place";
    private static final String MATCH_USER_AGE = "match_user_age";
    private static final String MATCH_USER_HEIGHT = "match_user_height";
    private static final String MATCH_USER_ATTRACTIVENESS = "match_user_attractiveness";
    private static final String MATCH_USER_BODY_TYPE = "match_user_body_type";
    private static final String MATCH_USER_PROFESSION = "match_user_profession";
    private static final String MATCH_USER_PERSONALITY = "match_user_personality";
    private static final String MATCH_USER_LIFESTYLE = "match_user_lifestyle";
    /**
     * Set only by insertMatchesListItem. updateMatchesListItem leaves this and the profile score,
     * dating score and gender as first inserted.
     */
    private static final String MATCH_USER_DATE_COUNT = "date_count";
    private static final String MATCH_USER_SCORE = "score";
    private static final String MATCH_USER_PROFILE_PIC = "match_user_profile_pic";
    /**
     * Both the insert and the full update write the text "false" here, so a full update resets
     * this flag on the matched rows.
     */
    private static final String MATCH_USER_ARCHIEVED = "match_user_archieved";
    /**
     * Declared with DEFAULT '0', both in onCreate and in the version 2 ALTER TABLE, so rows that
     * existed before the column was added read back "0" rather than null.
     */
    private static final String MATCH_DATING_SCORE = "dating_score";
    /**
     * Appears in both MATCHES_LIST and IDENTIFY_ATTRIBUTES. getIdentifyAttributesByCatGender
     * filters on it by exact text.
     */
    private static final String GENDER = "gender";

    //USER_PHOTOS Table - column names
    private static final String IMAGE = "image";

    //EVENTS_DATE Table - column names
    private static final String EVENT_ID = "event_id";
    /**
     * Holds text produced by getDateTime and is parsed back by YYYY_MM_DD_HH_MM_SS_to_date, so
     * both must keep the same pattern.
     */
    private static final String EVENT_TIME = "event_time";
    /**
     * Only "ON" and "OFF" are written. Active-event queries compare against the literal 'ON'.
     */
    private static final String EVENT_STATUS = "status";

    //IDENTIFY_SCORING Table - column names
    private static final String ITEM_SCORE = "item_score";
    /**
     * Together with CATEGORY_NAME and ITEM_ID, this forms the three-part key that
     * getParticularIdentifyScore looks up.
     */
    private static final String IDEAL_ATTRIBUTE_ID = "ideal_attribute_id";

    // Table create statement
    private String CREATE_IDENTIFY_ATTRIBUTE_TABLE = "CREATE TABLE " + TABLE_IDENTIFY_ATTRIBUTES + "("
                                                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                                                        + CATEGORY_NAME + " TEXT,"
                                                        + ITEM_ID + " TEXT,"
                                                        + ITEM_VALUE + " TEXT," + GENDER + " TEXT" + ")";

    /**
     * These two CREATE strings are fields rather than locals because both onCreate, for new
     * installs, and onUpgrade, for older files, execute them. Keep a single copy so both paths
     * build the same columns in the same order.
     */
    private String CREATE_IDENTIFY_SCORING_TABLE = "CREATE TABLE " + TABLE_IDENTIFY_SCORING + "("
                                                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                                                        + CATEGORY_NAME + " TEXT,"
                                                        + IDEAL_ATTRIBUTE_ID + " TEXT,"
                                                        + ITEM_ID + " TEXT,"
                                                        + ITEM_SCORE + " INTEGER" + ")";


    public DatabaseHandler(Context context) {
        // A null cursor factory gives the platform's default cursors. Nothing is opened here; the
        // version number is compared with the file's stored version on the first connection
        // request.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table starts with an AUTOINCREMENT key at position 0, which is why the positional
        // readers start at index 1. SQLiteOpenHelper runs onCreate inside a transaction, so if any
        // statement below throws, no table is kept and the version is not recorded.
        String CREATE_BODYTYPE_TABLE = "CREATE TABLE " + TABLE_BODYTYPE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + BODYTYPE_ITEM_ID + " TEXT,"
                + BODYTYPE_ITEM_VALUE + " TEXT," + BODYTYPE_ITEM_GENDER + " TEXT" + ")";
        db.execSQL(CREATE_BODYTYPE_TABLE);


        // Created with ITEM_ID and ITEM_VALUE, while addEthinicity and getParticularEthinicity use
        // the BODYTYPE_ names. This works only because both pairs hold the same text.
        String CREATE_ETHINICITY_TABLE = "CREATE TABLE " + TABLE_ETHINICITY + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + ITEM_ID + " TEXT,"
                + ITEM_VALUE + " TEXT" + ")";
        db.execSQL(CREATE_ETHINICITY_TABLE);


        // Same two-column layout as ETHINICITY. addInterestedIn stores the gender text in the
        // value column.
        String CREATE_INTERESTEDIN_TABLE = "CREATE TABLE " + TABLE_INTERESTED_IN + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + ITEM_ID + " TEXT,"
                + ITEM_VALUE + " TEXT" + ")";
        db.execSQL(CREATE_INTERESTEDIN_TABLE);


        // Layout is id 0, category 1, selected id 2, selected value 3, details_saved 4.
        // updateABOUTYOU locates rows by category text, since nothing here enforces one row per
        // category.
        String CREATE_ABOUTYOU_TABLE = "CREATE TABLE " + TABLE_ABOUT_YOU + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + CATEGORY_NAME + " TEXT," + SELECTED_ID + " TEXT,"
                + SELECTED_VALUE + " TEXT," + DETAILS_SAVED + " TEXT" + ")";
        db.execSQL(CREATE_ABOUTYOU_TABLE);


        // Same layout as ABOUT_YOU. Here several rows may share a category, because
        // getParticularIdealMatchDetails returns every row for one category and
        // deleteParticularIdealMatchDetails removes them together.
        String CREATE_IDEALMATCH_TABLE = "CREATE TABLE " + TABLE_IDEAL_MATCH + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + CATEGORY_NAME + " TEXT," + SELECTED_ID + " TEXT,"
                + SELECTED_VALUE + " TEXT," + DETAILS_SAVED + " TEXT" + ")";
        db.execSQL(CREATE_IDEALMATCH_TABLE);


        // Positions 1 to 4 are id, name, male image and female image, matching the indexes
        // getAllPersonalityItem reads.
        String CREATE_PERSONALITY_TABLE = "CREATE TABLE " + TABLE_PERSONALITY + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ITEM_ID + " TEXT," + ITEM_VALUE + " TEXT,"
                + PERSONALITY_MALE_IMAGE + " TEXT," + PERSONALITY_FEMALE_IMAGE + " TEXT" + ")";
        db.execSQL(CREATE_PERSONALITY_TABLE);


        // The image path sits at position 3, where getAllLIFESTYLEItem reads it.
        String CREATE_LIFESTYLE_TABLE = "CREATE TABLE " + TABLE_LIFESTYLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ITEM_ID + " TEXT," + ITEM_VALUE + " TEXT,"
                + LIFESTYLE_IMAGE + " TEXT" + ")";
        db.execSQL(CREATE_LIFESTYLE_TABLE);


        // Height ranges are stored as id and text value only. Any parsing of the range text is
        // left to callers.
        String CREATE_HEIGHT_RANGE_TABLE = "CREATE TABLE " + TABLE_HEIGHT_MATCH_RANGE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ITEM_ID + " TEXT," + ITEM_VALUE + " TEXT" + ")";
        db.execSQL(CREATE_HEIGHT_RANGE_TABLE);


        // The description is third here and, on upgraded files, is appended by ALTER TABLE after
        // the same two columns, so it is at position 3 either way. getAllProfessionRange relies on
        // this.
        String CREATE_PROFESSION_TABLE = "CREATE TABLE " + TABLE_PROFESSION + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ITEM_ID + " TEXT," + ITEM_VALUE + " TEXT," + DESCRIPTION + " TEXT" + ")";
        db.execSQL(CREATE_PROFESSION_TABLE);


        // Same id and value layout as the height range table. Creation order of tables has no
        // effect on the readers.
        String CREATE_AGERANGE_TABLE = "CREATE TABLE " + TABLE_AGE_RANGE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ITEM_ID + " TEXT," + ITEM_VALUE + " TEXT" + ")";
        db.execSQL(CREATE_AGERANGE_TABLE);


        // The gender column is at position 3 both when created here and when appended by
        // onUpgrade, so existing and new files agree.
        String CREATE_ATTRACTIVENESS_TABLE = "CREATE TABLE " + TABLE_ATTRACTIVENESS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ITEM_ID + " TEXT," + ITEM_VALUE + " TEXT," + ATTRACTIVENESS_ITEM_GENDER + " TEXT" + ")";
        db.execSQL(CREATE_ATTRACTIVENESS_TABLE);


        // Built with the BODYTYPE_ column constants, but insertAppListItem and the lookups use
        // ITEM_ID and ITEM_VALUE, which resolve to the same column names.
        String CREATE_APP_LIST_TABLE = "CREATE TABLE " + TABLE_APP_LIST + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BODYTYPE_ITEM_ID + " TEXT," + BODYTYPE_ITEM_VALUE + " TEXT,"
                + APP_IMAGE + " TEXT," + APP_STATUS + " TEXT" + ")";
        db.execSQL(CREATE_APP_LIST_TABLE);


        // Positions run 1 match_user_id through 13 profile pic, then 14 details_saved, 15
        // archieved, 16 dating_score and 17 gender. getAllMatchesListDB and
        // getAllNotSavedMatchesListDB read exactly these indexes.
        String CREATE_MATCHES_LIST_TABLE = "CREATE TABLE " + TABLE_MATCHES_LIST + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MATCH_USER_ID + " TEXT,"
                + MATCH_USER_NAME + " TEXT,"
                + MATCH_USER_MEET_PLACE + " TEXT,"
                + MATCH_USER_AGE + " TEXT,"
                + MATCH_USER_HEIGHT + " TEXT,"
                + MATCH_USER_ATTRACTIVENESS + " TEXT,"
                + MATCH_USER_BODY_TYPE + " TEXT,"
                + MATCH_USER_PROFESSION + " TEXT,"
                + MATCH_USER_PERSONALITY + " TEXT,"
                + MATCH_USER_LIFESTYLE + " TEXT,"
                + MATCH_USER_DATE_COUNT + " TEXT,"
                + MATCH_USER_SCORE + " TEXT,"
                + MATCH_USER_PROFILE_PIC + " TEXT,"
                + DETAILS_SAVED + " TEXT,"
                + MATCH_USER_ARCHIEVED + " TEXT,"
                + MATCH_DATING_SCORE + " TEXT DEFAULT '0',"
                + GENDER + " TEXT" + ")";
        // For example, a row inserted with no dating score still returns "0" at position 16,
        // because of the column default.
        db.execSQL(CREATE_MATCHES_LIST_TABLE);


        // Many photo rows can share one match_user_id. Rows are removed either per user or per
        // image path.
        String CREATE_USER_PHOTOS_TABLE = "CREATE TABLE " + TABLE_USER_PHOTOS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MATCH_USER_ID + " TEXT,"
                + IMAGE + " TEXT" + ")";
        db.execSQL(CREATE_USER_PHOTOS_TABLE);


        // DATETIME gives the column numeric affinity, but the stored "yyyy-MM-dd HH:mm:ss" text
        // does not look like a number, so it stays text. Its fixed-width, largest-unit-first
        // layout keeps text order equal to time order.
        String CREATE_USER_EVENTS_DATE_LIST_TABLE = "CREATE TABLE " + TABLE_USER_EVENTS_DATE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EVENT_ID + " TEXT,"
                + MATCH_USER_ID + " TEXT,"
                + EVENT_TIME + " DATETIME,"
                + EVENT_STATUS + " TEXT" + ")";
        db.execSQL(CREATE_USER_EVENTS_DATE_LIST_TABLE);

        // For Identify the attributes score

        db.execSQL(CREATE_IDENTIFY_ATTRIBUTE_TABLE);

        // The scoring table is created last. Neither identify table references another table, so
        // their order among the creates does not matter.
        db.execSQL(CREATE_IDENTIFY_SCORING_TABLE);

    }

    /**
     * Runs instead of onCreate when the stored version is lower than DATABASE_VERSION. A later
     * bump to 3 needs its own block, so a version 2 file does not repeat these statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Covers any file below version 2. Every statement inside must succeed, because the helper
        // runs onUpgrade in a transaction and a throw leaves the old version in place.
        if (oldVersion < 2) {
            // ALTER TABLE appends at the end of the row, which puts gender at position 3, the same
            // place onCreate gives it.
            db.execSQL("ALTER TABLE " + TABLE_ATTRACTIVENESS + " ADD COLUMN " + ATTRACTIVENESS_ITEM_GENDER + " TEXT;");

            // Appended after item_value, so the description lands at position 3, as the positional
            // reader expects.
            db.execSQL("ALTER TABLE " + TABLE_PROFESSION + " ADD COLUMN " + DESCRIPTION + " TEXT;");

            // The default fills every existing match row with '0' at once, so older matches read a
            // dating score of "0".
            db.execSQL("ALTER TABLE " + TABLE_MATCHES_LIST + " ADD COLUMN " + MATCH_DATING_SCORE + " TEXT DEFAULT '0';");

            // Must run after the dating_score ALTER: that order puts dating_score at 16 and gender
            // at 17, matching onCreate and the match readers.
            db.execSQL("ALTER TABLE " + TABLE_MATCHES_LIST + " ADD COLUMN " + GENDER + " TEXT;");

            // Plain CREATE TABLE throws if the table exists, so this path assumes a file below
            // version 2 has neither identify table.
            db.execSQL(CREATE_IDENTIFY_ATTRIBUTE_TABLE);

            db.execSQL(CREATE_IDENTIFY_SCORING_TABLE);
        }

    }

// Body type
    // code to add the new BodyType
    public void addBodyType(Bodytype bodyType) {
        // getWritableDatabase opens the connection, or reuses the helper's open one. The row id or
        // -1 that insert returns is discarded, so a failed insert is silent.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // ContentValues is keyed by column name, so the put order does not matter. A null getter
        // result stores SQL NULL.
        values.put(BODYTYPE_ITEM_ID, bodyType.getId()); // Body type id
        values.put(BODYTYPE_ITEM_VALUE, bodyType.getName()); // BodyType
        values.put(BODYTYPE_ITEM_GENDER, bodyType.getGender()); // BodyType gender

        // Inserting Row
        db.insert(TABLE_BODYTYPE, null, values);
        // Closing here means the next call to the helper opens the connection again.
        db.close(); // Closing database connection
    }

    // code to get the single BodyType
    public String getParticularBodytype(String body_id) {
        // Returns the value of the first row whose item_id equals body_id, or "" when none does.
        // For example, asking for an id that is absent gives "".
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_BODYTYPE + " WHERE  "+ BODYTYPE_ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String body_name = "";
        try {
            // String.valueOf turns a null id into the text "null", which matches only a row whose
            // item_id holds that text.
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(body_id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Reads by column name rather than position, so this lookup keeps working if the
                // column order changes.
                body_name = cursor.getString(cursor.getColumnIndex(BODYTYPE_ITEM_VALUE));
            }
        } finally {
            // The finally block closes the cursor even when reading the row throws. cursor stays
            // null if rawQuery itself failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return body_name;
    }


    // code to get the all BodyTypes
    public ArrayList<UserAboutMeSectionBodyItem> getAllBodyTypeItemByGender(String gender) {
        // Only rows whose gender text equals the argument exactly are returned. An unknown gender
        // yields an empty list, not an error.
        ArrayList<UserAboutMeSectionBodyItem> bodyList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_BODYTYPE + " WHERE  "+ BODYTYPE_ITEM_GENDER+
                " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(gender) });
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                // Position 1 is item_id and 2 is item_value, following the CREATE order. The
                // gender at position 3 is not copied into the item.
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                bodyList.add(item);
            } while (cursor.moveToNext());
        }
        // An empty result skips the do-while because moveToFirst returns false, leaving an empty
        // list.
        cursor.close();
        return bodyList;
    }
    // code to get the all BodyTypes
    public ArrayList<UserAboutMeSectionBodyItem> getAllBodyTypeItem() {
        // Unlike the gender-filtered read, this returns rows of every gender, so the same id can
        // appear once per gender.
        ArrayList<UserAboutMeSectionBodyItem> bodyList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_BODYTYPE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                bodyList.add(item);
            } while (cursor.moveToNext());
        }
        return bodyList;
    }
    // code to get BodyType Items Count
    public int getBodyTypeCount() {
        // Counts by loading every row into the cursor and asking for its size. An empty table
        // gives 0.
        String countQuery = "SELECT * FROM " + TABLE_BODYTYPE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all BodyType Items
    public void deleteBodyTypeTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // DELETE FROM empties the table but keeps it. With AUTOINCREMENT, new rows keep taking ids
        // above the highest ever used.
        db.execSQL("DELETE FROM " + TABLE_BODYTYPE);
        db.close();
    }

    //Ethinicity

    // code to add the new Ethinicity
    public void addEthinicity(GetAllAttributesResponse.Result.Ethinicity ethinicity) {
        // Stores only id and name. Callers that refresh the list typically pair this with
        // deleteEthinicityTable, so duplicates do not accumulate, since no uniqueness is enforced.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Writes to item_id through the BODYTYPE_ constant, whose text equals the ITEM_ID column
        // this table was created with.
        values.put(BODYTYPE_ITEM_ID, ethinicity.getId()); // Ethinicity id
        values.put(BODYTYPE_ITEM_VALUE, ethinicity.getName()); // Ethinicity name

        // Inserting Row
        db.insert(TABLE_ETHINICITY, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all Ethinicity items

    public ArrayList<UserAboutMeSectionBodyItem> getAllEthinicityItem() {
        // Maps positions 1 and 2 to id and value. The list follows the table's scan order, which
        // is usually insertion order.
        ArrayList<UserAboutMeSectionBodyItem> ethinicityList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_ETHINICITY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                ethinicityList.add(item);
            } while (cursor.moveToNext());
        }
        return ethinicityList;
    }

    // code to get the Single particular Ethinicity item
    public String getParticularEthinicity(String id) {
        // Looks up by item_id and returns the stored name of the first match, or "" if absent.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_ETHINICITY + " WHERE  "+ BODYTYPE_ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(BODYTYPE_ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get Ethinicity Items Count
    public int getEthinicityCount() {
        // Zero means the ethnicity list has not been stored yet, or was cleared.
        String countQuery = "SELECT * FROM " + TABLE_ETHINICITY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all Ethinicity Items
    public void deleteEthinicityTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every ethnicity row. Other tables are untouched.
        db.execSQL("DELETE FROM " + TABLE_ETHINICITY);
        db.close();
    }

    // Interested In
    // code to add the new InterestedIn
    public void addInterestedIn(InterestedIn interestedIn) {
        // The interested-in entry keeps its gender text in the value column, so readers receive it
        // as body_value.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(BODYTYPE_ITEM_ID, interestedIn.getId()); // InterestedIn id
        values.put(BODYTYPE_ITEM_VALUE, interestedIn.getGender()); // InterestedIn gender
        // Inserting Row
        db.insert(TABLE_INTERESTED_IN, null, values);
        db.close(); // Closing database connection
    }


    // code to get the all InterestedIn Items
    public ArrayList<UserAboutMeSectionBodyItem> getAllInterestedInItem() {
        // Each row becomes a UserAboutMeSectionBodyItem with id from position 1 and gender text
        // from position 2.
        ArrayList<UserAboutMeSectionBodyItem> interestedInList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_INTERESTED_IN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                interestedInList.add(item);
            } while (cursor.moveToNext());
        }
        return interestedInList;
    }


    // code to get the Single particular InterestedIn item
    public String getParticularInterestedIn(String id) {
        // Returns the gender text stored for the given id, or "" when the id is unknown.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_INTERESTED_IN + " WHERE  "+ BODYTYPE_ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(BODYTYPE_ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }



    // code to get interestedIn Items Count
    public int getInterestedInCount() {
        // Same whole-table count approach as the other lookup lists.
        String countQuery = "SELECT * FROM " + TABLE_INTERESTED_IN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }


    //code to delete all InterestedIn Items
    public void deleteInterestedInTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears all interested-in rows, so getParticularInterestedIn returns "" until new rows
        // are inserted.
        db.execSQL("DELETE FROM " + TABLE_INTERESTED_IN);
        db.close();
    }

//ABOUT YOU SECTION

    //code to insert ABOUT YOU LIST ITEMS
    public void insertABOUTYOU(AboutYouTableItem aboutYouTableItem) {
        // details_saved is not set, so it stays NULL until updateABOUTYOU writes it. Inserting the
        // same category twice creates two rows.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CATEGORY_NAME, aboutYouTableItem.getCategory());
        // The id and value are stored separately: lookups by category return the id, while the
        // value is kept for display readers.
        values.put(SELECTED_ID, aboutYouTableItem.getSelected_id());
        values.put(SELECTED_VALUE, aboutYouTableItem.getSelected_value());

        // Inserting Row
        db.insert(TABLE_ABOUT_YOU, null, values);
        db.close();
        // Closing database connection
    }

    //code to update ABOUT YOU LIST ITEMS
    public int updateABOUTYOU(AboutYouTableItem aboutYouTableItem, String details_saved) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SELECTED_ID, aboutYouTableItem.getSelected_id());
        values.put(SELECTED_VALUE, aboutYouTableItem.getSelected_value());
        values.put(DETAILS_SAVED, details_saved);
        // Changes every row whose category matches and returns how many changed. A result of 0
        // means the category was never inserted. The connection is left open here.
        return db.update(TABLE_ABOUT_YOU, values, CATEGORY_NAME + " = ?",
                new String[] { String.valueOf(aboutYouTableItem.getCategory()) });
        // updating row
    }

    // code to get the all ABOUTYOU Items
    public ArrayList<AboutYouTableItem> getAllAboutYouItem() {
        // Reads positions 1 to 3 only, so the items come back without their details_saved flag.
        ArrayList<AboutYouTableItem> aboutYouList = new ArrayList<AboutYouTableItem>();
        String selectQuery = "SELECT * FROM " + TABLE_ABOUT_YOU;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AboutYouTableItem item = new AboutYouTableItem();
                item.setCategory(cursor.getString(1));
                item.setSelected_id(cursor.getString(2));
                item.setSelected_value(cursor.getString(3));
                aboutYouList.add(item);
            } while (cursor.moveToNext());
        }
        return aboutYouList;
    }

    // code to get the particular ABOUTYOU Item
    public String getParticularAboutYouItem(String category) {
        // Returns selected_id, not selected_value, for the first row of the category, or "" if the
        // category is missing.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_ABOUT_YOU + " WHERE  "+ CATEGORY_NAME+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(category) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(SELECTED_ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get ABOUT YOU Items Count
    public int getAboutYouCount() {
        // Returns the number of stored categories, counting duplicates if a category was inserted
        // more than once.
        String countQuery = "SELECT * FROM " + TABLE_ABOUT_YOU;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all ABOUTYOU Items
    public void deleteAboutYouTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears every category row. getParticularAboutYouItem then returns "" for all categories.
        db.execSQL("DELETE FROM " + TABLE_ABOUT_YOU);
        db.close();
    }

//IDEAL MATCH DETAILS

    //code to insert idealMatch
    public void insertIdealMatchDetails(AboutYouTableItem aboutYouTableItem) {
        // A category can hold several selections, one row each. As with ABOUT_YOU, details_saved
        // starts NULL.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CATEGORY_NAME, aboutYouTableItem.getCategory());
        values.put(SELECTED_ID, aboutYouTableItem.getSelected_id());
        values.put(SELECTED_VALUE, aboutYouTableItem.getSelected_value());
        // Inserting Row
        db.insert(TABLE_IDEAL_MATCH, null, values);
        db.close();
        // Closing database connection
    }

    //code to update idealMatch
    public int updateIdealMatch(AboutYouTableItem aboutYouTableItem, String details_saved) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SELECTED_ID, aboutYouTableItem.getSelected_id());
        values.put(SELECTED_VALUE, aboutYouTableItem.getSelected_value());
        values.put(DETAILS_SAVED, details_saved);
        // Every row of the category receives the same id, value and flag. For a multi-row
        // category, that collapses all its selections to one value.
        return db.update(TABLE_IDEAL_MATCH, values, CATEGORY_NAME + " = ?",
                new String[] { String.valueOf(aboutYouTableItem.getCategory()) });
        // updating row
    }

    // code to get the all IDEAL MATCH Items
    public ArrayList<AboutYouTableItem> getAllIdealMatchDetails() {
        // Unlike getAllAboutYouItem, this also copies details_saved from position 4.
        ArrayList<AboutYouTableItem> aboutYouList = new ArrayList<AboutYouTableItem>();
        String selectQuery = "SELECT * FROM " + TABLE_IDEAL_MATCH;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AboutYouTableItem item = new AboutYouTableItem();
                item.setCategory(cursor.getString(1));
                item.setSelected_id(cursor.getString(2));
                item.setSelected_value(cursor.getString(3));
                item.setDetails_saved(cursor.getString(4));
                aboutYouList.add(item);
            } while (cursor.moveToNext());
        }
        return aboutYouList;
    }

    // code to get the particlular IDEAL MATCH Items by category name
    public ArrayList<UserAboutMeSectionBodyItem> getParticularIdealMatchDetails(String category_name) {
        // Returns all selections of one category, mapping selected_id at position 2 and
        // selected_value at position 3. Position 1 holds the category itself.
        ArrayList<UserAboutMeSectionBodyItem> particularIdealMatchList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_IDEAL_MATCH + " WHERE  "+ CATEGORY_NAME+
                " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(category_name) });
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(2));
                item.setBody_value(cursor.getString(3));
                particularIdealMatchList.add(item);
            } while (cursor.moveToNext());
        }
        return particularIdealMatchList;
    }


    //code to delete particular idealMatch
    public void deleteParticularIdealMatchDetails(String category_name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The category is passed as a bound argument, so its text is matched literally. Every row
        // of that category is removed.
        db.execSQL("DELETE FROM " + TABLE_IDEAL_MATCH + " WHERE  "+ CATEGORY_NAME+
                " = ?", new Object[] { String.valueOf(category_name) });
        db.close();
    }


    // code to get the particular IDEAL MATCH Item
    public String getParticularIdealMatchItem(String category) {
        // Returns the selected_id of the first row for the category. When a category has several
        // rows, the others are ignored here.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_IDEAL_MATCH + " WHERE  "+ CATEGORY_NAME+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(category) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(SELECTED_ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get IDEAL MATCH DETAILS Items Count
    public int getIdealMatchDetailsCount() {
        // Counts selection rows, not distinct categories. A category with three selections adds
        // three.
        String countQuery = "SELECT * FROM " + TABLE_IDEAL_MATCH;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete IDEALMATCHDETAILS Items
    public void deleteIdealMatchDeatilsTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties all ideal-match selections at once, unlike deleteParticularIdealMatchDetails,
        // which removes a single category.
        db.execSQL("DELETE FROM " + TABLE_IDEAL_MATCH);
        db.close();
    }

    // PERSONALITY SECTION


    // code to add the new Personality
    public void insertPersonalityItem(Personality personality) {
        // Both gender-specific image paths are stored per personality row, so readers choose the
        // image themselves.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, personality.getId()); // ITEM ID
        values.put(ITEM_VALUE, personality.getName()); // personality NAME
        values.put(PERSONALITY_MALE_IMAGE, personality.getMaleImage()); // personality MALE IMAGE
        values.put(PERSONALITY_FEMALE_IMAGE, personality.getFemaleImage()); // personality FEMALE IMAGE

        // Inserting Row
        db.insert(TABLE_PERSONALITY, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all personality items
    public ArrayList<UserAboutMeSectionBodyItem> getAllPersonalityItemForDropdown() {
        // The dropdown form carries only id and name, leaving both images out.
        ArrayList<UserAboutMeSectionBodyItem> personalityList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_PERSONALITY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
               UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                personalityList.add(item);
            } while (cursor.moveToNext());
        }
        return personalityList;
    }

    // code to get the all personality items
    public ArrayList<Personality> getAllPersonalityItem() {
        // Reads positions 1 to 4 into a Personality, restoring id, name and both image paths in
        // CREATE order.
        ArrayList<Personality> personalityList = new ArrayList<Personality>();
        String selectQuery = "SELECT * FROM " + TABLE_PERSONALITY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Personality item = new Personality();
                item.setId(cursor.getString(1));
                item.setName(cursor.getString(2));
                item.setMaleImage(cursor.getString(3));
                item.setFemaleImage(cursor.getString(4));
                personalityList.add(item);
            } while (cursor.moveToNext());
        }
        return personalityList;
    }

    // code to get the particular personality item
    public String getParticularPersonality(String id) {
        // Returns the personality name for an id, or "" if none is stored.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_PERSONALITY + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get Personality items Count
    public int getPersonalityCount() {
        // Returns the number of personality rows currently stored.
        String countQuery = "SELECT * FROM " + TABLE_PERSONALITY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all personality Items
    public void deletePersonalityTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all personality rows, including their image paths.
        db.execSQL("DELETE FROM " + TABLE_PERSONALITY);
        db.close();
    }


    //LIFESTYLE SECTION

    // code to add the new lifestyle
    public void insertLifestyleItem(Lifestyle lifestyle) {
        // The single image path goes into lifestyle_image, which is position 3.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, lifestyle.getId()); // ITEM ID
        values.put(ITEM_VALUE, lifestyle.getName()); // LIFESTYLE NAME
        values.put(LIFESTYLE_IMAGE, lifestyle.getImage()); // LIFESTYLE IMAGE

        // Inserting Row
        db.insert(TABLE_LIFESTYLE, null, values);
        db.close(); // Closing database connection
    }


    // code to get the all lifestyle items
    public ArrayList<UserAboutMeSectionBodyItem> getAllLifestyleItemForDropdown() {
        // Same dropdown mapping as the personality list: id from position 1, name from position 2.
        ArrayList<UserAboutMeSectionBodyItem> lifestyleList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_LIFESTYLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                lifestyleList.add(item);
            } while (cursor.moveToNext());
        }
        return lifestyleList;
    }

    // code to get the all lifestyle items
    public ArrayList<Lifestyle> getAllLIFESTYLEItem() {
        // Adds the image at position 3 to the id and name, giving complete Lifestyle objects.
        ArrayList<Lifestyle> lifestyleList = new ArrayList<Lifestyle>();
        String selectQuery = "SELECT * FROM " + TABLE_LIFESTYLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Lifestyle lifestyle = new Lifestyle();
                lifestyle.setId(cursor.getString(1));
                lifestyle.setName(cursor.getString(2));
                lifestyle.setImage(cursor.getString(3));
                lifestyleList.add(lifestyle);
            } while (cursor.moveToNext());
        }
        return lifestyleList;
    }

    // code to get the particular lifestyle item
    public String getParticularLifestyle(String id) {
        // Returns the lifestyle name for the id, or "".
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_LIFESTYLE + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get Lifestyle items Count
    public int getLifestyleCount() {
        // Returns the number of lifestyle rows.
        String countQuery = "SELECT * FROM " + TABLE_LIFESTYLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all Lifestyle Items
    public void deleteLifestyleTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the lifestyle table. Saved selections elsewhere that refer to these ids then
        // resolve to "".
        db.execSQL("DELETE FROM " + TABLE_LIFESTYLE);
        db.close();
    }



   //AGERANGE SECTION


    // code to add the new AGE RANGE
    public void insertAgeRangeItem(AgeRange range) {
        // The range is stored as opaque id and value text; nothing here interprets the numbers
        // inside it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, range.getId()); // ITEM ID
        values.put(ITEM_VALUE, range.getValue()); // RANGE VALUE

        // Inserting Row
        db.insert(TABLE_AGE_RANGE, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all RANGE items
    public ArrayList<UserAboutMeSectionBodyItem> getAllAgeRange() {
        // Returns every age range with id and value, in scan order.
        ArrayList<UserAboutMeSectionBodyItem> rangeList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_AGE_RANGE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                rangeList.add(item);
            } while (cursor.moveToNext());
        }
        return rangeList;
    }

    // code to get the particular AGE RANGE item
    public String getParticularAgeRange(String id) {
        // Maps an age range id back to its stored text, or "" when missing.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_AGE_RANGE + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get AGE RANGE items Count
    public int getAgeRangeCount() {
        // Returns the number of age ranges stored.
        String countQuery = "SELECT * FROM " + TABLE_AGE_RANGE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all AGE RANGE Items
    public void deleteAgeRangeTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the age range list.
        db.execSQL("DELETE FROM " + TABLE_AGE_RANGE);
        db.close();
    }




   //HEIGHT RANGE SECTION

    // code to add the new HEIGHT RANGE
    public void insertHeightRangeItem(HeightMatchRange range) {
        // Same shape as the age range insert, into the height table.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, range.getId()); // ITEM ID
        values.put(ITEM_VALUE, range.getValue()); // RANGE VALUE

        // Inserting Row
        db.insert(TABLE_HEIGHT_MATCH_RANGE, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all RANGE items
    public ArrayList<UserAboutMeSectionBodyItem> getAllHeightRange() {
        // Returns all height ranges as id and value pairs.
        ArrayList<UserAboutMeSectionBodyItem> rangeList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_HEIGHT_MATCH_RANGE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                rangeList.add(item);
            } while (cursor.moveToNext());
        }
        return rangeList;
    }

    // code to get the particular HEIGHT RANGE item
    public String getParticularHeightRange(String id) {
        // Maps a height range id back to its text, or "".
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_HEIGHT_MATCH_RANGE + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get HEIGHT RANGE items Count
    public int getHeightRangeCount() {
        // Returns the number of height ranges stored.
        String countQuery = "SELECT * FROM " + TABLE_HEIGHT_MATCH_RANGE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all HEIGHT RANGE Items
    public void deleteHeightRangeTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the height range list.
        db.execSQL("DELETE FROM " + TABLE_HEIGHT_MATCH_RANGE);
        db.close();
    }


//ATTRACTIVENESS SECTION


    // code to add the new attractiveness range
    public void insertAttractivenessItem(AttractivenessListItem range) {
        // Gender goes into attractiveness_item_gender, so the same attractiveness id can be stored
        // once per gender.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, range.getAttractiveness_id()); // ITEM ID
        values.put(ITEM_VALUE, range.getAttractiveness_value()); // RANGE VALUE
        values.put(ATTRACTIVENESS_ITEM_GENDER, range.getGender()); // GENDER

        // Inserting Row
        db.insert(TABLE_ATTRACTIVENESS, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all ATTRACTIVENESS items
    public ArrayList<UserAboutMeSectionBodyItem> getAllAttractivenessByGender(String gender) {
        ArrayList<UserAboutMeSectionBodyItem> rangeList = new ArrayList<UserAboutMeSectionBodyItem>();
        // Only rows whose gender text matches exactly are returned; rows with a NULL gender are
        // never matched by '='.
        String selectQuery = "SELECT * FROM " + TABLE_ATTRACTIVENESS + " WHERE " + ATTRACTIVENESS_ITEM_GENDER + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(gender) });
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                rangeList.add(item);
            } while (cursor.moveToNext());
        }
        return rangeList;
    }

    // code to get the all ATTRACTIVENESS items
    public ArrayList<UserAboutMeSectionBodyItem> getAllAttractivenessRange() {
        // Returns rows of every gender without the gender column, so ids may repeat across
        // genders.
        ArrayList<UserAboutMeSectionBodyItem> rangeList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_ATTRACTIVENESS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                rangeList.add(item);
            } while (cursor.moveToNext());
        }
        return rangeList;
    }

    // code to get the particular ATTRACTIVENESS item
    public String getParticularAttractivenessRange(String id) {
        // Matches on id alone. When the id exists for several genders, the value of the first row
        // found is returned.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_ATTRACTIVENESS + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get ATTRACTIVENESS items Count
    public int getAttractivenessRangeCount() {
        // Counts all attractiveness rows across genders.
        String countQuery = "SELECT * FROM " + TABLE_ATTRACTIVENESS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all ATTRACTIVENESS Items
    public void deleteAttractivenessRangeTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the attractiveness rows for all genders.
        db.execSQL("DELETE FROM " + TABLE_ATTRACTIVENESS);
        db.close();
    }



    //PROFESSION SECTION


    // code to add the new PROFESSION
    public void insertProfessionRangeItem(Profession range) {
        // Description is stored alongside the name at position 3.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, range.getId()); // ITEM ID
        values.put(ITEM_VALUE, range.getName()); // RANGE VALUE
        values.put(DESCRIPTION, range.getDescription()); // DESCRIPTION VALUE

        // Inserting Row
        db.insert(TABLE_PROFESSION, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all PROFESSION
    public ArrayList<UserAboutMeSectionBodyItem> getAllProfessionRange() {
        // Unlike the other lookup lists, this also copies the description from position 3 into
        // each item.
        ArrayList<UserAboutMeSectionBodyItem> rangeList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_PROFESSION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                item.setDescription(cursor.getString(3));
                rangeList.add(item);
            } while (cursor.moveToNext());
        }
        return rangeList;
    }

    // code to get the particular PROFESSION item
    public String getParticularProfessionRange(String id) {
        // Returns only the profession name for the id, not its description, or "" if missing.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_PROFESSION + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    // code to get PROFESSION items Count
    public int getProfessionRangeCount() {
        // Returns the number of professions stored.
        String countQuery = "SELECT * FROM " + TABLE_PROFESSION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all PROFESSION Items
    public void deleteProfessionRangeTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears all professions together with their descriptions.
        db.execSQL("DELETE FROM " + TABLE_PROFESSION);
        db.close();
    }


    //APP LIST SECTION

    // code to add new App List Item
    public void insertAppListItem(AppListItem appListItem) {
        // The name lands in item_value at position 2, the icon at 3 and the status at 4.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, appListItem.getId()); // ITEM ID
        values.put(ITEM_VALUE, appListItem.getName()); // app name
        values.put(APP_STATUS, appListItem.getStatus()); // app status
        values.put(APP_IMAGE, appListItem.getIcon()); // app icon

        // Inserting Row
        db.insert(TABLE_APP_LIST, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all APP Items
    public ArrayList<UserAboutMeSectionBodyItem> getAllAppList() {
        // Builds items from id and name only; the icon is fetched separately through
        // getParticularAppIcon.
        ArrayList<UserAboutMeSectionBodyItem> appsList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_APP_LIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(1));
                item.setBody_value(cursor.getString(2));
                appsList.add(item);
            } while (cursor.moveToNext());
        }
        return appsList;
    }

    // code to get the particular App item
    public String getParticularAppListItem(String id) {
        // Returns the app name for an id, or "" when none is stored.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_APP_LIST + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }

    // code to get the path of particular App item
    public String getParticularAppIcon(String id) {
        // Same lookup, but returns the app_image column, which insertAppListItem fills from
        // getIcon.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_APP_LIST + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(APP_IMAGE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }

    // code to check for particular App item
    public int getParticularAppItemCount(String id) {
        // Returns how many rows carry this id, so 0 means absent. Callers can use it as an
        // existence test before inserting.
        SQLiteDatabase db = this.getReadableDatabase();
        String check_query =  "SELECT * FROM " + TABLE_APP_LIST + " WHERE  "+ ITEM_ID+
                " = ?";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(check_query, new String[] { String.valueOf(id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    // code to get APP LIST items Count
    public int getAppListCount() {
        // Returns the total number of app rows.
        String countQuery = "SELECT * FROM " + TABLE_APP_LIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all App LIST
    public void deleteAppListTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the app list, after which every id lookup returns "" or 0.
        db.execSQL("DELETE FROM " + TABLE_APP_LIST);
        db.close();
    }

//code to insert my matches list items
    public void insertMatchesListItem(MatchedItem matchedItem, String saved) {
        // Inserts a full match row with the caller's saved flag. Inserting the same match id twice
        // creates two rows, which later updates change together.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MATCH_USER_ID, matchedItem.getId()); // user ID
        values.put(MATCH_USER_NAME, matchedItem.getFullName());
        values.put(MATCH_USER_MEET_PLACE, matchedItem.getMeetingPlace());
        values.put(MATCH_USER_AGE, matchedItem.getAgeRange());
        values.put(MATCH_USER_HEIGHT, matchedItem.getHeightRange());
        values.put(MATCH_USER_ATTRACTIVENESS, matchedItem.getAttractiveness());
        values.put(MATCH_USER_BODY_TYPE, matchedItem.getBodytype());
        values.put(MATCH_USER_PROFESSION, matchedItem.getProfession());
        values.put(MATCH_USER_PERSONALITY, matchedItem.getPersonality());
        values.put(MATCH_USER_LIFESTYLE, matchedItem.getLifestyle());
        values.put(MATCH_USER_DATE_COUNT, matchedItem.getDate_count());
        values.put(MATCH_USER_SCORE, matchedItem.getProfile_score());
        values.put(MATCH_USER_PROFILE_PIC, matchedItem.getProfilePicture());
        // The saved text is what getAllNotSavedMatchesListDB tests: only the exact text "false"
        // marks a row as not saved.
        values.put(DETAILS_SAVED, saved);
        values.put(MATCH_DATING_SCORE, matchedItem.getScore()); // Dating score
        values.put(GENDER, matchedItem.getGender()); // gender
        values.put(MATCH_USER_ARCHIEVED, "false");

        // Inserting Row
        db.insert(TABLE_MATCHES_LIST, null, values);
        db.close(); // Closing database connection
    }

//code to update my matches list items
    public int updateMatchesListItem(MatchedItem matchedItem, String saved) {
        // Overwrites the profile fields, saved flag and archived flag on every row for this match
        // id. Date count, profile score, dating score and gender keep their inserted values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MATCH_USER_ID, matchedItem.getId()); // user ID
        values.put(MATCH_USER_NAME, matchedItem.getFullName());
        values.put(MATCH_USER_MEET_PLACE, matchedItem.getMeetingPlace());
        values.put(MATCH_USER_AGE, matchedItem.getAgeRange());
        values.put(MATCH_USER_HEIGHT, matchedItem.getHeightRange());
        values.put(MATCH_USER_ATTRACTIVENESS, matchedItem.getAttractiveness());
        values.put(MATCH_USER_BODY_TYPE, matchedItem.getBodytype());
        values.put(MATCH_USER_PROFESSION, matchedItem.getProfession());
        values.put(MATCH_USER_PERSONALITY, matchedItem.getPersonality());
        values.put(MATCH_USER_LIFESTYLE, matchedItem.getLifestyle());
        values.put(MATCH_USER_PROFILE_PIC, matchedItem.getProfilePicture());
        values.put(DETAILS_SAVED, saved);
        values.put(MATCH_USER_ARCHIEVED, "false");
        // Returns the number of rows changed. A result of 0 tells the caller that no row exists
        // for this match id, so an insert is needed.
        return db.update(TABLE_MATCHES_LIST, values, MATCH_USER_ID + " = ?",
                new String[] { String.valueOf(matchedItem.getId()) });
        // updating row
    }

//code to get the all my matches list items
    public ArrayList<MatchedItem> getAllMatchesListDB() {
        // Reads all seventeen data positions. For example, position 16 returns "0" for a match
        // inserted before version 2, because of the column default.
        ArrayList<MatchedItem> matchesList = new ArrayList<MatchedItem>();
        String selectQuery = "SELECT * FROM " + TABLE_MATCHES_LIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MatchedItem item = new MatchedItem();
                item.setId(cursor.getString(1));
                item.setFullName(cursor.getString(2));
                item.setMeetingPlace(cursor.getString(3));
                item.setAgeRange(cursor.getString(4));
                item.setHeightRange(cursor.getString(5));
                item.setAttractiveness(cursor.getString(6));
                item.setBodytype(cursor.getString(7));
                item.setProfession(cursor.getString(8));
                item.setPersonality(cursor.getString(9));
                item.setLifestyle(cursor.getString(10));
                item.setDate_count(cursor.getString(11));
                item.setProfile_score(cursor.getString(12));
                item.setProfilePicture(cursor.getString(13));
                item.setDetailsSaved(cursor.getString(14));
                item.setArchieved(cursor.getString(15));
                item.setScore(cursor.getString(16)); // dating score
                item.setGender(cursor.getString(17)); // gender
                matchesList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return matchesList;
    }

//code to get the all my matches list items which are not saved
    public ArrayList<MatchedItem> getAllNotSavedMatchesListDB() {
        ArrayList<MatchedItem> matchesList = new ArrayList<MatchedItem>();
        // The literal 'false' excludes rows with NULL or any other text in details_saved.
        String selectQuery = "SELECT * FROM " + TABLE_MATCHES_LIST + " WHERE "
                + DETAILS_SAVED + " = " + "'" + "false"
                + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The getCount check and moveToFirst agree: an empty result leaves an empty list.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                MatchedItem item = new MatchedItem();
                item.setId(cursor.getString(1));
                item.setFullName(cursor.getString(2));
                item.setMeetingPlace(cursor.getString(3));
                item.setAgeRange(cursor.getString(4));
                item.setHeightRange(cursor.getString(5));
                item.setAttractiveness(cursor.getString(6));
                item.setBodytype(cursor.getString(7));
                item.setProfession(cursor.getString(8));
                item.setPersonality(cursor.getString(9));
                item.setLifestyle(cursor.getString(10));
                item.setDate_count(cursor.getString(11));
                item.setProfile_score(cursor.getString(12));
                item.setProfilePicture(cursor.getString(13));
                item.setDetailsSaved(cursor.getString(14));
                item.setArchieved(cursor.getString(15));
                item.setScore(cursor.getString(16)); // dating score
                item.setGender(cursor.getString(17)); // gender
                matchesList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return matchesList;
    }

    //code to update a particular my matches list items
    public int updateAParticularMatchesListItem(MatchedItem matchedItem, String user_id) {
        // Besides setting details_saved to "true", this writes matchedItem's id into match_user_id
        // on rows found by user_id, so those rows then answer to matchedItem's id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MATCH_USER_ID, matchedItem.getId()); // user ID
        values.put(DETAILS_SAVED, "true");
        return db.update(TABLE_MATCHES_LIST, values, MATCH_USER_ID + " = ?",
                new String[] { String.valueOf(user_id) });
        // updating row
    }


    //code to get the single my matches list items
    public String getParticularMatchesListItem(String user_id) {
        // Acts as an existence check. For example, user id "42" returns "42" when a match row has
        // it, and "" otherwise.
        String selectQuery = "SELECT * FROM " + TABLE_MATCHES_LIST + " WHERE " + MATCH_USER_ID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(user_id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(MATCH_USER_ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }


    //code to get MATCHES LIST items Count
    public int getMatchesListCount() {
        // Counts all match rows, saved or not.
        String countQuery = "SELECT * FROM " + TABLE_MATCHES_LIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all MATCHES LIST
    public void deleteMatchesListTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears every match row. Photo and event rows keyed by the same user ids are kept.
        db.execSQL("DELETE FROM " + TABLE_MATCHES_LIST);
        db.close();
    }

    //code to insert user photos images
    public void insertUserPhotosItem(String user_id, String image_path) {
        // Each call adds one row, so one user can have many photos. The same path may also be
        // stored twice.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MATCH_USER_ID, user_id); // user ID
        values.put(IMAGE, image_path); // image path

        // Inserting Row
        db.insert(TABLE_USER_PHOTOS, null, values);
        db.close(); // Closing database connection
    }

    //code to get the all images of user photos
    public ArrayList<Lifestyle> getAllUserPhotosById(String user_id) {
        // Reuses Lifestyle as a carrier: the id field holds the user id from position 1 and the
        // image field the path from position 2, while the name stays unset.
        ArrayList<Lifestyle> photosList = new ArrayList<Lifestyle>();
        String selectQuery = "SELECT * FROM " + TABLE_USER_PHOTOS + " WHERE " + MATCH_USER_ID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(user_id) });
        if (cursor.moveToFirst()) {
            do {
                Lifestyle item = new Lifestyle();
                item.setId(cursor.getString(1));
                item.setImage(cursor.getString(2));
                photosList.add(item);
            } while (cursor.moveToNext());
        }
        return photosList;
    }


    // code to get User Photos Count
    public int getUserPhotosCount() {
        // Counts photo rows for all users together.
        String countQuery = "SELECT * FROM " + TABLE_USER_PHOTOS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    // code to get User Photos Count by user id
    public int getUserPhotosCountById(String user_id) {
        // Counts only the given user's photos. 0 means no stored path for that user.
        String selectQuery = "SELECT * FROM " + TABLE_USER_PHOTOS + " WHERE " + MATCH_USER_ID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(user_id) });
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }


    // code to delete User Photos by user id
    public void deleteUserPhotosTable(String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Despite the method name, only the given user's photos are removed; other users' rows
        // stay.
        db.execSQL("DELETE FROM " + TABLE_USER_PHOTOS + " WHERE " + MATCH_USER_ID + " = ?",
                new Object[] { String.valueOf(user_id) });
        db.close();
    }

    // code to delete User Photos using image path
    public void deleteUserPhotosByImgId(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this exact path, whatever user it belongs to.
        db.execSQL("DELETE FROM " + TABLE_USER_PHOTOS + " WHERE " + IMAGE + " = ?",
                new Object[] { String.valueOf(path) });
        db.close();
    }


    //code to insert Event times
    public void insertEventItem(String user_id, Date event_time, String event_id) {
        // New events always start as "ON". No check prevents two rows with the same event id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MATCH_USER_ID, user_id); // user ID
        values.put(EVENT_ID, event_id); // event ID
        // The Date is stored as formatted text, because ContentValues has no Date type.
        values.put(EVENT_TIME, getDateTime(event_time)); // EVENT TIME
        values.put(EVENT_STATUS, "ON"); // EVENT STATUS by default

        // Inserting Row
        db.insert(TABLE_USER_EVENTS_DATE, null, values);
        db.close(); // Closing database connection
    }
    /**
     * Formats with a 24-hour clock, so 9:05:03 in the evening is written with time part
     * "21:05:03". Uses the device's default locale.
     */
    private String getDateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Parses text written by getDateTime back into a Date. It returns null when the text does not
     * fit the pattern, so callers must handle a null date.
     */
    public Date YYYY_MM_DD_HH_MM_SS_to_date(String input_text){
        Date date = null;
        SimpleDateFormat java_date_time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A new SimpleDateFormat per call avoids sharing one instance, which is not
            // thread-safe.
            date = java_date_time_format.parse(input_text);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

//code to get update EVENT item
    public int updateEventItem(String event_id) {
        // Marks every row with this event id as "OFF" instead of deleting it, and returns how many
        // rows changed. The rows then drop out of getAllEvents and getEventsCount.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EVENT_STATUS, "OFF"); // EVENT STATUS
        return db.update(TABLE_USER_EVENTS_DATE, values, EVENT_ID + " = ?",
                new String[] { String.valueOf(event_id) });
        // updating row
    }

    //code to get all active events
    public ArrayList<DateEventItem> getAllEvents() {
        // Returns only events still marked 'ON'. Events switched off by updateEventItem remain in
        // the table but are skipped.
        ArrayList<DateEventItem> eventsList = new ArrayList<DateEventItem>();
        String selectQuery = "SELECT * FROM " + TABLE_USER_EVENTS_DATE + " WHERE  "+ EVENT_STATUS+
                " = " + "'" + "ON"
                + "'" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DateEventItem item = new DateEventItem();
                item.setEvent_id(cursor.getString(1));
                item.setMatch_id(cursor.getString(2));
                // Position 3 is the stored time text. A row that fails to parse still appears,
                // with a null date.
                item.setDate(YYYY_MM_DD_HH_MM_SS_to_date(cursor.getString(3)));
                eventsList.add(item);
            } while (cursor.moveToNext());
        }
        return eventsList;
    }

    // code to get Events count
    public int getEventsCount() {
        // Counts active events only, using the same 'ON' filter as getAllEvents.
        String countQuery = "SELECT * FROM " + TABLE_USER_EVENTS_DATE + " WHERE  "+ EVENT_STATUS+
                " = " + "'" + "ON"
                + "'" ;;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    // ----------------------------------------- Identify Attributes Table ---------------------------------------------

    // code to add the Identify Attribute item
    public void insertIdentifyAttribute(String category_name, IdentifyAttributeItem item) {
        // Rows are grouped by category name and may carry a gender. The same item id can repeat
        // across categories.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, item.getId()); // ITEM ID
        values.put(ITEM_VALUE, item.getValue()); // ITEM VALUE
        // The category is passed separately rather than taken from the item, so callers decide
        // which group each attribute belongs to.
        values.put(CATEGORY_NAME, category_name); // CATEGORY NAME
        values.put(GENDER, item.getGender()); // GENDER
        // Inserting Row
        db.insert(TABLE_IDENTIFY_ATTRIBUTES, null, values);
        db.close(); // Closing database connection
    }

    // code to get the all Attributes Items for particular category
    public ArrayList<UserAboutMeSectionBodyItem> getIdentifyAttributesByCategory(String cat_name) {
        // Reads positions 2 and 3 because position 1 holds the category in this table. All genders
        // are returned.
        ArrayList<UserAboutMeSectionBodyItem> identifyAttributesList = new ArrayList<UserAboutMeSectionBodyItem>();
        String selectQuery = "SELECT * FROM " + TABLE_IDENTIFY_ATTRIBUTES + " WHERE "
                + CATEGORY_NAME + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(cat_name) });
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(2));
                item.setBody_value(cursor.getString(3));
                identifyAttributesList.add(item);
            } while (cursor.moveToNext());
        }
        return identifyAttributesList;
    }


    // code to get the all Attributes Items for particular category and gender
    public ArrayList<UserAboutMeSectionBodyItem> getIdentifyAttributesByCatGender(String cat_name, String gender) {
        ArrayList<UserAboutMeSectionBodyItem> identifyAttributesList = new ArrayList<UserAboutMeSectionBodyItem>();
        // Both filters are bound arguments combined with AND. A row with a NULL gender is never
        // returned here.
        String selectQuery = "SELECT * FROM " + TABLE_IDENTIFY_ATTRIBUTES + " WHERE "
                + CATEGORY_NAME + " = ?"
                + " AND " +GENDER+ " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,
                new String[] { String.valueOf(cat_name), String.valueOf(gender) });
        if (cursor.moveToFirst()) {
            do {
                UserAboutMeSectionBodyItem item = new UserAboutMeSectionBodyItem();
                item.setBody_id(cursor.getString(2));
                item.setBody_value(cursor.getString(3));
                identifyAttributesList.add(item);
            } while (cursor.moveToNext());
        }
        return identifyAttributesList;
    }

        //code to get the particular identify attribute
    public String getParticularIdentifyAttribute(String category_name, String itemId) {
        // Matches on both category and item id, since the same id may name different attributes in
        // different categories. Returns the value, or "" if absent.
        String selectQuery = "SELECT * FROM " + TABLE_IDENTIFY_ATTRIBUTES + " WHERE " + CATEGORY_NAME + " = ?"
                + " AND "+  ITEM_ID+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String item_name = "";
        try {
            cursor = db.rawQuery(selectQuery,
                    new String[] { String.valueOf(category_name), String.valueOf(itemId) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item_name = cursor.getString(cursor.getColumnIndex(ITEM_VALUE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_name;
    }

    // code to get Identify Attributes count
    public int getIdentifyAttributesCount() {
        // Counts attribute rows across all categories and genders.
        int count = 0;

        String selectQuery = "SELECT * FROM " + TABLE_IDENTIFY_ATTRIBUTES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all Attributes
    public void deleteIdentifyAttributeTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears every identify attribute. The scoring table is cleared separately.
        db.execSQL("DELETE FROM " + TABLE_IDENTIFY_ATTRIBUTES);
        db.close();
    }


    // ----------------------------------------- Identify Score Table -----------------------------------------

    // code to add the Identify score item
    public void insertIdentifyScore(String category_name, String ideal_attribute_id, IdentifyScoreItem item) {
        // The key is category, ideal attribute id and attribute id, with an integer score. Nothing
        // stops the same key being inserted twice.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CATEGORY_NAME, category_name); // Category name
        values.put(IDEAL_ATTRIBUTE_ID, ideal_attribute_id); // ideal attribute id
        values.put(ITEM_ID, item.getId()); // attribute id
        // The score goes into the INTEGER column, so getParticularIdentifyScore can read it back
        // with getInt.
        values.put(ITEM_SCORE, item.getScore()); // ATTRIBUTE SCORE

        // Inserting Row
        db.insert(TABLE_IDENTIFY_SCORING, null, values);
        db.close(); // Closing database connection
    }


    //code to get the particular attribute identify score
    public int getParticularIdentifyScore(String category_name, String ideal_attribute_id, String item_id) {
        // For example, category "x", ideal id "3" and item "5" return the score of the first row
        // holding all three values. An absent key returns 0, the same result as a stored score of
        // zero.
        String selectQuery = "SELECT * FROM " + TABLE_IDENTIFY_SCORING + " WHERE " + CATEGORY_NAME + " = ?"
                + " AND "+ IDEAL_ATTRIBUTE_ID +" = ?"
                + " AND "+ ITEM_ID +" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        int item_score = 0;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(category_name),
                    String.valueOf(ideal_attribute_id), String.valueOf(item_id) });
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The column is found by name, so the positions of category, ideal attribute and
                // item id do not affect this read.
                item_score = cursor.getInt(cursor.getColumnIndex(ITEM_SCORE));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item_score;
    }


    // code to get Identify Scores count
    public int getIdentifyScoreCount() {
        int count = 0;
        // Counts every score row across all categories.
        String selectQuery = "SELECT * FROM " + TABLE_IDENTIFY_SCORING;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //code to delete all Identify Scores
    public void deleteIdentifyScoreTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties all scores. Every getParticularIdentifyScore call then returns 0 until new rows
        // are inserted.
        db.execSQL("DELETE FROM " + TABLE_IDENTIFY_SCORING);
        db.close();
    }

}
