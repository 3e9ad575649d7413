/*
 * Generic HTTP call that turns an ApiParameters form body into a typed result. execute wraps post
 * in an AsyncTask, which carries either the parsed value or the thrown exception back as one
 * Object. onPostExecute sorts that into listener callbacks on the main thread. Listeners are read
 * at start and at end, so one added after execute misses onStarted.
 */
package com.seltarex.remote;

import android.app.Dialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltarex.remote.exception.RemoteException;
import com.seltarex.remote.parameters.ApiParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts its parameters form-encoded to its url and reads the JSON answer into T. execute() runs in
 * the background; the indicator shows meanwhile and the listeners are told on the main thread.
 */
public class Request<T> {
	private final Class<T> resultClass;
	private final String url;
	private ApiParameters parameters;
	private final List<RequestListener<T>> listeners = new ArrayList<RequestListener<T>>();
	private Dialog indicator;

	public Request(Class<T> resultClass, String url, ApiParameters parameters) {
		this.resultClass = resultClass;
		this.url = url;
		this.parameters = parameters;
	}

	protected void setParameters(ApiParameters parameters) {
		this.parameters = parameters;
	}

	public void addRequestListener(RequestListener<T> listener) {
		listeners.add(listener);
	}

	public void setIndicator(Dialog indicator) {
		this.indicator = indicator;
	}

	public void execute() {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				if (indicator != null) {
					indicator.show();
				}
				for (RequestListener<T> listener : listeners) {
					listener.onStarted();
				}
			}

			@Override
			protected Object doInBackground(Void... none) {
				try {
					return post();
				} catch (Exception e) {
					// Returning the exception instead of throwing lets onPostExecute, on the main
					// thread, report it.
					return e;
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				if (indicator != null) {
					indicator.dismiss();
				}
				for (RequestListener<T> listener : listeners) {
					// RemoteException is tested first because it is also an Exception; everything
					// else that was caught goes to onException.
					if (result instanceof RemoteException) {
						listener.onRemoteException((RemoteException) result);
					} else if (result instanceof Exception) {
						listener.onException(Request.this, (Exception) result);
					} else {
						listener.onSuccess((T) result);
					}
					listener.onCompleted();
				}
			}
		}.execute();
	}

	/**
	 * An HTTP status of 400 or more, or a non-null "error" in the answer, is a RemoteException with
	 * the server's message. No connection or an answer that is no JSON object throws otherwise.
	 */
	private T post() throws IOException, RemoteException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(parameters.toFormBody().getBytes("UTF-8"));
		out.close();
		int status = connection.getResponseCode();
		// Statuses of 400 and above have their body on the error stream, which can be null, hence
		// the check below.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
		}
		String body = bytes.toString("UTF-8");
		connection.disconnect();

		JsonObject json;
		try {
			json = JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			if (status < 400) {
				throw e;
			}
			json = new JsonObject();
		}
		JsonElement error = json.get("error");
		// A JSON null error counts as none: 200 with {"error":null} parses normally, while 404
		// with {"error":"not found"} throws with that message.
		if (error != null && !error.isJsonNull()) {
			throw new RemoteException(error.getAsString());
		}
		if (status >= 400) {
			// E.g. a 500 with an HTML page gives the message "HTTP 500".
			throw new RemoteException("HTTP " + status);
		}
		return new Gson().fromJson(json, resultClass);
	}
}
