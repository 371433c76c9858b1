/*
 * Downloads a JSON document from DefBule.getJsonUrl in a background task and copies its
 * appstore_notify and interstitial_count integers into fields of the application object.
 * loadingAdInfo stores the application reference before starting the task, and the parser writes
 * through that reference.
 */
package apps.ignisamerica.bluelight.InnerLib;

import android.app.Activity;

import apps.ignisamerica.bluelight.BlueLightApplication;
import apps.ignisamerica.bluelight.DefBule;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import jp.pridatra.ilibrary.base.GAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoading {

	private BlueLightApplication mBlueLightApplication = null;

	/**
	 * jsonを取得する
	 * @param csActivity:csActivity
	 */
	public void loadingAdInfo(Activity csActivity) {
		mBlueLightApplication = (BlueLightApplication) csActivity.getApplication();
		GAsyncGetAdInfo async = new GAsyncGetAdInfo();
		async.execute();
	}

	/**
	 * jsonをParserする
	 */
	private void perserUpdateData(String strJson) {
		JSONObject csObject = null;
		try {
			csObject = new JSONObject(strJson);

			// getInt throws JSONException when a key is missing or not numeric. If appstore_notify
			// fails, interstitial_count is not read either, and both fields keep their earlier
			// values.
			mBlueLightApplication.nAppStoreNotifi = csObject.getInt("appstore_notify");
			mBlueLightApplication.nInterstialCount = csObject.getInt("interstitial_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class GAsyncGetAdInfo extends GAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Boolean doInBackground(String... params) {
			Request request;
			try {
				request = new Request.Builder().url(DefBule.getJsonUrl()).get().build();
				OkHttpClient client = new OkHttpClient();
				Response response = client.newCall(request).execute();
				// Parsing runs on the background thread, so the application fields are written off
				// the main thread. The response body is parsed whatever the HTTP status.
				perserUpdateData(response.body().string());
			} catch (IOException e) {
				e.printStackTrace();
				// Only network or read failures return false, and onPostExecute does nothing with
				// the result.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}
}
