import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

/** The equipment shop, the medicine shop and the inn on map 62. */
public class ShopTest extends GameHarness {
   @BeforeClass
   public static void boot() throws Exception {
      newGame();
   }

   /** Stands below shop NPC n of map 62 (0 equipment, 1 medicine, 2 inn), faces up and talks. */
   static void openShop(int n) throws Exception {
      while (Game.state == 13) {
         press(SOFT_RIGHT);
      }
      waitFor("the field", () -> Game.state == 4);
      Game.view.sprites[0].setPosition(40 + 40 * n + Game.world.map.offsetX, 208 + Game.world.map.offsetY);
      Game.view.sprites[0].facing = 4;
      press(OK);
      waitFor("the shop", () -> Game.state == 13);
   }

   static void keys(int... codes) {
      for (int code : codes) {
         press(code);
      }
   }

   /** Empties the bag and packs the given ids at its end, as compact does. */
   static void bag(int... ids) {
      Arrays.fill(Game.items.slots, 0);
      System.arraycopy(ids, 0, Game.items.slots, Game.maxItems - ids.length, ids.length);
      Game.items.count = ids.length;
   }

   static String banner() throws Exception {
      return (Boolean) get("textVisible") ? ((String[]) get("messages"))[(Integer) get("messageId")] : null;
   }

   /** The texts that one paintStore call draws, caught on a Graphics of the test's own. */
   static List<String> storeTexts() throws Exception {
      List<String> texts = new ArrayList<>();
      Method paintStore = GameView.class.getDeclaredMethod("paintStore");
      paintStore.setAccessible(true);
      synchronized (Game.view) {
         Object screen = get("graphics");
         set(Game.view, "graphics", new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
               texts.add(text);
            }
         });
         try {
            paintStore.invoke(Game.view);
         } finally {
            set(Game.view, "graphics", screen);
         }
      }
      return texts;
   }

   @Test
   public void equipmentBuyChargesThePriceAndSellPaysOneHundred() throws Exception {
      bag();
      Game.inventory.gold = 1500;
      openShop(0);
      keys(OK, DOWN, OK, OK); // buy, second row (id 10), yes
      assertEquals(500, Game.inventory.gold);
      assertEquals(1, Game.items.count);
      assertEquals(10, Game.items.slots[Game.maxItems - 1]);
      openShop(0);
      keys(DOWN, OK, OK, OK); // sell, the only item, yes
      assertEquals(600, Game.inventory.gold);
      assertEquals(0, Game.items.count);
      assertEquals(0, Game.items.slots[Game.maxItems - 1]);
      keys(OK, OK); // the bag is empty now: nothing more to sell
      assertEquals(600, Game.inventory.gold);
      assertEquals(0, Game.items.count);
   }

   @Test
   public void buyWithoutMoneyOrRoomIsRefused() throws Exception {
      bag();
      Game.inventory.gold = 999;
      openShop(0);
      keys(OK, OK, OK);
      assertEquals("金钱不足", banner());
      assertEquals(999, Game.inventory.gold);
      assertEquals(0, Game.items.count);
      int[] full = new int[Game.maxItems];
      Arrays.fill(full, 2);
      bag(full);
      Game.inventory.gold = 5000;
      keys(OK, OK);
      assertEquals("背包已满", banner());
      assertEquals(5000, Game.inventory.gold);
      assertEquals(Game.maxItems, Game.items.count);
   }

   @Test
   public void forgeRaisesTheLevelForGoldAndBeadsOrFails() throws Exception {
      bag(1, 6);
      Game.inventory.gold = 7000;
      Game.inventory.counts[1][2] = 3;
      set(Game.view, "rng", new Random() {
         public int nextInt() {
            return 0; // randomInt(10) == 0: level 6 fails
         }
      });
      openShop(0);
      keys(DOWN, DOWN, OK, OK, OK); // forge, first row (id 1, level 1), yes
      assertEquals("锻造成功", banner());
      assertEquals(2, Game.items.slots[Game.maxItems - 2]);
      assertEquals(6000, Game.inventory.gold);
      assertEquals(2, Game.inventory.counts[1][2]);
      keys(DOWN, OK, OK); // second row (id 6, level 6): 6000 gold and 2 beads, spent on failure too
      assertEquals("锻造失败", banner());
      assertEquals(6, Game.items.slots[Game.maxItems - 1]);
      assertEquals(0, Game.inventory.gold);
      assertEquals(0, Game.inventory.counts[1][2]);
      set(Game.view, "rng", new Random());
   }

   @Test
   public void forgeWithoutBeadsIsRefused() throws Exception {
      bag(1);
      Game.inventory.gold = 9000;
      Game.inventory.counts[1][2] = 0;
      openShop(0);
      keys(DOWN, DOWN, OK, OK, OK);
      assertEquals("金钱或材料不足", banner());
      assertEquals(1, Game.items.slots[Game.maxItems - 1]);
      assertEquals(9000, Game.inventory.gold);
   }

   @Test
   public void medicineBuyChargesPriceTimesTheEnteredAmount() throws Exception {
      Game.inventory.gold = 5000;
      Game.inventory.counts[0][2] = 0;
      openShop(1);
      keys(OK, DOWN, DOWN, OK, LEFT, UP, OK, OK); // buy, 金疮药 (300), amount 001 -> 011, yes
      assertEquals(5000 - 11 * 300, Game.inventory.gold);
      assertEquals(11, Game.inventory.counts[0][2]);
      // a list whose first row is id 2 charges id 2's price, as the list shows it
      openShop(1);
      Game.quest.itemList = new int[]{2};
      keys(OK, OK, OK, OK); // buy, the first row, amount 001, yes
      assertEquals(5000 - 12 * 300, Game.inventory.gold);
      assertEquals(12, Game.inventory.counts[0][2]);
   }

   @Test
   public void medicineSellLowersTheCountAndPaysTenEach() throws Exception {
      Game.inventory.gold = 0;
      Game.inventory.counts[0] = new int[]{2, 0, 2, 0, 0, 0, 0};
      openShop(1);
      keys(DOWN, OK, DOWN); // sell, second stack (金疮药): its own description, not the second item's
      assertTrue(storeTexts().contains("回复体质150"));
      keys(OK, UP, UP, OK, OK); // 001 -> 003 kept at 2, yes
      assertEquals(20, Game.inventory.gold);
      assertArrayEquals(new int[]{2, 0, 0, 0, 0, 0, 0}, Game.inventory.counts[0]);
   }

   @Test
   public void innRestRestoresThePartyAndCancelDoesNothing() throws Exception {
      Game.party[0].hp = 1;
      Game.party[0].mp = 0;
      openShop(2);
      keys(DOWN, OK); // cancel
      assertEquals(4, Game.state);
      assertEquals(1, Game.party[0].hp);
      openShop(2);
      press(OK); // rest
      assertEquals(14, Game.state);
      assertEquals(Game.party[0].maxHp, Game.party[0].hp);
      assertEquals(Game.party[0].maxMp, Game.party[0].mp);
      waitFor("the field", () -> Game.state == 4);
   }
}
