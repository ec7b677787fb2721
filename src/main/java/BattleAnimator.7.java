/**
 * Runs the battle command menus and the bookkeeping around them. handleKey reads a key code and,
 * depending on menuState, moves cursorTarget, activeEnemy and pageOffset. It records each party
 * member's chosen action, skill or item, and target in the per-slot arrays indexed by activeSlot.
 * Helper methods apply an item to a party member, pick a target for an automatic action, award
 * experience and a random drop, and change the hero's scene. Party members live in
 * GameState.scenes and inventory counts in GameState.itemData, and both are read and written in
 * place. Every method compares its static guard key with BattleFlags.guardValues first and does
 * nothing when they differ.
 */
public final class BattleAnimator {
    /**
     * Set by updateTurn to the experience each active member gains: total enemy experience divided
     * by aliveCount.
     */
    private int animTick;
    /**
     * Set by updateTurn to a tenth of total enemy experience (integer division), which is then
     * added to GameState.itemData.baseExp.
     */
    private int phase;
    /**
     * Name of the item dropped by updateTurn; it is left unchanged when no drop happens, so it
     * stays empty until a first drop.
     */
    private String itemsText = "";
    private String[] messages = new String[] {"无法逃跑", "元神不足"};
    /**
     * Written together with cursor only by setPendingChoice (0 when advanceTurn runs while
     * attacking, 1 when there is too little mp for a skill); nothing here clears it.
     */
    private boolean choicePending;
    private int cursor;
    /**
     * When true, advanceTurn raises a pending choice instead of leaving, and completeMission also
     * restarts the mission music.
     */
    private boolean attacking;
    /**
     * Menu mode used by handleKey: 0 command cross, 1 skill list, 3 item list, 4 target selection,
     * 7 results after updateTurn (confirm calls completeMission), 8 confirm returns to scene 0.
     */
    private byte menuState;
    private int lastKeyCode;
    /**
     * Scroll offset of the item list; activeEnemy + pageOffset is the ordinal of the highlighted
     * item among item types with a nonzero count.
     */
    private byte pageOffset;
    /**
     * Upper bound for the row cursor in list menus; the item list sets it to the number of owned
     * item types minus one, capped at 3, so at most four rows are visible.
     */
    private byte itemCount;
    /**
     * General row cursor, reused for enemy targets, party targets, skill rows and item rows
     * depending on menuState.
     */
    private byte activeEnemy;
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
     * ordinal activeEnemy + pageOffset.
     */
    private byte selectedItem;
    /**
     * Cursor on the command cross: 0 is the centre, 1 is up, 2 right, 3 left, 4 down; the arrow
     * keys move between an arm and the centre.
     */
    private byte cursorTarget;
    private int frame;
    private int mode;
    /**
     * Index of the party member currently choosing; cancel steps it back but never below 0.
     */
    private byte activeSlot;
    /**
     * Per-member action code: 0 attack, 1 skill, 2 set from command 2, 3 item. assignSlot writes
     * only 0 or 1.
     */
    private byte[] actionStates = new byte[] {0, 0, 0};
    /**
     * Per-member chosen skill index (menu 1) or item index (menu 3), read by applySlotEffect and
     * slotValue.
     */
    private byte[] slotItem = new byte[] {0, 0, 0};
    /**
     * Per-member target index; a skill needing full mp stores 10 here instead of a cursor
     * position.
     */
    private byte[] posIndexBySlot = new byte[] {0, 0, 0};
    /**
     * Amount recorded for display by applySlotEffect; items with index 6 and above record 999.
     */
    private int[] damageDealt = new int[] {0, 0, 0};
    private byte hitFrame = 0;
    /**
     * Which party members can act or be targeted; items with index 6 and above set the target's
     * flag back to true.
     */
    private boolean[] activeSlots = new boolean[] {true, true, true};
    /**
     * Divisor in updateTurn; it must be nonzero before updateTurn runs.
     */
    private int aliveCount;
    private boolean[][] buffFlags = new boolean[][] {{false, false}, {false, false}, {false, false}};
    /**
     * Set by updateTurn for each member that gained at least one level.
     */
    private boolean[] levelUpFlags = new boolean[] {false, false, false};
    private EnemyStats[] enemies;
    /**
     * Number of enemies the target cursor cycles through; alive marks which of them can be
     * selected.
     */
    private byte enemyCount;
    /**
     * Compared with the mission's tracked type in completeMission; each matching entry counts
     * once.
     */
    private byte[] enemyTypeIds;
    private boolean[] alive = new boolean[] {true, true, true};
    private boolean[] enemyDead = new boolean[] {false, false, false};
    // Each method returns early unless its guard value matches the shared table.
    public static int guardKey0 = 3163;
    public static int guardKey2 = 32451;
    public static int guardKey3 = 46762;
    public static int guardKey6 = 39869;
    public static int guardKey7 = 6486;

