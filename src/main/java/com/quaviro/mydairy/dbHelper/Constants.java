/*
 * Gathers the database name and schema version with the table and column names for each stored
 * entity, one nested class per table, so every piece of SQL can share one spelling of each
 * identifier. The nested classes hold only compile-time string constants, so code reads them as,
 * for example, Constants.expensedatabase.KEY_AMOUNT without creating any instance, even though the
 * classes are not declared static.
 */
package com.quaviro.mydairy.dbHelper;

public class Constants{

	/**
	 * When passed to Android's SQLiteOpenHelper, this number is compared with the version stored
	 * on the device, and a higher value runs the upgrade step. It therefore has to rise whenever a
	 * table or column changes.
	 */
	public static final int DATABASE_VERSION = 4;
	public static final String DATABASE_NAME = "MyDairy";

	/**
	 * Unlike the other tables, this one names its key column table_id instead of id.
	 */
	public class categorydatabase {
		public static final String TABLE_ID = "table_id";
		public static final String TABLE_NAME = "category";
		public static final String TITLE = "title";
		public static final String DESC = "desc";
		public static final String CREATE_DATE = "create_date";
		public static final String NAME = "name";
		/**
		 * Uses the same "userid" spelling as the dairy, expense, safe password, slam friend and
		 * slam answer tables, so one filter on that column name fits all of them.
		 */
		public static final String KEY_USER_ID = "userid";
	}
	
	public class dairydatabase {
		public static final String TABLE_NAME = "dairy";
		public static final String KEY_ID = "id";
		public static final String KEY_USER_ID = "userid";
		public static final String KEY_TITLE = "title";
		public static final String KEY_TEXT = "text";
		public static final String KEY_IMAGE = "image";
		public static final String KEY_FOLDER = "folder";
		public static final String KEY_TIME = "time";
		public static final String KEY_DAY = "day";
		public static final String KEY_DAYNAME = "dayname";
		public static final String KEY_MONTH = "month";
		public static final String KEY_YEAR = "year";
		public static final String KEY_DATE = "date";
		public static final String KEY_TYPE = "type";
		public static final String KEY_SUB_ID = "subid";
		public static final String KEY_TAG = "tag";
		public static final String KEY_CREATED_BY = "created_by";
	}

	public class userdatabase {
		/**
		 * This table has no userid column; its own key column is "id".
		 */
		public static final String TABLE_NAME = "userdetail";
		public static final String KEY_ID = "id";
		public static final String KEY_PASSWORD = "password";
		public static final String KEY_USERNAME = "username";
		public static final String KEY_EMAIL = "email";
		public static final String KEY_PHONE = "phone";
		public static final String KEY_ADDRESS = "address";
		public static final String KEY_CURRENCY = "currency";
		public static final String KEY_SAFEPASSWORDPIN = "safepasswordpin";
		public static final String KEY_SLAMPIN = "slampin";
		public static final String KEY_SEC_QUESTION = "question";
		public static final String KEY_SEC_ANSWER = "answer";
	}

	/**
	 * These columns match the ExpenseDataset fields one to one, in the same order as its Parcel
	 * layout, so a new expense field needs a column here as well as a field there.
	 */
	public class expensedatabase {
		public static final String TABLE_NAME = "expense";
		public static final String KEY_ID = "id";
		public static final String KEY_USER_ID = "userid";
		public static final String KEY_EXPENSETYPE = "expensetype";
		public static final String KEY_CATEGORYTYPE = "categorytype";
		public static final String KEY_DATE = "date";
		public static final String KEY_DATENO = "dateno";
		public static final String KEY_MONTH = "month";
		public static final String KEY_YEAR = "year";
		public static final String KEY_AMOUNT = "amount";
	}

	public class safepasswordcategorydatabase {
		public static final String TABLE_NAME = "safepasswordcategory";
		public static final String KEY_ID = "id";
		public static final String KEY_USER_ID = "userid";
		public static final String KEY_SERVICENAME = "servicename";
		public static final String KEY_PARENT_ID = "parentid";
		/**
		 * The username and password column names are the same strings as in userdatabase, but they
		 * are separate columns of this table.
		 */
		public static final String KEY_USERNAME = "username";
		public static final String KEY_PASSWORD = "password";
		public static final String KEY_NOTE = "note";
	}

	public class slamfrienddatabase {
		public static final String TABLE_NAME = "slamfriend";
		public static final String KEY_ID = "id";
		public static final String KEY_USER_ID = "userid";
		public static final String KEY_NAME = "name";
		public static final String KEY_IMAGE = "image";
		public static final String KEY_MAIL = "mail";
		public static final String KEY_PHONE = "phone";
		public static final String KEY_BIRTHDATE = "birthdate";
		public static final String KEY_BIRTHMONTHDATE = "birthmonthdate";
		public static final String KEY_BIRTHMONTH = "birthmonth";
		public static final String KEY_GENDER = "gender";
	}

	/**
	 * Each answer row stores its friendid and questionid alongside the question text and the
	 * answer itself.
	 */
	public class slamanswerdatabase {
		public static final String TABLE_NAME = "slamanswer";
		public static final String KEY_ID = "id";
		public static final String KEY_USER_ID = "userid";
		public static final String KEY_FRIEND_ID = "friendid";
		public static final String KEY_QUESTION_ID = "questionid";
		public static final String KEY_QUESTION = "question";
		public static final String KEY_ANSWER = "answer";
	}
}
