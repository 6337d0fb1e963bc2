/*
 * Drives whole games through Person. Each test opens MainActivity with a level and side, may write
 * a position straight into the board, taps once to begin, then taps cells and waits for drawn
 * frames whose texts and discs match. A mark taken before a tap limits the checks to frames drawn
 * after it. The record tests compare the counts BoardView loads with those in ScoreStore.
 */
package jp.talvilia.reversi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.talvilia.reversi.Person.text;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game as a person plays it, each test through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * Laid out as Frame.discs writes it: six rows of six, each ending in a newline, so cell
     * (col,row) is at index (row-1)*7+col-1.
     */
    static final String START = "......\n......\n..WB..\n..BW..\n......\n......\n";
    /** Black's only move at (1,1) leaves white with no move, and black with one at (1,3). */
    static final String[] PASS = {".WB...", "W.....", "......", "......", "......", "......"};

    /**
     * Closed after each test; a test that closes it itself sets it to null so it is not closed
     * twice.
     */
    private Person person;

    @After
    public void close() {
        if (person != null) {
            person.close();
        }
    }

    @Test
    public void startShowsLevelCountsTurnAndPrompt() {
        // Level 3 with the person as white: the very first frames must show level, counts, black's
        // turn and the start prompt together.
        person = Person.start(3, 2);
        ShadowSurface.Frame frame = person.seen(0, "Lv.3", "B:2 - W:2",
                text(R.string.msg_bturn), text(R.string.msg_start));
        assertEquals(START, frame.discs);
        assertEquals(2, person.board.player);
    }

    @Test
    public void tapOnBoardBeginsAndTapOffBoardDoesNothing() {
        person = Person.start(1, 1);
        int width = person.board.getWidth();
        person.tapAt(5, 200);              // left of the board
        person.tapAt(width / 2, 10);       // above it
        person.tapAt(width / 2, 400);      // below it
        // Frames from here on must still show the start counts and the prompt, so the three taps
        // changed nothing.
        int mark = person.mark();
        assertTrue(person.seen(mark, "B:2 - W:2").texts.contains(text(R.string.msg_start)));
        // A tap on the board clears the prompt and begins the game.
        person.tap(6, 6);
        Person.waitFor("the prompt to go", () -> !person.shows(text(R.string.msg_start)));
    }

    @Test
    public void personPlacesDiscAndFlipsOnlyOnLegalSquare() {
        person = Person.start(1, 1);
        // (6,6) begins the game; (1,1) and (5,5) flip nothing from the start position, so the turn
        // stays with black.
        person.tap(6, 6);
        person.tap(1, 1);
        person.tap(5, 5);
        assertEquals(1, person.board.turn);
        int mark = person.mark();
        // (3,2) flips (3,3), which lies between it and black's (3,4): 4 black, 1 white, white to
        // move.
        person.tap(3, 2);
        ShadowSurface.Frame frame = person.seen(mark, "B:4 - W:1", text(R.string.msg_wturn));
        assertEquals("......\n..B...\n..BB..\n..BW..\n......\n......\n", frame.discs);
    }

    @Test
    public void computerOpensAsBlackWithTheMoveOfItsLevel() {
        // Black to move with 16 discs, so no random term: the three searches choose differently.
        String[] position = {"......", "..B...", "..BBBB", "WWBW..", "WBWW..", "W..WW."};
        int[][] chosen = {{3, 6}, {2, 6}, {5, 4}};
        for (int level = 1; level <= 3; level++) {
            // The person plays white, so the computer has black and moves after the starting tap.
            person = Person.start(level, 2);
            person.set(position);
            person.tap(6, 6);
            String discs = person.seen(0, text(R.string.msg_wturn)).discs;
            int[] move = chosen[level - 1];
            // Index of the chosen cell in discs: for (3,6) it is 5*7+2 = 37.
            assertEquals("level " + level, 'B', discs.charAt((move[1] - 1) * 7 + move[0] - 1));
            // A move adds one disc and flips change no total, so 16 becomes 17.
            assertEquals(17, discs.replaceAll("[^BW]", "").length());
            person.close();
        }
        // Each pass of the loop closed its own person, so nothing is left for the @After step.
        person = null;
    }

    @Test
    public void passShowsMessageAndNextTapPassesAndComputerPassBackToPerson() {
        // The person is white: the computer plays (1,1), and white, left with no move, gets the
        // pass message.
        person = Person.start(1, 2);
        person.set(PASS);
        person.tap(6, 6);
        int mark = person.mark();
        person.seen(mark, "B:3 - W:1", text(R.string.msg_wpass));
        // This tap passes for white; black then plays (1,3), flipping (1,2) and leaving white with
        // no discs.
        person.tap(6, 6);
        ShadowSurface.Frame frame = person.seen(mark, "B:5 - W:0", text(R.string.msg_bwin));
        assertEquals("BBB...\nB.....\nB.....\n......\n......\n......\n", frame.discs);
        person.close();

        // The person is black this time, and the computer, as white, is the one to pass.
        person = Person.start(1, 1);
        person.set(PASS);
        person.tap(6, 6);
        mark = person.mark();
        person.tap(1, 1);
        person.seen(mark, "B:3 - W:1", text(R.string.msg_wturn));
        // A frame drawn during the tap can show the new counts with the old black message.
        person.waitForTurn(1);
        person.tap(1, 3);
        person.seen(mark, "B:5 - W:0", text(R.string.msg_bwin));
    }

    /** Plays a move that ends the game and waits for the result and a few frames after it. */
    private void endWith(int level, String[] position, int col, int row, String counts,
            int result) {
        // The person is black; the tap at (6,6) only begins the game.
        person = Person.start(level, 1);
        person.set(position);
        person.tap(6, 6);
        int mark = person.mark();
        person.tap(col, row);
        person.seen(mark, counts, text(result));
        // Three frames beyond the present count must still show the result, giving the ended game
        // time to be drawn again before the records are read.
        person.seen(person.mark() + 3, text(result));
        person.close();
        person = null;
    }

    private int stored(int word, int level) {
        // A record is stored under the result text followed by level-1, so a level 1 win is under
        // the win text plus "0".
        return ScoreStore.get(text(word) + (level - 1));
    }

    @Test
    public void gameEndsOnOneColourGoneFullBoardOrNoMovesAndCountsOnce() {
        // Black's (1,1) flips white's only disc: one colour is gone.
        endWith(1, new String[] {".WB...", "......", "......", "......", "......", "......"},
                1, 1, "B:3 - W:0", R.string.msg_bwin);
        // (6,6) fills the last square: 18 each, a draw.
        endWith(2, new String[] {"WBBBBB", "BWBBBB", "BBWBBB", "WWWWWB", "WWWWWW", "WWWWW."},
                6, 6, "B:18 - W:18", R.string.msg_draw);
        // After (6,1) the game ends on no moves, white ahead 7 to 5.
        endWith(3, new String[] {"WBBBW.", "......", "......", ".....W", "....WW", "...WWW"},
                6, 1, "B:5 - W:7", R.string.msg_wwin);
        person = Person.start(1, 1);
        // A fresh start loads the records. Each array is indexed by level-1, so this reads as one
        // win at level 1, one draw at 2 and one loss at 3.
        int[][] counts = {person.board.winCounts, person.board.drawCounts, person.board.loseCounts};
        assertEquals("[[1, 0, 0], [0, 1, 0], [0, 0, 1]]", Arrays.deepToString(counts));
        assertEquals(1, stored(R.string.msg_win, 1));
        assertEquals(0, stored(R.string.msg_lose, 1));
        assertEquals(1, stored(R.string.msg_draw, 2));
        assertEquals(1, stored(R.string.msg_lose, 3));
    }

    @Test
    public void recordsAreKeptThroughRestartAndGoOnCounting() {
        String[] win = {".WB...", "......", "......", "......", "......", "......"};
        // Two wins at level 2 in separate app runs add up to 2 rather than starting again from 0.
        endWith(2, win, 1, 1, "B:3 - W:0", R.string.msg_bwin);
        endWith(2, win, 1, 1, "B:3 - W:0", R.string.msg_bwin);
        assertEquals(2, stored(R.string.msg_win, 2));
        // The stored count is read back whichever side the new game takes.
        person = Person.start(2, 2);
        assertEquals(2, person.board.winCounts[1]);
        assertEquals(0, person.board.loseCounts[1]);
    }

    @Test
    public void tapAfterGameEndBringsStartPositionAndPromptBack() {
        person = Person.start(1, 1);
        person.set(".WB...", "......", "......", "......", "......", "......");
        person.tap(6, 6);
        person.tap(1, 1);
        person.seen(0, text(R.string.msg_bwin));
        int mark = person.mark();
        // After a result, a tap brings back the start position and prompt, with the old result
        // gone.
        person.tap(6, 6);
        ShadowSurface.Frame frame = person.seen(mark, "B:2 - W:2", text(R.string.msg_bturn),
                text(R.string.msg_start));
        assertEquals(START, frame.discs);
        assertFalse(frame.texts.contains(text(R.string.msg_bwin)));
        // A further tap begins the new game, in which (3,2) is a legal black move.
        person.tap(6, 6);
        Person.waitFor("the prompt to go", () -> !person.shows(text(R.string.msg_start)));
        mark = person.mark();
        person.tap(3, 2);
        person.seen(mark, "B:4 - W:1");
    }

    @Test
    public void leavingStopsTheGameThreadAndNewSurfaceStartsFresh() throws InterruptedException {
        person = Person.start(1, 1);
        // Black's (6,6) leaves white only (1,1), after which black has to pass.
        person.set(".BW...", "B.....", "......", "......", "......", "...BW.");
        person.tap(6, 6);
        person.tap(6, 6);
        // The pass message shows once the computer has answered (6,6) with (1,1).
        person.seen(0, text(R.string.msg_bpass));
        // Drawing must stop with the surface: the frame count taken after 500 ms is unchanged 600
        // ms later.
        person.destroySurface();
        Thread.sleep(500);
        int mark = person.mark();
        Thread.sleep(600);
        assertEquals(mark, person.mark());
        // A new surface brings a fresh game at the start position.
        person.createSurface();
        ShadowSurface.Frame frame = person.seen(mark, "B:2 - W:2", text(R.string.msg_start));
        assertEquals(START, frame.discs);
        person.tap(6, 6);
        // (1,1) is no move from the start position, so the turn stays with black; the tap was not
        // taken as the old game's pending pass.
        person.tap(1, 1);
        assertEquals("a pass of the old game", 1, person.board.turn);
        // A surface destroyed and made again within one frame leaves one game thread.
        person.destroySurface();
        person.createSurface();
        Thread.sleep(500);
        // Counts the live threads whose stacks are inside BoardView's run method, and exactly one
        // must remain.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays
                .stream(thread.getStackTrace()).anyMatch(call -> call.getMethodName().equals("run")
                        && call.getClassName().equals(BoardView.class.getName()))).count());
    }
}
