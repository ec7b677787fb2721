import static org.junit.Assert.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** The field: walk, warp, talk, story scroll and scripted walk, box, encounter, mission trigger, monster hunt. */
public class FieldTest extends GameHarness {
   @BeforeClass
   public static void boot() throws Exception {
      start();
   }

   static Actor hero() {
      return Game.view.sprites[0];
   }

   /** Seeds the view's random numbers: 2 gives no encounter for 60 steps, 18 hits chance(100) and chance(25) first. */
   static void seed(long s) throws Exception {
      set(Game.view, "rng", new Random(s));
   }

   /** From map 62's lower edge down through its warp to map 6. */
   static void toMap6() throws Exception {
      hero().setPosition(176, 280);
      holdUntil(DOWN, "map 6", () -> Game.mapId == 6 && Game.state == 4);
   }

   /** Places the hero under NPC i of map 34 (reached through map 62's top warp) and talks. */
   static void talkOn34(int i) throws Exception {
      hero().setPosition(176, 8);
      holdUntil(UP, "map 34", () -> Game.mapId == 34 && Game.state == 4);
      hero().setPosition(Game.world.npcs[i].getX(), Game.world.npcs[i].getY() + 12);
      hold(UP, 4);
      press(OK);
   }

   @Test
   public void walkStepsFourPixelsScrollsAndIsStopped() throws Exception {
      newGame();
      // under the inn keeper at map (120,200): the hero's feet stop at the keeper's
      hero().setPosition(152, 240);
      hold(UP, 16);
      assertEquals(208, hero().getY());
      // the blocked strip from map x 161 stops it at map x 160
      hold(RIGHT, 12);
      assertEquals(32 + 160, hero().getX());
      assertEquals(10, hero().getFrame());
      // below the screen centre the map scrolls up under the hero, the keepers with it
      hold(DOWN, 5);
      assertEquals(208, hero().getY());
      assertTrue(Game.world.map.offsetY < 0 && Game.world.map.offsetY % 4 == 0);
      assertEquals(200 + Game.world.map.offsetY, Game.world.npcs[2].getY());
      assertEquals(1, hero().getFrame());
   }

   @Test
   public void warpLoadsTheMapAndALockedWarpRefuses() throws Exception {
      newGame();
      seed(2);
      toMap6();
      assertEquals("苍风岭", Game.world.notice);
      assertTrue((Boolean) get("textPending"));
      // arrival point (40,100) on the horizontal map, whose 40-px bar is in offsetY
      assertEquals(0, Game.world.map.offsetX);
      assertEquals(40, Game.world.map.offsetY);
      assertEquals(40, hero().getX());
      assertEquals(140, hero().getY());
      // warp 0 at the right end (map x 440..464, facing right) is locked by flags {6,0,0}
      Game.world.map.offsetX = -240;
      hero().setPosition(200, 140);
      hold(RIGHT, 12);
      assertEquals(464, hero().getX() - Game.world.map.offsetX);
      assertEquals(6, Game.mapId);
      assertEquals(4, Game.state);
      Game.world.flags[0][2] = 1;
      holdUntil(RIGHT, "map 34", () -> Game.mapId == 34 && Game.state == 4);
   }

   @Test
   public void talkPagesTheDialogAndStepsBackToTheField() throws Exception {
      newGame();
      talkOn34(0);
      assertEquals(5, Game.state);
      assertEquals(1, Game.quest.opcode);
      assertEquals("在易园中转转，和大家", Game.quest.lines.elementAt(0));
      assertEquals(3, Game.quest.lines.size());
      press(OK);
      assertEquals(2, get("textOffset"));
      assertEquals(5, Game.state);
      press(OK);
      assertEquals(4, Game.state);
   }

   @Test
   public void storyScrollRisesAndTheScriptedWalkMovesTheCamera() throws Exception {
      toTitle();
      chooseTitle(0);
      waitFor("the story scroll", () -> Game.state == 5 && Game.quest.opcode == 15);
      assertEquals("千年修真界，流传着五", Game.quest.lines.elementAt(0));
      int y = Game.view.scrollY;
      frames(3);
      assertTrue(Game.view.scrollY < y);
      press(OK);
      waitFor("the opening dialog", () -> Game.quest.opcode == 1);
      // with the map scrolled, the walk up (pose 0, sliding 1) moves the camera, not the hero
      Game.world.map.offsetY = -40;
      press(OK);
      assertEquals(11, Game.state);
      waitFor("the field", () -> Game.state == 4);
      assertEquals(120, hero().getY());
      assertEquals(-24, Game.world.map.offsetY);
   }

