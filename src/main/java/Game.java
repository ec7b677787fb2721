/*
 * Holds the game's shared state as static fields that the other classes read and write.
 * Game_MIDlet sets the MIDlet and its canvas on the first start and clears running when the game
 * ends. The other fields hold the battle, the party, the menu data, the world, the item bank and
 * inventory, the quest and the sound player, along with settings such as party size and bag size.
 * The static initializer fills the image path groups, the task texts and the monster names, and
 * builds the font.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Game {
   public static Game_MIDlet midlet;
   public static GameView view;
   public static Battle battle;
   public static PartyMember[] party;
   public static MenuData menuData;
   public static World world;
   public static ItemBank items;
   public static Inventory inventory;
   public static Quest quest;
   public static SoundPlayer sound;
   /**
    * Starts at 1, which matches visible, where only the first member is shown.
    */
   public static byte partySize = 1;
   /**
    * ItemBank sizes its slots array from this value when it is constructed, so changing it later
    * does not resize a bag that already exists.
    */
   public static int maxItems = 40;
   /**
    * Game_MIDlet sets this to false in both destroyApp and exit.
    */
   public static boolean running = false;
   public static byte state;
   /**
    * The map id the game starts on; World checks it for sounds, box odds and restrictions.
    */
   public static int mapId = 62;
   /**
    * Which party members are drawn on the field; only the first at the start.
    */
   public static boolean[] visible = new boolean[]{true, false, false};
   public static int mode = 1;
   public static boolean musicOn;
   public static Image[] images;
   public static String[][] imageNames;
   public static int blink;
   public static final String[] texts;
   public static final String[] monsterNames;
   public static Font font;
   public static final int lineHeight;

   static {
      // There are six groups of image paths, and the last group is empty; some paths, such as
      // ui/frame and ui/hp, appear in more than one group.
      imageNames = new String[][]{{"op/br", "menu/menu_cloud", "op/op_ly", "op/op_lyf", "op/op_zax", "menu/menu_word", "menu/menu_word2", "menu/menu_frame", "menu/menu_arrow", "menu/menu_word3", "ui/frame", "ui/huabian3"}, {"npc/player0", "npc/player1", "npc/player2", "ui/frame", "ui/ui_word", "ui/ui_num", "ui/arrow2", "ui/arrow3", "ui/hp", "ui/mp", "ui/ui_word2", "ui/name_word", "npc/luyun", "npc/linyunfeng", "npc/zhangaoxue", "ui/skill", "ui/arrow4", "ui/head_frame", "ui/talk_frame", "ui/arrow", "npc/ly_h", "npc/lyf_h", "npc/zax_h", "ui/big_map", "ui/ui_lace1", "ui/ui_lace2", "ui/huabian1", "ui/huabian2", "ui/huabian3"}, {"battle/0_0", "battle/1_0", "battle/2_0", "battle/0_1", "battle/1_1", "battle/2_1", "battle/0_2", "battle/1_2", "battle/2_2", "battle/0_3", "battle/1_3", "battle/2_3", "battle/atk0", "battle/atk1", "battle/atk2", "battle/buff", "ui/arrow", "ui/frame", "battle/battle_select", "ui/hp", "ui/mp", "ui/ui_num", "battle/hit_num1", "battle/hit_num2", "ui/arrow2"}, {"logo/tom", "logo/logo"}, {"op/hz", "op/br", "op/hb1", "op/hb2", "op/hb3", "op/op_ly", "op/op_lyf", "op/op_zax", "op/name"}, new String[0]};
      blink = 0;
      texts = new String[]{"去苍风岭找师父", "在苍风岭中找到野狼并消灭", "向师父复命", "回家和父母对话", "前往陆家祖坟", "回家", "去苍风岭找师父", "前往易园", "在易园中转转，和大家聊聊", "到易园外消灭妖物", "回到易园找静月大师复命", "回房间休息", "到后山去找玄玉真人", "到擂台切磋武艺", "去找玄玉真人", "去阴池调察，使用凌云剑可以飞往阴魂林", "前往阴魂林深处的阴池", "回到阴魂林入口处，使用凌云剑返回易园", "鬼物已出现，返回阴池消灭鬼物"};
      monsterNames = new String[]{"狂狼幼仔", "青叶毒蛇", "针刺恶蝎", "嗜血蝙蝠", "鬼魅血蝠", "剧毒蝰蛇", "灵刺王蝎", "腐血爪狼", "易园男弟子", "易园女弟子", "鬼魂", "鬼灵", "鬼魅", "土狼首领", "灵蛇", "妖物", "鬼仙"};
      // Font and lineHeight are built once here, and text layout reads lineHeight.
      font = Font.getFont(0, 0, 16);
      lineHeight = font.getHeight();
   }
}
