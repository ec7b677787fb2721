/*
 * Covers the title's four choices, each reached through toTitle. New game is followed through the
 * opening script on map 62. Load game first saves from the menu's system page, then loads and
 * compares gold, experience, level, an item count, map offsets and the hero's position. With the
 * record store deleted, load instead shows a banner. Help and about set subState to 2 and 3, and
 * the right soft key returns it to 0. All tests drive one MIDlet started once per JVM, so game
 * state carries over from test to test.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The title: new game, load game (and its no-save error), help and about. */
public class TitleTest extends GameHarness {
   @BeforeClass
   public static void boot() throws Exception {
      start();
   }

   @Test
   public void newGameBuildsThePartyAndRunsTheOpeningOnMap62() throws Exception {
      toTitle();
      chooseTitle(0);
      waitFor("the story scroll", () -> Game.state == 5 && Game.quest.opcode == 15);
      assertEquals(62, Game.mapId);
      assertEquals(1, Game.partySize);
      assertEquals(150, Game.party[0].hp);
      assertEquals(10, Game.party[0].skills[0][0]);
      press(OK);
      waitFor("the opening dialog", () -> Game.quest.opcode == 1 && Game.quest.dialogOpen);
      assertEquals(Game.texts[0], Game.quest.lines.elementAt(0));
      int y = Game.view.sprites[0].getY();
      press(OK);
      // the scripted walk takes the hero up four steps, then the field
      waitFor("the field", () -> Game.state == 4);
      // Four steps move the sprite 16 pixels up, 4 pixels per step.
      assertEquals(y - 16, Game.view.sprites[0].getY());
   }

   @Test
   public void loadGameRestoresWhatWasSaved() throws Exception {
      newGame();
      // Forty frames of walking down scroll the map, so the saved offsets are not zero and the
      // load has something to restore.
      hold(DOWN, 40);
      assertTrue("the map scrolled", Game.world.map.offsetY < 0);
      Game.inventory.gold = 4321;
      Game.party[0].exp = 77;
      // With 77 experience this reaches level 2, and the recomputed expToNext must survive the
      // save and load.
      Game.party[0].levelUp();
      int expToNext = Game.party[0].expToNext;
      Game.inventory.counts[0][3] = 5;
      int x = Game.view.sprites[0].getX(), y = Game.view.sprites[0].getY();
      int offsetX = Game.world.map.offsetX, offsetY = Game.world.map.offsetY;
      // menu, system page (up from the first page), save
      press(SOFT_LEFT);
      press(UP);
      press(OK);
      press(OK);
      press(SOFT_RIGHT);
      press(SOFT_RIGHT);
      waitFor("the field", () -> Game.state == 4);
      toTitle();
      chooseTitle(1);
      waitFor("the field", () -> Game.state == 4 && Game.world != null && Game.world.map != null);
      assertEquals(62, Game.mapId);
      assertEquals(4321, Game.inventory.gold);
      assertEquals(77, Game.party[0].exp);
      assertEquals(2, Game.party[0].level);
      assertEquals(expToNext, Game.party[0].expToNext);
      assertEquals(5, Game.inventory.counts[0][3]);
      assertEquals(offsetX, Game.world.map.offsetX);
      assertEquals(offsetY, Game.world.map.offsetY);
      assertEquals(x, Game.view.sprites[0].getX());
      assertEquals(y, Game.view.sprites[0].getY());
   }

   @Test
   public void loadWithoutSaveShowsNoSave() throws Exception {
      toTitle();
      try {
         // Removes any save an earlier test wrote.
         RecordStore.deleteRecordStore("rpg.sav");
      } catch (Exception e) {
         // no save yet
      }
      chooseTitle(1);
      frames(3);
      // The failed load stays on the title and raises a banner instead.
      assertEquals(2, Game.state);
      assertTrue((Boolean) get("textVisible"));
      assertEquals("没有存档", ((String[]) get("messages"))[(Integer) get("messageId")]);
   }

   @Test
   public void helpAndAboutOpenAndCloseWithTheRightSoftKey() throws Exception {
      toTitle();
      chooseTitle(2);
      assertEquals(2, get("subState"));
      // The run loop paints the help screen before it is closed.
      frames(3);
      press(SOFT_RIGHT);
      assertEquals(0, get("subState"));
      chooseTitle(3);
      assertEquals(3, get("subState"));
      frames(3);
      press(SOFT_RIGHT);
      assertEquals(0, get("subState"));
      assertEquals(2, Game.state);
   }
}
