public final class Inventory {
   public String[][] names = new String[][]{{"止血草", "还神丹", "金疮药", "元气酒", "天创药", "天仙露", "大还丹"}, {"凌云剑", "钥匙", "仙珠", "洗髓丹"}};
   /**
    * Each row matches one item in the first group of names; the first two columns are the
    * amounts shown in the descriptions, the third is a price.
    */
   public int[][] effects = new int[][]{{70, 0, 50}, {0, 70, 50}, {150, 0, 300}, {0, 150, 300}, {400, 0, 800}, {0, 400, 800}, {999, 999, 1200}};
   public int[][] counts = new int[][]{{2, 2, 0, 0, 0, 0, 0}, {0, 0, 0, 0}};
   /**
    * Descriptions add in the amounts from effects, so changing a table value also changes the
    * text shown.
    */
   public String[][] descs = new String[][]{{"回复体质" + this.effects[0][0], "回复元神" + this.effects[1][1], "回复体质" + this.effects[2][0], "回复元神" + this.effects[3][1], "回复体质" + this.effects[4][0], "回复元神" + this.effects[5][1], "复活 体质元神全满"}, {"传送用道具", "迷之钥匙", "锻造用物品", "重置修仙点"}};
   public int specialPrice = 500;
   public long gold = 1000L;
}
