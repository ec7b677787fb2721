import static org.junit.Assert.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** The battle, started from map 6 by a random encounter or the mission. */
public class BattleTest extends GameHarness {
   @BeforeClass
   public static void boot() throws Exception {
      start();
   }

   /** A new game (of one member: new game keeps partySize), then down to map 6, no encounter. */
   static void toMap6() throws Exception {
      newGame();
      Game.partySize = 1;
      rng(2);
      holdUntil(DOWN, "map 6", () -> Game.mapId == 6 && Game.state == 4);
   }

   /** GameView's rng gives these numbers, then the last forever (0: every chance() holds). */
   static void rng(int... values) throws Exception {
      set(Game.view, "rng", new Random() {
         int n;

         public int nextInt() {
            return values[n < values.length - 1 ? n++ : n];
         }
      });
   }

   /** Walks on map 6 until chance(100) starts an encounter with 1 or 2 enemies of id 0. */
   static void encounter(int count) throws Exception {
      Battle old = Game.battle;
      rng(0, 2 * (count - 1), 0);
      holdUntil(UP, "the battle", () -> Game.state == 6 && Game.battle != old);
      drawn();
   }

   /** Walks into the mission zone and pages its dialog to the scripted battle. */
   static void scriptedBattle() throws Exception {
      toMap6();
      holdUntil(RIGHT, "the mission dialog", () -> Game.state == 5);
      Battle old = Game.battle;
      while (Game.state != 6 || Game.battle == old) {
         press(OK);
         frames(2);
      }
      drawn();
   }

   /** Waits for the new battle's first frames: its lists are counted as they are drawn. */
   static void drawn() throws Exception {
      waitFor("the battle drawn", () -> ((Integer) b("frame")) > 1);
   }

   /** Up on the command cross opens the skill list; picks the skill on a row of it. */
   static void skill(int row) throws Exception {
      press(UP);
      press(OK);
      waitFor("the skill list", () -> ((Byte) b("itemCount")) > 0);
      for (int i = 0; i < row; i++) {
         press(DOWN);
      }
      press(OK);
   }

   static Object b(String name) throws Exception {
      return get(Game.battle, name);
   }

   static EnemyStats enemy(int i) throws Exception {
      return ((EnemyStats[]) b("enemies"))[i];
   }

   static void menu(int state) throws Exception {
      waitFor("battle menu " + state, () -> ((Byte) b("menuState")) == state);
   }

   static String message() throws Exception {
      return ((Boolean) b("messageVisible")) ? ((String[]) b("messages"))[(Integer) b("messageId")] : null;
   }

   @Test
   public void fleeingARandomBattleReturnsToTheField() throws Exception {
      toMap6();
      encounter(1);
      press(DOWN);
      press(OK);
      waitFor("the field", () -> Game.state == 4);
      assertEquals(6, Game.mapId);
   }

   @Test
   public void aScriptedBattleRefusesFlight() throws Exception {
      scriptedBattle();
      press(DOWN);
      press(OK);
      frames(2);
      assertEquals(6, Game.state);
      assertEquals("无法逃跑", message());
   }

   @Test
   public void winningTheScriptedBattleResumesTheMission() throws Exception {
      scriptedBattle();
      enemy(0).hp = 1;
      press(OK);
      press(OK);
      menu(7);
      press(OK);
      waitFor("the mission dialog", () -> Game.state == 5 && "向师父复命".equals(Game.quest.lines.elementAt(0)));
      press(OK);
      waitFor("the sword", () -> Game.state == 4 && Game.inventory.counts[1][0] == 1);
      assertEquals(3, Game.partySize);
      newGame();
      assertEquals(1, Game.partySize);
   }

   @Test
   public void aSkillCostsMpAndDealsTheDamageShown() throws Exception {
      toMap6();
      encounter(1);
      int hp = enemy(0).hp;
      // the third skill hits one enemy and costs maxMp / 5
      skill(2);
      press(OK);
      waitFor("the number", () -> (Boolean) b("attacked") && ((Byte) b("menuState")) == 5);
      int shown = ((int[]) b("damageDealt"))[0];
      assertTrue(shown > 0);
      assertEquals(hp - shown, enemy(0).hp);
      assertEquals(25 - 25 / 5, Game.party[0].mp);
   }

   @Test
   public void tooLittleMpShowsTheMessage() throws Exception {
      toMap6();
      encounter(1);
      Game.party[0].mp = 4;
      skill(2);
      assertEquals("元神不足", message());
      assertEquals(1, ((Byte) b("menuState")).intValue());
      assertEquals(4, Game.party[0].mp);
   }

   @Test
   public void groupSkillsHitEveryEnemyAndTheTurnGoesOn() throws Exception {
      toMap6();
      Game.partySize = 2;
      // member 1 learns its third skill, a group skill (target 10)
      Game.party[1].skills[2][1] = 1;
      encounter(2);
      int hp0 = enemy(0).hp, hp1 = enemy(1).hp;
      // member 0's second skill and member 1's only one
      skill(1);
      skill(0);
      menu(5);
      waitFor("member 0's skill", () -> enemy(0).hp < hp0 && enemy(1).hp < hp1);
      assertEquals(0, Game.party[0].mp);
      // member 1 acts after member 0 and the battle goes on to its end
      menu(7);
      assertEquals(0, Game.party[1].mp);
   }

