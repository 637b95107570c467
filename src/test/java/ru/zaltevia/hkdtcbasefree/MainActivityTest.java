/*
 * Robolectric tests drive MainActivity only through its views: launch builds and sets up a fresh
 * activity, and search types a code into editText1, clicks button1 and returns what textView2
 * shows. The tests cover installing the bundled database, bold code formatting, Russian and
 * English description rows, paid-only notices and the no-result message.
 */
package ru.zaltevia.hkdtcbasefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private CharSequence search(MainActivity activity, String code) {
		((EditText) activity.findViewById(R.id.editText1)).setText(code);
		activity.findViewById(R.id.button1).performClick();
		return ((TextView) activity.findViewById(R.id.textView2)).getText();
	}

	@Test
	public void startInstallsDatabaseOnceAndShowsSearchScreen() {
		MainActivity first = launch();
		assertTrue(first.getDatabasePath("hkdtc.db").isFile());
		assertTrue(first.findViewById(R.id.editText1) instanceof EditText);
		// Adding a table to the installed copy and querying it from a second launch shows the
		// second start kept the existing file; rawQuery would fail if the asset had been copied
		// over it again.
		first.sqdb.execSQL("CREATE TABLE kept (x)");

		MainActivity second = launch();
		second.sqdb.rawQuery("SELECT * FROM kept", null).close();
		assertTrue(search(second, "P0100").toString().contains("Mass or volume air flow"));
	}

	@Test
	public void lookupShowsBoldCodeWithEveryRowAndPrefersHk4() {
		MainActivity activity = launch();
		// The lowercase input is expected back uppercased inside bold markup.
		CharSequence text = search(activity, "p1326");
		assertTrue(Html.toHtml((Spanned) text).contains("<b>P1326</b>"));
		assertTrue(text.toString().contains("Датчик детонации: предупреждение системы"));
		assertTrue(text.toString().contains("Knock sensor detecting system warning"));

		String generic = search(activity, "P0100").toString();
		assertTrue(generic.contains("Неисправность цепи датчика расхода воздуха"));
		assertTrue(generic.contains("Mass or volume air flow circuit malfunction"));
		// The lookup must close its cursor once the text is built.
		assertTrue(activity.cursor.isClosed());

		// When both kinds of row exist for a code, only the brand-specific description may appear,
		// not the generic one.
		String both = search(activity, "P0300").toString();
		assertTrue(both.contains("Misfire detected: follow the brand procedure"));
		assertFalse(both.contains("Random/multiple cylinder misfire"));
	}

	@Test
	public void paidOnlyRowsShowTheNotices() {
		String text = search(launch(), "c1611").toString();
		assertTrue(text.contains("Доступно только в платной версии программы."));
		assertTrue(text.contains("Available only in the paid version of the program."));
		// The NOTRUS and NOTENG markers must be replaced by the notices, never shown raw.
		assertFalse(text.contains("NOTRUS") || text.contains("NOTENG"));
	}

	@Test
	public void unknownCodeAndEmptyFieldShowNoResult() {
		MainActivity activity = launch();
		assertEquals("No result", search(activity, "P9999").toString());
		// An empty field gives the same message rather than an error.
		assertEquals("No result", search(activity, "").toString());
	}
}
