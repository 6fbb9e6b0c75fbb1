package com.jq.bsclient.yonhu;

import android.net.Uri;

import com.jq.bsclient.org.R;

import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in once, on the port of the app's server address setting. */
public class TestServer {
	public static void start() {
		stubserver.StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
	}
}
