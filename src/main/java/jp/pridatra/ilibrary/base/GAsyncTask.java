package jp.pridatra.ilibrary.base;

import android.os.AsyncTask;

/**
 * <p>Title: 非同期処理ベースクラス</p>
 * <p>Description: doInBackgroundをワーカースレッドで、onPreExecute/onPostExecuteをUIスレッドで実行する。</p>
 */
public abstract class GAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
