/*
 * Draws one frame of a battle effect for units held in three slots. The frame is picked by three
 * keys, read in order: the current slot's action state, a type code looked up through
 * enemyTypeMap, and the mode counter. Screen positions come from unitPositions, either through
 * posIndexBySlot for the single current slot or directly by slot index when an effect covers every
 * active slot. paintState only reads the fields, and each branch ends by passing countDownHit the
 * largest mode value it handles. Nothing is drawn unless guardKey1 still equals
 * BattleFlags.guardKeys[1], and enemyTypeIds must be assigned before the first call.
 */
import javax.microedition.lcdui.Graphics;

// 战斗动画渲染辅助类
public final class BattleAnimator {

    private int animTick;
    private int cursor;

    /**
     * Frame selector read by paintState. Every branch matches mode in pairs (0 and 1, 2 and 3, …),
     * so each pose stays on screen for two consecutive mode values. A value beyond a branch's last
     * case draws nothing, yet that branch's countDownHit call still runs.
     */
    private int mode;

    /**
     * Slot whose effect is drawn by the single-target branches. It indexes actionStates,
     * posIndexBySlot and enemyTypeIds, and the first two hold three entries, so it has to stay in
     * 0–2.
     */
    private byte activeSlot;
    /**
     * Per-slot choice of effect table: 0 selects the short sequences and 1 the longer ones, in
     * which types 11 and 12 cover every active slot. Any other value matches no case, so
     * paintState draws nothing and calls nothing.
     */
    private byte[] actionStates = {0, 0, 0};
    /**
     * Maps a slot to one of the three position pairs in unitPositions. A stored value p is read at
     * p * 2 for x and p * 2 + 1 for y, so it must be 0–2. With the initial zeros every slot draws
     * at (110, 64).
     */
    private byte[] posIndexBySlot = {0, 0, 0};

    /**
     * Pairs are interleaved, with x at the even index and y at the odd index after it. For
     * example, position 2 gives x = unitPositions[4] = 130 and y = unitPositions[5] = 24. The
     * loops that draw on every slot index this table by slot number rather than through
     * posIndexBySlot.
     */
    private int[] unitPositions = {110,64, 114,104, 130,24};  // 三个位置的 (x, y) 坐标
    /**
     * Read only by the loops that draw on every slot. A false entry skips that slot's draw while
     * the other slots still draw. Single-target branches ignore it.
     */
    private boolean[] activeSlots = {true, true, true};       // 默认全部有效

    /**
     * Three rows of two flags, one row per slot, all starting false. paintState does not read
     * them.
     */
    private boolean[][] buffFlags = {{false, false}, {false, false}, {false, false}};

