/*
 * Plays one game from the command line and prints each exchange. It reads the level, side and taps
 * from system properties and starts the app through Person. For each tap it looks for a settled
 * frame that fills the tapped cell, then compares the last frame's discs before and after to find
 * the computer's reply. The frame texts supply the counts and the turn or result.
 */
package jp.talvilia.reversi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here; a plain "mvn -B test" does not run it:
 * mvn -B test -Dtest=Play -Dlevel=2 -Dplayer=1 -Dtaps="3,2 2,2"
 * It picks the level and side on the start screen, presses Start, taps the board once to begin,
 * then taps each "column,row" once the computer has answered, printing a line a tap. At the end
 * it prints the board and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws IOException {
        // Unset properties give level 1, black and no taps.
        int level = Integer.parseInt(System.getProperty("level", "1"));
        int player = Integer.parseInt(System.getProperty("player", "1"));
        String taps = System.getProperty("taps", "").trim();
        Person person = Person.start(level, player);
        // The discs of the first frame that shows the level: the board before anyone moves.
        String before = person.seen(0, "Lv." + level).discs;
        System.out.println("Lv." + level + ", you play " + (player == 1 ? "black" : "white"));
        person.tap(1, 1);
        person.waitForTurn(player);
        // As white, the person has already seen the computer's opening move, found by comparing
        // against the first board.
        System.out.println("begin: " + (player == 2 ? "computer " + answer(person, before, -1)
                : state(person)));
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            String[] cell = tap.split(",");
            int col = Integer.parseInt(cell[0]);
            int row = Integer.parseInt(cell[1]);
            // Index of the tapped cell in discs, whose rows are 7 characters long: tap 3,2 gives
            // 9.
            int square = (row - 1) * 7 + col - 1;
            before = person.last().discs;
            int mark = person.mark();
            person.tap(col, row);
            String line = null;
            List<ShadowSurface.Frame> frames = person.surface.frames;
            // A settled frame with the tapped cell filled means the move was made; its second text
            // is the counts.
            for (int i = mark; i < frames.size(); i++) {
                if (frames.get(i).settled() && frames.get(i).discs.charAt(square) != '.') {
                    line = "tap " + tap + ": " + frames.get(i).texts.get(1);
                    break;
                }
            }
            // No such frame, and still the person's turn: the tap was no move, and the loop goes
            // on to the next tap.
            if (line == null && person.board.turn == player) {
                System.out.println("tap " + tap + ": no move there; " + state(person));
                continue;
            }
            person.waitForTurn(player);
            // A turn that moved on without the cell being filled is reported as a pass.
            System.out.println((line == null ? "tap " + tap + ": pass" : line)
                    + "; computer " + answer(person, before, square));
        }
        System.out.print(person.last().discs);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // Every frame draws into the one bitmap, so it holds the last screen drawn.
            person.surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        person.close();
    }

    /** The computer's move since before (the person's square left out), counts and turn. */
    private static String answer(Person person, String before, int tapped) {
        String after = person.last().discs;
        String move = "passes";
        for (int i = 0; i < before.length(); i++) {
            // Any square empty before and filled now, other than the person's, is the computer's
            // move, and the last such square found is reported. Index 37 prints as 3,6; with no
            // such square, it passed.
            if (i != tapped && before.charAt(i) == '.' && after.charAt(i) != '.') {
                move = "plays " + (i % 7 + 1) + "," + (i / 7 + 1);
            }
        }
        return move + ": " + state(person);
    }

    /** The counts and the turn or result that the screen shows. */
    private static String state(Person person) {
        List<String> texts = person.last().texts;
        // The second text is read as the counts and the third as the turn; once the game is over,
        // the last text is taken as the result.
        String state = person.board.gameOver ? texts.get(texts.size() - 1) : texts.get(2);
        return texts.get(1) + ", " + state;
    }
}
