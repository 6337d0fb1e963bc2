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
        int level = Integer.parseInt(System.getProperty("level", "1"));
        int player = Integer.parseInt(System.getProperty("player", "1"));
        String taps = System.getProperty("taps", "").trim();
        Person person = Person.start(level, player);
        System.out.println("Lv." + level + ", you play " + (player == 1 ? "black" : "white"));
        person.tap(1, 1);
        String before = discs(person);
        person.waitForTurn(player);
        System.out.println("begin; computer " + answer(person, before));
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            String[] cell = tap.split(",");
            person.tap(Integer.parseInt(cell[0]), Integer.parseInt(cell[1]));
            before = discs(person);
            String counts = "B:" + person.board.blackCount + " - W:" + person.board.whiteCount;
            person.waitForTurn(player);
            System.out.println("tap " + tap + ": " + counts + "; computer " + answer(person, before));
        }
        System.out.print(discs(person));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            person.surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        person.close();
    }

    private static String discs(Person person) {
        List<ShadowSurface.Frame> frames = person.surface.frames;
        return frames.get(frames.size() - 1).discs;
    }

    /** The computer's move since before, the counts and the turn or result the screen shows. */
    private static String answer(Person person, String before) {
        String after = discs(person);
        String move = "passes";
        for (int i = 0; i < after.length(); i++) {
            if (before.charAt(i) == '.' && after.charAt(i) != '.') {
                move = "plays " + (i % 7 + 1) + "," + (i / 7 + 1);
            }
        }
        List<ShadowSurface.Frame> frames = person.surface.frames;
        List<String> texts = frames.get(frames.size() - 1).texts;
        String state = person.board.gameOver ? texts.get(texts.size() - 1) : texts.get(2);
        return move + ": " + texts.get(1) + ", " + state;
    }
}
