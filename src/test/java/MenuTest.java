import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The menu's status, equipment, items, skills, quest and system pages. */
public class MenuTest extends GameHarness {
   /** From the field: the left soft key, down to a page of the list, OK. */
   private static void open(int page) throws Exception {
      waitFor("the field", () -> Game.state == 4);
      press(SOFT_LEFT);
      while ((Integer) get("subState") != page) {
         press(DOWN);
      }
      press(OK);
   }

   /** The banner timer runs only while the run loop paints the menu with a message up. */
   private static void bannerShows(int message) throws Exception {
      assertEquals(message, get("messageId"));
      waitFor("the banner painted", () -> (Integer) get("timer") > 0);
   }

   /** Left or right on the items page until the tab shows (0 medicines, 1 special). */
   private static void tab(int tab) throws Exception {
      while ((Integer) get("selectIndex") != tab) {
         press(RIGHT);
      }
   }

   /** Closes the menu, which puts its page index (shared with the scripted walk) back to 0; one member. */
   @After
   public void close() throws Exception {
      Game.partySize = 1;
      while (Game.state == 12) {
         press(SOFT_RIGHT);
      }
      // lets the run loop finish painting the menu before a test changes the scene
      frames(2);
   }

   @Test
   public void statusRecomputesStatsAndSwitchesMembers() throws Exception {
      newGame();
      Game.partySize = 3;
      Game.party[0].baseAtk = 30;
      open(0);
      // a skill row at level 10 doubles the base attack
      assertEquals(60, Game.party[0].atk);
      press(RIGHT);
      assertEquals(1, get("partyIndex"));
      press(LEFT);
      press(LEFT);
      int shown = (Integer) get("partyIndex");
      int name = Game.party[shown].nameIndex;
      press(RIGHT);
      assertEquals(0, get("partyIndex"));
      assertEquals(2, shown);
      // the name label drawn is the member's own
      assertEquals(2, name);
   }

   @Test
   public void equipSwapAndUnequipRecomputeAttackAndCompactTheBag() throws Exception {
      newGame();
      // the new party starts with its stats computed
      assertEquals(150, Game.party[0].maxHp);
      // swords of levels 2 and 3 for the first member
      Game.items.slots[38] = 2;
      Game.items.slots[39] = 3;
      Game.items.count = 2;
      open(1);
      press(OK);
      press(OK);
      assertEquals(2, Game.party[0].equip[0]);
      assertEquals(30, Game.party[0].atk);
      assertEquals(1, Game.items.count);
      assertEquals(3, Game.items.slots[39]);
      press(OK);
      press(OK);
      assertEquals(3, Game.party[0].equip[0]);
      assertEquals(35, Game.party[0].atk);
      assertEquals(2, Game.items.slots[39]);
      press(OK);
      press(UP);
      press(OK);
      assertEquals(0, Game.party[0].equip[0]);
      assertEquals(20, Game.party[0].atk);
      assertEquals(2, Game.items.count);
      assertArrayEquals(new int[]{2, 3}, new int[]{Game.items.slots[38], Game.items.slots[39]});
   }

   @Test
   public void unequipIntoAFullBagSaysBagFull() throws Exception {
      newGame();
      java.util.Arrays.fill(Game.items.slots, 1);
      Game.items.count = 40;
      Game.party[0].equip[0] = 2;
      open(1);
      press(OK);
      // the unequip row over a list that starts at bag slot 0
      press(UP);
      frames(2);
      press(OK);
      assertEquals(2, Game.party[0].equip[0]);
      assertEquals(40, Game.items.count);
      bannerShows(0);
   }

   @Test
   public void medicineHealsTheChosenMember() throws Exception {
      newGame();
      Game.partySize = 2;
      Game.party[1].hp = 10;
      open(2);
      tab(0);
      // a first visit leaves the cursor on the second medicine; the next starts on the first (HP 70)
      press(DOWN);
      press(SOFT_RIGHT);
      press(OK);
      press(OK);
      press(DOWN);
      press(OK);
      assertEquals(80, Game.party[1].hp);
      assertEquals(1, Game.inventory.counts[0][0]);
      assertEquals(2, Game.inventory.counts[0][1]);
      press(SOFT_RIGHT);
   }

   @Test
   public void swordIsRefusedOnMaps48To54AndElseTeleports() throws Exception {
      newGame();
      Game.inventory.counts[1] = new int[]{1, 0, 0, 0};
      Game.mapId = 50;
      open(2);
      tab(1);
      press(OK);
      assertEquals(12, Game.state);
      bannerShows(5);
      Game.mapId = 62;
      press(OK);
      waitFor("map 34", () -> Game.state == 4 && Game.mapId == 34);
      assertEquals(80 + Game.world.map.offsetX, Game.view.sprites[0].getX());
      // the scripted walk counts its steps in subState
      assertEquals(0, get("subState"));
      // back on the items page, its one row holds the cursor
      open(2);
      press(DOWN);
      assertEquals(0, get("subIndex"));
      // the first tab again for the other tests
      press(SOFT_RIGHT);
   }

