/*
 * Renders the battle effect pictures for one frame, all cut from the sheet GameState.images[12],
 * by reading three keys in order: activeSlot (0 to 2), that slot's slotItem entry (0 to 4) and the
 * current mode value. Within each effect, consecutive mode pairs (6–7, 8–9, and so on) share one
 * picture, so the picture changes every two mode steps, and mode values with no case draw nothing.
 * Single-target effects take one x,y pair from unitPositions or enemyPositions through
 * posIndexBySlot. Area effects loop over the first enemyCount enemies and skip any whose alive
 * flag is false. Each effect then calls countDownWait with its own end value, and all of this runs
 * only when guardKey1 matches BattleFlags.guardKeys[1].
 */
import javax.microedition.lcdui.Graphics;

/**
 * The arrays are parallel: enemy i uses alive[i] and the pair enemyPositions[2i], [2i+1], while
 * slot s uses slotItem[s] and posIndexBySlot[s], so their lengths must change together.
 */
public final class BattleAnimator {
    /**
     * Compared with BattleFlags.guardKeys[1] at the start of paintFrame; when the two differ,
     * nothing is drawn and countDownWait is not reached. Being public static, the value is shared
     * by every instance and can be set from outside the class.
     */
    public static int guardKey1 = 0x3107;

    private int animTick;
    private int phase;
    private int mode;
    private int frame;
    /**
     * Picks the outer branch of paintFrame and indexes slotItem and posIndexBySlot; only 0, 1 and
     * 2 have effect tables, and any other value matches no case, so the frame draws nothing
     * without reading either array.
     */
    private byte activeSlot;
    /**
     * Item chosen for each of the three slots, read as slotItem[activeSlot]; values 0 to 4 have an
     * effect in every slot, and any other value matches no case, so nothing is drawn and
     * countDownWait is skipped for that frame.
     */
    private byte[] slotItem = {0, 0, 0};
    /**
     * Per-slot index into a coordinate pair: the effect reads x at index*2 and y at index*2+1 of
     * unitPositions or enemyPositions, depending on the item, so the index must be 0, 1 or 2. For
     * example, index 2 reads unitPositions[4]=130 and [5]=24 with the initial values, and slot 1
     * item 3 also uses it to pick an image from GameState.images.
     */
    private byte[] posIndexBySlot = {0, 0, 0};
    /**
     * Three x,y pairs stored flat and read only through posIndexBySlot; they start as (110, 64),
     * (114, 104) and (130, 24). Slot 0 item 0 and slot 1 item 3 draw relative to these rather than
     * to enemyPositions.
     */
    private int[] unitPositions = {110, 64, 114, 104, 130, 24};
    /**
     * Number of entries the area-effect loops visit; it bounds reads of alive[i] and
     * enemyPositions[i*2+1], so it must stay between 0 and 3. Zero skips every area effect's
     * drawing, but countDownWait still runs.
     */
    private byte enemyCount;
    /**
     * Three enemy x,y pairs stored flat and read as enemyPositions[i*2] and [i*2+1], starting as
     * (70, 96), (50, 136) and (50, 56). Area effects walk every pair; single-target effects pick
     * one pair through posIndexBySlot.
     */
    private int[] enemyPositions = {70, 96, 50, 136, 50, 56};
    /**
     * Per-enemy flag tested in every area-effect loop; a false entry skips only that enemy's
     * drawing, and single-target effects never check it.
     */
    private boolean[] alive = {true, true, true};

