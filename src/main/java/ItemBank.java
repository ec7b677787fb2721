/**
 * The equipment bag and the equipment table. Ids run in 30 lines of 9 levels from id 1; each line
 * belongs to one member and one of the five equipment slots, two lines for each pair. Id 0 is
 * nothing.
 */
public final class ItemBank {
   private static final String[] SLOT_NAMES = new String[]{"剑", "衣", "冠", "靴", "佩"};
   /**
    * Bag slots holding item ids; 0 is empty. compact keeps the empties first.
    */
   public int[] slots = new int[Game.maxItems];
   public int count;
   public String[] names = new String[271];
   /**
    * Per id: attack, defense, magic attack, magic defense, hp and mp bonuses, equipment slot,
    * member (also the index into descs) and price.
    */
   public int[][] data = new int[271][9];
   public String[] descs = new String[]{"第一人专用", "第二人专用", "第三人专用"};
   /**
    * For each of the six bonus columns of data, its label cell in ui_word, less 3.
    */
   public int[] statIcons = new int[]{2, 3, 4, 5, 0, 1};

   public ItemBank() {
      this.names[0] = "无";
      this.data[0][7] = -1;

      for(int id = 1; id < this.names.length; ++id) {
         int line = (id - 1) / 9;
         int level = (id - 1) % 9 + 1;
         int slot = line % 10 / 2;
         this.names[id] = SLOT_NAMES[slot] + level;
         this.data[id][slot] = slot == 4 ? level * 20 : level * 5;
         this.data[id][6] = slot;
         this.data[id][7] = line / 10;
         this.data[id][8] = level * 1000;
      }

   }

   /**
    * Packs the items to the end of the bag in id order, empties first, so items of the same
    * member and slot sit next to each other. count is left to the callers.
    */
   public final void compact() {
      int[] sorted = new int[this.slots.length];
      int next = sorted.length;

      for(int id = this.names.length - 1; id > 0; --id) {
         for(int index = 0; index < this.slots.length; ++index) {
            if(this.slots[index] == id) {
               --next;
               sorted[next] = id;
            }
         }
      }

      System.arraycopy(sorted, 0, this.slots, 0, sorted.length);
   }
}
