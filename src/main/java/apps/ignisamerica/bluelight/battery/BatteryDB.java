/*
 * Opens the SQLite database whose schema holds one app_info table with per-app process, whitelist,
 * CPU, memory and battery columns. onCreate builds the table and then applies the version-2
 * column, so fresh installs and upgrades from version 1 end with the same schema. The context is
 * kept statically and overwritten by both setContext and the constructor. The cursor and object
 * mapping hooks return null.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.pridatra.ilibrary.base.GDBBase;

/**
 *
 * 実行中アプリテーブル
 *
 */
public class BatteryDB extends GDBBase {

	private static Context mcsContext = null;
	public static void setContext(Context csContext) {
		mcsContext = csContext;
	}

	public static final String DB_NAME             = "RIgnisBattery.db";
	/**
	 * Raising this value makes the helper run onUpgrade with the stored version.
	 */
	public static final int    DB_VERSION          = 2;
	public static final String TRIGGER_DEL_ALBUM   = "triggerdelAlbum";

	/**
	 * @param context
	 * @param dbName
	 * @param dbVersion
	 */
	public BatteryDB(Context context, String dbName, int dbVersion) {
		super(context, dbName, dbVersion);
		mcsContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Table creation and the version-2 column run inside one outer transaction, so a
			// failure in either leaves no partial schema.
			db.beginTransaction();

			StringBuilder csSql = new StringBuilder();

			csSql.append("create table app_info (");
			csSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			csSql.append("package_name TEXT,");
			csSql.append("app_name TEXT,");
			csSql.append("process_id INTEGER DEFAULT 0,");
			csSql.append("running INTEGER DEFAULT 0,");
			csSql.append("white_list INTEGER DEFAULT 0,");
			csSql.append("cpu_time INTEGER DEFAULT 0,");
			csSql.append("cpu_count INTEGER DEFAULT 0,");
			csSql.append("code_memory_size INTEGER DEFAULT 0,");
			csSql.append("data_memory_size INTEGER DEFAULT 0,");
			csSql.append("battery_consume INTEGER");
			csSql.append(")");
			db.execSQL(csSql.toString());
			
			UpdateVersion2(db);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only upgrades from version 1 need the tmp_white_list column; other old versions change
		// nothing.
		if (oldVersion == 1) {
			UpdateVersion2(db);
		}

	}

	private void UpdateVersion2(SQLiteDatabase db) {

		try {
			db.beginTransaction();

			// Existing rows get tmp_white_list = 0 through the column default.
			db.execSQL("ALTER TABLE app_info ADD tmp_white_list  INTEGER DEFAULT 0 ");

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	private void UpdateVersion3(SQLiteDatabase db) {

		try {
			db.beginTransaction();

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public Object setObjectFromCursor(Cursor csCursro, int type) {
		return null;
	}

	@Override
	public Object setContentValueFromObject(Object object, int type) {
		return null;
	}

}