   @Test
   public void marrowPillResetsSkillsAndGivesBackPoints() throws Exception {
      newGame();
      Game.inventory.counts[0] = new int[]{1, 1, 1, 1, 1, 1, 1};
      Game.inventory.counts[1] = new int[]{0, 1, 0, 1};
      open(2);
      tab(0);
      // scrolled down the medicines, the special tab still lists from its first stack
      for (int i = 0; i < 5; i++) {
         press(DOWN);
      }
      tab(1);
      assertEquals(0, get("firstItem"));
      press(DOWN);
      press(OK);
      press(OK);
      assertEquals(0, Game.inventory.counts[1][3]);
      assertEquals(1, Game.party[0].points);
      for (int[] row : Game.party[0].skills) {
         assertArrayEquals(new int[3], row);
      }
   }

   @Test
   public void skillPointsRaiseTheThreeColumnsInTurn() throws Exception {
      newGame();
      Game.party[0].skills[0] = new int[]{9, 0, 0};
      Game.party[0].points = 3;
      open(3);
      press(OK);
      press(OK);
      press(RIGHT);
      press(OK);
      press(RIGHT);
      press(OK);
      assertArrayEquals(new int[]{10, 1, 1}, Game.party[0].skills[0]);
      assertEquals(0, Game.party[0].points);
   }

   @Test
   public void skillStepsOutsideTheRulesAreRefused() throws Exception {
      newGame();
      Game.party[0].skills[1] = new int[]{9, 0, 0};
      Game.party[0].points = 4;
      open(3);
      press(OK);
      press(DOWN);
      // column 1 before column 0 is 10, column 2 before column 1
      press(RIGHT);
      press(OK);
      press(RIGHT);
      press(OK);
      assertArrayEquals(new int[]{9, 0, 0}, Game.party[0].skills[1]);
      // column 0 stops at 10, column 1 is learned once
      press(RIGHT);
      press(OK);
      press(OK);
      press(RIGHT);
      press(OK);
      press(OK);
      assertArrayEquals(new int[]{10, 1, 0}, Game.party[0].skills[1]);
      assertEquals(2, Game.party[0].points);
   }

   @Test
   public void questPageSplitsTheTextIntoNineCharacterLines() throws Exception {
      newGame();
      Game.quest.questLogIndex = 15;
      Game.quest.hunting = true;
      Game.quest.huntInfo[1] = 3;
      open(4);
      assertEquals(java.util.Arrays.asList("去阴池调察，使用凌", "云剑可以飞往阴魂林"), get("lines"));
      // the hunt line is painted too: the run loop goes on
      frames(3);
      boolean loop = false;
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
         for (StackTraceElement frame : thread.getStackTrace()) {
            loop |= frame.getClassName().equals("GameView") && frame.getMethodName().equals("run");
         }
      }
      assertTrue(loop);
   }

   @Test
   public void systemPageSavesLoadsTogglesMusicAndShowsItsScreens() throws Exception {
      newGame();
      Game.inventory.gold = 2468;
      Game.party[0].baseHp = 100;
      open(5);
      press(OK);
      Game.inventory.gold = 1;
      Game.party[0].exp = 99;
      press(OK);
      press(DOWN);
      press(OK);
      waitFor("the loaded field", () -> Game.state == 4 && Game.world.map != null);
      assertEquals(2468, Game.inventory.gold);
      assertEquals(0, Game.party[0].exp);
      // the maxima are recomputed from the loaded base values
      assertEquals(200, Game.party[0].maxHp);
      assertEquals(0, get("subState"));
      open(5);
      press(DOWN);
      press(DOWN);
      boolean music = Game.musicOn;
      press(OK);
      assertEquals(!music, Game.musicOn);
      press(OK);
      assertEquals(music, Game.musicOn);
      // world map (with the marker of map 62's region), help, about: each closes with the right soft key
      for (int screen = 1; screen <= 3; screen++) {
         press(DOWN);
         press(OK);
         assertEquals(screen, get("menuIndex"));
         frames(2);
         if (screen == 1) {
            assertEquals(0, get("selectIndex"));
         }
         press(SOFT_RIGHT);
         assertEquals(0, get("menuIndex"));
      }
      press(DOWN);
      press(OK);
      assertEquals(2, Game.state);
   }
}
