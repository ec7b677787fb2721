/*
 * Runs the turn-based battle screen: the constructor picks a background from the current map id,
 * loads three images per enemy and builds scaled enemy stats, and paint redraws every frame as
 * background, card panel, units, then an overlay chosen by menuState, then the shared message box.
 * menuState selects which drawing or turn-step routine runs each frame, and messageId, activeSlot and
 * rowCursor pick the highlighted message, party slot and list row or target. Each drawing
 * routine draws nothing unless its guardKey value matches the matching GuardTable.entries
 * entry.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Battle {
    /**
     * Set by awardRewards to the experience each active member gains: total enemy experience divided
     * by aliveCount.
     */
    private int expPerMember;
    /**
     * Set by awardRewards to a tenth of total enemy experience (integer division), which is then
     * added to Game.inventory.gold.
     */
    private int goldGained;
    /**
     * Name of the item dropped by awardRewards; it is left unchanged when no drop happens, so it
     * stays empty until a first drop.
     */
    private String itemsText = "";
    /**
     * Indexed by messageId in paint; the chosen entry is passed to drawBanner every frame, with
     * messageVisible deciding the last argument.
     */
    private String[] messages = {"无法逃跑", "元神不足"};
    /**
     * Written together with messageId only by showMessage (0 when flee runs in a
     * scripted battle, 1 when there is too little mp for a skill); handleKey and its helpers never
     * clear it.
     */
    private boolean messageVisible;
    private int messageId;
    /**
     * 构造时传入的选项
     *
     * When true, flee shows message 0 instead of leaving, and finishBattle also
     * restarts the mission music.
     */
    private boolean scripted;
    /**
     * 战斗状态
     *
     * Chooses the paint overlay: 0 command menu, 1 skill list, 3 medicine, 4 target cursor, 5
     * stepTurn, 6 paintPhase, 7 drawVictory, 8 party-wiped text, 9 awardRewards; 2 and any
     * other value draw no overlay.
     *
     * Set to 8 when no living enemies remain, to 5 when every party slot has chosen, and back to 0
     * when the enemy turn ends.
     *
     * Menu mode used by handleKey: 0 command cross, 1 skill list, 3 item list, 4 target selection,
     * 7 results after awardRewards (confirm calls finishBattle), 8 confirm returns to scene 0.
     */
    private byte menuState;
    /**
     * Cursor on the command cross: 0 is the centre, 1 is up, 2 right, 3 left, 4 down; the arrow
     * keys move between an arm and the centre.
     */
    private byte commandCursor;
    /**
     * 当前单位的行动阶段
     *
     * Step index for paintPhase, from 0 to 4; step 4 resets it to 0 so the next acting enemy
     * starts over.
     */
    private int step;
    private int lastKeyCode;
    /**
     * 当前动画帧
     *
     * Compared against 1 in drawPhaseBar to pick the frame row.
     *
     * Frame selector read by paintState. Every branch matches animFrame in pairs (0 and 1, 2 and 3, …),
     * so each pose stays on screen for two consecutive animFrame values. A value beyond a branch's last
     * case draws nothing, yet that branch's countDownHit call still runs.
     *
     * Frame counter shared by the helpers. The effect helpers lower it from 0 toward -10 and add
     * it to a number's y, so the number rises. The countDown helpers raise it up to a limit. Steps
     * that apply damage check for 0 so it happens on the first frame only.
     */
    private int animFrame;
    // Blink counter for the unit sprites, wraps after 19.
    private int frame;
    private int animTimer;
    private int messageTimer;
    /**
     * Reused as a row index for the highlight bars in the skill and medicine lists, and as the
     * target index in menuState 4.
     *
     * General row cursor, reused for enemy targets, party targets, skill rows and item rows
     * depending on menuState.
     */
    private byte rowCursor;
    /**
     * Set by paint in menuState 1 to the number of skills listed; drawMedicine also compares it
     * with availableItems and pageOffset.
     *
     * Upper bound for the row cursor in list menus; the item list sets it to the number of owned
     * item types minus one, capped at 3, so at most four rows are visible.
     */
    private byte itemCount;
    /**
     * Scroll offset of the item list; rowCursor + pageOffset is the ordinal of the highlighted
     * item among item types with a nonzero count.
     */
    private byte pageOffset;
    /**
     * One past the pageOffset-th owned item. For example, with counts {0,2,0,1,5} and pageOffset
     * 2, the first pass stops at index 1 (giving 2) and the second at index 3, giving 4.
     */
    private byte firstItemIndex;
    /**
     * Number of item types in category 0 with a nonzero count, counted when the item list opens.
     */
    private byte availableItems;
    /**
     * Used first as a running ordinal over owned items and then as the index of the item found at
     * ordinal rowCursor + pageOffset.
     */
    private byte selectedItem;
    private Image background;
    private boolean critical = false;
    /** 当前单位是否已受到伤害 */
    private boolean attacked = false;
    private boolean updatePending = false;
    /**
     * 当前行动单位索引
     *
     * Selects the phase bar variant drawn by drawPhaseBar.
     *
     * Picks the outer branch of paintFrame and indexes slotItem and posIndexBySlot; only 0, 1 and
     * 2 have effect tables, and any other value matches no case, so the frame draws nothing
     * without reading either array.
     *
     * Slot whose effect is drawn by the single-target branches. It indexes actionStates,
     * posIndexBySlot and enemyTypeIds, and the first two hold three entries, so it has to stay in
     * 0–2.
     *
     * Index of the acting unit: into enemies during the enemy turn, and into Game.party
     * during party selection.
     *
     * Index of the party member currently choosing; cancel steps it back but never below 0.
     */
    private byte activeSlot;
    /**
     * 每个单位的行动类型
     *
     * Per-slot choice of effect table: 0 selects the short sequences and 1 the longer ones, in
     * which types 11 and 12 cover every active slot. Any other value matches no case, so
     * paintState draws nothing and calls nothing.
     *
     * Per-slot action: 0 uses attack against defense, 1 uses magic with skillKind() choosing the
     * variant, and 2 marks a slot that findNextActive or findFirstActive passed over.
     *
     * Per-member action code: 0 attack, 1 skill, 2 set from command 2, 3 item. planEnemyAction writes
     * only 0 or 1.
     */
    private byte[] actionStates = {0, 0, 0};
    /**
     * Item chosen for each of the three slots, read as slotItem[activeSlot]; values 0 to 4 have an
     * effect in every slot, and any other value matches no case, so nothing is drawn and
     * countDownWait is skipped for that frame.
     *
     * Per-member chosen skill index (menu 1) or item index (menu 3), read by applySlotEffect and
     * skillKind.
     */
    private byte[] slotItem = {0, 0, 0};
    /**
     * 每个单位所选目标的位置索引
     *
     * target index per slot; 10 means "all targets"
     *
     * Per-slot index into a coordinate pair: the effect reads x at index*2 and y at index*2+1 of
     * unitPositions or enemyPositions, depending on the item, so the index must be 0, 1 or 2. For
     * example, index 2 reads unitPositions[4]=130 and [5]=24 with the initial values, and slot 1
     * item 3 also uses it to pick an image from Game.images.
     *
     * Maps a slot to one of the three position pairs in unitPositions. A stored value p is read at
     * p * 2 for x and p * 2 + 1 for y, so it must be 0–2. With the initial zeros every slot draws
     * at (110, 64).
     *
     * Per-member target index; a skill needing full mp stores 10 here instead of a cursor
     * position.
     */
    private byte[] posIndexBySlot = {0, 0, 0};
    /**
     * 每个单位受到的伤害
     *
     * Damage to display, indexed by actor, or by each target when one action hits everyone.
     *
     * Amount recorded for display by applySlotEffect; items with index 6 and above record 999.
     */
    private int[] damageDealt = {0, 0, 0};
    private int[][] spriteRegions = {
        {0, 0, 49, 6},
        {49, 0, 28, 5},
        {77, 0, 34, 21},
        {0, 6, 27, 27},
        {27, 6, 27, 26},
        {54, 5, 23, 21},
        {0, 33, 23, 22},
        {23, 33, 32, 27},
        {55, 50, 20, 10},
        {118, 33, 10, 10},
        {119, 43, 8, 8},
        {55, 26, 20, 24},
        {95, 21, 18, 16},
        {93, 43, 11, 15},
        {111, 0, 22, 18},
        {114, 18, 15, 15},
        {76, 41, 17, 19},
        {104, 37, 14, 13},
        {104, 51, 29, 9},
        {75, 21, 20, 20}
    };
    // {x, y, width, height} regions within the status icon sheet (images[15]).
    private int[][] markRegions = {
        {37, 0, 11, 13},
        {26, 0, 11, 13},
        {0, 0, 13, 13},
        {13, 0, 13, 13}
    };
    /**
     * Added to the background's y position, so a nonzero value shifts the backdrop vertically.
     */
    private byte shakeOffset = 0;
    /**
     * Screen x,y pairs per party slot, read as unitPositions[2*slot] and unitPositions[2*slot+1].
     *
     * 单位坐标 (x, y 成对); 三个位置的 (x, y) 坐标
     *
     * {x, y} pairs of the hero sprites.
     *
     * Three x,y pairs stored flat and read only through posIndexBySlot; they start as (110, 64),
     * (114, 104) and (130, 24). Slot 0 item 0 and slot 1 item 3 draw relative to these rather than
     * to enemyPositions.
     *
     * Pairs are interleaved, with x at the even index and y at the odd index after it. For
     * example, position 2 gives x = unitPositions[4] = 130 and y = unitPositions[5] = 24. The
     * loops that draw on every slot index this table by slot number rather than through
     * posIndexBySlot.
     *
     * Pairs of x and y for up to three party slots; drawNumber reads the pair at 2*slot.
     */
    private int[] unitPositions = {110, 64, 114, 104, 130, 24};
    /**
     * Per-slot x offsets added to unitPositions when placing the cursor image above a party
     * member.
     */
    private byte[] hudOffsets = {14, 26, 6};
    private int[][] animationFrames = {
        {0, 0, 22, 25, 22, 0, 39, 29, 61, 0, 33, 28, 94, 0, 34, 29, 128, 0, 26, 32, 154, 0, 26, 32, 180, 0, 13, 18},
        {0, 0, 26, 32, 26, 0, 26, 32},
        {0, 0, 36, 30, 35, 0, 17, 30, 53, 0, 14, 30, 67, 0, 21, 30},
        {0, 0, 18, 32, 18, 0, 24, 32},
        {0, 0, 21, 29, 21, 0, 21, 29, 42, 0, 7, 27, 49, 0, 22, 32, 71, 0, 21, 32, 92, 0, 16, 33, 108, 0, 24, 30, 132, 0, 29, 27, 161, 0, 19, 25, 180, 0, 25, 25, 180, 25, 23, 4, 205, 0, 49, 31, 254, 0, 49, 31},
        {0, 0, 20, 32, 20, 0, 16, 32}
    };
    private int[][] framePoints = {
        {115, 71},
        {85, 60, 75, 60, 59, 59, 65, 65, 65, 64, 80, 58, 95, 58},
        {85, 68, 70, 78, 44, 94, 50, 100, 50, 104, 67, 76, 94, 60},
        {85, 30, 70, 10, 44, 9, 50, 15, 50, 24, 67, 20, 94, 42},
        {110, 64},
        {118, 104, 137, 104, 140, 104, 133, 104},
        {136, 103, 130, 103},
        {132, 24, 139, 24},
        {77, 69, 70, 69, 70, 66, 70, 65, 63, 68, 54, 71, 60, 71, 45, 65},
        {57, 109, 50, 109, 50, 106, 50, 105, 43, 108, 34, 111, 40, 111, 25, 105},
        {57, 29, 50, 29, 50, 26, 50, 25, 43, 28, 34, 31, 40, 31, 25, 25},
        {133, 21}
    };
    /** 攻击特效图片的绘制坐标 (按目标位置) */
    private int[][] anchorPoints = {
        {107, 96, 93, 96, 84, 96, 93, 96, 108, 96},
        {105, 106, 86, 118, 66, 130, 80, 122, 107, 104},
        {105, 93, 88, 71, 69, 68, 80, 76, 107, 94}
    };
    // Regions of the hero portraits shown in the bottom panel.
    private int[][] cardRegions = {{12, 0, 12, 13}, {24, 0, 12, 13}, {4, 0, 12, 13}};
    /**
     * 单位是否仍在场上; 默认全部有效
     *
     * Per hero: true draws the live sprite and its marks, false draws the defeated sprite images[i
     * + 9] instead.
     *
     * Read only by the loops that draw on every slot. A false entry skips that slot's draw while
     * the other slots still draw. Single-target branches ignore it.
     *
     * Which party members can act or be targeted; items with index 6 and above set the target's
     * flag back to true.
     */
    private boolean[] activeSlots = {true, true, true};
    /**
     * 存活单位数
     *
     * Divisor in awardRewards; it must be nonzero before awardRewards runs.
     */
    private int aliveCount;
    /**
     * An acting hero loses its sprite and its attack marks, but its panel buff marks still show.
     *
     * Per-slot result of takesAction(), stored in phase 3 of stepTurn when a slot becomes the next
     * one to act.
     */
    private boolean[] heroActing = {false, false, false};
    /**
     * Per hero and mark: buff marks drawn in the panel with markRegions 0 and 1.
     *
     * Three rows of two flags, one row per slot, all starting false. paintState does not read
     * them.
     *
     * [slot][0] doubles that unit's atk and spd in performAttack; [slot][1] doubles its
     * def and mag in applySkill. Skill kinds 4 and 5 set them.
     */
    private boolean[][] buffFlags = {{false, false}, {false, false}, {false, false}};
    /**
     * Per hero and mark: marks drawn beside the sprite with markRegions 2 and 3.
     *
     * Only column 0 is read in stepTurn. When heroAilments[activeSlot][0] is true, phase 2 applies
     * damage to that slot; otherwise phase 2 is skipped.
     *
     * When [slot][1] is true, findNextActive skips that slot.
     */
    private boolean[][] heroAilments = {{false, false}, {false, false}, {false, false}};
    /**
     * Set by awardRewards for each member that gained at least one level.
     */
    private boolean[] levelUpFlags = {false, false, false};
    private EnemyStats[] enemies;
    /**
     * 敌方数量
     *
     * Bounds the enemy sprite loops; the enemy arrays hold three entries, so it must stay at most
     * 3.
     *
     * Number of entries the area-effect loops visit; it bounds reads of alive[i] and
     * enemyPositions[i*2+1], so it must stay between 0 and 3. Zero skips every area effect's
     * drawing, but countDownWait still runs.
     *
     * Number of enemies the target cursor cycles through; alive marks which of them can be
     * selected.
     */
    private byte enemyCount;
    /**
     * stepTurn's phase 3 compares this with enemyCount before anything else. Equality sets
     * menuState to 9 and ends that tick's hand-over.
     *
     * Goes up only when an alive flag turns false, so each enemy is counted once.
     */
    private byte defeatedCount;
    /**
     * 敌方类型
     *
     * One type id per slot, used as an index into enemyTypeMap. It starts null, so it has to be
     * assigned before paintState reaches a type switch, and each id must be 0–17 to stay inside
     * the map.
     *
     * Compared with the mission's tracked type in finishBattle; each matching entry counts
     * once.
     */
    private byte[] enemyTypeIds;
    /**
     * 敌方图片
     *
     * Per enemy: [0] two-frame sprite, [2] defeated sprite.
     */
    private Image[][] enemyImages;
    /**
     * Screen x,y pairs per enemy index; the target cursor is placed relative to these and the
     * enemy's first image.
     *
     * 敌方坐标 (x, y 成对)
     *
     * {x, y} pairs of the enemy sprites.
     *
     * Three enemy x,y pairs stored flat and read as enemyPositions[i*2] and [i*2+1], starting as
     * (70, 96), (50, 136) and (50, 56). Area effects walk every pair; single-target effects pick
     * one pair through posIndexBySlot.
     *
     * Pairs of x and y per enemy, used as anchors for sprites and damage numbers.
     */
    private int[] enemyPositions = {70, 96, 50, 136, 50, 56};
    /**
     * 敌方是否存活
     *
     * False draws the defeated sprite enemyImages[i][2] at the enemy's anchor point.
     *
     * Per-enemy flag tested in every area-effect loop; a false entry skips only that enemy's
     * drawing, and single-target effects never check it.
     */
    private boolean[] alive = {true, true, true};
    /**
     * Set while the enemy acts: when true and alive is still true, its idle sprite is not drawn.
     */
    private boolean[] enemyActing = {false, false, false};
    /**
     * Skill kind 2 sets [enemy][0]; paintPhase step 3 then takes maxHp/10 from that enemy each
     * time it acts.
     */
    private boolean[][] enemyAilments = {{false, false}, {false, false}, {false, false}};
    private int[][] skillData = {
        {0, 0, 23, 30, 0, 0, 23, 0, 23, 30, 0, 0},
        {0, 0, 54, 32, 26, 0},
        {0, 0, 47, 32, 22, 0},
        {0, 0, 61, 62, 30, 0, 61, 0, 31, 62, 30, 0},
        {0, 0, 34, 36, -6, 0},
        {0, 0, 32, 35, -5, 0},
        {0, 0, 41, 45, 17, 0, 41, 0, 54, 45, 28, 0},
        {0, 0, 30, 37, 5, 0, 30, 0, 30, 37, 5, 0},
        {0, 0, 32, 42, -2, 0, 32, 0, 35, 42, 1, 0},
        {0, 0, 62, 65, 20, 0, 62, 0, 39, 65, 10, 0},
        {0, 0, 77, 78, 10, 0, 77, 0, 77, 78, 10, 0},
        {0, 0, 48, 55, -2, 0, 48, 0, 48, 55, -1, 0},
        {0, 0, 58, 62, 1, 0, 58, 0, 51, 62, -2, 0}
    };
    /**
     * Maps an enemy type id to a row of enemyStats and to the number in the enemy image file
     * names; type 0 maps to 3, so it uses the fourth stats row and files enemy3_0..2.png.
     *
     * 敌方类型到动画种类的映射
     *
     * Turns a type id into the case number of the inner switches of paintState. Ids 0–3 map to 3,
     * 1, 2, 0, and every id from 4 up maps to id − 4, so id 9 gives 5. Id 17 maps to 13, which no
     * switch handles, so that id draws nothing and skips countDownHit.
     *
     * Maps an entry of enemyTypeIds to the row of skillData that drawUnitSprite reads.
     */
    private int[] enemyTypeMap = {3, 1, 2, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    /**
     * Ten numbers per row, each row passed whole to the EnemyStats constructor.
     */
    private int[][] enemyStats = {
        {15, 1, 0, 0, 6, 0, 6, 0, 1, 10},
        {20, 1, 0, 0, 8, 0, 7, 0, 2, 20},
        {22, 1, 0, 0, 6, 0, 3, 0, 3, 20},
        {25, 1, 0, 0, 10, 0, 10, 0, 4, 20},
        {200, 1, 0, 0, 20, 15, 20, 14, 10, 100},
        {200, 1, 0, 0, 15, 10, 25, 18, 10, 100},
        {300, 1, 0, 0, 22, 12, 10, 10, 20, 150},
        {400, 1, 0, 0, 16, 20, 25, 20, 20, 180},
        {500, 1, 0, 0, 30, 30, 30, 30, 20, 200},
        {100, 1, 0, 0, 8, 0, 5, 1, 5, 200},
        {500, 1, 0, 0, 15, 5, 13, 10, 10, 300},
        {1500, 1, 0, 0, 20, 20, 5, 1, 15, 400},
        {10000, 1, 0, 0, 30, 30, 30, 30, 35, 200}
    };
    // -------------------------------------------------------------------------
    // 防止使用 不正当的破解 (Prevent unfair cracking / bypass)
    // -------------------------------------------------------------------------
    /**
     * Integrity keys, compared against GuardTable.entries before each method runs: each key gates
     * the method whose GuardTable.entries index equals the key's suffix, by plain equality, and
     * each method returns early unless its guard value matches the shared table. Being public
     * static and not final, a key is shared by every instance and can be set from outside the
     * class; a change to either value makes the guarded method return before drawing anything.
     * guardKey1 = 0x3107 is the same value as 12551.
     */
    public static int guardKey0 = 3163, guardKey1 = 12551, guardKey2 = 32451, guardKey3 = 46762, guardKey4 = 4723, guardKey5 = 16084, guardKey6 = 39869, guardKey7 = 6486;

    /**
     * Calls GameView.recalcStats for every index below Game.partySize, sets aliveCount to
     * Game.partySize, then maps Game.mapId to a background number. The test order matters: 55 is
     * caught by the first test before the >=54 branch, so only 54 and ids above 60 give back5, and
     * ids in no range (such as 30 or 40) keep 0. It then loads three images and builds stats for
     * each enemy, lifting an enemy below the level of Game.party[0] by 15 hp and 3 attack, defense,
     * magicAttack and magicDefense per level of difference; a gap of 4 adds 60 hp and 12 to each
     * other stat. An IOException is printed and ends the loading loop. Finally it calls
     * findFirstActive and sets Game.state to 6.
     */
    public Battle(byte[] enemyTypeIds, boolean scripted) {
        int n;
        for(n = 0; n < Game.partySize; ++n) {
            GameView.recalcStats(n);
        }

        this.scripted = scripted;
        this.aliveCount = Game.partySize;
        this.enemyTypeIds = enemyTypeIds;
        this.enemyCount = (byte)enemyTypeIds.length;
        this.enemies = new EnemyStats[this.enemyCount];
        this.enemyImages = new Image[this.enemyCount][3];

        for(n = 0; n < Game.partySize; ++n) {
            GameView.recalcStats(n);
        }

        try {
            n = 0;
            if (Game.mapId >= 3 && Game.mapId <= 13 || Game.mapId == 55) {
                n = 0;
            } else if (Game.mapId >= 14 && Game.mapId <= 27) {
                n = 1;
            } else if (Game.mapId >= 56 && Game.mapId <= 60) {
                n = 2;
            } else if (Game.mapId == 34) {
                n = 3;
            } else if (Game.mapId >= 46 && Game.mapId <= 53) {
                n = 4;
            } else if (Game.mapId >= 54) {
                n = 5;
            }

            // With Game.mapId 20 the second range applies and the path is
            // /res/battle/back1.png.
            this.background = Image.createImage("/res/battle/back" + n + ".png");

            for(int i = 0; i < this.enemyCount; ++i) {
                for(int j = 0; j < 3; ++j) {
                    this.enemyImages[i][j] = Image.createImage("/res/battle/enemy" + this.enemyTypeMap[this.enemyTypeIds[i]] + "_" + j + ".png");
                }

                this.enemies[i] = new EnemyStats(this.enemyStats[this.enemyTypeMap[this.enemyTypeIds[i]]]);
                // Enemies below the leader's level are scaled up by the difference
                if (Game.party[0].level > this.enemies[i].level) {
                    this.enemies[i].hp += (Game.party[0].level - this.enemies[i].level) * 15;
                    this.enemies[i].attack += (Game.party[0].level - this.enemies[i].level) * 3;
                    this.enemies[i].defense += (Game.party[0].level - this.enemies[i].level) * 3;
                    this.enemies[i].magicAttack += (Game.party[0].level - this.enemies[i].level) * 3;
                    this.enemies[i].magicDefense += (Game.party[0].level - this.enemies[i].level) * 3;
                }
            }
        } catch (IOException e) {
            System.out.println("敌人缺图");
            e.printStackTrace();
        }

        this.findFirstActive();
        Game.state = 6;
    }

    /**
     * Redraws the whole battle frame: nothing at all is drawn unless guardKey2 matches
     * GuardTable.entries[2]. Layers go background, card panel, units, the menuState overlay,
     * then the message box, so later layers cover earlier ones.
     */
    public final void paint(Graphics canvas) {
        if (guardKey2 != GuardTable.entries[2]) {
            return;
        }
        canvas.drawImage(this.background, 0, this.shakeOffset, 0);
        this.drawCardPanel(canvas);
        this.drawUnits(canvas);
        switch(this.menuState) {
            case 0:
                // Places the cursor image 16 pixels above the active party slot's position,
                // shifted right by that slot's hudOffsets entry.
                Game.view.drawCursor(Game.images[16], this.unitPositions[2 * this.activeSlot] + this.hudOffsets[this.activeSlot], this.unitPositions[2 * this.activeSlot + 1] - 16);
                drawCommandCross(canvas, this.commandCursor);
                break;
            case 1:
                {
                    drawBoardFrame(canvas, Game.images[17]);
                    canvas.setColor(65535);
                    // Highlight bar spans one font height at the row given by rowCursor,
                    // starting at y 26.
                    canvas.fillRect(36, 26 + Game.lineHeight * this.rowCursor, 104, Game.lineHeight);
                    byte shown = 0;
                    for (int i = 0; i < Game.party[this.activeSlot].skills.length; i++) {
                        // Only skills whose second value is positive are listed, packed into
                        // consecutive rows; the name row is activeSlot*5+i, so each slot owns five
                        // name entries.
                        if (Game.party[this.activeSlot].skills[i][1] > 0) {
                            Game.view.drawText(Game.menuData.skillNames[this.activeSlot * 5 + i][1], 40, 27 + Game.lineHeight * shown, 4342383, 14277107, 0);
                            shown++;
                        }
                    }
                    this.itemCount = shown;
                    break;
                }
            case 3:
                this.drawMedicine(canvas);
                break;
            case 4:
                if (this.targetsEnemy()) {
                    // Cursor sits over the chosen enemy: an enemy at (70,96) whose first image is
                    // 40 by 30 gets the cursor at x 70-10-4=56, y 96-30-15=51.
                    Game.view.drawCursor(Game.images[16], this.enemyPositions[2 * this.rowCursor] - this.enemyImages[this.rowCursor][0].getWidth() / 4 - 4, this.enemyPositions[2 * this.rowCursor + 1] - this.enemyImages[this.rowCursor][0].getHeight() - 15);
                    Game.view.drawBanner(Game.monsterNames[this.enemyTypeIds[this.rowCursor]], Game.images[17], true);
                    break;
                }
                // When targetsEnemy is false the cursor is drawn over a party slot instead, still
                // indexed by rowCursor.
                Game.view.drawCursor(Game.images[16], this.unitPositions[2 * this.rowCursor] + this.hudOffsets[this.rowCursor], this.unitPositions[2 * this.rowCursor + 1] - 16);
                break;
            case 5:
                this.stepTurn(canvas);
                break;
            case 6:
                this.paintPhase(canvas);
                break;
            case 7:
                this.drawVictory();
                break;
            case 8:
                Game.view.drawBanner("队伍全灭", Game.images[17], true);
                break;
            case 9:
                this.awardRewards();
                break;
            default:
                break;
        }

        // Called on every frame whatever the menuState, so the current messages entry is always
        // passed through.
        Game.view.drawBanner(this.messages[this.messageId], Game.images[17], this.messageVisible);
        // The message stays up for 1.5 seconds
        if (this.messageVisible) {
            // Until the timer reaches 1500 it grows by frameDelay each frame and messageVisible
            // stays set; after that the timer and flag are cleared together, so the next message
            // starts from zero.
            if (this.messageTimer < 1500) {
                this.messageTimer += Game.view.frameDelay;
                return;
            }
            this.messageTimer = 0;
            this.messageVisible = false;
        }
    }

    /**
     * Lists the battle results: the second row shows expPerMember and the third goldGained as digit images,
     * the fourth shows itemsText. Digits are drawn 8 pixels lower than the text rows. Each party
     * index below Game.partySize with levelUpFlags set gets a label at x 12+55*i, so slot 2 is
     * labelled at x 122.
     */
    private void drawVictory() {
        if (guardKey5 != GuardTable.entries[5]) {
            return;
        }
        Game.view.drawWindow(Game.images[17], 0, 12, 11, 8);
        Game.view.drawText("战斗胜利", 88, 20, 4342383, 14277107, Graphics.TOP | Graphics.HCENTER);
        Game.view.drawText("获得：", 38, 20 + Game.lineHeight * 1, 4342383, 14277107, 0);
        Game.view.drawText("经验：", 38, 20 + Game.lineHeight * 2, 4342383, 14277107, 0);
        Game.view.drawNumber(Game.images[21], String.valueOf(this.expPerMember), 88, 28 + Game.lineHeight * 2);
        Game.view.drawText("金钱：", 38, 20 + Game.lineHeight * 3, 4342383, 14277107, 0);
        Game.view.drawNumber(Game.images[21], String.valueOf(this.goldGained), 88, 28 + Game.lineHeight * 3);
        Game.view.drawText("物品：", 38, 20 + Game.lineHeight * 4, 4342383, 14277107, 0);
        Game.view.drawText(this.itemsText, 88, 20 + Game.lineHeight * 4, 4342383, 14277107, 0);

        for(byte i = 0; i < Game.partySize; ++i) {
            if (this.levelUpFlags[i]) {
                Game.view.drawText("升级", 12 + 55 * i, 152, 4342383, 14277107, 0);
            }
        }
    }

    /**
     * Draws the medicine screen: a title, two header panels, a list of up to four items with
     * nonzero count in the first item group starting at firstItemIndex, paging arrows, and the
     * selected item's description centred at the bottom. When
     * availableItems is zero a single placeholder line is drawn instead of the list.
     */
    private void drawMedicine(Graphics canvas) {
        if (guardKey7 != GuardTable.entries[7]) {
            return;
        }
        Game.view.drawWindow(Game.images[17], 8, 8, 10, 2);
        Game.view.drawText("药品", 88, 15, 4342383, 14277107, Graphics.TOP | Graphics.HCENTER);
        Game.view.drawWindow(Game.images[17], 8, 40, 5, 2);
        Game.view.drawWindow(Game.images[17], 88, 40, 5, 2);
        Game.view.drawWindow(Game.images[17], 8, 72, 10, 6);
        Game.view.drawText("名称", 30, 47, 4342383, 14277107, 0);
        Game.view.drawText("数量", 110, 47, 4342383, 14277107, 0);
        canvas.setColor(65535);
        canvas.fillRect(16, 78 + this.rowCursor * Game.lineHeight, Game.lineHeight * 4, Game.lineHeight);
        if (this.availableItems > 0) {
            int row = 0;

            // At most four rows are listed
            for(int index = this.firstItemIndex; index < Game.inventory.counts[0].length; ++index) {
                if (Game.inventory.counts[0][index] > 0) {
                    Game.view.drawText(Game.inventory.names[0][index], 18, 80 + Game.lineHeight * row, 4342383, 14277107, 0);
                    Game.view.drawNumber(Game.images[21], String.valueOf(Game.inventory.counts[0][index]), 120, 86 + Game.lineHeight * row);
                    // The break comes after drawing, so rows 0 to 3 are filled; zero-count items
                    // are skipped without using a row.
                    if (row >= 3) {
                        break;
                    }
                    ++row;
                }
            }
        } else {
            Game.view.drawText("无", 18, 80, 4342383, 14277107, 0);
        }

        if (this.pageOffset > 0) {
            // TRANS_MIRROR_ROT180 flips the arrow image vertically, so the
            // same image marks the top of the list as well as the bottom.
            canvas.drawRegion(Game.images[24], 0, 0, Game.images[24].getWidth(), Game.images[24].getHeight(), Sprite.TRANS_MIRROR_ROT180, 150, 78, 0);
        }

        // Bottom arrow shows while items remain below: with 6 available and itemCount 4,
        // pageOffset 0 gives 4 < 5 and draws it, while pageOffset 1 gives 5 < 5 and hides it.
        if (this.availableItems > this.itemCount && this.itemCount + this.pageOffset < this.availableItems - 1) {
            canvas.drawImage(Game.images[24], 150, 150, 0);
        }

        Game.view.drawWindow(Game.images[17], 8, 168, 10, 2);
        Game.view.drawText(Game.inventory.descs[0][this.selectedItem], 88, 176, 4342383, 14277107, Graphics.TOP | Graphics.HCENTER);
    }

    /*
     * Renders the battle screen onto an MIDP Graphics: the bottom HP/MP panel, the field frame, the
     * cross-shaped icon, the hero and enemy sprites with their status marks, and the phase bar. Images
     * and hero stats come from the shared Game arrays, and Game.partySize serves as the hero
     * count. The per-unit state lives in this object's flag arrays. Each drawing method first compares
     * one static guardKey with the matching GuardTable.entries entry and draws nothing when they
     * differ. drawUnits also advances the blink counter, so the blink speed follows how often it is
     * called.
     */
    // Battle scene renderer: draws the hero HP/MP panel, the board frame,
    // the direction icon, the units with their status marks and the phase bar.

    // Draws the HP/MP panel at the bottom of the battle scene.
    private void drawCardPanel(Graphics g) {
        if (guardKey7 != GuardTable.entries[7]) {
            return;
        }
        // Fills the 64 px strip from y 144 to 208 before the frame is laid over it.
        g.setColor(0xBFCEAB);
        g.fillRect(0, 144, 176, 64);

        // Panel frame: corners, then horizontal and vertical edges.
        g.drawRegion(Game.images[17], 0, 0, 16, 16, 0, 0, 144, 0);
        // Corners use no transform and top-left anchoring, at (0,144), (160,144), (0,192) and
        // (160,192).
        g.drawRegion(Game.images[17], 16, 0, 16, 16, 0, 160, 144, 0);
        g.drawRegion(Game.images[17], 32, 0, 16, 16, 0, 0, 192, 0);
        g.drawRegion(Game.images[17], 48, 0, 16, 16, 0, 160, 192, 0);
        // i from 1 to 9 places 16 px edge tiles at x 16 to 144, on the top row and on a 3 px strip
        // at y 205.
        for (int i = 1; i < 10; i++) {
            g.drawRegion(Game.images[17], 64, 0, 16, 3, 0, 16 * i, 144, 0);
            g.drawRegion(Game.images[17], 64, 0, 16, 3, 0, 16 * i, 205, 0);
        }
        // i = 1 and 2 fill the side gaps at y 160 and 176, on x 0 and the 3 px strip at x 173.
        for (int i = 1; i < 3; i++) {
            g.drawRegion(Game.images[17], 80, 0, 3, 16, 0, 0, 144 + (16 * i), 0);
            g.drawRegion(Game.images[17], 80, 0, 3, 16, 0, 173, 144 + (16 * i), 0);
        }

        for (int i = 0; i < Game.partySize; i++) {
            // Columns step by the HP bar width plus 4. If images[19] were 50 px wide, the
            // portraits would sit at x 12, 66 and 120.
            drawImageRegion(g, Game.images[i], cardRegions[i], 0, 16 - 4 + ((4 + Game.images[19].getWidth()) * i), 152, 0);
        }

        for (int i = 0; i < Game.partySize; i++) {
            // The text x moves 5 px further for each step of digitTier(hp). It is drawn through
            // Game.view and not through g.
            Game.view.drawNumber(Game.images[21], Game.party[i].hp + "/" + Game.party[i].maxHp, 9 + 5 + (digitTier(Game.party[i].hp) * 5) + (i * (Game.images[19].getWidth() + 4)), 167);
            g.drawImage(Game.images[19], (4 + Game.images[19].getWidth()) * i + 7, 176, 0);
            // Cover the lost part of the 49px bar with the background colour.
            int hpGap = 49 * (Game.party[i].maxHp - Game.party[i].hp) / Game.party[i].maxHp;
            g.setColor(0xBFCEAB);
            // The bar's inner fill starts 1 px right of and below the bar image (x 8 vs 7, y 177
            // vs 176) and is 3 px tall.
            g.fillRect(8 + (4 + Game.images[19].getWidth()) * i + 49 - hpGap, 177, hpGap, 3);

            Game.view.drawNumber(Game.images[21], Game.party[i].mp + "/" + Game.party[i].maxMp, 9 + 5 + (digitTier(Game.party[i].mp) * 5) + (i * (Game.images[20].getWidth() + 4)), 185);
            g.drawImage(Game.images[20], (4 + Game.images[20].getWidth()) * i + 7, 194, 0);
            // Same truncating formula as the HP gap, so maxMp must also be nonzero.
            int mpGap = 49 * (Game.party[i].maxMp - Game.party[i].mp) / Game.party[i].maxMp;
            g.setColor(0xBFCEAB);
            g.fillRect(8 + (4 + Game.images[20].getWidth()) * i + 49 - mpGap, 195, mpGap, 3);
        }
    }

    // Draws the frame around the battle field from the given tile sheet.
    private static void drawBoardFrame(Graphics g, Image img) {
        if (guardKey1 != GuardTable.entries[1]) {
            return;
        }
        // Field background 112x128 at (32,12), covered by the frame drawn after it.
        g.setColor(0xBFCEAB);
        g.fillRect(32, 12, 112, 128);
        // Corner tiles at x 32 and 128, y 12 and 124, so the frame spans x 32 to 144 and y 12 to
        // 140.
        g.drawRegion(img, 0, 0, 16, 16, 0, 32, 12, 0);
        g.drawRegion(img, 16, 0, 16, 16, 0, 128, 12, 0);
        g.drawRegion(img, 32, 0, 16, 16, 0, 32, 124, 0);
        g.drawRegion(img, 48, 0, 16, 16, 0, 128, 124, 0);
        // i from 1 to 5 gives top and bottom edge tiles at x 48 to 112.
        for (int i = 1; i < 6; i++) {
            g.drawRegion(img, 64, 0, 16, 3, 0, 32 + (16 * i), 12, 0);
            g.drawRegion(img, 64, 0, 16, 3, 0, 32 + (16 * i), 137, 0);
        }
        // i from 1 to 6 gives side tiles at y 28 to 108.
        for (int i = 1; i < 7; i++) {
            g.drawRegion(img, 80, 0, 3, 16, 0, 32, 12 + (16 * i), 0);
            g.drawRegion(img, 80, 0, 3, 16, 0, 141, 12 + (16 * i), 0);
        }
    }

    // Draws the cross-shaped icon with the given arm (0 = centre,
    // 1-4 = arms) highlighted.
    private static void drawCommandCross(Graphics g, byte arm) {
        if (guardKey0 != GuardTable.entries[0]) {
            return;
        }
        // Centres the icon near x 84 and sets its bottom at y 144, the top of the panel. A 50 px
        // tall icon gets y 94.
        int x = 88 - Game.images[18].getWidth() / 2 - 4;
        int y = 208 - Game.images[18].getHeight() - 64;
        g.setColor(0x107EAC);
        g.fillRect(x + 17, y + 3, 17, 44);
        g.fillRect(x + 3, y + 18, 44, 14);
        // Red covers one part of the blue cross; an arm outside 0 to 4 leaves it all blue.
        g.setColor(0xF23212);
        switch (arm) {
            case 0:
                g.fillRect(x + 17, y + 18, 18, 14);
                break;
            case 1:
                g.fillRect(x + 19, y + 3, 13, 12);
                break;
            case 2:
                g.fillRect(x + 37, y + 20, 10, 12);
                break;
            case 3:
                g.fillRect(x + 3, y + 18, 12, 14);
                break;
            case 4:
                g.fillRect(x + 19, y + 34, 13, 13);
                break;
        }
        // Drawn after the fills so the icon art lies over them.
        g.drawImage(Game.images[18], x, y, 0);
    }

    // Draws heroes and enemies (alternating sprite halves for a blink
    // effect), defeated sprites, and the status marks of each unit.
    private void drawUnits(Graphics g) {
        if (guardKey6 != GuardTable.entries[6]) {
            return;
        }
        // Frames 0 to 8 show the left half of each two-frame sheet and frames 9 to 19 the right
        // half, so one 20-call cycle shows 9 and 11 calls.
        if (frame < 9) {
            for (int i = 0; i < Game.partySize; i++) {
                if (!heroActing[i] && activeSlots[i]) {
                    // Heroes are anchored top-left at their position, while enemies use
                    // BOTTOM|RIGHT, so enemyPositions gives the bottom-right corner.
                    g.drawRegion(Game.images[i], 0, 0, Game.images[i].getWidth() / 2, Game.images[i].getHeight(), 0, unitPositions[2 * i], unitPositions[2 * i + 1], 0);
                }
            }
            for (int i = 0; i < enemyCount; i++) {
                if (!enemyActing[i] && alive[i]) {
                    g.drawRegion(enemyImages[i][0], 0, 0, enemyImages[i][0].getWidth() / 2, enemyImages[i][0].getHeight(), 0, enemyPositions[2 * i], enemyPositions[2 * i + 1], Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        } else {
            for (int i = 0; i < Game.partySize; i++) {
                if (!heroActing[i] && activeSlots[i]) {
                    g.drawRegion(Game.images[i], Game.images[i].getWidth() / 2, 0, Game.images[i].getWidth() / 2, Game.images[i].getHeight(), 0, unitPositions[2 * i], unitPositions[2 * i + 1], 0);
                }
            }
            for (int i = 0; i < enemyCount; i++) {
                if (!enemyActing[i] && alive[i]) {
                    g.drawRegion(enemyImages[i][0], enemyImages[i][0].getWidth() / 2, 0, enemyImages[i][0].getWidth() / 2, enemyImages[i][0].getHeight(), 0, enemyPositions[2 * i], enemyPositions[2 * i + 1], Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        }
        frame++;
        if (frame > 19) {
            frame = 0;
        }

        for (int i = 0; i < Game.partySize; i++) {
            if (!activeSlots[i]) {
                // The defeated image is aligned so its bottom sits 32 px below the hero position.
                g.drawImage(Game.images[i + 9], unitPositions[i * 2], unitPositions[i * 2 + 1] + 32 - Game.images[i + 9].getHeight(), 0);
            }
        }
        for (int i = 0; i < enemyCount; i++) {
            if (!alive[i]) {
                g.drawImage(enemyImages[i][2], enemyPositions[2 * i], enemyPositions[2 * i + 1], Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        for (int i = 0; i < Game.partySize; i++) {
            // panelMarks counts this hero's buff marks so far and shifts each one 12 px right. sideMarks
            // counts attack marks and stacks them 16 px down. Example: hero 1 with both buffs gets
            // marks at x 83 and 95, y 152.
            byte panelMarks = 0;
            byte sideMarks = 0;
            if (activeSlots[i]) {
                for (int j = 0; j < 2; j++) {
                    if (buffFlags[i][j]) {
                        g.drawRegion(Game.images[15], markRegions[j][0], markRegions[j][1], markRegions[j][2], markRegions[j][3], 0, (4 + 24) + i * 55 + panelMarks * 12, 152, 0);
                        panelMarks++;
                    }
                    if (heroAilments[i][j] && !heroActing[i]) {
                        // Attack marks sit at half the sheet width past the hero x, which is one
                        // frame's width.
                        g.drawRegion(Game.images[15], markRegions[j + 2][0], markRegions[j + 2][1], markRegions[j + 2][2], markRegions[j + 2][3], 0, unitPositions[i * 2] + Game.images[i].getWidth() / 2, unitPositions[i * 2 + 1] + 16 * sideMarks, 0);
                        sideMarks++;
                    }
                }
            }
        }

        for (int i = 0; i < enemyCount; i++) {
            byte marks = 0;
            if (alive[i]) {
                for (int j = 0; j < 2; j++) {
                    if (enemyAilments[i][j] && !enemyActing[i]) {
                        // Anchored bottom-right 32 px left of the enemy. For enemy 0 at (70,96),
                        // the first mark ends at (38,80) and the second at (38,96).
                        g.drawRegion(Game.images[15], markRegions[j + 2][0], markRegions[j + 2][1], markRegions[j + 2][2], markRegions[j + 2][3], 0, enemyPositions[i * 2] - 32, enemyPositions[i * 2 + 1] + 16 * (marks - 1), Graphics.BOTTOM | Graphics.RIGHT);
                        marks++;
                    }
                }
            }
        }
    }

    // Draws the phase bar for the active slot; the second frame row is
    // used once animFrame is above 1.
    private void drawPhaseBar(Graphics g) {
        if (guardKey3 != GuardTable.entries[3]) {
            return;
        }
        // Slots 0, 1 and 2 use images 6, 7 and 8; any other activeSlot value draws nothing.
        switch (activeSlot) {
            case 0: {
                if (animFrame > 1) {
                    drawFrameRegion(g, Game.images[6], 1, 1, 4, 0);
                    return;
                }
                drawFrameRegion(g, Game.images[6], 1, 0, 4, 0);
                return;
            }
            case 1: {
                if (animFrame > 1) {
                    // Only slot 1 also changes the last argument with animFrame, passing 1 instead of
                    // 0.
                    drawFrameRegion(g, Game.images[7], 3, 1, 6, 1);
                    return;
                }
                drawFrameRegion(g, Game.images[7], 3, 0, 6, 0);
                return;
            }
            case 2: {
                if (animFrame > 1) {
                    drawFrameRegion(g, Game.images[8], 5, 1, 11, 0);
                    return;
                }
                drawFrameRegion(g, Game.images[8], 5, 0, 11, 0);
                return;
            }
        }
    }

    /*
     * Renders the battle effect pictures for one frame, all cut from the sheet Game.images[12],
     * by reading three keys in order: activeSlot (0 to 2), that slot's slotItem entry (0 to 4) and the
     * current animFrame value. Within each effect, consecutive animFrame pairs (6–7, 8–9, and so on) share one
     * picture, so the picture changes every two animFrame steps, and animFrame values with no case draw nothing.
     * Single-target effects take one x,y pair from unitPositions or enemyPositions through
     * posIndexBySlot. Area effects loop over the first enemyCount enemies and skip any whose alive
     * flag is false. Each effect then calls countDownWait with its own end value, and all of this runs
     * only when guardKey1 matches GuardTable.entries[1].
     */
    /*
     * The arrays are parallel: enemy i uses alive[i] and the pair enemyPositions[2i], [2i+1], while
     * slot s uses slotItem[s] and posIndexBySlot[s], so their lengths must change together.
     */

    // Draws the effect overlay for the active slot's chosen item, stepped by the current animFrame.
    private void paintFrame(Graphics g) {
        // Returns before any drawing or countDownWait call when the two keys differ, so a mismatch
        // leaves every effect where it stands rather than raising an error.
        if (guardKey1 != GuardTable.entries[1]) return;
        switch (activeSlot) {
            // Slot 0 effects. Items 0 to 4 each end with their own countDownWait value, and the
            // inner switch has no default, so an item outside that range draws nothing and calls
            // nothing.
            case 0: switch (slotItem[activeSlot]) {
            // Item 0 draws one picture at the slot's own unit position and swaps the sprite entry
            // every two animFrame steps: regions 3, 4 and 5 across frames 6 to 11. Frames below 6 fall
            // through and draw nothing.
            case 0: switch (animFrame) {
            case 6:
            case 7:
                // Example with posIndexBySlot[0]=1 and the initial positions:
                // x=unitPositions[2]=114 and y=unitPositions[3]=104, so region 3 is drawn at (114,
                // 104) anchored top-left (0), unlike the bottom anchors used with enemy positions.
                drawImageRegion(g, Game.images[12], spriteRegions[3], 0, (unitPositions[posIndexBySlot[activeSlot] * 2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1]), 0);
                break;
            case 8:
            case 9:
                drawImageRegion(g, Game.images[12], spriteRegions[4], 0, (unitPositions[posIndexBySlot[activeSlot] * 2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1]), 0);
                break;
            case 10:
            case 11:
                drawImageRegion(g, Game.images[12], spriteRegions[5], 0, (unitPositions[posIndexBySlot[activeSlot] * 2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1]), 0);
                break;
            }
            // Runs after the drawing whatever animFrame held, including frames that matched no case; 11
            // is the last animFrame value this effect draws.
            countDownWait(11);
            break;
            // Item 1 is an area effect: each picture is repeated for every living enemy among the
            // first enemyCount, always using region 1 and changing only the offset from each
            // enemy's position.
            case 1: switch (animFrame) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    // Base placement at the enemy's stored point; later pairs subtract one or two
                    // multiples of region 1's element 2 from x and of its element 3 from y, so the
                    // picture steps around a small grid near each enemy.
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    // Shifted left by one step of region 1's element 2; for enemy 0 at its initial
                    // (70, 96) and an element 2 of 16, the picture would land at (54, 96).
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        // Two copies per living enemy on this frame: one two steps left at the
                        // base height, and one at the base x two steps up.
                        drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.LEFT);
                        drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                break;
            // Frames 12 to 23 keep the pattern, each pair choosing zero, one or two offset steps on
            // each axis; pairs 14–15 and 18–19 again draw two copies per enemy.
            case 12:
            case 13:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                        drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 18:
            case 19:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.LEFT);
                        drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            }
            // 23 matches the last animFrame pair handled by item 1.
            countDownWait(23);
            break;
            // Item 2 targets one enemy: it reads enemyPositions through
            // posIndexBySlot[activeSlot], so the slot's position index serves here as an enemy
            // index, and the alive flag is not checked.
            case 2: switch (animFrame) {
            case 6:
            case 7:
                // Region 8 moves right to left over three frames at +20, 0 and -20 from the enemy
                // x, always raised by region 8's element 3. With enemy pair 0 at its initial (70,
                // 96), these x values are 90, 70 and 50.
                drawImageRegion(g, Game.images[12], spriteRegions[8], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + 20), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3]), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 8:
            case 9:
                drawImageRegion(g, Game.images[12], spriteRegions[8], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3]), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 10:
            case 11:
                drawImageRegion(g, Game.images[12], spriteRegions[8], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 20), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3]), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 12:
            case 13:
                // From animFrame 12 the picture switches to region 7 at x-28, but its height offset
                // still comes from region 8's element 3, so changing region 8's entry moves both
                // parts of this effect.
                drawImageRegion(g, Game.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 14:
            case 15:
                // Alternates with the untransformed form every two animFrame steps: the transform
                // becomes TRANS_ROT180 and y is 5 lower (+11 instead of +6), and this alternation repeats
                // through animFrame 27.
                drawImageRegion(g, Game.images[12], spriteRegions[7], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 16:
            case 17:
                drawImageRegion(g, Game.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[7], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 20:
            case 21:
                drawImageRegion(g, Game.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 22:
            case 23:
                drawImageRegion(g, Game.images[12], spriteRegions[7], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 24:
            case 25:
                drawImageRegion(g, Game.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 26:
            case 27:
                drawImageRegion(g, Game.images[12], spriteRegions[7], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), Graphics.BOTTOM | Graphics.LEFT);
                break;
            }
            // 27 matches the last region 7 pair.
            countDownWait(27);
            break;
            // Item 3 is another area effect over living enemies; it moves through regions 0, 13,
            // 14, 17, 19 and 11 in turn and switches the anchor from bottom-left to bottom-right after the
            // region 0 pictures.
            case 3: switch (animFrame) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    // Region 0 is placed two element-3 steps above the enemy and, in the next
                    // pair, also one element-2 step to the left.
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - spriteRegions[0][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] - spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - spriteRegions[0][3] * 2), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[13], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            // Frames 12 and 13 have no case, so a blank frame falls between region 13 and region
            // 14; frames 18, 19, 26 and 27 leave gaps in the same way.
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    // Region 14 is first placed one step right and one step up, then at the base
                    // point; region 17 below uses the same two-frame motion with a leftward step
                    // instead.
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[i * 2] + spriteRegions[14][2]), (enemyPositions[i * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], 0, (enemyPositions[i * 2] - spriteRegions[17][2]), (enemyPositions[i * 2 + 1] - spriteRegions[17][3]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 24:
            case 25:
                for (int i = 0; i < enemyCount; i++) {
                    // Region 19, and region 11 after it, use fixed small pixel offsets instead of
                    // offsets taken from the region entries.
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[19], 0, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 28:
            case 29:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 30:
            case 31:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                        // The second copy sits 10 further left and 14 lower than the first, at
                        // ((x-2)-10, y+8). The next pair keeps this copy and adds another, so each
                        // placement stays on screen for two consecutive pairs; for enemy 1 at its
                        // initial (50, 136), the copies are at (48, 130) and (38, 144).
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 2) - 10), (enemyPositions[i * 2 + 1] + 8), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                break;
            case 32:
            case 33:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 2) - 10), (enemyPositions[i * 2 + 1] + 8), Graphics.BOTTOM | Graphics.RIGHT);
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 6), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                break;
            case 34:
            case 35:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 6), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 6) - 6), (enemyPositions[i * 2 + 1] + 2), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                break;
            case 36:
            case 37:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 6) - 6), (enemyPositions[i * 2 + 1] + 2), Graphics.BOTTOM | Graphics.RIGHT);
                        drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 8), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                break;
            case 38:
            case 39:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 8), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            }
            // 39 matches the final single-copy pair.
            countDownWait(39);
            break;
            // Item 4 draws region 18 over one enemy chosen through posIndexBySlot at the same
            // point on every frame, and only toggles the transform between none and TRANS_ROT180 every two
            // animFrame steps from 6 to 21.
            case 4: switch (animFrame) {
            case 6:
            case 7:
                // Placement is one element-2 step left of and two element-3 steps above the enemy
                // point, anchored top-left (0) as in slot 0 item 0; for enemy pair 2 at its
                // initial (50, 56) that is x=50-element2 and y=56-2*element3.
                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 8:
            case 9:
                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 10:
            case 11:
                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 12:
            case 13:
                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 14:
            case 15:
                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 16:
            case 17:
                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 20:
            case 21:
                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            }
            // 21 matches the last toggle pair.
            countDownWait(21);
            break;
            }
            // Ends the slot 0 branch so the slot 1 table is not entered.
            break;
            // Slot 1 effects follow the same five-item layout with different regions, offsets and
            // end values.
            case 1: switch (slotItem[activeSlot]) {
            case 0: switch (animFrame) {
            case 6:
            case 7:
                // Item 0 draws region 14 over one enemy through four placements (right and up,
                // base, then mirrored left and up, base), repeats them for frames 14
                // to 21, and finishes with region 1 for frames 22 to 27.
                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 8:
            case 9:
                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 10:
            case 11:
                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 12:
            case 13:
                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 14:
            case 15:
                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 16:
            case 17:
                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 20:
            case 21:
                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 22:
            case 23:
                // Region 1 sweeps right to left over three frames at +element 2, 0 and -element 2,
                // always 12 above the enemy y.
                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[1][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 24:
            case 25:
                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 26:
            case 27:
                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[1][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // 27 matches the last region 1 pair.
            countDownWait(27);
            break;
            // Item 1 targets one enemy with region 0, then region 17, then region 11; frames 10,
            // 11, 20 and 21 have no case and leave blank frames.
            case 1: switch (animFrame) {
            case 6:
            case 7:
                drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[0][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 10), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 8:
            case 9:
                drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 10), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 12:
            case 13:
                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[17][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[17][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 14:
            case 15:
                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 16:
            case 17:
                drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[17][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[17][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            // Four animFrame values share one picture, so region 11 stays for two pairs and ends at 25,
            // the value passed to countDownWait below.
            case 22:
            case 23:
            case 24:
            case 25:
                drawImageRegion(g, Game.images[12], spriteRegions[11], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 1), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 1), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            countDownWait(25);
            break;
            // Item 2 is an area effect that alternates regions 15 and 14 in two-frame pairs
            // (offset right and up, then base), then sweeps region 1 from right to left; frames 10,
            // 11, 20 and 21 draw nothing.
            case 2: switch (animFrame) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[i * 2] + spriteRegions[15][2]), (enemyPositions[i * 2 + 1] - spriteRegions[15][3]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 12:
            case 13:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[i * 2] + spriteRegions[14][2]), (enemyPositions[i * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[i * 2] + spriteRegions[15][2]), (enemyPositions[i * 2 + 1] - spriteRegions[15][3]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 18:
            case 19:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[i * 2] + spriteRegions[14][2]), (enemyPositions[i * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 24:
            case 25:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 26:
            case 27:
                // Held 6 above the enemy y while x steps through +element 2, 0 and -element 2 over
                // frames 26 to 31.
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] + spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 28:
            case 29:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 30:
            case 31:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            }
            // 31 matches the last pair.
            countDownWait(31);
            break;
            // Item 3 is drawn at the slot's own unit position rather than at an enemy and climbs:
            // each group of three pictures is drawn higher than the one before.
            case 3: switch (animFrame) {
            case 6:
            case 7:
                // The baseline is the unit y plus 32 minus region 9's element 3; with
                // posIndexBySlot[1]=0 and the initial pair (110, 64), y=96-element3 and
                // x=110-element2.
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3]), 0);
                break;
            case 8:
            case 9:
                // x = unitX + width/4 - element2/2 with integer division, where width comes from
                // Game.images[posIndexBySlot[activeSlot]]; for example, unit x 110, a 40-wide
                // image and an element 2 of 10 give 110+10-5=115.
                drawImageRegion(g, Game.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 4), 0);
                break;
            case 10:
            case 11:
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 8), 0);
                break;
            case 14:
            case 15:
                // Second round of the same three placements, each 16 higher than its first-round
                // counterpart: extra offsets of -16, -20 and -24 against 0, -4 and -8.
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 16), 0);
                break;
            case 16:
            case 17:
                drawImageRegion(g, Game.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 20), 0);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 24), 0);
                break;
            case 22:
            case 23:
                // From animFrame 22 the six placements repeat exactly as for frames 6 to 19, so the
                // climb plays twice; frames 12, 13, 20, 21, 28 and 29 draw nothing between groups.
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3]), 0);
                break;
            case 24:
            case 25:
                drawImageRegion(g, Game.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 4), 0);
                break;
            case 26:
            case 27:
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 8), 0);
                break;
            case 30:
            case 31:
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 16), 0);
                break;
            case 32:
            case 33:
                drawImageRegion(g, Game.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 20), 0);
                break;
            case 34:
            case 35:
                drawImageRegion(g, Game.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + Game.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 24), 0);
                break;
            }
            // 35 matches the last climbing pair.
            countDownWait(35);
            break;
            // Item 4 is an area effect in phases over living enemies: region 1 sweeping right to
            // left 5 above each enemy, region 12 held for four animFrame values, region 6 twice, then
            // region 7 pairs.
            case 4: switch (animFrame) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, (enemyPositions[i * 2] + spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 5), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 5), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 5), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 14:
            case 15:
            // Four animFrame values share region 12, so it stays for two pairs.
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 2), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[6], 0, (enemyPositions[i * 2] - 1), (enemyPositions[i * 2 + 1] - 3), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[6], Sprite.TRANS_ROT180, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 1), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 26:
            case 27:
                for (int i = 0; i < enemyCount; i++) {
                    // Same region 7 placement as slot 0 item 2 (x-28, with height taken from
                    // region 8's element 3), but applied to every living enemy, anchored
                    // bottom-left.
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[7], 0, (enemyPositions[i * 2] - 28), (enemyPositions[i * 2 + 1] - spriteRegions[8][3] + 6), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            case 28:
            case 29:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[7], Sprite.TRANS_ROT180, (enemyPositions[i * 2] - 28), (enemyPositions[i * 2 + 1] - spriteRegions[8][3] + 11), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            }
            // 29 matches the last region 7 pair; frames 12, 13, 18, 19, 24 and 25 draw nothing.
            countDownWait(29);
            break;
            }
            // Ends the slot 1 branch.
            break;
            // Slot 2 effects; each item branch except item 4 ends with return rather than break,
            // which gives the same result here because nothing follows the outer switch.
            case 2: switch (slotItem[activeSlot]) {
            case 0: switch (animFrame) {
            case 6:
            case 7:
                // Item 0 targets one enemy and moves through regions 16, 18, 15, 14, 19 and 11,
                // with gaps at frames 8, 9, 14, 15, 20, 21, 26, 27, 32 and 33.
                drawImageRegion(g, Game.images[12], spriteRegions[16], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 4), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 10:
            case 11:
                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 1), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 5), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 12:
            case 13:
                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 1), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 5), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 16:
            case 17:
                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 22:
            case 23:
                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 24:
            case 25:
                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 28:
            case 29:
                // Region 19 (untransformed, then TRANS_ROT180) and region 11 share a fixed 2-pixel
                // inset from the enemy point, so these last pictures do not move.
                drawImageRegion(g, Game.images[12], spriteRegions[19], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 30:
            case 31:
                drawImageRegion(g, Game.images[12], spriteRegions[19], Sprite.TRANS_ROT180, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            // Four values share region 11, and 37, passed below, is the last of them.
            case 34:
            case 35:
            case 36:
            case 37:
                drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            countDownWait(37);
            return;
            // Item 1 is an area effect that stacks region 0 copies rising above each living enemy,
            // then shows region 11 at fixed offsets.
            case 1: switch (animFrame) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] + spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                        // The second copy sits one element-2 step right of and 10 higher than the
                        // first; enemy 0 at its initial (70, 96) gives (70, 90) and (70+element2,
                        // 80).
                        drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] + spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - 16), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 16), Graphics.BOTTOM | Graphics.RIGHT);
                        // Written as (x + element2) - 10, so this copy's x depends on region 0's
                        // entry while the paired copy keeps the base x.
                        drawImageRegion(g, Game.images[12], spriteRegions[0], 0, ((enemyPositions[i * 2] + spriteRegions[0][2]) - 10), (enemyPositions[i * 2 + 1] - 24), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                break;
            case 12:
            case 13:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] - 10), (enemyPositions[i * 2 + 1] - 24), Graphics.BOTTOM | Graphics.RIGHT);
                        drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] + spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - 10), Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                break;
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 10), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 4), (enemyPositions[i * 2 + 1] - 4), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 18:
            case 19:
                for (int i = 0; i < enemyCount; i++) {
                    // Frames 18 to 21 draw the same picture in two separately listed pairs, so
                    // region 11 holds at (x-14, y-16) for four values before moving to (x-6, y).
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 14), (enemyPositions[i * 2 + 1] - 16), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 14), (enemyPositions[i * 2 + 1] - 16), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 6), (enemyPositions[i * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            }
            // 23 matches the last pair.
            countDownWait(23);
            return;
            // Item 2 targets one enemy with region 2 only, 6 above its point: three frames right
            // to left mirrored, three left to right untransformed, then right to left again
            // mirrored. Frames 12, 13, 20 and 21 draw nothing.
            case 2: switch (animFrame) {
            case 6:
            case 7:
                drawImageRegion(g, Game.images[12], spriteRegions[2], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 8:
            case 9:
                drawImageRegion(g, Game.images[12], spriteRegions[2], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 10:
            case 11:
                drawImageRegion(g, Game.images[12], spriteRegions[2], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 14:
            case 15:
                drawImageRegion(g, Game.images[12], spriteRegions[2], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 16:
            case 17:
                drawImageRegion(g, Game.images[12], spriteRegions[2], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[2], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 22:
            case 23:
                drawImageRegion(g, Game.images[12], spriteRegions[2], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 24:
            case 25:
                drawImageRegion(g, Game.images[12], spriteRegions[2], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 26:
            case 27:
                drawImageRegion(g, Game.images[12], spriteRegions[2], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // 27 matches the last pair.
            countDownWait(27);
            return;
            // Item 3 alternates region 6 over every living enemy: frames 6–7, 10–11 and 14–15 use
            // no transform at (x-4, y-6), and frames 8–9, 12–13 and 16–17 use TRANS_ROT180 at (x-5, y-4).
            case 3: switch (animFrame) {
            case 6:
            case 7:
            case 10:
            case 11:
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[6], 0, (enemyPositions[i * 2] - 4), (enemyPositions[i * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 8:
            case 9:
            case 12:
            case 13:
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, Game.images[12], spriteRegions[6], Sprite.TRANS_ROT180, (enemyPositions[i * 2] - 5), (enemyPositions[i * 2 + 1] - 4), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            }
            // Passes 20 although the last drawn animFrame is 17, so frames 18 to 20 reach this call with
            // nothing drawn.
            countDownWait(20);
            return;
            // Item 4 targets one enemy: region 15 runs in four-placement cycles (untransformed,
            // then mirrored) with gaps at 10, 11, 16, 17, 22, 23, 28 and 29, and region 12 copies
            // appear near the enemy from animFrame 30.
            case 4: switch (animFrame) {
            case 6:
            case 7:
                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 8:
            case 9:
                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 12:
            case 13:
                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 14:
            case 15:
                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 18:
            case 19:
                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 20:
            case 21:
                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 24:
            case 25:
                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 26:
            case 27:
                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 30:
            case 31:
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 16), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 16), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 32:
            case 33:
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 16), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 16), Graphics.BOTTOM | Graphics.RIGHT);
                // From here each pair draws two region 12 copies, the first repeating the previous
                // pair's second copy, until the final pair switches to a single copy at (x-3,
                // y-14); for enemy 1 at its initial (50, 136), this pair draws at (34, 120) and
                // (48, 134).
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 34:
            case 35:
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), Graphics.BOTTOM | Graphics.RIGHT);
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 12), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 36:
            case 37:
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 12), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), Graphics.BOTTOM | Graphics.RIGHT);
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 7), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 38:
            case 39:
                drawImageRegion(g, Game.images[12], spriteRegions[12], Sprite.TRANS_MIRROR, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 3), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 14), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // 39 matches the last region 12 pair.
            countDownWait(39);
            break;
            }
            // Ends the slot 2 branch; because the other slot 2 items return early, only item 4
            // reaches this break.
            break;
        }
    }

    /*
     * Draws one frame of a battle effect for units held in three slots. The frame is picked by three
     * keys, read in order: the current slot's action state, a type code looked up through
     * enemyTypeMap, and the animFrame counter. Screen positions come from unitPositions, either through
     * posIndexBySlot for the single current slot or directly by slot index when an effect covers every
     * active slot. paintState only reads the fields, and each branch ends by passing countDownHit the
     * largest animFrame value it handles. Nothing is drawn unless guardKey1 still equals
     * GuardTable.entries[1], and enemyTypeIds must be assigned before the first call.
     */


    /**
     * Draws the current frame, then calls countDownHit. Selection runs actionStates[activeSlot],
     * then enemyTypeMap[enemyTypeIds[activeSlot]], then animFrame. Every draw uses Game.images[12]
     * with one row of spriteRegions as the source. The third and fourth entries of that row recur
     * as position offsets, used as they are, doubled or halved.
     */
    private void paintState(Graphics g) {
        // 校验值不符时不绘制
        if (guardKey1 != GuardTable.entries[1]) return;
        // Outer choice by the current slot's action state. Only 0 and 1 have cases, so for any
        // other state the method returns without drawing and without calling countDownHit.
        switch (actionStates[this.activeSlot]) {
            // Short sequences. Each type draws only at the current slot's position through
            // posIndexBySlot, runs two to four poses, and then calls countDownHit with 3, 5 or 7.
            case 0:
                // This lookup needs enemyTypeIds assigned and the id in 0–17. For example, id 4
                // maps to 0 and id 0 maps to 3, and in this table types 0 and 3 make identical
                // calls, so those two ids look the same here.
                switch (enemyTypeMap[enemyTypeIds[this.activeSlot]]) {
                    case 0:
                        // Type 0 has two poses from region 15. Frames 0–1 offset the position by
                        // the region's third and fourth entries once; frames 2–3 offset it by twice
                        // those entries, moving the draw point a second step by the same amount.
                        switch (animFrame) {                                                  // 类型0
                            case 0:
                            case 1:
                                // Worked example: slot at position 0 is (110, 64). If
                                // spriteRegions[15] held 10 and 12 in its third and fourth
                                // entries, this call would receive x = 120 and y = 76, and the 2–3
                                // frame below would receive 130 and 88.
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                // Same source region and arguments as the previous frame. Only the
                                // offset multiplier changes from 1 to 2.
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        // The argument is the highest animFrame this branch draws. The call runs on
                        // every pass through the branch, including passes whose animFrame matched no
                        // case.
                        countDownHit(3);
                        break;
                    // Type 1 follows type 0's two-step offset pattern but uses region 17 and
                    // passes no transform where type 0 passes TRANS_MIRROR.
                    case 1:
                        switch (animFrame) {                                                // 类型1
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 2 repeats the same two-step pattern with region 14. Type 7 below makes
                    // exactly the same calls.
                    case 2:
                        switch (animFrame) {                                                // 类型2
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 3 makes the same calls as type 0, so ids that map to 0 or 3 produce
                    // identical frames in this table.
                    case 3:
                        switch (animFrame) {                                                // 类型3
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 4 centres vertically instead: y is the position's y plus 16 minus half
                    // of region 0's fourth entry, and the anchor is top-right rather than bottom-right. The
                    // 0–1 frame applies no x offset; the 2–3 frame adds region 0's third entry
                    // once.
                    case 4:
                        switch (animFrame) {                                                // 类型4
                            case 0:
                            case 1:
                                // Worked example: at position 1, (114, 104), a fourth entry of 20
                                // gives y = 104 + 16 − 10 = 110. An odd entry such as 21 also
                                // gives 110, because integer division drops the remainder.
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 5 makes the same calls as type 4.
                    case 5:
                        switch (animFrame) {                                                // 类型5
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 6 uses region 1 with type 4's centred y, but its x steps follow type 0:
                    // one third-entry offset, then two. The y is the same in both frames.
                    case 6:
                        switch (animFrame) {                                                // 类型6
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 7 duplicates type 2's calls.
                    case 7:
                        switch (animFrame) {                                                // 类型7
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 8 duplicates type 0's calls.
                    case 8:
                        switch (animFrame) {                                                // 类型8
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 9 extends type 0's two frames with two more, so it runs through animFrame 7
                    // and passes 7 to countDownHit.
                    case 9:
                        switch (animFrame) {                                                // 类型9
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                // From animFrame 4 the transform switches from TRANS_MIRROR to none,
                                // and the offsets mix. Here x is doubled and y single; in the next
                                // pair x is single and y doubled.
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(7);
                        break;
                    // Type 10 has two frames like type 6, then a third from region 12, and passes
                    // 5 to countDownHit.
                    case 10:
                        switch (animFrame) {                                                // 类型10
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                // The x offset still comes from region 1's third entry, as in the
                                // 0–1 frame, so the new sprite keeps that frame's horizontal
                                // offset. The y centring uses region 12's own fourth entry.
                                drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(5);
                        break;
                    // Type 11 ignores the region entries for placement and draws at a fixed offset
                    // of 6 in both axes from the position. Its frames are region 19 with 0, region
                    // 19 with 3, then region 11 with 3.
                    case 11:
                        switch (animFrame) {                                                // 类型11
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                // Same fixed point as the previous frame. Only the transform
                                // changes from none to TRANS_ROT180.
                                drawImageRegion(g, Game.images[12], spriteRegions[19], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[11], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(5);
                        break;
                    // Type 12 draws two region 18 frames centred in y with no x offset, then type
                    // 0's two region 15 frames. The four poses end at animFrame 7.
                    case 12:
                        switch (animFrame) {                                                // 类型12
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(7);
                        break;
                }
                // Ends the short table; the longer sequences for action state 1 follow.
                break;
            // Long sequences, which usually repeat a set of poses and then finish with a different
            // region. Here types 11 and 12 loop over every slot instead of drawing only at the
            // current one, and the countDownHit arguments range from 9 to 41.
            case 1:
                switch (enemyTypeMap[enemyTypeIds[this.activeSlot]]) {
                    // Type 0 plays four placements of region 15 twice, at frames 0–7 and again at
                    // 8–15: single offsets, double offsets, then two mixed-offset pairs with the
                    // no transform. It ends with countDownHit(15).
                    case 0:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            // Start of the repeat: frames 8–15 make the same four calls as frames
                            // 0–7.
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(15);
                        break;
                    // Type 1 has four region 17 placements whose transform switches from none to
                    // TRANS_MIRROR halfway, then a final region 11 pose at a fixed offset of 6. animFrame runs to 9.
                    case 1:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                // Uses fixed +6 offsets rather than the region's own entries, as
                                // region 11 is placed everywhere else in this method.
                                drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 2 has four region 14 placements, two centred region 1 frames, then one
                    // centred region 13 frame. The seven poses end at animFrame 13.
                    case 2:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            // Centred in y by region 13's own fourth entry, with x offset once by
                            // its third entry.
                            case 12:
                            case 13:
                                drawImageRegion(g, Game.images[12], spriteRegions[13], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[13][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[13][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(13);
                        break;
                    // Type 3 has region 15's four placements, then region 19 plain and rotated 180,
                    // then region 11. The last three poses all sit at a fixed offset of 6.
                    case 3:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                // Region 19 frames ignore the region's entries and sit at a fixed
                                // +6 offset. Only the transform flips between none and
                                // TRANS_ROT180.
                                drawImageRegion(g, Game.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, Game.images[12], spriteRegions[19], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(13);
                        break;
                    // Type 4 has two region 17 frames and two centred region 0 frames (x
                    // unshifted, then shifted once). It closes with a region 11 frame passing 3,
                    // ending at animFrame 9.
                    case 4:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[11], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 5 makes the same calls as type 4.
                    case 5:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[0], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[11], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 6 plays the two centred region 1 frames twice, so frames 4–7 repeat
                    // frames 0–3, and then shows one centred region 13 frame.
                    case 6:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[13], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[13][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[13][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 7 always draws region 16 at a fixed offset of 8, so only the transform
                    // varies. It cycles none, mirror, none, rotate-180 twice over eight frames,
                    // ending at animFrame 15.
                    case 7:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, Game.images[12], spriteRegions[16], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                        }
                        countDownHit(15);
                        break;
                    // Type 8 draws region 19 at +6, alternating the transform between none and TRANS_ROT180
                    // twice, then region 11 at the same offset. It ends at animFrame 9.
                    case 8:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[19], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[19], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 9 plays type 0's eight region 15 frames, then four region 18 frames
                    // alternating 0 and 3. The twelve poses end at animFrame 23.
                    case 9:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, Game.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            // Unlike type 12 of the short table, these region 18 frames add 6 to
                            // x. The y is still the position's y plus 16 minus half the fourth
                            // entry.
                            case 16:
                            case 17:
                                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 18:
                            case 19:
                                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 20:
                            case 21:
                                drawImageRegion(g, Game.images[12], spriteRegions[18], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 22:
                            case 23:
                                drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                        }
                        countDownHit(23);
                        break;
                    // Type 10 has four centred region 1 frames, eight region 14 frames, then five
                    // region 12 frames. The seventeen poses end at animFrame 33.
                    case 10:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, Game.images[12], spriteRegions[1], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 8:
                            case 9:
                                // From animFrame 8 the branch switches to region 14's four placements
                                // and plays them again for frames 16–23.
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 16:
                            case 17:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 18:
                            case 19:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 20:
                            case 21:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 22:
                            case 23:
                                drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            // The last five frames all draw region 12 from the same base point.
                            // Each adds a small per-frame nudge: (0, 0), (−8, −6), (+5, +5), (+4,
                            // 0), (−2, +6).
                            case 24:
                            case 25:
                                drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            // Worked example: at position 0, with region 1's third entry 10 and
                            // region 12's fourth entry 14, the base point is (110 + 10, 64 + 16 −
                            // 7) = (120, 73). This frame then draws at (112, 67).
                            case 26:
                            case 27:
                                drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) - 8, ((unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2) - 6, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 28:
                            case 29:
                                drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) + 5, ((unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2) + 5, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 30:
                            case 31:
                                drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) + 4, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2, Graphics.TOP | Graphics.RIGHT);
                                break;
                            case 32:
                            case 33:
                                drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) - 2, ((unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2) + 6, Graphics.TOP | Graphics.RIGHT);
                                break;
                        }
                        countDownHit(33);
                        break;
                    // Type 11 covers every slot. Each frame loops over the first
                    // Game.partySize slots and draws at unitPositions[i * 2], unitPositions[i
                    // * 2 + 1], ignoring activeSlot and posIndexBySlot.
                    case 11:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                // partySize bounds the loop, so it must not exceed 3, the length of
                                // activeSlots and the number of position pairs. At 0 nothing is
                                // drawn, though countDownHit still runs. Example: partySize 2 with
                                // activeSlots {true, false, true} draws only for slot 0, at (116,
                                // 70).
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[19], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[19], Sprite.TRANS_ROT180, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            // No case covers frames 6 and 7, so those two ticks draw nothing for
                            // this type while countDownHit(29) is still called.
                            case 8:
                            case 9:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 10:
                            case 11:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 12:
                            case 13:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 14:
                            case 15:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 16:
                            case 17:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 18:
                            case 19:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 20:
                            case 21:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 22:
                            case 23:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            // The closing region 11 frames shift the draw point each tick: +6/+6,
                            // then +12/+12, then +2/+10.
                            case 24:
                            case 25:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 26:
                            case 27:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 12, unitPositions[i * 2 + 1] + 12, 0);
                                break;
                            case 28:
                            case 29:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 2, unitPositions[i * 2 + 1] + 10, 0);
                                break;
                        }
                        countDownHit(29);
                        break;
                    // Type 12 also covers every active slot and is the longest sequence. It runs
                    // through region 2, region 18, region 14, region 17, then region 11 and region
                    // 12 nudged frames, ending at animFrame 41.
                    case 12:
                        switch (animFrame) {
                            case 0:
                            case 1:
                                // Region 2 is offset by half its third entry, first subtracted
                                // from the position's x and then added. For example, with 16 at
                                // position 1 the two frames draw at x = 106 and x = 122, both with
                                // y = 110.
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[2], 0, 
                                        unitPositions[i * 2] - (spriteRegions[2][2] / 2), unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[2], 0, 
                                        unitPositions[i * 2] + (spriteRegions[2][2] / 2), unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                // Region 18 alternates 0 and 3 over four frames, each at +6 in x
                                // and centred in y by the +16 rule.
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[18], 0, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 6:
                            case 7:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 8:
                            case 9:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[18], 0, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 10:
                            case 11:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[18], Sprite.TRANS_ROT180, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            // Region 14 and then region 17 each run through the same four
                            // placements used by single-target types 2 and 1 of this table.
                            case 12:
                            case 13:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 14:
                            case 15:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 16:
                            case 17:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 18:
                            case 19:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 20:
                            case 21:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 22:
                            case 23:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 24:
                            case 25:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3], Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 26:
                            case 27:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[17], Sprite.TRANS_MIRROR, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            // Seven nudged frames follow: region 11 at +6/+2, +14/+16 and +4/+10,
                            // then region 12 at +10/+4, +3/+8, +10/+14 and +12/+10.
                            case 28:
                            case 29:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 2, 0);
                                break;
                            case 30:
                            case 31:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 14, unitPositions[i * 2 + 1] + 16, 0);
                                break;
                            case 32:
                            case 33:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 4, unitPositions[i * 2 + 1] + 10, 0);
                                break;
                            case 34:
                            case 35:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 10, unitPositions[i * 2 + 1] + 4, 0);
                                break;
                            case 36:
                            case 37:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 3, unitPositions[i * 2 + 1] + 8, 0);
                                break;
                            case 38:
                            case 39:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 10, unitPositions[i * 2 + 1] + 14, 0);
                                break;
                            case 40:
                            case 41:
                                for (int i = 0; i < Game.partySize; i++)
                                    if (activeSlots[i]) drawImageRegion(g, Game.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 12, unitPositions[i * 2 + 1] + 10, 0);
                                break;
                        }
                        // 41 is the last animFrame matched in this branch. Frames above it fall through
                        // the inner switch but still reach this call.
                        countDownHit(41);
                        break;
                }
                // Ends the long table. There is no default case, so unmatched action states draw
                // nothing.
                break;
        }
    }

    /*
     * Drives one battle turn slot by slot and draws it frame by frame. stepTurn is the entry point: it
     * switches on step and on the acting slot's action type, and hands a plain attack to
     * drawAttackFrames, which picks sprite regions and effect images by activeSlot, animFrame and the
     * slot's chosen target. The fields are shared state between the methods: animFrame is the frame number
     * every draw branch reads, step selects lead-in, action, damage or hand-over, and posIndexBySlot,
     * actionStates and damageDealt are indexed by slot. Phase 3 writes hit points back into
     * Game.party, retires knocked-out slots, retargets away from dead enemies, and then either
     * moves to the next slot or advances menuState. Each of the three methods first compares one
     * public static value against an entry of GuardTable.entries and does nothing when they differ.
     */

	// =========================================================================
	// 绘画 (Drawing)
	// =========================================================================

    /**
     * 按当前单位与动画帧绘制攻击动作
     */
    private void drawAttackFrames(Graphics g) {
        // Returns without drawing unless guardKey5 equals GuardTable.entries[5]. The other two
        // methods use the same pattern with indexes 7 and 0.
        if (guardKey5 != GuardTable.entries[5])
            return;

        // Each slot has its own sprite sheet, Game.images[3 + slot], and its own frame script
        // keyed by animFrame. The slot 1 and slot 2 branches name images[4] and images[5] directly,
        // which is the same 3 + slot value.
        switch(activeSlot) {
            case 0 :
                switch(animFrame)
                {
                    case 0 :
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 0, 0, 0);
                        break;
                    case 1 :
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 1, 1+posIndexBySlot[activeSlot], 0);
                        // Effect image 14 is placed at a point from anchorPoints row
                        // posIndexBySlot[activeSlot], which holds five x,y pairs, as the image's
                        // bottom-left corner. For target 1 at animFrame 1 the pair is
                        // (105, 106).
                        g.drawImage(Game.images[14], anchorPoints[posIndexBySlot[activeSlot]][0], anchorPoints[posIndexBySlot[activeSlot]][1], Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 2 :
                        // animFrame 2 moves to the second pair, for example (86, 118) for target 1.
                        // Frames 3 and 4 both use the third pair, and frames 7 and 8 use the fourth
                        // and fifth.
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 2, 1+posIndexBySlot[activeSlot], 1);
                        g.drawImage(Game.images[14], anchorPoints[posIndexBySlot[activeSlot]][2], anchorPoints[posIndexBySlot[activeSlot]][3], Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 3 :
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 1, 1+posIndexBySlot[activeSlot], 2);
                        // Two regions are drawn on this frame. The second call, with value 6, is
                        // painted over the first.
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 6, 1+posIndexBySlot[activeSlot], 2);
                        g.drawImage(Game.images[14], anchorPoints[posIndexBySlot[activeSlot]][4], anchorPoints[posIndexBySlot[activeSlot]][5], Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 4 :
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 3, 1+posIndexBySlot[activeSlot], 3);
                        g.drawImage(Game.images[14], anchorPoints[posIndexBySlot[activeSlot]][4], anchorPoints[posIndexBySlot[activeSlot]][5], Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 5 :
                    // Frames 5 and 6 share one pose and draw no effect image, so that pose holds
                    // for two frames.
                    case 6 :
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 4, 1+posIndexBySlot[activeSlot], 4);
                        break;
                    case 7 :
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 5, 1+posIndexBySlot[activeSlot], 5);
                        g.drawImage(Game.images[14], anchorPoints[posIndexBySlot[activeSlot]][6], anchorPoints[posIndexBySlot[activeSlot]][7], Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 8 :
                        drawFrameRegion(g, Game.images[3+activeSlot], 0, 5, 1+posIndexBySlot[activeSlot], 6);
                        g.drawImage(Game.images[14], anchorPoints[posIndexBySlot[activeSlot]][8], anchorPoints[posIndexBySlot[activeSlot]][9], Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }

                // The value passed is 8, the last animFrame this slot's script handles. Slot 1 passes
                // 14 and slot 2 passes 20 on the same rule.
                countDownWait(8);
                return;
            case 1 :
                switch(animFrame)
                {
                    case 0 :
                        drawFrameRegion(g, Game.images[4], 2, 0, 5, 0);
                        break;
                    case 1 :
                        drawFrameRegion(g, Game.images[4], 2, 1, 5, 1);
                        // A 6×28 region of image 13, starting at source x 20, is drawn at x 147
                        // with its top at y 106, then 56, then 6 over frames 1 to 3. It steps up 50
                        // px per frame, and anchor 0 means top-left.
                        g.drawRegion(Game.images[13], 20, 0, 6, 28, 0, 147, 106, 0);
                        break;
                    case 2 :
                        drawFrameRegion(g, Game.images[4], 2, 2, 5, 2);
                        g.drawRegion(Game.images[13], 20, 0, 6, 28, 0, 147, 56, 0);
                        break;
                    case 3 :
                        drawFrameRegion(g, Game.images[4], 2, 2, 5, 2);
                        g.drawRegion(Game.images[13], 20, 0, 6, 28, 0, 147, 6, 0);
                        break;
                    case 4 :
                        drawFrameRegion(g, Game.images[4], 2, 2, 5, 2);
                        break;
                    case 5 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        // From animFrame 5 the effect sits at the target enemy. x is
                        // enemyPositions[2p], and y is enemyPositions[2p+1] minus the height of
                        // that enemy's first image, where p is the slot's target. For p = 1 this
                        // gives x 50 and y 136 - h. It is anchored bottom-left here, and animFrame 6
                        // repeats the draw anchored top-right.
                        g.drawRegion(Game.images[13], 44, 0, 24, 24, 0, enemyPositions[2*posIndexBySlot[activeSlot]], enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 6 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        g.drawRegion(Game.images[13], 44, 0, 24, 24, 0, enemyPositions[2*posIndexBySlot[activeSlot]], enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight(), Graphics.TOP | Graphics.RIGHT);
                        break;
                    case 7 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        // Frames 7 to 10 swap in smaller regions of image 13 at fixed offsets from
                        // the same enemy-relative point. animFrame 9 draws two of them together.
                        g.drawRegion(Game.images[13], 26, 0, 18, 16, 0, enemyPositions[2*posIndexBySlot[activeSlot]]-6, enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+8, Graphics.TOP | Graphics.RIGHT);
                        break;
                    case 8 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        g.drawRegion(Game.images[13], 0, 0, 20, 12, 0, enemyPositions[2*posIndexBySlot[activeSlot]]-18, enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+10, 0);
                        break;
                    case 9 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        g.drawRegion(Game.images[13], 0, 0, 20, 12, 0, enemyPositions[2*posIndexBySlot[activeSlot]]-18, enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+10, 0);
                        g.drawRegion(Game.images[13], 68, 0, 22, 14, 0, enemyPositions[2*posIndexBySlot[activeSlot]]-19, enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+9, 0);
                        break;
                    case 10 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        g.drawRegion(Game.images[13], 68, 0, 22, 14, 0, enemyPositions[2*posIndexBySlot[activeSlot]]-19, enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+9, 0);
                        break;
                    case 11 :
                        // animFrame 11 draws only the pose, a one-frame gap between the effects at the
                        // enemy and those at the unit.
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        break;
                    case 12 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        // Frames 12 to 14 place the effects at unitPositions[2] and
                        // unitPositions[3], the pair at index 1, which is (114, 104). Index 1
                        // matches activeSlot in this branch, so the effects appear there instead
                        // of at the target.
                        g.drawRegion(Game.images[13], 68, 0, 22, 14, 0, unitPositions[2], unitPositions[3]+9, 0);
                        break;
                    case 13 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        g.drawRegion(Game.images[13], 68, 0, 22, 14, 0, unitPositions[2], unitPositions[3]+9, 0);
                        g.drawRegion(Game.images[13], 0, 0, 20, 12, 0, unitPositions[2]+1, unitPositions[3]+10, 0);
                        break;
                    case 14 :
                        drawFrameRegion(g, Game.images[4], 2, 3, 5, 3);
                        g.drawRegion(Game.images[13], 0, 0, 20, 12, 0, unitPositions[2]+1, unitPositions[3]+10, 0);
                        break;
                }

                countDownWait(14);
                return;
            case 2 :
                switch(animFrame)
                {
                    case 0 :
                        drawFrameRegion(g, Game.images[5], 4, 0, 7, 0);
                        break;
                    case 1 :
                        drawFrameRegion(g, Game.images[5], 4, 1, 7, 0);
                        break;
                    case 2 :
                        drawFrameRegion(g, Game.images[5], 4, 2, 7, 1);
                        break;
                    case 3 :
                        // Frames 3 and 17 match cases that draw nothing, so this method paints
                        // nothing on those frames.
                        break;
                    case 4 :
                        // Frames 4 to 16 pass 8 + target index where the opening and closing frames
                        // pass 7, so these frames vary with the chosen enemy. Frames 18 to 20
                        // replay frames 2, 1 and 0 in reverse.
                        drawFrameRegion(g, Game.images[5], 4, 2, 8+posIndexBySlot[activeSlot], 0);
                        break;
                    case 5 :
                        drawFrameRegion(g, Game.images[5], 4, 1, 8+posIndexBySlot[activeSlot], 1);
                        break;
                    case 6 :
                        drawFrameRegion(g, Game.images[5], 4, 0, 8+posIndexBySlot[activeSlot], 1);
                        break;
                    case 7 :
                        drawFrameRegion(g, Game.images[5], 4, 3, 8+posIndexBySlot[activeSlot], 2);
                        break;
                    case 8 :
                        drawFrameRegion(g, Game.images[5], 4, 4, 8+posIndexBySlot[activeSlot], 2);
                        break;
                    case 9 :
                        drawFrameRegion(g, Game.images[5], 4, 5, 8+posIndexBySlot[activeSlot], 3);
                        break;
                    case 10 :
                        drawFrameRegion(g, Game.images[5], 4, 6, 8+posIndexBySlot[activeSlot], 4);
                        // Each frame from animFrame 10 to 12 draws two regions, the second selected by
                        // the values 10, 11 and 12.
                        drawFrameRegion(g, Game.images[5], 4, 10, 8+posIndexBySlot[activeSlot], 4);
                        break;
                    case 11 :
                        drawFrameRegion(g, Game.images[5], 4, 7, 8+posIndexBySlot[activeSlot], 5);
                        drawFrameRegion(g, Game.images[5], 4, 11, 8+posIndexBySlot[activeSlot], 7);
                        break;
                    case 12 :
                        drawFrameRegion(g, Game.images[5], 4, 8, 8+posIndexBySlot[activeSlot], 6);
                        drawFrameRegion(g, Game.images[5], 4, 12, 8+posIndexBySlot[activeSlot], 7);
                        break;
                    case 13 :
                        drawFrameRegion(g, Game.images[5], 4, 7, 8+posIndexBySlot[activeSlot], 5);
                        break;
                    case 14 :
                        drawFrameRegion(g, Game.images[5], 4, 0, 8+posIndexBySlot[activeSlot], 1);
                    case 15 :
                        drawFrameRegion(g, Game.images[5], 4, 1, 8+posIndexBySlot[activeSlot], 1);
                        break;
                    case 16 :
                        drawFrameRegion(g, Game.images[5], 4, 2, 8+posIndexBySlot[activeSlot], 0);
                        break;
                    case 17 :
                        break;
                    case 18 :
                        drawFrameRegion(g, Game.images[5], 4, 2, 7, 1);
                        break;
                    case 19 :
                        drawFrameRegion(g, Game.images[5], 4, 1, 7, 0);
                        break;
                    case 20 :
                        drawFrameRegion(g, Game.images[5], 4, 0, 7, 0);
                        break;
                }

                countDownWait(20);
                break;
        }
    }

	// =========================================================================
	// 绘画敌方单位动作 (Draw Enemy Unit Frames)
	// =========================================================================

    /**
     * 按当前目标的敌方类型绘制其动画帧
     */
    private void drawUnitAnimation(Graphics g) {
        // Same guard as in drawAttackFrames, checked against GuardTable.entries[7].
        if (guardKey7 != GuardTable.entries[7])
            return;

        // The animation kind is enemyTypeMap[enemyTypeIds[activeSlot]], so the acting slot number,
        // not posIndexBySlot, picks the enemy type entry. Type ids 0 to 4 fold into kinds 3, 1, 2,
        // 0, 0, and ids from 5 up map to id - 4. For example, id 9 gives kind 5.
        switch(enemyTypeMap[enemyTypeIds[activeSlot]]) {
            case 0 :
                switch(animFrame)
                {
                    // Kind 0 runs eight frames, switching between sprite 0 and 1 every two frames
                    // (0,0,1,1,0,0,1,1), and passes 7 to countDownHit. Every other kind covers
                    // frames 0 to 3 and passes 3.
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                    case 4 :
                    case 5 :
                        drawUnitSprite(g, 0);
                        break;
                    case 6 :
                    case 7 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(7);
                return;
            case 1 :
                switch(animFrame)
                {
                    // Kinds 1, 2, 4 and 5 hold sprite 0 for all four frames. Kinds 3 and 6 to 12
                    // switch to sprite 1 at animFrame 2.
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownHit(3);
                return;
            case 2 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownHit(3);
                return;
            case 3 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                return;
            case 4 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownHit(3);
                return;
            case 5 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownHit(3);
                return;
            case 6 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                return;
            case 7 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                return;
            case 8 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                return;
            case 9 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                return;
            case 10 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                return;
            case 11 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                return;
            case 12 :
                switch(animFrame)
                {
                    case 0 :
                    case 1 :
                        drawUnitSprite(g, 0);
                        break;
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 1);
                        break;
                }

                countDownHit(3);
                break;
        }
    }

	// =========================================================================
	// 流程推进与回合管理 (Flow Advance & Turn Management)
	// =========================================================================

	/**
	 * 按阶段推进当前单位的行动：动作、结算、伤害、换下一个单位
	 */
	private void stepTurn(Graphics g)
	{
		// Same guard as the drawing methods, checked against GuardTable.entries[0].
		if (guardKey0 != GuardTable.entries[0])
			return;
		// Phase 0 draws the lead-in for the slot's action type. Phase 1 runs the prepare and draw
		// calls, phase 2 applies damage to the slot when allowed, and phase 3 hands over. In this
		// method, step changes only through the skip in phase 2 and the reset in phase 3.
		switch(step) {
			case 0 :
				// Type 0 uses the per-slot attack script. Type 1 draws the phase bar and a frame,
				// type 2 only calls countDownWait(1), and type 3 draws the phase bar and calls
				// countDownWait(6). Any other value draws nothing in this phase.
				switch(actionStates[activeSlot])
				{
					case 0 :
						drawAttackFrames(g);
						return;
					case 1 :
						drawPhaseBar(g);
						paintFrame(g);
						return;
					case 2 :
						countDownWait(1);
						return;
					case 3 :
						drawPhaseBar(g);
						countDownWait(6);
				}
				return;
			case 1 :
				// Type 3 uses its own prepare and draw pair in phase 1. All other types share
				// performAttack and drawAttackEffect.
				if (actionStates[activeSlot] == 3)
				{
					// Preparation runs only when animFrame is 0, so it executes once per phase while
					// the draw call repeats every tick.
					if (animFrame == 0)
					{
						applySlotEffect();
					}
					drawHitEffect(g, true);
					return;
				}
				if (animFrame == 0)
				{
					performAttack();
				}
				// attacked is only ever set to true in this method and is never cleared here, so
				// it keeps any earlier phase 2 result.
				drawAttackEffect(g, attacked);
				return;
			case 2 :
				// Only column 0 of heroAilments decides the damage step. A false entry skips straight
				// to phase 3 through step++.
				if (heroAilments[activeSlot][0])
				{
					// The deduction happens only on animFrame 0, so it is applied once however many
					// frames drawMoveEffect takes. Integer division means maxHp 95 deals 9 and any
					// maxHp under 10 deals 0. hp may drop below zero until phase 3 clamps it.
					if (animFrame == 0)
					{
						// 扣除最大值的十分之一
						Game.party[activeSlot].hp -= damageDealt[activeSlot] = Game.party[activeSlot].maxHp / 10;
						attacked = true;
					}
					drawMoveEffect(g, attacked, true);
					return;
				}
				step++;
				return;
            case 3:
                // step is reset first, so every exit below leaves the next slot starting at its
                // lead-in.
                step = 0;
                // This check comes before the knockout handling, so when it sets menuState 9 the
                // current slot's hp is not examined.
                if (defeatedCount == enemyCount)
                {
                    menuState = 9;
                    return;
                }
				// The activeSlots test makes a knockout count only once per slot. Clamping hp to 0
				// drops any negative value left by the damage step.
				if (Game.party[activeSlot].hp < 1 && activeSlots[activeSlot])
				{
					activeSlots[activeSlot] = false;
					Game.party[activeSlot].hp = 0;
					aliveCount--;
				}
				// When no slot remains active, the turn ends with menuState 8.
				if (aliveCount < 1)
				{
					menuState = 8;
					return;
				}
				// activeSlot is advanced before findNextActive() runs, so that call sees the
				// incremented index.
				activeSlot++;
				findNextActive();
				// While activeSlot is below Game.partySize, another slot still acts this
				// round. Otherwise the code below ends the round.
				if (activeSlot < Game.partySize)
				{
					heroActing[activeSlot] = takesAction();
					// 目标已被击倒时改选第一个存活的敌方
					if (targetsEnemy() && posIndexBySlot[activeSlot] != 10 && !alive[posIndexBySlot[activeSlot]])
					{
						// Takes the first living enemy from 0 to enemyCount-1. For example, with
						// target 0 dead and enemy 1 alive the new target is 1. If no enemy is
						// alive, the old index stays.
						for (byte n = 0; n < enemyCount; n++)
						{
							if (alive[n])
							{
								posIndexBySlot[activeSlot] = n;
								return;
							}
						}
					}
					break;
				}
				// End of the round: menuState advances, and activeSlot restarts at
				// nextAliveIndex(0) before planEnemyAction() is called.
				menuState++;
				activeSlot = nextAliveIndex((byte) 0);
				planEnemyAction();
				break;
        	}
    }

    /*
     * Runs a turn-based battle frame by frame. paintPhase is called once per frame and uses
     * step as a step counter; each step ends by advancing it. performAttack and applySkill work
     * out damage for party and enemy actions and store it in damageDealt. The effect helpers then show
     * those numbers rising while animFrame counts down from 0 to -10, and once the last step is done,
     * defeated enemies are counted and the turn passes to the next living enemy. All state is shared
     * through fields: activeSlot is the acting unit, posIndexBySlot its target, and attacked controls
     * whether the number is shown.
     */

    /**
     * Runs one frame of an enemy's action. Steps 0 and 1 hand off to drawUnitAnimation and
     * paintState, step 2 applies and shows the attack, step 3 applies the kind 2 drain, and step 4
     * counts the dead and picks the next enemy.
     */
    private void paintPhase(Graphics graphics) {
        if (guardKey4 != GuardTable.entries[4]) {
            return;
        }
        switch (step) {
            case 0:
                drawUnitAnimation(graphics);
                return;
            case 1:
                paintState(graphics);
                return;
            case 2:
                // animFrame is 0 only on the first frame of step 2, so applySkill runs once.
                // drawWaitEffect then shows the number for ten frames, and on the eleventh resets
                // animFrame and moves on to step 3.
                if (animFrame == 0) {
                    applySkill();
                }
                drawWaitEffect(graphics, attacked);
                return;
            case 3:
                if (enemyAilments[activeSlot][0]) {
                    if (animFrame == 0) {
                        // A marked enemy loses a tenth of its max HP: maxHp 250 costs 25. Because
                        // of integer division, maxHp below 10 costs nothing.
                        enemies[activeSlot].hp -= damageDealt[activeSlot] = enemies[activeSlot].maxHp / 10;
                        attacked = true;
                    }
                    drawMoveEffect(graphics, attacked, false);
                    return;
                }
                // An unmarked enemy skips the drain; step 4 runs on the next frame.
                step++;
                return;
            case 4:
                step = 0;
                // The drain can leave hp at zero or below; the alive check stops this enemy from
                // being counted twice.
                if (enemies[activeSlot].hp < 1 && alive[activeSlot]) {
                    alive[activeSlot] = false;
                    enemies[activeSlot].hp = 0;
                    defeatedCount++;
                }
                if (aliveCount < 1) {
                    menuState = 8;
                    return;
                }
                // Stepping past the current enemy first keeps it from being picked again.
                // nextAliveIndex returns enemyCount when nobody is left.
                activeSlot++;
                activeSlot = nextAliveIndex(activeSlot);
                if (activeSlot < enemyCount) {
                    planEnemyAction();
                    return;
                }
                // After the last living enemy, control returns to the menu with the first
                // available party slot selected.
                menuState = 0;
                findFirstActive();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the source rectangle at animationFrames[unit][part*4..part*4+3] (x, y, width, height)
     * to the point stored at framePoints[set][index*2] and [index*2+1]. Anchor 0 means top-left
     * in MIDP.
     */
    private void drawFrameRegion(Graphics graphics, Image image, int unit, int part, int set, int index) {
        if (guardKey6 != GuardTable.entries[6]) {
            return;
        }
        graphics.drawRegion(image, animationFrames[unit][part * 4], animationFrames[unit][part * 4 + 1],
                animationFrames[unit][part * 4 + 2], animationFrames[unit][part * 4 + 3], 0,
                framePoints[set][index * 2], framePoints[set][index * 2 + 1], 0);
    }

    /**
     * Each skillData row holds six ints per part: the source x, y, width and height inside
     * enemyImages[activeSlot][1], then x and y offsets added to the enemy's position, which is the
     * part's bottom-right corner.
     */
    private void drawUnitSprite(Graphics graphics, int part) {
        if (guardKey0 != GuardTable.entries[0]) {
            return;
        }
        graphics.drawRegion(enemyImages[activeSlot][1], skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6],
                skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 1],
                skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 2],
                skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 3], 0,
                enemyPositions[activeSlot * 2] + skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 4],
                enemyPositions[activeSlot * 2 + 1] + skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 5],
                Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Shows numbers above enemies. When the countdown ends it also marks every enemy with hp below
     * 1 as dead. If the target is 10, each living enemy shows its own damageDealt entry.
     */
    private void drawAttackEffect(Graphics graphics, boolean visible) {
        if (guardKey4 != GuardTable.entries[4]) {
            return;
        }
        if (animFrame > -10) {
            animFrame--;
        } else {
            animFrame = 0;
            step++;
            for (int index = 0; index < enemyCount; index++) {
                if (alive[index] && enemies[index].hp < 1) {
                    alive[index] = false;
                    defeatedCount++;
                }
            }
            // Hides the number on the frame where the countdown ends.
            visible = false;
            attacked = false;
        }
        if (visible) {
            if (posIndexBySlot[activeSlot] != 10) {
                drawNumber(graphics, damageDealt[activeSlot], true, posIndexBySlot[activeSlot]);
                return;
            }
            for (byte index = 0; index < enemyCount; index++) {
                if (alive[index]) {
                    drawNumber(graphics, damageDealt[index], true, index);
                }
            }
        }
    }

    /**
     * Same countdown as drawAttackEffect, but numbers are drawn at party positions (onTarget
     * false) and no death sweep is done.
     */
    private void drawWaitEffect(Graphics graphics, boolean visible) {
        if (guardKey1 != GuardTable.entries[1]) {
            return;
        }
        if (animFrame > -10) {
            animFrame--;
        } else {
            animFrame = 0;
            step++;
            visible = false;
            attacked = false;
        }
        if (visible) {
            if (posIndexBySlot[activeSlot] != 10) {
                drawNumber(graphics, damageDealt[activeSlot], false, posIndexBySlot[activeSlot]);
                return;
            }
            for (byte index = 0; index < Game.partySize; index++) {
                if (activeSlots[index]) {
                    drawNumber(graphics, damageDealt[index], false, index);
                }
            }
        }
    }

    /**
     * Clears critical on every frame so only normal digits are drawn. When onParty is false the
     * number appears over enemy activeSlot itself, which is how step 3 shows the drain.
     */
    private void drawMoveEffect(Graphics graphics, boolean visible, boolean onParty) {
        if (guardKey0 != GuardTable.entries[0]) {
            return;
        }
        critical = false;
        if (animFrame > -10) {
            animFrame--;
        } else {
            animFrame = 0;
            step++;
            visible = false;
            attacked = false;
        }
        if (visible) {
            drawNumber(graphics, damageDealt[activeSlot], !onParty, activeSlot);
        }
    }

    /**
     * Same countdown, drawing the actor's damage at its target's party position.
     */
    private void drawHitEffect(Graphics graphics, boolean visible) {
        if (guardKey0 != GuardTable.entries[0]) {
            return;
        }
        if (animFrame > -10) {
            animFrame--;
        } else {
            animFrame = 0;
            step++;
            visible = false;
            attacked = false;
        }
        if (visible) {
            drawNumber(graphics, damageDealt[activeSlot], false, posIndexBySlot[activeSlot]);
        }
    }

    /**
     * Draws value in decimal, one glyph per character. It expects a non-negative value, because
     * each character minus 48 ('0') is used as a table index. Example: 105 gives glyphs 1, 0 and 5
     * with widths 6, 7 and 7, drawn at x offsets 0, 6 and 13.
     */
    private void drawNumber(Graphics graphics, int value, boolean onTarget, byte slot) {
        if (guardKey4 != GuardTable.entries[4]) {
            return;
        }
        char[] cs = Integer.toString(value).toCharArray();
        // glyph regions (x, y, width, height) for digits 0-9
        int[][] normalDigits = {{0, 0, 7, 9}, {7, 0, 6, 9}, {13, 0, 7, 9}, {20, 0, 7, 9}, {27, 0, 8, 9}, {35, 0, 7, 9},
                {42, 0, 7, 9}, {49, 0, 7, 9}, {56, 0, 7, 9}, {63, 0, 7, 9}};
        int[][] criticalDigits = {{0, 0, 11, 11}, {11, 0, 10, 11}, {21, 0, 11, 11}, {32, 0, 11, 11}, {43, 0, 11, 11},
                {54, 0, 11, 11}, {65, 0, 11, 11}, {76, 0, 11, 11}, {87, 0, 11, 11}, {98, 0, 11, 11}};
        int offset = 0;
        int x;
        int y;
        if (onTarget) {
            // Over an enemy, the number starts a quarter of the sprite's width left of its anchor
            // and 10 pixels above its top half.
            x = enemyPositions[2 * slot] - enemyImages[slot][0].getWidth() / 4;
            y = enemyPositions[2 * slot + 1] - enemyImages[slot][0].getHeight() / 2 - 10;
        } else {
            x = unitPositions[2 * slot];
            y = unitPositions[2 * slot + 1] + 10;
        }
        // Critical hits use the larger glyph sheet in Game.images[23]. shakeOffset follows
        // whether animFrame is odd or even, so it flips each frame.
        if (critical) {
            for (int pos = 0; pos < cs.length; pos++) {
                graphics.drawRegion(Game.images[23], criticalDigits[cs[pos] - 48][0], criticalDigits[cs[pos] - 48][1],
                        criticalDigits[cs[pos] - 48][2], criticalDigits[cs[pos] - 48][3], 0, x + offset,
                        y + animFrame, 0);
                offset += criticalDigits[cs[pos] - 48][2];
                shakeOffset = (byte) (animFrame % 2 == 0 ? 0 : 1);
            }
            return;
        }
        for (int pos = 0; pos < cs.length; pos++) {
            graphics.drawRegion(Game.images[22], normalDigits[cs[pos] - 48][0], normalDigits[cs[pos] - 48][1],
                    normalDigits[cs[pos] - 48][2], normalDigits[cs[pos] - 48][3], 0, x + offset,
                    y + animFrame, 0);
            offset += normalDigits[cs[pos] - 48][2];
        }
    }

    /**
     * region holds x, y, width and height of the source area.
     */
    private static void drawImageRegion(Graphics graphics, Image image, int[] region, int transform, int x, int y, int anchor) {
        if (guardKey3 != GuardTable.entries[3]) {
            return;
        }
        graphics.drawRegion(image, region[0], region[1], region[2], region[3], transform, x, y, anchor);
    }

    /**
     * Raises animFrame each call and, on the call that passes limit, clears heroActing for the slot and
     * advances the step. With limit 5 that is the sixth call.
     */
    private void countDownWait(int limit) {
        if (guardKey6 != GuardTable.entries[6]) {
            return;
        }
        animFrame++;
        if (animFrame > limit) {
            heroActing[activeSlot] = false;
            animFrame = 0;
            step++;
        }
    }

    /**
     * Same as countDownWait, but clears enemyActing for the active slot.
     */
    private void countDownHit(int limit) {
        if (guardKey3 != GuardTable.entries[3]) {
            return;
        }
        animFrame++;
        if (animFrame > limit) {
            enemyActing[activeSlot] = false;
            animFrame = 0;
            step++;
        }
    }

    /**
     * False for action states 2 and 3, and for magic of kinds 4 and 5, the buffs that
     * performAttack grants to allies.
     */
    private boolean targetsEnemy() {
        if (guardKey2 != GuardTable.entries[2]) {
            return false;
        }
        switch (actionStates[activeSlot]) {
            case 1:
                switch (skillKind()) {
                    case 4:
                    case 5:
                        return false;
                    default:
                        return true;
                }
            case 2:
            case 3:
                return false;
            default:
                return true;
        }
    }

    /**
     * Moves selection to the next usable party slot. Once the index passes Game.partySize, it
     * restarts at the first active slot, sets menuState 5 and returns true.
     */
    private boolean advanceUnit() {
        if (guardKey4 != GuardTable.entries[4]) {
            return false;
        }
        menuState = 0;
        commandCursor = 0;
        activeSlot++;
        findNextActive();
        if (activeSlot < Game.partySize) {
            return false;
        }
        findFirstActive();
        heroActing[activeSlot] = takesAction();
        menuState = 5;
        return true;
    }

    /**
     * False only for action state 2.
     */
    private boolean takesAction() {
        if (guardKey6 != GuardTable.entries[6]) {
            return false;
        }
        switch (actionStates[activeSlot]) {
            case 2:
                return false;
            default:
                return true;
        }
    }

    /**
     * Every slot it passes over is marked with state 2. If none qualifies, activeSlot ends at
     * Game.partySize, which callers treat as done.
     */
    private void findNextActive() {
        if (guardKey1 != GuardTable.entries[1]) {
            return;
        }
        for (byte slot = activeSlot; slot < Game.partySize; slot++) {
            if (activeSlots[slot] && !heroAilments[slot][1]) {
                activeSlot = slot;
                return;
            }
            actionStates[slot] = 2;
            activeSlot = Game.partySize;
        }
    }

    /**
     * Unlike findNextActive, this ignores heroAilments. If no slot is active, activeSlot is left as
     * it was.
     */
    private void findFirstActive() {
        if (guardKey5 != GuardTable.entries[5]) {
            return;
        }
        for (byte slot = 0; slot < Game.partySize; slot++) {
            if (activeSlots[slot]) {
                activeSlot = slot;
                return;
            }
            actionStates[slot] = 2;
        }
    }

    /**
     * Returns enemyCount when no living enemy is found at or after from.
     */
    private byte nextAliveIndex(byte from) {
        if (guardKey2 != GuardTable.entries[2]) {
            return 0;
        }
        for (byte index = from; index < enemyCount; index++) {
            if (alive[index]) {
                return index;
            }
        }
        return enemyCount;
    }

    /**
     * Gives 0 above 99, 1 for 10 to 99, and 2 for anything below 10, including zero and negatives.
     */
    private static int digitTier(int value) {
        if (guardKey2 != GuardTable.entries[2]) {
            return 0;
        }
        if (value > 99) {
            return 0;
        }
        if (value > 9) {
            return 1;
        }
        return 2;
    }

    /**
     * Party action. When the attack, doubled by buff [0], is at least the defense, damage is
     * (attack - defense) * level / enemy level; otherwise it is 0. A critical doubles it, and 0 is
     * raised to 1. Example: attack 30 buffed to 60, defense 20, levels 5 and 4 give 40*5/4 = 50,
     * or 100 on a critical.
     */
    private void performAttack() {
        if (guardKey4 != GuardTable.entries[4]) {
            return;
        }
        // critical is drawn again from GameView.chance(20) on every action.
        critical = GameView.chance(20);
        switch (actionStates[activeSlot]) {
            case 0:
                damageDealt[activeSlot] = (Game.party[activeSlot].atk * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].defense
                        ? (Game.party[activeSlot].atk * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].defense) * Game.party[activeSlot].level
                        / enemies[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                if (damageDealt[activeSlot] == 0) {
                    damageDealt[activeSlot] = 1;
                }
                enemies[posIndexBySlot[activeSlot]].hp -= damageDealt[activeSlot];
                attacked = true;
                return;
            case 1:
                // Kind 1 uses up all MP; every other kind costs maxMp/5, so maxMp 50 takes 10.
                switch (skillKind()) {
                    case 1:
                        Game.party[activeSlot].mp = 0;
                        break;
                    default:
                        Game.party[activeSlot].mp -= Game.party[activeSlot].maxMp / 5;
                        break;
                }
                switch (skillKind()) {
                    case 0:
                        damageDealt[activeSlot] = (Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].magicDefense
                                ? (Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].magicDefense) * Game.party[activeSlot].level
                                / enemies[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                        if (damageDealt[activeSlot] == 0) {
                            damageDealt[activeSlot] = 1;
                        }
                        enemies[posIndexBySlot[activeSlot]].hp -= damageDealt[activeSlot];
                        attacked = true;
                        return;
                    case 1:
                        // Hits every living enemy, storing damage by enemy index, which is the
                        // layout drawAttackEffect reads when the target is 10.
                        for (int index = 0; index < enemyCount; index++) {
                            if (alive[index]) {
                                damageDealt[index] = (Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[index].magicDefense
                                        ? (Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[index].magicDefense) * Game.party[activeSlot].level
                                        / enemies[index].level : 0) * (critical ? 2 : 1);
                                if (damageDealt[index] == 0) {
                                    damageDealt[index] = 1;
                                }
                                enemies[index].hp -= damageDealt[index];
                            }
                        }
                        attacked = true;
                        return;
                    case 2:
                        // Computes damage but leaves hp alone. Instead it marks the target for the
                        // maxHp/10 drain in paintPhase step 3.
                        damageDealt[activeSlot] = (Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].magicDefense
                                ? (Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].magicDefense) * Game.party[activeSlot].level
                                / enemies[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                        if (damageDealt[activeSlot] == 0) {
                            damageDealt[activeSlot] = 1;
                        }
                        attacked = true;
                        enemyAilments[posIndexBySlot[activeSlot]][0] = true;
                        return;
                    case 3:
                        // Skips the critical doubling and leaves both hp and attacked unchanged.
                        damageDealt[activeSlot] = Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].magicDefense
                                ? (Game.party[activeSlot].spd * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].magicDefense) * Game.party[activeSlot].level
                                / enemies[posIndexBySlot[activeSlot]].level : 0;
                        if (damageDealt[activeSlot] == 0) {
                            damageDealt[activeSlot] = 1;
                            return;
                        }
                        return;
                    // Kinds 4 and 5 use the target as a party index and set its attack or defense
                    // buff. attacked is false, so no number is shown.
                    case 4:
                        attacked = false;
                        buffFlags[posIndexBySlot[activeSlot]][0] = true;
                        return;
                    case 5:
                        attacked = false;
                        buffFlags[posIndexBySlot[activeSlot]][1] = true;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * Enemy action against the party, using the same formula as performAttack, except that the
     * target's buff [1] doubles the defense side. Party hp is clamped at 0.
     */
    private void applySkill() {
        if (guardKey7 != GuardTable.entries[7]) {
            return;
        }
        critical = GameView.chance(20);
        switch (actionStates[activeSlot]) {
            case 0:
                damageDealt[activeSlot] = (enemies[activeSlot].attack >= Game.party[posIndexBySlot[activeSlot]].def * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)
                        ? (enemies[activeSlot].attack - Game.party[posIndexBySlot[activeSlot]].def * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)) * enemies[activeSlot].level
                        / Game.party[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                if (damageDealt[activeSlot] == 0) {
                    damageDealt[activeSlot] = 1;
                }
                Game.party[posIndexBySlot[activeSlot]].hp -= damageDealt[activeSlot];
                if (Game.party[posIndexBySlot[activeSlot]].hp < 0) {
                    Game.party[posIndexBySlot[activeSlot]].hp = 0;
                }
                break;
            case 1:
                if (posIndexBySlot[activeSlot] != 10) {
                    damageDealt[activeSlot] = (enemies[activeSlot].magicAttack >= Game.party[posIndexBySlot[activeSlot]].mag * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)
                            ? (enemies[activeSlot].magicAttack - Game.party[posIndexBySlot[activeSlot]].mag * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)) * enemies[activeSlot].level
                            / Game.party[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                    if (damageDealt[activeSlot] == 0) {
                        damageDealt[activeSlot] = 1;
                    }
                    Game.party[posIndexBySlot[activeSlot]].hp -= damageDealt[activeSlot];
                    if (Game.party[posIndexBySlot[activeSlot]].hp < 0) {
                        Game.party[posIndexBySlot[activeSlot]].hp = 0;
                    }
                    break;
                }
                // When the target is 10, every active party slot is hit and each result is stored
                // under that slot's index.
                for (int index = 0; index < Game.partySize; index++) {
                    if (activeSlots[index]) {
                        damageDealt[index] = (enemies[activeSlot].magicAttack >= Game.party[index].mag * (buffFlags[index][1] ? 2 : 1)
                                ? (enemies[activeSlot].magicAttack - Game.party[index].mag * (buffFlags[index][1] ? 2 : 1)) * enemies[activeSlot].level / Game.party[index].level : 0)
                                * (critical ? 2 : 1);
                        if (damageDealt[index] == 0) {
                            damageDealt[index] = 1;
                        }
                        Game.party[index].hp -= damageDealt[index];
                        if (Game.party[index].hp < 0) {
                            Game.party[index].hp = 0;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Set for every action state so the countdown in paintPhase step 2 shows numbers.
        attacked = true;
    }

    /**
     * Runs the battle command menus and the bookkeeping around them. handleKey reads a key code and,
     * depending on menuState, moves commandCursor, rowCursor and pageOffset. It records each party
     * member's chosen action, skill or item, and target in the per-slot arrays indexed by activeSlot.
     * Helper methods apply an item to a party member, pick a target for an automatic action, award
     * experience and a random drop, and change the hero's scene. Party members live in
     * Game.party and inventory counts in Game.inventory, and both are read and written in
     * place. Every method compares its static guard key with GuardTable.entries first and does
     * nothing when they differ.
     */

    /**
     * Heals the target member posIndexBySlot[activeSlot] by the item's table row: entry 0 goes to
     * hp and entry 1 to mp, each capped at its maximum but not floored at zero. For example, with
     * row {50,0} and hp 80/100, hp becomes 100 while damageDealt still records 50, not the 20
     * actually restored.
     */
    private void applySlotEffect() {
        if (guardKey2 != GuardTable.entries[2]) {
            return;
        }
        Game.party[posIndexBySlot[activeSlot]].hp += Game.inventory.effects[slotItem[activeSlot]][0];
        if (Game.party[posIndexBySlot[activeSlot]].hp > Game.party[posIndexBySlot[activeSlot]].maxHp) {
            Game.party[posIndexBySlot[activeSlot]].hp = Game.party[posIndexBySlot[activeSlot]].maxHp;
        }
        Game.party[posIndexBySlot[activeSlot]].mp += Game.inventory.effects[slotItem[activeSlot]][1];
        if (Game.party[posIndexBySlot[activeSlot]].mp > Game.party[posIndexBySlot[activeSlot]].maxMp) {
            Game.party[posIndexBySlot[activeSlot]].mp = Game.party[posIndexBySlot[activeSlot]].maxMp;
        }
        // Items below index 6 show the hp amount if it is positive and otherwise the mp amount;
        // all higher items show 999 and make the target active again.
        if (slotItem[activeSlot] < 6) {
            damageDealt[activeSlot] = Game.inventory.effects[slotItem[activeSlot]][0] > 0 ? Game.inventory.effects[slotItem[activeSlot]][0] : Game.inventory.effects[slotItem[activeSlot]][1];
        } else {
            damageDealt[activeSlot] = 999;
            if (!activeSlots[posIndexBySlot[activeSlot]]) {
                activeSlots[posIndexBySlot[activeSlot]] = true;
                aliveCount++;
            }
        }
    }

    /**
     * Looks up the skill's category for the current member and its chosen skill. It returns 0 when
     * the guard fails, which handleKey treats like category 0.
     */
    private int skillKind() {
        if (guardKey0 != GuardTable.entries[0]) {
            return 0;
        }
        return Game.menuData.skillIndexes[activeSlot][slotItem[activeSlot]];
    }

    /**
     * Picks a target for the acting enemy's automatic action and records it in posIndexBySlot;
     * it also sets the enemy's action code and marks its enemyActing entry.
     */
    private void planEnemyAction() {
        if (guardKey3 != GuardTable.entries[3]) {
            return;
        }
        posIndexBySlot[activeSlot] = (byte) GameView.randomInt(Game.partySize);
        // If the random pick is inactive, it falls back to the active member with the lowest hp
        // below 9999, keeping the first on ties. For example, with hp {0 inactive, 40, 25}, slot 2
        // is chosen. If no member is active, the random pick stays.
        if (!activeSlots[posIndexBySlot[activeSlot]]) {
            int lowestHp = 9999;
            for (byte slot = 0; slot < Game.partySize; slot++) {
                if (activeSlots[slot] && Game.party[slot].hp < lowestHp) {
                    posIndexBySlot[activeSlot] = slot;
                    lowestHp = Game.party[slot].hp;
                }
            }
        }
        // The action becomes a skill (1) when GameView.chance(5) succeeds, and otherwise an attack
        // (0).
        actionStates[activeSlot] = (byte) (GameView.chance(5) ? 1 : 0);
        enemyActing[activeSlot] = true;
    }

    /**
     * Bound to command 4: in a scripted battle it shows message 0 and stays in battle;
     * otherwise it switches the hero to scene 1.
     */
    private void flee() {
        if (guardKey3 != GuardTable.entries[3]) {
            return;
        }
        if (scripted) {
            showMessage(0);
        } else {
            Game.view.changeScene(1);
        }
    }

    /**
     * Counts matching enemies toward the active mission, then leaves for scene 1. The counter
     * rises to 10; the match that brings it to 10 (and any later one) also sets choices[1][2].
     */
    private void finishBattle() {
        if (guardKey6 != GuardTable.entries[6]) {
            return;
        }
        if (Game.quest.hunting) {
            for (int idx = 0; idx < enemyTypeIds.length; idx++) {
                if (enemyTypeIds[idx] == Game.quest.huntInfo[0]) {
                    if (Game.quest.huntInfo[1] < 9) {
                        Game.quest.huntInfo[1]++;
                    } else {
                        Game.quest.huntInfo[1] = 10;
                        Game.quest.choices[1][2] = 10;
                    }
                }
            }
        }
        Game.view.changeScene(1);
        // In a scripted battle, startIndex is restored as blockIndex before the "mission" track
        // starts.
        if (scripted) {
            Game.quest.blockIndex = Game.quest.startIndex;
            Game.quest.load("mission");
        }
    }

    /**
     * Switches the hero to scene 0 with no other bookkeeping.
     */
    private static void returnToMenu() {
        if (guardKey0 != GuardTable.entries[0]) {
            return;
        }
        Game.view.changeScene(0);
    }

    /**
     * Stores the message to show in messageId and raises messageVisible.
     */
    private void showMessage(int id) {
        if (guardKey2 != GuardTable.entries[2]) {
            return;
        }
        messageId = id;
        messageVisible = true;
    }

    /**
     * Awards battle rewards and moves the menu to results. Total enemy experience is split as
     * total/10 to gold and total/aliveCount to each active member below level 50. For example,
     * enemies worth 30 and 45 give total 75, goldGained 7 and, with aliveCount 2, 37 each.
     */
    private void awardRewards() {
        if (guardKey3 != GuardTable.entries[3]) {
            return;
        }
        int total = 0;
        for (int index = 0; index < enemies.length; index++) {
            total += enemies[index].exp;
        }
        goldGained = total / 10;
        Game.inventory.gold += goldGained;
        expPerMember = total / aliveCount;
        for (int index = 0; index < Game.partySize; index++) {
            if (activeSlots[index] && Game.party[index].level < 50) {
                Game.party[index].exp += expPerMember;
                // A loop rather than a single check, so a large gain can raise several levels;
                // each level recalculates stats and fully restores hp and mp.
                while (Game.party[index].exp >= Game.party[index].expToNext) {
                    Game.party[index].levelUp();
                    GameView.recalcStats(index);
                    Game.party[index].hp = Game.party[index].maxHp;
                    Game.party[index].mp = Game.party[index].maxMp;
                    levelUpFlags[index] = true;
                }
            }
        }
        // A drop happens only when chance(10) succeeds. A further chance(5) tries a slot pick
        // first; otherwise an inventory item is chosen.
        if (GameView.chance(10)) {
            if (GameView.chance(5)) {
                int pick;
                // The pick is reduced modulo 9 when above 9 and accepted only if the result is 1
                // to 5. For example, 12 gives 3 and is accepted, 9 and 18 (which gives 0) are
                // rejected and fall through to an item drop. The unreduced pick is the one stored.
                if (((pick = GameView.randomInt(Game.items.names.length - 1) + 1) > 9 ? pick % 9 : pick) < 6 && (pick > 9 ? pick % 9 : pick) != 0) {
                    // When Game.items.count has reached Game.maxItems, an accepted pick drops nothing
                    // and itemsText keeps its previous value.
                    if (Game.items.count < Game.maxItems) {
                        Game.items.slots[0] = pick;
                        Game.items.compact();
                        Game.items.count++;
                        itemsText = Game.items.names[pick];
                    }
                } else {
                    // Of five outcomes, 0 gives category-1 item 2, 1 gives category-1 item 1, and
                    // the other three give a random category-0 item.
                    switch (GameView.randomInt(5)) {
                        case 0:
                            itemsText = Game.inventory.names[1][2];
                            Game.inventory.counts[1][2]++;
                            break;
                        case 1:
                            itemsText = Game.inventory.names[1][1];
                            Game.inventory.counts[1][1]++;
                            break;
                        default:
                            int index = GameView.randomInt(Game.inventory.counts[0].length);
                            itemsText = Game.inventory.names[0][index];
                            Game.inventory.counts[0][index]++;
                            break;
                    }
                }
            } else {
                switch (GameView.randomInt(5)) {
                    case 0:
                        itemsText = Game.inventory.names[1][2];
                        Game.inventory.counts[1][2]++;
                        break;
                    case 1:
                        itemsText = Game.inventory.names[1][1];
                        Game.inventory.counts[1][1]++;
                        break;
                    default:
                        int index = GameView.randomInt(Game.inventory.counts[0].length);
                        itemsText = Game.inventory.names[0][index];
                        Game.inventory.counts[0][index]++;
                        break;
                }
            }
        }
        // Results mode: the next confirm calls finishBattle.
        menuState = 7;
    }

    // Negative codes are device key codes; 50 to 56 are the keypad digits '2' to '8'.
    public final void handleKey(int key) {
        // Each key group dispatches on menuState; every path ends the method, either by return or
        // by a labelled break out of the outer switch.
        if (guardKey7 != GuardTable.entries[7]) {
            return;
        }
        keySwitch: switch (key) {
            // Cancel: in the command menu it steps back to the previous member; in other menus it
            // returns to the command menu. rowCursor and itemCount are then always reset.
            case -7:
                switch (menuState) {
                    case 0:
                        if (activeSlot > 0) {
                            activeSlot--;
                            // The item count was reduced when the target was confirmed, so stepping
                            // back to a member that chose an item puts one back.
                            if (actionStates[activeSlot] == 3) {
                                Game.inventory.counts[0][slotItem[activeSlot]]++;
                                actionStates[activeSlot] = 0;
                            }
                        }
                        commandCursor = 0;
                        break;
                    case 1:
                        menuState = 0;
                        commandCursor = 0;
                        break;
                    // Leaving the item list also clears the scroll and the member's item action,
                    // so reopening it starts at the top.
                    case 3:
                        rowCursor = 0;
                        pageOffset = 0;
                        itemCount = 0;
                        menuState = 0;
                        actionStates[activeSlot] = 0;
                        break;
                    case 4:
                        menuState = 0;
                        actionStates[activeSlot] = 0;
                        break;
                    default:
                        break;
                }
                rowCursor = 0;
                itemCount = 0;
                break;
            // Confirm: what happens depends on menuState and, in the command menu, on
            // commandCursor.
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                confirmSwitch: switch (menuState) {
                    case 0:
                        switch (commandCursor) {
                            case 0:
                                {
                                    // Attack: the member goes to enemy targeting with the cursor
                                    // on the first alive enemy; if none is alive, the menu still
                                    // becomes 4 and the cursor is unchanged.
                                    actionStates[activeSlot] = 0;
                                    menuState = 4;
                                    byte n = 0;
                                    while (true) {
                                        if (n >= enemyCount) {
                                            break confirmSwitch;
                                        }
                                        if (alive[n]) {
                                            rowCursor = n;
                                            break keySwitch;
                                        }
                                        n++;
                                    }
                                }
                            // Opens the skill list.
                            case 1:
                                actionStates[activeSlot] = 1;
                                menuState = 1;
                                break;
                            // Records action code 2 and moves on through advanceUnit without a
                            // target.
                            case 2:
                                actionStates[activeSlot] = 2;
                                advanceUnit();
                                break;
                            case 3:
                                // Opens the item list. After the loop, itemCount holds the count
                                // of owned types minus one (the post-increment returns the old
                                // value); with none owned it keeps its earlier value.
                                actionStates[activeSlot] = 3;
                                availableItems = 0;
                                for (int n = 0; n < Game.inventory.counts[0].length; n++) {
                                    if (Game.inventory.counts[0][n] > 0) {
                                        itemCount = availableItems++;
                                    }
                                }
                                if (itemCount >= 4) {
                                    itemCount = 3;
                                }
                                // Finds the owned item at ordinal rowCursor + pageOffset. For
                                // example, counts {0,3,0,1,2} with ordinal 1 give index 3. If the
                                // ordinal is past the end, selectedItem ends as the number of
                                // owned types.
                                selectedItem = 0;
                                for (byte n = 0; n < Game.inventory.counts[0].length; n++) {
                                    if (Game.inventory.counts[0][n] > 0) {
                                        if (rowCursor + pageOffset == selectedItem) {
                                            selectedItem = n;
                                            break;
                                        }
                                        selectedItem++;
                                    }
                                }
                                menuState = 3;
                                break;
                            case 4:
                                flee();
                                break keySwitch;
                            default:
                                break keySwitch;
                        }
                        break;
                    case 1:
                        // Maps the highlighted row to the index of the rowCursor-th action whose
                        // entry 1 is nonzero; if the row is past the end, slotItem keeps its
                        // previous value.
                        int count = 0;
                        for (byte n = 0; n < Game.party[activeSlot].skills.length; n++) {
                            if (Game.party[activeSlot].skills[n][1] != 0) {
                                if (rowCursor == count) {
                                    slotItem[activeSlot] = n;
                                    break;
                                }
                                count++;
                            }
                        }
                        if (Game.party[activeSlot].skills[slotItem[activeSlot]][1] != 0) {
                            // The skill's category decides the mp check and the target side; too
                            // little mp shows message 1 instead. Categories not listed do
                            // nothing.
                            switch (skillKind()) {
                                case 0:
                                case 2:
                                case 3:
                                    // Enemy-targeting skills need a fifth of maximum mp, rounded
                                    // down; for example, maxMp 53 needs 10.
                                    if (Game.party[activeSlot].mp >= Game.party[activeSlot].maxMp / 5) {
                                        menuState = 4;
                                        itemCount = 0;
                                        rowCursor = 0;
                                        byte n = 0;
                                        while (true) {
                                            if (n >= enemyCount) {
                                                break confirmSwitch;
                                            }
                                            if (alive[n]) {
                                                rowCursor = n;
                                                break keySwitch;
                                            }
                                            n++;
                                        }
                                    } else {
                                        showMessage(1);
                                    }
                                    break;
                                case 1:
                                    // This category needs full mp, stores target 10 and skips
                                    // target selection.
                                    if (Game.party[activeSlot].mp >= Game.party[activeSlot].maxMp) {
                                        itemCount = 0;
                                        rowCursor = 0;
                                        posIndexBySlot[activeSlot] = 10;
                                        advanceUnit();
                                        break;
                                    } else {
                                        showMessage(1);
                                    }
                                    break;
                                case 4:
                                case 5:
                                    // Party-targeting skills start the cursor on the first active
                                    // member.
                                    if (Game.party[activeSlot].mp >= Game.party[activeSlot].maxMp / 5) {
                                        menuState = 4;
                                        itemCount = 0;
                                        rowCursor = 0;
                                        for (byte n = 0; n < Game.partySize; n++) {
                                            if (activeSlots[n]) {
                                                rowCursor = n;
                                                break;
                                            }
                                        }
                                        System.out.println(rowCursor);
                                        break;
                                    } else {
                                        showMessage(1);
                                    }
                                    break keySwitch;
                            }
                        }
                        break;
                    case 3:
                        // Resolves the highlighted item to its index, stores it for the member and
                        // opens target selection with the cursor at 0.
                        selectedItem = 0;
                        for (byte n = 0; n < Game.inventory.counts[0].length; n++) {
                            if (Game.inventory.counts[0][n] > 0) {
                                if (rowCursor + pageOffset == selectedItem) {
                                    selectedItem = n;
                                    break;
                                }
                                selectedItem++;
                            }
                        }
                        slotItem[activeSlot] = selectedItem;
                        menuState = 4;
                        itemCount = 0;
                        rowCursor = 0;
                        break keySwitch;
                    case 4:
                        // The target is recorded, and one item is taken from the inventory now;
                        // cancel refunds it if the player steps back.
                        posIndexBySlot[activeSlot] = rowCursor;
                        if (actionStates[activeSlot] == 3) {
                            Game.inventory.counts[0][slotItem[activeSlot]]--;
                        }
                        advanceUnit();
                        break keySwitch;
                    case 6:
                        break keySwitch;
                    case 7:
                        finishBattle();
                        break keySwitch;
                    case 8:
                        returnToMenu();
                        break;
                }
                return;
            // Right: from the centre, up or down the cursor goes to 2; from the left arm it
            // returns to the centre.
            case -4:
            case Canvas.KEY_NUM6:
                switch (menuState) {
                    case 0:
                        switch (commandCursor) {
                            case 0:
                            case 1:
                            case 4:
                                commandCursor = 2;
                                break keySwitch;
                            case 2:
                            default:
                                return;
                            case 3:
                                commandCursor = 0;
                                return;
                        }
                    default:
                        return;
                }
            // Left: from the centre, up or down the cursor goes to 3; from the right arm it
            // returns to the centre.
            case -3:
            case Canvas.KEY_NUM4:
                switch (menuState) {
                    case 0:
                        switch (commandCursor) {
                            case 0:
                            case 1:
                            case 4:
                                commandCursor = 3;
                                break keySwitch;
                            case 2:
                                commandCursor = 0;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            // Down. Branches that set target share the single assignment after the
            // switch.
            case -2:
            case Canvas.KEY_NUM8:
                int target;
                switch (menuState) {
                    case 0:
                        switch (commandCursor) {
                            case 0:
                            case 2:
                            case 3:
                                commandCursor = 4;
                                return;
                            case 1:
                                commandCursor = 0;
                                break;
                            case 4:
                            default:
                                break;
                        }
                        break keySwitch;
                    case 1:
                        // The skill-list cursor wraps from row itemCount - 1 back to 0.
                        if (rowCursor < itemCount - 1) {
                            target = rowCursor + 1;
                        } else {
                            rowCursor = 0;
                            break keySwitch;
                        }
                        break;
                    case 2:
                    default:
                        break keySwitch;
                    case 3:
                        // The cursor moves within the visible rows. At the bottom row, the list
                        // scrolls only when more than four types are owned, until the last owned
                        // item is highlighted.
                        if (rowCursor < itemCount) {
                            rowCursor++;
                        } else if (availableItems > 4) {
                            if (pageOffset + rowCursor < availableItems - 1) {
                                pageOffset++;
                            }
                        }
                        // After moving, firstItemIndex and selectedItem are recomputed for the new
                        // offset and row.
                        firstItemIndex = 0;
                        for (int row = 0; row < pageOffset; row++) {
                            for (int col = firstItemIndex; col < Game.inventory.counts[0].length; col++) {
                                if (Game.inventory.counts[0][col] > 0) {
                                    firstItemIndex = (byte) (col + 1);
                                    break;
                                }
                            }
                        }
                        selectedItem = 0;
                        for (byte n = 0; n < Game.inventory.counts[0].length; n++) {
                            if (Game.inventory.counts[0][n] > 0) {
                                if (rowCursor + pageOffset == selectedItem) {
                                    selectedItem = n;
                                    return;
                                }
                                selectedItem++;
                            }
                        }
                        break keySwitch;
                    case 4:
                        // Enemy targeting steps to the next alive enemy. Setting -1 at the end
                        // makes the next increment land on 0, so the cursor wraps; at least one
                        // enemy must be alive for the loop to stop.
                        if (targetsEnemy()) {
                            while (true) {
                                rowCursor++;
                                if (rowCursor < enemyCount) {
                                    if (alive[rowCursor]) {
                                        break keySwitch;
                                    }
                                } else {
                                    rowCursor = -1;
                                }
                            }
                        } else if (actionStates[activeSlot] == 3 && slotItem[activeSlot] == 6) {
                            target = rowCursor < Game.partySize - 1 ? rowCursor + 1 : 0;
                        } else {
                            while (true) {
                                rowCursor++;
                                if (rowCursor < Game.partySize) {
                                    if (activeSlots[rowCursor]) {
                                        break keySwitch;
                                    }
                                } else {
                                    rowCursor = -1;
                                }
                            }
                        }
                        break;
                }
                rowCursor = (byte) target;
                return;
            // Up, mirroring Down with the wrap going the other way.
            case -1:
            case Canvas.KEY_NUM2:
                switch (menuState) {
                    case 0:
                        switch (commandCursor) {
                            case 0:
                            case 2:
                            case 3:
                                commandCursor = 1;
                                return;
                            case 1:
                            default:
                                break;
                            case 4:
                                commandCursor = 0;
                                break;
                        }
                        break keySwitch;
                    case 1:
                        // The skill-list cursor wraps from row 0 to itemCount - 1.
                        if (rowCursor > 0) {
                            target = rowCursor - 1;
                        } else {
                            target = itemCount - 1;
                        }
                        break;
                    case 2:
                    default:
                        break keySwitch;
                    case 3:
                        // The cursor moves up within the rows, and scrolls back once it reaches
                        // the top row while pageOffset is above 0.
                        if (rowCursor > 0) {
                            rowCursor--;
                        } else if (pageOffset > 0) {
                            pageOffset--;
                        }
                        firstItemIndex = 0;
                        for (int row = 0; row < pageOffset; row++) {
                            for (int col = firstItemIndex; col < Game.inventory.counts[0].length; col++) {
                                if (Game.inventory.counts[0][col] > 0) {
                                    firstItemIndex = (byte) (col + 1);
                                    break;
                                }
                            }
                        }
                        selectedItem = 0;
                        for (byte n = 0; n < Game.inventory.counts[0].length; n++) {
                            if (Game.inventory.counts[0][n] > 0) {
                                if (rowCursor + pageOffset == selectedItem) {
                                    selectedItem = n;
                                    return;
                                }
                                selectedItem++;
                            }
                        }
                        break keySwitch;
                    case 4:
                        // Setting the cursor to enemyCount (or partySize below) makes the next
                        // decrement land on the last index.
                        if (targetsEnemy()) {
                            while (true) {
                                rowCursor--;
                                if (rowCursor > -1) {
                                    if (alive[rowCursor]) {
                                        break keySwitch;
                                    }
                                } else {
                                    rowCursor = enemyCount;
                                }
                            }
                        } else if (actionStates[activeSlot] == 3 && slotItem[activeSlot] == 6) {
                            // Item 6 wraps from member 0 to partySize - 1 without checking
                            // activeSlots.
                            target = rowCursor > 0 ? rowCursor - 1 : Game.partySize - 1;
                        } else {
                            while (true) {
                                rowCursor--;
                                if (rowCursor > -1) {
                                    if (activeSlots[rowCursor]) {
                                        break keySwitch;
                                    }
                                } else {
                                    rowCursor = Game.partySize;
                                }
                            }
                        }
                        break;
                }
                rowCursor = (byte) target;
                return;
        }
    }
}
