/*
 * Reads the body of a service URL into a single string and reports whether the device has a
 * connected network. Each screen passes in a URL it has already built in full.
 */
package com.galdarix.csd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * Talks to the csdsvc web service. The system property csdsvc.address (host[:port]), when set,
 * takes the place of the service's address in every URL the screens build.
 */
public class ServiceHandler {

	private Context context;

	public ServiceHandler(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network at all.
		return info != null && info.isConnected();
	}

	/**
	 * Sends a GET (method 1, the only one the app uses) and returns the reply's body, or null when
	 * there is none. A URL with characters a URI cannot hold throws IllegalArgumentException.
	 */
	public String makeServiceCall(String url, int method) {
		String address = System.getProperty("csdsvc.address");
		if (address != null)
			url = url.replace("203.0.113.10", address);
		try {
			// A reply with an error status throws from getInputStream, and that IOException also
			// ends in null.
			HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
			StringBuilder body = new StringBuilder();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
				String line;
				// readLine drops line breaks, so a reply spread over several lines is joined into
				// a single line.
				while ((line = reader.readLine()) != null)
					body.append(line);
			}
			return body.length() > 0 ? body.toString() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
