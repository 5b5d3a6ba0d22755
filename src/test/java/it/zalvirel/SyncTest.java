/*
 * Robolectric tests of the sync button and of the offline screens that read what it stores in
 * localDb.db. A sync fills estrazioni with the ten newest draws and ritardatari with one row; a
 * second sync replaces them; a failed sync leaves both tables as they were. Each test starts with
 * no stored data, so tests that need data call sync first.
 */
package it.zalvirel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServiceTestBase {

	/** Presses the online section's sync button and returns the toast it shows. */
	static String pressSync() {
		Robolectric.buildActivity(PageForLine.class).setup().get().findViewById(R.id.button3).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	static void sync() {
		assertEquals("Aggiornamento Riuscito!", pressSync());
	}

	@Test
	public void syncRebuildsTheLocalTables() {
		sync();
		// After two syncs there are still 10 rows below, so a second sync replaces the rows
		// instead of adding 10 more.
		sync();
		Activity page = Robolectric.buildActivity(PageForLine.class).setup().get();
		SQLiteDatabase db = page.openOrCreateDatabase("localDb.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		Cursor draws = db.rawQuery("SELECT numeri, data FROM estrazioni ORDER BY id", null);
		// 10 is the most that LottoService's syncronize answer sends, newest first. Ordered by id,
		// the first row is therefore 18/10/2011 and the last is 27/09/2011.
		assertEquals(10, draws.getCount());
		draws.moveToFirst();
		assertEquals("18/10/2011", draws.getString(1));
		assertTrue(draws.getString(0).startsWith("#18/10/2011#81;13;24;38;15;35;"));
		draws.moveToLast();
		assertEquals("27/09/2011", draws.getString(1));
		draws.close();
		Cursor late = db.rawQuery("SELECT numeri FROM ritardatari", null);
		assertEquals(1, late.getCount());
		late.moveToFirst();
		// LottoService writes 11 wheels of 8 late numbers, each as number|delay;, which splits
		// into 88 pieces; split drops the trailing empty piece.
		assertEquals(88, late.getString(0).split(";").length);
		late.close();
	}

	@Test
	public void offlineDrawsListTheStoredDates() {
		sync();
		Activity page = Robolectric.buildActivity(EstraOflline.class).setup().get();
		Spinner dates = (Spinner) page.findViewById(R.id.spinner1);
		assertEquals(10, dates.getCount());
		assertEquals("11/10/2011", dates.getItemAtPosition(3));
		String[] lines = choose(dates, 3, (ListView) page.findViewById(R.id.listView1));
		assertEquals(11, lines.length);
		assertEquals("BARI :75 6 57 7 80 ", lines[0]);
		assertEquals("NAZIONALE :9 16 55 45 71 ", lines[10]);
	}

	@Test
	public void offlineLateNumbersMatchTheOnlineOnes() {
		sync();
		Activity page = Robolectric.buildActivity(RitardOffline.class).setup().get();
		// The stored row gives the same FIRENZE list as the online screen, so the offline screen
		// shows what the last sync fetched.
		assertArrayEquals(OnlineTest.FIRENZE_LATE, choose((Spinner) page.findViewById(R.id.spinner1), 2,
				(ListView) page.findViewById(R.id.listView1)));
	}

	@Test
	public void failedSyncKeepsTheStoredTablesAndSaysSo() throws Exception {
		sync();
		String port = System.getProperty("http.proxyPort");
		// Passes each call on to the service, but fails the late numbers one.
		HttpServer delaysDown = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Each call is forwarded straight to LottoService with Proxy.NO_PROXY, because the proxy
		// properties point back at this server. getRitardatari alone gets status 500 with no body.
		delaysDown.createContext("/", exchange -> {
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			byte[] reply = new byte[0];
			if (!action.endsWith("getRitardatari")) {
				HttpURLConnection service = (HttpURLConnection) new URL("http://localhost:" + port + "/Service1.asmx")
						.openConnection(Proxy.NO_PROXY);
				service.setDoOutput(true);
				service.setRequestProperty("SOAPAction", action);
				service.getOutputStream().write(exchange.getRequestBody().readAllBytes());
				reply = service.getInputStream().readAllBytes();
			}
			// A length of -1 sends no body, so HttpTransportSE finds no envelope and throws an
			// HTTP 500 error.
			exchange.sendResponseHeaders(reply.length > 0 ? 200 : 500, reply.length > 0 ? reply.length : -1);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		delaysDown.start();
		int closedPort;
		try (ServerSocket closed = new ServerSocket(0)) {
			closedPort = closed.getLocalPort();
		}
		try {
			// Two failures are tried in turn: first nothing is listening, then only the late
			// numbers call fails while the others are answered. In both cases the tables from the
			// earlier sync must stay as they were.
			for (int down : new int[] { closedPort, delaysDown.getAddress().getPort() }) {
				System.setProperty("http.proxyPort", String.valueOf(down));
				assertTrue(pressSync().startsWith("Aggiornamento dati non riuscito, "));
				assertEquals(10, ((Spinner) Robolectric.buildActivity(EstraOflline.class).setup().get()
						.findViewById(R.id.spinner1)).getCount());
				Activity late = Robolectric.buildActivity(RitardOffline.class).setup().get();
				assertArrayEquals(OnlineTest.FIRENZE_LATE, choose((Spinner) late.findViewById(R.id.spinner1), 2,
						(ListView) late.findViewById(R.id.listView1)));
			}
		} finally {
			System.setProperty("http.proxyPort", port);
			delaysDown.stop(0);
		}
	}

	@Test
	public void offlineScreensWithoutAFullSyncOpenAndClose() {
		for (Class<? extends Activity> screen : Arrays.asList(EstraOflline.class, RitardOffline.class)) {
			Activity page = Robolectric.buildActivity(screen).setup().get();
			// With no sync in this test the tables don't exist, yet both screens must open empty
			// and close.
			assertEquals(0, ((ListView) page.findViewById(R.id.listView1)).getCount());
			page.findViewById(R.id.imageButton1).performClick();
			assertTrue(page.isFinishing());
		}
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("localDb.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// Only estrazioni is created, with one draw of 55 sevens (11 wheels of five). The draws
		// screen must list that one date even though ritardatari is absent.
		db.execSQL("CREATE TABLE estrazioni (id INTEGER PRIMARY KEY AUTOINCREMENT,numeri TEXT,data TEXT);");
		db.execSQL("INSERT INTO estrazioni (numeri,data) values(?,?)", new Object[] { "#01/01/2011#" + "7;".repeat(55), "01/01/2011" });
		Spinner dates = (Spinner) Robolectric.buildActivity(EstraOflline.class).setup().get().findViewById(R.id.spinner1);
		assertEquals(1, dates.getCount());
	}
}
