/*
 * Runs one command at a time from a text script resource, for a game whose state lives mostly in
 * static fields of Game. load scans /res/script/<name>.txt for the block numbered
 * blockIndex. It stores that block's first token in opcode and its remaining tokens in the shared
 * static tokens vector, then calls runCommand. runCommand dispatches on opcode and changes Quest
 * fields and Game's world, party, inventory and state. Each call advances blockIndex by one, so repeated
 * calls step through the script, while some opcodes rewind it to 0 or restore startIndex.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Quest
{
/**
 * Text split into pieces of at most 10 characters by opcodes 1, 12 and 15; a 23-character text
 * gives pieces of 10, 10 and 3, and an empty text gives one empty piece.
 */
public Vector lines;
/**
 * Indexed by the first argument of opcode 15, so only indexes 0 and 1 are valid.
 */
private String[] storyTexts;
public static int integrityKeyA = 0x84bc;
/**
 * Both script methods return immediately unless this equals GuardTable.entries[19].
 */
public static int integrityKeyB = 0x6810;
/**
 * Set from the first argument of opcode 1; opcode 12 always sets it to 9.
 */
public int speaker;
public int opcode;
/**
 * Zero-based number of the next ';'-terminated block to run; load increments it before
 * runCommand executes, so opcodes that assign it override that increment.
 */
public int blockIndex;
/**
 * Static and shared by all instances; it holds only the arguments of the block being run and is
 * emptied after each command.
 */
private static Vector tokens;
public Sprite[] boxes;
/**
 * One row of three script values per entry in boxes, filled by opcode 16.
 */
public int[][] boxData;
public int[][] animFrames;
/**
 * Rows of {id, state, block index}; opcode 13 matches id against Game.mapId and state against
 * npcIndex, and opcode 14 matches both against script arguments; column 2 receives the block index.
 */
public int[][] choices;
/**
 * Six script values per row, with column 6 set to 1 on creation; null when opcode 5 kind 2 is
 * given a count of 0.
 */
public int[][] triggers;
public int[] itemList;
public int menuKind;
public int questLogIndex;
public int[][] zones;
/**
 * Block index captured by opcode 0 kind 2 and opcode 4 and restored by opcode 13; because
 * blockIndex has already been incremented, it points at the block after the capturing one.
 */
public int startIndex;
/**
 * Slot 0 receives the random monster index chosen by opcode 12 type 0.
 */
public int[] huntInfo;
public boolean hunting;
public int[][] patrols;
/**
 * Opcode 20's argument: with 0, yes accepts the monster hunt; otherwise yes runs the mission
 * script and no points choices row 3 at block 2.
 */
public int promptKind;
public int sliding;
public boolean dialogOpen;
public int walker;
public int npcIndex;

