/*
 * Exposes the app_info table through a content provider. A static UriMatcher maps each URI to
 * fixed SQL or to a table-wide write. Reads go through BatteryDB.readDB as raw SQL, and writes go
 * through the writable SQLiteDatabase. applyBatch runs all of its operations in one transaction
 * and sets mbTransaction, so the individual insert, update and delete calls skip their change
 * notifications meanwhile. A caller's sort order is accepted only when it matches a whitelist
 * pattern of app_info columns.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * バッテリーに使用されるコンテントプロバイダ
 *
 */

public class BatteryProvider extends ContentProvider {

	/* uri 判定用 */
	private static UriMatcher sturiMatcher = null;
	
	/* DBオブジェクト */
	private BatteryDB mcsRDB = null;
	
	/**
	 * True only while applyBatch is running; insert, update and delete check it before calling
	 * notifyChange.
	 */
	private boolean mbTransaction = false;
	
	/* matcherID */
	/* TAppInfo */
	private static final int MATCHER_APPINFO_ALL					= 100;
	private static final int MATCHER_APPINFO_ID						= 101;
	private static final int MATCHER_APPINFO_PACKAGENAME			= 102;
	private static final int MATCHER_APPINFO_RUNNING				= 103;
	private static final int MATCHER_APPINFO_RUNNING_NO_WHITELIST   = 104;
	private static final int MATCHER_APPINFO_CPU_TIME  				= 105;
	private static final int MATCHER_APPINFO_RUNNING_WHITELIST  	= 106;
	private static final int MATCHER_APPINFO_TMP_WHITELIST			= 107;
	private static final int MATCHER_BATTERY_ITEM_ALL				= 201;
	private static final int MATCHER_BATTERY_ITEM_ID				= 202;
	private static final int MATCHER_BATTERY_ITEM_ENABLE			= 203;
	private static final int MATCHER_MODE_ALL						= 300;
	private static final int MATCHER_MODE_ID						= 301;
	private static final int MATCHER_MODE_SELECTED					= 302;
	private static final int MATCHER_MODE_DELETABLE					= 303;
	
	private static final String AUTHORITY = "apps.ignisamerica.bluelight.battert.bluelightprovider";
	
	/* app_info の並び順指定 */
	private static final String APPINFO_COLUMNS =
			"(_id|package_name|app_name|process_id|running|white_list|cpu_time|cpu_count"
			+ "|code_memory_size|data_memory_size|battery_consume|tmp_white_list)";
	private static final String APPINFO_ORDER_TERM = APPINFO_COLUMNS + "(\\s+(ASC|DESC))?";
	/**
	 * Case-insensitive. The pattern allows an optional "ORDER BY" prefix (group 1), then one or
	 * more comma-separated column names, each with an optional ASC or DESC. For example, "cpu_time
	 * desc, app_name" matches, while anything containing a semicolon or an unlisted word fails.
	 */
	private static final Pattern SORT_ORDER_PATTERN = Pattern.compile(
			"(?i)\\s*(ORDER\\s+BY\\s+)?" + APPINFO_ORDER_TERM
			+ "(\\s*,\\s*" + APPINFO_ORDER_TERM + ")*\\s*");
	
	/*static*/
	static {
		sturiMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		sturiMatcher.addURI(AUTHORITY, "app_info"					, MATCHER_APPINFO_ALL);
		// "#" matches digits only, so literal segments such as "running" never match as IDs.
		sturiMatcher.addURI(AUTHORITY, "app_info/#"				, MATCHER_APPINFO_ID);
		sturiMatcher.addURI(AUTHORITY, "app_info/running"			, MATCHER_APPINFO_RUNNING);
		// "*" matches a single segment, which is read back as path segment 2.
		sturiMatcher.addURI(AUTHORITY, "app_info/pname/*"			, MATCHER_APPINFO_PACKAGENAME);
		sturiMatcher.addURI(AUTHORITY, "app_info/nowhitelist"		, MATCHER_APPINFO_RUNNING_NO_WHITELIST);
		sturiMatcher.addURI(AUTHORITY, "app_info/cputime"			, MATCHER_APPINFO_CPU_TIME);
		sturiMatcher.addURI(AUTHORITY, "app_info/whitelist"		, MATCHER_APPINFO_RUNNING_WHITELIST);
		sturiMatcher.addURI(AUTHORITY, "app_info/tmpwhitelist"		, MATCHER_APPINFO_TMP_WHITELIST);
		
	}
	
