/*
 * Robolectric tests of the main menu: the launcher entry and the banner's lifecycle, the share
 * chooser, and the settings dialog whose choices are saved to shared preferences. They also cover
 * the category dialog that starts the board with its option, level and image prefix. Each test
 * builds and sets up its own menu activity. Clicks go to menu buttons and then to dialog views,
 * and the latest dialog is taken from ShadowDialog. Results are read from started intents and
 * saved preferences.
 */
package com.gmail.khaldun95.memorychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly created, started
     * and resumed menu.
     */
    private final ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class);
    private final MainMenuActivity menu = controller.setup().get();

    private Dialog click(int id) {
        menu.findViewById(id).performClick();
        // Gives the latest dialog even when the click opened none, so callers check isShowing
        // where that matters.
        return ShadowDialog.getLatestDialog();
    }

    private static void check(Dialog dialog, int... ids) {
        // Clicks in order, so the OK button has to come last.
        for (int id : ids) dialog.findViewById(id).performClick();
    }

    private int saved(String name) {
        // Each setting lives in a preferences file that has the same name as its key; -1 means
        // never saved.
        return menu.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(name, -1);
    }

    /** The start: the manifest's launcher shows the menu with the banner, which follows the activity. */
    @Test
    public void launcherShowsMenuWithBanner() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(menu.getPackageName());
        assertEquals(MainMenuActivity.class.getName(),
                menu.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        AdView banner = (AdView) ((LinearLayout) menu.findViewById(R.id.mainMenuBanner)).getChildAt(0);
        // The banner follows the activity: resume, pause and then destroy are passed on to it.
        assertEquals("resumed", banner.getState());
        controller.pause();
        assertEquals("paused", banner.getState());
        controller.stop().destroy();
        assertEquals("destroyed", banner.getState());
    }

    @Test
    public void shareStartsChooserWithStoreLink() {
        click(R.id.btnShare);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("http://play.google.com/store/apps/details?id=com.gmail.khaldun95.memorychallenge"));
    }

    @Test
    public void settingsSavesDefaultsThatAreCheckedNextTime() {
        Dialog dialog = click(R.id.btnSettings);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdBtnOnePlayer)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdBtnLevelLow)).isChecked());
        // With the default box ticked, OK only saves and starts no board. Two players are stored
        // as 1 and the high level as 2.
        check(dialog, R.id.rdBtnTwoPlayers, R.id.rdBtnLevelHigh, R.id.chkPlayingOptionsDefault, R.id.btnDlgOk);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(1, saved("PlayingOption"));
        assertEquals(2, saved("PlayingLevel"));
        assertEquals(1, saved("PlayingOptionsDefault"));

        // The saved choices come back checked when Settings is opened again.
        dialog = click(R.id.btnSettings);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdBtnTwoPlayers)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdBtnLevelHigh)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.chkPlayingOptionsDefault)).isChecked());

        // Unticking keeps the new choices and brings the dialog back for categories.
        check(dialog, R.id.rdBtnComputer, R.id.chkPlayingOptionsDefault, R.id.btnDlgOk);
        assertEquals(2, saved("PlayingOption"));
        assertEquals(0, saved("PlayingOptionsDefault"));
        // With the default flag at 0, a category asks again, and the last saved option comes
        // preselected.
        dialog = click(R.id.btnHouse);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rdBtnComputer)).isChecked());
        check(dialog, R.id.rdBtnOnePlayer, R.id.btnDlgOk);
        // The choice made in the dialog wins over the one preselected from the saved settings.
        assertEquals(PlayingOption.OnePlayer, shadowOf(menu).getNextStartedActivity().getSerializableExtra("PlayingOption"));
    }

    @Test
    public void categoryAsksForOptionsThenStartsBoard() {
        Dialog dialog = click(R.id.btnMusic);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        check(dialog, R.id.rdBtnComputer, R.id.rdBtnLevelMedium, R.id.btnDlgOk);
        assertFalse(dialog.isShowing());
        Intent board = shadowOf(menu).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(PlayingOption.Computer, board.getSerializableExtra("PlayingOption"));
        assertEquals(PlayingLevel.Medium, board.getSerializableExtra("PlayingLevel"));
        // Each category passes its image prefix to the board; Music uses "m_".
        assertEquals("m_", board.getStringExtra("ImagePrefix"));
        // A category dialog starts the board without saving anything.
        assertEquals(-1, saved("PlayingOptionsDefault"));
    }

    /** With defaults saved, Random goes straight to the board with them. */
    @Test
    public void randomWithSavedDefaultsSkipsDialog() {
        check(click(R.id.btnSettings), R.id.rdBtnComputer, R.id.chkPlayingOptionsDefault, R.id.btnDlgOk);
        Dialog settings = ShadowDialog.getLatestDialog();
        click(R.id.btnRandom);
        // The latest dialog is still the closed settings dialog, so Random opened none of its own.
        assertFalse(settings.isShowing());
        Intent board = shadowOf(menu).getNextStartedActivity();
        assertEquals(PlayingOption.Computer, board.getSerializableExtra("PlayingOption"));
        // The level was left at Low in settings, so the saved default is Low.
        assertEquals(PlayingLevel.Low, board.getSerializableExtra("PlayingLevel"));
        // Random passes "R" as its prefix rather than the two-character prefix of a single set.
        assertEquals("R", board.getStringExtra("ImagePrefix"));
    }
}
