/*
 * The server lives for the whole test class, so every test in a class shares it. choose selects a
 * spinner position and returns the rows of the list it fills, as strings.
 */
package it.zalvirel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import service.LottoService;

/** Starts the web service stand-in on the sample draws and points the app at it by proxy. */
public abstract class ServiceTestBase {

	static HttpServer server;

	@BeforeClass
	public static void startService() throws Exception {
		// The draws path is relative to the working directory. Port 0 lets the system pick a port,
		// which is read back below.
		server = LottoService.start("stubs/service/draws.txt", 0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopService() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static String[] choose(Spinner spinner, int position, ListView list) {
		spinner.setSelection(position);
		// Idles the main looper so the selection callback, and whatever it queues, has run before
		// the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		String[] lines = new String[list.getAdapter().getCount()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = list.getAdapter().getItem(i).toString();
		}
		return lines;
	}
}
