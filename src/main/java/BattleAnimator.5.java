/*
 * Drives one battle turn slot by slot and draws it frame by frame. stepTurn is the entry point: it
 * switches on phase and on the acting slot's action type, and hands a plain attack to
 * drawAttackFrames, which picks sprite regions and effect images by activeSlot, mode and the
 * slot's chosen target. The fields are shared state between the methods: mode is the frame number
 * every draw branch reads, phase selects lead-in, action, damage or hand-over, and posIndexBySlot,
 * actionTypes and damageDealt are indexed by slot. Phase 3 writes hit points back into
 * GameState.scenes, retires knocked-out slots, retargets away from dead enemies, and then either
 * moves to the next slot or advances gameState. Each of the three methods first compares one
 * public static value against an entry of _B_B._BB and does nothing when they differ.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleAnimator
{
	private int tickCount;
	private int waitTime;
	private boolean running;
	private int frameCount;
	/** 构造时传入的选项 */
	private boolean battleOption;
	/** 战斗状态 */
	private byte gameState;
	/** 当前单位的行动阶段 */
	private int phase;
	/** 当前动画帧 */
	private int mode;
	private int effectFrame;
	/** 当前单位是否已受到伤害 */
	private boolean attacked = false;
	/** 当前行动单位索引 */
	private byte activeSlot;
	/** 每个单位的行动类型 */
	private byte[] actionTypes = {0, 0, 0};
	/** 每个单位所选目标的位置索引 */
	private byte[] posIndexBySlot = {0, 0, 0};
	/** 每个单位受到的伤害 */
	private int[] damageDealt = {0, 0, 0};
	private byte subStep = 0;
	/** 单位坐标 (x, y 成对) */
	private int[] unitPositions = {110, 64, 114, 104, 130, 24};
	/** 攻击特效图片的绘制坐标 (按目标位置) */
	private int[][] anchorPoints = {{107, 96, 93, 96, 84, 96, 93, 96, 108, 96}, {105, 106, 86, 118, 66, 130, 80, 122, 107, 104},
			{105, 93, 88, 71, 69, 68, 80, 76, 107, 94}};
	/** 单位是否仍在场上 */
	private boolean[] activeSlots = {true, true, true};
	/** 存活单位数 */
	private int aliveCount;
	/**
	 * Per-slot result of isUnitAlive(), stored in phase 3 when a slot becomes the next one to act.
	 */
	private boolean[] skipped = {false, false, false};
	private boolean[][] targetFlags = {{false, false}, {false, false}, {false, false}};
	/**
	 * Only column 0 is read here. When canAttack[activeSlot][0] is true, phase 2 applies damage to
	 * that slot; otherwise phase 2 is skipped.
	 */
	private boolean[][] canAttack = {{false, false}, {false, false}, {false, false}};
	/** 敌方数量 */
	private byte enemyCount;
	/**
	 * Phase 3 compares this with enemyCount before anything else. Equality sets gameState to 9 and
	 * ends that tick's hand-over.
	 */
	private byte enemyAttackFX;
	/** 敌方类型 */
	private byte[] enemyTypeIds;
	/** 敌方图片 */
	private Image[][] enemyImages;
	/** 敌方坐标 (x, y 成对) */
	private int[] enemyPositions = {70, 96, 50, 136, 50, 56};
	/** 敌方是否存活 */
	private boolean[] alive = {true, true, true};
	/** 敌方类型到动画种类的映射 */
	private int[] enemyTypeMap = {3, 1, 2, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

	// -------------------------------------------------------------------------
	// 防止使用 不正当的破解 (Prevent unfair cracking / bypass)
	// -------------------------------------------------------------------------
	public static int _DD0 = 3163, _DD5 = 16084, _DD7 = 6486;


	// =========================================================================
	// 绘画 (Drawing)
	// =========================================================================

    /**
     * 按当前单位与动画帧绘制攻击动作
     */
    private void drawAttackFrames(Graphics g) {
        // Returns without drawing unless _DD5 equals _B_B._BB[5]. The other two methods use the
        // same pattern with indexes 7 and 0.
        if (_DD5 != _B_B._BB[5])
            return;

        // Each slot has its own sprite sheet, GameState.images[3 + slot], and its own frame script
        // keyed by mode. The slot 1 and slot 2 branches name images[4] and images[5] directly,
        // which is the same 3 + slot value.
        switch(activeSlot) {
            case 0 :
                switch(mode)
                {
                    case 0 :
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 0, 0, 0);
                        break;
                    case 1 :
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 1, 1+posIndexBySlot[activeSlot], 0);
                        // Effect image 14 is placed at a point from anchorPoints row
                        // posIndexBySlot[activeSlot], which holds five x,y pairs. Anchor 36 is
                        // Graphics.BOTTOM | Graphics.LEFT. For target 1 at mode 1 the pair is
                        // (105, 106).
                        g.drawImage(GameState.images[14], 0+anchorPoints[posIndexBySlot[activeSlot]][0], 0+anchorPoints[posIndexBySlot[activeSlot]][1], 36);
                        break;
                    case 2 :
                        // Mode 2 moves to the second pair, for example (86, 118) for target 1.
                        // Modes 3 and 4 both use the third pair, and modes 7 and 8 use the fourth
                        // and fifth.
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 2, 1+posIndexBySlot[activeSlot], 1);
                        g.drawImage(GameState.images[14], 0+anchorPoints[posIndexBySlot[activeSlot]][2], 0+anchorPoints[posIndexBySlot[activeSlot]][3], 36);
                        break;
                    case 3 :
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 1, 1+posIndexBySlot[activeSlot], 2);
                        // Two regions are drawn on this frame. The second call, with value 6, is
                        // painted over the first.
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 6, 1+posIndexBySlot[activeSlot], 2);
                        g.drawImage(GameState.images[14], 0+anchorPoints[posIndexBySlot[activeSlot]][4], 0+anchorPoints[posIndexBySlot[activeSlot]][5], 36);
                        break;
                    case 4 :
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 3, 1+posIndexBySlot[activeSlot], 3);
                        g.drawImage(GameState.images[14], 0+anchorPoints[posIndexBySlot[activeSlot]][4], 0+anchorPoints[posIndexBySlot[activeSlot]][5], 36);
                        break;
                    case 5 :
                    // Modes 5 and 6 share one pose and draw no effect image, so that pose holds
                    // for two frames.
                    case 6 :
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 4, 1+posIndexBySlot[activeSlot], 4);
                        break;
                    case 7 :
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 5, 1+posIndexBySlot[activeSlot], 5);
                        g.drawImage(GameState.images[14], 0+anchorPoints[posIndexBySlot[activeSlot]][6], 0+anchorPoints[posIndexBySlot[activeSlot]][7], 36);
                        break;
                    case 8 :
                        drawFrameRegion(g, GameState.images[3+activeSlot], 0, 5, 1+posIndexBySlot[activeSlot], 6);
                        g.drawImage(GameState.images[14], 0+anchorPoints[posIndexBySlot[activeSlot]][8], 0+anchorPoints[posIndexBySlot[activeSlot]][9], 36);
                        break;
                }

                // The value passed is 8, the last mode this slot's script handles. Slot 1 passes
                // 14 and slot 2 passes 20 on the same rule.
                countDownWait(8);
                return;
            case 1 :
                switch(mode)
                {
                    case 0 :
                        drawFrameRegion(g, GameState.images[4], 2, 0, 5, 0);
                        break;
                    case 1 :
                        drawFrameRegion(g, GameState.images[4], 2, 1, 5, 1);
                        // A 6×28 region of image 13, starting at source x 20, is drawn at x 147
                        // with its top at y 106, then 56, then 6 over modes 1 to 3. It steps up 50
                        // px per frame, and anchor 0 means top-left.
                        g.drawRegion(GameState.images[13], 20, 0, 6, 28, 0, 147, 106, 0);
                        break;
                    case 2 :
                        drawFrameRegion(g, GameState.images[4], 2, 2, 5, 2);
                        g.drawRegion(GameState.images[13], 20, 0, 6, 28, 0, 147, 56, 0);
                        break;
                    case 3 :
                        drawFrameRegion(g, GameState.images[4], 2, 2, 5, 2);
                        g.drawRegion(GameState.images[13], 20, 0, 6, 28, 0, 147, 6, 0);
                        break;
                    case 4 :
                        drawFrameRegion(g, GameState.images[4], 2, 2, 5, 2);
                        break;
                    case 5 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        // From mode 5 the effect sits at the target enemy. x is
                        // enemyPositions[2p], and y is enemyPositions[2p+1] minus the height of
                        // that enemy's first image, where p is the slot's target. For p = 1 this
                        // gives x 50 and y 136 - h. Anchor 36 is bottom-left here, and mode 6
                        // repeats the draw with anchor 24, top-right.
                        g.drawRegion(GameState.images[13], 44, 0, 24, 24, 0, 0+enemyPositions[2*posIndexBySlot[activeSlot]], 0+enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight(), 36);
                        break;
                    case 6 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        g.drawRegion(GameState.images[13], 44, 0, 24, 24, 0, 0+enemyPositions[2*posIndexBySlot[activeSlot]], 0+enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight(), 24);
                        break;
                    case 7 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        // Modes 7 to 10 swap in smaller regions of image 13 at fixed offsets from
                        // the same enemy-relative point. Mode 9 draws two of them together.
                        g.drawRegion(GameState.images[13], 26, 0, 18, 16, 0, 0+enemyPositions[2*posIndexBySlot[activeSlot]]-6, 0+enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+8, 24);
                        break;
                    case 8 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        g.drawRegion(GameState.images[13], 0, 0, 20, 12, 0, 0+enemyPositions[2*posIndexBySlot[activeSlot]]-18, 0+enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+10, 0);
                        break;
                    case 9 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        g.drawRegion(GameState.images[13], 0, 0, 20, 12, 0, 0+enemyPositions[2*posIndexBySlot[activeSlot]]-18, 0+enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+10, 0);
                        g.drawRegion(GameState.images[13], 68, 0, 22, 14, 0, 0+enemyPositions[2*posIndexBySlot[activeSlot]]-19, 0+enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+9, 0);
                        break;
                    case 10 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        g.drawRegion(GameState.images[13], 68, 0, 22, 14, 0, 0+enemyPositions[2*posIndexBySlot[activeSlot]]-19, 0+enemyPositions[2*posIndexBySlot[activeSlot]+1]-enemyImages[posIndexBySlot[activeSlot]][0].getHeight()+9, 0);
                        break;
                    case 11 :
                        // Mode 11 draws only the pose, a one-frame gap between the effects at the
                        // enemy and those at the unit.
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        break;
                    case 12 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        // Modes 12 to 14 place the effects at unitPositions[2] and
                        // unitPositions[3], the pair at index 1, which is (114, 104). Index 1
                        // matches activeSlot in this branch, so the effects appear there instead
                        // of at the target.
                        g.drawRegion(GameState.images[13], 68, 0, 22, 14, 0, 0+unitPositions[2], 0+unitPositions[3]+9, 0);
                        break;
                    case 13 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        g.drawRegion(GameState.images[13], 68, 0, 22, 14, 0, 0+unitPositions[2], 0+unitPositions[3]+9, 0);
                        g.drawRegion(GameState.images[13], 0, 0, 20, 12, 0, 0+unitPositions[2]+1, 0+unitPositions[3]+10, 0);
                        break;
                    case 14 :
                        drawFrameRegion(g, GameState.images[4], 2, 3, 5, 3);
                        g.drawRegion(GameState.images[13], 0, 0, 20, 12, 0, 0+unitPositions[2]+1, 0+unitPositions[3]+10, 0);
                        break;
                }

                countDownWait(14);
                return;
            case 2 :
                switch(mode)
                {
                    case 0 :
                        drawFrameRegion(g, GameState.images[5], 4, 0, 7, 0);
                        break;
                    case 1 :
                        drawFrameRegion(g, GameState.images[5], 4, 1, 7, 0);
                        break;
                    case 2 :
                        drawFrameRegion(g, GameState.images[5], 4, 2, 7, 1);
                        break;
                    case 3 :
                        // Modes 3 and 17 match cases that draw nothing, so this method paints
                        // nothing on those frames.
                        break;
                    case 4 :
                        // Modes 4 to 16 pass 8 + target index where the opening and closing frames
                        // pass 7, so these frames vary with the chosen enemy. Modes 18 to 20
                        // replay modes 2, 1 and 0 in reverse.
                        drawFrameRegion(g, GameState.images[5], 4, 2, 8+posIndexBySlot[activeSlot], 0);
                        break;
                    case 5 :
                        drawFrameRegion(g, GameState.images[5], 4, 1, 8+posIndexBySlot[activeSlot], 1);
                        break;
                    case 6 :
                        drawFrameRegion(g, GameState.images[5], 4, 0, 8+posIndexBySlot[activeSlot], 1);
                        break;
                    case 7 :
                        drawFrameRegion(g, GameState.images[5], 4, 3, 8+posIndexBySlot[activeSlot], 2);
                        break;
                    case 8 :
                        drawFrameRegion(g, GameState.images[5], 4, 4, 8+posIndexBySlot[activeSlot], 2);
                        break;
                    case 9 :
                        drawFrameRegion(g, GameState.images[5], 4, 5, 8+posIndexBySlot[activeSlot], 3);
                        break;
                    case 10 :
                        drawFrameRegion(g, GameState.images[5], 4, 6, 8+posIndexBySlot[activeSlot], 4);
                        // Each frame from mode 10 to 12 draws two regions, the second selected by
                        // the values 10, 11 and 12.
                        drawFrameRegion(g, GameState.images[5], 4, 10, 8+posIndexBySlot[activeSlot], 4);
                        break;
                    case 11 :
                        drawFrameRegion(g, GameState.images[5], 4, 7, 8+posIndexBySlot[activeSlot], 5);
                        drawFrameRegion(g, GameState.images[5], 4, 11, 8+posIndexBySlot[activeSlot], 7);
                        break;
                    case 12 :
                        drawFrameRegion(g, GameState.images[5], 4, 8, 8+posIndexBySlot[activeSlot], 6);
                        drawFrameRegion(g, GameState.images[5], 4, 12, 8+posIndexBySlot[activeSlot], 7);
                        break;
                    case 13 :
                        drawFrameRegion(g, GameState.images[5], 4, 7, 8+posIndexBySlot[activeSlot], 5);
                        break;
                    case 14 :
                        drawFrameRegion(g, GameState.images[5], 4, 0, 8+posIndexBySlot[activeSlot], 1);
                    case 15 :
                        drawFrameRegion(g, GameState.images[5], 4, 1, 8+posIndexBySlot[activeSlot], 1);
                        break;
                    case 16 :
                        drawFrameRegion(g, GameState.images[5], 4, 2, 8+posIndexBySlot[activeSlot], 0);
                        break;
                    case 17 :
                        break;
                    case 18 :
                        drawFrameRegion(g, GameState.images[5], 4, 2, 7, 1);
                        break;
                    case 19 :
                        drawFrameRegion(g, GameState.images[5], 4, 1, 7, 0);
                        break;
                    case 20 :
                        drawFrameRegion(g, GameState.images[5], 4, 0, 7, 0);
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
        // Same guard as in drawAttackFrames, checked against _B_B._BB[7].
        if (_DD7 != _B_B._BB[7])
            return;

        // The animation kind is enemyTypeMap[enemyTypeIds[activeSlot]], so the acting slot number,
        // not posIndexBySlot, picks the enemy type entry. Type ids 0 to 4 fold into kinds 3, 1, 2,
        // 0, 0, and ids from 5 up map to id - 4. For example, id 9 gives kind 5.
        switch(enemyTypeMap[enemyTypeIds[activeSlot]]) {
            case 0 :
                switch(mode)
                {
                    // Kind 0 runs eight frames, switching between sprite 0 and 1 every two modes
                    // (0,0,1,1,0,0,1,1), and passes 7 to countDownEffect. Every other kind covers
                    // modes 0 to 3 and passes 3.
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

                countDownEffect(7);
                return;
            case 1 :
                switch(mode)
                {
                    // Kinds 1, 2, 4 and 5 hold sprite 0 for all four frames. Kinds 3 and 6 to 12
                    // switch to sprite 1 at mode 2.
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownEffect(3);
                return;
            case 2 :
                switch(mode)
                {
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownEffect(3);
                return;
            case 3 :
                switch(mode)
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

                countDownEffect(3);
                return;
            case 4 :
                switch(mode)
                {
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownEffect(3);
                return;
            case 5 :
                switch(mode)
                {
                    case 0 :
                    case 1 :
                    case 2 :
                    case 3 :
                        drawUnitSprite(g, 0);
                        break;
                }

                countDownEffect(3);
                return;
            case 6 :
                switch(mode)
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

                countDownEffect(3);
                return;
            case 7 :
                switch(mode)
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

                countDownEffect(3);
                return;
            case 8 :
                switch(mode)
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

                countDownEffect(3);
                return;
            case 9 :
                switch(mode)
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

                countDownEffect(3);
                return;
            case 10 :
                switch(mode)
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

                countDownEffect(3);
                return;
            case 11 :
                switch(mode)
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

                countDownEffect(3);
                return;
            case 12 :
                switch(mode)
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

                countDownEffect(3);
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
		// Same guard as the drawing methods, checked against _B_B._BB[0].
		if (_DD0 != _B_B._BB[0])
			return;
		// Phase 0 draws the lead-in for the slot's action type. Phase 1 runs the prepare and draw
		// calls, phase 2 applies damage to the slot when allowed, and phase 3 hands over. In this
		// method, phase changes only through the skip in phase 2 and the reset in phase 3.
		switch(phase) {
			case 0 :
				// Type 0 uses the per-slot attack script. Type 1 draws the phase bar and a frame,
				// type 2 only calls countDownWait(1), and type 3 draws the phase bar and calls
				// countDownWait(6). Any other value draws nothing in this phase.
				switch(actionTypes[activeSlot])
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
				// prepareAction and drawAction.
				if (actionTypes[activeSlot] == 3)
				{
					// Preparation runs only when mode is 0, so it executes once per phase while
					// the draw call repeats every tick.
					if (mode == 0)
					{
						prepareSpecialAction();
					}
					drawSpecialAction(g, true);
					return;
				}
				if (mode == 0)
				{
					prepareAction();
				}
				// attacked is only ever set to true in this method and is never cleared here, so
				// it keeps any earlier phase 2 result.
				drawAction(g, attacked);
				return;
			case 2 :
				// Only column 0 of canAttack decides the damage step. A false entry skips straight
				// to phase 3 through phase++.
				if (canAttack[activeSlot][0])
				{
					// The deduction happens only on mode 0, so it is applied once however many
					// frames drawWaitEffect takes. Integer division means maxHp 95 deals 9 and any
					// maxHp under 10 deals 0. hp may drop below zero until phase 3 clamps it.
					if (mode == 0)
					{
						// 扣除最大值的十分之一
						GameState.scenes[activeSlot].hp -= damageDealt[activeSlot] = GameState.scenes[activeSlot].maxHp / 10;
						attacked = true;
					}
					drawWaitEffect(g, attacked, true);
					return;
				}
				phase++;
				return;
            case 3:
                // phase is reset first, so every exit below leaves the next slot starting at its
                // lead-in.
                phase = 0;
                // This check comes before the knockout handling, so when it sets gameState 9 the
                // current slot's hp is not examined.
                if (enemyAttackFX == enemyCount)
                {
                    gameState = 9;
                    return;
                }
				// The activeSlots test makes a knockout count only once per slot. Clamping hp to 0
				// drops any negative value left by the damage step.
				if (GameState.scenes[activeSlot].hp < 1 && activeSlots[activeSlot])
				{
					activeSlots[activeSlot] = false;
					GameState.scenes[activeSlot].hp = 0;
					aliveCount--;
				}
				// When no slot remains active, the turn ends with gameState 8.
				if (aliveCount < 1)
				{
					gameState = 8;
					return;
				}
				// activeSlot is advanced before findNextActive() runs, so that call sees the
				// incremented index.
				activeSlot++;
				findNextActive();
				// While activeSlot is below GameState.gameMode, another slot still acts this
				// round. Otherwise the code below ends the round.
				if (activeSlot < GameState.gameMode)
				{
					skipped[activeSlot] = isUnitAlive();
					// 目标已被击倒时改选第一个存活的敌方
					if (alive[posIndexBySlot[activeSlot]] == false)
					{
						// Takes the first living enemy from 0 to enemyCount-1. For example, with
						// target 0 dead and enemy 1 alive the new target is 1. If no enemy is
						// alive, the old index stays.
						for (byte w = 0; w < enemyCount; w++)
						{
							if (alive[w])
							{
								posIndexBySlot[activeSlot] = w;
								return;
							}
						}
					}
					break;
				}
				// End of the round: gameState advances, and activeSlot restarts at
				// nextAliveIndex(0) before assignSlot() is called.
				gameState++;
				activeSlot = nextAliveIndex((byte) 0);
				assignSlot();
				break;
        	}
    }
}
