/*
 * Robolectric tests that drive the board the way a user reaches it: through the main menu's
 * options dialog and the intent it starts. Cards are found by their slot tag and read back through
 * the drawable resource their background came from. They are tapped only when visible, enabled and
 * clickable, and the main looper's clock is advanced to run the delayed flips, computer moves and
 * timer ticks. Helpers read the engine's boardData and successClicks to find pairs still open.
 * From those the tests build matches, misses, whole games and result dialogs for each playing
 * option, level and header button.
 */
package com.gmail.khaldun95.memorychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    /**
     * The label colour of the player whose turn it is; the other player's label turns gray.
     */
    static final int GREEN = Color.rgb(23, 114, 69);

    ActivityController<BoardActivity> controller;
    BoardActivity board;
    MemoryEngine engine;

    @Before
    public void registerMusic() {
        // the host's part: Robolectric plays no media it was not told of
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.videoplayback),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    /** Starts the board as the main menu does, through its options dialog. */
    void start(int category, int option, int level) {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        menu.findViewById(category).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        dialog.findViewById(level).performClick();
        dialog.findViewById(R.id.btnDlgOk).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // setup() runs the board through create, start and resume, so the engine, deal, music and
        // timer exist before any test step.
        controller = Robolectric.buildActivity(BoardActivity.class, intent).setup();
        board = controller.get();
        engine = board.memoryEngine;
    }

    ImageButton card(int slot) {
        // Cards sit in llBoardList tagged with their slot index as a string, from "0" to "39".
        return (ImageButton) board.findViewById(R.id.llBoardList).findViewWithTag(String.valueOf(slot));
    }

    int shown(int slot) {
        // Gives the drawable resource the card currently shows, to compare with a face id from
        // boardData or a level's cover.
        return shadowOf(card(slot).getBackground()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    /** A user's tap: only a visible, enabled and clickable card takes it. */
    void tap(int slot) {
        ImageButton card = card(slot);
        assertTrue("slot " + slot + " takes no tap",
                card.isShown() && card.isEnabled() && card.isClickable());
        card.performClick();
    }

    static void idle(int millis) {
        // Advances the main looper's clock and runs every task that falls due, such as flip-backs,
        // computer moves and timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The pairs of slots not matched yet, each as {slot, partner}. */
    List<int[]> pairsLeft() {
        Map<Integer, Integer> first = new HashMap<>();
        List<int[]> pairs = new ArrayList<>();
        // Slots holding 0 and faces already in successClicks are skipped. The first slot of a face
        // is remembered and paired with its second, so a face at slots 12 and 25 yields {12, 25}.
        for (int slot = 0; slot < 40; slot++) {
            int face = engine.boardData.get(slot);
            if (face == 0 || engine.successClicks.contains(face)) continue;
            if (first.containsKey(face)) pairs.add(new int[]{first.get(face), slot});
            else first.put(face, slot);
        }
        return pairs;
    }

    void match() {
        int[] pair = pairsLeft().get(0);
        // Both slots of one open pair, tapped in a row, always make a match for whoever's turn it
        // is.
        tap(pair[0]);
        tap(pair[1]);
    }

    void miss() {
        List<int[]> pairs = pairsLeft();
        // The first slots of two different pairs never match. This needs at least two pairs left.
        tap(pairs.get(0)[0]);
        tap(pairs.get(1)[0]);
        // Two seconds is how long both cards stay open after a miss; see
        // onePlayerMatchesMissesAndIsTimed.
        idle(2000);
    }

    Dialog result() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    String resultText() {
        TextView title = (TextView) result().findViewById(android.R.id.title);
        String text = title.getText().toString();
        // A maximum line count below the number of lines would cut the result off, for example the
        // time line of a one-player game.
        assertTrue("the result shows whole", title.getMaxLines() >= text.split("\n").length);
        return text;
    }

    /** The names of the faces in the active slots, after checking that each is dealt twice. */
    List<String> dealtTwice() {
        Map<Integer, Integer> count = new HashMap<>();
        // Active slots run from startIndex up to 40 - startIndex. At startIndex 10 that is slots
        // 10 to 29, 20 cards and so 10 faces.
        for (int slot = engine.startIndex; slot < 40 - engine.startIndex; slot++)
            count.merge(engine.boardData.get(slot), 1, Integer::sum);
        // The number of distinct faces must equal imgCount, and each face must come up exactly
        // twice.
        assertEquals(engine.imgCount, count.size());
        List<String> names = new ArrayList<>();
        for (Map.Entry<Integer, Integer> face : count.entrySet()) {
            assertEquals(2, (int) face.getValue());
            names.add(board.getResources().getResourceEntryName(face.getKey()));
        }
        return names;
    }

    /** Each level lays out its slots with its cover; each face of the set is dealt twice. */
    @Test
    public void levelsLayOutTheirSlots() {
        // Each row holds the radio button, the first active slot and the cover drawable. Low gives
        // 20 cards, Medium 30 and High all 40.
        int[][] levels = {{R.id.rdBtnLevelLow, 10, R.drawable.low_level_cover},
                {R.id.rdBtnLevelMedium, 5, R.drawable.medium_level_cover},
                {R.id.rdBtnLevelHigh, 0, R.drawable.high_level_cover}};
        for (int[] level : levels) {
            start(R.id.btnHouse, R.id.rdBtnOnePlayer, level[0]);
            for (int slot = 0; slot < 40; slot++) {
                boolean active = slot >= level[1] && slot < 40 - level[1];
                assertEquals(active, card(slot).isShown());
                if (active) assertEquals(level[2], shown(slot));
            }
            // The entry names of the House set all begin with "h_".
            for (String face : dealtTwice()) assertTrue(face.startsWith("h_"));
            // Destroying the board stops its music and timer before the next level starts a new
            // one.
            controller.destroy();
        }
    }

    /** Random mixes the four sets, and every deal holds each face exactly twice. */
    @Test
    public void randomDealsMixedPairs() {
        for (int level : new int[]{R.id.rdBtnLevelLow, R.id.rdBtnLevelMedium, R.id.rdBtnLevelHigh}) {
            start(R.id.btnRandom, R.id.rdBtnTwoPlayers, level);
            for (int deal = 0; deal < 100; deal++) {
                Set<String> sets = new HashSet<>();
                // The first two characters of an entry name name its set, so a deal drawn from one
                // set only would fail.
                for (String face : dealtTwice()) sets.add(face.substring(0, 2));
                assertTrue(sets.size() > 1);
                // onCreate deals the board again on the same engine, giving 100 deals for each
                // level.
                engine.onCreate();
            }
            controller.destroy();
        }
    }

    int textColor(int id) {
        return ((TextView) board.findViewById(id)).getCurrentTextColor();
    }

    /** Active cards showing their face and not matched yet. */
    int open() {
        int open = 0;
        for (int slot = engine.startIndex; slot < 40 - engine.startIndex; slot++)
            if (shown(slot) != engine.coverImg && !engine.successClicks.contains(engine.boardData.get(slot))) open++;
        return open;
    }

    @Test
    public void onePlayerMatchesMissesAndIsTimed() {
        start(R.id.btnCartoon, R.id.rdBtnOnePlayer, R.id.rdBtnLevelLow);
        assertEquals(View.GONE, board.findViewById(R.id.lblScorePlayer2).getVisibility());
        List<int[]> pairs = pairsLeft();
        // a and b belong to different pairs, so tapping them is a miss. The partner of a is then
        // turned up first and matched with a.
        int a = pairs.get(0)[0], partner = pairs.get(0)[1], b = pairs.get(1)[0];
        tap(a);
        assertEquals(View.INVISIBLE, board.findViewById(R.id.imgIdea).getVisibility());
        tap(b);
        assertEquals((int) engine.boardData.get(b), shown(b));
        // At 1999 ms both cards are still open. They turn back to the cover at exactly 2000 ms.
        idle(1999);
        assertEquals((int) engine.boardData.get(a), shown(a));
        idle(1);
        assertEquals(R.drawable.low_level_cover, shown(a));
        assertEquals(R.drawable.low_level_cover, shown(b));

        tap(partner);
        assertEquals(View.VISIBLE, board.findViewById(R.id.imgIdea).getVisibility());
        tap(a);
        assertEquals("1", text(R.id.txtScorePlayer1));
        assertEquals((int) engine.boardData.get(a), shown(partner));
        assertFalse(card(a).isClickable());

        // The 2000 ms already waited plus 62000 ms makes 64 s, shown as 01:04. The matches after
        // this take no clock time.
        idle(62000);
        assertEquals("01:04", text(R.id.lblTimer));
        while (!pairsLeft().isEmpty()) match();
        // The low level has 10 pairs, so a solo player who finds them all scores 10.
        assertEquals("10", text(R.id.txtScorePlayer1));
        assertTrue(resultText().endsWith("\n01 minutes and 04 seconds"));
    }

    @Test
    public void twoPlayersTakeTurnsAndDraw() {
        start(R.id.btnCartoon, R.id.rdBtnTwoPlayers, R.id.rdBtnLevelLow);
        assertEquals(GREEN, textColor(R.id.lblScorePlayer1));
        assertEquals(Color.GRAY, textColor(R.id.lblScorePlayer2));
        // A miss hands the turn over and swaps the label colours. A match keeps the turn, so
        // player 2 scores all five of the next pairs.
        miss();
        assertEquals(Color.GRAY, textColor(R.id.lblScorePlayer1));
        assertEquals(GREEN, textColor(R.id.lblScorePlayer2));
        for (int i = 0; i < 5; i++) match();
        assertEquals("0", text(R.id.txtScorePlayer1));
        assertEquals("5", text(R.id.txtScorePlayer2));
        miss();
        assertEquals(GREEN, textColor(R.id.lblScorePlayer1));
        while (!pairsLeft().isEmpty()) match();
        assertEquals("5", text(R.id.txtScorePlayer1));
        assertTrue(resultText().startsWith("Result is DRAW"));
    }

    /** The player misses whenever it can: the computer plays by itself, a card a second. */
    @Test
    public void computerPlaysItsTurnsByItself() {
        start(R.id.btnMusic, R.id.rdBtnComputer, R.id.rdBtnLevelLow);
        assertEquals("ME", text(R.id.lblScorePlayer2));
        miss();
        // The two seconds in miss() bring the computer's turn, and it has already turned up its
        // first card.
        assertEquals(1, open());
        // All of the low level's active cards are disabled while the computer plays, so the user
        // can't tap during its turn.
        for (int slot = 10; slot < 30; slot++) assertFalse(card(slot).isEnabled());
        idle(999);
        assertEquals(1, open());
        idle(1);
        // The computer's second card, one second later, either leaves two cards open or completes
        // a pair, which counts as a point and not as open.
        assertTrue(open() == 2 || engine.player2.points == 1);

        int replays = 0;
        // Each pass either plays the user's turn or advances one second. The bound of 1000 passes
        // keeps a game that never ends from looping forever.
        for (int second = 0; engine.successClicks.size() < engine.imgCount; second++) {
            assertTrue(second < 1000);
            if (engine.playingTurn == PlayingTurn.Player1 && open() == 0 && card(pairsLeft().get(0)[0]).isEnabled()) {
                // The user misses while two pairs are left and only matches the last one, so the
                // computer wins.
                if (pairsLeft().size() > 1) miss();
                else match();
            } else {
                int points = engine.player2.points;
                idle(1000);
                // When the computer scores and the game goes on, it keeps the turn and turns up a
                // new card a second later; replays counts these.
                if (engine.player2.points > points && engine.successClicks.size() < engine.imgCount) {
                    assertEquals(PlayingTurn.Player2, engine.playingTurn);
                    idle(1000);
                    assertEquals(1, open());
                    replays++;
                }
            }
        }
        assertTrue(replays > 0);
        assertTrue(resultText().endsWith("YOU: " + engine.player1.points + "\nME: " + engine.player2.points));
        assertTrue(resultText().startsWith("Hard Luck!"));
    }

    @Test
    public void resultOffersPlayAgainOrExit() {
        start(R.id.btnMisc, R.id.rdBtnTwoPlayers, R.id.rdBtnLevelLow);
        MediaPlayer music = engine.mediaPlayer;
        while (!pairsLeft().isEmpty()) match();
        assertTrue(resultText().contains("PLAYER 1 IS THE WINNER"));
        // Ending the game releases the music player that was playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        Dialog dialog = result();
        TextView again = (TextView) dialog.findViewById(R.id.btnDlgYes);
        assertEquals("Play again", again.getText().toString());
        again.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("0", text(R.id.txtScorePlayer1));
        for (int slot = 10; slot < 30; slot++) assertEquals(R.drawable.low_level_cover, shown(slot));
        // Play again deals a fresh board with the low cover on every active card, resets the
        // scores and starts new music.
        assertTrue(engine.mediaPlayer.isPlaying());

        while (!pairsLeft().isEmpty()) match();
        TextView exit = (TextView) result().findViewById(R.id.btnDlgNo);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertTrue(board.isFinishing());
    }

    @Test
    public void musicLoopsUntilTheBoardIsLeft() {
        start(R.id.btnHouse, R.id.rdBtnOnePlayer, R.id.rdBtnLevelMedium);
        MediaPlayer music = engine.mediaPlayer;
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        idle(3000);
        assertEquals("00:03", text(R.id.lblTimer));
        // Leaving the board releases the music and stops the timer, so the next three seconds
        // leave the label at 00:03.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        idle(3000);
        assertEquals("00:03", text(R.id.lblTimer));
    }

    @Test
    public void headerButtonsShareRateAndGoHome() {
        start(R.id.btnCartoon, R.id.rdBtnOnePlayer, R.id.rdBtnLevelLow);
        // The package name of this app, which every share and rate link carries.
        String store = "http://play.google.com/store/apps/details?id=com.gmail.khaldun95.memorychallenge";
        board.findViewById(R.id.btnshare_header).performClick();
        Intent chooser = shadowOf(board).getNextStartedActivity();
        // The chooser wraps the send intent, whose text ends with the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        board.findViewById(R.id.btnrate).performClick();
        Intent rate = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        board.findViewById(R.id.btnshare_fb).performClick();
        Intent facebook = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("www.facebook.com", facebook.getData().getHost());
        // getQueryParameter decodes "u", so the encoded store link reads back whole.
        assertEquals(store, facebook.getData().getQueryParameter("u"));

        MediaPlayer music = engine.mediaPlayer;
        board.findViewById(R.id.btnhome).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertTrue(board.isFinishing());
    }
}
