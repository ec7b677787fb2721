/*
 * Runs the turn-based battle screen: the constructor picks a background from the current map id,
 * loads three images per enemy and builds scaled enemy stats, and paint redraws every frame as
 * background, card panel, units, then an overlay chosen by menuState, then the shared message box.
 * menuState selects which drawing or turn-step routine runs each frame, and cursor, activeSlot and
 * activeEnemy pick the highlighted message, party slot and list row or target. Each drawing
 * routine draws nothing unless its guardKey value matches the matching BattleFlags.guardValues
 * entry.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleAnimator {
    private int animTick;
    private int phase;
    private String itemsText = "";
    /**
     * Indexed by cursor in paint; the chosen entry is passed to showMessage every frame, with
     * choicePending deciding the last argument.
     */
    private String[] messages = {"无法逃跑", "元神不足"};
    private boolean choicePending;
    private int cursor;
    private boolean attacking;
    /**
     * Chooses the paint overlay: 0 command menu, 1 skill list, 3 medicine, 4 target cursor, 5
     * stepTurn, 6 drawActionResult, 7 drawVictory, 8 party-wiped text, 9 updateTurn; 2 and any
     * other value draw no overlay.
     */
    private byte menuState;
    private byte commandIndex;
    private int mode;
    private int frame;
    private int animTimer;
    private int messageTimer;
    /**
     * Reused as a row index for the highlight bars in the skill and medicine lists, and as the
     * target index in menuState 4.
     */
    private byte activeEnemy;
    /**
     * Set by paint in menuState 1 to the number of skills listed; drawMedicine also compares it
     * with availableItems and pageOffset.
     */
    private byte itemCount;
    private byte pageOffset;
    private byte firstItemIndex;
    private byte availableItems;
    private byte selectedItem;
    private Image background;
    private boolean attacked = false;
    private boolean updatePending = false;
    private byte activeSlot;
    private byte[] actionStates = {0, 0, 0};
    private byte[] slotItem = {0, 0, 0};
    private byte[] posIndexBySlot = {0, 0, 0};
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
    private int[][] cursorRegions = {
        {37, 0, 11, 13},
        {26, 0, 11, 13},
        {0, 0, 13, 13},
        {13, 0, 13, 13}
    };
    /**
     * Added to the background's y position, so a nonzero value shifts the backdrop vertically.
     */
    private byte hitFrame = 0;
    /**
     * Screen x,y pairs per party slot, read as unitPositions[2*slot] and unitPositions[2*slot+1].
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
    private int[][] enemyRegions = {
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
    private int[][] anchorPoints = {
        {107, 96, 93, 96, 84, 96, 93, 96, 108, 96},
        {105, 106, 86, 118, 66, 130, 80, 122, 107, 104},
        {105, 93, 88, 71, 69, 68, 80, 76, 107, 94}
    };
    private int[][] cardRegions = {{12, 0, 12, 13}, {24, 0, 12, 13}, {4, 0, 12, 13}};
    private boolean[] activeSlots = {true, true, true};
    private int aliveCount;
    private boolean[] attackedFlags = {false, false, false};
    private boolean[][] buffFlags = {{false, false}, {false, false}, {false, false}};
    private boolean[][] canAttack = {{false, false}, {false, false}, {false, false}};
    private boolean[] levelUpFlags = {false, false, false};
    private EnemyStats[] enemies;
    private byte enemyCount;
    private byte defeatedCount;
    private byte[] enemyTypeIds;
    private Image[][] enemyImages;
    /**
     * Screen x,y pairs per enemy index; the target cursor is placed relative to these and the
     * enemy's first image.
     */
    private int[] enemyPositions = {70, 96, 50, 136, 50, 56};
    private boolean[] alive = {true, true, true};
    private boolean[] enemyDead = {false, false, false};
    private boolean[][] enemySkillReady = {{false, false}, {false, false}, {false, false}};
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
    public static int guardKey0 = 3163, guardKey1 = 12551, guardKey2 = 32451, guardKey3 = 46762, guardKey4 = 4723, guardKey5 = 16084, guardKey6 = 39869, guardKey7 = 6486;

    /**
     * Calls h.recalculateStats for every index below g.gameMode, sets aliveCount to g.gameMode,
     * then maps g.currentMapId to a background number. The test order matters: 55 is caught by the
     * first test before the >=54 branch, so only 54 and ids above 60 give back5, and ids in no
     * range (such as 30 or 40) keep 0. It then loads three images and builds stats for each enemy,
     * lifting an enemy below the level of g.scenes[0] by 15 hp and 3 attack, defense, magicAttack
     * and magicDefense per level of difference; a gap of 4 adds 60 hp and 12 to each other stat.
     * An IOException is printed and ends the loading loop. Finally it calls findFirstActive and
     * sets g.state to 6.
     */
    public BattleAnimator(byte[] enemyTypeIds, boolean attacking) {
        int var4;
        for(var4 = 0; var4 < g.gameMode; ++var4) {
            h.recalculateStats(var4);
        }

        this.attacking = attacking;
        this.aliveCount = g.gameMode;
        this.enemyTypeIds = enemyTypeIds;
        this.enemyCount = (byte)enemyTypeIds.length;
        this.enemies = new EnemyStats[this.enemyCount];
        this.enemyImages = new Image[this.enemyCount][3];

        for(var4 = 0; var4 < g.gameMode; ++var4) {
            h.recalculateStats(var4);
        }

        try {
            var4 = 0;
            if (g.currentMapId >= 3 && g.currentMapId <= 13 || g.currentMapId == 55) {
                var4 = 0;
            } else if (g.currentMapId >= 14 && g.currentMapId <= 27) {
                var4 = 1;
            } else if (g.currentMapId >= 56 && g.currentMapId <= 60) {
                var4 = 2;
            } else if (g.currentMapId == 34) {
                var4 = 3;
            } else if (g.currentMapId >= 46 && g.currentMapId <= 53) {
                var4 = 4;
            } else if (g.currentMapId >= 54) {
                var4 = 5;
            }

            // With g.currentMapId 20 the second range applies and the path is
            // /res/battle/back1.png.
            this.background = Image.createImage(new StringBuffer().append("/res/battle/back").append(var4).append(".png").toString());

            for(int var3 = 0; var3 < this.enemyCount; ++var3) {
                for(int var5 = 0; var5 < 3; ++var5) {
                    this.enemyImages[var3][var5] = Image.createImage(new StringBuffer().append("/res/battle/enemy").append(this.enemyTypeMap[this.enemyTypeIds[var3]]).append("_").append(var5).append(".png").toString());
                }

                this.enemies[var3] = new EnemyStats(this.enemyStats[this.enemyTypeMap[this.enemyTypeIds[var3]]]);
                // Enemies below the leader's level are scaled up by the difference
                if (g.scenes[0].level > this.enemies[var3].level) {
                    this.enemies[var3].hp += (g.scenes[0].level - this.enemies[var3].level) * 15;
                    this.enemies[var3].attack += (g.scenes[0].level - this.enemies[var3].level) * 3;
                    this.enemies[var3].defense += (g.scenes[0].level - this.enemies[var3].level) * 3;
                    this.enemies[var3].magicAttack += (g.scenes[0].level - this.enemies[var3].level) * 3;
                    this.enemies[var3].magicDefense += (g.scenes[0].level - this.enemies[var3].level) * 3;
                }
            }
        } catch (IOException var6) {
            System.out.println("敌人缺图");
            var6.printStackTrace();
        }

        this.findFirstActive();
        g.state = 6;
    }

    /**
     * Redraws the whole battle frame: nothing at all is drawn unless guardKey2 matches
     * BattleFlags.guardValues[2]. Layers go background, card panel, units, the menuState overlay,
     * then the message box, so later layers cover earlier ones.
     */
    public final void paint(Graphics canvas) {
        if (guardKey2 != BattleFlags.guardValues[2]) {
            return;
        }
        canvas.drawImage(this.background, 0, 0 + this.hitFrame + 0, 0);
        this.drawCardPanel(canvas);
        this.drawUnits(canvas);
        switch(this.menuState) {
            case 0:
                // Places the cursor image 16 pixels above the active party slot's position,
                // shifted right by that slot's hudOffsets entry.
                g.hero.drawImage(g.images[16], this.unitPositions[2 * this.activeSlot] + this.hudOffsets[this.activeSlot], this.unitPositions[2 * this.activeSlot + 1] - 16);
                drawCommandMenu(canvas, this.commandIndex);
                break;
            case 1:
                {
                    drawMenuFrame(canvas, g.images[17]);
                    canvas.setColor(65535);
                    // Highlight bar spans one font height at the row given by activeEnemy,
                    // starting at y 26.
                    canvas.fillRect(36, 26 + g.fontHeight * this.activeEnemy, 104, g.fontHeight);
                    byte shown = 0;
                    for (int i = 0; i < g.scenes[this.activeSlot].skills.length; i++) {
                        // Only skills whose second value is positive are listed, packed into
                        // consecutive rows; the name row is activeSlot*5+i, so each slot owns five
                        // name entries.
                        if (g.scenes[this.activeSlot].skills[i][1] > 0) {
                            g.hero.drawText(g.skills.names[this.activeSlot * 5 + i][1], 40, 27 + g.fontHeight * shown, 4342383, 14277107, 0);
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
                if (this.canAct()) {
                    // Cursor sits over the chosen enemy: an enemy at (70,96) whose first image is
                    // 40 by 30 gets the cursor at x 70-10-4=56, y 96-30-15=51.
                    g.hero.drawImage(g.images[16], this.enemyPositions[2 * this.activeEnemy] - this.enemyImages[this.activeEnemy][0].getWidth() / 4 - 4, this.enemyPositions[2 * this.activeEnemy + 1] - this.enemyImages[this.activeEnemy][0].getHeight() - 15);
                    g.hero.showMessage(g.monsterNames[this.enemyTypeIds[this.activeEnemy]], g.images[17], true);
                    break;
                }
                // When canAct is false the cursor is drawn over a party slot instead, still
                // indexed by activeEnemy.
                g.hero.drawImage(g.images[16], this.unitPositions[2 * this.activeEnemy] + this.hudOffsets[this.activeEnemy], this.unitPositions[2 * this.activeEnemy + 1] - 16);
                break;
            case 5:
                this.stepTurn(canvas);
                break;
            case 6:
                this.drawActionResult(canvas);
                break;
            case 7:
                this.drawVictory();
                break;
            case 8:
                g.hero.showMessage("队伍全灭", g.images[17], true);
                break;
            case 9:
                this.updateTurn();
                break;
            default:
                break;
        }

        // Called on every frame whatever the menuState, so the current messages entry is always
        // passed through.
        g.hero.showMessage(this.messages[this.cursor], g.images[17], this.choicePending);
        // The message stays up for 1.5 seconds
        if (this.choicePending) {
            // Until the timer reaches 1500 it grows by frameTime each frame and choicePending
            // stays set; after that the timer and flag are cleared together, so the next message
            // starts from zero.
            if (this.messageTimer < 1500) {
                this.messageTimer += g.hero.frameTime;
                return;
            }
            this.messageTimer = 0;
            this.choicePending = false;
        }
    }

    /**
     * Lists the battle results: the second row shows animTick and the third phase as digit images,
     * the fourth shows itemsText. Digits are drawn 8 pixels lower than the text rows. Each party
     * index below g.gameMode with levelUpFlags set gets a label at x 12+55*i, so slot 2 is
     * labelled at x 122.
     */
    private void drawVictory() {
        if (guardKey5 != BattleFlags.guardValues[5]) {
            return;
        }
        g.hero.drawPanel(g.images[17], 0, 12, 11, 8);
        g.hero.drawText("战斗胜利", 88, 20, 4342383, 14277107, 17);
        g.hero.drawText("获得：", 38, 20 + g.fontHeight * 1, 4342383, 14277107, 0);
        g.hero.drawText("经验：", 38, 20 + g.fontHeight * 2, 4342383, 14277107, 0);
        g.hero.drawNumber(g.images[21], (new StringBuffer()).append("").append(this.animTick).toString(), 88, 28 + g.fontHeight * 2);
        g.hero.drawText("金钱：", 38, 20 + g.fontHeight * 3, 4342383, 14277107, 0);
        g.hero.drawNumber(g.images[21], (new StringBuffer()).append("").append(this.phase).toString(), 88, 28 + g.fontHeight * 3);
        g.hero.drawText("物品：", 38, 20 + g.fontHeight * 4, 4342383, 14277107, 0);
        g.hero.drawText(this.itemsText, 88, 20 + g.fontHeight * 4, 4342383, 14277107, 0);

        for(byte var1 = 0; var1 < g.gameMode; ++var1) {
            if (this.levelUpFlags[var1]) {
                g.hero.drawText("升级", 12 + 55 * var1, 152, 4342383, 14277107, 0);
            }
        }
    }

    /**
     * Draws the medicine screen: a title, two header panels, a list of up to four items with
     * nonzero count in the first item group starting at firstItemIndex, paging arrows, and the
     * selected item's description centred at the bottom (anchor 17 is HCENTER|TOP). When
     * availableItems is zero a single placeholder line is drawn instead of the list.
     */
    private void drawMedicine(Graphics canvas) {
        if (guardKey7 != BattleFlags.guardValues[7]) {
            return;
        }
        g.hero.drawPanel(g.images[17], 8, 8, 10, 2);
        g.hero.drawText("药品", 88, 15, 4342383, 14277107, 17);
        g.hero.drawPanel(g.images[17], 8, 40, 5, 2);
        g.hero.drawPanel(g.images[17], 88, 40, 5, 2);
        g.hero.drawPanel(g.images[17], 8, 72, 10, 6);
        g.hero.drawText("名称", 30, 47, 4342383, 14277107, 0);
        g.hero.drawText("数量", 110, 47, 4342383, 14277107, 0);
        canvas.setColor(65535);
        canvas.fillRect(16, 78 + this.activeEnemy * g.fontHeight, g.fontHeight * 4, g.fontHeight);
        if (this.availableItems > 0) {
            int row = 0;

            // At most four rows are listed
            for(int index = this.firstItemIndex; index < g.itemData.counts[0].length; ++index) {
                if (g.itemData.counts[0][index] > 0) {
                    g.hero.drawText(g.itemData.names[0][index], 18, 80 + g.fontHeight * row, 4342383, 14277107, 0);
                    g.hero.drawNumber(g.images[21], (new StringBuffer()).append("").append(g.itemData.counts[0][index]).toString(), 120, 86 + g.fontHeight * row);
                    // The break comes after drawing, so rows 0 to 3 are filled; zero-count items
                    // are skipped without using a row.
                    if (row >= 3) {
                        break;
                    }
                    ++row;
                }
            }
        } else {
            g.hero.drawText("无", 18, 80, 4342383, 14277107, 0);
        }

        if (this.pageOffset > 0) {
            // Transform 1 is TRANS_MIRROR_ROT180, which flips the arrow image vertically, so the
            // same image marks the top of the list as well as the bottom.
            canvas.drawRegion(g.images[24], 0, 0, g.images[24].getWidth(), g.images[24].getHeight(), 1, 150, 78, 0);
        }

        // Bottom arrow shows while items remain below: with 6 available and itemCount 4,
        // pageOffset 0 gives 4 < 5 and draws it, while pageOffset 1 gives 5 < 5 and hides it.
        if (this.availableItems > this.itemCount && this.itemCount + this.pageOffset < this.availableItems - 1) {
            canvas.drawImage(g.images[24], 150, 150, 0);
        }

        g.hero.drawPanel(g.images[17], 8, 168, 10, 2);
        g.hero.drawText(g.itemData.descriptions[0][this.selectedItem], 88, 176, 4342383, 14277107, 17);
    }

}
