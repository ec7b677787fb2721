/*
 * Checks the intro's music prompt: the left soft key turns music on and reaches the opening (state
 * 16) with its first player started, and OK then skips to the title (state 2).
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** The logos and the music prompt, then the opening, which OK skips. */
public class IntroTest extends GameHarness {
   @Test
   public void musicPromptTurnsMusicOnThenOkSkipsTheOpening() throws Exception {
      start();
      frames(5);
      assertEquals(1, Game.state);
      press(SOFT_LEFT);
      waitFor("the opening", () -> Game.state == 16);
      assertTrue(Game.musicOn);
      Player player = ((Player[]) get(Game.sound, "players"))[0];
      assertNotNull("the music player", player);
      assertEquals(Player.STARTED, player.getState());
      // A few frames later the opening has not moved on without a key.
      frames(5);
      assertEquals(16, Game.state);
      press(OK);
      waitFor("the title", () -> Game.state == 2);
   }
}