	/*
	 * 初期化
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		// Sets the static context before the helper is constructed.
		BatteryDB.setContext(getContext());
		mcsRDB = new BatteryDB(getContext(),BatteryDB.DB_NAME,BatteryDB.DB_VERSION);
		return false;
	}
	
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		
		ContentProviderResult[] results = null;
		
		// If any operation throws, setTransactionSuccessful is skipped before endTransaction runs
		// in the finally block.
		mcsRDB.beginTransaction();
		mbTransaction = true;
		try {
			results = super.applyBatch(operations);
			mcsRDB.setTransactionSuccessful();
		}finally {
			// Cleared in finally so that later single calls notify again, even after a failed
			// batch.
			mbTransaction = false;
			mcsRDB.endTransaction();
		}
		
		return results;
	}
	
	/* (非 Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String sql = null;
		Cursor csRtCursor = null;
		// Builds SQL only from the URI; projection, selection and selectionArgs are not used.
		switch (sturiMatcher.match(uri)) {
		case MATCHER_APPINFO_ALL:
			sql = "SELECT * FROM app_info";
			break;
		case MATCHER_APPINFO_ID:
			// The ID segment is digits only, guaranteed by "#" in the matcher.
			sql = "SELECT * FROM app_info WHERE _id = " + uri.getPathSegments().get(1);
			break;
		case MATCHER_APPINFO_RUNNING:
			if(sortOrder != null) {
				// checkSortOrder adds ORDER BY when sortOrder does not carry its own.
				sql = "SELECT * FROM app_info WHERE running = 1  " + checkSortOrder(sortOrder);
			} else {
				sql = "SELECT * FROM app_info WHERE running = 1  ORDER BY cpu_time DESC ";
			}
			break;
		case MATCHER_APPINFO_RUNNING_NO_WHITELIST:
			// A NULL or 0 tmp_white_list both count as not on the temporary whitelist.
			sql = "SELECT * FROM app_info WHERE running = 1 and " + "(tmp_white_list is null or tmp_white_list = 0)";
			break;
		case MATCHER_APPINFO_RUNNING_WHITELIST:
			sql = "SELECT * FROM app_info WHERE white_list = 1";
			break;
		case MATCHER_APPINFO_TMP_WHITELIST:
			sql = "SELECT * FROM app_info WHERE tmp_white_list = 1";
			break;
		case MATCHER_APPINFO_CPU_TIME:
			if(sortOrder != null) {
				// checkSortOrder throws IllegalArgumentException for text outside the column
				// whitelist.
				sql = "SELECT * FROM app_info " + checkSortOrder(sortOrder);
			} else {
				sql = "SELECT * FROM app_info ORDER BY cpu_time DESC ";
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		} 
		
		csRtCursor = mcsRDB.readDB(sql);
		csRtCursor.moveToFirst();
		if (csRtCursor != null) {
			csRtCursor.setNotificationUri(getContext().getContentResolver(),uri);
		}
		
		return csRtCursor;
	}
	
	private static String checkSortOrder(String sortOrder) {
		Matcher matcher = SORT_ORDER_PATTERN.matcher(sortOrder);
		if (!matcher.matches()) {
			throw new IllegalArgumentException("Invalid sort order " + sortOrder);
		}
		// A null group 1 means the caller gave only terms, so "ORDER BY " is prepended. For
		// example, "cpu_time DESC" becomes "ORDER BY cpu_time DESC".
		return matcher.group(1) == null ? "ORDER BY " + sortOrder : sortOrder;
	}
	
	/* (非 Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri returnUri = null;
		long id = 0;
		SQLiteDatabase db = mcsRDB.getWritableDatabase();
		switch (sturiMatcher.match(uri)) {
		// Only the table root accepts inserts; any other URI leaves returnUri null and ends in
		// SQLException.
		case MATCHER_APPINFO_ALL:
			id  = db.insert("app_info", null, values);
			// SQLiteDatabase.insert returns -1 on failure, so only a positive row ID yields a URI.
			if (id > 0) {
				returnUri = ContentUris.withAppendedId(TAppInfo.CONTENT_URI, id);
			}
			break;
		}
		
		if (returnUri == null) {
			throw new SQLException("Failed to insert row into " + uri);
		}
		
		if (mbTransaction == false) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		
		return returnUri;
	}
	
	/* (非 Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int count = 0;
		SQLiteDatabase db = mcsRDB.getWritableDatabase();
		switch (sturiMatcher.match(uri)) {
		case MATCHER_APPINFO_ALL:
			// Updates every row; the caller's selection is not applied here.
			count  = db.update("app_info", values, null, null);
			break;
		case MATCHER_APPINFO_ID:
			count = db.update("app_info", values,"_id = " + uri.getPathSegments().get(1), null);
			break;
		case MATCHER_APPINFO_PACKAGENAME:
			// Works as an upsert keyed by package name: when no row matches, the values are
			// inserted, and the returned count stays 0.
			count = db.update("app_info", values,"package_name = ?", new String[] { uri.getPathSegments().get(2) });
			if(count == 0) {
				db.insert("app_info", null, values);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if (mbTransaction == false) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}
	
	/* (非 Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = mcsRDB.getWritableDatabase();
		switch (sturiMatcher.match(uri)) {
		case MATCHER_APPINFO_ALL:
			// The only delete path that honours the caller's selection; a null selection deletes
			// all rows.
			count  = db.delete("app_info", selection, selectionArgs);
			break;
		case MATCHER_APPINFO_PACKAGENAME:
			count = db.delete("app_info","package_name = ?", new String[] { uri.getPathSegments().get(2) });
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
			
		if (mbTransaction == false) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
			
		return count;
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
		// Only the table and single-row URIs have MIME types; every other URI throws.
		switch (sturiMatcher.match(uri)) {
		case MATCHER_APPINFO_ALL:
			type = "vnd.android.cursor.dir/vnd.example.app_info";
			break;
		case MATCHER_APPINFO_ID:
			type = "vnd.android.cursor.item/vnd.example.app_info";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}
	
}
