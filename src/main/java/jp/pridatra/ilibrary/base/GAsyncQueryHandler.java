/*
 * Forwards each of AsyncQueryHandler's four protected completion callbacks to a public abstract
 * method with the same token, cookie and result. Subclasses therefore implement onQueryCompleted,
 * onInsertCompleted, onUpdateCompleted and onDeleteCompleted.
 */
package jp.pridatra.ilibrary.base;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * <p>Title: 非同期クエリベースクラス</p>
 * <p>Description: startQuery等を別スレッドで実行し、結果をon…Completedで生成スレッドに返す。</p>
 */
public abstract class GAsyncQueryHandler extends AsyncQueryHandler {

    /**
     * AsyncQueryHandler is a Handler, so it must be built on a thread with a Looper, and
     * completions arrive on that thread.
     */
    public GAsyncQueryHandler(ContentResolver cr) {
        super(cr);
    }

    @Override
    protected void onQueryComplete(int nToken, Object cookie, Cursor cursor) {
        // The token is the one passed to the start call, which lets one handler tell concurrent
        // requests apart.
        onQueryCompleted(nToken, cookie, cursor);
    }

    @Override
    protected void onInsertComplete(int nToken, Object cookie, Uri uri) {
        onInsertCompleted(nToken, cookie, uri);
    }

    @Override
    protected void onUpdateComplete(int nToken, Object cookie, int result) {
        onUpdateCompleted(nToken, cookie, result);
    }

    @Override
    protected void onDeleteComplete(int nToken, Object cookie, int result) {
        onDeleteCompleted(nToken, cookie, result);
    }

    // 各処理の完了通知 (サブクラスで実装する)
    public abstract void onQueryCompleted(int nToken, Object cookie, Cursor cursor);

    public abstract void onInsertCompleted(int nToken, Object cookie, Uri uri);

    public abstract void onUpdateCompleted(int nToken, Object cookie, int result);

    public abstract void onDeleteCompleted(int nToken, Object cookie, int result);
}