public Quest()
{
    // Default rows; opcode 12's reward rewrites row 1, the one with id 34 and state 1.
    this.choices = new int[][] { { 21, 0, 0 }, { 34, 1, 0 }, { 45, 0, 0 }, { 34, 0, 0 } };
    this.questLogIndex = 0;
    this.startIndex = 0;
    this.huntInfo = new int[] { 0, 0 };
    this.hunting = false;
    this.dialogOpen = false;
    this.storyTexts = new String[] { "\u5343\u5e74\u4fee\u771f\u754c\uff0c\u6d41\u4f20\u7740\u4e94\u6d3e\u516d\u9662\u4e03\u754c\u7684\u4f20\u8bf4\u3002\u5c11\u5e74\u9646\u4e91\u5148\u5929\u6b8b\u7f3a\uff0c\u4e00\u6761\u9006\u5929\u4e4b\u8def\uff0c\u5386\u7ecf\u78e8\u96be\u3002\u795e\u4ed9\u4f5b\u9053\uff0c\u5996\u9b54\u9b3c\u602a\uff0c\u9b51\u9b45\u9b4d\u9b49\u3002\u6b63\u4e0e\u90aa\uff0c\u8c01\u5bf9\u8c01\u9519\uff1b\u662f\u4e0e\u975e\uff0c\u5584\u6076\u65e0\u5e38\u3002\u4f55\u4e3a\u5929\uff1f\u4f55\u4e3a\u5730\uff1f\u662f\u4ed9\u662f\u602a\u8c01\u80fd\u770b\u900f\u2026\u2026", "\u9646\u4e91\u4e09\u4eba\u56de\u5230\u6613\u56ed\uff0c\u56e0\u64c5\u81ea\u51fa\u624b\u800c\u88ab\u638c\u6559\u8d23\u7f5a\u3002\u5c3d\u7ba1\u5982\u6b64\uff0c\u6613\u56ed\u4e0a\u4e0b\u8fd8\u662f\u5bf9\u4e09\u4eba\u4ea7\u751f\u4e86\u66f4\u65b0\u7684\u8ba4\u8bc6\uff0c\u5927\u5bb6\u4e5f\u5f00\u59cb\u4e3a\u6765\u5e74\u7684\u516d\u9662\u8bba\u6b66\u5927\u4f1a\u505a\u51c6\u5907\u3002\u4f46\u662f\uff0c\u4e00\u573a\u4fee\u771f\u754c\u7684\u7a7a\u524d\u6d69\u52ab\u5373\u5c06\u5230\u6765\u3002\u4eca\u540e\u4ed6\u4eec\u7684\u547d\u8fd0\u5c06\u5982\u4f55\uff1f\u656c\u8bf7\u671f\u5f85\u3002" };
}

// Reads the script's ';'-terminated blocks of space-separated tokens and runs the block at blockIndex.
public final void load(final String fileName) {
    // Scripts only run while the integrity value matches.
    if (Quest.integrityKeyB != GuardTable.entries[19]) {
        return;
    }
    // Party input is disabled before the script is read; this method never re-enables it.
    Game.view.moving = false;
    // A fresh vector replaces whatever the previous call left in the static field.
    Quest.tokens = new Vector();
    String currentToken = "";
    int tokenCount = 0;
    int currentBlock = 0;
    boolean parsing = true;
    // getResourceAsStream returns null for a missing resource, so the first read then throws and
    // the catch below handles it.
    final DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/res/script/" + fileName + ".txt"));
    try {
        // Skip the byte-order mark.
        in.skip(2L);
        // The loop ends only at the ';' of the target block; reaching the end of the file throws
        // EOFException, which skips runCommand and leaves blockIndex unchanged.
        while (parsing) {
            // readChar consumes two bytes per character in big-endian order, so the script must be
            // stored as UTF-16BE.
            final char c = in.readChar();
            switch (c) {
                // A space ends a token; repeated spaces add nothing because empty tokens are
                // ignored here.
                case ' ': {
                    if (currentToken.length() > 0) {
                        // Counts tokens in the current block so that only the first becomes the
                        // opcode; every block sets opcode this way, but the target block's value
                        // is the last one written.
                        if (tokenCount == 0) {
                            this.opcode = Integer.parseInt(currentToken);
                            currentToken = "";
                            ++tokenCount;
                            continue;
                        }
                        Quest.tokens.addElement(currentToken);
                        currentToken = "";
                        ++tokenCount;
                        continue;
                    }
                    continue;
                }
                case ';': {
                    // In the target block the text before ';' becomes the last argument even when
                    // empty, so "1 0 hello;" gives opcode 1 and tokens ["0", "hello"], while "1 0
                    // hello ;" also appends an empty token.
                    if (currentBlock == this.blockIndex) {
                        Quest.tokens.addElement(currentToken);
                        currentToken = "";
                        tokenCount = 0;
                        parsing = false;
                        ++currentBlock;
                        ++this.blockIndex;
                        continue;
                    }
                    // For any other block its tokens are dropped and the rest of its line up to
                    // '\n' is skipped, so each block must end its own line and anything after its
                    // ';' is ignored.
                    ++currentBlock;
                    currentToken = "";
                    tokenCount = 0;
                    Quest.tokens.removeAllElements();
                    while (in.readChar() != '\n') {}
                    continue;
                }
                default: {
                    // Every other character, including a '\r' or '\n' that the skip above has not
                    // consumed, becomes part of the token.
                    currentToken += c;
                    continue;
                }
            }
        }
        // blockIndex is already advanced here, so an exception thrown inside runCommand still
        // leaves the script positioned on the following block.
        this.runCommand();
        Quest.tokens.removeAllElements();
    }
    catch (Exception e) {
        System.out.println("读取脚本出错");
    }
    finally {
        // a missing file leaves a null stream, whose close throws too
        try {
            in.close();
        }
        catch (Exception e) {}
    }
}