   @Test
   public void medicineHealsItsTarget() throws Exception {
      toMap6();
      Game.partySize = 2;
      encounter(2);
      Game.party[0].hp = 50;
      enemy(0).hp = 1;
      // member 0 fells enemy 0; member 1 gives member 0 the first item, 止血草 (+70)
      press(OK);
      press(OK);
      press(LEFT);
      press(OK);
      press(OK);
      press(OK);
      assertEquals(1, Game.inventory.counts[0][0]);
      waitFor("the heal", () -> Game.party[0].hp == 120);
   }

   @Test
   public void cancellingAnItemTargetTakesNothingAndGivesNothing() throws Exception {
      toMap6();
      encounter(1);
      press(LEFT);
      press(OK);
      press(OK);
      press(SOFT_RIGHT);
      press(SOFT_RIGHT);
      assertEquals(2, Game.inventory.counts[0][0]);
   }

   @Test
   public void cancelAtTheFirstMemberRefundsNoItemOfAnEarlierRound() throws Exception {
      toMap6();
      encounter(2);
      // enemy 0 falls in the first round, so no enemy action overwrites member 0's item action
      enemy(0).hp = 1;
      press(OK);
      press(OK);
      menu(6);
      menu(0);
      int count = Game.inventory.counts[0][0];
      press(LEFT);
      press(OK);
      press(OK);
      press(OK);
      menu(6);
      menu(0);
      assertEquals(count - 1, Game.inventory.counts[0][0]);
      press(SOFT_RIGHT);
      assertEquals(count - 1, Game.inventory.counts[0][0]);
   }

   @Test
   public void theReviveItemRevivesAFallenMember() throws Exception {
      toMap6();
      Game.partySize = 2;
      Game.party[1].hp = 0;
      Game.inventory.counts[0][6] = 1;
      encounter(1);
      // both defend (right); member 1, at 0 hp, falls when its turn ends
      for (int member = 0; member < 2; member++) {
         press(RIGHT);
         press(OK);
      }
      menu(6);
      menu(0);
      assertFalse(((boolean[]) b("activeSlots"))[1]);
      assertEquals(1, b("aliveCount"));
      // items: the third owned is 大还丹, on member 1
      press(LEFT);
      press(OK);
      press(DOWN);
      press(DOWN);
      press(OK);
      press(DOWN);
      press(OK);
      waitFor("the revive", () -> ((boolean[]) b("activeSlots"))[1]);
      assertEquals(Game.party[1].maxHp, Game.party[1].hp);
      assertEquals(0, Game.inventory.counts[0][6]);
      assertEquals(2, b("aliveCount"));
   }

   @Test
   public void eachLivingEnemyActsThenTheMenuReturns() throws Exception {
      toMap6();
      encounter(2);
      press(OK);
      press(OK);
      menu(6);
      menu(0);
      int[] dealt = (int[]) b("damageDealt");
      assertTrue(dealt[0] > 0 && dealt[1] > 0);
      assertEquals(150 - dealt[0] - dealt[1], Game.party[0].hp);
   }

   @Test
   public void victoryPaysExpGoldLevelADropAndCountsTheHunt() throws Exception {
      toMap6();
      encounter(1);
      Game.party[0].exp = 95;
      long gold = Game.inventory.gold;
      int bag = Game.items.count;
      enemy(0).hp = 1;
      press(OK);
      press(OK);
      menu(7);
      // enemy 0 gives 20 exp, a tenth of it as gold; rng 0 drops equipment id 1
      assertEquals(gold + 2, Game.inventory.gold);
      assertEquals(115, Game.party[0].exp);
      assertEquals(2, Game.party[0].level);
      assertEquals(300, Game.party[0].expToNext);
      assertEquals(Game.party[0].maxHp, Game.party[0].hp);
      assertEquals(bag + 1, Game.items.count);
      assertEquals(Game.items.names[1], b("itemsText"));
      // a hunt for enemy 0 at 9 of 10: this kill completes it
      Game.quest.hunting = true;
      Game.quest.huntInfo = new int[]{0, 9};
      press(OK);
      waitFor("the field", () -> Game.state == 4 && Game.mapId == 6);
      assertEquals(10, Game.quest.huntInfo[1]);
      assertEquals(10, Game.quest.choices[1][2]);
   }

   @Test
   public void aWipedPartyGoesBackToTheTitle() throws Exception {
      toMap6();
      encounter(1);
      Game.party[0].hp = 1;
      enemy(0).hp = 9999;
      press(OK);
      press(OK);
      // a member felled in the enemy turn falls at the end of its own next turn
      menu(0);
      press(OK);
      press(OK);
      menu(8);
      assertEquals(0, Game.party[0].hp);
      press(OK);
      waitFor("the title", () -> Game.state == 2);
   }
}
