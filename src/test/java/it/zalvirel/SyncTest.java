package it.zalvirel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServiceTestBase {

	static void sync() {
		Robolectric.buildActivity(PageForLine.class).setup().get().findViewById(R.id.button3).performClick();
		assertEquals("Aggiornamento Riuscito!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncRebuildsTheLocalTables() {
		sync();
		sync();
		Activity page = Robolectric.buildActivity(PageForLine.class).setup().get();
		SQLiteDatabase db = page.openOrCreateDatabase("localDb.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		Cursor draws = db.rawQuery("SELECT numeri, data FROM estrazioni ORDER BY id", null);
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
		assertArrayEquals(OnlineTest.FIRENZE_LATE, choose((Spinner) page.findViewById(R.id.spinner1), 2,
				(ListView) page.findViewById(R.id.listView1)));
	}
}
