/*
 * Defines the app-info table exposed through a content provider: its table and column names, the
 * content URI and MIME types, and URI builders for filtered paths. Static readers pull typed
 * values from the cursor's current row by column name, so callers must position the cursor on a
 * row that includes those columns first. The nested Builder gathers column values into a
 * ContentValues for insert or update calls. Boolean flags are written as 1 or 0 and read back as
 * true only when the stored value is exactly 1.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class TAppInfo implements BaseColumns {
	public static final String TABLE_NAME = "app_info";

	public static final String CONTENT_NAME = TABLE_NAME;
	public static final Uri CONTENT_URI = Uri
			.parse("content://apps.ignisamerica.bluelight.battert.bluelightprovider/" + CONTENT_NAME);
	/**
	 * MIME types for a single row and for a set of rows, made by joining Android's cursor item and
	 * dir base types to the vendor suffix and table name.
	 */
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.gudon." + CONTENT_NAME;
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.gudon." + CONTENT_NAME;

	public static final String COLUMN_PACKAGE_NAME = "package_name";
	public static final String COLUMN_PROCESS_ID = "process_id";
	public static final String COLUMN_APP_NAME = "app_name";
	public static final String COLUMN_CODE_MEMORY_SIZE = "code_memory_size";
	public static final String COLUMN_DATA_MEMORY_SIZE = "data_memory_size";
	public static final String COLUMN_CPU_COUNT = "cpu_count";
	public static final String COLUMN_CPU_TIME = "cpu_time";
	public static final String COLUMN_BATTERY_CONSUME = "battery_consume";
	public static final String COLUMN_RUNNING = "running";
	public static final String COLUMN_WHITE_LIST = "white_list";
	public static final String COLUMN_TMP_WHITE_LIST = "tmp_white_list";


	/**
	 * CONTENT_NAME equals TABLE_NAME, so this selects every column of the app_info table.
	 */
	public static final String BASE_SELECT_QUERY = "SELECT * FROM " + CONTENT_NAME;

	/**
	 * Each reader looks up the column index by name on every call rather than caching it, so it
	 * works with any projection that contains the column.
	 */
	public static long getId(Cursor cur) {
		return cur.getLong(cur.getColumnIndex(_ID));
	}

	public static String getPackageName(Cursor cur) {
		return cur.getString(cur.getColumnIndex(COLUMN_PACKAGE_NAME));
	}

	public static int getProcessId(Cursor cur) {
		return cur.getInt(cur.getColumnIndex(COLUMN_PROCESS_ID));
	}

	public static String getAppName(Cursor cur) {
		return cur.getString(cur.getColumnIndex(COLUMN_APP_NAME));
	}

	public static int getCodeMemory(Cursor cur) {
		return cur.getInt(cur.getColumnIndex(COLUMN_CODE_MEMORY_SIZE));
	}

	public static int getDataMemory(Cursor cur) {
		return cur.getInt(cur.getColumnIndex(COLUMN_DATA_MEMORY_SIZE));
	}

	public static long getCpuTime(Cursor cur) {
		return cur.getLong(cur.getColumnIndex(COLUMN_CPU_TIME));
	}

	public static int getCpuCount(Cursor cur) {
		return cur.getInt(cur.getColumnIndex(COLUMN_CPU_COUNT));
	}

	public static int getBatteryConsume(Cursor cur) {
		return cur.getInt(cur.getColumnIndex(COLUMN_BATTERY_CONSUME));
	}

	/**
	 * Only a stored value of exactly 1 counts as true; 0, 2 or any other integer reads as false.
	 * The same rule holds for IsWhite and IsTmpWhite.
	 */
	public static boolean IsRunning(Cursor cur) {
		return (cur.getInt(cur.getColumnIndex(COLUMN_RUNNING)) == 1);
	}

	public static boolean IsWhite(Cursor cur) {
		return (cur.getInt(cur.getColumnIndex(COLUMN_WHITE_LIST)) == 1);
	}

	public static boolean IsTmpWhite(Cursor cur) {
		return (cur.getInt(cur.getColumnIndex(COLUMN_TMP_WHITE_LIST)) == 1);
	}


	public static Uri getUri() {
		return CONTENT_URI;
	}

	/**
	 * Appends the id as a final path segment, for example id 5 gives CONTENT_URI followed by "/5".
	 */
	public static Uri getUriWithID(long lID) {
		return ContentUris.withAppendedId(TAppInfo.CONTENT_URI, lID);
	}

	/**
	 * The package name is placed after "/pname/" as given, with no encoding; for example "com.foo"
	 * gives CONTENT_URI followed by "/pname/com.foo".
	 */
	public static Uri getUriWithPackageName(String strPackageName) {
		return Uri.parse(String.format(TAppInfo.CONTENT_URI + "/pname/%s", strPackageName));
	}

	/**
	 * These only build a fixed path suffix on the base URI; any filtering the suffix names is not
	 * done here.
	 */
	public static Uri getUriWithAllCpuTime() {
		return Uri.parse(TAppInfo.CONTENT_URI + "/cputime");
	}

	public static Uri getUriWithRunning() {
		return Uri.parse(TAppInfo.CONTENT_URI + "/running");
	}

	public static Uri getUriWithNoWhitelist() {
		return Uri.parse(TAppInfo.CONTENT_URI + "/nowhitelist");
	}

	public static Uri getUriWithWhitelist() {
		return Uri.parse(TAppInfo.CONTENT_URI + "/whitelist");
	}

	public static Uri getUriWithTmpWhitelist() {
		return Uri.parse(TAppInfo.CONTENT_URI + "/tmpwhitelist");
	}

	/**
	 * Every setter writes into one ContentValues, and setting the same column again overwrites its
	 * earlier value. createValues returns that same instance rather than a copy, so setter calls
	 * made later also change values already handed out.
	 */
	public static class Builder {
		private ContentValues mcsValue = new ContentValues();

		public void setPackageName(String strName) {
			mcsValue.put(COLUMN_PACKAGE_NAME, strName);
		}

		public void setAppName(String strName) {
			mcsValue.put(COLUMN_APP_NAME, strName);
		}

		public void setProcessId(int nPid) {
			mcsValue.put(COLUMN_PROCESS_ID, nPid);
		}

		public void setCpuTime(long lCpuTime) {
			mcsValue.put(COLUMN_CPU_TIME, lCpuTime);
		}

		public void setCodeMemory(long nMemory) {
			mcsValue.put(COLUMN_CODE_MEMORY_SIZE, nMemory);
		}

		public void setDataMemory(long nMemory) {
			mcsValue.put(COLUMN_DATA_MEMORY_SIZE, nMemory);
		}

		public void setCpuCount(int nCount) {
			mcsValue.put(COLUMN_CPU_COUNT, nCount);
		}

		public void setBatteryConsume(int nCount) {
			mcsValue.put(COLUMN_BATTERY_CONSUME, nCount);
		}
		
		/**
		 * Stored as 1 or 0 to match the integer comparison in IsRunning; setWhite and setTmpWhite
		 * follow the same scheme.
		 */
		public void setRunning(boolean bRunning) {
			if (bRunning){
				mcsValue.put(COLUMN_RUNNING, 1);
			}else{
				mcsValue.put(COLUMN_RUNNING, 0);
			}
		}

		public void setWhite(boolean bWhite) {
			if (bWhite){
				mcsValue.put(COLUMN_WHITE_LIST, 1);
			}else{
				mcsValue.put(COLUMN_WHITE_LIST, 0);
			}
		}

		public void setTmpWhite(boolean bWhite) {
			if (bWhite){
				mcsValue.put(COLUMN_TMP_WHITE_LIST, 1);
			}else{
				mcsValue.put(COLUMN_TMP_WHITE_LIST, 0);
			}
		}

		public ContentValues createValues() {
			return mcsValue;
		}
	}
}
