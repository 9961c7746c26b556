/*
 * Stores a diary app's data in one local SQLite database of seven tables: user details, diary
 * entries, expenses, categories, slam answers, slam friends and password-category entries. The
 * methods insert, list, search, update and delete rows, converting between table columns and the
 * matching dataset objects. Each method first calls openDataBase, which opens a writable handle
 * once and caches it in the shared db field, then runs its statement on that handle. List methods
 * clear a list field owned by this object, refill it from a cursor and return that same list.
 * Search filters are built by appending " AND ..." clauses with ? placeholders, adding each value
 * to an argument list in the same order; because every non-key column is TEXT, date and birthday
 * tests go through strftime or CAST to integer.
 */
package com.quaviro.mydairy.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaviro.mydairy.dataset.CategoryDataset;
import com.quaviro.mydairy.dataset.DairyDataset;
import com.quaviro.mydairy.dataset.ExpenseDataset;
import com.quaviro.mydairy.dataset.SafePasswordCategoryDataset;
import com.quaviro.mydairy.dataset.SlamAnswerDataset;
import com.quaviro.mydairy.dataset.SlamFriendDataset;
import com.quaviro.mydairy.dataset.UserdetailDataset;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Handle opened by openDataBase and then used by every read and write method. It stays null
     * until the first successful open; after that this class does not reassign it, so all later
     * calls share one connection.
     */
    SQLiteDatabase db;
    /**
     * Each list below belongs to this handler and is reused by one table's query methods: the
     * method clears it, refills it and returns the list itself, not a copy. A caller that keeps a
     * returned list across a later call of the same kind sees its contents replaced. The diary
     * list is shared by all three diary queries, and the slam friend list by get_all_slamfriend
     * and get_slamfriend_upcomedob.
     */
    private final ArrayList<UserdetailDataset> userdetailDatasets = new ArrayList<UserdetailDataset>();
    private final ArrayList<DairyDataset> dairyDatasets = new ArrayList<DairyDataset>();
    private final ArrayList<ExpenseDataset> expenseDatasets = new ArrayList<ExpenseDataset>();
    private final ArrayList<CategoryDataset> categoryDatasets = new ArrayList<CategoryDataset>();
    private final ArrayList<SlamAnswerDataset> slamAnswerDatasets = new ArrayList<SlamAnswerDataset>();
    private final ArrayList<SlamFriendDataset> slamFriendDatasets = new ArrayList<SlamFriendDataset>();
    private final ArrayList<SafePasswordCategoryDataset> safePasswordCategoryDatasets = new ArrayList<SafePasswordCategoryDataset>();
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "MyDairy";

    // User detail table name
    private static final String TABLE_USERDETAILS = "userdetail";

    // User detail table column names
    private static final String KEY_ID = "id";
    /**
     * Column names of the user detail table. The same strings serve as ContentValues keys on
     * insert and update and as cursor column names on read, so renaming one changes the stored
     * schema as well as every lookup.
     */
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE_NUMBER = "phone";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SLAMPIN = "slampin";
    private static final String KEY_SAFEPASSWORD = "safepasswordpin";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_CURRENCY = "currency";

    /**
     * Only id is an INTEGER AUTOINCREMENT key; every other column, including the pins and the
     * currency, is TEXT, so values come back exactly as the strings that were stored. These CREATE
     * strings are instance fields and are read only by onCreate.
     */
    String CREATE_USERDETAIL_TABLE = " CREATE TABLE " + TABLE_USERDETAILS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERNAME + " TEXT," + KEY_EMAIL + " TEXT,"
            + KEY_PHONE_NUMBER + " TEXT," + KEY_ADDRESS + " TEXT," + KEY_PASSWORD + " TEXT," + KEY_SLAMPIN + " TEXT," + KEY_SAFEPASSWORD + " TEXT,"
            + KEY_QUESTION + " TEXT," + KEY_ANSWER + " TEXT," + KEY_CURRENCY + " TEXT" + ")";

    /**
     * Diary entry table. The date is stored as text in one column and again as separate day,
     * month, year and day-name columns. The range search uses only the combined date column
     * through strftime, so that column must hold text SQLite's date functions can parse for date
     * filters to match.
     */
    private static final String TABLE_DAIRY = "dairy";
    private static final String KEY_ID_DAIRY = "id";
    private static final String KEY_SUBID_DAIRY = "subid";
    private static final String KEY_USERID_DAIRY = "userid";
    private static final String KEY_TYPE_DAIRY = "type";
    private static final String KEY_TITLE_DAIRY = "title";
    private static final String KEY_TEXT_DAIRY = "text";
    private static final String KEY_DATE_DAIRY = "date";
    private static final String KEY_DAY_DAIRY = "day";
    private static final String KEY_MONTH_DAIRY = "month";
    private static final String KEY_YEAR_DAIRY = "year";
    private static final String KEY_DAYNAME_DAIRY = "dayname";
    private static final String KEY_TIME_DAIRY = "time";
    private static final String KEY_CRETATEBY_DAIRY = "created_by";
    private static final String KEY_FOLDER_DAIRY = "folder";
    private static final String KEY_TAG_DAIRY = "tag";
    private static final String KEY_IMAGE_DAIRY = "image";

    /**
     * Sixteen columns, all TEXT except the key. subid is the column the folder filters compare
     * against, and type is the column get_all_folder_dairy filters on.
     */
    String CREATE_DAIRY_TABLE = " CREATE TABLE " + TABLE_DAIRY + "(" + KEY_ID_DAIRY + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_SUBID_DAIRY + " TEXT,"
            + KEY_USERID_DAIRY + " TEXT," + KEY_TYPE_DAIRY + " TEXT," + KEY_TITLE_DAIRY + " TEXT," + KEY_TEXT_DAIRY + " TEXT," + KEY_DATE_DAIRY + " TEXT,"
            + KEY_DAY_DAIRY + " TEXT," + KEY_MONTH_DAIRY + " TEXT," + KEY_YEAR_DAIRY + " TEXT," + KEY_DAYNAME_DAIRY + " TEXT," + KEY_TIME_DAIRY + " TEXT,"
            + KEY_CRETATEBY_DAIRY + " TEXT," + KEY_FOLDER_DAIRY + " TEXT," + KEY_TAG_DAIRY + " TEXT," + KEY_IMAGE_DAIRY + " TEXT" + ")";

    /**
     * Expense rows keep the amount as TEXT, so the amount filter in the search methods compares
     * strings exactly: "10" does not match a stored "10.00".
     */
    private static final String TABLE_EXPENSE = "expense";
    private static final String KEY_ID_EXPENSE = "id";
    private static final String KEY_USERID_EXPENSE = "userid";
    private static final String KEY_EXPENSETYPE_EXPENSE = "expensetype";
    private static final String KEY_CATEGORYTYPE_EXPENSE = "categorytype";
    private static final String KEY_DATE_EXPENSE = "date";
    private static final String KEY_DATENO_EXPENSE = "dateno";
    private static final String KEY_MONTH_EXPENSE = "month";
    private static final String KEY_YEAR_EXPENSE = "year";
    private static final String KEY_AMOUNT_EXPENSE = "amount";

    /**
     * Nine columns: the AUTOINCREMENT id plus eight TEXT columns. The date column is the one the
     * range filters and the date ordering read; dateno, month and year are only stored and
     * returned.
     */
    String CREATE_EXPENSE_TABLE = " CREATE TABLE " + TABLE_EXPENSE + "(" + KEY_ID_EXPENSE + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERID_EXPENSE + " TEXT,"
            + KEY_EXPENSETYPE_EXPENSE + " TEXT," + KEY_CATEGORYTYPE_EXPENSE + " TEXT," + KEY_DATE_EXPENSE + " TEXT," + KEY_DATENO_EXPENSE + " TEXT,"
            + KEY_MONTH_EXPENSE + " TEXT," + KEY_YEAR_EXPENSE + " TEXT," + KEY_AMOUNT_EXPENSE + " TEXT" + ")";

    /**
     * The category key column is named table_id rather than id. The category methods read it with
     * getInt and store it in an int id, unlike the other tables, whose ids are read and passed
     * around as strings.
     */
    private static final String TABLE_CATEGORY = "category";
    private static final String KEY_ID_CATEGORY = "table_id";
    private static final String KEY_USERID_CATEGORY = "userid";
    private static final String KEY_NAME_CATEGORY = "name";
    private static final String KEY_TITLE_CATEGORY = "title";
    private static final String KEY_DESC_CATEGORY = "desc";
    private static final String KEY_CREATEDATE_CATEGORY = "create_date";

    /**
     * Six columns: the integer table_id key and five TEXT columns. userid is the column
     * get_all_Category filters on.
     */
    String CREATE_CATEGORY_TABLE = " CREATE TABLE " + TABLE_CATEGORY + "(" + KEY_ID_CATEGORY + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERID_CATEGORY + " TEXT," + KEY_NAME_CATEGORY + " TEXT," + KEY_TITLE_CATEGORY
            + " TEXT," + KEY_DESC_CATEGORY + " TEXT," + KEY_CREATEDATE_CATEGORY + " TEXT" + " )";

    /**
     * Answer rows link to a user and a friend through the userid and friendid text columns, one
     * row per question. There is no constraint between this table and slamfriend, so
     * delete_slamfriend removes only the friend row and that friend's answers stay here.
     */
    private static final String TABLE_SLAMANSWER = "slamanswer";
    private static final String KEY_ID_SLAMANSWER = "id";
    private static final String KEY_USERID_SLAMANSWER = "userid";
    private static final String KEY_FRIENDID_SLAMANSWER = "friendid";
    private static final String KEY_QUESTIONID_SLAMANSWER = "questionid";
    private static final String KEY_QUESTION_SLAMANSWER = "question";
    private static final String KEY_ANSWER_SLAMANSWER = "answer";

    /**
     * Six columns: the AUTOINCREMENT id and five TEXT columns. The question text is stored next to
     * its questionid in each answer row.
     */
    String CREATE_SLAMANSWER_TABLE = " CREATE TABLE " + TABLE_SLAMANSWER + "(" + KEY_ID_SLAMANSWER + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERID_SLAMANSWER + " TEXT,"
            + KEY_FRIENDID_SLAMANSWER + " TEXT," + KEY_QUESTIONID_SLAMANSWER + " TEXT," + KEY_QUESTION_SLAMANSWER + " TEXT," + KEY_ANSWER_SLAMANSWER + " TEXT" + " )";

    /**
     * Birthday data is stored three ways: birthdate, birthmonthdate and birthmonth. The birthday
     * queries cast birthmonthdate to a month-and-day number ("0315" becomes 315) and birthmonth to
     * a month number ("03" becomes 3). The bounds they use, '0101' to '1231' and '01' to '12',
     * expect zero-padded text in these columns.
     */
    private static final String TABLE_SLAMFRIEND = "slamfriend";
    private static final String KEY_ID_SLAMFREIND = "id";
    private static final String KEY_USERID_SLAMFREIND = "userid";
    private static final String KEY_NAME_SLAMFREIND = "name";
    private static final String KEY_GENDER_SLAMFREIND = "gender";
    private static final String KEY_IMAGE_SLAMFREIND = "image";
    private static final String KEY_PHONE_SLAMFREIND = "phone";
    private static final String KEY_MAIL_SLAMFREIND = "mail";
    private static final String KEY_BIRTHDATE_SLAMFREIND = "birthdate";
    private static final String KEY_BIRTHMONTHDATE_SLAMFREIND = "birthmonthdate";
    private static final String KEY_BIRTHMONTH_SLAMFREIND = "birthmonth";

    /**
     * Ten columns: the AUTOINCREMENT id and nine TEXT columns, including the three birthday
     * columns the queries above compare as integers.
     */
    String CREATE_SLAMFRIEND_TABLE = " CREATE TABLE " + TABLE_SLAMFRIEND + "(" + KEY_ID_SLAMFREIND + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERID_SLAMFREIND + " TEXT,"
            + KEY_NAME_SLAMFREIND + " TEXT," + KEY_GENDER_SLAMFREIND + " TEXT," + KEY_IMAGE_SLAMFREIND + " TEXT," + KEY_PHONE_SLAMFREIND + " TEXT," + KEY_MAIL_SLAMFREIND + " TEXT,"
            + KEY_BIRTHDATE_SLAMFREIND + " TEXT," + KEY_BIRTHMONTHDATE_SLAMFREIND + " TEXT," + KEY_BIRTHMONTH_SLAMFREIND + " TEXT" + " )";

    /**
     * Rows form a hierarchy through parentid: get_all_safepassword_category lists the rows under
     * one parent, or every row of the user when the parent argument is empty.
     */
    private static final String TABLE_SAFEPASSWORDCATEGORY = "safepasswordcategory";
    private static final String KEY_ID_SAFEPASSWORDCATEGORY = "id";
    private static final String KEY_USERID_SAFEPASSWORDCATEGORY = "userid";
    private static final String KEY_PARENTID_SAFEPASSWORDCATEGORY = "parentid";
    private static final String KEY_SERVICENAME_SAFEPASSWORDCATEGORY = "servicename";
    private static final String KEY_USERNAME_SAFEPASSWORDCATEGORY = "username";
    private static final String KEY_PASSWORD_SAFEPASSWORDCATEGORY = "password";
    private static final String KEY_NOTE_SAFEPASSWORDCATEGORY = "note";

    /**
     * Seven columns: the AUTOINCREMENT id and six TEXT columns. parentid is stored as plain text
     * and has no constraint, so it can name an id that no longer exists.
     */
    String CREATE_SAFEPASSWORDCATEGORY_TABLE = " CREATE TABLE " + TABLE_SAFEPASSWORDCATEGORY + "(" + KEY_ID_SAFEPASSWORDCATEGORY + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERID_SAFEPASSWORDCATEGORY + " TEXT,"
            + KEY_PARENTID_SAFEPASSWORDCATEGORY + " TEXT," + KEY_SERVICENAME_SAFEPASSWORDCATEGORY + " TEXT," + KEY_USERNAME_SAFEPASSWORDCATEGORY + " TEXT,"
            + KEY_PASSWORD_SAFEPASSWORDCATEGORY + " TEXT," + KEY_NOTE_SAFEPASSWORDCATEGORY + " TEXT" + ")";

    /**
     * Registers the database name and version with SQLiteOpenHelper; the file is not opened here.
     * Creation or upgrade happens on the first getWritableDatabase call, which openDataBase makes.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file does not yet exist, on the database passed in rather than
        // the cached field. No table references another, so the order of these seven statements
        // does not matter.
        db.execSQL(CREATE_USERDETAIL_TABLE);
        db.execSQL(CREATE_DAIRY_TABLE);
        db.execSQL(CREATE_EXPENSE_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_SLAMANSWER_TABLE);
        db.execSQL(CREATE_SLAMFRIEND_TABLE);
        db.execSQL(CREATE_SAFEPASSWORDCATEGORY_TABLE);
        Log.i("database", "table is created");
    }

    // Upgrading database

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERDETAILS);
        // Any version increase drops all seven tables, whatever oldVersion and newVersion are, and
        // onCreate rebuilds them empty, so every stored user, entry, expense and friend is lost.
        // Raising DATABASE_VERSION above 4 triggers this on existing installs. IF EXISTS lets the
        // drop pass for a table an older schema never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DAIRY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXPENSE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SLAMANSWER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SLAMFRIEND);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAFEPASSWORDCATEGORY);
        // Create tables again
        onCreate(db);
    }

    /**
     * Only delegates to SQLiteOpenHelper.close, which closes the open database; the cached db
     * field keeps its reference.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Opens the database on first use and caches it in db; later calls return the cached handle
     * without opening again. An exception from getWritableDatabase is printed and swallowed, so
     * the field and the return value stay null when opening fails. synchronized stops two threads
     * from opening at the same moment.
     */
    public synchronized SQLiteDatabase openDataBase() throws SQLException {
        try {
            if (db == null) {
                db = this.getWritableDatabase();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * Inserts one user row. id is left out, so SQLite assigns the next AUTOINCREMENT value.
     * Nothing checks for an existing username or email, so two calls with the same data store two
     * rows. The row id or -1 that insert returns is discarded.
     */
    public void add_user(UserdetailDataset userdetailDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_USERNAME, userdetailDataset.getUsername());
        contentValues.put(KEY_EMAIL, userdetailDataset.getEmail());
        contentValues.put(KEY_PHONE_NUMBER, userdetailDataset.getPhone());
        contentValues.put(KEY_ADDRESS, userdetailDataset.getAddress());
        contentValues.put(KEY_PASSWORD, userdetailDataset.getPassword());
        contentValues.put(KEY_SLAMPIN, userdetailDataset.getSlampin());
        contentValues.put(KEY_SAFEPASSWORD, userdetailDataset.getSafepasswordpin());
        contentValues.put(KEY_QUESTION, userdetailDataset.getSec_question());
        contentValues.put(KEY_ANSWER, userdetailDataset.getSec_answer());
        contentValues.put(KEY_CURRENCY, userdetailDataset.getCurrency());

        db.insert(TABLE_USERDETAILS, null, contentValues);
    }

    /**
     * Returns every user row with no filter, in the order SQLite scans the table, as the shared
     * userdetailDatasets list.
     */
    public ArrayList<UserdetailDataset> get_all_user() {
        userdetailDatasets.clear();
        String selectQuery = "SELECT * FROM " + TABLE_USERDETAILS;

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast
            // is true at once, the loop never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UserdetailDataset userdetailDataset = new UserdetailDataset();

                userdetailDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                userdetailDataset.setUsername(cursor.getString(cursor.getColumnIndex(KEY_USERNAME)));
                userdetailDataset.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                userdetailDataset.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER)));
                userdetailDataset.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS)));
                userdetailDataset.setPassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD)));
                userdetailDataset.setSlampin(cursor.getString(cursor.getColumnIndex(KEY_SLAMPIN)));
                userdetailDataset.setSafepasswordpin(cursor.getString(cursor.getColumnIndex(KEY_SAFEPASSWORD)));
                userdetailDataset.setSec_question(cursor.getString(cursor.getColumnIndex(KEY_QUESTION)));
                userdetailDataset.setSec_answer(cursor.getString(cursor.getColumnIndex(KEY_ANSWER)));
                userdetailDataset.setCurrency(cursor.getString(cursor.getColumnIndex(KEY_CURRENCY)));

                userdetailDatasets.add(userdetailDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userdetailDatasets;

    }

    /**
     * Sets the new password only where both the id and the current password match, so the old
     * value acts as a check. The return value is the number of rows changed. For example, with id
     * "1" and stored password "abc", oldpsd "abc" gives 1, while oldpsd "xyz" gives 0 and changes
     * nothing.
     */
    public long changePassword(String id, String oldpsd, String newpsd) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(KEY_PASSWORD, newpsd);
        long update = db.update(TABLE_USERDETAILS, values, KEY_ID + " =? AND " + KEY_PASSWORD + " =?", new String[] { id, oldpsd });
        Log.i("DatabaseHandler", "update : " + update);
        return update;
    }

    /**
     * Same check-then-set pattern as changePassword, on the slampin column. A result of 0 means
     * the id or the current pin did not match, and nothing was written.
     */
    public long changeSlamPin(String id, String oldpsd, String newpsd) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(KEY_SLAMPIN, newpsd);
        long update = db.update(TABLE_USERDETAILS, values, KEY_ID + " =? AND " + KEY_SLAMPIN + " =?", new String[] { id, oldpsd });
        Log.i("DatabaseHandler", "update : " + update);
        return update;
    }

    /**
     * Same check-then-set pattern, on the safepasswordpin column. The caller tells success from a
     * wrong old pin only by the returned count, 1 or 0.
     */
    public long changeSafePasswordPin(String id, String oldpsd, String newpsd) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(KEY_SAFEPASSWORD, newpsd);
        long update = db.update(TABLE_USERDETAILS, values, KEY_ID + " =? AND " + KEY_SAFEPASSWORD + " =?", new String[] { id, oldpsd });
        Log.i("DatabaseHandler", "update : " + update);
        return update;
    }

    /**
     * Unlike the pin and password methods, this matches on id alone, with no old-value check. It
     * returns 1 when the user row exists and 0 when it does not.
     */
    public long changecurrency(String id, String currency) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(KEY_CURRENCY, currency);
        long update = db.update(TABLE_USERDETAILS, values, KEY_ID + " =?", new String[] { id });
        Log.i("DatabaseHandler", "update : " + update);
        return update;
    }

    /**
     * String.valueOf on a String returns it unchanged, and a null id becomes the text "null",
     * which matches no row. Only the user row is removed; rows in other tables that carry this
     * user's id are left in place.
     */
    public void delete_user(String id) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.delete(TABLE_USERDETAILS, KEY_ID + " =? ", new String[] { String.valueOf(id) });
    }

    /**
     * Removes every user row at once. Because id is AUTOINCREMENT, SQLite does not reuse old ids
     * afterwards; the next insert continues past the highest id ever used.
     */
    public void delete_all_user() {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL("delete from " + TABLE_USERDETAILS);
    }

    /**
     * Copies every field except id into a new diary row. The subid, type and userid values decide
     * which of the diary queries below will return the row.
     */
    public void add_dairy(DairyDataset dairyDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SUBID_DAIRY, dairyDataset.getSubid());
        contentValues.put(KEY_USERID_DAIRY, dairyDataset.getUserid());
        contentValues.put(KEY_TYPE_DAIRY, dairyDataset.getType());
        contentValues.put(KEY_TITLE_DAIRY, dairyDataset.getTitle());
        contentValues.put(KEY_TEXT_DAIRY, dairyDataset.getText());
        contentValues.put(KEY_DATE_DAIRY, dairyDataset.getDate());
        contentValues.put(KEY_DAY_DAIRY, dairyDataset.getDay());
        contentValues.put(KEY_MONTH_DAIRY, dairyDataset.getMonth());
        contentValues.put(KEY_YEAR_DAIRY, dairyDataset.getYear());
        contentValues.put(KEY_DAYNAME_DAIRY, dairyDataset.getDayname());
        contentValues.put(KEY_TIME_DAIRY, dairyDataset.getTime());
        contentValues.put(KEY_CRETATEBY_DAIRY, dairyDataset.getCreated_by());
        contentValues.put(KEY_FOLDER_DAIRY, dairyDataset.getFolder());
        contentValues.put(KEY_TAG_DAIRY, dairyDataset.getTag());
        contentValues.put(KEY_IMAGE_DAIRY, dairyDataset.getImage());

        db.insert(TABLE_DAIRY, null, contentValues);
    }

    /**
     * An empty folderid returns all of the user's entries; any other value also requires subid to
     * equal it. The argument arrays follow the order of the ? marks, so folderid comes before
     * userid in the second query. folderid must not be null, since equals is called on it before
     * any query runs.
     */
    public ArrayList<DairyDataset> get_all_dairy(String userid, String folderid) {
        dairyDatasets.clear();
        String selectQuery;
        String[] selectionArgs;
        if (folderid.equals("")) {
            selectQuery = "SELECT * FROM " + TABLE_DAIRY + " WHERE " + KEY_USERID_DAIRY + " = ?";
            selectionArgs = new String[] { userid };
        } else {
            selectQuery = "SELECT * FROM " + TABLE_DAIRY + " WHERE " + KEY_SUBID_DAIRY + " = ? AND " + KEY_USERID_DAIRY + " = ?";
            selectionArgs = new String[] { folderid, userid };
        }
        Log.i("datbase", "selectQuery " + selectQuery);

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
            cursor.moveToFirst();
            // moveToFirst returns false on an empty result, so the do-while body, which reads the
            // current row before testing, is skipped and no empty row is read.
            if (cursor.moveToFirst()) {
                do {

                    DairyDataset dairyDataset = new DairyDataset();
                    dairyDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_DAIRY)));
                    dairyDataset.setSubid(cursor.getString(cursor.getColumnIndex(KEY_SUBID_DAIRY)));
                    dairyDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_DAIRY)));
                    dairyDataset.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE_DAIRY)));
                    dairyDataset.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE_DAIRY)));
                    dairyDataset.setText(cursor.getString(cursor.getColumnIndex(KEY_TEXT_DAIRY)));
                    dairyDataset.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE_DAIRY)));
                    dairyDataset.setDay(cursor.getString(cursor.getColumnIndex(KEY_DAY_DAIRY)));
                    dairyDataset.setMonth(cursor.getString(cursor.getColumnIndex(KEY_MONTH_DAIRY)));
                    dairyDataset.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR_DAIRY)));
                    dairyDataset.setDayname(cursor.getString(cursor.getColumnIndex(KEY_DAYNAME_DAIRY)));
                    dairyDataset.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME_DAIRY)));
                    dairyDataset.setCreated_by(cursor.getString(cursor.getColumnIndex(KEY_CRETATEBY_DAIRY)));
                    dairyDataset.setFolder(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_DAIRY)));
                    dairyDataset.setTag(cursor.getString(cursor.getColumnIndex(KEY_TAG_DAIRY)));
                    dairyDataset.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_DAIRY)));

                    Log.i("database", "dairyDataset " + dairyDataset);
                    dairyDatasets.add(dairyDataset);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dairyDatasets;
    }

    /**
     * Selects a user's entries by an exact match on the type column. It fills and returns the same
     * dairyDatasets list as get_all_dairy and get_search_dairy, so a result held from one of them
     * is cleared by this call.
     */
    public ArrayList<DairyDataset> get_all_folder_dairy(String userid, String type) {
        dairyDatasets.clear();
        String selectQuery = "SELECT * FROM " + TABLE_DAIRY + " WHERE " + KEY_TYPE_DAIRY + " = ? AND " + KEY_USERID_DAIRY + " = ?";
        Log.i("datbase", "selectQuery " + selectQuery);

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] { type, userid });
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                do {

                    DairyDataset dairyDataset = new DairyDataset();
                    dairyDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_DAIRY)));
                    dairyDataset.setSubid(cursor.getString(cursor.getColumnIndex(KEY_SUBID_DAIRY)));
                    dairyDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_DAIRY)));
                    dairyDataset.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE_DAIRY)));
                    dairyDataset.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE_DAIRY)));
                    dairyDataset.setText(cursor.getString(cursor.getColumnIndex(KEY_TEXT_DAIRY)));
                    dairyDataset.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE_DAIRY)));
                    dairyDataset.setDay(cursor.getString(cursor.getColumnIndex(KEY_DAY_DAIRY)));
                    dairyDataset.setMonth(cursor.getString(cursor.getColumnIndex(KEY_MONTH_DAIRY)));
                    dairyDataset.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR_DAIRY)));
                    dairyDataset.setDayname(cursor.getString(cursor.getColumnIndex(KEY_DAYNAME_DAIRY)));
                    dairyDataset.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME_DAIRY)));
                    dairyDataset.setCreated_by(cursor.getString(cursor.getColumnIndex(KEY_CRETATEBY_DAIRY)));
                    dairyDataset.setFolder(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_DAIRY)));
                    dairyDataset.setTag(cursor.getString(cursor.getColumnIndex(KEY_TAG_DAIRY)));
                    dairyDataset.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_DAIRY)));

                    Log.i("database", "dairyDataset " + dairyDataset);
                    dairyDatasets.add(dairyDataset);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dairyDatasets;
    }

    /**
     * Narrows one folder's entries (matched on subid) for a user by optional start date, end date
     * and title; an empty string leaves that condition out. Each optional clause adds its value
     * right after adding its text, keeping argument order equal to placeholder order. With a start
     * date and a title set, the arguments are folderid, userid, startdate and "%title%".
     */
    public ArrayList<DairyDataset> get_search_dairy(String userid, String folderid, String startdate, String enddate, String title) {

        dairyDatasets.clear();

        // strftime('%s', ...) turns date text into seconds since the Unix epoch, and CAST makes it
        // an integer, so both sides compare as numbers. Text SQLite cannot parse as a date gives
        // NULL, and a comparison with NULL is not true, so such rows fall out of any range search.
        // Both bounds are inclusive, and a date without a time stands for its midnight.
        String s = "CAST(strftime('%s'," + KEY_DATE_DAIRY + ") AS  integer)";
        String start = "CAST(strftime('%s',?) AS  integer)";
        String end = "CAST(strftime('%s',?) AS  integer)";

        Log.i("database", "getsearchdairy--startdate" + start);
        Log.i("database", "getsearchdairy--enddate" + end);

        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(folderid);
        selectionArgs.add(userid);

        String temp = "";
        if (!startdate.equals("")) {
            temp += " AND " + s + " >= " + start;
            selectionArgs.add(startdate);
        }
        if (!enddate.equals("")) {
            temp += " AND " + s + " <= " + end;
            selectionArgs.add(enddate);
        }
        if (!title.equals("")) {
            temp += " AND " + KEY_TITLE_DAIRY + " LIKE ?";
            // The title is wrapped as %title% so it matches anywhere in the stored title: "trip"
            // finds "Summer trip notes". SQLite LIKE ignores ASCII case by default, and a % or _
            // in the title acts as a wildcard.
            selectionArgs.add("%" + title + "%");
        }

        String selectQuery = "SELECT * FROM " + TABLE_DAIRY + " WHERE " + KEY_SUBID_DAIRY + " = ? AND " + KEY_USERID_DAIRY + " = ?" + temp;
        Log.i("datbase", "selectQuery " + selectQuery);

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                do {

                    DairyDataset dairyDataset = new DairyDataset();
                    dairyDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_DAIRY)));
                    dairyDataset.setSubid(cursor.getString(cursor.getColumnIndex(KEY_SUBID_DAIRY)));
                    dairyDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_DAIRY)));
                    dairyDataset.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE_DAIRY)));
                    dairyDataset.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE_DAIRY)));
                    dairyDataset.setText(cursor.getString(cursor.getColumnIndex(KEY_TEXT_DAIRY)));
                    dairyDataset.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE_DAIRY)));
                    dairyDataset.setDay(cursor.getString(cursor.getColumnIndex(KEY_DAY_DAIRY)));
                    dairyDataset.setMonth(cursor.getString(cursor.getColumnIndex(KEY_MONTH_DAIRY)));
                    dairyDataset.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR_DAIRY)));
                    dairyDataset.setDayname(cursor.getString(cursor.getColumnIndex(KEY_DAYNAME_DAIRY)));
                    dairyDataset.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME_DAIRY)));
                    dairyDataset.setCreated_by(cursor.getString(cursor.getColumnIndex(KEY_CRETATEBY_DAIRY)));
                    dairyDataset.setFolder(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_DAIRY)));
                    dairyDataset.setTag(cursor.getString(cursor.getColumnIndex(KEY_TAG_DAIRY)));
                    dairyDataset.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_DAIRY)));

                    Log.i("database", "dairyDataset " + dairyDataset);
                    dairyDatasets.add(dairyDataset);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dairyDatasets;
    }

    /**
     * Rewrites title, text, time, folder, tag and image of the row whose id matches. subid,
     * userid, type and all the date columns keep their stored values. Returns the number of rows
     * changed, 0 when the id is unknown.
     */
    public long update_dairy(DairyDataset dairyDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = dairyDataset.getId();
        Log.i("dairyDataset ", "updateRecord(), id :" + id);

        ContentValues values = new ContentValues();
        values.put(KEY_TITLE_DAIRY, dairyDataset.getTitle());
        values.put(KEY_TEXT_DAIRY, dairyDataset.getText());
        values.put(KEY_TIME_DAIRY, dairyDataset.getTime());
        values.put(KEY_FOLDER_DAIRY, dairyDataset.getFolder());
        values.put(KEY_TAG_DAIRY, dairyDataset.getTag());
        values.put(KEY_IMAGE_DAIRY, dairyDataset.getImage());

        long updte = db.update(TABLE_DAIRY, values, KEY_ID_DAIRY + " =? ", new String[] { String.valueOf(id) });

        return updte;
    }

    /**
     * Removes the single diary row with this id; a null id becomes "null" through String.valueOf
     * and matches nothing.
     */
    public void delete_dairy(String id) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.delete(TABLE_DAIRY, KEY_ID_DAIRY + " =? ", new String[] { String.valueOf(id) });
    }

    /**
     * Clears the diary table for every user, not just the current one. AUTOINCREMENT ids are not
     * reused after the delete.
     */
    public void delete_all_dairy() {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL("delete from " + TABLE_DAIRY);
    }

    /**
     * Copies every field except id into a new expense row; the amount and the dates are stored
     * exactly as the dataset's strings.
     */
    public void add_expense(ExpenseDataset expenseDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_USERID_EXPENSE, expenseDataset.getUserid());
        contentValues.put(KEY_EXPENSETYPE_EXPENSE, expenseDataset.getExpensetype());
        contentValues.put(KEY_CATEGORYTYPE_EXPENSE, expenseDataset.getCategorytype());
        contentValues.put(KEY_DATE_EXPENSE, expenseDataset.getDate());
        contentValues.put(KEY_DATENO_EXPENSE, expenseDataset.getDateno());
        contentValues.put(KEY_MONTH_EXPENSE, expenseDataset.getMonth());
        contentValues.put(KEY_YEAR_EXPENSE, expenseDataset.getYear());
        contentValues.put(KEY_AMOUNT_EXPENSE, expenseDataset.getAmount());

        db.insert(TABLE_EXPENSE, null, contentValues);
    }

    /**
     * Returns every expense row of every user, with no filter or ordering, in the shared
     * expenseDatasets list.
     */
    public ArrayList<ExpenseDataset> get_all_expense() {
        expenseDatasets.clear();
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSE;

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ExpenseDataset expenseDataset = new ExpenseDataset();

                expenseDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_EXPENSE)));
                expenseDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_EXPENSE)));
                expenseDataset.setExpensetype(cursor.getString(cursor.getColumnIndex(KEY_EXPENSETYPE_EXPENSE)));
                expenseDataset.setCategorytype(cursor.getString(cursor.getColumnIndex(KEY_CATEGORYTYPE_EXPENSE)));
                expenseDataset.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE_EXPENSE)));
                expenseDataset.setDateno(cursor.getString(cursor.getColumnIndex(KEY_DATENO_EXPENSE)));
                expenseDataset.setMonth(cursor.getString(cursor.getColumnIndex(KEY_MONTH_EXPENSE)));
                expenseDataset.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR_EXPENSE)));
                expenseDataset.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_EXPENSE)));

                expenseDatasets.add(expenseDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return expenseDatasets;

    }

    /**
     * Uses the same optional-clause building as get_search_dairy, here on one user's expenses. A
     * categorytype of "0" counts as empty and adds no filter. Any other categorytype, and any
     * non-empty expensetype or amount, must equal the stored text exactly. The offset argument
     * does not enter the query.
     */
    public ArrayList<ExpenseDataset> get_search_expense(String userid, String offset, String startdate, String enddate, String expensetype, String categorytype, String amount) {
        expenseDatasets.clear();

        String s = "CAST(strftime('%s'," + KEY_DATE_EXPENSE + ") AS  integer)";
        String start = "CAST(strftime('%s',?) AS  integer)";
        String end = "CAST(strftime('%s',?) AS  integer)";

        Log.i("database", "getsearchexpense--startdate" + start);
        Log.i("database", "getsearchexpense--enddate" + end);

        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(userid);

        String temp = "";
        if (!startdate.equals("")) {
            temp += " AND " + s + " >= " + start;
            selectionArgs.add(startdate);
        }
        if (!enddate.equals("")) {
            temp += " AND " + s + " <= " + end;
            selectionArgs.add(enddate);
        }
        if (!categorytype.equals("") && !categorytype.equals("0")) {
            temp += " AND " + KEY_CATEGORYTYPE_EXPENSE + " = ?";
            selectionArgs.add(categorytype);
        }
        if (!expensetype.equals("")) {
            temp += " AND " + KEY_EXPENSETYPE_EXPENSE + " = ?";
            selectionArgs.add(expensetype);
        }
        if (!amount.equals("")) {
            temp += " AND " + KEY_AMOUNT_EXPENSE + " = ?";
            selectionArgs.add(amount);
        }

        // Ordering by id descending puts the most recently inserted expense first, whatever its
        // date column holds.
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + KEY_USERID_EXPENSE + " = ?" + temp + " ORDER BY " + KEY_ID_EXPENSE + " DESC ";

        Log.i("datbase", "selectQuery " + selectQuery);
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ExpenseDataset expenseDataset = new ExpenseDataset();

                expenseDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_EXPENSE)));
                expenseDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_EXPENSE)));
                expenseDataset.setExpensetype(cursor.getString(cursor.getColumnIndex(KEY_EXPENSETYPE_EXPENSE)));
                expenseDataset.setCategorytype(cursor.getString(cursor.getColumnIndex(KEY_CATEGORYTYPE_EXPENSE)));
                expenseDataset.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE_EXPENSE)));
                expenseDataset.setDateno(cursor.getString(cursor.getColumnIndex(KEY_DATENO_EXPENSE)));
                expenseDataset.setMonth(cursor.getString(cursor.getColumnIndex(KEY_MONTH_EXPENSE)));
                expenseDataset.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR_EXPENSE)));
                expenseDataset.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_EXPENSE)));

                expenseDatasets.add(expenseDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expenseDatasets;
    }

    /**
     * Same filters and argument order as get_search_expense; only the ORDER BY differs, and this
     * result also goes into the shared expenseDatasets list.
     */
    public ArrayList<ExpenseDataset> get_all_expense_bydate(String userid, String offset, String startdate, String enddate, String expensetype, String categorytype, String amount) {
        expenseDatasets.clear();

        String s = "CAST(strftime('%s'," + KEY_DATE_EXPENSE + ") AS  integer)";
        String start = "CAST(strftime('%s',?) AS  integer)";
        String end = "CAST(strftime('%s',?) AS  integer)";

        Log.i("database", "getsearchexpense--startdate" + start);
        Log.i("database", "getsearchexpense--enddate" + end);

        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(userid);

        String temp = "";
        if (!startdate.equals("")) {
            temp += " AND " + s + " >= " + start;
            selectionArgs.add(startdate);
        }
        if (!enddate.equals("")) {
            temp += " AND " + s + " <= " + end;
            selectionArgs.add(enddate);
        }
        if (!categorytype.equals("") && !categorytype.equals("0")) {
            temp += " AND " + KEY_CATEGORYTYPE_EXPENSE + " = ?";
            selectionArgs.add(categorytype);
        }
        if (!expensetype.equals("")) {
            temp += " AND " + KEY_EXPENSETYPE_EXPENSE + " = ?";
            selectionArgs.add(expensetype);
        }
        if (!amount.equals("")) {
            temp += " AND " + KEY_AMOUNT_EXPENSE + " = ?";
            selectionArgs.add(amount);
        }

        // The date column is TEXT, so rows sort by characters. This follows calendar order only
        // when dates are written year first with fixed-width parts; rows with equal dates come
        // back in no fixed order.
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + KEY_USERID_EXPENSE + " = ?" + temp + " ORDER BY " + KEY_DATE_EXPENSE + " ASC ";

        Log.i("datbase", "selectQuery " + selectQuery);

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ExpenseDataset expenseDataset = new ExpenseDataset();

                expenseDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_EXPENSE)));
                expenseDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_EXPENSE)));
                expenseDataset.setExpensetype(cursor.getString(cursor.getColumnIndex(KEY_EXPENSETYPE_EXPENSE)));
                expenseDataset.setCategorytype(cursor.getString(cursor.getColumnIndex(KEY_CATEGORYTYPE_EXPENSE)));
                expenseDataset.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE_EXPENSE)));
                expenseDataset.setDateno(cursor.getString(cursor.getColumnIndex(KEY_DATENO_EXPENSE)));
                expenseDataset.setMonth(cursor.getString(cursor.getColumnIndex(KEY_MONTH_EXPENSE)));
                expenseDataset.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR_EXPENSE)));
                expenseDataset.setAmount(cursor.getString(cursor.getColumnIndex(KEY_AMOUNT_EXPENSE)));

                expenseDatasets.add(expenseDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expenseDatasets;
    }

    /**
     * Rewrites every column except id and userid of the row whose id matches, so an expense cannot
     * be moved to another user here. Returns the number of rows changed.
     */
    public long update_expense(ExpenseDataset expenseDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = expenseDataset.getId();
        Log.i("expenseDataset ", "updateRecord(), id :" + id);

        ContentValues values = new ContentValues();
        values.put(KEY_EXPENSETYPE_EXPENSE, expenseDataset.getExpensetype());
        values.put(KEY_CATEGORYTYPE_EXPENSE, expenseDataset.getCategorytype());
        values.put(KEY_DATE_EXPENSE, expenseDataset.getDate());
        values.put(KEY_DATENO_EXPENSE, expenseDataset.getDateno());
        values.put(KEY_MONTH_EXPENSE, expenseDataset.getMonth());
        values.put(KEY_YEAR_EXPENSE, expenseDataset.getYear());
        values.put(KEY_AMOUNT_EXPENSE, expenseDataset.getAmount());

        long updte = db.update(TABLE_EXPENSE, values, KEY_ID_EXPENSE + " =? ", new String[] { String.valueOf(id) });

        return updte;
    }

    public void delete_expense(String id) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.delete(TABLE_EXPENSE, KEY_ID_EXPENSE + " =? ", new String[] { String.valueOf(id) });
    }

    public void delete_all_expense() {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL("delete from " + TABLE_EXPENSE);
    }

    /**
     * Scans every category row, for all users, and skips the insert when any table_id equals
     * categoryDataset.getId(). The id itself is not written, so a new row still gets an
     * AUTOINCREMENT key. With keys 1 and 2 in the table, a dataset id of 2 inserts nothing, while
     * 0 or 5 inserts a row that gets the next key, 3 if 2 is the highest ever used.
     */
    public void add_category(CategoryDataset categoryDataset) {
        boolean isExist = false;
        String selectQuery = "SELECT * FROM " + TABLE_CATEGORY;
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getInt(cursor.getColumnIndex(KEY_ID_CATEGORY)) == categoryDataset.getId()) {
                            isExist = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the scan throws, isExist stays false and the insert below still runs.
        if (isExist == false) {
            ContentValues values = new ContentValues();
            values.put(KEY_USERID_CATEGORY, categoryDataset.getUserid());
            values.put(KEY_NAME_CATEGORY, categoryDataset.getName());
            values.put(KEY_TITLE_CATEGORY, categoryDataset.getTitle());
            values.put(KEY_DESC_CATEGORY, categoryDataset.getDesc());
            values.put(KEY_CREATEDATE_CATEGORY, categoryDataset.getCreate_date());
            db.insert(TABLE_CATEGORY, null, values);
        }
    }

    /**
     * Lists the categories of one user in table order; ids are read as ints from table_id.
     */
    public ArrayList<CategoryDataset> get_all_Category(String userid) {
        categoryDatasets.clear();
        String selectQuery = "SELECT * FROM " + TABLE_CATEGORY + " WHERE " + KEY_USERID_CATEGORY + " = ?";

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] { userid });
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CategoryDataset categoryDataset = new CategoryDataset();

                categoryDataset.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID_CATEGORY)));
                categoryDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_CATEGORY)));
                categoryDataset.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME_CATEGORY)));
                categoryDataset.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE_CATEGORY)));
                categoryDataset.setDesc(cursor.getString(cursor.getColumnIndex(KEY_DESC_CATEGORY)));
                categoryDataset.setCreate_date(cursor.getString(cursor.getColumnIndex(KEY_CREATEDATE_CATEGORY)));

                categoryDatasets.add(categoryDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryDatasets;
    }

    /**
     * Rewrites name, title, desc and create_date of the row whose table_id equals the dataset's
     * int id; userid is not changed. Returns the number of rows changed.
     */
    public long update_category(CategoryDataset categoryDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int id = categoryDataset.getId();
        Log.i("categoryDataset ", "updateRecord(), id :" + id);

        ContentValues values = new ContentValues();
        values.put(KEY_NAME_CATEGORY, categoryDataset.getName());
        values.put(KEY_TITLE_CATEGORY, categoryDataset.getTitle());
        values.put(KEY_DESC_CATEGORY, categoryDataset.getDesc());
        values.put(KEY_CREATEDATE_CATEGORY, categoryDataset.getCreate_date());

        long updte = db.update(TABLE_CATEGORY, values, KEY_ID_CATEGORY + " =? ", new String[] { String.valueOf(id) });

        return updte;
    }

    /**
     * Takes the int key and binds it as text, which SQLite compares with the integer table_id by
     * applying the column's integer affinity.
     */
    public void delete_category(int id) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.delete(TABLE_CATEGORY, KEY_ID_CATEGORY + " =? ", new String[] { String.valueOf(id) });
    }

    /**
     * Clears the category table for every user; later inserts continue numbering after the highest
     * key used.
     */
    public void delete_all_category() {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL("delete from " + TABLE_CATEGORY);
    }

    /**
     * Adds one answer row linked to a user, a friend and a question id; nothing checks for an
     * existing answer to the same question, so saving twice stores two rows.
     */
    public void add_slamanswer(SlamAnswerDataset slamAnswerDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_USERID_SLAMANSWER, slamAnswerDataset.getUserid());
        contentValues.put(KEY_FRIENDID_SLAMANSWER, slamAnswerDataset.getFriendid());
        contentValues.put(KEY_QUESTIONID_SLAMANSWER, slamAnswerDataset.getQuestionid());
        contentValues.put(KEY_QUESTION_SLAMANSWER, slamAnswerDataset.getQuestion());
        contentValues.put(KEY_ANSWER_SLAMANSWER, slamAnswerDataset.getAnswer());

        db.insert(TABLE_SLAMANSWER, null, contentValues);
    }

    /**
     * An empty friendid returns every answer the user has stored; any other value limits the
     * result to that friend. userid is always the first bound argument.
     */
    public ArrayList<SlamAnswerDataset> get_all_slamanswer(String userid, String friendid) {
        slamAnswerDatasets.clear();

        String selectQuery;
        String[] selectionArgs;
        if (friendid.equals("")) {
            selectQuery = "SELECT * FROM " + TABLE_SLAMANSWER + " WHERE " + KEY_USERID_SLAMANSWER + " = ?";
            selectionArgs = new String[] { userid };
        } else {
            selectQuery = "SELECT * FROM " + TABLE_SLAMANSWER + " WHERE " + KEY_USERID_SLAMANSWER + " = ? AND " + KEY_FRIENDID_SLAMANSWER + " = ?";
            selectionArgs = new String[] { userid, friendid };
        }

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SlamAnswerDataset slamAnswerDataset = new SlamAnswerDataset();

                slamAnswerDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_SLAMANSWER)));
                slamAnswerDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_SLAMANSWER)));
                slamAnswerDataset.setFriendid(cursor.getString(cursor.getColumnIndex(KEY_FRIENDID_SLAMANSWER)));
                slamAnswerDataset.setQuestionid(cursor.getString(cursor.getColumnIndex(KEY_QUESTIONID_SLAMANSWER)));
                slamAnswerDataset.setQuestion(cursor.getString(cursor.getColumnIndex(KEY_QUESTION_SLAMANSWER)));
                slamAnswerDataset.setAnswer(cursor.getString(cursor.getColumnIndex(KEY_ANSWER_SLAMANSWER)));

                slamAnswerDatasets.add(slamAnswerDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return slamAnswerDatasets;

    }

    /**
     * Removes one answer row by its id; other answers to the same question or friend are not
     * touched.
     */
    public void delete_slamanswer(String id) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.delete(TABLE_SLAMANSWER, KEY_ID_SLAMANSWER + " =? ", new String[] { String.valueOf(id) });
    }

    /**
     * Clears the slam answer table for all users and friends at once.
     */
    public void delete_all_slamanswer() {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL("delete from " + TABLE_SLAMANSWER);
    }

    /**
     * Adds one friend row. The three birthday columns are stored as given, and the birthday
     * queries rely on them being zero-padded text.
     */
    public void add_slamfriend(SlamFriendDataset slamFriendDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_USERID_SLAMFREIND, slamFriendDataset.getUserid());
        contentValues.put(KEY_NAME_SLAMFREIND, slamFriendDataset.getName());
        contentValues.put(KEY_GENDER_SLAMFREIND, slamFriendDataset.getGender());
        contentValues.put(KEY_IMAGE_SLAMFREIND, slamFriendDataset.getImage());
        contentValues.put(KEY_PHONE_SLAMFREIND, slamFriendDataset.getPhone());
        contentValues.put(KEY_MAIL_SLAMFREIND, slamFriendDataset.getMail());
        contentValues.put(KEY_BIRTHDATE_SLAMFREIND, slamFriendDataset.getBirthdate());
        contentValues.put(KEY_BIRTHMONTHDATE_SLAMFREIND, slamFriendDataset.getBirthmonthdate());
        contentValues.put(KEY_BIRTHMONTH_SLAMFREIND, slamFriendDataset.getBirthmonth());

        db.insert(TABLE_SLAMFRIEND, null, contentValues);
    }

    /**
     * With an empty todaydate, returns all of the user's friends ordered by id, oldest insert
     * first. Otherwise it keeps only friends whose birthmonthdate equals todaydate when both are
     * cast to integers: "0315" and "315" both become 315 and so match. The filtered query has no
     * ORDER BY.
     */
    public ArrayList<SlamFriendDataset> get_all_slamfriend(String userid, String todaydate) {
        slamFriendDatasets.clear();
        String selectQuery;
        String[] selectionArgs;

        String temp = "";
        // This check and the next test the same condition: the first builds the extra clause, the
        // second picks the query and argument array, so the clause and its second argument always
        // come together.
        if (!todaydate.equalsIgnoreCase("")) {
            String s = "CAST(" + KEY_BIRTHMONTHDATE_SLAMFREIND + " AS  integer)";
            String start = "CAST(? AS  integer)";

            Log.i("database", "get_all_slamfriend--startmonth" + start);

            temp += " AND " + s + " = " + start;
        }
        if (!todaydate.equalsIgnoreCase("")) {
            selectQuery = "SELECT * FROM " + TABLE_SLAMFRIEND + " WHERE " + KEY_USERID_SLAMFREIND + " = ?" + temp;
            selectionArgs = new String[] { userid, todaydate };
        } else {
            selectQuery = "SELECT * FROM " + TABLE_SLAMFRIEND + " WHERE " + KEY_USERID_SLAMFREIND + " = ? ORDER BY " + KEY_ID_SLAMFREIND + " ASC";
            selectionArgs = new String[] { userid };
        }

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SlamFriendDataset slamFriendDataset = new SlamFriendDataset();

                slamFriendDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_SLAMFREIND)));
                slamFriendDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_SLAMFREIND)));
                slamFriendDataset.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME_SLAMFREIND)));
                slamFriendDataset.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER_SLAMFREIND)));
                slamFriendDataset.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_SLAMFREIND)));
                slamFriendDataset.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE_SLAMFREIND)));
                slamFriendDataset.setMail(cursor.getString(cursor.getColumnIndex(KEY_MAIL_SLAMFREIND)));
                slamFriendDataset.setBirthdate(cursor.getString(cursor.getColumnIndex(KEY_BIRTHDATE_SLAMFREIND)));
                slamFriendDataset.setBirthmonthdate(cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTHDATE_SLAMFREIND)));
                slamFriendDataset.setBirthmonth(cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTH_SLAMFREIND)));

                slamFriendDatasets.add(slamFriendDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return slamFriendDatasets;
    }

    /**
     * Returns the distinct birth months present among a user's friends on one side of
     * currentmonth. count 1 gives months from currentmonth through 12, count 2 gives months from 1
     * through currentmonth, so currentmonth appears in both. With currentmonth "10" and stored
     * months "03", "10" and "12", count 1 returns "10" and "12", and count 2 returns "03" and
     * "10". Any other count returns an empty list.
     */
    public ArrayList<String> get_all_slamfriend_bdaymonth(String userid, String currentmonth, int count) {
        ArrayList<String> slamFriendDatasetsmontha = new ArrayList<String>();
        ArrayList<String> slamFriendDatasetsmonthb = new ArrayList<String>();
        ArrayList<String> slamFriendDatasetsmonth = new ArrayList<String>();

        String tempa = "";
        String tempb = "";
        String s = "CAST(" + KEY_BIRTHMONTH_SLAMFREIND + " AS  integer)";
        String start = "CAST(? AS  integer)";
        String end1 = "CAST('12' AS  integer)";
        String end2 = "CAST('01' AS  integer)";

        Log.i("database", "get_slamfriend_upcomedob--start" + start);
        Log.i("database", "get_slamfriend_upcomedob--end1" + end1);
        Log.i("database", "get_slamfriend_upcomedob--end2" + end2);

        // '12' and '01' cast to 12 and 1, the two ends of the year, while start is the bound
        // placeholder; both ranges are inclusive at each end.
        tempa += " AND " + s + " >= " + start + " AND " + s + " <= " + end1;
        tempb += " AND " + s + " >= " + end2 + " AND " + s + " <= " + start;

        // ORDER BY sorts the TEXT month column by characters, which matches numeric order only for
        // two-digit values such as "03" before "10".
        String selectQuery1 = "SELECT DISTINCT " + KEY_BIRTHMONTH_SLAMFREIND + " FROM " + TABLE_SLAMFRIEND + " WHERE " + KEY_USERID_SLAMFREIND + " = ?" + tempa + " ORDER BY " + KEY_BIRTHMONTH_SLAMFREIND;
        String selectQuery2 = "SELECT DISTINCT " + KEY_BIRTHMONTH_SLAMFREIND + " FROM " + TABLE_SLAMFRIEND + " WHERE " + KEY_USERID_SLAMFREIND + " = ?" + tempb + " ORDER BY " + KEY_BIRTHMONTH_SLAMFREIND;
        // Both queries bind the user id first, then the current month once
        String[] selectionArgs = new String[] { userid, currentmonth };

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two ifs are independent, and count 1 or 2 runs exactly one query; the a and b lists
        // only collect that query's rows before they are copied into the new result list.
        if (count == 1) {
            try {
                Cursor cursor = db.rawQuery(selectQuery1, selectionArgs);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    String month = cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTH_SLAMFREIND));
                    slamFriendDatasetsmontha.add(month);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            slamFriendDatasetsmonth.addAll(slamFriendDatasetsmontha);
        }
        if (count == 2) {
            try {
                Cursor cursor = db.rawQuery(selectQuery2, selectionArgs);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    String month = cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTH_SLAMFREIND));
                    slamFriendDatasetsmonthb.add(month);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            slamFriendDatasetsmonth.addAll(slamFriendDatasetsmonthb);
        }

        return slamFriendDatasetsmonth;
    }

    /**
     * Splits a user's friends by birthmonthdate around todaydate. count 1 returns birthdays from
     * today through year end, today included; count 2 returns those from the start of the year up
     * to, but not including, today. Calling with 1 and then 2 and joining the results gives the
     * year's birthdays starting from today and wrapping into January, with no friend in both. For
     * todaydate "0615", count 1 keeps 615 to 1231 and count 2 keeps 101 to 614.
     */
    public ArrayList<SlamFriendDataset> get_slamfriend_upcomedob(String userid, String todaydate, int count) {
        // Clearing the shared slamFriendDatasets here empties any list a caller still holds from
        // get_all_slamfriend; any count other than 1 or 2 returns it empty.
        slamFriendDatasets.clear();

        ArrayList<SlamFriendDataset> slamFriendDatasetsa = new ArrayList<SlamFriendDataset>();
        ArrayList<SlamFriendDataset> slamFriendDatasetsb = new ArrayList<SlamFriendDataset>();

        String tempa = "";
        String tempb = "";
        String s = "CAST(" + KEY_BIRTHMONTHDATE_SLAMFREIND + " AS  integer)";
        String start = "CAST(? AS  integer)";
        String end1 = "CAST('1231' AS  integer)";
        String end2 = "CAST('0101' AS  integer)";

        Log.i("database", "get_slamfriend_upcomedob--start" + start);
        Log.i("database", "get_slamfriend_upcomedob--end1" + end1);
        Log.i("database", "get_slamfriend_upcomedob--end2" + end2);

        tempa += " AND " + s + " >= " + start + " AND " + s + " <= " + end1;
        // The strict < here, unlike the <= in the month method, puts today's birthdays only in the
        // count 1 range.
        tempb += " AND " + s + " >= " + end2 + " AND " + s + " < " + start;

        // Each range is ordered by the TEXT birthmonthdate column, which sorts correctly only when
        // every value has four digits, such as "0615" before "1102".
        String selectQuery1 = "SELECT * FROM " + TABLE_SLAMFRIEND + " WHERE " + KEY_USERID_SLAMFREIND + " = ?" + tempa + " ORDER BY " + KEY_BIRTHMONTHDATE_SLAMFREIND;
        String selectQuery2 = "SELECT * FROM " + TABLE_SLAMFRIEND + " WHERE " + KEY_USERID_SLAMFREIND + " = ?" + tempb + " ORDER BY " + KEY_BIRTHMONTHDATE_SLAMFREIND;
        // Both queries bind the user id first, then today's month and day once
        String[] selectionArgs = new String[] { userid, todaydate };

        Log.i("database", "get_slamfriend_upcomedob--selectQuery1" + selectQuery1);
        Log.i("database", "get_slamfriend_upcomedob--selectQuery2" + selectQuery2);

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count == 1) {
            try {
                Cursor cursor = db.rawQuery(selectQuery1, selectionArgs);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SlamFriendDataset slamFriendDataset = new SlamFriendDataset();

                    slamFriendDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_SLAMFREIND)));
                    slamFriendDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_SLAMFREIND)));
                    slamFriendDataset.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME_SLAMFREIND)));
                    slamFriendDataset.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER_SLAMFREIND)));
                    slamFriendDataset.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_SLAMFREIND)));
                    slamFriendDataset.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE_SLAMFREIND)));
                    slamFriendDataset.setMail(cursor.getString(cursor.getColumnIndex(KEY_MAIL_SLAMFREIND)));
                    slamFriendDataset.setBirthdate(cursor.getString(cursor.getColumnIndex(KEY_BIRTHDATE_SLAMFREIND)));
                    slamFriendDataset.setBirthmonthdate(cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTHDATE_SLAMFREIND)));
                    slamFriendDataset.setBirthmonth(cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTH_SLAMFREIND)));

                    slamFriendDatasetsa.add(slamFriendDataset);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("database", "get_slamfriend_upcomedob--slamFriendDatasetsa" + slamFriendDatasetsa);
            slamFriendDatasets.addAll(slamFriendDatasetsa);
        }
        if (count == 2) {
            try {
                Cursor cursor = db.rawQuery(selectQuery2, selectionArgs);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SlamFriendDataset slamFriendDataset = new SlamFriendDataset();

                    slamFriendDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_SLAMFREIND)));
                    slamFriendDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_SLAMFREIND)));
                    slamFriendDataset.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME_SLAMFREIND)));
                    slamFriendDataset.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER_SLAMFREIND)));
                    slamFriendDataset.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_SLAMFREIND)));
                    slamFriendDataset.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE_SLAMFREIND)));
                    slamFriendDataset.setMail(cursor.getString(cursor.getColumnIndex(KEY_MAIL_SLAMFREIND)));
                    slamFriendDataset.setBirthdate(cursor.getString(cursor.getColumnIndex(KEY_BIRTHDATE_SLAMFREIND)));
                    slamFriendDataset.setBirthmonthdate(cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTHDATE_SLAMFREIND)));
                    slamFriendDataset.setBirthmonth(cursor.getString(cursor.getColumnIndex(KEY_BIRTHMONTH_SLAMFREIND)));

                    slamFriendDatasetsb.add(slamFriendDataset);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("database", "get_slamfriend_upcomedob--slamFriendDatasetsb" + slamFriendDatasetsb);
            slamFriendDatasets.addAll(slamFriendDatasetsb);
        }
        return slamFriendDatasets;
    }

    /**
     * Rewrites every friend column except id and userid, including all three birthday columns, so
     * the birthday queries see the new values on their next call. Returns the number of rows
     * changed.
     */
    public long update_slamfriend(SlamFriendDataset slamFriendDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = slamFriendDataset.getId();
        Log.i("slamFriendDataset ", "updateRecord(), id :" + id);

        ContentValues values = new ContentValues();
        values.put(KEY_NAME_SLAMFREIND, slamFriendDataset.getName());
        values.put(KEY_GENDER_SLAMFREIND, slamFriendDataset.getGender());
        values.put(KEY_IMAGE_SLAMFREIND, slamFriendDataset.getImage());
        values.put(KEY_PHONE_SLAMFREIND, slamFriendDataset.getPhone());
        values.put(KEY_MAIL_SLAMFREIND, slamFriendDataset.getMail());
        values.put(KEY_BIRTHDATE_SLAMFREIND, slamFriendDataset.getBirthdate());
        values.put(KEY_BIRTHMONTHDATE_SLAMFREIND, slamFriendDataset.getBirthmonthdate());
        values.put(KEY_BIRTHMONTH_SLAMFREIND, slamFriendDataset.getBirthmonth());

        long updte = db.update(TABLE_SLAMFRIEND, values, KEY_ID_SLAMFREIND + " =? ", new String[] { String.valueOf(id) });

        return updte;
    }

    /**
     * Removes only the friend row; answers in the slam answer table that carry this friend's id
     * stay.
     */
    public void delete_slamfriend(String id) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.delete(TABLE_SLAMFRIEND, KEY_ID_SLAMFREIND + " =? ", new String[] { String.valueOf(id) });
    }

    /**
     * Clears the slam friend table for every user at once.
     */
    public void delete_all_slamfriend() {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL("delete from " + TABLE_SLAMFRIEND);
    }

    /**
     * Adds one entry under the given parentid; id is left for SQLite to assign, and the other
     * fields are stored as given.
     */
    public void add_safepassword_category(SafePasswordCategoryDataset safePasswordCategoryDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_USERID_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getUserid());
        contentValues.put(KEY_PARENTID_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getParentid());
        contentValues.put(KEY_SERVICENAME_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getServicename());
        contentValues.put(KEY_USERNAME_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getUsername());
        contentValues.put(KEY_PASSWORD_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getPassword());
        contentValues.put(KEY_NOTE_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getNote());

        db.insert(TABLE_SAFEPASSWORDCATEGORY, null, contentValues);
    }

    /**
     * An empty parentid returns every entry of the user; any other value returns only the rows
     * stored under that parent. userid is bound first in both forms.
     */
    public ArrayList<SafePasswordCategoryDataset> get_all_safepassword_category(String userid, String parentid) {
        safePasswordCategoryDatasets.clear();
        String selectQuery;
        String[] selectionArgs;
        if (parentid.equals("")) {
            selectQuery = "SELECT * FROM " + TABLE_SAFEPASSWORDCATEGORY + " WHERE " + KEY_USERID_SAFEPASSWORDCATEGORY + " = ?";
            selectionArgs = new String[] { userid };
        } else {
            selectQuery = "SELECT * FROM " + TABLE_SAFEPASSWORDCATEGORY + " WHERE " + KEY_USERID_SAFEPASSWORDCATEGORY + " = ? AND " + KEY_PARENTID_SAFEPASSWORDCATEGORY + " = ?";
            selectionArgs = new String[] { userid, parentid };
        }

        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SafePasswordCategoryDataset safePasswordCategoryDataset = new SafePasswordCategoryDataset();

                safePasswordCategoryDataset.setId(cursor.getString(cursor.getColumnIndex(KEY_ID_SAFEPASSWORDCATEGORY)));
                safePasswordCategoryDataset.setUserid(cursor.getString(cursor.getColumnIndex(KEY_USERID_SAFEPASSWORDCATEGORY)));
                safePasswordCategoryDataset.setParentid(cursor.getString(cursor.getColumnIndex(KEY_PARENTID_SAFEPASSWORDCATEGORY)));
                safePasswordCategoryDataset.setServicename(cursor.getString(cursor.getColumnIndex(KEY_SERVICENAME_SAFEPASSWORDCATEGORY)));
                safePasswordCategoryDataset.setUsername(cursor.getString(cursor.getColumnIndex(KEY_USERNAME_SAFEPASSWORDCATEGORY)));
                safePasswordCategoryDataset.setPassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD_SAFEPASSWORDCATEGORY)));
                safePasswordCategoryDataset.setNote(cursor.getString(cursor.getColumnIndex(KEY_NOTE_SAFEPASSWORDCATEGORY)));

                safePasswordCategoryDatasets.add(safePasswordCategoryDataset);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return safePasswordCategoryDatasets;

    }

    /**
     * Rewrites every column except id and userid. A new parentid moves the entry under another
     * parent for later listing calls.
     */
    public long update_safepassword_category(SafePasswordCategoryDataset safePasswordCategoryDataset) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = safePasswordCategoryDataset.getId();
        Log.i("safepasswordcategorydatabase ", "updateRecord(), id :" + id);

        ContentValues values = new ContentValues();
        values.put(KEY_PARENTID_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getParentid());
        values.put(KEY_SERVICENAME_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getServicename());
        values.put(KEY_USERNAME_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getUsername());
        values.put(KEY_PASSWORD_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getPassword());
        values.put(KEY_NOTE_SAFEPASSWORDCATEGORY, safePasswordCategoryDataset.getNote());

        long updte = db.update(TABLE_SAFEPASSWORDCATEGORY, values, KEY_ID_SAFEPASSWORDCATEGORY + " =? ", new String[] { String.valueOf(id) });

        return updte;
    }

    /**
     * Deletes only the row with this id; rows whose parentid points to it stay and are still
     * listed under that parent id.
     */
    public void delete_safepassword_category(String id) {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.delete(TABLE_SAFEPASSWORDCATEGORY, KEY_ID_SAFEPASSWORDCATEGORY + " =? ", new String[] { String.valueOf(id) });
    }

    /**
     * Clears the whole table for every user, top-level rows and child rows alike.
     */
    public void delete_all_safepassword_category() {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.execSQL("delete from " + TABLE_SAFEPASSWORDCATEGORY);
    }

    /**
     * An empty string skips parsing and is returned unchanged. Any other input is parsed with the
     * first pattern and formatted with the second, and that text is returned in place of the
     * argument.
     */
    public String covertdateformat2(String date) {
        if (!date.equals("")) {

            SimpleDateFormat format2 = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-mm-dd");
            Date date2 = null;
            try {
                date2 = format2.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = format1.format(date2);
        }
        return date;
    }

}
