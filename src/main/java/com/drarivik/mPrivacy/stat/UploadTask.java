/*
 * Sends one stat query by joining the uploader's base URL with the query, opening an
 * HttpURLConnection and asking for the response code, which issues the request. The response body
 * is not read. A non-200 code is logged as a warning, IO failures are logged as errors, and the
 * connection is always released in the finally block.
 */
package com.drarivik.mPrivacy.stat;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class UploadTask extends Thread {
	final StatUploader uploader;

	private final String query;

	private final SuccessCallback successCallback;

	private final FailureCallback failureCallback;

	UploadTask(StatUploader uploader, String query,
			SuccessCallback successCallback, FailureCallback failureCallback) {
		this.uploader = uploader;
		this.query = query;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	public final void run() {
		HttpURLConnection connection = null;
		try {

			URL url = new URL(uploader.baseUrl.concat(this.query));
			Log.d("url", url.toString());
			connection = (HttpURLConnection) url.openConnection();
			// getResponseCode performs the GET request; the second call inside the log message
			// returns the code already received and does not send the request again.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(getClass().getName(),
						"error!" + connection.getResponseCode());
			}

		} catch (IOException e) {
			Log.e(getClass().getName(), e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