    // Draws the effect overlay for the active slot's chosen item, stepped by the current mode.
    private void paintFrame(Graphics g) {
        // Returns before any drawing or countDownWait call when the two keys differ, so a mismatch
        // leaves every effect where it stands rather than raising an error.
        if (guardKey1 != BattleFlags.guardKeys[1]) return;
        switch (activeSlot) {
            // Slot 0 effects. Items 0 to 4 each end with their own countDownWait value, and the
            // inner switch has no default, so an item outside that range draws nothing and calls
            // nothing.
            case 0: switch (slotItem[activeSlot]) {
            // Item 0 draws one picture at the slot's own unit position and swaps the sprite entry
            // every two mode steps: regions 3, 4 and 5 across modes 6 to 11. Modes below 6 fall
            // through and draw nothing.
            case 0: switch (mode) {
            case 6:
            case 7:
                // Example with posIndexBySlot[0]=1 and the initial positions:
                // x=unitPositions[2]=114 and y=unitPositions[3]=104, so region 3 is drawn at (114,
                // 104) with last argument 0, unlike the 36 and 40 used with enemy positions.
                drawImageRegion(g, GameState.images[12], spriteRegions[3], 0, (unitPositions[posIndexBySlot[activeSlot] * 2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1]), 0);
                break;
            case 8:
            case 9:
                drawImageRegion(g, GameState.images[12], spriteRegions[4], 0, (unitPositions[posIndexBySlot[activeSlot] * 2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1]), 0);
                break;
            case 10:
            case 11:
                drawImageRegion(g, GameState.images[12], spriteRegions[5], 0, (unitPositions[posIndexBySlot[activeSlot] * 2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1]), 0);
                break;
            }
            // Runs after the drawing whatever mode held, including modes that matched no case; 11
            // is the last mode value this effect draws.
            countDownWait(11);
            break;
            // Item 1 is an area effect: each picture is repeated for every living enemy among the
            // first enemyCount, always using region 1 and changing only the offset from each
            // enemy's position.
            case 1: switch (mode) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    // Base placement at the enemy's stored point; later pairs subtract one or two
                    // multiples of region 1's element 2 from x and of its element 3 from y, so the
                    // picture steps around a small grid near each enemy.
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 36);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    // Shifted left by one step of region 1's element 2; for enemy 0 at its initial
                    // (70, 96) and an element 2 of 16, the picture would land at (54, 96).
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1]), 36);
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        // Two copies per living enemy on this frame: one two steps left at the
                        // base height, and one at the base x two steps up.
                        drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1]), 36);
                        drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), 36);
                    }
                }
                break;
            // Modes 12 to 23 keep the pattern, each pair choosing zero, one or two offset steps on
            // each axis; pairs 14–15 and 18–19 again draw two copies per enemy.
            case 12:
            case 13:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), 36);
                }
                break;
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), 36);
                        drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 36);
                    }
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1]), 36);
                }
                break;
            case 18:
            case 19:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1]), 36);
                        drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), 36);
                    }
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), 36);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2] * 2), (enemyPositions[i * 2 + 1] - spriteRegions[1][3] * 2), 36);
                }
                break;
            }
            // 23 matches the last mode pair handled by item 1.
            countDownWait(23);
            break;
            // Item 2 targets one enemy: it reads enemyPositions through
            // posIndexBySlot[activeSlot], so the slot's position index serves here as an enemy
            // index, and the alive flag is not checked.
            case 2: switch (mode) {
            case 6:
            case 7:
                // Region 8 moves right to left over three frames at +20, 0 and -20 from the enemy
                // x, always raised by region 8's element 3. With enemy pair 0 at its initial (70,
                // 96), these x values are 90, 70 and 50.
                drawImageRegion(g, GameState.images[12], spriteRegions[8], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + 20), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3]), 36);
                break;
            case 8:
            case 9:
                drawImageRegion(g, GameState.images[12], spriteRegions[8], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3]), 36);
                break;
            case 10:
            case 11:
                drawImageRegion(g, GameState.images[12], spriteRegions[8], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 20), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3]), 36);
                break;
            case 12:
            case 13:
                // From mode 12 the picture switches to region 7 at x-28, but its height offset
                // still comes from region 8's element 3, so changing region 8's entry moves both
                // parts of this effect.
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), 36);
                break;
            case 14:
            case 15:
                // Alternates with the form that uses 0 every two mode steps: the fourth argument
                // becomes 3 and y is 5 lower (+11 instead of +6), and this alternation repeats
                // through mode 27.
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), 36);
                break;
            case 16:
            case 17:
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), 36);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), 36);
                break;
            case 20:
            case 21:
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), 36);
                break;
            case 22:
            case 23:
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), 36);
                break;
            case 24:
            case 25:
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 6), 36);
                break;
            case 26:
            case 27:
                drawImageRegion(g, GameState.images[12], spriteRegions[7], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 28), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[8][3] + 11), 36);
                break;
            }
            // 27 matches the last region 7 pair.
            countDownWait(27);
            break;
            // Item 3 is another area effect over living enemies; it moves through regions 0, 13,
            // 14, 17, 19 and 11 in turn and switches the final argument from 36 to 40 after the
            // region 0 pictures.
            case 3: switch (mode) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    // Region 0 is placed two element-3 steps above the enemy and, in the next
                    // pair, also one element-2 step to the left.
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - spriteRegions[0][3] * 2), 36);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] - spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - spriteRegions[0][3] * 2), 36);
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[13], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            // Modes 12 and 13 have no case, so a blank frame falls between region 13 and region
            // 14; modes 18, 19, 26 and 27 leave gaps in the same way.
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    // Region 14 is first placed one step right and one step up, then at the base
                    // point; region 17 below uses the same two-frame motion with a leftward step
                    // instead.
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[i * 2] + spriteRegions[14][2]), (enemyPositions[i * 2 + 1] - spriteRegions[14][3]), 40);
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 40);
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, (enemyPositions[i * 2] - spriteRegions[17][2]), (enemyPositions[i * 2 + 1] - spriteRegions[17][3]), 40);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 40);
                }
                break;
            case 24:
            case 25:
                for (int i = 0; i < enemyCount; i++) {
                    // Region 19, and region 11 after it, use fixed small pixel offsets instead of
                    // offsets taken from the region entries.
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[19], 0, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            case 28:
            case 29:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            case 30:
            case 31:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 6), 40);
                        // The second copy sits 10 further left and 14 lower than the first, at
                        // ((x-2)-10, y+8). The next pair keeps this copy and adds another, so each
                        // placement stays on screen for two consecutive pairs; for enemy 1 at its
                        // initial (50, 136), the copies are at (48, 130) and (38, 144).
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 2) - 10), (enemyPositions[i * 2 + 1] + 8), 40);
                    }
                }
                break;
            case 32:
            case 33:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 2) - 10), (enemyPositions[i * 2 + 1] + 8), 40);
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 6), (enemyPositions[i * 2 + 1] - 6), 40);
                    }
                }
                break;
            case 34:
            case 35:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 6), (enemyPositions[i * 2 + 1] - 6), 40);
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 6) - 6), (enemyPositions[i * 2 + 1] + 2), 40);
                    }
                }
                break;
            case 36:
            case 37:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, ((enemyPositions[i * 2] - 6) - 6), (enemyPositions[i * 2 + 1] + 2), 40);
                        drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 8), 40);
                    }
                }
                break;
            case 38:
            case 39:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 8), 40);
                }
                break;
            }
            // 39 matches the final single-copy pair.
            countDownWait(39);
            break;
            // Item 4 draws region 18 over one enemy chosen through posIndexBySlot at the same
            // point on every frame, and only toggles the fourth argument between 0 and 3 every two
            // mode steps from 6 to 21.
            case 4: switch (mode) {
            case 6:
            case 7:
                // Placement is one element-2 step left of and two element-3 steps above the enemy
                // point, with final argument 0 as in slot 0 item 0; for enemy pair 2 at its
                // initial (50, 56) that is x=50-element2 and y=56-2*element3.
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 8:
            case 9:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 10:
            case 11:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 12:
            case 13:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 14:
            case 15:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 16:
            case 17:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
                break;
            case 20:
            case 21:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[18][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[18][3] * 2), 0);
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
            case 0: switch (mode) {
            case 6:
            case 7:
                // Item 0 draws region 14 over one enemy through four placements (right and up,
                // base, then with fourth argument 2 left and up, base), repeats them for modes 14
                // to 21, and finishes with region 1 for modes 22 to 27.
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), 40);
                break;
            case 8:
            case 9:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 10:
            case 11:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), 40);
                break;
            case 12:
            case 13:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 14:
            case 15:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), 40);
                break;
            case 16:
            case 17:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), 40);
                break;
            case 20:
            case 21:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 22:
            case 23:
                // Region 1 sweeps right to left over three frames at +element 2, 0 and -element 2,
                // always 12 above the enemy y.
                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[1][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), 40);
                break;
            case 24:
            case 25:
                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), 40);
                break;
            case 26:
            case 27:
                drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[1][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), 40);
                break;
            }
            // 27 matches the last region 1 pair.
            countDownWait(27);
            break;
            // Item 1 targets one enemy with region 0, then region 17, then region 11; modes 10,
            // 11, 20 and 21 have no case and leave blank frames.
            case 1: switch (mode) {
            case 6:
            case 7:
                drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[0][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 10), 40);
                break;
            case 8:
            case 9:
                drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 10), 40);
                break;
            case 12:
            case 13:
                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[17][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[17][3]), 40);
                break;
            case 14:
            case 15:
                drawImageRegion(g, GameState.images[12], spriteRegions[17], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 16:
            case 17:
                drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[17][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[17][3]), 40);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[17], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            // Four mode values share one picture, so region 11 stays for two pairs and ends at 25,
            // the value passed to countDownWait below.
            case 22:
            case 23:
            case 24:
            case 25:
                drawImageRegion(g, GameState.images[12], spriteRegions[11], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 1), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 1), 40);
                break;
            }
            countDownWait(25);
            break;
            // Item 2 is an area effect that alternates regions 15 and 14 in two-frame pairs
            // (offset right and up, then base), then sweeps region 1 from right to left; modes 10,
            // 11, 20 and 21 draw nothing.
            case 2: switch (mode) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[i * 2] + spriteRegions[15][2]), (enemyPositions[i * 2 + 1] - spriteRegions[15][3]), 40);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 40);
                }
                break;
            case 12:
            case 13:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[i * 2] + spriteRegions[14][2]), (enemyPositions[i * 2 + 1] - spriteRegions[14][3]), 40);
                }
                break;
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 40);
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[i * 2] + spriteRegions[15][2]), (enemyPositions[i * 2 + 1] - spriteRegions[15][3]), 40);
                }
                break;
            case 18:
            case 19:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 40);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[i * 2] + spriteRegions[14][2]), (enemyPositions[i * 2 + 1] - spriteRegions[14][3]), 40);
                }
                break;
            case 24:
            case 25:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1]), 40);
                }
                break;
            case 26:
            case 27:
                // Held 6 above the enemy y while x steps through +element 2, 0 and -element 2 over
                // modes 26 to 31.
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] + spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            case 28:
            case 29:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            case 30:
            case 31:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 0, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            }
            // 31 matches the last pair.
            countDownWait(31);
            break;
            // Item 3 is drawn at the slot's own unit position rather than at an enemy and climbs:
            // each group of three pictures is drawn higher than the one before.
            case 3: switch (mode) {
            case 6:
            case 7:
                // The baseline is the unit y plus 32 minus region 9's element 3; with
                // posIndexBySlot[1]=0 and the initial pair (110, 64), y=96-element3 and
                // x=110-element2.
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3]), 0);
                break;
            case 8:
            case 9:
                // x = unitX + width/4 - element2/2 with integer division, where width comes from
                // GameState.images[posIndexBySlot[activeSlot]]; for example, unit x 110, a 40-wide
                // image and an element 2 of 10 give 110+10-5=115.
                drawImageRegion(g, GameState.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 4), 0);
                break;
            case 10:
            case 11:
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 8), 0);
                break;
            case 14:
            case 15:
                // Second round of the same three placements, each 16 higher than its first-round
                // counterpart: extra offsets of -16, -20 and -24 against 0, -4 and -8.
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 16), 0);
                break;
            case 16:
            case 17:
                drawImageRegion(g, GameState.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 20), 0);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 24), 0);
                break;
            case 22:
            case 23:
                // From mode 22 the six placements repeat exactly as for modes 6 to 19, so the
                // climb plays twice; modes 12, 13, 20, 21, 28 and 29 draw nothing between groups.
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3]), 0);
                break;
            case 24:
            case 25:
                drawImageRegion(g, GameState.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 4), 0);
                break;
            case 26:
            case 27:
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 8), 0);
                break;
            case 30:
            case 31:
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[9][2]), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 16), 0);
                break;
            case 32:
            case 33:
                drawImageRegion(g, GameState.images[12], spriteRegions[10], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 4 - spriteRegions[10][2] / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[10][3] - 20), 0);
                break;
            case 34:
            case 35:
                drawImageRegion(g, GameState.images[12], spriteRegions[9], 0, (unitPositions[posIndexBySlot[activeSlot] * 2] + GameState.images[posIndexBySlot[activeSlot]].getWidth() / 2), (unitPositions[posIndexBySlot[activeSlot] * 2 + 1] + 32 - spriteRegions[9][3] - 24), 0);
                break;
            }
            // 35 matches the last climbing pair.
            countDownWait(35);
            break;
            // Item 4 is an area effect in phases over living enemies: region 1 sweeping right to
            // left 5 above each enemy, region 12 held for four mode values, region 6 twice, then
            // region 7 pairs.
            case 4: switch (mode) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, (enemyPositions[i * 2] + spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 5), 40);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 5), 40);
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[1], 2, (enemyPositions[i * 2] - spriteRegions[1][2]), (enemyPositions[i * 2 + 1] - 5), 40);
                }
                break;
            case 14:
            case 15:
            // Four mode values share region 12, so it stays for two pairs.
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 2), 40);
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[6], 0, (enemyPositions[i * 2] - 1), (enemyPositions[i * 2 + 1] - 3), 40);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[6], 3, (enemyPositions[i * 2] - 2), (enemyPositions[i * 2 + 1] - 1), 40);
                }
                break;
            case 26:
            case 27:
                for (int i = 0; i < enemyCount; i++) {
                    // Same region 7 placement as slot 0 item 2 (x-28, with height taken from
                    // region 8's element 3), but applied to every living enemy with final argument
                    // 36.
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[7], 0, (enemyPositions[i * 2] - 28), (enemyPositions[i * 2 + 1] - spriteRegions[8][3] + 6), 36);
                }
                break;
            case 28:
            case 29:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[7], 3, (enemyPositions[i * 2] - 28), (enemyPositions[i * 2 + 1] - spriteRegions[8][3] + 11), 36);
                }
                break;
            }
            // 29 matches the last region 7 pair; modes 12, 13, 18, 19, 24 and 25 draw nothing.
            countDownWait(29);
            break;
            }
            // Ends the slot 1 branch.
            break;
            // Slot 2 effects; each item branch except item 4 ends with return rather than break,
            // which gives the same result here because nothing follows the outer switch.
            case 2: switch (slotItem[activeSlot]) {
            case 0: switch (mode) {
            case 6:
            case 7:
                // Item 0 targets one enemy and moves through regions 16, 18, 15, 14, 19 and 11,
                // with gaps at modes 8, 9, 14, 15, 20, 21, 26, 27, 32 and 33.
                drawImageRegion(g, GameState.images[12], spriteRegions[16], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 4), 40);
                break;
            case 10:
            case 11:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 1), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 5), 40);
                break;
            case 12:
            case 13:
                drawImageRegion(g, GameState.images[12], spriteRegions[18], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 1), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 5), 40);
                break;
            case 16:
            case 17:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), 40);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 22:
            case 23:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[14][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[14][3]), 40);
                break;
            case 24:
            case 25:
                drawImageRegion(g, GameState.images[12], spriteRegions[14], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 28:
            case 29:
                // Region 19 (with fourth argument 0, then 3) and region 11 share a fixed 2-pixel
                // inset from the enemy point, so these last pictures do not move.
                drawImageRegion(g, GameState.images[12], spriteRegions[19], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), 40);
                break;
            case 30:
            case 31:
                drawImageRegion(g, GameState.images[12], spriteRegions[19], 3, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), 40);
                break;
            // Four values share region 11, and 37, passed below, is the last of them.
            case 34:
            case 35:
            case 36:
            case 37:
                drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), 40);
                break;
            }
            countDownWait(37);
            return;
            // Item 1 is an area effect that stacks region 0 copies rising above each living enemy,
            // then shows region 11 at fixed offsets.
            case 1: switch (mode) {
            case 6:
            case 7:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] + spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            case 8:
            case 9:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 6), 40);
                        // The second copy sits one element-2 step right of and 10 higher than the
                        // first; enemy 0 at its initial (70, 96) gives (70, 90) and (70+element2,
                        // 80).
                        drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] + spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - 16), 40);
                    }
                }
                break;
            case 10:
            case 11:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 16), 40);
                        // Written as (x + element2) - 10, so this copy's x depends on region 0's
                        // entry while the paired copy keeps the base x.
                        drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, ((enemyPositions[i * 2] + spriteRegions[0][2]) - 10), (enemyPositions[i * 2 + 1] - 24), 40);
                    }
                }
                break;
            case 12:
            case 13:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) {
                        drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] - 10), (enemyPositions[i * 2 + 1] - 24), 40);
                        drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2] + spriteRegions[0][2]), (enemyPositions[i * 2 + 1] - 10), 40);
                    }
                }
                break;
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[0], 0, (enemyPositions[i * 2]), (enemyPositions[i * 2 + 1] - 10), 40);
                }
                break;
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 4), (enemyPositions[i * 2 + 1] - 4), 40);
                }
                break;
            case 18:
            case 19:
                for (int i = 0; i < enemyCount; i++) {
                    // Modes 18 to 21 draw the same picture in two separately listed pairs, so
                    // region 11 holds at (x-14, y-16) for four values before moving to (x-6, y).
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 14), (enemyPositions[i * 2 + 1] - 16), 40);
                }
                break;
            case 20:
            case 21:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 14), (enemyPositions[i * 2 + 1] - 16), 40);
                }
                break;
            case 22:
            case 23:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[11], 0, (enemyPositions[i * 2] - 6), (enemyPositions[i * 2 + 1]), 40);
                }
                break;
            }
            // 23 matches the last pair.
            countDownWait(23);
            return;
            // Item 2 targets one enemy with region 2 only, 6 above its point: three frames right
            // to left with fourth argument 2, three left to right with 0, then right to left again
            // with 2. Modes 12, 13, 20 and 21 draw nothing.
            case 2: switch (mode) {
            case 6:
            case 7:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 8:
            case 9:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 10:
            case 11:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 14:
            case 15:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 16:
            case 17:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 22:
            case 23:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 24:
            case 25:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 26:
            case 27:
                drawImageRegion(g, GameState.images[12], spriteRegions[2], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[2][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            }
            // 27 matches the last pair.
            countDownWait(27);
            return;
            // Item 3 alternates region 6 over every living enemy: modes 6–7, 10–11 and 14–15 use
            // fourth argument 0 at (x-4, y-6), and modes 8–9, 12–13 and 16–17 use 3 at (x-5, y-4).
            case 3: switch (mode) {
            case 6:
            case 7:
            case 10:
            case 11:
            case 14:
            case 15:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[6], 0, (enemyPositions[i * 2] - 4), (enemyPositions[i * 2 + 1] - 6), 40);
                }
                break;
            case 8:
            case 9:
            case 12:
            case 13:
            case 16:
            case 17:
                for (int i = 0; i < enemyCount; i++) {
                    if (alive[i]) drawImageRegion(g, GameState.images[12], spriteRegions[6], 3, (enemyPositions[i * 2] - 5), (enemyPositions[i * 2 + 1] - 4), 40);
                }
                break;
            }
            // Passes 20 although the last drawn mode is 17, so modes 18 to 20 reach this call with
            // nothing drawn.
            countDownWait(20);
            return;
            // Item 4 targets one enemy: region 15 runs in four-placement cycles (fourth argument
            // 0, then 2) with gaps at 10, 11, 16, 17, 22, 23, 28 and 29, and region 12 copies
            // appear near the enemy from mode 30.
            case 4: switch (mode) {
            case 6:
            case 7:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), 40);
                break;
            case 8:
            case 9:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 12:
            case 13:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), 40);
                break;
            case 14:
            case 15:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 18:
            case 19:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2] + spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), 40);
                break;
            case 20:
            case 21:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 0, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 24:
            case 25:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - spriteRegions[15][2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - spriteRegions[15][3]), 40);
                break;
            case 26:
            case 27:
                drawImageRegion(g, GameState.images[12], spriteRegions[15], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2]), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1]), 40);
                break;
            case 30:
            case 31:
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 16), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 16), 40);
                break;
            case 32:
            case 33:
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 16), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 16), 40);
                // From here each pair draws two region 12 copies, the first repeating the previous
                // pair's second copy, until the final pair switches to a single copy at (x-3,
                // y-14); for enemy 1 at its initial (50, 136), this pair draws at (34, 120) and
                // (48, 134).
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), 40);
                break;
            case 34:
            case 35:
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 2), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 2), 40);
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 12), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                break;
            case 36:
            case 37:
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 12), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 6), 40);
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 7), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 12), 40);
                break;
            case 38:
            case 39:
                drawImageRegion(g, GameState.images[12], spriteRegions[12], 2, (enemyPositions[posIndexBySlot[activeSlot] * 2] - 3), (enemyPositions[posIndexBySlot[activeSlot] * 2 + 1] - 14), 40);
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

}
