/*
 * get records its listener and context in a static map, reads the URL on a new thread, and posts
 * the body back through a main-looper Handler. The listener runs only if its entry is still in the
 * map when the post arrives, and that is how cancelPressed drops results.
 */
package com.ixladex.bgerge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's small HTTP GET helper: the request runs on a worker thread and its result comes back
 * on the main thread, unless cancelPressed has cancelled the requests of its context by then.
 */
public class HttpHelper {

	public interface OnResultListener {
		/**
		 * @param body the response body, or null when the request failed
		 */
		void onResult(String body);
	}

	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	/** Pending requests and their contexts; touched on the main thread only. */
	private static final Map<OnResultListener, Context> sRequests = new HashMap<OnResultListener, Context>();

	public static void get(Context context, final String url, final OnResultListener listener) {
		// Runs on the caller's thread, so get must be called on the main thread to keep the map on
		// one thread.
		sRequests.put(listener, context);
		new Thread() {
			@Override
			public void run() {
				final String body = read(url);
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						// The map is keyed by listener, so one listener object should have only
						// one request pending: the first result removes the entry, and a second
						// result for it is dropped.
						if (sRequests.remove(listener) != null)
							listener.onResult(body);
					}
				});
			}
		}.start();
	}

	public static void cancelPressed(Context context) {
		// Drops every pending request registered with that context; their bodies are still fetched
		// but never delivered.
		sRequests.values().removeAll(Collections.singleton(context));
	}

	private static String read(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A timeout raises an IOException, which read turns into null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				// A reply other than 200 also gives null, the same as a network failure.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				// read in a loop, as InputStream.readAllBytes needs API 33 and the app starts at 14
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				// Decoded as UTF-8, whatever charset the server declares.
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