/**
 * Arguments are parsed from tokens on demand; asking for an index past the end makes
 * Vector.elementAt throw ArrayIndexOutOfBoundsException, which load's catch handles.
 */
private void runCommand() {
    if (Quest.integrityKeyB != GuardTable.entries[19]) {
        return;
    }
    switch (this.opcode) {
        case 0: {
            final int kind = Integer.parseInt((String)Quest.tokens.elementAt(0));
            switch (kind) {
                case 0: {
                    // Kind 0 rewinds the script to its first block.
                    this.blockIndex = 0;
                    Game.state = 4;
                    break;
                }
                case 1: {
                    Game.view.changeScene(0);
                    break;
                }
                case 2: {
                    // Kind 2 hides every party member except the current one.
                    for (int i = 0; i < Game.visible.length; ++i) {
                        if (i != Game.view.activeChar) {
                            Game.visible[i] = false;
                        }
                    }
                    this.startIndex = this.blockIndex;
                    Game.state = 4;
                    break;
                }
            }
            break;
        }
        case 1: {
            // Opcode 1 takes a mode and one text token; the text cannot contain spaces or ';'
            // because both split tokens. dialogOpen stays false while lines is rebuilt.
            this.dialogOpen = false;
            this.lines = new Vector();
            this.speaker = Integer.parseInt((String)Quest.tokens.elementAt(0));
            final String text = (String)Quest.tokens.elementAt(1);
            int i;
            for (i = 0; text.length() > i + 10; i += 10) {
                this.lines.addElement(text.substring(i, i + 10));
            }
            this.lines.addElement(text.substring(i, text.length()));
            this.dialogOpen = true;
            Game.state = 5;
            break;
        }
        case 3: {
            this.walker = Integer.parseInt((String)Quest.tokens.elementAt(0));
            this.sliding = Integer.parseInt((String)Quest.tokens.elementAt(1));
            // The arguments are width, height, then x y pairs; an odd leftover is dropped by
            // integer division, so "5 6 1 2 3 4" gives 2 pairs, {1,2} and {3,4}.
            this.animFrames = new int[(Quest.tokens.size() - 2) / 2][2];
            for (int i = 0; i < this.animFrames.length; ++i) {
                this.animFrames[i][0] = Integer.parseInt((String)Quest.tokens.elementAt(2 + i * 2));
                this.animFrames[i][1] = Integer.parseInt((String)Quest.tokens.elementAt(3 + i * 2));
            }
            Game.state = 11;
            Game.view.sprites[0].setFrame(Game.view.sprites[0].facing);
            Game.view.sprites[0].animState = 1;
            break;
        }
        case 4: {
            // The arguments are a count followed by that many steps; Byte.parseByte rejects values
            // outside -128..127.
            final int size = Integer.parseInt((String)Quest.tokens.elementAt(0));
            final byte[] route = new byte[size];
            for (int i = 0; i < size; ++i) {
                route[i] = Byte.parseByte((String)Quest.tokens.elementAt(1 + i));
            }
            this.startIndex = this.blockIndex;
            Game.view.startBattle(route);
            break;
        }
        case 5: {
            final int kind = Integer.parseInt((String)Quest.tokens.elementAt(0));
            switch (kind) {
                case 1: {
                    final int id = Integer.parseInt((String)Quest.tokens.elementAt(1));
                    final int order = Integer.parseInt((String)Quest.tokens.elementAt(2));
                    // Kind 1 writes an order value into column 2 of the map event given by id.
                    Game.world.flags[id][2] = order;
                    break;
                }
                case 2: {
                    final int size = Integer.parseInt((String)Quest.tokens.elementAt(1));
                    if (size == 0) {
                        this.triggers = null;
                        break;
                    }
                    // Kind 2 reads six values per row starting at token 2, so row 1 column 0 comes
                    // from token 8.
                    this.triggers = new int[size][7];
                    for (int i = 0; i < this.triggers.length; ++i) {
                        for (int j = 0; j < 6; ++j) {
                            this.triggers[i][j] = Integer.parseInt((String)Quest.tokens.elementAt(2 + i * 6 + j));
                        }
                        this.triggers[i][6] = 1;
                    }
                    Game.state = 4;
                    break;
                }
            }
            break;
        }
        case 6: {
            final int kind = Integer.parseInt((String)Quest.tokens.elementAt(0));
            switch (kind) {
                case 0: {
                    // Kind 0 replaces the whole NPC array with a single actor whose frame width is
                    // a quarter of the image width.
                    Game.world.npcs = new Actor[1];
                    try {
                        final Image img = Image.createImage("/res/npc/" + Quest.tokens.elementAt(1) + ".png");
                        Game.world.npcs[0] = new Actor(img, img.getWidth() / 4, img.getHeight(), 0);
                    }
                    catch (IOException e) {
                        System.out.println("师父NPC出错");
                        e.printStackTrace();
                    }
                    // Script coordinates are relative to the camera offsets, which are added to
                    // give map positions.
                    final int x = Integer.parseInt((String)Quest.tokens.elementAt(2));
                    final int y = Integer.parseInt((String)Quest.tokens.elementAt(3));
                    Game.world.npcs[0].setPosition(x + Game.world.map.offsetX, y + Game.world.map.offsetY);
                    Game.world.npcs[0].setFrame(Integer.parseInt((String)Quest.tokens.elementAt(4)));
                    break;
                }
                case 1: {
                    // Kind 1 moves an existing NPC, chosen by the index in token 1, and sets its
                    // frame.
                    final int x = Integer.parseInt((String)Quest.tokens.elementAt(2));
                    final int y = Integer.parseInt((String)Quest.tokens.elementAt(3));
                    Game.world.npcs[Integer.parseInt((String)Quest.tokens.elementAt(1))].setPosition(x + Game.world.map.offsetX, y + Game.world.map.offsetY);
                    Game.world.npcs[Integer.parseInt((String)Quest.tokens.elementAt(1))].setFrame(Integer.parseInt((String)Quest.tokens.elementAt(4)));
                    break;
                }
            }
            break;
        }
        case 8: {
            this.menuKind = Integer.parseInt((String)Quest.tokens.elementAt(0));
            switch (this.menuKind) {
                case 0: {
                    // Mode 0 gives ids 1, 10, 19 and so on up to 262; any mode other than 0 or 2
                    // keeps the previous itemList.
                    this.itemList = new int[30];
                    for (int i = 0; i < this.itemList.length; ++i) {
                        this.itemList[i] = 1 + 9 * i;
                    }
                    break;
                }
                case 2: {
                    this.itemList = new int[] { 0, 1, 2, 3, 4, 5, 6, 10 };
                    break;
                }
            }
            Game.state = 13;
            // The choice screen restarts the script index from 0.
            this.blockIndex = 0;
            break;
        }
        case 9: {
            final int role = Integer.parseInt((String)Quest.tokens.elementAt(0));
            final int x2 = Integer.parseInt((String)Quest.tokens.elementAt(1));
            final int y2 = Integer.parseInt((String)Quest.tokens.elementAt(2));
            // A position of 0 0 keeps the member where it is, so that exact camera-relative spot
            // can't be requested.
            if (x2 != 0 || y2 != 0) {
                Game.view.sprites[role].setPosition(x2 + Game.world.map.offsetX, y2 + Game.world.map.offsetY);
            }
            Game.view.sprites[role].facing = Integer.parseInt((String)Quest.tokens.elementAt(3));
            Game.view.sprites[role].setFrame(Game.view.sprites[role].facing);
            // The member's shown flag is set here, whereas opcode 0 kind 2 clears it for the
            // others.
            Game.visible[role] = true;
            break;
        }
        case 10: {
            // The value must fit in a byte.
            Game.partySize = Byte.parseByte((String)Quest.tokens.elementAt(0));
            break;
        }
        case 11: {
            // Opcode 11 changes nothing and only consumes its block.
            break;
        }
        case 12: {
            // Opcode 12 builds generated dialogue; a type other than 0 or 1 leaves the text empty,
            // which yields one empty line.
            this.dialogOpen = false;
            this.lines = new Vector();
            this.speaker = 9;
            Game.mode = 0;
            String text = "";
            final int type = Integer.parseInt((String)Quest.tokens.elementAt(0));
            switch (type) {
                case 0: {
                    final int foeId = GameView.randomInt(8);
                    text = "外面有" + Game.monsterNames[foeId] + "作乱，速去剿灭";
                    this.huntInfo[0] = foeId;
                    break;
                }
                case 1: {
                    text = "不愧是优秀弟子，这是你们的奖励。";
                    // The reward is either 1000 money or 2 more of a randomly chosen entry in
                    // inventory.counts[0].
                    this.hunting = false;
                    switch (GameView.randomInt(2)) {
                        case 0: {
                            Game.inventory.gold += 1000L;
                            break;
                        }
                        case 1: {
                            Game.inventory.counts[0][GameView.randomInt(Game.inventory.counts[0].length)] += 2;
                            break;
                        }
                    }
                    // After a reward, choices row 1 points at block 6.
                    this.choices[1][2] = 6;
                    break;
                }
            }
            int i;
            for (i = 0; text.length() > i + 10; i += 10) {
                this.lines.addElement(text.substring(i, i + 10));
            }
            this.lines.addElement(text.substring(i, text.length()));
            this.dialogOpen = true;
            Game.state = 5;
            break;
        }
        case 13: {
            for (int i = 0; i < this.choices.length; ++i) {
                // Every row whose id equals the current map and whose state equals npcIndex remembers
                // the current position; with mapId 34 and npcIndex 1 only row 1 matches.
                if (this.choices[i][0] == Game.mapId && this.choices[i][1] == this.npcIndex) {
                    this.choices[i][2] = this.blockIndex;
                }
            }
            // Returns to the block captured earlier in startIndex.
            this.blockIndex = this.startIndex;
            Game.mode = 1;
            break;
        }
        case 14: {
            final int id = Integer.parseInt((String)Quest.tokens.elementAt(0));
            final int state = Integer.parseInt((String)Quest.tokens.elementAt(1));
            // Rows matching both id and state get the block index from token 2; when no row
            // matches, nothing changes.
            for (int j = 0; j < this.choices.length; ++j) {
                if (this.choices[j][0] == id && this.choices[j][1] == state) {
                    this.choices[j][2] = Integer.parseInt((String)Quest.tokens.elementAt(2));
                }
            }
            break;
        }
        case 15: {
            // Unlike opcodes 1 and 12, this sets neither dialogOpen nor Game.state.
            Game.view.scrollY = 160;
            final String text = this.storyTexts[Integer.parseInt((String)Quest.tokens.elementAt(0))];
            int i = 0;
            this.lines = new Vector();
            while (text.length() > i + 10) {
                this.lines.addElement(text.substring(i, i + 10));
                i += 10;
            }
            this.lines.addElement(text.substring(i, text.length()));
            break;
        }
        case 16: {
            final int control = Integer.parseInt((String)Quest.tokens.elementAt(0));
            switch (control) {
                case 0: {
                    try {
                        // Every box sprite shares one image and uses the whole image as its single
                        // frame; if loading fails, boxes and boxData keep their previous contents.
                        final Image img = Image.createImage("/res/box.png");
                        final int amount = Integer.parseInt((String)Quest.tokens.elementAt(1));
                        this.boxes = new Sprite[amount];
                        for (int i = 0; i < amount; ++i) {
                            this.boxes[i] = new Sprite(img, img.getWidth(), img.getHeight());
                        }
                        this.boxData = new int[amount][3];
                        for (int i = 0; i < amount; ++i) {
                            this.boxData[i][0] = Integer.parseInt((String)Quest.tokens.elementAt(2 + i * 3));
                            this.boxData[i][1] = Integer.parseInt((String)Quest.tokens.elementAt(3 + i * 3));
                            this.boxData[i][2] = Integer.parseInt((String)Quest.tokens.elementAt(4 + i * 3));
                        }
                    }
                    catch (IOException e) {
                        System.out.println("宝箱出错");
                        break;
                    }
                    break;
                }
                case 1: {
                    // Kind 1 clears boxes but leaves boxData as it was.
                    this.boxes = null;
                    break;
                }
            }
            break;
        }
        case 17: {
            this.questLogIndex = Integer.parseInt((String)Quest.tokens.elementAt(0));
            break;
        }
        case 18: {
            // All tokens are grouped into rows of 7 and any leftover is ignored, so 15 tokens give
            // 2 rows.
            this.zones = new int[Quest.tokens.size() / 7][7];
            for (int i = 0; i < this.zones.length; ++i) {
                for (int j = 0; j < this.zones[i].length; ++j) {
                    this.zones[i][j] = Integer.parseInt((String)Quest.tokens.elementAt(j + i * this.zones[i].length));
                }
            }
            break;
        }
        case 19: {
            Game.state = 9;
            Game.mapId = Integer.parseInt((String)Quest.tokens.elementAt(0));
            final int offsetX = Integer.parseInt((String)Quest.tokens.elementAt(1));
            final int offsetY = Integer.parseInt((String)Quest.tokens.elementAt(2));
            // A negative initial offset v is passed as v + 64 horizontally or v + 112 vertically,
            // and a non-negative one as 0; -100 on x gives -36.
            Game.world.load(Game.mapId, (offsetX < 0) ? (offsetX + 240 - 176) : 0, (offsetY < 0) ? (offsetY + 320 - 208) : 0);
            final int selfX = Integer.parseInt((String)Quest.tokens.elementAt(3));
            final int selfY = Integer.parseInt((String)Quest.tokens.elementAt(4));
            final int selfFrame = Integer.parseInt((String)Quest.tokens.elementAt(5));
            // The map is loaded first so that the new map's camera offsets are used when placing
            // the current member.
            Game.view.sprites[Game.view.activeChar].setPosition(selfX + Game.world.map.offsetX, selfY + Game.world.map.offsetY);
            Game.view.sprites[Game.view.activeChar].facing = selfFrame;
            Game.view.sprites[Game.view.activeChar].setFrame(selfFrame);
            break;
        }
        case 20: {
            this.promptKind = Integer.parseInt((String)Quest.tokens.elementAt(0));
            break;
        }
        case 21: {
            final int kind = Integer.parseInt((String)Quest.tokens.elementAt(0));
            final int index = Integer.parseInt((String)Quest.tokens.elementAt(1));
            // The amount may be negative; kind 0 reads all three values but changes nothing.
            final int v = Integer.parseInt((String)Quest.tokens.elementAt(2));
            switch (kind) {
                case 0: {
                    break;
                }
                case 1: {
                    Game.inventory.counts[0][index] += v;
                    break;
                }
                case 2: {
                    Game.inventory.counts[1][index] += v;
                    break;
                }
            }
            break;
        }
        case 22: {
            // The first argument is the row count, and cell (i, j) comes from token 1 + i * 3 + j.
            this.patrols = new int[Integer.parseInt((String)Quest.tokens.elementAt(0))][3];
            for (int i = 0; i < this.patrols.length; ++i) {
                for (int j = 0; j < this.patrols[i].length; ++j) {
                    this.patrols[i][j] = Integer.parseInt((String)Quest.tokens.elementAt(1 + i * this.patrols[i].length + j));
                }
            }
            break;
        }
        case 23: {
            // A new zero table is built on each run, so party[0] never shares its skills array
            // with an earlier call; its points are then refilled to its level.
            Game.party[0].skills = new int[][] { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
            Game.party[0].points = Game.party[0].level;
            break;
        }
    }
}
}
