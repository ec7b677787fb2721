/*
 * Runs a turn-based battle frame by frame. paintPhase is called once per frame and uses
 * cursorLimit as a step counter; each step ends by advancing it. performAttack and applySkill work
 * out damage for party and enemy actions and store it in damageDealt. The effect helpers then show
 * those numbers rising while mode counts down from 0 to -10, and once the last step is done,
 * defeated enemies are counted and the turn passes to the next living enemy. All state is shared
 * through fields: activeSlot is the acting unit, posIndexBySlot its target, and attacked controls
 * whether the number is shown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleAnimator {
    private int animTick;
    private int phase;
    private String itemsText = "";
    private String[] messages = {"\u65e0\u6cd5\u9003\u8dd1", "\u5143\u795e\u4e0d\u8db3"};
    private boolean choicePending;
    private int cursor;
    private boolean attacking;
    /**
     * Set to 8 when no living enemies remain, to 5 when every party slot has chosen, and back to 0
     * when the enemy turn ends.
     */
    private byte menuState;
    private byte cursorTarget;
    /**
     * Step index for paintPhase, from 0 to 4; step 4 resets it to 0 so the next acting enemy
     * starts over.
     */
    private int cursorLimit;
    /**
     * Frame counter shared by the helpers. The effect helpers lower it from 0 toward -10 and add
     * it to a number's y, so the number rises. The countDown helpers raise it up to a limit. Steps
     * that apply damage check for 0 so it happens on the first frame only.
     */
    private int mode;
    private byte activeEnemy;
    private boolean critical = false;
    private boolean attacked = false;
    /**
     * Index of the acting unit: into enemies during the enemy turn, and into GameState.scenes
     * during party selection.
     */
    private byte activeSlot;
    /**
     * Per-slot action: 0 uses attack against defense, 1 uses magic with slotValue() choosing the
     * variant, and 2 marks a slot that findNextActive or findFirstActive passed over.
     */
    private byte[] actionStates = {0, 0, 0};
    // target index per slot; 10 means "all targets"
    private byte[] posIndexBySlot = {0, 0, 0};
    /**
     * Damage to display, indexed by actor, or by each target when one action hits everyone.
     */
    private int[] damageDealt = {0, 0, 0};
    private byte hitFrame = 0;
    /**
     * Pairs of x and y for up to three party slots; drawNumber reads the pair at 2*slot.
     */
    private int[] unitPositions = {110, 64, 114, 104, 130, 24};
    private boolean[] activeSlots = {true, true, true};
    private int aliveCount;
    private boolean[] skipped = {false, false, false};
    /**
     * [slot][0] doubles that unit's attack and magicAttack in performAttack; [slot][1] doubles its
     * defense and magicDefense in applySkill. Skill kinds 4 and 5 set them.
     */
    private boolean[][] buffFlags = {{false, false}, {false, false}, {false, false}};
    /**
     * When [slot][1] is true, findNextActive skips that slot.
     */
    private boolean[][] canAttack = {{false, false}, {false, false}, {false, false}};
    private EnemyStats[] enemies;
    private byte enemyCount;
    /**
     * Goes up only when an alive flag turns false, so each enemy is counted once.
     */
    private byte defeatedCount;
    private byte[] enemyTypeIds;
    private Image[][] enemyImages;
    /**
     * Pairs of x and y per enemy, used as anchors for sprites and damage numbers.
     */
    private int[] enemyPositions = {70, 96, 50, 136, 50, 56};
    private boolean[] alive = {true, true, true};
    private boolean[] enemyDead = {false, false, false};
    /**
     * Skill kind 2 sets [enemy][0]; paintPhase step 3 then takes maxHp/10 from that enemy each
     * time it acts.
     */
    private boolean[][] enemySkillReady = {{false, false}, {false, false}, {false, false}};
    /**
     * Maps an entry of enemyTypeIds to the row of skillData that drawUnitSprite reads.
     */
    private int[] enemyTypeMap = {3, 1, 2, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    // integrity keys, compared against BattleFlags.flags before each method runs
    public static int guardKey0 = 3163;
    public static int guardKey1 = 12551;
    public static int guardKey2 = 32451;
    public static int guardKey3 = 46762;
    public static int guardKey4 = 4723;
    public static int guardKey5 = 16084;
    public static int guardKey6 = 39869;
    public static int guardKey7 = 6486;

    /**
     * Runs one frame of an enemy's action. Steps 0 and 1 hand off to drawMoveFrames and
     * paintState, step 2 applies and shows the attack, step 3 applies the kind 2 drain, and step 4
     * counts the dead and picks the next enemy.
     */
    private void paintPhase(Graphics graphics) {
        if (guardKey4 != BattleFlags.flags[4]) {
            return;
        }
        switch (cursorLimit) {
            case 0:
                drawMoveFrames(graphics);
                return;
            case 1:
                paintState(graphics);
                return;
            case 2:
                // mode is 0 only on the first frame of step 2, so applySkill runs once.
                // drawWaitEffect then shows the number for ten frames, and on the eleventh resets
                // mode and moves on to step 3.
                if (mode == 0) {
                    applySkill();
                }
                drawWaitEffect(graphics, attacked);
                return;
            case 3:
                if (enemySkillReady[activeSlot][0]) {
                    if (mode == 0) {
                        // A marked enemy loses a tenth of its max HP: maxHp 250 costs 25. Because
                        // of integer division, maxHp below 10 costs nothing.
                        enemies[activeSlot].hp -= damageDealt[activeSlot] = enemies[activeSlot].maxHp / 10;
                        attacked = true;
                    }
                    drawMoveEffect(graphics, attacked, false);
                    return;
                }
                // An unmarked enemy skips the drain; step 4 runs on the next frame.
                cursorLimit++;
                return;
            case 4:
                cursorLimit = 0;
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
                    assignSlot();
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
     * to the point stored at enemyRegions[set][index*2] and [index*2+1]. Anchor 0 means top-left
     * in MIDP.
     */
    private void drawFrameRegion(Graphics graphics, Image image, int unit, int part, int set, int index) {
        if (guardKey6 != BattleFlags.flags[6]) {
            return;
        }
        graphics.drawRegion(image, animationFrames[unit][part * 4], animationFrames[unit][part * 4 + 1],
                animationFrames[unit][part * 4 + 2], animationFrames[unit][part * 4 + 3], 0,
                0 + enemyRegions[set][index * 2], 0 + enemyRegions[set][index * 2 + 1], 0);
    }

    /**
     * Each skillData row holds six ints per part: the source x, y, width and height inside
     * enemyImages[activeSlot][1], then x and y offsets added to the enemy's position. Anchor 40 is
     * Graphics.BOTTOM|Graphics.RIGHT.
     */
    private void drawUnitSprite(Graphics graphics, int part) {
        if (guardKey0 != BattleFlags.flags[0]) {
            return;
        }
        graphics.drawRegion(enemyImages[activeSlot][1], skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6],
                skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 1],
                skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 2],
                skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 3], 0,
                0 + enemyPositions[activeSlot * 2] + skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 4],
                0 + enemyPositions[activeSlot * 2 + 1] + skillData[enemyTypeMap[enemyTypeIds[activeSlot]]][part * 6 + 5],
                40);
    }

    /**
     * Shows numbers above enemies. When the countdown ends it also marks every enemy with hp below
     * 1 as dead. If the target is 10, each living enemy shows its own damageDealt entry.
     */
    private void drawAttackEffect(Graphics graphics, boolean visible) {
        if (guardKey4 != BattleFlags.flags[4]) {
            return;
        }
        if (mode > -10) {
            mode--;
        } else {
            mode = 0;
            cursorLimit++;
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
        if (guardKey1 != BattleFlags.flags[1]) {
            return;
        }
        if (mode > -10) {
            mode--;
        } else {
            mode = 0;
            cursorLimit++;
            visible = false;
            attacked = false;
        }
        if (visible) {
            if (posIndexBySlot[activeSlot] != 10) {
                drawNumber(graphics, damageDealt[activeSlot], false, posIndexBySlot[activeSlot]);
                return;
            }
            for (byte index = 0; index < enemyCount; index++) {
                if (alive[index]) {
                    drawNumber(graphics, damageDealt[index], false, index);
                }
            }
        }
    }

    /**
     * Clears critical on every frame so only normal digits are drawn. When flag is false the
     * number appears over enemy activeSlot itself, which is how step 3 shows the drain.
     */
    private void drawMoveEffect(Graphics graphics, boolean visible, boolean flag) {
        if (guardKey0 != BattleFlags.flags[0]) {
            return;
        }
        critical = false;
        if (mode > -10) {
            mode--;
        } else {
            mode = 0;
            cursorLimit++;
            visible = false;
            attacked = false;
        }
        if (visible) {
            drawNumber(graphics, damageDealt[activeSlot], !flag, activeSlot);
        }
    }

    /**
     * Same countdown, drawing the actor's damage at its target's party position.
     */
    private void drawHitEffect(Graphics graphics, boolean visible) {
        if (guardKey0 != BattleFlags.flags[0]) {
            return;
        }
        if (mode > -10) {
            mode--;
        } else {
            mode = 0;
            cursorLimit++;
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
        if (guardKey4 != BattleFlags.flags[4]) {
            return;
        }
        String s;
        char[] cs = (s = Integer.toString(value)).toCharArray();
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
        // Critical hits use the larger glyph sheet in GameState.images[23]. hitFrame follows
        // whether mode is odd or even, so it flips each frame.
        if (critical) {
            for (int pos = 0; pos < cs.length; pos++) {
                graphics.drawRegion(GameState.images[23], criticalDigits[cs[pos] - 48][0], criticalDigits[cs[pos] - 48][1],
                        criticalDigits[cs[pos] - 48][2], criticalDigits[cs[pos] - 48][3], 0, 0 + x + offset,
                        0 + y + mode, 0);
                offset += criticalDigits[cs[pos] - 48][2];
                hitFrame = (byte) (mode % 2 == 0 ? 0 : 1);
            }
            return;
        }
        for (int pos = 0; pos < cs.length; pos++) {
            graphics.drawRegion(GameState.images[22], normalDigits[cs[pos] - 48][0], normalDigits[cs[pos] - 48][1],
                    normalDigits[cs[pos] - 48][2], normalDigits[cs[pos] - 48][3], 0, 0 + x + offset,
                    0 + y + mode, 0);
            offset += normalDigits[cs[pos] - 48][2];
        }
    }

    /**
     * region holds x, y, width and height of the source area.
     */
    private static void drawImageRegion(Graphics graphics, Image image, int[] region, int transform, int x, int y, int anchor) {
        if (guardKey3 != BattleFlags.flags[3]) {
            return;
        }
        graphics.drawRegion(image, region[0], region[1], region[2], region[3], transform, 0 + x, 0 + y, anchor);
    }

    /**
     * Raises mode each call and, on the call that passes limit, clears skipped for the slot and
     * advances the step. With limit 5 that is the sixth call.
     */
    private void countDownWait(int limit) {
        if (guardKey6 != BattleFlags.flags[6]) {
            return;
        }
        mode++;
        if (mode > limit) {
            skipped[activeSlot] = false;
            mode = 0;
            cursorLimit++;
        }
    }

    /**
     * Same as countDownWait, but clears enemyDead for the active slot.
     */
    private void countDownHit(int limit) {
        if (guardKey3 != BattleFlags.flags[3]) {
            return;
        }
        mode++;
        if (mode > limit) {
            enemyDead[activeSlot] = false;
            mode = 0;
            cursorLimit++;
        }
    }

    /**
     * False for action states 2 and 3, and for magic of kinds 4 and 5, the buffs that
     * performAttack grants to allies.
     */
    private boolean canAct() {
        if (guardKey2 != BattleFlags.flags[2]) {
            return false;
        }
        switch (actionStates[activeSlot]) {
            case 1:
                switch (slotValue()) {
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
     * Moves selection to the next usable party slot. Once the index passes GameState.gameMode, it
     * restarts at the first active slot, sets menuState 5 and returns true.
     */
    private boolean advanceUnit() {
        if (guardKey4 != BattleFlags.flags[4]) {
            return false;
        }
        menuState = 0;
        cursorTarget = 0;
        activeSlot++;
        findNextActive();
        if (activeSlot < GameState.gameMode) {
            return false;
        }
        findFirstActive();
        skipped[activeSlot] = isUnitAlive();
        menuState = 5;
        return true;
    }

    /**
     * False only for action state 2.
     */
    private boolean isUnitAlive() {
        if (guardKey6 != BattleFlags.flags[6]) {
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
     * GameState.gameMode, which callers treat as done.
     */
    private void findNextActive() {
        if (guardKey1 != BattleFlags.flags[1]) {
            return;
        }
        for (byte slot = activeSlot; slot < GameState.gameMode; slot++) {
            if (activeSlots[slot] && !canAttack[slot][1]) {
                activeSlot = slot;
                return;
            }
            actionStates[slot] = 2;
            activeSlot = GameState.gameMode;
        }
    }

    /**
     * Unlike findNextActive, this ignores canAttack. If no slot is active, activeSlot is left as
     * it was.
     */
    private void findFirstActive() {
        if (guardKey5 != BattleFlags.flags[5]) {
            return;
        }
        for (byte slot = 0; slot < GameState.gameMode; slot++) {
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
        if (guardKey2 != BattleFlags.flags[2]) {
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
        if (guardKey2 != BattleFlags.flags[2]) {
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
        if (guardKey4 != BattleFlags.flags[4]) {
            return;
        }
        // critical is drawn again from GameView.chance(20) on every action.
        critical = GameView.chance(20);
        switch (actionStates[activeSlot]) {
            case 0:
                damageDealt[activeSlot] = (GameState.scenes[activeSlot].attack * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].defense
                        ? (GameState.scenes[activeSlot].attack * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].defense) * GameState.scenes[activeSlot].level
                        / enemies[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                if (damageDealt[activeSlot] == 0) {
                    damageDealt[activeSlot] = 1;
                }
                enemies[posIndexBySlot[activeSlot]].hp -= damageDealt[activeSlot];
                attacked = true;
                return;
            case 1:
                // Kind 1 uses up all MP; every other kind costs cost/5, so cost 50 takes 10.
                switch (slotValue()) {
                    case 1:
                        GameState.scenes[activeSlot].mp = 0;
                        break;
                    default:
                        GameState.scenes[activeSlot].mp -= GameState.scenes[activeSlot].cost / 5;
                        break;
                }
                switch (slotValue()) {
                    case 0:
                        damageDealt[activeSlot] = (GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].magicDefense
                                ? (GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].magicDefense) * GameState.scenes[activeSlot].level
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
                                damageDealt[index] = (GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[index].magicDefense
                                        ? (GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[index].magicDefense) * GameState.scenes[activeSlot].level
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
                        damageDealt[activeSlot] = (GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].magicDefense
                                ? (GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].magicDefense) * GameState.scenes[activeSlot].level
                                / enemies[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                        if (damageDealt[activeSlot] == 0) {
                            damageDealt[activeSlot] = 1;
                        }
                        attacked = true;
                        enemySkillReady[posIndexBySlot[activeSlot]][0] = true;
                        return;
                    case 3:
                        // Skips the critical doubling and leaves both hp and attacked unchanged.
                        damageDealt[activeSlot] = GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) >= enemies[posIndexBySlot[activeSlot]].magicDefense
                                ? (GameState.scenes[activeSlot].magicAttack * (buffFlags[activeSlot][0] ? 2 : 1) - enemies[posIndexBySlot[activeSlot]].magicDefense) * GameState.scenes[activeSlot].level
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
        if (guardKey7 != BattleFlags.flags[7]) {
            return;
        }
        critical = GameView.chance(20);
        switch (actionStates[activeSlot]) {
            case 0:
                damageDealt[activeSlot] = (enemies[activeSlot].attack >= GameState.scenes[posIndexBySlot[activeSlot]].defense * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)
                        ? (enemies[activeSlot].attack - GameState.scenes[posIndexBySlot[activeSlot]].defense * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)) * enemies[activeSlot].level
                        / GameState.scenes[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                if (damageDealt[activeSlot] == 0) {
                    damageDealt[activeSlot] = 1;
                }
                GameState.scenes[posIndexBySlot[activeSlot]].hp -= damageDealt[activeSlot];
                if (GameState.scenes[posIndexBySlot[activeSlot]].hp < 0) {
                    GameState.scenes[posIndexBySlot[activeSlot]].hp = 0;
                }
                break;
            case 1:
                if (posIndexBySlot[activeSlot] != 10) {
                    damageDealt[activeSlot] = (enemies[activeSlot].magicAttack >= GameState.scenes[posIndexBySlot[activeSlot]].magicDefense * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)
                            ? (enemies[activeSlot].magicAttack - GameState.scenes[posIndexBySlot[activeSlot]].magicDefense * (buffFlags[posIndexBySlot[activeSlot]][1] ? 2 : 1)) * enemies[activeSlot].level
                            / GameState.scenes[posIndexBySlot[activeSlot]].level : 0) * (critical ? 2 : 1);
                    if (damageDealt[activeSlot] == 0) {
                        damageDealt[activeSlot] = 1;
                    }
                    GameState.scenes[posIndexBySlot[activeSlot]].hp -= damageDealt[activeSlot];
                    if (GameState.scenes[posIndexBySlot[activeSlot]].hp < 0) {
                        GameState.scenes[posIndexBySlot[activeSlot]].hp = 0;
                    }
                    break;
                }
                // When the target is 10, every active party slot is hit and each result is stored
                // under that slot's index.
                for (int index = 0; index < GameState.gameMode; index++) {
                    if (activeSlots[index]) {
                        damageDealt[index] = (enemies[activeSlot].magicAttack >= GameState.scenes[index].magicDefense * (buffFlags[index][1] ? 2 : 1)
                                ? (enemies[activeSlot].magicAttack - GameState.scenes[index].magicDefense * (buffFlags[index][1] ? 2 : 1)) * enemies[activeSlot].level / GameState.scenes[index].level : 0)
                                * (critical ? 2 : 1);
                        if (damageDealt[index] == 0) {
                            damageDealt[index] = 1;
                        }
                        GameState.scenes[index].hp -= damageDealt[index];
                        if (GameState.scenes[index].hp < 0) {
                            GameState.scenes[index].hp = 0;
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
}
