/**
 * Holds fixed skill text for the menus: fifteen rows of three skill names, plus two three-by-five
 * tables. Every entry in skillIndexes and skillTypes falls between 0 and 5, so each one can select
 * one of the six labels in indexNames or typeNames. All fields are final, but the arrays they
 * point to can still be written.
 */
public final class MenuData {
   public final String[][] skillNames = new String[][]{{"浩然天罡", "化魂大法", "太玄裂天"}, {"心禅不灭", "虚空无痕", "大修罗眼"}, {"天地无极", "五雷正天诀", "太乙不灭"}, {"幻影分身诀", "五派合一", "九幽凝魂"}, {"百兽凌天", "夜月斩法", "意念神波"}, {"阴阳法诀", "斩妖灭魔剑", "玄灵聚神诀"}, {"黑暗星空", "易天震魂诀", "暗影流光"}, {"裂山诀", "阴阳法剑", "泣血还魂"}, {"阴阳奇术", "五色结界", "玄灵聚神诀"}, {"心剑无痕", "三色幽莲", "天龙禅唱"}, {"仙剑九元", "千重斩", "火云诀"}, {"风雷真诀", "凤舞九天", "道本归虚"}, {"连心灭神", "分云诀", "龙腾天啸"}, {"仙女临凡", "九天红莲", "移天神诀"}, {"血影无极", "紫影神剑", "魔心佛印"}};
   /**
    * Three rows of five small integers used as indexes or flags; skillTypes below has the same
    * shape.
    */
   public final int[][] skillIndexes = new int[][]{{4, 1, 0, 1, 0}, {3, 0, 1, 5, 1}, {0, 1, 0, 1, 2}};
   public final String[] indexNames = new String[]{"\u5355\u4f53\u653b\u51fb", "\u7fa4\u4f53\u653b\u51fb", "\u5355\u4f53\u653b\u51fb \u4e2d\u6bd2\u6548\u679c", "\u5355\u4f53\u653b\u51fb \u5b9a\u8eab\u6548\u679c", "\u5355\u4f53\u589e\u52a0\u653b\u51fb\u529b", "\u5355\u4f53\u589e\u52a0\u9632\u5fa1\u529b"};
   public final int[][] skillTypes = new int[][]{{4, 1, 0, 3, 2}, {2, 4, 0, 3, 5}, {0, 5, 1, 3, 2}};
   public final String[] typeNames = new String[]{"\u6bcf\u7ea7\u589e\u52a0\u7269\u653b\u4e0a\u96505%", "\u6bcf\u7ea7\u589e\u52a0\u7269\u9632\u4e0a\u96505%", "\u6bcf\u7ea7\u589e\u52a0\u4ed9\u653b\u4e0a\u96505%", "\u6bcf\u7ea7\u589e\u52a0\u4ed9\u9632\u4e0a\u96505%", "\u6bcf\u7ea7\u589e\u52a0\u4f53\u8d28\u4e0a\u96505%", "\u6bcf\u7ea7\u589e\u52a0\u5143\u795e\u4e0a\u96505%"};
}
