/*
 * Checks the flipping rules on positions written into the board. Black plays at level 1 through
 * taps, and the test compares the discs of the first settled frame that shows the expected counts.
 * The person opened by play is closed after each test.
 */
package jp.talvilia.reversi;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules that the game rests on, played through taps on set positions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    private Person person;

    @After
    public void close() {
        person.close();
    }

    /** Black taps each cell in turn from position; returns the discs of a frame showing counts. */
    private String play(String[] position, String counts, int[]... taps) {
        person = Person.start(1, 1);
        person.set(position);
        // (6,6) only begins the game; the mark taken after it keeps earlier frames out.
        person.tap(6, 6);
        int mark = person.mark();
        for (int[] tap : taps) {
            person.tap(tap[0], tap[1]);
        }
        return person.seen(mark, counts).discs;
    }

    @Test
    public void moveFlipsEachOfTheEightDirectionsThatEndsInOwnDisc() {
        String[] position = {"B.B.B.", ".WWW..", "BW.WWB", ".WWW..", "B.W.W.", "..B..B"};
        // Every white line from (3,3) ends in black, for example down-right through (4,4) and
        // (5,5) to (6,6), so all 11 whites flip: 8 + 11 + 1 = 20.
        assertEquals("B.B.B.\n.BBB..\nBBBBBB\n.BBB..\nB.B.B.\n..B..B\n",
                play(position, "B:20 - W:0", new int[] {3, 3}));
    }

    @Test
    public void lineEndingOnEmptySquareOrEdgeFlipsNothing() {
        // From (3,3) only the upward line ends in black, at (3,1), so (3,2) alone flips, leaving 3
        // black and 7 white; the left and down lines run to the edge.
        String[] position = {"..B...", ".WW...", "WW.W..", "..W...", "..W...", "..W..."};
        // (4,4) reaches only lines that end on an empty square, so it is no move.
        assertEquals("..B...\n.WB...\nWWBW..\n..W...\n..W...\n..W...\n",
                play(position, "B:3 - W:7", new int[] {4, 4}, new int[] {3, 3}));
    }
}
