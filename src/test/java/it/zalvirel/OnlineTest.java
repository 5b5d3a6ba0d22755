/*
 * Robolectric tests of the online screens against the LottoService server that ServiceTestBase
 * starts. They cover the latest draw, the late numbers and lucky numbers of a chosen wheel, and
 * the error toast and closing when the server can't be reached. Expected values are what
 * LottoService computes from stubs/service/draws.txt.
 */
package it.zalvirel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest extends ServiceTestBase {

	/** FIRENZE's late numbers in the sample draws. */
	static final String[] FIRENZE_LATE = { "25 Non esce da 60 Estr.", "37 Non esce da 60 Estr.",
			"43 Non esce da 60 Estr.", "90 Non esce da 60 Estr.", "75 Non esce da 58 Estr.",
			"45 Non esce da 49 Estr.", "48 Non esce da 45 Estr.", "72 Non esce da 44 Estr." };

	@Test
	public void latestDrawShowsItsDateAndWheels() {
		Activity page = Robolectric.buildActivity(OnlinePage.class).setup().get();
		assertEquals("Estrazione del: 18/10/2011", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
		ListView list = (ListView) page.findViewById(R.id.listView1);
		// There are 11 rows, one per wheel, cut from the newest draw's 55 numbers in groups of
		// five. BARI takes the first five (81 13 24 38 15) and CAGLIARI the next five.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("BARI :81 13 24 38 15 ", list.getAdapter().getItem(0));
		assertEquals("CAGLIARI :35 78 29 87 6 ", list.getAdapter().getItem(1));
		assertTrue(list.getAdapter().getItem(10).toString().startsWith("NAZIONALE :"));
	}

	@Test
	public void onlineScreensWithTheServiceDownToastAndStillClose() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 takes a free port, and closing it at once leaves nothing listening there,
		// so every call through the proxy is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			Activity page = Robolectric.buildActivity(OnlinePage.class).setup().get();
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aggiornamento dati non riuscito, "));
			page.findViewById(R.id.button1).performClick();
			assertTrue(page.isFinishing());
			for (Class<? extends Activity> screen : Arrays.asList(RitrdOnlPage.class, NumeriFortunati.class)) {
				// Clears the previous screen's toast so the check below can't pass on an old one.
				ShadowToast.reset();
				page = Robolectric.buildActivity(screen).setup().get();
				// The toast is read only after the main looper has run its queued work.
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aggiornamento dati non riuscito, "));
				page.findViewById(R.id.imageButton1).performClick();
				assertTrue(page.isFinishing());
			}
		} finally {
			// port is not null here because startService set it, and setProperty throws on null.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void lateNumbersOfTheChosenWheel() {
		Activity page = Robolectric.buildActivity(RitrdOnlPage.class).setup().get();
		assertArrayEquals(FIRENZE_LATE, choose((Spinner) page.findViewById(R.id.spinner1), 2,
				(ListView) page.findViewById(R.id.listView1)));
	}

	@Test
	public void luckyNumbersOfTheChosenWheel() {
		Activity page = Robolectric.buildActivity(NumeriFortunati.class).setup().get();
		// Each line repeats the third wheel's five most drawn numbers (12 52 2 6 50, most drawn
		// first), cut to 2, 3, 4 and then all 5 of them.
		assertArrayEquals(new String[] { "AMBO: 12 52", "TERNO: 12 52 2", "QUATERNA: 12 52 2 6", "CINQUINA: 12 52 2 6 50" },
				choose((Spinner) page.findViewById(R.id.spinner1), 2, (ListView) page.findViewById(R.id.listView1)));
	}
}
