package jp.talvilia.reversi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** One test a job of the app, each through MainActivity as a person uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    private Person person;

    @After
    public void close() {
        person.close();
    }

    @Test
    public void startShowsBoardWithLevelCountsTurnAndPrompt() {
        person = Person.start(2, 1);
        person.waitForText(R.string.msg_start);
        assertTrue(person.shows("Lv.2"));
        assertTrue(person.shows("B:2 - W:2"));
        assertTrue(person.shows(person.text(R.string.msg_bturn)));
        assertEquals(320, person.board.getWidth());
    }
}
