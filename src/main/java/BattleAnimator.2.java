/*
 * Renders the battle screen onto an MIDP Graphics: the bottom HP/MP panel, the field frame, the
 * cross-shaped icon, the hero and enemy sprites with their status marks, and the phase bar. Images
 * and hero stats come from the shared GameState arrays, and GameState.gameMode serves as the hero
 * count. The per-unit state lives in this object's flag arrays. Each drawing method first compares
 * one static guardKey with the matching BattleFlags.flags entry and draws nothing when they
 * differ. drawUnits also advances the blink counter, so the blink speed follows how often it is
 * called.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Battle scene renderer: draws the hero HP/MP panel, the board frame,
// the direction icon, the units with their status marks and the phase bar.
public final class BattleAnimator {
    private int animTick;

    private int phase;
    private int cursor;
    private int cursorLimit;
    // Compared against 1 in drawPhaseBar to pick the frame row.
    private int mode;
    // Blink counter for the unit sprites, wraps after 19.
    private int frame;
    // Selects the phase bar variant drawn by drawPhaseBar.
    private byte activeSlot;

    // {x, y, width, height} regions within the status icon sheet (images[15]).
    private int[][] cursorRegions = {
        {37, 0, 11, 13},
        {26, 0, 11, 13},
        {0,  0, 13, 13},
        {13, 0, 13, 13},
    };

    // {x, y} pairs of the hero sprites.
    private int[] unitPositions = {110, 64, 114, 104, 130, 24};
    // Regions of the hero portraits shown in the bottom panel.
    private int[][] cardRegions = {
        {12, 0, 12, 13},
        {24, 0, 12, 13},
        {4,  0, 12, 13},
    };
    /**
     * Per hero: true draws the live sprite and its marks, false draws the defeated sprite images[i
     * + 9] instead.
     */
    private boolean[] activeSlots = {true, true, true};
    /**
     * A skipped hero loses its sprite and its attack marks, but its panel buff marks still show.
     */
    private boolean[] skipped = {false, false, false};
    /**
     * Per hero and mark: buff marks drawn in the panel with cursorRegions 0 and 1.
     */
    private boolean[][] buffFlags = {{false, false}, {false, false}, {false, false}};
    /**
     * Per hero and mark: marks drawn beside the sprite with cursorRegions 2 and 3.
     */
    private boolean[][] canAttack = {{false, false}, {false, false}, {false, false}};
    /**
     * Bounds the enemy sprite loops; the enemy arrays hold three entries, so it must stay at most
     * 3.
     */
    private byte enemyCount;
    // Per enemy: [0] two-frame sprite, [2] defeated sprite.
    private Image[][] enemyImages;
    // {x, y} pairs of the enemy sprites.
    private int[] enemyPositions = {70, 96, 50, 136, 50, 56};
    /**
     * False draws the defeated sprite enemyImages[i][2] at the enemy's anchor point.
     */
    private boolean[] alive = {true, true, true};
    /**
     * When true and alive is still true, the enemy is not drawn at all.
     */
    private boolean[] enemyDead = {false, false, false};
    private boolean[][] enemySkillReady = {{false, false}, {false, false}, {false, false}};
    /**
     * Each key gates the draw method whose flags index equals the key's suffix, by plain equality.
     */
    public static int guardKey0 = 3163;
    public static int guardKey1 = 12551;
    public static int guardKey3 = 46762;
    public static int guardKey6 = 39869;
    public static int guardKey7 = 6486;

    // Draws the HP/MP panel at the bottom of the battle scene.
    private void drawCardPanel(Graphics g) {
        if (guardKey7 != BattleFlags.flags[7]) {
            return;
        }
        // Fills the 64 px strip from y 144 to 208 before the frame is laid over it.
        g.setColor(0xBFCEAB);
        g.fillRect(0, 144, 176, 64);

        // Panel frame: corners, then horizontal and vertical edges.
        g.drawRegion(GameState.images[17], 0, 0, 16, 16, 0, 0, 144, 0);
        // Corners use no transform and top-left anchoring, at (0,144), (160,144), (0,192) and
        // (160,192).
        g.drawRegion(GameState.images[17], 16, 0, 16, 16, 0, 160, 144, 0);
        g.drawRegion(GameState.images[17], 32, 0, 16, 16, 0, 0, 192, 0);
        g.drawRegion(GameState.images[17], 48, 0, 16, 16, 0, 160, 192, 0);
        // i from 1 to 9 places 16 px edge tiles at x 16 to 144, on the top row and on a 3 px strip
        // at y 205.
        for (int i = 1; i < 10; i++) {
            g.drawRegion(GameState.images[17], 64, 0, 16, 3, 0, 0 + (16 * i), 144, 0);
            g.drawRegion(GameState.images[17], 64, 0, 16, 3, 0, 0 + (16 * i), 205, 0);
        }
        // i = 1 and 2 fill the side gaps at y 160 and 176, on x 0 and the 3 px strip at x 173.
        for (int i = 1; i < 3; i++) {
            g.drawRegion(GameState.images[17], 80, 0, 3, 16, 0, 0, 144 + (16 * i), 0);
            g.drawRegion(GameState.images[17], 80, 0, 3, 16, 0, 173, 144 + (16 * i), 0);
        }

        for (int i = 0; i < GameState.gameMode; i++) {
            // Columns step by the HP bar width plus 4. If images[19] were 50 px wide, the
            // portraits would sit at x 12, 66 and 120.
            drawImageRegion(g, GameState.images[i], cardRegions[i], 0, 16 - 4 + ((4 + GameState.images[19].getWidth()) * i), 152, 0);
        }

        for (int i = 0; i < GameState.gameMode; i++) {
            // The text x moves 5 px further for each step of digitTier(hp). It is drawn through
            // GameState.hero and not through g.
            GameState.hero.drawText(GameState.images[21], GameState.scenes[i].hp + "/" + GameState.scenes[i].maxHp, 9 + 5 + (digitTier(GameState.scenes[i].hp) * 5) + (i * (GameState.images[19].getWidth() + 4)), 167);
            g.drawImage(GameState.images[19], (4 + GameState.images[19].getWidth()) * i + 7, 176, 0);
            // Cover the lost part of the 49px bar with the background colour.
            int hpGap = 49 * (GameState.scenes[i].maxHp - GameState.scenes[i].hp) / GameState.scenes[i].maxHp;
            g.setColor(0xBFCEAB);
            // The bar's inner fill starts 1 px right of and below the bar image (x 8 vs 7, y 177
            // vs 176) and is 3 px tall.
            g.fillRect(8 + (4 + GameState.images[19].getWidth()) * i + 49 - hpGap, 177, hpGap, 3);

            GameState.hero.drawText(GameState.images[21], GameState.scenes[i].mp + "/" + GameState.scenes[i].maxMp, 9 + 5 + (digitTier(GameState.scenes[i].mp) * 5) + (i * (GameState.images[20].getWidth() + 4)), 185);
            g.drawImage(GameState.images[20], (4 + GameState.images[20].getWidth()) * i + 7, 194, 0);
            // Same truncating formula as the HP gap, so maxMp must also be nonzero.
            int mpGap = 49 * (GameState.scenes[i].maxMp - GameState.scenes[i].mp) / GameState.scenes[i].maxMp;
            g.setColor(0xBFCEAB);
            g.fillRect(8 + (4 + GameState.images[20].getWidth()) * i + 49 - mpGap, 195, mpGap, 3);
        }
    }

    // Draws the frame around the battle field from the given tile sheet.
    private static void drawBoardFrame(Graphics g, Image img) {
        if (guardKey1 != BattleFlags.flags[1]) {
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
    private static void drawTypeIcon(Graphics g, byte slot) {
        if (guardKey0 != BattleFlags.flags[0]) {
            return;
        }
        // Centres the icon near x 84 and sets its bottom at y 144, the top of the panel. A 50 px
        // tall icon gets y 94.
        int x = 88 - GameState.images[18].getWidth() / 2 - 4;
        int y = 208 - GameState.images[18].getHeight() - 64;
        g.setColor(0x107EAC);
        g.fillRect(x + 17, y + 3, 17, 44);
        g.fillRect(x + 3, y + 18, 44, 14);
        // Red covers one part of the blue cross; a slot outside 0 to 4 leaves it all blue.
        g.setColor(0xF23212);
        switch (slot) {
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
        g.drawImage(GameState.images[18], x, y, 0);
    }

    // Draws heroes and enemies (alternating sprite halves for a blink
    // effect), defeated sprites, and the status marks of each unit.
    private void drawUnits(Graphics g) {
        if (guardKey6 != BattleFlags.flags[6]) {
            return;
        }
        // Frames 0 to 8 show the left half of each two-frame sheet and frames 9 to 19 the right
        // half, so one 20-call cycle shows 9 and 11 calls.
        if (frame < 9) {
            for (int i = 0; i < GameState.gameMode; i++) {
                if (!skipped[i] && activeSlots[i]) {
                    // Heroes are anchored top-left at their position, while enemies use
                    // BOTTOM|RIGHT, so enemyPositions gives the bottom-right corner.
                    g.drawRegion(GameState.images[i], 0, 0, GameState.images[i].getWidth() / 2, GameState.images[i].getHeight(), 0, 0 + unitPositions[2 * i], 0 + unitPositions[2 * i + 1], 0);
                }
            }
            for (int i = 0; i < enemyCount; i++) {
                if (!enemyDead[i] && alive[i]) {
                    g.drawRegion(enemyImages[i][0], 0, 0, enemyImages[i][0].getWidth() / 2, enemyImages[i][0].getHeight(), 0, 0 + enemyPositions[2 * i], 0 + enemyPositions[2 * i + 1], Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        } else {
            for (int i = 0; i < GameState.gameMode; i++) {
                if (!skipped[i] && activeSlots[i]) {
                    g.drawRegion(GameState.images[i], GameState.images[i].getWidth() / 2, 0, GameState.images[i].getWidth() / 2, GameState.images[i].getHeight(), 0, 0 + unitPositions[2 * i], 0 + unitPositions[2 * i + 1], 0);
                }
            }
            for (int i = 0; i < enemyCount; i++) {
                if (!enemyDead[i] && alive[i]) {
                    g.drawRegion(enemyImages[i][0], enemyImages[i][0].getWidth() / 2, 0, enemyImages[i][0].getWidth() / 2, enemyImages[i][0].getHeight(), 0, 0 + enemyPositions[2 * i], 0 + enemyPositions[2 * i + 1], Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        }
        frame++;
        if (frame > 19) {
            frame = 0;
        }

        for (int i = 0; i < GameState.gameMode; i++) {
            if (!activeSlots[i]) {
                // The defeated image is aligned so its bottom sits 32 px below the hero position.
                g.drawImage(GameState.images[i + 9], 0 + unitPositions[i * 2], 0 + unitPositions[i * 2 + 1] + 32 - GameState.images[i + 9].getHeight(), 0);
            }
        }
        for (int i = 0; i < enemyCount; i++) {
            if (!alive[i]) {
                g.drawImage(enemyImages[i][2], 0 + enemyPositions[2 * i], 0 + enemyPositions[2 * i + 1], Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        for (int i = 0; i < GameState.gameMode; i++) {
            // attackWave counts this hero's buff marks so far and shifts each one 12 px right. Y
            // counts attack marks and stacks them 16 px down. Example: hero 1 with both buffs gets
            // marks at x 83 and 95, y 152.
            byte attackWave = 0;
            byte Y = 0;
            if (activeSlots[i]) {
                for (int j = 0; j < 2; j++) {
                    if (buffFlags[i][j]) {
                        g.drawRegion(GameState.images[15], cursorRegions[j][0], cursorRegions[j][1], cursorRegions[j][2], cursorRegions[j][3], 0, (4 + 24) + i * 55 + attackWave * 12, 152, 0);
                        attackWave++;
                    }
                    if (canAttack[i][j] && !skipped[i]) {
                        // Attack marks sit at half the sheet width past the hero x, which is one
                        // frame's width.
                        g.drawRegion(GameState.images[15], cursorRegions[j + 2][0], cursorRegions[j + 2][1], cursorRegions[j + 2][2], cursorRegions[j + 2][3], 0, 0 + unitPositions[i * 2] + GameState.images[i].getWidth() / 2, 0 + unitPositions[i * 2 + 1] + 16 * Y, 0);
                        Y++;
                    }
                }
            }
        }

        // The bound is the hero count, while the indexes select enemy entries.
        for (int i = 0; i < GameState.gameMode; i++) {
            byte attackerTurn = 0;
            if (alive[i]) {
                for (int j = 0; j < 2; j++) {
                    if (enemySkillReady[i][j] && !enemyDead[i]) {
                        // Anchored bottom-right 32 px left of the enemy. For enemy 0 at (70,96),
                        // the first mark ends at (38,80) and the second at (38,96).
                        g.drawRegion(GameState.images[15], cursorRegions[j + 2][0], cursorRegions[j + 2][1], cursorRegions[j + 2][2], cursorRegions[j + 2][3], 0, 0 + enemyPositions[i * 2] - 32, 0 + enemyPositions[i * 2 + 1] + 16 * (attackerTurn - 1) + 0, Graphics.BOTTOM | Graphics.RIGHT);
                        attackerTurn++;
                    }
                }
            }
        }
    }

    // Draws the phase bar for the active slot; the second frame row is
    // used once mode is above 1.
    private void drawPhaseBar(Graphics g) {
        if (guardKey3 != BattleFlags.flags[3]) {
            return;
        }
        // Slots 0, 1 and 2 use images 6, 7 and 8; any other activeSlot value draws nothing.
        switch (activeSlot) {
            case 0: {
                if (mode > 1) {
                    drawFrameRegion(g, GameState.images[6], 1, 1, 4, 0);
                    return;
                }
                drawFrameRegion(g, GameState.images[6], 1, 0, 4, 0);
                return;
            }
            case 1: {
                if (mode > 1) {
                    // Only slot 1 also changes the last argument with mode, passing 1 instead of
                    // 0.
                    drawFrameRegion(g, GameState.images[7], 3, 1, 6, 1);
                    return;
                }
                drawFrameRegion(g, GameState.images[7], 3, 0, 6, 0);
                return;
            }
            case 2: {
                if (mode > 1) {
                    drawFrameRegion(g, GameState.images[8], 5, 1, 11, 0);
                    return;
                }
                drawFrameRegion(g, GameState.images[8], 5, 0, 11, 0);
                return;
            }
        }
    }

}