    /**
     * One type id per slot, used as an index into enemyTypeMap. It starts null, so it has to be
     * assigned before paintState reaches a type switch, and each id must be 0–17 to stay inside
     * the map.
     */
    private byte[] enemyTypeIds;
    /**
     * Turns a type id into the case number of the inner switches. Ids 0–3 map to 3, 1, 2, 0, and
     * every id from 4 up maps to id − 4, so id 9 gives 5. Id 17 maps to 13, which no switch
     * handles, so that id draws nothing and skips countDownHit.
     */
    private int[] enemyTypeMap = {3, 1, 2, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

    /**
     * Compared with BattleFlags.guardKeys[1] at the top of paintState. Because the field is
     * public, static and not final, a change to either value makes paintState return before
     * drawing anything.
     */
    public static int guardKey1 = 12551;

    /**
     * Draws the current frame, then calls countDownHit. Selection runs actionStates[activeSlot],
     * then enemyTypeMap[enemyTypeIds[activeSlot]], then mode. Every draw uses GameState.images[12]
     * with one row of spriteRegions as the source. The third and fourth entries of that row recur
     * as position offsets, used as they are, doubled or halved.
     */
    private void paintState(Graphics g) {
        // 校验值不符时不绘制
        if (guardKey1 != BattleFlags.guardKeys[1]) return;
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
                        // Type 0 has two poses from region 15. Modes 0–1 offset the position by
                        // the region's third and fourth entries once; modes 2–3 offset it by twice
                        // those entries, moving the draw point a second step by the same amount.
                        switch (mode) {                                                  // 类型0
                            case 0:
                            case 1:
                                // Worked example: slot at position 0 is (110, 64). If
                                // spriteRegions[15] held 10 and 12 in its third and fourth
                                // entries, this call would receive x = 120 and y = 76, and the 2–3
                                // frame below would receive 130 and 88.
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 2:
                            case 3:
                                // Same source region and arguments as the previous frame. Only the
                                // offset multiplier changes from 1 to 2.
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                        }
                        // The argument is the highest mode this branch draws. The call runs on
                        // every pass through the branch, including passes whose mode matched no
                        // case.
                        countDownHit(3);
                        break;
                    // Type 1 follows type 0's two-step offset pattern but uses region 17 and
                    // passes 0 where type 0 passes 2 as the argument after the region.
                    case 1:
                        switch (mode) {                                                // 类型1
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 2 repeats the same two-step pattern with region 14. Type 7 below makes
                    // exactly the same calls.
                    case 2:
                        switch (mode) {                                                // 类型2
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 3 makes the same calls as type 0, so ids that map to 0 or 3 produce
                    // identical frames in this table.
                    case 3:
                        switch (mode) {                                                // 类型3
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 4 centres vertically instead: y is the position's y plus 16 minus half
                    // of region 0's fourth entry, and the last argument is 24 rather than 40. The
                    // 0–1 frame applies no x offset; the 2–3 frame adds region 0's third entry
                    // once.
                    case 4:
                        switch (mode) {                                                // 类型4
                            case 0:
                            case 1:
                                // Worked example: at position 1, (114, 104), a fourth entry of 20
                                // gives y = 104 + 16 − 10 = 110. An odd entry such as 21 also
                                // gives 110, because integer division drops the remainder.
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 5 makes the same calls as type 4.
                    case 5:
                        switch (mode) {                                                // 类型5
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 6 uses region 1 with type 4's centred y, but its x steps follow type 0:
                    // one third-entry offset, then two. The y is the same in both frames.
                    case 6:
                        switch (mode) {                                                // 类型6
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 7 duplicates type 2's calls.
                    case 7:
                        switch (mode) {                                                // 类型7
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 8 duplicates type 0's calls.
                    case 8:
                        switch (mode) {                                                // 类型8
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                        }
                        countDownHit(3);
                        break;
                    // Type 9 extends type 0's two frames with two more, so it runs through mode 7
                    // and passes 7 to countDownHit.
                    case 9:
                        switch (mode) {                                                // 类型9
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                // From mode 4 the argument after the region switches from 2 to 0,
                                // and the offsets mix. Here x is doubled and y single; in the next
                                // pair x is single and y doubled.
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                        }
                        countDownHit(7);
                        break;
                    // Type 10 has two frames like type 6, then a third from region 12, and passes
                    // 5 to countDownHit.
                    case 10:
                        switch (mode) {                                                // 类型10
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 4:
                            case 5:
                                // The x offset still comes from region 1's third entry, as in the
                                // 0–1 frame, so the new sprite keeps that frame's horizontal
                                // offset. The y centring uses region 12's own fourth entry.
                                drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2, 24);
                                break;
                        }
                        countDownHit(5);
                        break;
                    // Type 11 ignores the region entries for placement and draws at a fixed offset
                    // of 6 in both axes from the position. Its frames are region 19 with 0, region
                    // 19 with 3, then region 11 with 3.
                    case 11:
                        switch (mode) {                                                // 类型11
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                // Same fixed point as the previous frame. Only the argument after
                                // the region changes from 0 to 3.
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[11], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(5);
                        break;
                    // Type 12 draws two region 18 frames centred in y with no x offset, then type
                    // 0's two region 15 frames. The four poses end at mode 7.
                    case 12:
                        switch (mode) {                                                // 类型12
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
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
                    // Type 0 plays four placements of region 15 twice, at modes 0–7 and again at
                    // 8–15: single offsets, double offsets, then two mixed-offset pairs with the
                    // argument 0. It ends with countDownHit(15).
                    case 0:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            // Start of the repeat: modes 8–15 make the same four calls as modes
                            // 0–7.
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                        }
                        countDownHit(15);
                        break;
                    // Type 1 has four region 17 placements whose argument switches from 0 to 2
                    // halfway, then a final region 11 pose at a fixed offset of 6. Mode runs to 9.
                    case 1:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], 40);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            case 8:
                            case 9:
                                // Uses fixed +6 offsets rather than the region's own entries, as
                                // region 11 is placed everywhere else in this method.
                                drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 2 has four region 14 placements, two centred region 1 frames, then one
                    // centred region 13 frame. The seven poses end at mode 13.
                    case 2:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            // Centred in y by region 13's own fourth entry, with x offset once by
                            // its third entry.
                            case 12:
                            case 13:
                                drawImageRegion(g, GameState.images[12], spriteRegions[13], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[13][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[13][3] / 2, 24);
                                break;
                        }
                        countDownHit(13);
                        break;
                    // Type 3 has region 15's four placements, then region 19 with 0 and with 3,
                    // then region 11. The last three poses all sit at a fixed offset of 6.
                    case 3:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 8:
                            case 9:
                                // Region 19 frames ignore the region's entries and sit at a fixed
                                // +6 offset. Only the argument after the region flips between 0
                                // and 3.
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(13);
                        break;
                    // Type 4 has two region 17 frames and two centred region 0 frames (x
                    // unshifted, then shifted once). It closes with a region 11 frame passing 3,
                    // ending at mode 9.
                    case 4:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[11], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 5 makes the same calls as type 4.
                    case 5:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[17][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[0], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[0][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[0][3] / 2, 24);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[11], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 6 plays the two centred region 1 frames twice, so modes 4–7 repeat
                    // modes 0–3, and then shows one centred region 13 frame.
                    case 6:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[13], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[13][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[13][3] / 2, 24);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 7 always draws region 16 at a fixed offset of 8, so only the argument
                    // after the region varies. It cycles 0, 2, 0, 3 twice over eight frames,
                    // ending at mode 15.
                    case 7:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, GameState.images[12], spriteRegions[16], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 8, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 8, 0);
                                break;
                        }
                        countDownHit(15);
                        break;
                    // Type 8 draws region 19 at +6, alternating the argument between 0 and 3
                    // twice, then region 11 at the same offset. It ends at mode 9.
                    case 8:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[19], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 6, 0);
                                break;
                        }
                        countDownHit(9);
                        break;
                    // Type 9 plays type 0's eight region 15 frames, then four region 18 frames
                    // alternating 0 and 3. The twelve poses end at mode 23.
                    case 9:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 8:
                            case 9:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3], 40);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[15][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[15][3] * 2, 40);
                                break;
                            // Unlike type 12 of the short table, these region 18 frames add 6 to
                            // x. The y is still the position's y plus 16 minus half the fourth
                            // entry.
                            case 16:
                            case 17:
                                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 18:
                            case 19:
                                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 20:
                            case 21:
                                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 22:
                            case 23:
                                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + 6, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                        }
                        countDownHit(23);
                        break;
                    // Type 10 has four centred region 1 frames, eight region 14 frames, then five
                    // region 12 frames. The seventeen poses end at mode 33.
                    case 10:
                        switch (mode) {
                            case 0:
                            case 1:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 2:
                            case 3:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 4:
                            case 5:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 6:
                            case 7:
                                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2] * 2, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[1][3] / 2, 24);
                                break;
                            case 8:
                            case 9:
                                // From mode 8 the branch switches to region 14's four placements
                                // and plays them again for modes 16–23.
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 10:
                            case 11:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 12:
                            case 13:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 14:
                            case 15:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 16:
                            case 17:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 18:
                            case 19:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 20:
                            case 21:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2] * 2, unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3], 40);
                                break;
                            case 22:
                            case 23:
                                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[14][2], unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            // The last five frames all draw region 12 from the same base point.
                            // Each adds a small per-frame nudge: (0, 0), (−8, −6), (+5, +5), (+4,
                            // 0), (−2, +6).
                            case 24:
                            case 25:
                                drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                    unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2], (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2, 24);
                                break;
                            // Worked example: at position 0, with region 1's third entry 10 and
                            // region 12's fourth entry 14, the base point is (110 + 10, 64 + 16 −
                            // 7) = (120, 73). This frame then draws at (112, 67).
                            case 26:
                            case 27:
                                drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) - 8, ((unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2) - 6, 24);
                                break;
                            case 28:
                            case 29:
                                drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) + 5, ((unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2) + 5, 24);
                                break;
                            case 30:
                            case 31:
                                drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) + 4, (unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2, 24);
                                break;
                            case 32:
                            case 33:
                                drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                    (unitPositions[posIndexBySlot[this.activeSlot] * 2] + spriteRegions[1][2]) - 2, ((unitPositions[(posIndexBySlot[this.activeSlot] * 2) + 1] + 16) - spriteRegions[12][3] / 2) + 6, 24);
                                break;
                        }
                        countDownHit(33);
                        break;
                    // Type 11 covers every slot. Each frame loops over the first
                    // GameState.gameMode slots and draws at unitPositions[i * 2], unitPositions[i
                    // * 2 + 1], ignoring activeSlot and posIndexBySlot.
                    case 11:
                        switch (mode) {
                            case 0:
                            case 1:
                                // gameMode bounds the loop, so it must not exceed 3, the length of
                                // activeSlots and the number of position pairs. At 0 nothing is
                                // drawn, though countDownHit still runs. Example: gameMode 2 with
                                // activeSlots {true, false, true} draws only for slot 0, at (116,
                                // 70).
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[19], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[19], 3, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            // No case covers modes 6 and 7, so those two ticks draw nothing for
                            // this type while countDownHit(29) is still called.
                            case 8:
                            case 9:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3], 40);
                                break;
                            case 10:
                            case 11:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            case 12:
                            case 13:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3], 40);
                                break;
                            case 14:
                            case 15:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            case 16:
                            case 17:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3], 40);
                                break;
                            case 18:
                            case 19:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 20:
                            case 21:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3], 40);
                                break;
                            case 22:
                            case 23:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            // The closing region 11 frames shift the draw point each tick: +6/+6,
                            // then +12/+12, then +2/+10.
                            case 24:
                            case 25:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 26:
                            case 27:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 12, unitPositions[i * 2 + 1] + 12, 0);
                                break;
                            case 28:
                            case 29:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 2, unitPositions[i * 2 + 1] + 10, 0);
                                break;
                        }
                        countDownHit(29);
                        break;
                    // Type 12 also covers every active slot and is the longest sequence. It runs
                    // through region 2, region 18, region 14, region 17, then region 11 and region
                    // 12 nudged frames, ending at mode 41.
                    case 12:
                        switch (mode) {
                            case 0:
                            case 1:
                                // Region 2 is offset by half its third entry, first subtracted
                                // from the position's x and then added. For example, with 16 at
                                // position 1 the two frames draw at x = 106 and x = 122, both with
                                // y = 110.
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[2], 0, 
                                        unitPositions[i * 2] - (spriteRegions[2][2] / 2), unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 2:
                            case 3:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[2], 0, 
                                        unitPositions[i * 2] + (spriteRegions[2][2] / 2), unitPositions[i * 2 + 1] + 6, 0);
                                break;
                            case 4:
                            case 5:
                                // Region 18 alternates 0 and 3 over four frames, each at +6 in x
                                // and centred in y by the +16 rule.
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 6:
                            case 7:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 8:
                            case 9:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            case 10:
                            case 11:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, 
                                        unitPositions[i * 2] + 6, (unitPositions[i * 2 + 1] + 16) - spriteRegions[18][3] / 2, 0);
                                break;
                            // Region 14 and then region 17 each run through the same four
                            // placements used by single-target types 2 and 1 of this table.
                            case 12:
                            case 13:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3], 40);
                                break;
                            case 14:
                            case 15:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 16:
                            case 17:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[14][3], 40);
                                break;
                            case 18:
                            case 19:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, 
                                        unitPositions[i * 2] + spriteRegions[14][2], unitPositions[i * 2 + 1] + spriteRegions[14][3] * 2, 40);
                                break;
                            case 20:
                            case 21:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3], 40);
                                break;
                            case 22:
                            case 23:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            case 24:
                            case 25:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, 
                                        unitPositions[i * 2] + spriteRegions[17][2] * 2, unitPositions[i * 2 + 1] + spriteRegions[17][3], 40);
                                break;
                            case 26:
                            case 27:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, 
                                        unitPositions[i * 2] + spriteRegions[17][2], unitPositions[i * 2 + 1] + spriteRegions[17][3] * 2, 40);
                                break;
                            // Seven nudged frames follow: region 11 at +6/+2, +14/+16 and +4/+10,
                            // then region 12 at +10/+4, +3/+8, +10/+14 and +12/+10.
                            case 28:
                            case 29:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 6, unitPositions[i * 2 + 1] + 2, 0);
                                break;
                            case 30:
                            case 31:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 14, unitPositions[i * 2 + 1] + 16, 0);
                                break;
                            case 32:
                            case 33:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, 
                                        unitPositions[i * 2] + 4, unitPositions[i * 2 + 1] + 10, 0);
                                break;
                            case 34:
                            case 35:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 10, unitPositions[i * 2 + 1] + 4, 0);
                                break;
                            case 36:
                            case 37:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 3, unitPositions[i * 2 + 1] + 8, 0);
                                break;
                            case 38:
                            case 39:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 10, unitPositions[i * 2 + 1] + 14, 0);
                                break;
                            case 40:
                            case 41:
                                for (int i = 0; i < GameState.gameMode; i++)
                                    if (activeSlots[i]) drawImageRegion(g, GameState.images[12], spriteRegions[12], 0, 
                                        unitPositions[i * 2] + 12, unitPositions[i * 2 + 1] + 10, 0);
                                break;
                        }
                        // 41 is the last mode matched in this branch. Modes above it fall through
                        // the inner switch but still reach this call.
                        countDownHit(41);
                        break;
                }
                // Ends the long table. There is no default case, so unmatched action states draw
                // nothing.
                break;
        }
    }
}