    /**
     * Heals the target member posIndexBySlot[activeSlot] by the item's table row: entry 0 goes to
     * hp and entry 1 to mp, each capped at its maximum but not floored at zero. For example, with
     * row {50,0} and hp 80/100, hp becomes 100 while damageDealt still records 50, not the 20
     * actually restored.
     */
    private void applySlotEffect() {
        if (guardKey2 != BattleFlags.guardValues[2]) {
            return;
        }
        GameState.scenes[posIndexBySlot[activeSlot]].hp += GameState.itemData.priceTable[slotItem[activeSlot]][0];
        if (GameState.scenes[posIndexBySlot[activeSlot]].hp > GameState.scenes[posIndexBySlot[activeSlot]].maxHp) {
            GameState.scenes[posIndexBySlot[activeSlot]].hp = GameState.scenes[posIndexBySlot[activeSlot]].maxHp;
        }
        GameState.scenes[posIndexBySlot[activeSlot]].mp += GameState.itemData.priceTable[slotItem[activeSlot]][1];
        if (GameState.scenes[posIndexBySlot[activeSlot]].mp > GameState.scenes[posIndexBySlot[activeSlot]].maxMp) {
            GameState.scenes[posIndexBySlot[activeSlot]].mp = GameState.scenes[posIndexBySlot[activeSlot]].maxMp;
        }
        // Items below index 6 show the hp amount if it is positive and otherwise the mp amount;
        // all higher items show 999 and make the target active again.
        if (slotItem[activeSlot] < 6) {
            damageDealt[activeSlot] = GameState.itemData.priceTable[slotItem[activeSlot]][0] > 0 ? GameState.itemData.priceTable[slotItem[activeSlot]][0] : GameState.itemData.priceTable[slotItem[activeSlot]][1];
        } else {
            damageDealt[activeSlot] = 999;
            if (!activeSlots[posIndexBySlot[activeSlot]]) {
                activeSlots[posIndexBySlot[activeSlot]] = true;
            }
        }
    }

    /**
     * Looks up the skill's category for the current member and its chosen skill. It returns 0 when
     * the guard fails, which handleKey treats like category 0.
     */
    private int slotValue() {
        if (guardKey0 != BattleFlags.guardValues[0]) {
            return 0;
        }
        return GameState.skillData.skillParams[activeSlot][slotItem[activeSlot]];
    }

    /**
     * Picks a target for the current member's automatic action and records it in posIndexBySlot;
     * it also sets the member's action code and marks its enemyDead entry.
     */
    private void assignSlot() {
        if (guardKey3 != BattleFlags.guardValues[3]) {
            return;
        }
        posIndexBySlot[activeSlot] = (byte) GameView.randomInt(GameState.gameMode);
        // If the random pick is inactive, it falls back to the active member with the lowest hp
        // below 9999, keeping the first on ties. For example, with hp {0 inactive, 40, 25}, slot 2
        // is chosen. If no member is active, the random pick stays.
        if (!activeSlots[posIndexBySlot[activeSlot]]) {
            int lowestHp = 9999;
            for (byte slot = 0; slot < GameState.gameMode; slot = (byte) (slot + 1)) {
                if (activeSlots[slot] && GameState.scenes[slot].hp < lowestHp) {
                    posIndexBySlot[activeSlot] = slot;
                    lowestHp = GameState.scenes[slot].hp;
                }
            }
        }
        // The action becomes a skill (1) when GameView.chance(5) succeeds, and otherwise an attack
        // (0).
        actionStates[activeSlot] = (byte) (GameView.chance(5) ? 1 : 0);
        enemyDead[activeSlot] = true;
    }

