/*
 * Robolectric tests of how the app moves between screens. Each test builds an activity, clicks
 * buttons by id, and checks either the class the started intent names or that the screen is
 * finishing. assertOpens is the shared check: it only reads the intent and never starts the target
 * screen.
 */
package it.zalvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	static void assertOpens(Activity activity, int button, Class<?> screen) {
		activity.findViewById(button).performClick();
		// This takes the oldest intent not yet read, so each call checks the intent from its own
		// click. If the click started nothing, this is null and the next line fails.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	@Test
	public void launcherOpensTheFourSections() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("it.zalvirel");
		// The launcher is resolved through the package manager, so the test also checks that
		// MainPage is the app's launch screen.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(MainPage.class, main.getClass());
		assertOpens(main, R.id.button1, PageForLine.class);
		assertOpens(main, R.id.button2, EstraOflline.class);
		assertOpens(main, R.id.button3, RitardOffline.class);
		assertOpens(main, R.id.imageButton3, Helppage.class);
	}

	@Test
	public void onlineSectionOpensItsScreensAndCloses() {
		Activity page = Robolectric.buildActivity(PageForLine.class).setup().get();
		assertOpens(page, R.id.button1, OnlinePage.class);
		assertOpens(page, R.id.button2, RitrdOnlPage.class);
		assertOpens(page, R.id.imageButton2, NumeriFortunati.class);
		// imageButton1 is expected to finish the current screen rather than start another one.
		page.findViewById(R.id.imageButton1).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void helpShowsItsTextAndCloses() {
		Activity help = Robolectric.buildActivity(Helppage.class).setup().get();
		String text = ((TextView) help.findViewById(R.id.textView1)).getText().toString();
		assertTrue(text.startsWith("Aiuto per Lucky-Lotto\n"));
		assertTrue(text.contains("Punto 2 Sezione Offline"));
		help.findViewById(R.id.imageButton1).performClick();
		assertTrue(help.isFinishing());
	}
}
