/*
 * Robolectric tests that drive MainActivity through its keypad, menu items and dialogs, then check
 * the balance text, the entry field, the history table and the screens or toasts that result.
 * setUp builds a fresh resumed activity before each test, and the helpers read the field through
 * the static MainActivity.editText and the balance through activity.textView. History is read back
 * by opening a separate DB on the same file, and the record counts asserted assume each test
 * starts with no rows.
 */
package com.jalriren.cashmoney20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup runs create, start and resume, so views and the action bar exist before any test
        // touches them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String field() {
        return MainActivity.editText.getText().toString();
    }

    private String balance() {
        return activity.textView.getText().toString();
    }

    private void enter(String amount, int button) {
        // Puts the amount into the field through the activity's own method rather than by clicking
        // digit keys.
        activity.insert_text(amount);
        click(button);
    }

    private Cursor records() {
        // A second DB object opens the same history.db, so it sees the rows the activity inserted.
        DB db = new DB(activity);
        db.open();
        return db.getAllData();
    }

    @Test
    public void startShowsBalanceFieldKeypadAndMenu() {
        assertNotNull(activity.getSupportActionBar());
        assertEquals("0.00", balance());
        TextInputLayout til = (TextInputLayout) activity.findViewById(R.id.textInputLayout);
        assertEquals(activity.getString(R.string.hint), til.getHint().toString());
        assertSame(MainActivity.editText, til.findViewById(R.id.editText));
        for (int id : new int[] {R.id.button0, R.id.button9, R.id.buttonPoint, R.id.buttonDel,
                R.id.buttonPlus, R.id.buttonMinus}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The PopupMenu serves only to obtain an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.textView).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        for (int id : new int[] {R.id.ic_history_black_24dp, R.id.menu_item_share, R.id.about,
                R.id.action_settings}) {
            assertNotNull(menu.findItem(id).getTitle());
        }
    }

    @Test
    public void keypadTypesRefusesSecondPointAndDeletes() {
        // Trace: 1, point and 5 give "1.5"; the second point leaves it unchanged; delete removes
        // the last character, leaving "1.".
        click(R.id.button1);
        click(R.id.buttonPoint);
        click(R.id.button5);
        click(R.id.buttonPoint);
        assertEquals("1.5", field());
        click(R.id.buttonDel);
        assertEquals("1.", field());
    }

    @Test
    public void incomeAndExpenseChangeBalanceAndWriteHistory() {
        // Adding 10.1 shows the balance with two decimals as 10.10 and empties the field;
        // subtracting 0.15 then gives 9.95.
        enter("10.1", R.id.buttonPlus);
        assertEquals("10.10", balance());
        assertEquals("", field());
        enter("0.15", R.id.buttonMinus);
        assertEquals("9.95", balance());

        Cursor c = records();
        assertEquals(2, c.getCount());
        // Rows come back in insertion order, and the stored amount is the text as typed, "10.1"
        // rather than "10.10".
        c.moveToFirst();
        assertEquals("10.1", c.getString(c.getColumnIndex(DB.COLUMN_AMOUNT)));
        assertEquals(R.drawable.add, c.getInt(c.getColumnIndex(DB.COLUMN_IMG)));
        c.moveToNext();
        assertEquals("0.15", c.getString(c.getColumnIndex(DB.COLUMN_AMOUNT)));
        assertEquals(R.drawable.minus, c.getInt(c.getColumnIndex(DB.COLUMN_IMG)));
        // The date must be text of two digit pairs and a four-digit group joined by dashes, then a
        // space and an hh:mm-shaped time.
        assertTrue(c.getString(c.getColumnIndex(DB.COLUMN_DATE)).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void emptyFieldOrLonePointShowsErrorAndChangesNothing() {
        // Empty field on plus and minus, then a lone point on minus and plus: each must be
        // refused, leaving the error text, a 0.00 balance and no rows.
        click(R.id.buttonPlus);
        click(R.id.buttonMinus);
        click(R.id.buttonPoint);
        click(R.id.buttonMinus);
        click(R.id.buttonPlus);
        assertEquals(activity.getString(R.string.error), MainActivity.editText.getError().toString());
        assertEquals("0.00", balance());
        assertEquals(0, records().getCount());
    }

    @Test
    public void balanceSurvivesRecreation() {
        enter("7", R.id.buttonPlus);
        // The first activity is fully torn down before a new one is built, so 7.00 must come from
        // state kept outside the activity instance.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("7.00", balance());
    }

    @Test
    public void historyListsEveryRecord() {
        enter("3", R.id.buttonPlus);
        enter("1", R.id.buttonMinus);
        shadowOf(activity).clickMenuItem(R.id.ic_history_black_24dp);
        // Robolectric records started intents instead of launching them, so the history screen is
        // built here from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();

        ListView list = (ListView) history.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second record, the expense of 1, whose icon must come from
        // R.drawable.minus.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals(R.drawable.minus,
                shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTextOrToastsWhereNothingTakesIt() {
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps a plain-text send intent carrying R.string.share inside a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, starting an intent that nothing resolves fails, and the
        // activity must answer with the error_share toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        assertEquals(activity.getString(R.string.error_share), ShadowToast.getTextOfLatestToast());
    }

    private static String shownText(android.app.Activity screen) {
        // Expects the screen's layout root to be a single TextView placed directly in the content
        // frame.
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void aboutAndSettingsOpenTheirScreens() {
        shadowOf(activity).clickMenuItem(R.id.about);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.about_text), shownText(about));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(activity, SettingActivity.class)).setup().get();
        assertEquals(activity.getString(R.string.settings), shownText(setting));
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs the queued click handling and dismissal before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearAllDialogClosesOrWipesBalanceAndHistory() {
        enter("5", R.id.buttonPlus);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button only closes the dialog, keeping the 5.00 balance and the record.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("5.00", balance());
        assertEquals(1, records().getCount());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button resets the balance text to R.string.hello_world, deletes every
        // record and shows the cleaning toast.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.hello_world), balance());
        assertEquals(0, records().getCount());
        assertEquals(activity.getString(R.string.cleaning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calculatorChainsEveryOperatorAndUnaryKeys() {
        // The square root of 16 gives 4.0, then the d key turns it into 0.25.
        activity.insert_text("16");
        activity.set_operator("√");
        assertEquals("4.0", field());
        activity.set_operator("d");
        assertEquals("0.25", field());

        // Each operator key first evaluates the pending one: 2*3 shows 6.0 on minus, 6-1 gives 5.0
        // on divide, 5/2 gives 2.5 on power, 2.5^2 gives 6.25 on percent, 6.25%4 leaves remainder
        // 2.25 on plus, and calculator finishes 2.25+3 as 5.25.
        activity.insert_text("2");
        activity.set_operator("*");
        activity.insert_text("3");
        activity.set_operator("-");
        assertEquals("6.0", field());
        activity.insert_text("1");
        activity.set_operator("/");
        assertEquals("5.0", field());
        activity.insert_text("2");
        activity.set_operator("^");
        assertEquals("2.5", field());
        activity.insert_text("2");
        activity.set_operator("%");
        assertEquals("6.25", field());
        activity.insert_text("4");
        activity.set_operator("+");
        assertEquals("2.25", field());
        activity.insert_text("3");
        activity.calculator();
        assertEquals("5.25", field());
    }
}