    /**
     * Bound to command 4: while attacking, it raises pending choice 0 and stays in battle;
     * otherwise it switches the hero to scene 1.
     */
    private void advanceTurn() {
        if (guardKey3 != BattleFlags.guardValues[3]) {
            return;
        }
        if (attacking) {
            setPendingChoice(0);
        } else {
            GameState.hero.changeScene(1);
        }
    }

    /**
     * Counts matching enemies toward the active mission, then leaves for scene 1. The counter
     * rises to 10; a match found when it is already 10 also sets flags[1][2]. For example, with a
     * count of 9 and two matching enemies, the first match makes it 10 and the second sets the
     * flag.
     */
    private void completeMission() {
        if (guardKey6 != BattleFlags.guardValues[6]) {
            return;
        }
        if (GameState.soundManager.missionActive) {
            for (int idx = 0; idx < enemyTypeIds.length; idx++) {
                if (enemyTypeIds[idx] == GameState.soundManager.counters[0]) {
                    if (GameState.soundManager.counters[1] < 10) {
                        GameState.soundManager.counters[1]++;
                    } else {
                        GameState.soundManager.counters[1] = 10;
                        GameState.soundManager.flags[1][2] = 10;
                    }
                }
            }
        }
        GameState.hero.changeScene(1);
        // While attacking, nextMusic is restored as currentMusic before the "mission" track
        // starts.
        if (attacking) {
            GameState.soundManager.currentMusic = GameState.soundManager.nextMusic;
            GameState.soundManager.startMusic("mission");
        }
    }

    /**
     * Switches the hero to scene 0 with no other bookkeeping.
     */
    private static void returnToMenu() {
        if (guardKey0 != BattleFlags.guardValues[0]) {
            return;
        }
        GameState.hero.changeScene(0);
    }

    /**
     * Stores which choice is pending in cursor and raises choicePending.
     */
    private void setPendingChoice(int pending) {
        if (guardKey2 != BattleFlags.guardValues[2]) {
            return;
        }
        cursor = pending;
        choicePending = true;
    }