   @Test
   public void boxNeedsAKeyAndGivesAnItem() throws Exception {
      newGame();
      seed(18);
      toMap6();
      assertTrue(Game.world.pickupActive);
      assertEquals(176, Game.world.pickup.getX() - Game.world.map.offsetX);
      assertEquals(104, Game.world.pickup.getY() - Game.world.map.offsetY);
      hero().setPosition(Game.world.pickup.getX(), Game.world.pickup.getY());
      hero().facing = 4;
      Game.inventory.counts[1][1] = 0;
      press(OK);
      assertEquals("没有钥匙", ((String[]) get("messages"))[(Integer) get("messageId")]);
      assertTrue(Game.world.pickupActive);
      Game.inventory.counts[1][1] = 1;
      // a roll of equipment (every number 0) with a full bag takes nothing, neither key nor box
      Object seeded = get("rng");
      set(Game.view, "rng", new Random() {
         public int nextInt() {
            return 0;
         }
      });
      int bag = Game.items.count;
      Game.items.count = Game.maxItems;
      press(OK);
      assertEquals("背包已满", ((String[]) get("messages"))[(Integer) get("messageId")]);
      assertEquals(1, Game.inventory.counts[1][1]);
      assertTrue(Game.world.pickupActive);
      Game.items.count = bag;
      set(Game.view, "rng", seeded);
      int medicine = Game.inventory.counts[0][5];
      press(OK);
      assertEquals(7, get("messageId"));
      assertEquals(Game.inventory.names[0][5], get("lastItemName"));
      assertEquals(medicine + 1, Game.inventory.counts[0][5]);
      assertEquals(0, Game.inventory.counts[1][1]);
      assertFalse(Game.world.pickupActive);
   }

   @Test
   public void aPatrolWalksTheNpcItNames() throws Exception {
      newGame();
      // a patrol row for NPC 2, a type 8 walker, as script op 22 and a map file would set them
      int[] x = {Game.world.npcs[0].getX(), Game.world.npcs[2].getX()};
      synchronized (Game.view) {
         hero().setPosition(200, 100);
         Game.world.npcInfo[2][0] = 8;
         Game.quest.patrols = new int[][]{{2, -1000, 1000}};
      }
      frames(5);
      synchronized (Game.view) {
         Game.quest.patrols = null;
      }
      assertEquals(x[0], Game.world.npcs[0].getX());
      assertTrue(Game.world.npcs[2].getX() < x[1]);
   }

   @Test
   public void walkingOnAnEncounterMapStartsABattle() throws Exception {
      newGame();
      toMap6();
      Game.battle = null;
      seed(18);
      holdUntil(DOWN, "a battle", () -> Game.state == 6 && Game.battle != null);
   }

   @Test
   public void missionTriggerFiresOnceAndStartsItsScriptedBattle() throws Exception {
      newGame();
      toMap6();
      seed(2);
      Game.battle = null;
      holdUntil(RIGHT, "the mission dialog", () -> Game.state == 5);
      assertEquals(60, hero().getX() - Game.world.map.offsetX);
      assertEquals("在苍风岭中找到野狼并", Game.quest.lines.elementAt(0));
      assertEquals(0, Game.quest.triggers[0][6]);
      press(OK);
      assertEquals(4, Game.quest.opcode);
      waitFor("the scripted battle", () -> Game.state == 6 && Game.battle != null);
   }

   @Test
   public void huntOfferAcceptsOrLeavesAndTheRewardPays() throws Exception {
      newGame();
      talkOn34(1);
      assertEquals(12, Game.quest.opcode);
      String text = "";
      for (Object line : Game.quest.lines) {
         text += line;
      }
      assertEquals("外面有" + Game.monsterNames[Game.quest.huntInfo[0]] + "作乱，速去剿灭", text);
      press(OK);
      assertEquals(20, Game.quest.opcode);
      // no
      press(RIGHT);
      press(OK);
      assertEquals(4, Game.state);
      assertFalse(Game.quest.hunting);
      // yes
      press(OK);
      press(OK);
      press(OK);
      assertEquals(1, Game.quest.opcode);
      assertTrue(Game.quest.hunting);
      press(OK);
      assertEquals(4, Game.state);
      assertEquals(8, Game.quest.choices[1][2]);
      // ten kills done (the battle counts them): the reward pays 1000 gold or two of a medicine
      Game.quest.huntInfo[1] = 10;
      Game.quest.choices[1][2] = 10;
      long gold = Game.inventory.gold;
      int medicine = 0;
      for (int n : Game.inventory.counts[0]) {
         medicine += n;
      }
      press(OK);
      assertEquals(12, Game.quest.opcode);
      for (int n : Game.inventory.counts[0]) {
         medicine -= n;
      }
      assertTrue(Game.inventory.gold == gold + 1000 || medicine == -2);
      assertFalse(Game.quest.hunting);
      assertEquals(6, Game.quest.choices[1][2]);
      press(OK);
      assertEquals(4, Game.state);
   }
}
