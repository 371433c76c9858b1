package jp.pridatra.ilibrary.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>Title: DBベースクラス</p>
 * <p>Description: テーブル作成・更新(onCreate/onUpgrade)はサブクラスで行う。</p>
 */
public abstract class GDBBase extends SQLiteOpenHelper {

    /**
     * @param context コンテキスト
     * @param dbName DBファイル名
     * @param dbVersion DBバージョン
     */
    public GDBBase(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    /**
     * SQLを実行して結果のCursorを返す
     * @param sql SELECT文
     */
    public Cursor readDB(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    // トランザクションは書き込み用DBに対して行う
    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    /**
     * Cursorの現在行からオブジェクトを作る
     * @param csCursor カーソル
     * @param type 種別
     */
    public abstract Object setObjectFromCursor(Cursor csCursor, int type);

    /**
     * オブジェクトからContentValuesを作る
     * @param object オブジェクト
     * @param type 種別
     */
    public abstract Object setContentValueFromObject(Object object, int type);
}