    /**
     * Awards battle rewards and moves the menu to results. Total enemy experience is split as
     * total/10 to baseExp and total/aliveCount to each active member below level 50. For example,
     * enemies worth 30 and 45 give total 75, phase 7 and, with aliveCount 2, 37 each.
     */
    private void updateTurn() {
        if (guardKey3 != BattleFlags.guardValues[3]) {
            return;
        }
        int total = 0;
        int spare = 0;
        for (int index = 0; index < enemies.length; index++) {
            total += enemies[index].exp;
        }
        phase = total / 10;
        GameState.itemData.baseExp += phase;
        animTick = total / aliveCount;
        for (int index = 0; index < GameState.gameMode; index++) {
            if (activeSlots[index] && GameState.scenes[index].level < 50) {
                GameState.scenes[index].exp += animTick;
                // A loop rather than a single check, so a large gain can raise several levels;
                // each level recalculates stats and fully restores hp and mp.
                while (GameState.scenes[index].exp >= GameState.scenes[index].expToNext) {
                    GameState.scenes[index].levelUp();
                    GameView.recalculateStats(index);
                    GameState.scenes[index].hp = GameState.scenes[index].maxHp;
                    GameState.scenes[index].mp = GameState.scenes[index].maxMp;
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
                if (((pick = GameView.randomInt(GameState.playerState.itemSlots.length - 1) + 1) > 9 ? pick % 9 : pick) < 6 && (pick > 9 ? pick % 9 : pick) != 0) {
                    // When slotCount has reached GameState.speed, an accepted pick drops nothing
                    // and itemsText keeps its previous value.
                    if (GameState.playerState.slotCount < GameState.speed) {
                        GameState.playerState.slotIndices[0] = pick;
                        GameState.playerState.refresh();
                        GameState.playerState.slotCount++;
                        itemsText = GameState.playerState.itemSlots[pick];
                    }
                } else {
                    // Of five outcomes, 0 gives category-1 item 2, 1 gives category-1 item 1, and
                    // the other three give a random category-0 item.
                    switch (GameView.randomInt(5)) {
                        case 0:
                            itemsText = GameState.itemData.itemNames[1][2];
                            GameState.itemData.itemCounts[1][2]++;
                            break;
                        case 1:
                            itemsText = GameState.itemData.itemNames[1][1];
                            GameState.itemData.itemCounts[1][1]++;
                            break;
                        default:
                            int index = GameView.randomInt(GameState.itemData.itemCounts[0].length);
                            itemsText = GameState.itemData.itemNames[0][index];
                            GameState.itemData.itemCounts[0][index]++;
                            break;
                    }
                }
            } else {
                switch (GameView.randomInt(5)) {
                    case 0:
                        itemsText = GameState.itemData.itemNames[1][2];
                        GameState.itemData.itemCounts[1][2]++;
                        break;
                    case 1:
                        itemsText = GameState.itemData.itemNames[1][1];
                        GameState.itemData.itemCounts[1][1]++;
                        break;
                    default:
                        int index = GameView.randomInt(GameState.itemData.itemCounts[0].length);
                        itemsText = GameState.itemData.itemNames[0][index];
                        GameState.itemData.itemCounts[0][index]++;
                        break;
                }
            }
        }
        // Results mode: the next confirm calls completeMission.
        menuState = 7;
    }

    // Negative codes are device key codes; 50 to 56 are the keypad digits '2' to '8'.
    public final void handleKey(int key) {
        // Each key group dispatches on menuState; every path ends the method, either by return or
        // by a labelled break out of the outer switch.
        if (guardKey7 != BattleFlags.guardValues[7]) {
            return;
        }
        l1: switch (key) {
            // Cancel: in the command menu it steps back to the previous member; in other menus it
            // returns to the command menu. activeEnemy and itemCount are then always reset.
            case -7:
                switch (menuState) {
                    case 0:
                        if (activeSlot > 0) {
                            activeSlot--;
                        }
                        // The item count was reduced when the target was confirmed, so stepping
                        // back to a member that chose an item puts one back.
                        if (actionStates[activeSlot] == 3) {
                            GameState.itemData.itemCounts[0][slotItem[activeSlot]]++;
                            actionStates[activeSlot] = 0;
                        }
                        cursorTarget = 0;
                        break;
                    case 1:
                        menuState = 0;
                        cursorTarget = 0;
                        break;
                    // Leaving the item list also clears the scroll and the member's item action,
                    // so reopening it starts at the top.
                    case 3:
                        activeEnemy = 0;
                        pageOffset = 0;
                        itemCount = 0;
                        menuState = 0;
                        actionStates[activeSlot] = 0;
                        break;
                    case 4:
                        menuState = 0;
                        break;
                    default:
                        break;
                }
                activeEnemy = 0;
                itemCount = 0;
                break;
            // Confirm: what happens depends on menuState and, in the command menu, on
            // cursorTarget.
            case -6:
            case -5:
            case 53:
                l3: switch (menuState) {
                    case 0:
                        switch (cursorTarget) {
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
                                            break l3;
                                        }
                                        if (alive[n]) {
                                            activeEnemy = n;
                                            break l1;
                                        }
                                        n++;
                                    }
                                }
                            // Opens the skill list.
                            case 1:
                                actionStates[activeSlot] = 1;
                                menuState = 1;
                                break;
                            // Records action code 2 and moves on through findNextActive without a
                            // target.
                            case 2:
                                actionStates[activeSlot] = 2;
                                findNextActive();
                                break;
                            case 3:
                                // Opens the item list. After the loop, itemCount holds the count
                                // of owned types minus one (the post-increment returns the old
                                // value); with none owned it keeps its earlier value.
                                actionStates[activeSlot] = 3;
                                availableItems = 0;
                                for (int n = 0; n < GameState.itemData.itemCounts[0].length; n++) {
                                    if (GameState.itemData.itemCounts[0][n] > 0) {
                                        itemCount = availableItems++;
                                    }
                                }
                                if (itemCount >= 4) {
                                    itemCount = 3;
                                }
                                // Finds the owned item at ordinal activeEnemy + pageOffset. For
                                // example, counts {0,3,0,1,2} with ordinal 1 give index 3. If the
                                // ordinal is past the end, selectedItem ends as the number of
                                // owned types.
                                selectedItem = 0;
                                for (byte n = 0; n < GameState.itemData.itemCounts[0].length; n++) {
                                    if (GameState.itemData.itemCounts[0][n] > 0) {
                                        if (activeEnemy + pageOffset == selectedItem) {
                                            selectedItem = n;
                                            break;
                                        }
                                        selectedItem++;
                                    }
                                }
                                menuState = 3;
                                break;
                            case 4:
                                advanceTurn();
                                break l1;
                            default:
                                break l1;
                        }
                        break;
                    case 1:
                        // Maps the highlighted row to the index of the activeEnemy-th action whose
                        // entry 1 is nonzero; if the row is past the end, slotItem keeps its
                        // previous value.
                        int count = 0;
                        for (byte n = 0; n < GameState.scenes[activeSlot].actions.length; n++) {
                            if (GameState.scenes[activeSlot].actions[n][1] != 0) {
                                if (activeEnemy == count) {
                                    slotItem[activeSlot] = n;
                                    break;
                                }
                                count++;
                            }
                        }
                        if (GameState.scenes[activeSlot].actions[slotItem[activeSlot]][1] != 0) {
                            // The skill's category decides the mp check and the target side; too
                            // little mp raises pending choice 1 instead. Categories not listed do
                            // nothing.
                            switch (slotValue()) {
                                case 0:
                                case 2:
                                case 3:
                                    // Enemy-targeting skills need a fifth of maximum mp, rounded
                                    // down; for example, maxMp 53 needs 10.
                                    if (GameState.scenes[activeSlot].mp >= GameState.scenes[activeSlot].maxMp / 5) {
                                        menuState = 4;
                                        itemCount = 0;
                                        activeEnemy = 0;
                                        byte n = 0;
                                        while (true) {
                                            if (n >= enemyCount) {
                                                break l3;
                                            }
                                            if (alive[n]) {
                                                activeEnemy = n;
                                                break l1;
                                            }
                                            n++;
                                        }
                                    } else {
                                        setPendingChoice(1);
                                    }
                                    break;
                                case 1:
                                    // This category needs full mp, stores target 10 and skips
                                    // target selection.
                                    if (GameState.scenes[activeSlot].mp >= GameState.scenes[activeSlot].maxMp) {
                                        itemCount = 0;
                                        activeEnemy = 0;
                                        posIndexBySlot[activeSlot] = 10;
                                        findNextActive();
                                        break;
                                    } else {
                                        setPendingChoice(1);
                                    }
                                    break;
                                case 4:
                                case 5:
                                    // Party-targeting skills start the cursor on the first active
                                    // member.
                                    if (GameState.scenes[activeSlot].mp >= GameState.scenes[activeSlot].maxMp / 5) {
                                        menuState = 4;
                                        itemCount = 0;
                                        activeEnemy = 0;
                                        for (byte n = 0; n < GameState.gameMode; n++) {
                                            if (activeSlots[n]) {
                                                activeEnemy = n;
                                                break;
                                            }
                                        }
                                        System.out.println(activeEnemy);
                                        break;
                                    } else {
                                        setPendingChoice(1);
                                    }
                                    break l1;
                            }
                        }
                        break;
                    case 3:
                        // Resolves the highlighted item to its index, stores it for the member and
                        // opens target selection with the cursor at 0.
                        selectedItem = 0;
                        for (byte n = 0; n < GameState.itemData.itemCounts[0].length; n++) {
                            if (GameState.itemData.itemCounts[0][n] > 0) {
                                if (activeEnemy + pageOffset == selectedItem) {
                                    selectedItem = n;
                                    break;
                                }
                                selectedItem++;
                            }
                        }
                        slotItem[activeSlot] = selectedItem;
                        menuState = 4;
                        itemCount = 0;
                        activeEnemy = 0;
                        break l1;
                    case 4:
                        // The target is recorded, and one item is taken from the inventory now;
                        // cancel refunds it if the player steps back.
                        posIndexBySlot[activeSlot] = activeEnemy;
                        if (actionStates[activeSlot] == 3) {
                            GameState.itemData.itemCounts[0][slotItem[activeSlot]]--;
                        }
                        findNextActive();
                        break l1;
                    case 6:
                        break l1;
                    case 7:
                        completeMission();
                        break l1;
                    case 8:
                        returnToMenu();
                        break;
                }
                return;
            // Right: from the centre, up or down the cursor goes to 2; from the left arm it
            // returns to the centre.
            case -4:
            case 54:
                switch (menuState) {
                    case 0:
                        switch (cursorTarget) {
                            case 0:
                            case 1:
                            case 4:
                                cursorTarget = 2;
                                break l1;
                            case 2:
                            default:
                                return;
                            case 3:
                                cursorTarget = 0;
                                return;
                        }
                    default:
                        return;
                }
            // Left: from the centre, up or down the cursor goes to 3; from the right arm it
            // returns to the centre.
            case -3:
            case 52:
                switch (menuState) {
                    case 0:
                        switch (cursorTarget) {
                            case 0:
                            case 1:
                            case 4:
                                cursorTarget = 3;
                                break l1;
                            case 2:
                                cursorTarget = 0;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            // Down. Branches that set self and target share the single assignment after the
            // switch.
            case -2:
            case 56:
                BattleAnimator self;
                int target;
                switch (menuState) {
                    case 0:
                        switch (cursorTarget) {
                            case 0:
                            case 2:
                            case 3:
                                cursorTarget = 4;
                                return;
                            case 1:
                                cursorTarget = 0;
                                break;
                            case 4:
                            default:
                                break;
                        }
                        break l1;
                    case 1:
                        // The skill-list cursor wraps from row itemCount - 1 back to 0.
                        if (activeEnemy < itemCount - 1) {
                            self = this;
                            target = self.activeEnemy + 1;
                        } else {
                            activeEnemy = 0;
                            break l1;
                        }
                        break;
                    case 2:
                    default:
                        break l1;
                    case 3:
                        // The cursor moves within the visible rows. At the bottom row, the list
                        // scrolls only when more than four types are owned, until the last owned
                        // item is highlighted.
                        if (activeEnemy < itemCount) {
                            activeEnemy++;
                        } else if (availableItems > 4) {
                            if (pageOffset + activeEnemy < availableItems - 1) {
                                pageOffset++;
                            }
                        }
                        // After moving, firstItemIndex and selectedItem are recomputed for the new
                        // offset and row.
                        firstItemIndex = 0;
                        for (int row = 0; row < pageOffset; row++) {
                            for (int col = firstItemIndex; col < GameState.itemData.itemCounts[0].length; col++) {
                                if (GameState.itemData.itemCounts[0][col] > 0) {
                                    firstItemIndex = (byte) (col + 1);
                                    break;
                                }
                            }
                        }
                        selectedItem = 0;
                        for (byte n = 0; n < GameState.itemData.itemCounts[0].length; n++) {
                            if (GameState.itemData.itemCounts[0][n] > 0) {
                                if (activeEnemy + pageOffset == selectedItem) {
                                    selectedItem = n;
                                    return;
                                }
                                selectedItem++;
                            }
                        }
                        break l1;
                    case 4:
                        // Enemy targeting steps to the next alive enemy. Setting -1 at the end
                        // makes the next increment land on 0, so the cursor wraps; at least one
                        // enemy must be alive for the loop to stop.
                        if (canAct()) {
                            while (true) {
                                activeEnemy++;
                                if (activeEnemy < enemyCount) {
                                    if (alive[activeEnemy]) {
                                        break l1;
                                    }
                                } else {
                                    activeEnemy = -1;
                                }
                            }
                        } else if (actionStates[activeSlot] == 3 && slotItem[activeSlot] == 6) {
                            self = this;
                            target = activeEnemy < GameState.gameMode - 1 ? activeEnemy + 1 : 0;
                        } else {
                            while (true) {
                                activeEnemy++;
                                if (activeEnemy < GameState.gameMode) {
                                    if (activeSlots[activeEnemy]) {
                                        break l1;
                                    }
                                } else {
                                    activeEnemy = -1;
                                }
                            }
                        }
                        break;
                }
                self.activeEnemy = (byte) target;
                return;
            // Up, mirroring Down with the wrap going the other way.
            case -1:
            case 50:
                switch (menuState) {
                    case 0:
                        switch (cursorTarget) {
                            case 0:
                            case 2:
                            case 3:
                                cursorTarget = 1;
                                return;
                            case 1:
                            default:
                                break;
                            case 4:
                                cursorTarget = 0;
                                break;
                        }
                        break l1;
                    case 1:
                        // The skill-list cursor wraps from row 0 to itemCount - 1.
                        if (activeEnemy > 0) {
                            self = this;
                            target = self.activeEnemy - 1;
                        } else {
                            self = this;
                            target = itemCount - 1;
                        }
                        break;
                    case 2:
                    default:
                        break l1;
                    case 3:
                        // The cursor moves up within the rows, and scrolls back once it reaches
                        // the top row while pageOffset is above 0.
                        if (activeEnemy > 0) {
                            activeEnemy--;
                        } else if (pageOffset > 0) {
                            pageOffset--;
                        }
                        firstItemIndex = 0;
                        for (int row = 0; row < pageOffset; row++) {
                            for (int col = firstItemIndex; col < GameState.itemData.itemCounts[0].length; col++) {
                                if (GameState.itemData.itemCounts[0][col] > 0) {
                                    firstItemIndex = (byte) (col + 1);
                                    break;
                                }
                            }
                        }
                        selectedItem = 0;
                        for (byte n = 0; n < GameState.itemData.itemCounts[0].length; n++) {
                            if (GameState.itemData.itemCounts[0][n] > 0) {
                                if (activeEnemy + pageOffset == selectedItem) {
                                    selectedItem = n;
                                    return;
                                }
                                selectedItem++;
                            }
                        }
                        break l1;
                    case 4:
                        // Setting the cursor to enemyCount (or gameMode below) makes the next
                        // decrement land on the last index.
                        if (canAct()) {
                            while (true) {
                                activeEnemy--;
                                if (activeEnemy > -1) {
                                    if (alive[activeEnemy]) {
                                        break l1;
                                    }
                                } else {
                                    activeEnemy = enemyCount;
                                }
                            }
                        } else if (actionStates[activeSlot] == 3 && slotItem[activeSlot] == 6) {
                            // Item 6 wraps from member 0 to gameMode - 1 without checking
                            // activeSlots.
                            self = this;
                            target = activeEnemy > 0 ? activeEnemy - 1 : GameState.gameMode - 1;
                        } else {
                            while (true) {
                                activeEnemy--;
                                if (activeEnemy > -1) {
                                    if (activeSlots[activeEnemy]) {
                                        break l1;
                                    }
                                } else {
                                    activeEnemy = GameState.gameMode;
                                }
                            }
                        }
                        break;
                }
                self.activeEnemy = (byte) target;
                return;
        }
    }
}
