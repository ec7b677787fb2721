/*
 * Runs the game's screen and main loop on a GameCanvas. run() repeats one frame at a time: under
 * the view's lock it walks the field sprite and paints the screen for Game.state, then flushes,
 * carries out a pending battle or warp, and sleeps frameDelay ms. keyPressed and keyReleased take
 * the same lock and route each key by Game.state to one handler per screen. The handlers change
 * shared cursor fields (subState, menuIndex, selectIndex, subIndex, scrollOffset, firstItem,
 * itemCount, maxVisible), and each screen's painter must read them the same way. changeScene moves
 * between scenes through loading state 9, keeping sprite positions and reloading Game.images,
 * while saveGame and loadGame write the static Game data to a record store and read it back in one
 * fixed order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public final class GameView extends GameCanvas implements Runnable
{
	/**
	 * Level of the item picked in the forge list: its id, or id mod 9 when the id is above 9. It
	 * is set when the forge confirm opens and again when the upgrade runs, and paintStore shows
	 * 1000 × forgeLevel as the price.
	 */
	public int forgeLevel;
	/**
	 * Forge beads the upgrade takes from counts[1][2]: 1 for levels up to 5, 2 for level 6, 3 for
	 * level 7, and 4 for level 8 and above.
	 */
	public int forgeBeads;

	/**
	 * Index into sprites of the sprite the player walks. Movement, contact checks, mission zones
	 * and the save file use it, but checkTriggers tests sprite 0.
	 */
	public int activeChar = 0;
	/**
	 * Direction key last pressed on the field. run passes it to moveCharacter on every field
	 * frame, and the moving flag decides whether that frame walks. Holding a key therefore walks
	 * until keyReleased clears moving.
	 */
	private int lastKey;
	public boolean moving;
	/**
	 * Milliseconds run sleeps per frame. Painters add it to their timers, so a limit of 2000 lasts
	 * about 2000 / 40 = 50 frames.
	 */
	public int frameDelay = 40;
	/**
	 * Page or phase counter whose meaning depends on Game.state: the intro image index, the title
	 * page, the menu page (0 to 5), the store list, the row of a scripted walk, the rest timer in
	 * state 14, or the splash's slide position. Screens that reuse it reset it when they are
	 * entered or left.
	 */
	private int subState;
	/**
	 * Second-level cursor: the sub-page inside a menu page, or the store's top choice. A scripted
	 * walk counts the frames spent in a row here, and the splash uses it as the index of the image
	 * sliding in.
	 */
	private int menuIndex;
	/**
	 * Cursor whose meaning depends on the page: the equipment slot (5 means the whole bag), the
	 * inventory category (0 or 1), the skill column, yes or no in a prompt (0 is yes), or the
	 * region marked on the world map.
	 */
	private int selectIndex;
	/**
	 * Row of the cursor inside the visible part of a list, so the entry chosen is scrollOffset +
	 * subIndex. It also holds the title choice (0 to 4) and the system menu row (0 to 6).
	 */
	private int subIndex;
	/**
	 * Last visible row the cursor can reach before the list scrolls instead. Lists show four or
	 * five rows, so it is capped at 3 or 4.
	 */
	private int maxVisible;
	/**
	 * Number of rows the list has scrolled past its first entry.
	 */
	private int scrollOffset;
	/**
	 * Index into the bag slots, or into an inventory row, where the shown list starts.
	 */
	private int firstItem;
	/**
	 * Number of entries in the list the current page shows. At 0 the page draws its empty text,
	 * and OK does nothing in most lists.
	 */
	private int itemCount;
	private int partyIndex;
	/**
	 * Choice in the store's yes/no box: 0 is yes, 1 is no. Left and right swap it.
	 */
	private int subChoice;
	/**
	 * Milliseconds a banner or intro image has been on screen, advanced by frameDelay. paintSplash
	 * instead adds one per frame.
	 */
	private int timer;
	/**
	 * Index in Game.inventory.counts[selectIndex] of the stack under the cursor. It is found by
	 * counting non-empty stacks up to the cursor row.
	 */
	private int itemSlot;
	/**
	 * True while the menu shows its top list of six pages. OK on a page sets it false.
	 */
	private boolean inListMode;
	/**
	 * True while the store shows its yes/no box. The keys then toggle subChoice, and OK acts on
	 * it.
	 */
	private boolean confirming;
	/**
	 * Shows the map notice banner. checkTriggers sets it on a warp, and paintField clears it
	 * together with textVisible when the shared timer reaches 2000.
	 */
	private boolean textPending;
	/**
	 * True while the store's three-digit amount box is open. Up and down then change a digit
	 * instead of moving the list.
	 */
	private boolean amountMode;
	/**
	 * The three party sprites. changeScene sets this to null on leaving the field and builds it
	 * again on entering scene 1, so only field states read it.
	 */
	public Actor sprites[];
	private static Random rng;
	private Graphics graphics;
	/**
	 * Shows messages[messageId] as a banner. showMessage sets it and restarts timer, and the
	 * painter of the current screen clears it after 2000 ms.
	 */
	private boolean textVisible;
	/**
	 * Hundreds, tens and units of the store's amount box, each 0 to 9, so an amount is 0 to 999.
	 * Digits 0, 1, 2 give 12.
	 */
	private byte[] digits = new byte[]{0, 0, 0};
	/**
	 * Digit of the amount box the cursor is on: 0 hundreds, 1 tens, 2 units.
	 */
	private int digitCursor;
	private int amount;
	/**
	 * One row per sprite: x, y and facing. changeScene fills the rows when leaving the field and
	 * reads them back when it builds the sprites for scene 1. loadGame writes only the active
	 * sprite's row.
	 */
	private int[][] savedSprites = new int[3][3];
	/**
	 * Set by tryEncounter after changeScene(2). run starts a random battle on a frame where the
	 * state is still 9, and changeScene clears the flag when leaving state 6.
	 */
	private boolean battlePending;
	/**
	 * Set together with state 9 by checkTriggers. run loads the warp's map after that frame's
	 * flush and then clears the flag.
	 */
	private boolean warpPending;
	/**
	 * Index of the first script line on the current dialog page. Pages step by two lines, and the
	 * offset returns to 0 when the script moves on.
	 */
	private int textOffset = 0;
	/**
	 * Y of the scrolling text's first line, in layout coordinates. paintScroll lowers it by 2 each
	 * frame.
	 */
	public int scrollY;
	/**
	 * Quest log text, cut into 9-character lines when the quest page opens.
	 */
	public Vector lines;
	/**
	 * One row per cloud drawn over the splash: image index, x of its right edge, y, largest
	 * leftward drift, largest downward drift, and sprite transform.
	 */
	private int[][] clouds = { { 2, 240, 0, 10, 10, 0 }, { 3, 120, 10, 20, 15, 1 }, { 2, 210, -10, 5, 10, 0 }, { 4, 230, -20, 20, 6, 2 }, { 2, 237, -9, 14, 16, 3 }, { 3, 150, 12, 13, 5, 2 }, { 2, 224, -10, 15, 10, 1 }, { 4, 232, -4, 4, 16, 3 } };
	private int messageId;
	/**
	 * Banner texts chosen by messageId. paintField appends lastItemName to entry 7.
	 */
	private String[] messages = new String[]{"背包已满", "金钱不足", "锻造成功", "锻造失败", "金钱或材料不足", "无法使用", "没有存档", "获得 ", "没有钥匙"};
	/**
	 * Name of the last item found at a pickup, shown after messages[7].
	 */
	private String lastItemName = "";
	/**
	 * Row of Game.world.warps that checkTriggers matched. run reads it when it loads the next map.
	 */
	private int warpIndex;
	// integrity values; every method does nothing unless its value matches GuardTable
	public static int guardInput = 64920;
	public static int guardScene = 27225;
	public static int guardField = 23317;
	public static int guardDraw = 60275;
	public static int guardLoad = 1526;
	public static int guardText = 37515;

	/**
	 * Creates the canvas, enters the intro scene (state 1), creates the sound player and starts
	 * the game loop thread. The thread runs run() at once, so graphics, the font, rng and the
	 * first scene's images are set up before it starts.
	 */
	public GameView(boolean suppressKeys)
	{
		super(suppressKeys);
		Game.running = true;
		// Full-screen mode comes first: the host sizes the off-screen buffer that getGraphics
		// draws on by the mode in force.
		this.setFullScreenMode(true);
		graphics = getGraphics();
		graphics.setFont(Game.font);
		// chance and randomInt read rng without a null check, so it is created before the first
		// scene and before the game thread.
		rng = new Random();
		changeScene(3);
		Game.sound = new SoundPlayer();
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Builds fresh game data for a new or loaded game. Here Game.party is only an empty array;
	 * initParty fills it, so the two always run in this order. Mode 1 makes script loads read the
	 * "mission" script.
	 */
	private static void setupResources()
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		Game.menuData = new MenuData();
		Game.items = new ItemBank();
		Game.world = new World();
		Game.quest = new Quest();
		Game.inventory = new Inventory();
		Game.party = new PartyMember[3];
		Game.mode = 1;
	}

	/**
	 * Drops the game data when the title scene is entered, so the next game starts again from
	 * setupResources.
	 */
	private static void releaseResources()
	{
		if (guardScene != GuardTable.entries[9])
			return;
		Game.menuData = null;
		Game.items = null;
		Game.world = null;
		Game.quest = null;
		Game.inventory = null;
		Game.party = null;
	}

	/**
	 * Creates the three members from fixed stat rows, gives each its skill grid and five empty
	 * equipment slots, then derives their stats. It must run after setupResources, which allocates
	 * Game.party.
	 */
	private static void initParty()
	{
		if (guardField != GuardTable.entries[10])
			return;
		int[][] stats = {
				{ 150, 75, 25, 25, 10, 5, 10, 5, 1, 0 },
				{ 110, 110, 100, 100, 15, 10, 20, 20, 10, 0 },
				{ 100, 100, 110, 110, 15, 14, 22, 18, 12, 0 } };
		// Member 0 starts with every skill row at 10, 1, 10, the highest each column can reach on
		// the skills page. Members 1 and 2 start with nothing learned.
		int[][] member0Skills = { { 10, 1, 10 }, { 10, 1, 10 }, { 10, 1, 10 }, { 10, 1, 10 }, { 10, 1, 10 } };
		int[][] member1Skills = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		int[][] member2Skills = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		for (int member = 0; member < 3; member++)
		{
			Game.party[member] = new PartyMember(stats[member]);
			Game.party[member].nameIndex = member;
		}
		Game.party[0].skills = member0Skills;
		Game.party[1].skills = member1Skills;
		Game.party[2].skills = member2Skills;
		int[][] equipSlots = { { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 } };
		for (int member = 0; member < 3; member++)
		{
			// Each member gets five equipment slots. Id 0 means the slot is empty. recalcStats then
			// sets the maxima and stats the skills give (member 0: maxHp 150 from baseHp 75).
			Game.party[member].equip = equipSlots[member];
			recalcStats(member);
		}
	}

	/**
	 * Routes a key to the handler for the current Game.state. It is synchronized on the view, like
	 * run's frame block, so a handler never changes cursors or scenes while a frame is being
	 * drawn. States with no case here (loading 9, scripted walk 11, rest 14) ignore keys, and so
	 * does state 6 before Game.battle exists.
	 */
	public final synchronized void keyPressed(int code)
	{
		if (guardInput != GuardTable.entries[8])
			return;
		switch (Game.state)
		{
		case 1:
			handleIntroKey(code);
			break;
		case 2:
			handleTitleKey(code);
			return;
		case 4:
			handleFieldKey(code);
			return;
		case 5:
			handleDialogKey(code);
			return;
		case 6:
			if (Game.battle != null)
			{
				Game.battle.handleKey(code);
				return;
			}
			break;
		case 12:
			handleMenuKey(code);
			return;
		case 13:
			handleCraftKey(code);
			return;
		case 16:
			handleSkipKey(code);
			return;
		default:
			break;
		}
	}

	/**
	 * Releasing a direction key on the field stops the walk that keyPressed started and shows the
	 * sprite's standing frame for its facing.
	 */
	public final synchronized void keyReleased(int code)
	{
		if (guardScene != GuardTable.entries[9])
			return;
		if (Game.state == 4)
		{
			switch (code)
			{
			case -4:
			case -3:
			case -2:
			case -1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM8:
				this.moving = false;
				sprites[activeChar].setFrame(sprites[activeChar].facing);
				sprites[activeChar].animState = 1;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Walks the character one step per frame in the direction of key while moving is set. First,
	 * when the sprite is past the screen's centre and the map still has room, the map scrolls and
	 * the sprite is pushed back 4 px, so it stays put while the world moves. After the step, each
	 * of these checks pushes it back another 4 px: leaving the screen, touching an NPC, or
	 * World.canMove refusing. It then rolls for an encounter and tests the warps.
	 */
	private void moveCharacter(Actor character, int key)
	{
		if (guardDraw != GuardTable.entries[11])
			return;
		if (!moving)
			return;
		switch (key)
		{
		case -4:
		case Canvas.KEY_NUM6:
			// The map can scroll right while its right edge lies past the screen's edge. A map 480
			// px wide can scroll from offsetX 0 down to 240 - 480 = -240.
			if (Game.world.map.offsetX > 240 - Game.world.map.width() && character.getX() + character.getWidth() / 2 > getWidth() / 2)
			{
				character.move(-4, 0);
				Game.world.map.scrollRight();
			}
			character.stepRight();
			// A sprite 16 px wide may not pass x 224 (240 - 16) on a screen 240 px wide.
			if (character.getX() > 240 - character.getWidth())
				character.move(-4, 0);
			if (Game.world.npcs != null)
				for (int npc = 0; npc < Game.world.npcs.length; npc++)
				{
					if (character.collidesWith(Game.world.npcs[npc], false))
						character.move(-4, 0);
				}
			// canMove is given the active sprite, which is the one run passes in as character.
			if (!Game.world.canMove(sprites[activeChar]))
				character.move(-4, 0);
			tryEncounter();
			break;
		case -3:
		case Canvas.KEY_NUM4:
			// offsetX below 0 means the map has already scrolled right, so it can scroll back to
			// the left.
			if (Game.world.map.offsetX < 0 && character.getX() + character.getWidth() / 2 < getWidth() / 2)
			{
				character.move(4, 0);
				Game.world.map.scrollLeft();
			}
			character.stepLeft();
			if (character.getX() < 0)
				character.move(4, 0);
			if (Game.world.npcs != null)
				for (int npc = 0; npc < Game.world.npcs.length; npc++)
				{
					if (character.collidesWith(Game.world.npcs[npc], false))
						character.move(4, 0);
				}
			if (!Game.world.canMove(sprites[activeChar]))
				character.move(4, 0);
			tryEncounter();
			break;
		case -2:
		case Canvas.KEY_NUM8:
			// Down scrolls while the map's bottom edge is below the 320-px screen and the sprite's
			// middle is below 160, half that height.
			if (Game.world.map.offsetY > 320 - Game.world.map.height() && character.getY() + character.getHeight() / 2 > 160)
			{
				character.move(0, -4);
				Game.world.map.scrollDown();
			}
			character.stepDown();
			if (character.getY() > 320 - character.getHeight())
				character.move(0, -4);
			if (Game.world.npcs != null)
				for (int npc = 0; npc < Game.world.npcs.length; npc++)
				{
					if (character.collidesWith(Game.world.npcs[npc], false))
						character.move(0, -4);
				}
			if (!Game.world.canMove(sprites[activeChar]))
				character.move(0, -4);
			tryEncounter();
			break;
		case -1:
		case Canvas.KEY_NUM2:
			if (Game.world.map.offsetY < 0 && character.getY() + character.getHeight() / 2 < getHeight() / 2)
			{
				// On a horizontal map the sprite is not pushed back, so it moves with its step while
				// the map scrolls.
				if (!Game.world.map.horizontal)
					character.move(0, 4);
				Game.world.map.scrollUp();
			}
			character.stepUp();
			if (character.getY() < 0)
				character.move(0, 4);
			if (Game.world.npcs != null)
				for (int npc = 0; npc < Game.world.npcs.length; npc++)
				{
					if (character.collidesWith(Game.world.npcs[npc], false))
						character.move(0, 4);
				}
			if (!Game.world.canMove(sprites[activeChar]))
				character.move(0, 4);
			tryEncounter();
			break;
		default:
			break;
		}
		// Warps are tested after the move, against the sprite's new position.
		if (Game.world.map != null)
			checkTriggers();
	}

	/**
	 * Handles keys on the field. Key -6 opens the menu. OK talks to an NPC or script zone the
	 * player faces, or opens a pickup with a key. Directions start walking, and any other key
	 * stops it.
	 */
	private void handleFieldKey(int code)
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		switch (code)
		{
		// The menu opens on its top list. Clearing the banner and its timer keeps a field message
		// from showing over the menu.
		case -6:
			moving = false;
			inListMode = true;
			textVisible = false;
			timer = 0;
			Game.state = 12;
			return;
		case -5:
		case Canvas.KEY_NUM5:
			// Each NPC in contact starts its dialog: state 5 is the dialog state, and mode 0 makes
			// script loads read that NPC's own script.
			if (Game.world.npcs != null)
				for (int npc = 0; npc < Game.world.npcs.length; npc++)
				{
					if (!checkObjectContact(npc))
						continue;
					Game.mode = 0;
					Game.quest.npcIndex = npc;
					// Rows checked before the matching one set blockIndex to 0, so an NPC with no
					// row gets block 0.
					for (int index = 0; index < Game.quest.choices.length; index++)
					{
						// Choice rows are: map id, NPC index, block index. The first row matching this
						// map and NPC picks the script block.
						if (Game.quest.choices[index][0] == Game.mapId && Game.quest.choices[index][1] == npc)
						{
							Game.quest.blockIndex = Game.quest.choices[index][2];
							break;
						}
						Game.quest.blockIndex = 0;
					}
					Game.state = 5;
					// Script steps keep loading until one needs input or drawing. The listed opcode
					// kinds are the ones the dialog and paint code handle.
					do
					{
						// Mode 1 reads the shared "mission" script; otherwise the NPC's own script
						// is named after the map and the NPC, so map 12, NPC 3 reads "npc12_3".
						if (Game.mode == 1)
							Game.quest.load("mission");
						else
							Game.quest.load("npc" + Game.mapId + "_" + Game.quest.npcIndex);
					} while (Game.quest.opcode != 1 && Game.quest.opcode != 3 && Game.quest.opcode != 4 && Game.quest.opcode != 15 && Game.quest.opcode != 0 && Game.quest.opcode != 8 && Game.quest.opcode != 12 && Game.quest.opcode != 20);
				}
			if (Game.quest.zones != null)
				for (int zone = 0; zone < Game.quest.zones.length; zone++)
				{
					// Zones are talk spots with no sprite. Each row gives the map id, an x range
					// and a y range in map coordinates (screen position minus map offset), the
					// facing required, and the script NPC index to run.
					if (Game.mapId != Game.quest.zones[zone][0])
						continue;
					if (sprites[activeChar].getX() - Game.world.map.offsetX < Game.quest.zones[zone][1])
						continue;
					if (sprites[activeChar].getX() - Game.world.map.offsetX > Game.quest.zones[zone][2])
						continue;
					if (sprites[activeChar].getY() - Game.world.map.offsetY < Game.quest.zones[zone][3])
						continue;
					if (sprites[activeChar].getY() - Game.world.map.offsetY > Game.quest.zones[zone][4])
						continue;
					if (sprites[activeChar].facing != Game.quest.zones[zone][5])
						continue;
					Game.quest.npcIndex = Game.quest.zones[zone][6];
					Game.mode = 0;
					Game.quest.blockIndex = 0;
					Game.state = 5;
					Game.quest.load("npc" + Game.mapId + "_" + Game.quest.npcIndex);
				}
			if (!Game.world.pickupActive)
				break;
			// The pickup opens only when the player faces 4, stands within 12 px of it to either
			// side, and is no more than 16 px above it.
			if (sprites[activeChar].facing != 4 || sprites[activeChar].getX() < Game.world.pickup.getX() - 12 || sprites[activeChar].getX() > Game.world.pickup.getX() + 12 || sprites[activeChar].getY() < Game.world.pickup.getY() - 16 || sprites[activeChar].getY() > Game.world.pickup.getY())
				break;
			// counts[1][1] is the key stock that message 8 reports as missing. A key is spent only
			// once an item has been granted.
			if (Game.inventory.counts[1][1] <= 0)
			{
				showMessage(8);
				return;
			}
			// One time in ten, the pickup rolls an equipment id from 1 to names.length - 1.
			if (chance(10))
			{
				int itemId = randomInt(Game.items.names.length - 1) + 1;
				// equipment ids repeat their level every 9 entries
				int level = itemId > 9 ? itemId % 9 : itemId;
				// Only levels 1 to 5 drop as equipment. For example, id 14 gives level 5 and is
				// kept, while id 16 gives level 7 and falls back to a consumable roll.
				if (level < 6 && level != 0)
				{
					if (Game.items.count < Game.maxItems)
					{
						// The new id is written to slot 0 and compact() is called, as the store
						// does for a bought item. The bag count grows by one.
						Game.items.slots[0] = itemId;
						Game.items.compact();
						Game.items.count++;
						lastItemName = Game.items.names[itemId];
					}
					else
					{
						// a full bag takes nothing: the key and the pickup stay
						showMessage(0);
						return;
					}
				}
				else
				{
					// Consumable roll: 0 gives a forge bead (counts[1][2]), 1 gives a key
					// (counts[1][1]), and 2 to 4 give one random medicine, so medicine comes three
					// times in five.
					switch (randomInt(5))
					{
					case 0:
						lastItemName = Game.inventory.names[1][2];
						Game.inventory.counts[1][2]++;
						break;
					case 1:
						lastItemName = Game.inventory.names[1][1];
						Game.inventory.counts[1][1]++;
						break;
					default:
						int medicine = randomInt(Game.inventory.counts[0].length);
						lastItemName = Game.inventory.names[0][medicine];
						Game.inventory.counts[0][medicine]++;
						break;
					}
				}
			}
			else
			{
				switch (randomInt(5))
				{
				case 0:
					lastItemName = Game.inventory.names[1][2];
					Game.inventory.counts[1][2]++;
					break;
				case 1:
					lastItemName = Game.inventory.names[1][1];
					Game.inventory.counts[1][1]++;
					break;
				default:
					int medicine = randomInt(Game.inventory.counts[0].length);
					lastItemName = Game.inventory.names[0][medicine];
					Game.inventory.counts[0][medicine]++;
					break;
				}
			}
			// Reached only after an item was granted: the banner shows its name, the pickup
			// disappears and one key is spent.
			showMessage(7);
			Game.world.pickupActive = false;
			Game.world.pickup = null;
			Game.inventory.counts[1][1]--;
			return;
		case -4:
		case -3:
		case -2:
		case -1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			// Only records the direction. run does the walking, one step per frame, until the key
			// is released.
			lastKey = code;
			moving = true;
			return;
		default:
			moving = false;
			break;
		}
	}

	/**
	 * Menu keys. The top list (inListMode) picks one of six pages by subState: 0 stats, 1
	 * equipment, 2 items, 3 skills, 4 quest log, 5 system. Inside a page, menuIndex is the
	 * sub-page, and the other cursor fields hold the positions that paintMenu reads. Key -7 steps
	 * back one level, OK acts, and the arrows move the page's cursors.
	 */
	private void handleMenuKey(int code)
	{
		if (guardInput != GuardTable.entries[8])
			return;
		switch (code)
		{
		case -7:
			// On the top list, -7 returns to the field and resets the list cursor to the first
			// page.
			if (inListMode)
			{
				subState = 0;
				Game.state = 4;
				return;
			}
			textVisible = false;
			timer = 0;
			// At a page's first level, -7 returns to the top list. Deeper levels reset their
			// cursors and step back to menuIndex 0.
			if (menuIndex == 0)
			{
				inListMode = true;
				subIndex = 0;
			}
			switch (subState)
			{
			case 1:
				switch (menuIndex)
				{
				case 0:
					selectIndex = 0;
					subIndex = 0;
					maxVisible = 0;
					itemCount = 0;
					firstItem = 0;
					scrollOffset = 0;
					partyIndex = 0;
					break;
				case 1:
				case 2:
					subIndex = 0;
					maxVisible = 0;
					itemCount = 0;
					firstItem = 0;
					scrollOffset = 0;
					menuIndex = 0;
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (menuIndex)
				{
				case 0:
					selectIndex = 0;
					maxVisible = 0;
					itemCount = 0;
					firstItem = 0;
					subIndex = 0;
					scrollOffset = 0;
					partyIndex = 0;
					break;
				case 1:
					menuIndex = 0;
					break;
				default:
					break;
				}
				break;
			case 3:
				switch (menuIndex)
				{
				case 0:
					partyIndex = 0;
					subIndex = 0;
					selectIndex = 0;
					break;
				case 1:
					menuIndex = 0;
					break;
				default:
					break;
				}
				break;
			case 5:
				switch (menuIndex)
				{
				case 1:
				case 2:
				case 3:
					menuIndex = 0;
					selectIndex = 0;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			// OK on the top list opens the page under subState and prepares it. The stats pages
			// recompute every member, the items page counts its stacks, and the quest page cuts
			// its text into lines.
			if (inListMode)
			{
				inListMode = false;
				switch (subState)
				{
				case 0:
					for (int member = 0; member < Game.partySize; member++)
						recalcStats(member);
					break;
				case 2:
					for (int member = 0; member < Game.partySize; member++)
						recalcStats(member);
					itemCount = 0;
					// maxVisible ends as the index of the last non-empty stack, itemCount - 1, and
					// the cap then leaves four rows. Six stacks give 5, capped to 3.
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
							maxVisible = itemCount++;
					if (maxVisible >= 4)
						maxVisible = 3;
					// The cursor starts on the first stack that is not empty.
					for (int idx = Game.inventory.counts[selectIndex].length - 1; idx >= 0; idx--)
						if (Game.inventory.counts[selectIndex][idx] > 0)
							itemSlot = idx;
					break;
				case 4:
					lines = new Vector();
					int start;
					// Lines are cut 9 characters at a time and the remainder is added last. A
					// 20-character text gives pieces of 9, 9 and 2.
					for (start = 0; Game.texts[Game.quest.questLogIndex].length() > start + 9; start += 9)
					{
						lines.addElement(Game.texts[Game.quest.questLogIndex].substring(start, start + 9));
					}
					lines.addElement(Game.texts[Game.quest.questLogIndex].substring(start, Game.texts[Game.quest.questLogIndex].length()));
					break;
				default:
					break;
				}
				return;
			}
			switch (subState)
			{
			case 1:
				switch (menuIndex)
				{
				// selectIndex 0 to 4 each pick an equipment slot. The list holds bag items whose
				// column 6 is that slot and whose column 7 is the shown member, counted as the run
				// of matching slots starting at the first match.
				case 0:
					if (selectIndex < 5)
					{
						itemCount = 0;
						for (int idx = 0; idx < Game.items.slots.length; idx++)
						{
							if (Game.items.slots[idx] != 0 && Game.items.data[Game.items.slots[idx]][6] == selectIndex && Game.items.data[Game.items.slots[idx]][7] == partyIndex)
							{
								firstItem = idx;
								break;
							}
						}
						for (int n = firstItem; n < Game.items.slots.length && Game.items.data[Game.items.slots[n]][6] == selectIndex && Game.items.data[Game.items.slots[n]][7] == partyIndex; n++)
							maxVisible = itemCount++;
						if (maxVisible >= 5)
							maxVisible = 4;
						// When there are candidates, the cursor starts on row 1, the first item,
						// because row 0 is the unequip row.
						if (itemCount > 0)
						{
							subIndex = 1;
						}
						else
						{
							subIndex = 0;
							maxVisible = 0;
						}
						menuIndex = 1;
						break;
					}
					// selectIndex 5 lists the whole bag, from the first filled slot to the end of
					// the slots. With 7 such slots, itemCount is 7 and maxVisible is 4.
					if (Game.items.count > 0)
					{
						for (int idx = 0; idx < Game.items.slots.length; idx++)
						{
							if (Game.items.slots[idx] != 0)
							{
								firstItem = idx;
								break;
							}
						}
						itemCount = Game.items.slots.length - firstItem;
						maxVisible = itemCount > 5 ? 4 : itemCount;
					}
					else
					{
						itemCount = 0;
						maxVisible = 0;
					}
					menuIndex = 2;
					break;
				case 1:
					// row 0 of the list unequips, the other rows swap with the chosen item
					int worn = Game.party[partyIndex].equip[selectIndex];
					// List row r is scrollOffset + subIndex. Rows above 0 map to bag slot
					// firstItem + r - 1, one less because of the unequip row.
					if (scrollOffset + subIndex != 0)
					{
						// If the member wears something, the two items swap and the bag count
						// stays the same. If the slot is empty, the item leaves the bag and the
						// count drops by one.
						if (Game.party[partyIndex].equip[selectIndex] != 0)
						{
							Game.party[partyIndex].equip[selectIndex] = Game.items.slots[scrollOffset + subIndex + firstItem - 1];
							Game.items.slots[scrollOffset + subIndex + firstItem - 1] = worn;
						}
						else
						{
							Game.party[partyIndex].equip[selectIndex] = Game.items.slots[scrollOffset + subIndex + firstItem - 1];
							Game.items.slots[scrollOffset + subIndex + firstItem - 1] = 0;
							Game.items.count--;
						}
					}
					else if (Game.items.count < Game.maxItems)
					{
						// Unequipping needs room in the bag. The worn id goes to the first empty
						// slot, and the count grows only if the equipment slot held an item. A
						// full bag shows message 0 and changes nothing.
						for (int idx = 0; idx < Game.items.slots.length; idx++)
						{
							if (Game.items.slots[idx] == 0)
							{
								if (Game.party[partyIndex].equip[selectIndex] != 0)
									Game.items.count++;
								Game.items.slots[idx] = worn;
								Game.party[partyIndex].equip[selectIndex] = 0;
								break;
							}
						}
					}
					else
					{
						showMessage(0);
					}
					// Stats follow the new gear. compact then reorders the bag, and every cursor
					// returns to the slot list.
					recalcStats(partyIndex);
					Game.items.compact();
					menuIndex = 0;
					scrollOffset = 0;
					subIndex = 0;
					maxVisible = 0;
					firstItem = 0;
					break;
				default:
					break;
				}
				break;
			// Every member's stats are recomputed before the items page acts.
			case 2:
				for (int idx = 0; idx < Game.partySize; idx++)
					recalcStats(idx);
				switch (menuIndex)
				{
				case 0:
					switch (selectIndex)
					{
					case 0:
						// Category 0 (medicine) opens the member picker, menuIndex 1, when any
						// stack exists. applyItem then uses the item on partyIndex.
						if (itemCount > 0)
							menuIndex = 1;
						break;
					case 1:
						if (Game.inventory.counts[selectIndex][itemSlot] <= 0)
							break;
						switch (itemSlot)
						{
						// Special stack 0 runs block 0 of script "jian" and returns to the field.
						// Maps 46 to 54 differ: map 46 runs block 1, maps 48 to 54 show message 5,
						// and map 47 does nothing.
						case 0:
							if (Game.mapId >= 46 && Game.mapId <= 54)
							{
								if (Game.mapId == 46)
								{
									Game.quest.blockIndex = 1;
									Game.quest.load("jian");
									Game.state = 4;
									break;
								}
								if (Game.mapId >= 48 && Game.mapId <= 54)
									showMessage(5);
								break;
							}
							Game.quest.blockIndex = 0;
							Game.quest.load("jian");
							Game.state = 4;
							// the scripted walk counts its steps in subState
							subState = 0;
							break;
						// Special stack 3 is used on a member, so it opens the member picker;
						// applyItem then resets that member's skills.
						case 3:
							menuIndex = 1;
							break;
						default:
							menuIndex = 0;
							break;
						}
						break;
					default:
						break;
					}
					break;
				case 1:
					// After use, the stacks are counted again and itemSlot is found again from the
					// cursor row, because an emptied stack shifts the rows.
					applyItem(itemSlot);
					itemCount = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
							maxVisible = itemCount++;
					if (maxVisible >= 4)
						maxVisible = 3;
					itemSlot = 0;
					// itemSlot counts non-empty stacks until the count equals the cursor row.
					// Counts 0, 3, 0, 2 with cursor row 1 give stack 3.
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
						{
							if (subIndex + scrollOffset == itemSlot)
							{
								itemSlot = idx;
								break;
							}
							itemSlot++;
						}
					menuIndex = 0;
					break;
				default:
					break;
				}
				break;
			case 3:
				switch (menuIndex)
				{
				case 0:
					menuIndex = 1;
					break;
				case 1:
					// A point is spent only if the member has one and the column's rule allows the
					// step.
					if (Game.party[partyIndex].points <= 0)
						break;
					switch (selectIndex)
					{
					// Skill columns: column 0 rises to 10. Column 1 goes from 0 to 1, but only
					// once column 0 is 10. Column 2 rises to 10, but only once column 1 is 1.
					case 0:
						if (Game.party[partyIndex].skills[subIndex][selectIndex] < 10)
						{
							Game.party[partyIndex].skills[subIndex][selectIndex]++;
							Game.party[partyIndex].points--;
						}
						break;
					case 1:
						if (Game.party[partyIndex].skills[subIndex][selectIndex - 1] == 10 && Game.party[partyIndex].skills[subIndex][selectIndex] == 0)
						{
							Game.party[partyIndex].skills[subIndex][selectIndex]++;
							Game.party[partyIndex].points--;
						}
						break;
					case 2:
						if (Game.party[partyIndex].skills[subIndex][selectIndex - 1] == 1 && Game.party[partyIndex].skills[subIndex][selectIndex] < 10)
						{
							Game.party[partyIndex].skills[subIndex][selectIndex]++;
							Game.party[partyIndex].points--;
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				break;
			case 5:
				// System rows by subIndex: 0 save, 1 load, 2 music on/off, 3 world map, 4 help, 5
				// about, 6 back to title. Rows 3 to 5 open sub-pages in menuIndex 1 to 3.
				switch (subIndex)
				{
				case 0:
					saveGame();
					inListMode = true;
					subIndex = 0;
					break;
				case 1:
					loadGame();
					inListMode = true;
					subIndex = 0;
					break;
				case 2:
					Game.musicOn = !Game.musicOn;
					updateMusic();
					break;
				case 3:
					if (menuIndex == 0)
						menuIndex = 1;
					break;
				case 4:
					menuIndex = 2;
					break;
				case 5:
					menuIndex = 3;
					break;
				case 6:
					// Scene 0 is the title, which drops the game data. The menu cursors are reset
					// so a new game opens on the first page.
					changeScene(0);
					subIndex = 0;
					subState = 0;
					menuIndex = 0;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:
			// Left and right move between members, categories or skill columns. They do nothing on
			// the top list.
			if (inListMode)
				return;
			switch (subState)
			{
			case 0:
				if (Game.partySize > 1)
				{
					if (partyIndex < Game.partySize - 1)
						partyIndex++;
					else
						partyIndex = 0;
				}
				break;
			case 1:
				if (menuIndex == 0 && Game.partySize > 1)
				{
					if (partyIndex < Game.partySize - 1)
						partyIndex++;
					else
						partyIndex = 0;
				}
				break;
			case 2:
				if (menuIndex == 0)
				{
					// There are two categories, so left and right both flip selectIndex between 0
					// and 1. The list is then counted again from its top.
					selectIndex = selectIndex == 0 ? 1 : 0;
					itemCount = 0;
					subIndex = 0;
					scrollOffset = 0;
					firstItem = 0;
					maxVisible = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
							maxVisible = itemCount++;
					if (maxVisible >= 4)
						maxVisible = 3;
					itemSlot = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
						{
							if (subIndex + scrollOffset == itemSlot)
							{
								itemSlot = idx;
								break;
							}
							itemSlot++;
						}
				}
				break;
			case 3:
				switch (menuIndex)
				{
				case 0:
					if (Game.partySize > 1)
					{
						if (partyIndex < Game.partySize - 1)
							partyIndex++;
						else
							partyIndex = 0;
					}
					break;
				case 1:
					if (selectIndex < Game.party[partyIndex].skills[subIndex].length - 1)
						selectIndex++;
					else
						selectIndex = 0;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case -3:
		case Canvas.KEY_NUM4:
			if (inListMode)
				return;
			switch (subState)
			{
			case 0:
				if (Game.partySize > 1)
				{
					if (partyIndex > 0)
						partyIndex--;
					else
						partyIndex = Game.partySize - 1;
				}
				break;
			case 1:
				if (menuIndex == 0 && Game.partySize > 1)
				{
					if (partyIndex > 0)
						partyIndex--;
					else
						partyIndex = Game.partySize - 1;
				}
				break;
			case 2:
				if (menuIndex == 0)
				{
					selectIndex = selectIndex == 0 ? 1 : 0;
					itemCount = 0;
					subIndex = 0;
					scrollOffset = 0;
					firstItem = 0;
					maxVisible = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
							maxVisible = itemCount++;
					if (maxVisible >= 4)
						maxVisible = 3;
					itemSlot = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
						{
							if (subIndex + scrollOffset == itemSlot)
							{
								itemSlot = idx;
								break;
							}
							itemSlot++;
						}
				}
				break;
			case 3:
				switch (menuIndex)
				{
				case 0:
					if (Game.partySize > 1)
					{
						if (partyIndex > 0)
							partyIndex--;
						else
							partyIndex = Game.partySize - 1;
					}
					break;
				case 1:
					if (selectIndex > 0)
						selectIndex--;
					else
						selectIndex = Game.party[partyIndex].skills[subIndex].length - 1;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case -2:
		case Canvas.KEY_NUM8:
			// On the top list, down moves to the next page and wraps from 5 to 0.
			if (inListMode)
			{
				if (subState < 5)
				{
					subState++;
					return;
				}
				subState = 0;
				return;
			}
			switch (subState)
			{
			case 1:
				switch (menuIndex)
				{
				case 0:
					if (selectIndex < 5)
						selectIndex++;
					else
						selectIndex = 0;
					break;
				case 1:
					// Row 0 is unequip, so rows run from 0 to itemCount. With 7 items, maxVisible
					// is 4: subIndex reaches 4, then scrollOffset reaches 3, which is row 7. With
					// 3 items, maxVisible is 2 and subIndex stops at 3.
					if (itemCount >= 5)
					{
						if (subIndex < maxVisible)
							subIndex++;
						else if (scrollOffset + subIndex < itemCount)
							scrollOffset++;
					}
					else if (itemCount > 0 && subIndex <= maxVisible)
						subIndex++;
					break;
				case 2:
					// The whole-bag list has no unequip row. With 8 items it scrolls until row 7.
					// With itemCount of 5 or less, maxVisible equals itemCount and subIndex stops
					// at itemCount - 1.
					if (itemCount > 5)
					{
						if (subIndex < maxVisible)
							subIndex++;
						else if (scrollOffset + subIndex < itemCount - 1)
							scrollOffset++;
					}
					else if (itemCount > 0 && subIndex < maxVisible - 1)
						subIndex++;
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (menuIndex)
				{
				case 0:
					if (subIndex < maxVisible)
						subIndex++;
					else if (itemCount > 4 && scrollOffset + subIndex < itemCount - 1)
						scrollOffset++;
					// firstItem becomes the stack just past the scrollOffset-th non-empty stack,
					// which is where drawing starts. Counts 2, 0, 1, 4, 3 with scrollOffset 2 give
					// stack 3.
					firstItem = 0;
					for (int row = 0; row < scrollOffset; row++)
						for (int stack = firstItem; stack < Game.inventory.counts[selectIndex].length; stack++)
							if (Game.inventory.counts[selectIndex][stack] > 0)
							{
								firstItem = stack + 1;
								break;
							}
					itemSlot = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
						{
							if (subIndex + scrollOffset == itemSlot)
							{
								itemSlot = idx;
								break;
							}
							itemSlot++;
						}
					break;
				case 1:
					if (partyIndex < Game.partySize - 1)
						partyIndex++;
					else
						partyIndex = 0;
					break;
				default:
					break;
				}
				break;
			case 3:
				if (menuIndex == 1)
				{
					if (subIndex < Game.party[partyIndex].skills.length - 1)
						subIndex++;
					else
						subIndex = 0;
				}
				break;
			case 5:
				// The seven system rows, 0 to 6, wrap in both directions.
				if (menuIndex == 0)
					subIndex = subIndex < 6 ? subIndex + 1 : 0;
				break;
			default:
				break;
			}
			break;
		case -1:
		case Canvas.KEY_NUM2:
			// On the top list, up moves to the previous page and wraps from 0 to 5.
			if (inListMode)
			{
				if (subState > 0)
				{
					subState--;
					return;
				}
				subState = 5;
				return;
			}
			switch (subState)
			{
			case 1:
				switch (menuIndex)
				{
				case 0:
					if (selectIndex > 0)
						selectIndex--;
					else
						selectIndex = 5;
					break;
				case 1:
				case 2:
					if (subIndex > 0)
						subIndex--;
					else if (scrollOffset > 0)
						scrollOffset--;
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (menuIndex)
				{
				case 0:
					if (subIndex > 0)
						subIndex--;
					else if (scrollOffset > 0)
						scrollOffset--;
					firstItem = 0;
					for (int row = 0; row < scrollOffset; row++)
						for (int stack = firstItem; stack < Game.inventory.counts[selectIndex].length; stack++)
							if (Game.inventory.counts[selectIndex][stack] > 0)
							{
								firstItem = stack + 1;
								break;
							}
					itemSlot = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
						{
							if (subIndex + scrollOffset == itemSlot)
							{
								itemSlot = idx;
								break;
							}
							itemSlot++;
						}
					break;
				case 1:
					if (partyIndex > 0)
						partyIndex--;
					else
						partyIndex = Game.partySize - 1;
					break;
				default:
					break;
				}
				break;
			case 3:
				if (menuIndex == 1)
				{
					if (subIndex > 0)
						subIndex--;
					else
						subIndex = Game.party[partyIndex].skills.length - 1;
				}
				break;
			case 5:
				if (menuIndex == 0)
					subIndex = subIndex > 0 ? subIndex - 1 : 6;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Title keys. Left and right choose among five entries in subIndex: new game, continue, help,
	 * about and exit. OK acts on the entry, and -7 leaves the help or about page.
	 */
	private void handleTitleKey(int code)
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		switch (code)
		{
		case -7:
			switch (subState)
			{
			case 2:
			case 3:
				subState = 0;
				break;
			default:
				break;
			}
			break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			switch (subIndex)
			{
			case 0:
				// The order matters: setupResources allocates the data, initParty fills
				// Game.party, and changeScene(1) needs Game.world to load map 62. changeScene sets
				// state 4, so the dialog state 5 is set after it.
				setupResources();
				initParty();
				Game.mapId = 62;
				Game.partySize = 1;
				changeScene(1);
				Game.state = 5;
				// Sprite positions are screen coordinates, so the map position 144, 120 is shifted
				// by the map's scroll offset.
				sprites[0].setPosition(144 + Game.world.map.offsetX, 120 + Game.world.map.offsetY);
				sprites[0].setFrame(7);
				sprites[0].facing = 7;
				Game.quest.blockIndex = Game.quest.startIndex;
				Game.quest.load("mission");
				break;
			case 1:
				loadGame();
				break;
			case 2:
				// subState 2 and 3 are the help and about pages that paintTitle draws.
				subState = subIndex;
				break;
			case 3:
				subState = subIndex;
				break;
			case 4:
				Game.midlet.exit();
				break;
			default:
				break;
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:
			subIndex = subIndex < 4 ? subIndex + 1 : 0;
			return;
		case -3:
		case Canvas.KEY_NUM4:
			subIndex = subIndex > 0 ? subIndex - 1 : 4;
			return;
		default:
			break;
		}
	}

	/**
	 * Dialog keys while a script step is shown. Outside a prompt, OK pages the text or advances
	 * the script. In a yes/no prompt (opcode 20), left and right flip selectIndex (0 yes, 1 no)
	 * and OK acts on the choice.
	 */
	private void handleDialogKey(int code)
	{
		if (guardField != GuardTable.entries[10])
			return;
		switch (code)
		{
		case -7:
			// Opcode 20 is the yes/no prompt. The cancel key works only there, and it ends the
			// dialog.
			if (Game.quest.opcode == 20)
			{
				selectIndex = 0;
				if (Game.quest.opcode == 20 && Game.quest.promptKind != 0)
					Game.quest.choices[3][2] = 2;
				Game.state = 4;
			}
			break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			if (Game.quest.opcode != 20)
			{
				// Opcode 1 pages its text two lines at a time. The next script step loads only after
				// the last page.
				if (textOffset + 2 < Game.quest.lines.size() && Game.quest.opcode == 1)
				{
					textOffset += 2;
					return;
				}
				Game.quest.dialogOpen = false;
				textOffset = 0;
				// Steps keep loading until one that the dialog or paint code shows. A prompt
				// (opcode 20) also stops the loop.
				do
				{
					if (Game.mode == 1)
						Game.quest.load("mission");
					else
						Game.quest.load("npc" + Game.mapId + "_" + Game.quest.npcIndex);
					if (Game.quest.opcode == 1 || Game.quest.opcode == 3 || Game.quest.opcode == 4 || Game.quest.opcode == 15 || Game.quest.opcode == 0 || Game.quest.opcode == 8 || Game.quest.opcode == 12)
						return;
				} while (Game.quest.opcode != 20);
				return;
			}
			if (selectIndex == 0)
			{
				// Yes on prompt kind 0 starts the hunt and sets the block of choice row 1 to 8, so
				// that NPC runs block 8 next. The script then moves on as for ordinary text.
				if (Game.quest.promptKind == 0)
				{
					Game.quest.hunting = true;
					Game.quest.choices[1][2] = 8;
					if (textOffset + 2 < Game.quest.lines.size() && Game.quest.opcode == 1)
					{
						textOffset += 2;
						return;
					}
					textOffset = 0;
					do
					{
						if (Game.mode == 1)
							Game.quest.load("mission");
						else
							Game.quest.load("npc" + Game.mapId + "_" + Game.quest.npcIndex);
						if (Game.quest.opcode == 1 || Game.quest.opcode == 3 || Game.quest.opcode == 4 || Game.quest.opcode == 15 || Game.quest.opcode == 0 || Game.quest.opcode == 8 || Game.quest.opcode == 12)
							return;
					} while (Game.quest.opcode != 20);
					return;
				}
				// Yes on any other prompt kind loads the next mission step.
				Game.quest.load("mission");
				return;
			}
			// No leaves the dialog. On a non-zero prompt kind, the NPC of choice row 3 is also set
			// to run block 2 next.
			selectIndex = 0;
			if (Game.quest.opcode == 20 && Game.quest.promptKind != 0)
				Game.quest.choices[3][2] = 2;
			Game.state = 4;
			return;
		case -4:
		case Canvas.KEY_NUM6:
			if (Game.quest.opcode == 20)
			{
				selectIndex = selectIndex == 1 ? 0 : 1;
				return;
			}
			break;
		case -3:
		case Canvas.KEY_NUM4:
			if (Game.quest.opcode == 20)
			{
				selectIndex = selectIndex == 1 ? 0 : 1;
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Store keys (state 13). Game.quest.menuKind picks the shop: 0 equipment (buy, sell, forge,
	 * leave), 2 medicine (buy, sell, leave), 3 inn (rest, leave). subState is the open list,
	 * confirming is the yes/no box and amountMode is the amount box. Key -7 closes them in the
	 * order confirm, then amount, then store.
	 */
	private void handleCraftKey(int code)
	{
		if (guardInput != GuardTable.entries[8])
			return;
		switch (code)
		{
		case -7:
			if (confirming)
			{
				confirming = false;
				return;
			}
			if (amountMode)
			{
				amountMode = false;
				amount = 0;
				digits[0] = 0;
				digits[1] = 0;
				digits[2] = 0;
				return;
			}
			Game.state = 4;
			menuIndex = 0;
			subState = 0;
			subIndex = 0;
			scrollOffset = 0;
			maxVisible = 0;
			firstItem = 0;
			itemCount = 0;
			break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			switch (Game.quest.menuKind)
			{
			case 0:
				switch (subState)
				{
				case 0:
					switch (menuIndex)
					{
					case 0:
						// The buy list is the shop's item list from the script.
						itemCount = Game.quest.itemList.length;
						maxVisible = itemCount > 5 ? 4 : itemCount;
						subState = 1;
						scrollOffset = 0;
						subIndex = 0;
						break;
					case 1:
						// The sell and forge lists run from the first filled bag slot to the end
						// of the slots.
						if (Game.items.count > 0)
						{
							for (int idx = 0; idx < Game.items.slots.length; idx++)
								if (Game.items.slots[idx] != 0)
								{
									firstItem = idx;
									break;
								}
							itemCount = Game.items.slots.length - firstItem;
							maxVisible = itemCount > 5 ? 4 : itemCount;
						}
						else
						{
							itemCount = 0;
							maxVisible = 0;
						}
						subState = 2;
						scrollOffset = 0;
						subIndex = 0;
						break;
					case 2:
						if (Game.items.count > 0)
						{
							for (int idx = 0; idx < Game.items.slots.length; idx++)
								if (Game.items.slots[idx] != 0)
								{
									firstItem = idx;
									break;
								}
							itemCount = Game.items.slots.length - firstItem;
							maxVisible = itemCount > 5 ? 4 : itemCount;
						}
						else
						{
							itemCount = 0;
							maxVisible = 0;
						}
						subState = 3;
						scrollOffset = 0;
						subIndex = 0;
						break;
					case 3:
						Game.state = 4;
						menuIndex = 0;
						subState = 0;
						subIndex = 0;
						scrollOffset = 0;
						maxVisible = 0;
						break;
					default:
						break;
					}
					break;
				case 1:
					if (confirming)
					{
						switch (subChoice)
						{
						case 0:
							// The price is column 8 of the item's data. The id goes to slot 0 and
							// compact() runs, as for pickups. A full bag shows message 0, and
							// short gold shows message 1.
							if (Game.inventory.gold >= Game.items.data[Game.quest.itemList[scrollOffset + subIndex]][8])
							{
								if (Game.items.count < Game.maxItems)
								{
									Game.items.slots[0] = Game.quest.itemList[scrollOffset + subIndex];
									Game.inventory.gold -= Game.items.data[Game.quest.itemList[scrollOffset + subIndex]][8];
									Game.items.count++;
								}
								else
								{
									showMessage(0);
								}
							}
							else
							{
								showMessage(1);
							}
							Game.items.compact();
							confirming = false;
							break;
						case 1:
							confirming = false;
							subChoice = 0;
							break;
						default:
							break;
						}
						break;
					}
					confirming = true;
					break;
				case 2:
					if (confirming)
					{
						switch (subChoice)
						{
						case 0:
							if (itemCount > 0)
							{
								// Selling takes the slot under the cursor for 100 gold, and the
								// list is then measured again. With the bag empty, itemCount
								// becomes 0.
								Game.items.slots[firstItem + scrollOffset + subIndex] = 0;
								Game.inventory.gold += 100L;
								Game.items.count--;
								Game.items.compact();
								for (int idx = 0; idx < Game.items.slots.length; idx++)
									if (Game.items.slots[idx] != 0)
									{
										firstItem = idx;
										break;
									}
								itemCount = Game.items.count > 0 ? Game.items.slots.length - firstItem : 0;
								maxVisible = itemCount > 5 ? 4 : itemCount;
								confirming = false;
							}
							break;
						case 1:
							confirming = false;
							subChoice = 0;
							break;
						default:
							break;
						}
						break;
					}
					if (itemCount > 0)
						confirming = true;
					break;
				case 3:
					if (confirming)
					{
						switch (subChoice)
						{
						case 0:
							if (itemCount > 0)
							{
								// Ids above 9 use id mod 9 as the level, so id 15 gives level 6,
								// which needs 2 beads and 6000 gold.
								forgeLevel = Game.items.slots[firstItem + scrollOffset + subIndex] > 9 ? Game.items.slots[firstItem + scrollOffset + subIndex] % 9 : Game.items.slots[firstItem + scrollOffset + subIndex];
								forgeBeads = forgeLevel > 5 ? forgeLevel > 6 ? forgeLevel > 7 ? 4 : 3 : 2 : 1;
								if (Game.inventory.counts[1][2] >= forgeBeads && Game.inventory.gold >= forgeLevel * 1000)
								{
									// Levels 1 to 5 always succeed. Level 6 succeeds 7 times in 10
									// (randomInt(10) > 2), level 7 once in 2, and level 8 three
									// times in 10. Success raises the id by one, to the next
									// level. Beads and gold are spent on failure too, and levels
									// outside 1 to 8 spend nothing.
									switch (forgeLevel)
									{
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
										Game.items.slots[firstItem + scrollOffset + subIndex]++;
										Game.inventory.counts[1][2] -= forgeBeads;
										Game.inventory.gold -= forgeLevel * 1000;
										showMessage(2);
										break;
									case 6:
										if (randomInt(10) > 2)
										{
											Game.items.slots[firstItem + scrollOffset + subIndex]++;
											showMessage(2);
										}
										else
											showMessage(3);
										Game.inventory.counts[1][2] -= forgeBeads;
										Game.inventory.gold -= forgeLevel * 1000;
										break;
									case 7:
										if (chance(2))
										{
											Game.items.slots[firstItem + scrollOffset + subIndex]++;
											showMessage(2);
										}
										else
											showMessage(3);
										Game.inventory.counts[1][2] -= forgeBeads;
										Game.inventory.gold -= forgeLevel * 1000;
										break;
									case 8:
										if (randomInt(10) < 3)
										{
											Game.items.slots[firstItem + scrollOffset + subIndex]++;
											showMessage(2);
										}
										else
											showMessage(3);
										Game.inventory.counts[1][2] -= forgeBeads;
										Game.inventory.gold -= forgeLevel * 1000;
										break;
									default:
										break;
									}
								}
								else
								{
									showMessage(4);
								}
								Game.items.compact();
								for (int idx = 0; idx < Game.items.slots.length; idx++)
									if (Game.items.slots[idx] != 0)
									{
										firstItem = idx;
										break;
									}
								itemCount = Game.items.slots.length - firstItem;
								maxVisible = itemCount > 5 ? 4 : itemCount;
								confirming = false;
							}
							confirming = false;
							break;
						case 1:
							confirming = false;
							subChoice = 0;
							break;
						default:
							break;
						}
						break;
					}
					// The first OK computes the level and beads so that paintStore can show the
					// cost in the confirm box.
					if (itemCount > 0)
					{
						confirming = true;
						forgeLevel = Game.items.slots[firstItem + scrollOffset + subIndex] > 9 ? Game.items.slots[firstItem + scrollOffset + subIndex] % 9 : Game.items.slots[firstItem + scrollOffset + subIndex];
						forgeBeads = forgeLevel > 5 ? forgeLevel > 6 ? forgeLevel > 7 ? 4 : 3 : 2 : 1;
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (subState)
				{
				case 0:
					switch (menuIndex)
					{
					case 0:
						itemCount = Game.quest.itemList.length;
						// Medicine lists show four rows, so maxVisible is capped at 3.
						maxVisible = itemCount > 4 ? 3 : itemCount;
						subState = 1;
						scrollOffset = 0;
						subIndex = 0;
						break;
					case 1:
						// The sell list counts the owned stacks of category selectIndex. Here
						// maxVisible gets the count itself, not the last index.
						for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
							if (Game.inventory.counts[selectIndex][idx] > 0)
								maxVisible = ++itemCount;
						if (maxVisible > 4)
							maxVisible = 3;
						subState = 2;
						break;
					case 2:
						Game.state = 4;
						menuIndex = 0;
						subState = 0;
						subIndex = 0;
						scrollOffset = 0;
						maxVisible = 0;
						firstItem = 0;
						itemCount = 0;
						break;
					default:
						break;
					}
					break;
				case 1:
					if (confirming)
					{
						switch (subChoice)
						{
						case 0:
							// Item ids below 10 are category 0 and priced at effects[id][2]. Ids
							// 10 and up are special item 3 of category 1 and priced at
							// specialPrice. The total is price × amount.
							if (Game.inventory.gold >= (Game.quest.itemList[scrollOffset + subIndex] < 10 ? Game.inventory.effects[Game.quest.itemList[scrollOffset + subIndex]][2] : Game.inventory.specialPrice) * amount)
							{
								Game.inventory.counts[Game.quest.itemList[scrollOffset + subIndex] < 10 ? 0 : 1][Game.quest.itemList[scrollOffset + subIndex] < 10 ? Game.quest.itemList[scrollOffset + subIndex] : 3] += amount;
								Game.inventory.gold -= (Game.quest.itemList[scrollOffset + subIndex] < 10 ? Game.inventory.effects[Game.quest.itemList[scrollOffset + subIndex]][2] : Game.inventory.specialPrice) * amount;
							}
							else
							{
								showMessage(1);
							}
							confirming = false;
							amountMode = false;
							break;
						case 1:
							amountMode = false;
							confirming = false;
							subChoice = 0;
							break;
						default:
							break;
						}
						break;
					}
					// Buying takes three presses of OK. The first opens the amount box at 001 with
					// the units digit selected, the second turns the digits into amount and opens
					// the confirm box, and the third buys if yes is chosen.
					if (amountMode)
					{
						amount = digits[0] * 100 + digits[1] * 10 + digits[2];
						confirming = true;
						break;
					}
					digits[0] = 0;
					digits[1] = 0;
					digits[2] = 1;
					amountMode = true;
					digitCursor = 2;
					break;
				case 2:
					if (confirming)
					{
						switch (subChoice)
						{
						case 0:
							// Selling medicine pays 10 gold per unit. If the stack empties, the
							// list scrolls or the cursor moves up so it stays on a row that
							// exists.
							Game.inventory.counts[0][itemSlot] -= amount;
							Game.inventory.gold += 10 * amount;
							if (Game.inventory.counts[selectIndex][itemSlot] == 0)
							{
								if (scrollOffset > 0)
									scrollOffset--;
								else if (subIndex > 0 && itemCount <= 4)
									subIndex--;
							}
							itemCount = 0;
							for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
								if (Game.inventory.counts[selectIndex][idx] > 0)
									maxVisible = ++itemCount;
							if (maxVisible > 4)
								maxVisible = 3;
							subChoice = 0;
							break;
						case 1:
							subChoice = 0;
							break;
						default:
							break;
						}
						confirming = false;
						amountMode = false;
						break;
					}
					if (amountMode)
					{
						amount = digits[0] * 100 + digits[1] * 10 + digits[2];
						confirming = true;
						break;
					}
					// The first OK finds the stack under the cursor before the amount box opens,
					// because up and down clamp the amount to that stack.
					itemSlot = 0;
					for (int idx = 0; idx < Game.inventory.counts[selectIndex].length; idx++)
						if (Game.inventory.counts[selectIndex][idx] > 0)
						{
							if (subIndex + scrollOffset == itemSlot)
							{
								itemSlot = idx;
								break;
							}
							itemSlot++;
						}
					digits[0] = 0;
					digits[1] = 0;
					digits[2] = 1;
					amountMode = true;
					digitCursor = 2;
					break;
				default:
					break;
				}
				break;
			case 3:
				// Inn: choice 0 rests, filling HP and MP of each member in the party and showing
				// state 14 for 1500 ms. Choice 1 leaves.
				Game.state = menuIndex == 0 ? (byte) 14 : (byte) 4;
				menuIndex = 0;
				for (int member = 0; Game.state == 14 && member < Game.partySize; member++)
				{
					Game.party[member].hp = Game.party[member].maxHp;
					Game.party[member].mp = Game.party[member].maxMp;
				}
				break;
			default:
				break;
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:
			if (confirming)
			{
				subChoice = subChoice == 0 ? 1 : 0;
				return;
			}
			if (amountMode)
			{
				// The amount cursor wraps across the three digits.
				digitCursor = digitCursor < 2 ? digitCursor + 1 : 0;
				return;
			}
			break;
		case -3:
		case Canvas.KEY_NUM4:
			if (confirming)
			{
				subChoice = subChoice == 0 ? 1 : 0;
				return;
			}
			if (amountMode)
			{
				digitCursor = digitCursor > 0 ? digitCursor - 1 : 2;
				return;
			}
			break;
		case -2:
		case Canvas.KEY_NUM8:
			switch (Game.quest.menuKind)
			{
			case 0:
				if (!confirming)
				{
					switch (subState)
					{
					case 0:
						menuIndex = menuIndex < 3 ? menuIndex + 1 : 0;
						break;
					case 1:
					case 2:
					case 3:
						if (itemCount > 5)
						{
							if (subIndex < maxVisible)
								subIndex++;
							else if (scrollOffset + subIndex < itemCount - 1)
								scrollOffset++;
						}
						else if (itemCount > 0 && subIndex < maxVisible - 1)
							subIndex++;
						break;
					default:
						break;
					}
				}
				break;
			case 2:
				// In the medicine shop, down moves the list unless the amount box is open. With
				// the box open, it lowers the selected digit, and 0 wraps to 9.
				if (!amountMode)
				{
					switch (subState)
					{
					case 0:
						menuIndex = menuIndex < 2 ? menuIndex + 1 : 0;
						return;
					case 1:
					case 2:
						if (itemCount > 4)
						{
							if (subIndex < maxVisible)
								subIndex++;
							else if (scrollOffset + subIndex < itemCount - 1)
								scrollOffset++;
						}
						else if (itemCount > 0 && subIndex < maxVisible - 1)
							subIndex++;
						if (subState == 2)
						{
							firstItem = 0;
							for (int row = 0; row < scrollOffset; row++)
								for (int stack = firstItem; stack < Game.inventory.counts[selectIndex].length; stack++)
									if (Game.inventory.counts[selectIndex][stack] > 0)
									{
										firstItem = stack + 1;
										break;
									}
						}
						break;
					default:
						break;
					}
					break;
				}
				if (!confirming)
				{
					switch (subState)
					{
					case 1:
						digits[digitCursor] = digits[digitCursor] > 0 ? (byte) (digits[digitCursor] - 1) : (byte) 9;
						break;
					case 2:
						digits[digitCursor] = digits[digitCursor] > 0 ? (byte) (digits[digitCursor] - 1) : (byte) 9;
						amount = digits[0] * 100 + digits[1] * 10 + digits[2];
						// Selling cannot exceed the stack. With 35 owned, digits 0, 9, 9 give 99
						// and are reset to 0, 3, 5.
						if (amount > Game.inventory.counts[0][itemSlot])
						{
							amount = Game.inventory.counts[0][itemSlot];
							digits[0] = (byte) (amount / 100);
							digits[1] = (byte) (amount / 10 % 10);
							digits[2] = (byte) (amount % 10);
						}
						break;
					default:
						break;
					}
				}
				break;
			case 3:
				menuIndex = menuIndex == 0 ? 1 : 0;
				break;
			default:
				break;
			}
			break;
		case -1:
		case Canvas.KEY_NUM2:
			switch (Game.quest.menuKind)
			{
			case 0:
				if (!confirming)
				{
					switch (subState)
					{
					case 0:
						menuIndex = menuIndex > 0 ? menuIndex - 1 : 3;
						break;
					case 1:
					case 2:
					case 3:
						if (subIndex > 0)
							subIndex--;
						else if (scrollOffset > 0)
							scrollOffset--;
						break;
					default:
						break;
					}
				}
				break;
			case 2:
				if (!amountMode)
				{
					switch (subState)
					{
					case 0:
						menuIndex = menuIndex > 0 ? menuIndex - 1 : 2;
						return;
					case 1:
					case 2:
					case 3:
						if (subIndex > 0)
							subIndex--;
						else if (scrollOffset > 0)
							scrollOffset--;
						if (subState == 2)
						{
							firstItem = 0;
							for (int row = 0; row < scrollOffset; row++)
								for (int stack = firstItem; stack < Game.inventory.counts[selectIndex].length; stack++)
									if (Game.inventory.counts[selectIndex][stack] > 0)
									{
										firstItem = stack + 1;
										break;
									}
						}
						break;
					default:
						break;
					}
					break;
				}
				if (!confirming)
				{
					switch (subState)
					{
					case 1:
						// Up raises the selected digit, and 9 wraps to 0.
						digits[digitCursor] = digits[digitCursor] < 9 ? (byte) (digits[digitCursor] + 1) : (byte) 0;
						break;
					case 2:
						digits[digitCursor] = digits[digitCursor] < 9 ? (byte) (digits[digitCursor] + 1) : (byte) 0;
						amount = digits[0] * 100 + digits[1] * 10 + digits[2];
						if (amount > Game.inventory.counts[0][itemSlot])
						{
							amount = Game.inventory.counts[0][itemSlot];
							digits[0] = (byte) (amount / 100);
							digits[1] = (byte) (amount / 10 % 10);
							digits[2] = (byte) (amount % 10);
						}
						break;
					default:
						break;
					}
				}
				break;
			case 3:
				menuIndex = menuIndex == 0 ? 1 : 0;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * OK skips the splash and goes to the title scene.
	 */
	private void handleSkipKey(int code)
	{
		if (guardInput != GuardTable.entries[8])
			return;
		switch (code)
		{
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			changeScene(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the screen and draws the current state. Most drawing helpers shift their coordinates
	 * by +32, +56, while direct graphics calls use screen coordinates.
	 */
	private void paintScreen()
	{
		if (guardScene != GuardTable.entries[9])
			return;
		graphics.setColor(0x020F14);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		switch (Game.state)
		{
		case 1:
			paintIntro();
			break;
		case 2:
			paintTitle();
			break;
		case 4:
			paintField();
			break;
		case 5:
			paintField();
			paintDialog();
			break;
		case 6:
			// The battle draws in the 176×208 layout that the helpers it calls centre at +32/+56,
			// so its own drawing goes through a Graphics moved by the same amount.
			Graphics layout = getGraphics();
			layout.translate(32, 56);
			Game.battle.paint(layout);
			break;
		case 9:
			// State 9 is the loading state that changeScene enters. It shows only this text until
			// run or the next scene changes the state.
			drawText("读取中", 88, 104, 0xFFCC00, 0xFFFFFF, Graphics.BOTTOM | Graphics.HCENTER);
			break;
		case 11:
			paintField();
			paintScriptedWalk(Game.quest.walker);
			break;
		case 12:
			paintMenu();
			break;
		case 13:
			paintStore();
			break;
		case 14:
			drawText("休息", 88, 104, 0xFFCC00, 0xFFFFFF, Graphics.BOTTOM | Graphics.HCENTER);
			// During rest, subState counts milliseconds, so the text stays for 1500 ms, about 38
			// frames at 40 ms, before the field returns.
			if (subState < 1500)
			{
				subState += frameDelay;
				break;
			}
			Game.state = 4;
			subState = 0;
			break;
		case 16:
			paintSplash();
			break;
		default:
			break;
		}
		// On a screen 220 px high, the band from 208 to 220 is painted black.
		if (getHeight() == 220)
		{
			graphics.setColor(0);
			graphics.fillRect(0, 208, 176, 12);
		}
	}

	/**
	 * Draws the menu: either the top list over the field, or one full-screen page chosen by
	 * subState. The shared banner and overlay image 28 are drawn last.
	 */
	private void paintMenu()
	{
		if (guardInput != GuardTable.entries[8])
			return;
		if (inListMode)
		{
			String choices[] = new String[]{"属性", "装备", "道具", "仙术", "任务", "系统"};
			paintField();
			drawWindow(Game.images[3], 56, 32, 4, 9);
			graphics.setColor(0xFFFF);
			// fillRect uses screen coordinates while drawText adds 56 to y, so a highlight at 98
			// sits 2 px above a text row drawn at 44.
			graphics.fillRect(92, 98 + Game.lineHeight * subState, 56, Game.lineHeight);
			for (int n = 0; n < choices.length; n++)
			{
				drawText(choices[n], 88, 44 + n * Game.lineHeight, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
			}
			return;
		}
		drawWindow(Game.images[3], 0, 0, 11, 13);
		graphics.drawImage(Game.images[24], 205, 59, Graphics.TOP | Graphics.RIGHT);
		graphics.drawImage(Game.images[25], 35, 261, Graphics.BOTTOM | Graphics.LEFT);
		switch (subState)
		{
		case 0:
			graphics.drawImage(Game.images[17], 121, 72, 0);
			graphics.drawImage(Game.images[12 + partyIndex], 132, 86, 0);
			graphics.drawRegion(Game.images[11], 0, 13 * partyIndex, 39, 13, Sprite.TRANS_NONE, 138, 204, 0);
			// Labels 0 to 8 name the stat rows. The values are drawn to their right, 3 px lower,
			// with the number glyphs.
			for (int n = 0; n < 9; n++)
				drawLabel(Game.images[4], n, 10, 16 + n * Game.lineHeight);
			drawLabel(Game.images[4], Game.party[partyIndex].nameIndex + 10, 40, 16);
			drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].level), 40, 19 + Game.lineHeight * 1);
			drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].exp), 40, 19 + Game.lineHeight * 2);
			drawNumber(Game.images[5], Game.party[partyIndex].hp + "/" + Game.party[partyIndex].maxHp, 40, 19 + Game.lineHeight * 3);
			drawNumber(Game.images[5], Game.party[partyIndex].mp + "/" + Game.party[partyIndex].maxMp, 40, 19 + Game.lineHeight * 4);
			drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].atk), 40, 19 + Game.lineHeight * 5);
			drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].def), 40, 19 + Game.lineHeight * 6);
			drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].spd), 40, 19 + Game.lineHeight * 7);
			drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].mag), 40, 19 + Game.lineHeight * 8);
			drawLabel(Game.images[4], 9, 62, 188);
			drawNumber(Game.images[5], String.valueOf(Game.inventory.gold), 92, 191);
			// Arrows offer member switching only when there is more than one member. Flipping
			// Game.blink each frame moves them 1 px in and out.
			if (Game.partySize > 1)
			{
				Game.blink = Game.blink == 0 ? 1 : 0;
				graphics.drawImage(Game.images[7], 114 - Game.blink, 223, 0);
				graphics.drawRegion(Game.images[7], 0, 0, Game.images[7].getWidth(), Game.images[7].getHeight(), Sprite.TRANS_MIRROR, 192 + Game.blink, 223, 0);
				graphics.drawRegion(Game.images[10], 0, 0, 52, 13, Sprite.TRANS_NONE, 158, 220, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		case 1:
			switch (menuIndex)
			{
			case 0:
				graphics.drawImage(Game.images[17], 121, 72, 0);
				graphics.drawImage(Game.images[12 + partyIndex], 132, 86, 0);
				graphics.drawRegion(Game.images[11], 0, 13 * partyIndex, 39, 13, Sprite.TRANS_NONE, 138, 204, 0);
				// Rows 0 to 4 are the equipment slots, highlighted at one x. Row 5, the whole-bag
				// entry, is highlighted further left, where its label starts.
				if (selectIndex != 5)
				{
					graphics.setColor(0xFFFF);
					graphics.fillRect(77, 96 + selectIndex * Game.lineHeight, Game.lineHeight * 4, Game.lineHeight);
				}
				for (int n = 0; n < 5; n++)
				{
					drawLabel(Game.images[4], 20 + n, 10, 45 + n * Game.lineHeight);
					drawText(Game.items.names[Game.party[partyIndex].equip[n]], 46, 41 + n * Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
				}
				if (selectIndex == 5)
				{
					graphics.setColor(0xFFFF);
					graphics.fillRect(41, 96 + 5 * Game.lineHeight, Game.lineHeight * 4, Game.lineHeight);
				}
				drawText("所有装备", 10, 41 + 5 * Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
				if (Game.partySize > 1)
				{
					Game.blink = Game.blink == 0 ? 1 : 0;
					graphics.drawImage(Game.images[7], 114 - Game.blink, 223, 0);
					graphics.drawRegion(Game.images[7], 0, 0, Game.images[7].getWidth(), Game.images[7].getHeight(), Sprite.TRANS_MIRROR, 192 + Game.blink, 223, 0);
					graphics.drawRegion(Game.images[10], 0, 0, 52, 13, Sprite.TRANS_NONE, 158, 220, Graphics.TOP | Graphics.HCENTER);
				}
				break;
			case 1:
			{
				drawWindow(Game.images[3], 8, 8, 10, 3);
				int statCount = 0;
				// The stat panel shows only when the cursor is past the unequip row. Each non-zero
				// stat among columns 0 to 5 is drawn, three per line, so six stats fill both
				// lines.
				if (scrollOffset != 0 || subIndex != 0)
				{
					for (int n = 0; n < 6; n++)
					{
						if (Game.items.data[Game.items.slots[firstItem + scrollOffset + subIndex - 1]][n] == 0)
							continue;
						if (statCount < 3)
						{
							drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * statCount, 16);
							drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset - 1]][n]), 45 + 50 * statCount, 19);
						}
						else
						{
							drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * (statCount - 3), 32);
							drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset - 1]][n]), 45 + 50 * (statCount - 3), 35);
						}
						statCount++;
					}
				}
				// When the list is not scrolled, row 0 holds the unequip text and items start on
				// row 1. Once scrolled, the unequip row is gone and drawing starts one slot
				// earlier, at firstItem + scrollOffset - 1.
				int shownRow = 1;
				if (scrollOffset > 0)
					shownRow = 0;
				drawWindow(Game.images[3], 8, 56, 10, 7);
				graphics.setColor(0xFFFF);
				graphics.fillRect(52, 118 + Game.lineHeight * subIndex, 136, Game.lineHeight);
				if (scrollOffset == 0)
					drawText("卸下", 88, 64, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				if (scrollOffset == 0)
				{
					for (int n = firstItem; n < Game.items.slots.length; n++)
					{
						// Only items for this slot and member are drawn, up to five rows.
						if (Game.items.data[Game.items.slots[n]][7] != partyIndex || Game.items.data[Game.items.slots[n]][6] != selectIndex)
							continue;
						drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
						if (shownRow >= 4)
							break;
						shownRow++;
					}
				}
				else
				{
					for (int n = firstItem + scrollOffset - 1; n < Game.items.slots.length; n++)
					{
						if (Game.items.data[Game.items.slots[n]][7] != partyIndex || Game.items.data[Game.items.slots[n]][6] != selectIndex)
							continue;
						drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
						if (shownRow >= 4)
							break;
						shownRow++;
					}
				}
				// An up arrow shows when the list is scrolled. A down arrow shows while entries
				// remain below the last visible row.
				if (scrollOffset > 0)
					graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 118, 0);
				if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount)
					graphics.drawImage(Game.images[6], 182, 206, 0);
				drawWindow(Game.images[3], 8, 168, 10, 2);
				// The description is looked up through column 7 of the item's data, and skipped
				// when that column is below 0.
				if (scrollOffset + subIndex > 0 && Game.items.data[Game.items.slots[scrollOffset + subIndex + firstItem - 1]][7] > -1)
				{
					drawText(Game.items.descs[Game.items.data[Game.items.slots[scrollOffset + subIndex + firstItem - 1]][7]], 88, 176, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				}
				break;
			}
			case 2:
			{
				drawWindow(Game.images[3], 8, 8, 10, 3);
				int statCount = 0;
				for (int n = 0; n < 6; n++)
				{
					if (Game.items.data[Game.items.slots[scrollOffset + subIndex + firstItem]][n] == 0)
						continue;
					if (statCount < 3)
					{
						drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * statCount, 16);
						drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * statCount, 19);
					}
					else
					{
						drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * (statCount - 3), 32);
						drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * (statCount - 3), 35);
					}
					statCount++;
				}
				int shownRow = 0;
				drawWindow(Game.images[3], 8, 56, 10, 7);
				graphics.setColor(0xFFFF);
				graphics.fillRect(52, 118 + Game.lineHeight * subIndex, 136, Game.lineHeight);
				// The whole-bag list draws every slot from firstItem, five rows at most. With no
				// items, the name of id 0 is drawn.
				if (itemCount > 0)
				{
					if (scrollOffset == 0)
					{
						for (int n = firstItem; n < Game.items.slots.length; n++)
						{
							drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
							if (shownRow >= 4)
								break;
							shownRow++;
						}
					}
					else
					{
						for (int n = firstItem + scrollOffset; n < Game.items.slots.length; n++)
						{
							drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
							if (shownRow >= 4)
								break;
							shownRow++;
						}
					}
				}
				else
					drawText(Game.items.names[0], 88, 64, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				if (scrollOffset > 0)
					graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 118, 0);
				if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount - 1)
					graphics.drawImage(Game.images[6], 182, 206, 0);
				drawWindow(Game.images[3], 8, 168, 10, 2);
				if (itemCount > 0 && Game.items.data[Game.items.slots[scrollOffset + subIndex + firstItem]][7] > -1)
				{
					drawText(Game.items.descs[Game.items.data[Game.items.slots[scrollOffset + subIndex + firstItem]][7]], 88, 176, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				}
				break;
			}
			default:
				break;
			}
			break;
		case 2:
			drawWindow(Game.images[3], 8, 8, 5, 2);
			drawWindow(Game.images[3], 88, 8, 5, 2);
			graphics.setColor(0xFFFF);
			// The category tab highlight moves 80 px between the two tabs.
			graphics.fillRect(60 + selectIndex * 80, 69, Game.lineHeight * 2, Game.lineHeight);
			drawText("药品", 30, 15, 0x42426F, 0xD9D9F3, 0);
			drawText("特殊", 110, 15, 0x42426F, 0xD9D9F3, 0);
			drawWindow(Game.images[3], 8, 40, 5, 2);
			drawWindow(Game.images[3], 88, 40, 5, 2);
			drawWindow(Game.images[3], 8, 72, 10, 6);
			drawText("名称", 30, 47, 0x42426F, 0xD9D9F3, 0);
			drawText("数量", 110, 47, 0x42426F, 0xD9D9F3, 0);
			graphics.setColor(0xFFFF);
			graphics.fillRect(48, 134 + subIndex * Game.lineHeight, Game.lineHeight * 4, Game.lineHeight);
			if (itemCount > 0)
			{
				int shownRow = 0;
				// Draws up to four owned stacks from firstItem, skipping empty ones. The names use
				// layout coordinates, and the counts use the number glyphs.
				for (int n = firstItem; n < Game.inventory.counts[selectIndex].length; n++)
				{
					if (Game.inventory.counts[selectIndex][n] <= 0)
						continue;
					drawText(Game.inventory.names[selectIndex][n], 18, 80 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, 0);
					drawNumber(Game.images[5], String.valueOf(Game.inventory.counts[selectIndex][n]), 120, 86 + Game.lineHeight * shownRow);
					if (shownRow >= 3)
						break;
					shownRow++;
				}
			}
			else
				drawText("无", 18, 80, 0x42426F, 0xD9D9F3, 0);
			if (scrollOffset > 0)
				graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 134, 0);
			if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount - 1)
				graphics.drawImage(Game.images[6], 182, 206, 0);
			drawWindow(Game.images[3], 8, 168, 10, 2);
			if (itemCount > 0)
				drawText(Game.inventory.descs[selectIndex][itemSlot], 88, 176, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
			if (menuIndex == 1)
			{
				drawWindow(Game.images[3], 24, 56, 8, Game.partySize * 2);
				graphics.setColor(0xFFFF);
				graphics.fillRect(64, 120 + 32 * partyIndex, 112, 16);
				for (int n = 0; n < Game.partySize; n++)
				{
					graphics.drawRegion(Game.images[11], 0, 13 * n, 39, 13, Sprite.TRANS_NONE, 68, 122 + 32 * n, 0);
					graphics.drawImage(Game.images[8], 116, 121 + 32 * n, 0);
					// The bar is drained from the right, in proportion to missing HP. With maxHp
					// 150 and hp 75: 49 × 75 / 150 = 24 px.
					int missingHp = 49 * (Game.party[n].maxHp - Game.party[n].hp) / Game.party[n].maxHp;
					graphics.setColor(0xBFCEAB);
					graphics.fillRect(166 - missingHp, 122 + 32 * n, missingHp, 3);
					graphics.drawImage(Game.images[9], 116, 129 + 32 * n, 0);
					// The MP bar drains from the right the same way as the HP bar.
					int missingMp = 49 * (Game.party[n].maxMp - Game.party[n].mp) / Game.party[n].maxMp;
					graphics.setColor(0xBFCEAB);
					graphics.fillRect(166 - missingMp, 130 + 32 * n, missingMp, 3);
				}
			}
			break;
		case 3:
			switch (menuIndex)
			{
			case 0:
				graphics.drawRegion(Game.images[10], 0, 39, 52, 13, Sprite.TRANS_NONE, 46, 72, 0);
				drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].points), 70, 19);
				graphics.drawImage(Game.images[17], 120, 90, Graphics.TOP | Graphics.HCENTER);
				graphics.drawImage(Game.images[12 + partyIndex], 120, 104, Graphics.TOP | Graphics.HCENTER);
				graphics.drawRegion(Game.images[11], 0, 13 * partyIndex, 39, 13, Sprite.TRANS_NONE, 120, 224, Graphics.TOP | Graphics.HCENTER);
				if (Game.partySize > 1)
				{
					Game.blink = Game.blink == 0 ? 1 : 0;
					graphics.drawImage(Game.images[7], 76 - Game.blink, 243, 0);
					graphics.drawRegion(Game.images[7], 0, 0, Game.images[7].getWidth(), Game.images[7].getHeight(), Sprite.TRANS_MIRROR, 154 + Game.blink, 243, 0);
					graphics.drawRegion(Game.images[10], 0, 0, 52, 13, Sprite.TRANS_NONE, 120, 240, Graphics.TOP | Graphics.HCENTER);
				}
				break;
			case 1:
				drawWindow(Game.images[3], 8, 136, 10, 4);
				// Skill names are stored five per member, so the row is partyIndex × 5 + subIndex.
				// The line below describes the selected column.
				drawText(Game.menuData.skillNames[subIndex + 5 * partyIndex][selectIndex], 16, 146, 0x42426F, 0xD9D9F3, 0);
				switch (selectIndex)
				{
				case 0:
					drawText(Game.menuData.typeNames[Game.menuData.skillTypes[partyIndex][subIndex]], 16, 146 + Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
					break;
				case 1:
					drawText(Game.menuData.indexNames[Game.menuData.skillIndexes[partyIndex][subIndex]], 16, 146 + Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
					break;
				case 2:
					drawText("提升" + Game.menuData.skillNames[partyIndex * 5 + subIndex][1] + "效果", 16, 146 + Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
					break;
				default:
					break;
				}
				for (int n = 0; n < 5; n++)
				{
					for (int col = 0; col < 3; col++)
					{
						// Each cell is a 20-px icon from image 15: the top row when the level is
						// above 0, the row 20 px lower otherwise. Grid rows are 25 px apart and
						// columns 55 px apart.
						graphics.drawRegion(Game.images[15], col * 20, Game.party[partyIndex].skills[n][col] > 0 ? 0 : 20, 20, 20, Sprite.TRANS_NONE, 52 + 55 * col, 66 + 25 * n, 0);
						drawNumber(Game.images[5], String.valueOf(Game.party[partyIndex].skills[n][col]), 42 + 55 * col, 22 + 25 * n);
					}
					for (int col = 0; col < 2; col++)
						graphics.drawImage(Game.images[16], 80 + 55 * col, 71 + 25 * n, 0);
				}
				// The cursor's box alternates between red and blue on each frame.
				Game.blink = Game.blink == 0 ? 1 : 0;
				graphics.setColor(Game.blink == 0 ? 0xFF0000 : 0xFF);
				graphics.drawRect(51 + selectIndex * 55, 65 + subIndex * 25, 21, 21);
				break;
			default:
				break;
			}
			break;
		case 4:
			drawWindow(Game.images[3], 8, 8, 10, 6);
			graphics.drawRegion(Game.images[10], 0, 13, 52, 13, Sprite.TRANS_NONE, 52, 74, 0);
			for (int n = 0; n < lines.size(); n++)
				drawText((String) lines.elementAt(n), 16, 36 + n * Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
			drawWindow(Game.images[3], 8, 104, 10, 6);
			graphics.drawRegion(Game.images[10], 0, 26, 52, 13, Sprite.TRANS_NONE, 52, 170, 0);
			// During a hunt, the page shows the monster's name and the kills out of 10.
			if (Game.quest.hunting)
			{
				drawText("消灭 " + Game.monsterNames[Game.quest.huntInfo[0]], 16, 132, 0x42426F, 0xD9D9F3, 0);
				drawNumber(Game.images[5], Game.quest.huntInfo[1] + "/10", 16 + Game.lineHeight * 5, 140);
			}
			break;
		case 5:
			switch (menuIndex)
			{
			case 0:
				graphics.setColor(0xFFFF);
				graphics.fillRect(37, 105 + subIndex * Game.lineHeight, 166, Game.lineHeight);
				drawText("保存游戏", 88, 50, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("读取游戏", 88, 50 + Game.lineHeight, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("音乐：" + (Game.musicOn ? "开" : "关"), 88, 50 + Game.lineHeight * 2, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("查看地图", 88, 50 + Game.lineHeight * 3, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("游戏帮助", 88, 50 + Game.lineHeight * 4, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("关于游戏", 88, 50 + Game.lineHeight * 5, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("回主菜单", 88, 50 + Game.lineHeight * 6, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				break;
			case 1:
				// marker position on the world map for each region
				int[][] regionMarks = new int[][]{ { 25, 20 }, { 44, 66 }, { 130, 2 }, { 20, 84 }, { 110, 80 }, { 40, 156 } };
				// selectIndex marks the region holding the current map, or -1 when none does. At
				// -1 no marker is drawn.
				selectIndex = -1;
				graphics.drawImage(Game.images[23], 32, 56, 0);
				if (Game.mapId >= 0 && Game.mapId <= 2 || Game.mapId >= 62 && Game.mapId <= 65)
				{
					selectIndex = 0;
				}
				else if (Game.mapId >= 3 && Game.mapId <= 13)
				{
					selectIndex = 1;
				}
				else if (Game.mapId >= 14 && Game.mapId <= 27)
				{
					selectIndex = 2;
				}
				else if (Game.mapId >= 55 && Game.mapId <= 61)
				{
					selectIndex = 3;
				}
				else if (Game.mapId >= 28 && Game.mapId <= 45 || Game.mapId >= 66 && Game.mapId <= 70)
				{
					selectIndex = 4;
				}
				else if (Game.mapId >= 46 && Game.mapId <= 54)
				{
					selectIndex = 5;
				}
				if (selectIndex >= 0)
				{
					drawCursor(Game.images[19], regionMarks[selectIndex][0], regionMarks[selectIndex][1]);
				}
				break;
			case 2:
				paintHelp(3);
				break;
			case 3:
				paintCredits(3);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// The menu's messages (bag full, cannot use) show over every page.
		drawBanner(messages[messageId], Game.images[3], textVisible);
		// The banner stays for 2000 ms of frames, then timer resets for the next message.
		if (textVisible)
		{
			if (timer < 2000)
				timer += frameDelay;
			else
			{
				textVisible = false;
				timer = 0;
			}
		}
		graphics.drawImage(Game.images[28], 0, 0, 0);
	}

	/**
	 * Shows each scene image for 1500 ms on a white screen, then asks whether music should play;
	 * handleIntroKey reads the answer. subState is the image index and timer the milliseconds
	 * spent on it.
	 */
	private void paintIntro()
	{
		if (guardInput != GuardTable.entries[8])
			return;
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, 240, 320);
		if (subState < Game.images.length)
			graphics.drawImage(Game.images[subState], 120, 160, Graphics.VCENTER | Graphics.HCENTER);
		timer += frameDelay;
		// At 40 ms per frame, each image lasts 38 frames, 1520 ms.
		if (timer > 1500 && subState < Game.images.length)
		{
			timer = 0;
			subState++;
		}
		if (subState >= Game.images.length)
		{
			graphics.setColor(0);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(0xFFFFFF);
			graphics.drawString("是否开启音乐？", 120, 100, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("是", 0, getHeight() - 5, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString("否", getWidth(), getHeight() - 5, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * Title screen: subState 0 draws the title art and the selected entry, 2 draws help and 3
	 * draws about. After a failed load, the no-save banner shows over any of them.
	 */
	private void paintTitle()
	{
		if (guardDraw != GuardTable.entries[11])
			return;
		switch (subState)
		{
		case 0:
			for (int n = 0; n < 6; n++)
			{
				graphics.drawImage(Game.images[0], 0, Game.images[0].getHeight() * n, 0);
			}
			graphics.drawImage(Game.images[1], 0, 51, 0);
			graphics.drawImage(Game.images[3], 108, 90, 0);
			graphics.drawImage(Game.images[4], -11, 180, 0);
			graphics.drawImage(Game.images[2], 85, 198, 0);
			graphics.drawImage(Game.images[5], 4, 2, 0);
			graphics.drawImage(Game.images[6], 6, 119, 0);
			// Game.blink flips each frame, so the two arrows move 1 px in and out.
			Game.blink = Game.blink == 0 ? 1 : 0;
			graphics.drawImage(Game.images[7], 125, 33, 0);
			graphics.drawImage(Game.images[8], 114 - Game.blink, 40, 0);
			graphics.drawRegion(Game.images[8], 0, 0, Game.images[8].getWidth(), Game.images[8].getHeight(), Sprite.TRANS_MIRROR, 222 + Game.blink, 40, 0);
			// Image 9 stacks the five entries vertically, and subIndex picks one fifth of its
			// height.
			graphics.drawRegion(Game.images[9], 0, Game.images[9].getHeight() * subIndex / 5, Game.images[9].getWidth(), Game.images[9].getHeight() / 5, Sprite.TRANS_NONE, 138, 37, 0);
			break;
		case 2:
			paintHelp(10);
			graphics.drawImage(Game.images[11], 0, 0, 0);
			break;
		case 3:
			paintCredits(10);
			graphics.drawImage(Game.images[11], 0, 0, 0);
			break;
		default:
			break;
		}
		drawBanner(messages[6], Game.images[10], textVisible);
		if (textVisible)
		{
			if (timer < 2000)
				timer += frameDelay;
			else
			{
				textVisible = false;
				timer = 0;
			}
		}
	}

	/**
	 * Help page. windowImage is the index of the window frame image, which differs between the
	 * title's image set and the game's.
	 */
	private void paintHelp(int windowImage)
	{
		if (guardText != GuardTable.entries[13])
			return;
		drawWindow(Game.images[windowImage], 0, 0, 11, 13);
		drawText("帮     助", 88, 30, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		drawText("向上：  2/上", 88, 50, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		drawText("向下：  8/下", 88, 50 + Game.lineHeight, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		drawText("向左：  4/左", 88, 50 + Game.lineHeight * 2, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		drawText("向右：  6/右", 88, 50 + Game.lineHeight * 3, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		drawText("确定：  5/确定", 88, 50 + Game.lineHeight * 4, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		drawText("取消：  右软键", 88, 50 + Game.lineHeight * 5, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		drawText("菜单：  左软键", 88, 50 + Game.lineHeight * 6, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Credits page, one string per line.
	 */
	private void paintCredits(int windowImage)
	{
		if (guardInput != GuardTable.entries[8])
			return;
		String credits[] = {"STUDIO.EXAMPLE", "示例科技公司", "欢迎游玩", "北京客服：", "000-00000000",
				"support", "@studio.example", "内容提供：", "示例工作室" };
		drawWindow(Game.images[windowImage], 0, 0, 11, 13);
		for (int i = 0; i < credits.length; i++)
			drawText(credits[i], 88, 6 + Game.lineHeight * i, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Splash animation; here timer counts frames, one per call. Frames 0 to 9 unroll image 0 in
	 * thirds, and frames 10 to 20 extend it every second frame. Images 5, 6 and 7 then slide in
	 * from the right with their labels from image 8. After the last one, timer jumps to 1000 and
	 * the strip shrinks by one third per frame until the title scene starts.
	 */
	private void paintSplash()
	{
		if (guardInput != GuardTable.entries[8])
			return;
		for (int n = 0; n < 6; n++)
			graphics.drawImage(Game.images[1], 0, Game.images[1].getHeight() * n, 0);
		if (timer < 10)
		{
			switch (timer)
			{
			case 0: case 1: case 2: case 3:
				graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_NONE, 0, 58, 0);
				graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_MIRROR, Game.images[0].getWidth() / 3, 58, 0);
				break;
			case 4: case 5:
				graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() * 2 / 3, Game.images[0].getHeight(), Sprite.TRANS_NONE, 0, 58, 0);
				graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_MIRROR, Game.images[0].getWidth() * 2 / 3, 58, 0);
				break;
			case 6: case 7:
				graphics.drawImage(Game.images[0], 0, 58, 0);
				graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_MIRROR, Game.images[0].getWidth(), 58, 0);
				break;
			case 8: case 9:
				graphics.drawImage(Game.images[0], 0, 58, 0);
				graphics.drawRegion(Game.images[0], Game.images[0].getWidth() * 2 / 3, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_NONE, Game.images[0].getWidth(), 58, 0);
				graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_MIRROR, Game.images[0].getWidth() * 4 / 3, 58, 0);
				break;
			default:
				break;
			}
		}
		else if (timer <= 20)
		{
			// subState counts the extensions on frames 10, 12 … 20. Frame 20 resets it for the
			// slide phase and picks image 5.
			if (timer % 2 == 0)
			{
				subState++;
			}
			graphics.drawImage(Game.images[0], 0, 58, 0);
			for (int n = 0; n <= subState; n++)
				graphics.drawRegion(Game.images[0], Game.images[0].getWidth() * 2 / 3, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_NONE, Game.images[0].getWidth() + n * Game.images[0].getWidth() / 3, 58, 0);
			graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_MIRROR, Game.images[0].getWidth() * 4 / 3 + Game.images[0].getWidth() * subState / 3, 58, 0);
			if (timer == 20)
			{
				subState = 0;
				menuIndex = 5;
			}
		}
		else if (timer > 20 && timer < 1000)
		{
			for (int n = 0; n <= 9; n++)
				graphics.drawRegion(Game.images[0], Game.images[0].getWidth() * 2 / 3, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_NONE, n * Game.images[0].getWidth() / 3, 58, 0);
			// Each image starts at x 270 and moves 6 px left per frame until it has left the
			// screen, and then the next image follows. After image 7, the closing phase starts at
			// menuIndex 9.
			graphics.drawRegion(Game.images[8], Game.images[8].getWidth() * (menuIndex - 5) / 3, 0, Game.images[8].getWidth() / 3, Game.images[8].getHeight(), Sprite.TRANS_NONE, 270 - subState, 108, 0);
			graphics.drawImage(Game.images[menuIndex], 270 - subState, 89, Graphics.TOP | Graphics.LEFT);
			subState += 6;
			if (subState > 240 + Game.images[menuIndex].getWidth() + 30)
			{
				subState = 0;
				if (menuIndex < 7)
					menuIndex++;
				else
				{
					timer = 1000;
					menuIndex = 9;
				}
			}
		}
		else if (timer >= 1000)
		{
			for (int n = 0; n <= menuIndex; n++)
			{
				graphics.drawRegion(Game.images[0], Game.images[0].getWidth() * 2 / 3, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_NONE, n * Game.images[0].getWidth() / 3, 58, 0);
			}
			graphics.drawRegion(Game.images[0], 0, 0, Game.images[0].getWidth() / 3, Game.images[0].getHeight(), Sprite.TRANS_MIRROR, Game.images[0].getWidth() * (menuIndex + 1) / 3, 58, 0);
			// menuIndex drops one third per frame from 9. Below -2 the title scene starts, 12
			// frames later.
			menuIndex--;
			if (menuIndex < -2)
			{
				changeScene(0);
			}
		}
		// On even frames, each cloud drifts left by up to its column 3 value and down by up to its
		// column 4 value, and one time in five it takes a new transform from 0 to 2. A cloud that
		// goes off the left edge or below 320 restarts at x 120 to 239, y 0 to 9.
		for (int n = 0; n < clouds.length; n++)
		{
			graphics.drawRegion(Game.images[clouds[n][0]], 0, 0, Game.images[clouds[n][0]].getWidth(), Game.images[clouds[n][0]].getHeight(), clouds[n][5], clouds[n][1], clouds[n][2], Graphics.TOP | Graphics.RIGHT);
			if (timer % 2 == 0)
			{
				clouds[n][1] -= randomInt(clouds[n][3]);
				clouds[n][2] += randomInt(clouds[n][4]);
				clouds[n][5] = randomInt(5) == 1 ? randomInt(3) : clouds[n][5];
			}
			if (clouds[n][1] < 0 || clouds[n][2] > 320)
			{
				clouds[n][1] = randomInt(120) + 120;
				clouds[n][2] = randomInt(10);
			}
		}
		drawText("按确定键跳过", 88, 264, 0x42426F, 0xD9D9F3, Graphics.BOTTOM | Graphics.HCENTER);
		timer++;
	}

	/**
	 * Places the label at layout position x, y, which is 32 + x, 56 + y on the screen.
	 */
	private void drawLabel(Image image, int cell, int x, int y)
	{
		if (guardScene != GuardTable.entries[9])
			return;
		int width = image.getWidth() / 26;
		int height = image.getHeight() / 13;
		// The label atlas holds 26×13 cells, and cell picks which one.
		graphics.drawRegion(Game.images[4], cell / width * 26, cell % height * 13, 26, 13, Sprite.TRANS_NONE, 32 + x, 56 + y, 0);
	}

	/**
	 * Draws a framed box of cols × rows cells, each 16 px, at layout x, y. It fills the backdrop,
	 * takes the four corners from the first four 16×16 cells of image, and draws 3-px edges from x
	 * 64 (top and bottom) and x 80 (sides). For example, 8, 8, 10, 3 covers 160×48 px from screen
	 * 40, 64.
	 */
	public final void drawWindow(Image image, int x, int y, int cols, int rows)
	{
		if (guardDraw != GuardTable.entries[11])
			return;
		graphics.setColor(0xBFCEAB);
		graphics.fillRect(32 + x, 56 + y, cols * 16, rows * 16);
		graphics.drawRegion(image, 0, 0, 16, 16, Sprite.TRANS_NONE, 32 + x, 56 + y, 0);
		graphics.drawRegion(image, 16, 0, 16, 16, Sprite.TRANS_NONE, 32 + x + 16 * (cols - 1), 56 + y, 0);
		graphics.drawRegion(image, 32, 0, 16, 16, Sprite.TRANS_NONE, 32 + x, 56 + y + 16 * (rows - 1), 0);
		graphics.drawRegion(image, 48, 0, 16, 16, Sprite.TRANS_NONE, 32 + x + 16 * (cols - 1), 56 + y + 16 * (rows - 1), 0);
		for (int n = 1; n < cols - 1; n++)
		{
			graphics.drawRegion(image, 64, 0, 16, 3, Sprite.TRANS_NONE, 32 + x + 16 * n, 56 + y, 0);
			graphics.drawRegion(image, 64, 0, 16, 3, Sprite.TRANS_NONE, 32 + x + 16 * n, 56 + y + 16 * rows - 3, 0);
		}
		for (int n = 1; n < rows - 1; n++)
		{
			graphics.drawRegion(image, 80, 0, 3, 16, Sprite.TRANS_NONE, 32 + x, 56 + y + 16 * n, 0);
			graphics.drawRegion(image, 80, 0, 3, 16, Sprite.TRANS_NONE, 32 + x + 16 * cols - 3, 56 + y + 16 * n, 0);
		}
	}

	/**
	 * Draws the field: map, pickup, NPCs, visible party sprites, then masks. Horizontal maps get
	 * 40-px bars at top and bottom, maps not 208 high get 32-px bars at the sides, and other maps
	 * get overlay image 28. NPCs patrol only in state 4, so they stand still during dialog or
	 * walks.
	 */
	private void paintField()
	{
		if (guardField != GuardTable.entries[10])
			return;
		Game.world.map.paint(graphics);
		if (Game.world.pickupActive)
			Game.world.pickup.paint(graphics);
		if (Game.world.npcs != null)
			for (int npc = 0; npc < Game.world.npcs.length; npc++)
				if (Game.world.npcs[npc] != null)
					Game.world.npcs[npc].paint(graphics);
		for (int member = 0; member < sprites.length; member++)
			if (Game.visible[member])
				sprites[member].paint(graphics);
		if (Game.world.map.horizontal)
		{
			graphics.setColor(0x020F14);
			graphics.fillRect(0, 0, 240, 40);
			graphics.fillRect(0, 280, 240, 40);
			graphics.drawImage(Game.images[26], 0, 0, 0);
			graphics.drawImage(Game.images[26], 0, 280, 0);
		}
		else if (Game.world.map.height() != 208)
		{
			graphics.setColor(0x020F14);
			graphics.fillRect(0, 0, 32, 320);
			graphics.fillRect(208, 0, 32, 320);
			graphics.drawImage(Game.images[27], 0, 0, 0);
			graphics.drawImage(Game.images[27], 208, 0, 0);
		}
		else
			graphics.drawImage(Game.images[28], 0, 0, 0);
		if (Game.state == 4)
			moveNpcs();
		// The map notice and the message banner share timer, and both close when it reaches 2000.
		drawBanner(Game.world.notice, Game.images[3], textPending);
		if (messageId == 7)
			drawBanner(messages[7] + lastItemName, Game.images[3], textVisible);
		else
			drawBanner(messages[messageId], Game.images[3], textVisible);
		if (textVisible || textPending)
		{
			if (timer < 2000)
				timer += frameDelay;
			else
			{
				textVisible = false;
				textPending = false;
				timer = 0;
			}
		}
	}

	/**
	 * Plays a scripted walk (state 11) for sprite walker, one step per frame. subState is the row
	 * of animFrames and menuIndex the frames spent in that row, and the rows play in order.
	 */
	private void paintScriptedWalk(int walker)
	{
		if (guardText != GuardTable.entries[13])
			return;
		// animFrames rows are: direction code, frame count. A direction steps the walking sprite by
		// one step per frame.
		switch (Game.quest.animFrames[subState][0])
		{
		case 1:
			sprites[walker].stepDown();
			break;
		case 4:
			sprites[walker].stepUp();
			break;
		case 7:
			sprites[walker].stepLeft();
			break;
		case 10:
			sprites[walker].stepRight();
			break;
		default:
			break;
		}
		// With sliding on, the camera follows the walking sprite. The other two sprites are moved
		// back too, so they keep their place on the map.
		if (Game.quest.sliding == 1)
		{
			switch (Game.quest.animFrames[subState][0])
			{
			case 1:
				if (Game.world.map.offsetY > getHeight() - Game.world.map.height() && sprites[walker].getY() + sprites[walker].getHeight() / 2 > getHeight() / 2)
				{
					sprites[walker].move(0, -4);
					Game.world.map.scrollDown();
					for (int member = 0; member < 3; member++)
						if (member != walker)
							sprites[member].move(0, -4);
				}
				break;
			case 4:
				if (Game.world.map.offsetY < 0 && sprites[walker].getY() + sprites[walker].getHeight() / 2 < getHeight() / 2)
				{
					Game.world.map.scrollUp();
					sprites[walker].move(0, 4);
					for (int member = 0; member < 3; member++)
						if (member != walker)
							sprites[member].move(0, 4);
				}
				break;
			case 7:
				if (Game.world.map.offsetX < 0 && sprites[walker].getX() + sprites[walker].getWidth() / 2 < getWidth() / 2)
				{
					sprites[walker].move(4, 0);
					Game.world.map.scrollLeft();
					for (int member = 0; member < 3; member++)
						if (member != walker)
							sprites[member].move(4, 0);
				}
				break;
			case 10:
				if (Game.world.map.offsetX > getWidth() - Game.world.map.width() && sprites[walker].getX() + sprites[walker].getWidth() / 2 > getWidth() / 2)
				{
					sprites[walker].move(-4, 0);
					Game.world.map.scrollRight();
					for (int member = 0; member < 3; member++)
						if (member != walker)
							sprites[member].move(-4, 0);
				}
				break;
			default:
				break;
			}
		}
		// After a row's frame count, the next row starts. After the last row, the walker stands
		// and the mission script runs on to a step that needs the player.
		menuIndex++;
		if (menuIndex >= Game.quest.animFrames[subState][1])
		{
			subState++;
			menuIndex = 0;
		}
		if (subState >= Game.quest.animFrames.length)
		{
			subState = 0;
			sprites[walker].setFrame(sprites[walker].facing);
			do
			{
				Game.quest.load("mission");
			} while (Game.quest.opcode != 1 && Game.quest.opcode != 3 && Game.quest.opcode != 4 && Game.quest.opcode != 0);
		}
	}

	/**
	 * Draws the dialog part of the current step: chat text for opcodes 1 and 12 while the box is
	 * open, scrolling text for 15, and the yes/no box for 20.
	 */
	private void paintDialog()
	{
		if (guardInput != GuardTable.entries[8])
			return;
		switch (Game.quest.opcode)
		{
		case 1:
		case 12:
			if (Game.quest.lines != null && Game.quest.dialogOpen)
			{
				paintChat();
				return;
			}
			break;
		case 15:
			if (Game.quest.lines != null)
			{
				paintScroll();
				return;
			}
			break;
		case 20:
			drawWindow(Game.images[3], 48, 130, 5, 2);
			graphics.setColor(0xFFFF);
			// The highlight at screen x 96 + 30 × selectIndex covers the "yes" text at 66 + 32 for
			// 0 and the "no" text at 96 + 32 for 1.
			graphics.fillRect(96 + 30 * selectIndex, 191, Game.lineHeight, Game.lineHeight);
			drawText("是", 66, 136, 0x42426F, 0xD9D9F3, 0);
			drawText("否", 96, 136, 0x42426F, 0xD9D9F3, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Chat box: a portrait for speakers 0 to 2 above the text frame, then a blinking cursor. It
	 * draws two lines from textOffset, or one when only one line is left.
	 */
	private void paintChat()
	{
		if (guardDraw != GuardTable.entries[11])
			return;
		if (Game.quest.speaker < 3)
		{
			graphics.drawImage(Game.images[20 + Game.quest.speaker], 240, 320 - Game.images[18].getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		}
		graphics.drawImage(Game.images[18], 0, 320, Graphics.BOTTOM | Graphics.LEFT);
		drawCursor(Game.images[19], 184, 248);
		if (Game.quest.dialogOpen)
		{
			if (Game.quest.lines.size() - textOffset >= 2)
			{
				for (int n = 0; n < 2; n++)
				{
					drawText((String) Game.quest.lines.elementAt(n + textOffset), -16, 220 + n * Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
				}
				return;
			}
			drawText((String) Game.quest.lines.elementAt(textOffset), -16, 220, 0x42426F, 0xD9D9F3, 0);
		}
	}

	/**
	 * Draws every script line from scrollY over a filled screen and moves them up 2 px per frame.
	 * Movement stops at -size × lineHeight / 2, so 10 lines stop once scrollY is five line heights
	 * above 0.
	 */
	private void paintScroll()
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		graphics.setColor(0xBFCEAB);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		int size = Game.quest.lines.size();
		for (int n = 0; n < size; n++)
		{
			drawText((String) Game.quest.lines.elementAt(n + textOffset), -12, scrollY + n * Game.lineHeight, 0x42426F, 0xD9D9F3, 0);
		}
		if (scrollY > -size * Game.lineHeight / 2)
		{
			scrollY -= 2;
		}
	}

	/**
	 * Store screen. subState 0 is the top menu over the field, sized by menuKind; 1 is the buy
	 * list, 2 the sell list and 3 the forge list. The confirm box, amount box and message banner
	 * can draw over any of them.
	 */
	private void paintStore()
	{
		if (guardDraw != GuardTable.entries[11])
			return;
		switch (subState)
		{
		case 0:
			paintField();
			switch (Game.quest.menuKind)
			{
			case 0:
				drawWindow(Game.images[3], 48, 40, 5, 7);
				graphics.setColor(0xFFFF);
				graphics.fillRect(84, 113 + menuIndex * Game.lineHeight, 72, Game.lineHeight);
				drawText("购买", 88, 58, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("出售", 88, 58 + Game.lineHeight, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("锻造", 88, 58 + Game.lineHeight * 2, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("取消", 88, 58 + Game.lineHeight * 3, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				break;
			case 2:
				drawWindow(Game.images[3], 48, 40, 5, 5);
				graphics.setColor(0xFFFF);
				graphics.fillRect(84, 105 + menuIndex * Game.lineHeight, 72, Game.lineHeight);
				drawText("购买", 88, 50, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("出售", 88, 50 + Game.lineHeight, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("取消", 88, 50 + Game.lineHeight * 2, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				break;
			case 3:
				drawWindow(Game.images[3], 48, 40, 5, 5);
				graphics.setColor(0xFFFF);
				graphics.fillRect(84, 111 + menuIndex * Game.lineHeight, 72, Game.lineHeight);
				drawText("休息", 88, 56, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawText("取消", 88, 56 + Game.lineHeight, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				break;
			default:
				break;
			}
			break;
		case 1:
			drawWindow(Game.images[3], 0, 0, 11, 13);
			switch (Game.quest.menuKind)
			{
			case 0:
			{
				drawWindow(Game.images[3], 8, 8, 10, 3);
				int statCount = 0;
				for (int n = 0; n < 6; n++)
				{
					if (Game.items.data[Game.quest.itemList[scrollOffset + subIndex]][n] == 0)
						continue;
					if (statCount < 3)
					{
						drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * statCount, 16);
						drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.quest.itemList[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * statCount, 19);
					}
					else
					{
						drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * (statCount - 3), 32);
						drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.quest.itemList[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * (statCount - 3), 35);
					}
					statCount++;
				}
				int shownRow = 0;
				drawWindow(Game.images[3], 8, 56, 10, 7);
				graphics.setColor(0xFFFF);
				graphics.fillRect(52, 118 + Game.lineHeight * subIndex, 136, Game.lineHeight);
				// Buy list rows come from itemList, starting at firstItem or, when scrolled, at
				// firstItem + scrollOffset, five rows at most.
				if (scrollOffset == 0)
				{
					for (int n = firstItem; n < Game.quest.itemList.length; n++)
					{
						drawText(Game.items.names[Game.quest.itemList[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
						if (shownRow >= 4)
							break;
						shownRow++;
					}
				}
				else
				{
					for (int n = firstItem + scrollOffset; n < Game.quest.itemList.length; n++)
					{
						drawText(Game.items.names[Game.quest.itemList[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
						if (shownRow >= 4)
							break;
						shownRow++;
					}
				}
				if (scrollOffset > 0)
					graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 118, 0);
				if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount - 1)
					graphics.drawImage(Game.images[6], 182, 206, 0);
				drawWindow(Game.images[3], 8, 168, 10, 2);
				if (itemCount > 0)
				{
					drawText("价格", 50, 176, 0x42426F, 0xD9D9F3, 0);
					drawNumber(Game.images[5], "1000", 50 + Game.lineHeight * 2 + 5, 180);
				}
				break;
			}
			case 2:
				drawWindow(Game.images[3], 8, 8, 10, 2);
				drawText("药品", 88, 15, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawWindow(Game.images[3], 8, 40, 5, 2);
				drawWindow(Game.images[3], 88, 40, 5, 2);
				drawWindow(Game.images[3], 8, 72, 10, 6);
				drawText("名称", 30, 47, 0x42426F, 0xD9D9F3, 0);
				drawText("价格", 110, 47, 0x42426F, 0xD9D9F3, 0);
				graphics.setColor(0xFFFF);
				graphics.fillRect(48, 134 + subIndex * Game.lineHeight, Game.lineHeight * 4, Game.lineHeight);
				if (itemCount > 0)
				{
					int shownRow = 0;
					// Ids below 10 are medicines in category 0. Ids from 10 upward show special
					// item 3, as in the buy code.
					for (int n = scrollOffset; n < Game.quest.itemList.length; n++)
					{
						drawText(Game.inventory.names[Game.quest.itemList[n] < 10 ? 0 : 1][Game.quest.itemList[n] < 10 ? Game.quest.itemList[n] : 3], 18, 80 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, 0);
						drawNumber(Game.images[5], String.valueOf(Game.quest.itemList[n] < 10 ? Game.inventory.effects[Game.quest.itemList[n]][2] : Game.inventory.specialPrice), 120, 86 + Game.lineHeight * shownRow);
						if (shownRow >= 3)
							break;
						shownRow++;
					}
				}
				else
					drawText("无", 18, 80, 0x42426F, 0xD9D9F3, 0);
				if (scrollOffset > 0)
					graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 134, 0);
				if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount - 1)
					graphics.drawImage(Game.images[6], 182, 206, 0);
				drawWindow(Game.images[3], 8, 168, 10, 2);
				drawText(Game.inventory.descs[Game.quest.itemList[subIndex + scrollOffset] < 10 ? 0 : 1][Game.quest.itemList[subIndex + scrollOffset] < 10 ? Game.quest.itemList[subIndex + scrollOffset] : 3], 88, 176, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				break;
			default:
				break;
			}
			break;
		case 2:
			drawWindow(Game.images[3], 0, 0, 11, 13);
			switch (Game.quest.menuKind)
			{
			case 0:
			{
				drawWindow(Game.images[3], 8, 8, 10, 3);
				int statCount = 0;
				for (int n = 0; n < 6; n++)
				{
					if (Game.items.data[Game.items.slots[scrollOffset + subIndex + firstItem]][n] == 0)
						continue;
					if (statCount < 3)
					{
						drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * statCount, 16);
						drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * statCount, 19);
					}
					else
					{
						drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * (statCount - 3), 32);
						drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * (statCount - 3), 35);
					}
					statCount++;
				}
				int shownRow = 0;
				drawWindow(Game.images[3], 8, 56, 10, 7);
				graphics.setColor(0xFFFF);
				graphics.fillRect(52, 118 + Game.lineHeight * subIndex, 136, Game.lineHeight);
				if (itemCount > 0)
				{
					if (scrollOffset == 0)
					{
						for (int n = firstItem; n < Game.items.slots.length; n++)
						{
							drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
							if (shownRow >= 4)
								break;
							shownRow++;
						}
					}
					else
					{
						for (int n = firstItem + scrollOffset; n < Game.items.slots.length; n++)
						{
							drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
							if (shownRow >= 4)
								break;
							shownRow++;
						}
					}
				}
				else
					drawText(Game.items.names[0], 88, 64, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				if (scrollOffset > 0)
					graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 118, 0);
				if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount - 1)
					graphics.drawImage(Game.images[6], 182, 206, 0);
				drawWindow(Game.images[3], 8, 168, 10, 2);
				if (itemCount > 0)
				{
					drawText("价格", 50, 176, 0x42426F, 0xD9D9F3, 0);
					drawNumber(Game.images[5], "100", 50 + Game.lineHeight * 2 + 5, 180);
				}
				break;
			}
			case 2:
				drawWindow(Game.images[3], 8, 8, 10, 2);
				drawText("药品", 88, 15, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				drawWindow(Game.images[3], 8, 40, 5, 2);
				drawWindow(Game.images[3], 88, 40, 5, 2);
				drawWindow(Game.images[3], 8, 72, 10, 6);
				drawText("名称", 30, 47, 0x42426F, 0xD9D9F3, 0);
				drawText("数量", 110, 47, 0x42426F, 0xD9D9F3, 0);
				graphics.setColor(0xFFFF);
				graphics.fillRect(48, 134 + subIndex * Game.lineHeight, Game.lineHeight * 4, Game.lineHeight);
				int descItem = 0;
				if (itemCount > 0)
				{
					int shownRow = 0;
					for (int n = firstItem; n < Game.inventory.counts[selectIndex].length; n++)
					{
						if (Game.inventory.counts[selectIndex][n] > 0)
						{
							// The cursor's row shows the owned stack drawn on it, as OK sells.
							if (shownRow == subIndex)
								descItem = n;
							drawText(Game.inventory.names[selectIndex][n], 18, 80 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, 0);
							drawNumber(Game.images[5], String.valueOf(Game.inventory.counts[selectIndex][n]), 120, 86 + Game.lineHeight * shownRow);
							if (shownRow >= 3)
								break;
							shownRow++;
						}
					}
				}
				else
					drawText("无", 18, 80, 0x42426F, 0xD9D9F3, 0);
				if (scrollOffset > 0)
					graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 134, 0);
				if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount - 1)
					graphics.drawImage(Game.images[6], 182, 206, 0);
				drawWindow(Game.images[3], 8, 168, 10, 2);
				drawText(Game.inventory.descs[selectIndex][descItem], 88, 176, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
				break;
			default:
				break;
			}
			break;
		case 3:
		{
			drawWindow(Game.images[3], 0, 0, 11, 13);
			drawWindow(Game.images[3], 8, 8, 10, 3);
			int statCount = 0;
			for (int n = 0; n < 6; n++)
			{
				if (Game.items.data[Game.items.slots[scrollOffset + subIndex + firstItem]][n] == 0)
					continue;
				if (statCount < 3)
				{
					drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * statCount, 16);
					drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * statCount, 19);
				}
				else
				{
					drawLabel(Game.images[4], 3 + Game.items.statIcons[n], 16 + 50 * (statCount - 3), 32);
					drawNumber(Game.images[5], String.valueOf(Game.items.data[Game.items.slots[firstItem + subIndex + scrollOffset]][n]), 45 + 50 * (statCount - 3), 35);
				}
				statCount++;
			}
			int shownRow = 0;
			drawWindow(Game.images[3], 8, 56, 10, 7);
			graphics.setColor(0xFFFF);
			graphics.fillRect(52, 118 + Game.lineHeight * subIndex, 136, Game.lineHeight);
			if (itemCount > 0)
			{
				if (scrollOffset == 0)
				{
					for (int n = firstItem; n < Game.items.slots.length; n++)
					{
						drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
						if (shownRow >= 4)
							break;
						shownRow++;
					}
				}
				else
				{
					for (int n = firstItem + scrollOffset; n < Game.items.slots.length; n++)
					{
						drawText(Game.items.names[Game.items.slots[n]], 88, 64 + Game.lineHeight * shownRow, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
						if (shownRow >= 4)
							break;
						shownRow++;
					}
				}
			}
			else
				drawText(Game.items.names[0], 88, 64, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
			if (scrollOffset > 0)
				graphics.drawRegion(Game.images[6], 0, 0, Game.images[6].getWidth(), Game.images[6].getHeight(), Sprite.TRANS_MIRROR_ROT180, 182, 118, 0);
			if (itemCount > maxVisible && maxVisible + scrollOffset < itemCount - 1)
				graphics.drawImage(Game.images[6], 182, 206, 0);
			drawWindow(Game.images[3], 8, 168, 10, 2);
			// The forge cost shows only with the confirm box, taken from forgeLevel and forgeBeads
			// as set when the box opened.
			if (itemCount > 0 && confirming)
			{
				drawText("价格", 20, 176, 0x42426F, 0xD9D9F3, 0);
				drawNumber(Game.images[5], String.valueOf(1000 * forgeLevel), 20 + Game.lineHeight * 2, 180);
				drawText("仙珠", 90, 176, 0x42426F, 0xD9D9F3, 0);
				drawNumber(Game.images[5], String.valueOf(forgeBeads), 90 + Game.lineHeight * 2 + 5, 180);
			}
			break;
		}
		default:
			break;
		}
		if (confirming)
		{
			drawWindow(Game.images[3], 48, 130, 5, 2);
			graphics.setColor(0xFFFF);
			graphics.fillRect(96 + 30 * subChoice, 191, Game.lineHeight, Game.lineHeight);
			drawText("是", 66, 136, 0x42426F, 0xD9D9F3, 0);
			drawText("否", 96, 136, 0x42426F, 0xD9D9F3, 0);
		}
		if (amountMode)
		{
			drawWindow(Game.images[3], 48, 80, 5, 3);
			drawText("数量", 56, 96, 0x42426F, 0xD9D9F3, 0);
			drawNumber(Game.images[5], String.valueOf(digits[0]), 92, 104);
			drawNumber(Game.images[5], String.valueOf(digits[1]), 102, 104);
			drawNumber(Game.images[5], String.valueOf(digits[2]), 112, 104);
			graphics.setColor(0xFFFFFF);
			// The underline sits under the selected digit: digits draw at 92, 102 and 112 plus 32,
			// and the line starts at 122 + 10 × digitCursor.
			graphics.drawLine(122 + digitCursor * 10, 170, 130 + digitCursor * 10, 170);
		}
		if (textVisible)
		{
			drawBanner(messages[messageId], Game.images[3], textVisible);
		}
		if (textVisible)
		{
			if (timer < 2000)
				timer += frameDelay;
			else
			{
				textVisible = false;
				timer = 0;
			}
		}
		graphics.drawImage(Game.images[28], 0, 0, 0);
	}

	/**
	 * Draws text with the digit strip in image: 5×7 glyphs, digit d at x 5d, and '/' 4 px wide at
	 * x 50. "75/150" comes out 29 px wide.
	 */
	public final void drawNumber(Image image, String text, int x, int y)
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		int offset = 0;
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++)
		{
			switch (chars[n])
			{
			case '/':
				graphics.drawRegion(image, 50, 0, 4, 7, Sprite.TRANS_NONE, 32 + x + offset, 56 + y, 0);
				offset += 4;
				break;
			default:
				graphics.drawRegion(image, (chars[n] - 48) * 5, 0, 5, 7, Sprite.TRANS_NONE, 32 + x + offset, 56 + y, 0);
				offset += 5;
				break;
			}
		}
	}

	/**
	 * Draws a banner at the top of the screen, (length + 1) × 16 px wide and centred on x 120,
	 * with the text centred in it. A 4-character text gives left 80 and width 80. The text goes to
	 * layout 88, -49, which is screen 120, 7.
	 */
	public final void drawBanner(String text, Image image, boolean shown)
	{
		if (guardText != GuardTable.entries[13])
			return;
		if (shown)
		{
			int left = 120 - text.length() * 16 / 2 - 8;
			graphics.setColor(0xBFCEAB);
			graphics.fillRect(left, 0, (text.length() + 1) * 16, 32);
			graphics.drawRegion(image, 0, 0, 16, 16, Sprite.TRANS_NONE, left, 0, 0);
			graphics.drawRegion(image, 16, 0, 16, 16, Sprite.TRANS_NONE, left + text.length() * 16, 0, 0);
			graphics.drawRegion(image, 32, 0, 16, 16, Sprite.TRANS_NONE, left, 16, 0);
			graphics.drawRegion(image, 48, 0, 16, 16, Sprite.TRANS_NONE, left + text.length() * 16, 16, 0);
			for (int n = 1; n < text.length(); n++)
			{
				graphics.drawRegion(image, 64, 0, 16, 3, Sprite.TRANS_NONE, left + 16 * n, 0, 0);
				graphics.drawRegion(image, 64, 0, 16, 3, Sprite.TRANS_NONE, left + 16 * n, 29, 0);
			}
			drawText(text, 88, -49, 0x42426F, 0xD9D9F3, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Draws outlined text: four copies in outline, shifted 1 px left, right, up and down, then
	 * color on top. Positions are layout coordinates, shifted by 32, 56.
	 */
	public final void drawText(String text, int x, int y, int outline, int color, int anchor)
	{
		if (guardText != GuardTable.entries[13])
			return;
		graphics.setColor(outline);
		graphics.drawString(text, 32 + x + 1, 56 + y, anchor);
		graphics.drawString(text, 32 + x - 1, 56 + y, anchor);
		graphics.drawString(text, 32 + x, 56 + y + 1, anchor);
		graphics.drawString(text, 32 + x, 56 + y - 1, anchor);
		graphics.setColor(color);
		graphics.drawString(text, 32 + x, 56 + y, anchor);
	}

	/**
	 * Animated cursor. Game.blink, 0 to 5, picks one of three 8×12 frames, two counts per frame,
	 * each frame drawn 1 px lower than the last. This method advances Game.blink and wraps it
	 * after 5.
	 */
	public final void drawCursor(Image image, int x, int y)
	{
		if (guardText != GuardTable.entries[13])
			return;
		switch (Game.blink)
		{
		case 0:
		case 1:
			graphics.drawRegion(image, 0, 0, 8, 12, Sprite.TRANS_NONE, 32 + x, 56 + y, 0);
			break;
		case 2:
		case 3:
			graphics.drawRegion(image, 8, 0, 8, 12, Sprite.TRANS_NONE, 32 + x, 56 + y + 1, 0);
			break;
		case 4:
		case 5:
			graphics.drawRegion(image, 16, 0, 8, 12, Sprite.TRANS_NONE, 32 + x, 56 + y + 2, 0);
			break;
		default:
			break;
		}
		if (Game.blink < 5)
		{
			Game.blink++;
			return;
		}
		Game.blink = 0;
	}

	/**
	 * True about once in n. The shift clears the sign bit, so the remainder is 0 to n - 1 and
	 * chance(100) is 1%. An n below 1 gives false.
	 */
	public static boolean chance(int n)
	{
		if (guardLoad != GuardTable.entries[12])
			return false;
		if (n < 1)
			return false;
		return (rng.nextInt() >>> 1) % n == 0;
	}

	/**
	 * Returns 0 to n - 1. n must be positive, since an n of 0 divides by zero.
	 */
	public static int randomInt(int n)
	{
		if (guardText != GuardTable.entries[13])
			return 0;
		return (rng.nextInt() >>> 1) % n;
	}

	/**
	 * Switches scene: enters loading state 9, tidies up the state being left, loads the new
	 * scene's images, then sets it up. Scenes: 0 title (data released, state 2), 1 field (sprites
	 * rebuilt, map loaded, state 4), 2 battle images (state stays 9), 3 intro (state 1), 4 splash
	 * (state 16).
	 */
	public final void changeScene(int scene)
	{
		if (guardScene != GuardTable.entries[9])
			return;
		byte previous = Game.state;
		Game.state = 9;
		textVisible = false;
		switch (previous)
		{
		case 1:
			subState = 0;
			timer = 0;
			break;
		case 4:
		case 5:
			// Leaving the field saves each sprite's x, y and facing so scene 1 can restore them,
			// then drops the sprites and the map.
			for (int n = 0; n < 3; n++)
			{
				savedSprites[n][0] = sprites[n].getX();
				savedSprites[n][1] = sprites[n].getY();
				savedSprites[n][2] = sprites[n].facing;
			}
			sprites = null;
			Game.world.release();
			break;
		case 6:
			Game.view.battlePending = false;
			break;
		case 16:
			subState = 0;
			menuIndex = 0;
			timer = 0;
			break;
		default:
			break;
		}
		// The old array is dropped before the new one is allocated, and each image is read from
		// /res/<name>.png using the scene's list of names.
		Game.images = null;
		Game.images = new Image[Game.imageNames[scene].length];
		int n = 0;
		try
		{
			for (; n < Game.images.length; n++)
			{
				Game.images[n] = Image.createImage("/res/" + Game.imageNames[scene][n] + ".png");
			}
		}
		catch (IOException exception)
		{
			// A missing image ends the loop: later entries stay null, and the scene is still
			// entered.
			exception.printStackTrace();
			System.out.println("缺图");
		}
		switch (scene)
		{
		case 0:
			releaseResources();
			Game.state = 2;
			return;
		case 1:
			subIndex = 0;
			sprites = new Actor[3];
			for (int idx = 0; idx < 3; idx++)
			{
				sprites[idx] = new Actor(Game.images[idx], 16, 32);
				sprites[idx].defineCollisionRectangle(0, 24, 16, 8);
			}
			for (int idx = 0; idx < 3; idx++)
			{
				sprites[idx].setPosition(savedSprites[idx][0], savedSprites[idx][1]);
				sprites[idx].setFrame(savedSprites[idx][2]);
				sprites[idx].facing = savedSprites[idx][2];
			}
			// The map loads at World's spawn values. loadGame sets these from the saved scroll
			// offset.
			Game.world.load(Game.mapId, Game.world.spawnX, Game.world.spawnY);
			Game.state = 4;
			return;
		case 2:
			return;
		case 3:
			Game.state = 1;
			return;
		case 4:
			Game.state = 16;
			break;
		default:
			break;
		}
	}

	/**
	 * On maps 3 to 27, 46 to 54 and 55 to 60, each step has a 1 in 100 chance of a random battle.
	 * changeScene(2) loads the battle images and leaves the state at 9, and run builds the battle
	 * on a following frame.
	 */
	private void tryEncounter()
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		if ((Game.mapId >= 3 && Game.mapId <= 27 || Game.mapId >= 55 && Game.mapId <= 60 || Game.mapId >= 46 && Game.mapId <= 54) && chance(100))
		{
			moving = false;
			changeScene(2);
			battlePending = true;
		}
	}

	/**
	 * Each warp row holds a facing, an x range and a y range in map coordinates, the target map,
	 * spawn x and y, and arrival x and y. Only sprite 0 is tested; a match stops walking and
	 * leaves the rest to run.
	 */
	private void checkTriggers()
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		for (int n = 0; n < Game.world.warps.length; n++)
		{
			if (sprites[0].facing == Game.world.warps[n][0]
					&& sprites[0].getX() - Game.world.map.offsetX >= Game.world.warps[n][1]
					&& sprites[0].getX() - Game.world.map.offsetX <= Game.world.warps[n][2]
					&& sprites[0].getY() - Game.world.map.offsetY >= Game.world.warps[n][3]
					&& sprites[0].getY() - Game.world.map.offsetY <= Game.world.warps[n][4]
					&& Game.world.canWarp(n))
			{
				Game.state = 9;
				moving = false;
				warpIndex = n;
				warpPending = true;
				textPending = true;
			}
		}
	}

	/**
	 * Starts a mission script when the active sprite stands in a trigger zone on its map, facing
	 * the zone's way. Rows: facing, x range, y range, map id, and an armed flag that is cleared
	 * once the trigger fires, so each trigger fires once until the triggers are loaded again.
	 */
	private void checkMissionZones()
	{
		if (guardDraw != GuardTable.entries[11])
			return;
		if (Game.quest.triggers != null && sprites[activeChar] != null)
		{
			for (int n = 0; n < Game.quest.triggers.length; n++)
			{
				if (sprites[activeChar].facing == Game.quest.triggers[n][0]
						&& sprites[activeChar].getX() - Game.world.map.offsetX >= Game.quest.triggers[n][1]
						&& sprites[activeChar].getX() - Game.world.map.offsetX <= Game.quest.triggers[n][2]
						&& sprites[activeChar].getY() - Game.world.map.offsetY >= Game.quest.triggers[n][3]
						&& sprites[activeChar].getY() - Game.world.map.offsetY <= Game.quest.triggers[n][4]
						&& Game.mapId == Game.quest.triggers[n][5]
						&& Game.quest.triggers[n][6] == 1)
				{
					Game.mode = 1;
					Game.quest.blockIndex = Game.quest.startIndex;
					do
					{
						// Script steps keep loading until one needs the player (opcode 3, 0 or 1).
						Game.quest.load("mission");
					} while (Game.quest.opcode != 3 && Game.quest.opcode != 0 && Game.quest.opcode != 1);
					Game.quest.triggers[n][6] = 0;
				}
			}
		}
	}

	private void startEncounter()
	{
		if (guardInput != GuardTable.entries[8])
			return;
		// A single member faces 1 or 2 enemies, a larger party 1 to 3. Maps 46 to 54 use enemy ids
		// 10 to 12, other maps 0 to 7.
		byte[] enemies = new byte[Game.partySize == 1 ? randomInt(2) + 1 : randomInt(3) + 1];
		for (int n = 0; n < enemies.length; n++)
		{
			if (Game.mapId >= 46 && Game.mapId <= 54)
				enemies[n] = (byte) (randomInt(3) + 10);
			else
				enemies[n] = (byte) randomInt(8);
		}
		Game.battle = new Battle(enemies, false);
	}

	/**
	 * Starts a scripted battle with the given enemies, after loading the battle images.
	 */
	public final void startBattle(byte[] enemies)
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		changeScene(2);
		Game.battle = new Battle(enemies, true);
	}

	/**
	 * Uses stack item of category selectIndex on member partyIndex. Medicine adds effects[item][0]
	 * HP and effects[item][1] MP, each capped at the maximum: 100 of 150 HP plus 80 gives 150. The
	 * special item clears all skills and sets points to the member's level. The stack then drops
	 * by one.
	 */
	private void applyItem(int item)
	{
		if (guardDraw != GuardTable.entries[11])
			return;
		switch (selectIndex)
		{
		case 0:
			if (Game.party[partyIndex].hp + Game.inventory.effects[item][0] < Game.party[partyIndex].maxHp)
				Game.party[partyIndex].hp += Game.inventory.effects[item][0];
			else
				Game.party[partyIndex].hp = Game.party[partyIndex].maxHp;
			if (Game.party[partyIndex].mp + Game.inventory.effects[item][1] < Game.party[partyIndex].maxMp)
				Game.party[partyIndex].mp += Game.inventory.effects[item][1];
			else
				Game.party[partyIndex].mp = Game.party[partyIndex].maxMp;
			break;
		case 1:
			// resets all learned skills and refunds the points
			Game.party[partyIndex].points = Game.party[partyIndex].level;
			for (int n = 0; n < Game.party[partyIndex].skills.length; n++)
			{
				for (int col = 0; col < Game.party[partyIndex].skills[n].length; col++)
				{
					Game.party[partyIndex].skills[n][col] = 0;
				}
			}
			break;
		default:
			break;
		}
		Game.inventory.counts[selectIndex][item]--;
		// An emptied stack removes a row: the list scrolls up by one, or the cursor moves up when
		// the list fits on screen.
		if (Game.inventory.counts[selectIndex][item] == 0)
		{
			if (scrollOffset > 0)
			{
				scrollOffset--;
				return;
			}
			if (subIndex > 0 && itemCount <= 4)
				subIndex--;
		}
	}

	/**
	 * True when the active sprite stands against NPC index and faces it; the NPC is then turned
	 * toward the player. Facing 4 needs the player within 12 px to either side and up to 16 px
	 * below the NPC. Facing 7 needs the player just to the NPC's right, and facing 10 just to its
	 * left. NPC kinds 4 and 8 use different frames for the same direction.
	 */
	private boolean checkObjectContact(int index)
	{
		if (guardText != GuardTable.entries[13])
			return false;
		Game.world.npcs[index].getFrame();
		if (sprites[activeChar].facing == 4 && sprites[activeChar].getX() >= Game.world.npcs[index].getX() - 12 && sprites[activeChar].getX() <= Game.world.npcs[index].getX() + 12
				&& sprites[activeChar].getY() >= Game.world.npcs[index].getY() && sprites[activeChar].getY() <= Game.world.npcs[index].getY() + 16)
		{
			Game.world.npcs[index].getFrame();
			switch (Game.world.npcInfo[index][0])
			{
			case 4:
				Game.world.npcs[index].setFrame(0);
				break;
			case 8:
				Game.world.npcs[index].setFrame(6);
				break;
			default:
				break;
			}
			return true;
		}
		if (sprites[activeChar].facing == 7 && sprites[activeChar].getX() >= Game.world.npcs[index].getX() + Game.world.npcs[index].getWidth()
				&& sprites[activeChar].getX() <= Game.world.npcs[index].getX() + Game.world.npcs[index].getWidth() + 4
				&& sprites[activeChar].getY() >= Game.world.npcs[index].getY() - 8 && sprites[activeChar].getY() <= Game.world.npcs[index].getY() + 4)
		{
			Game.world.npcs[index].getFrame();
			switch (Game.world.npcInfo[index][0])
			{
			case 4:
				Game.world.npcs[index].setFrame(3);
				break;
			case 8:
				Game.world.npcs[index].setFrame(4);
				break;
			default:
				break;
			}
			return true;
		}
		if (sprites[activeChar].facing == 10 && sprites[activeChar].getX() >= Game.world.npcs[index].getX() - sprites[activeChar].getWidth() - 4
				&& sprites[activeChar].getX() <= Game.world.npcs[index].getX() - sprites[activeChar].getWidth()
				&& sprites[activeChar].getY() >= Game.world.npcs[index].getY() - 8 && sprites[activeChar].getY() <= Game.world.npcs[index].getY() + 8)
		{
			Game.world.npcs[index].getFrame();
			switch (Game.world.npcInfo[index][0])
			{
			case 4:
				Game.world.npcs[index].setFrame(2);
				break;
			case 8:
				Game.world.npcs[index].setFrame(1);
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Computes member's stats from base values, skills and equipment. Each skill row whose column
	 * 0 is above 0 adds base × level / 10 to the stat its type selects, so baseAtk 25 at level 3
	 * adds 7. Equipment columns 0 to 5 (attack, defence, speed, magic, HP, MP) are added next, and
	 * each result is capped at 999.
	 */
	public static void recalcStats(int member)
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		int atkBonus = 0;
		int defBonus = 0;
		int spdBonus = 0;
		int magBonus = 0;
		int hpBonus = 0;
		int mpBonus = 0;
		for (int n = 0; n < Game.party[member].equip.length; n++)
		{
			atkBonus += Game.items.data[Game.party[member].equip[n]][0];
			defBonus += Game.items.data[Game.party[member].equip[n]][1];
			spdBonus += Game.items.data[Game.party[member].equip[n]][2];
			magBonus += Game.items.data[Game.party[member].equip[n]][3];
			hpBonus += Game.items.data[Game.party[member].equip[n]][4];
			mpBonus += Game.items.data[Game.party[member].equip[n]][5];
		}
		Game.party[member].atk = Game.party[member].baseAtk;
		Game.party[member].def = Game.party[member].baseDef;
		Game.party[member].spd = Game.party[member].baseSpd;
		Game.party[member].mag = Game.party[member].baseMag;
		Game.party[member].maxHp = Game.party[member].baseHp;
		Game.party[member].maxMp = Game.party[member].baseMp;
		for (int n = 0; n < Game.menuData.skillTypes[member].length; n++)
		{
			if (Game.party[member].skills[n][0] > 0)
			{
				switch (Game.menuData.skillTypes[member][n])
				{
				case 0:
					Game.party[member].atk += Game.party[member].baseAtk * Game.party[member].skills[n][0] / 10;
					break;
				case 1:
					Game.party[member].def += Game.party[member].baseDef * Game.party[member].skills[n][0] / 10;
					break;
				case 2:
					Game.party[member].spd += Game.party[member].baseSpd * Game.party[member].skills[n][0] / 10;
					break;
				case 3:
					Game.party[member].mag += Game.party[member].baseMag * Game.party[member].skills[n][0] / 10;
					break;
				case 4:
					Game.party[member].maxHp += Game.party[member].baseHp * Game.party[member].skills[n][0] / 10;
					break;
				case 5:
					Game.party[member].maxMp += Game.party[member].baseMp * Game.party[member].skills[n][0] / 10;
					break;
				default:
					break;
				}
			}
		}
		Game.party[member].atk += atkBonus;
		if (Game.party[member].atk > 999)
			Game.party[member].atk = 999;
		Game.party[member].def += defBonus;
		if (Game.party[member].def > 999)
			Game.party[member].def = 999;
		Game.party[member].spd += spdBonus;
		if (Game.party[member].spd > 999)
			Game.party[member].spd = 999;
		Game.party[member].mag += magBonus;
		if (Game.party[member].mag > 999)
			Game.party[member].mag = 999;
		Game.party[member].maxHp += hpBonus;
		if (Game.party[member].maxHp > 999)
			Game.party[member].maxHp = 999;
		Game.party[member].maxMp += mpBonus;
		if (Game.party[member].maxMp > 999)
			Game.party[member].maxMp = 999;
	}

	/**
	 * Shows messages[messageId] for 2000 ms on whichever screen draws the banner.
	 */
	private void showMessage(int messageId)
	{
		if (guardScene != GuardTable.entries[9])
			return;
		this.messageId = messageId;
		textVisible = true;
		timer = 0;
	}

	/**
	 * Moves patrolling NPCs 1 px per field frame. Each row holds an NPC index, then an x range in
	 * map coordinates. Only NPCs of kind 8 move: facing 1 goes left and facing 4 goes right. They
	 * turn back when outside the open range or touching the player.
	 */
	private void moveNpcs()
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		if (Game.quest.patrols != null && Game.world.npcs != null)
		{
			for (int n = 0; n < Game.quest.patrols.length; n++)
			{
				switch (Game.world.npcInfo[Game.quest.patrols[n][0]][0])
				{
				case 8:
					switch (Game.world.npcs[Game.quest.patrols[n][0]].facing)
					{
					case 1:
						Game.world.npcs[Game.quest.patrols[n][0]].move(-1, 0);
						Game.world.npcs[Game.quest.patrols[n][0]].turn(1);
						Game.world.npcs[Game.quest.patrols[n][0]].facing = 1;
						break;
					case 4:
						Game.world.npcs[Game.quest.patrols[n][0]].move(1, 0);
						Game.world.npcs[Game.quest.patrols[n][0]].turn(4);
						Game.world.npcs[Game.quest.patrols[n][0]].facing = 4;
						break;
					default:
						break;
					}
					if (Game.world.npcs[Game.quest.patrols[n][0]].getX() - Game.world.map.offsetX > Game.quest.patrols[n][1]
							&& Game.world.npcs[Game.quest.patrols[n][0]].getX() - Game.world.map.offsetX < Game.quest.patrols[n][2]
							&& !Game.world.npcs[Game.quest.patrols[n][0]].collidesWith(sprites[activeChar], false))
					{
						break;
					}
					Game.world.npcs[Game.quest.patrols[n][0]].facing = Game.world.npcs[Game.quest.patrols[n][0]].facing == 4 ? 1 : 4;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Writes the game to record store "rpg.sav" as a single record. Order: for each member, 12
	 * stats, 15 skill levels and the equipment; then inventory counts, gold as a long, bag count
	 * and slots, party size, active sprite, map id, scroll offset and flags. Last come the active
	 * sprite's x, y and facing, the quest fields, and the triggers with their count first (0 for
	 * none). loadGame reads the same order, so the two must change together.
	 */
	private void saveGame()
	{
		if (guardInput != GuardTable.entries[8])
			return;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(stream);
		try
		{
			for (int n = 0; n < 3; n++)
			{
				output.writeInt(Game.party[n].nameIndex);
				output.writeInt(Game.party[n].level);
				output.writeInt(Game.party[n].exp);
				output.writeInt(Game.party[n].hp);
				output.writeInt(Game.party[n].baseHp);
				output.writeInt(Game.party[n].mp);
				output.writeInt(Game.party[n].baseMp);
				output.writeInt(Game.party[n].baseAtk);
				output.writeInt(Game.party[n].baseDef);
				output.writeInt(Game.party[n].baseSpd);
				output.writeInt(Game.party[n].baseMag);
				output.writeInt(Game.party[n].points);
				for (int row = 0; row < 5; row++)
				{
					for (int col = 0; col < 3; col++)
					{
						output.writeInt(Game.party[n].skills[row][col]);
					}
				}
				for (int idx = 0; idx < Game.party[n].equip.length; idx++)
				{
					output.writeInt(Game.party[n].equip[idx]);
				}
			}
			for (int n = 0; n < Game.inventory.counts.length; n++)
			{
				for (int idx = 0; idx < Game.inventory.counts[n].length; idx++)
				{
					output.writeInt(Game.inventory.counts[n][idx]);
				}
			}
			output.writeLong(Game.inventory.gold);
			output.writeInt(Game.items.count);
			for (int n = 0; n < Game.items.slots.length; n++)
			{
				output.writeInt(Game.items.slots[n]);
			}
			output.writeByte(Game.partySize);
			output.writeInt(activeChar);
			output.writeInt(Game.mapId);
			// The scroll offset is saved without the screen margin. That is 32 px of side bars, or
			// 40 px of bar on top of a horizontal map. loadGame hands these values to world.load as spawn
			// values.
			output.writeInt(Game.world.map.offsetX - (Game.world.map.horizontal ? 0 : 32));
			output.writeInt(Game.world.map.offsetY - (Game.world.map.horizontal ? 40 : 0));
			for (int n = 0; n < Game.world.flags.length; n++)
			{
				output.writeInt(Game.world.flags[n][2]);
			}
			output.writeInt(sprites[activeChar].getX());
			output.writeInt(sprites[activeChar].getY());
			output.writeInt(sprites[activeChar].facing);
			output.writeInt(Game.quest.startIndex);
			output.writeInt(Game.quest.questLogIndex);
			output.writeBoolean(Game.quest.hunting);
			for (int n = 0; n < Game.quest.huntInfo.length; n++)
			{
				output.writeInt(Game.quest.huntInfo[n]);
			}
			for (int n = 0; n < Game.quest.choices.length; n++)
			{
				for (int idx = 0; idx < Game.quest.choices[n].length; idx++)
				{
					output.writeInt(Game.quest.choices[n][idx]);
				}
			}
			if (Game.quest.triggers != null)
			{
				output.writeInt(Game.quest.triggers.length);
				for (int n = 0; n < Game.quest.triggers.length; n++)
				{
					for (int idx = 0; idx < 7; idx++)
					{
						output.writeInt(Game.quest.triggers[n][idx]);
					}
				}
			}
			else
			{
				output.writeInt(0);
			}
			byte[] data = stream.toByteArray();
			// the store is recreated so the save always sits in record 1
			RecordStore store = RecordStore.openRecordStore("rpg.sav", true);
			store.closeRecordStore();
			RecordStore.deleteRecordStore("rpg.sav");
			RecordStore newStore = RecordStore.openRecordStore("rpg.sav", true);
			newStore.addRecord(data, 0, data.length);
			stream.close();
			output.close();
			newStore.closeRecordStore();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			System.out.println("存档出错");
		}
	}

	/**
	 * Restores the game written by saveGame. A missing store or record shows message 6. Otherwise
	 * fresh data is built, overwritten in the save's order, and the field is entered at the saved
	 * map.
	 */
	private void loadGame()
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		RecordStore store = null;
		byte[] data = null;
		boolean found;
		try
		{
			store = RecordStore.openRecordStore("rpg.sav", false);
			data = store.getRecord(1);
			found = true;
		}
		catch (Exception exception)
		{
			found = false;
			showMessage(6);
			System.out.println("无存档");
		}
		if (found)
		{
			try
			{
				setupResources();
				initParty();
				ByteArrayInputStream stream = new ByteArrayInputStream(data);
				DataInputStream input = new DataInputStream(stream);
				for (int n = 0; n < 3; n++)
				{
					Game.party[n].nameIndex = input.readInt();
					Game.party[n].level = input.readInt();
					// expToNext is not saved; it is derived from the level.
					Game.party[n].expToNext = PartyMember.expFor(Game.party[n].level);
					Game.party[n].exp = input.readInt();
					Game.party[n].hp = input.readInt();
					Game.party[n].baseHp = input.readInt();
					Game.party[n].mp = input.readInt();
					Game.party[n].baseMp = input.readInt();
					Game.party[n].baseAtk = input.readInt();
					Game.party[n].baseDef = input.readInt();
					Game.party[n].baseSpd = input.readInt();
					Game.party[n].baseMag = input.readInt();
					Game.party[n].points = input.readInt();
					for (int row = 0; row < 5; row++)
					{
						for (int col = 0; col < 3; col++)
						{
							Game.party[n].skills[row][col] = input.readInt();
						}
					}
					for (int idx = 0; idx < Game.party[n].equip.length; idx++)
					{
						Game.party[n].equip[idx] = input.readInt();
					}
					// Derived stats are not saved; they are rebuilt from the base values, skills
					// and equipment just read.
					recalcStats(n);
				}
				for (int n = 0; n < Game.inventory.counts.length; n++)
				{
					for (int idx = 0; idx < Game.inventory.counts[n].length; idx++)
					{
						Game.inventory.counts[n][idx] = input.readInt();
					}
				}
				Game.inventory.gold = input.readLong();
				Game.items.count = input.readInt();
				for (int n = 0; n < Game.items.slots.length; n++)
				{
					Game.items.slots[n] = input.readInt();
				}
				Game.partySize = input.readByte();
				activeChar = input.readInt();
				Game.mapId = input.readInt();
				// The saved scroll offsets become the map's spawn values.
				Game.world.spawnX = input.readInt();
				Game.world.spawnY = input.readInt();
				for (int n = 0; n < Game.world.flags.length; n++)
				{
					Game.world.flags[n][2] = input.readInt();
				}
				savedSprites[activeChar][0] = input.readInt();
				savedSprites[activeChar][1] = input.readInt();
				savedSprites[activeChar][2] = input.readInt();
				Game.quest.startIndex = input.readInt();
				Game.quest.questLogIndex = input.readInt();
				Game.quest.hunting = input.readBoolean();
				for (int n = 0; n < Game.quest.huntInfo.length; n++)
				{
					Game.quest.huntInfo[n] = input.readInt();
				}
				for (int n = 0; n < Game.quest.choices.length; n++)
				{
					for (int idx = 0; idx < Game.quest.choices[n].length; idx++)
					{
						Game.quest.choices[n][idx] = input.readInt();
					}
				}
				int triggerCount = input.readInt();
				// A count of 0 means there are no triggers.
				if (triggerCount != 0)
				{
					Game.quest.triggers = new int[triggerCount][7];
					for (int n = 0; n < Game.quest.triggers.length; n++)
					{
						for (int idx = 0; idx < 7; idx++)
						{
							Game.quest.triggers[n][idx] = input.readInt();
						}
					}
				}
				else
				{
					Game.quest.triggers = null;
				}
				input.close();
				stream.close();
				store.closeRecordStore();
				// Entering scene 1 rebuilds the sprites from savedSprites and loads the saved map.
				// subState goes back to 0, as on closing the menu: the scripted walk counts its
				// steps in it.
				subState = 0;
				changeScene(1);
			}
			catch (Exception exception)
			{
				System.out.println("读档出错");
			}
		}
	}

	/**
	 * Starts track 0 when music is on, and stops the sound otherwise.
	 */
	private static void updateMusic()
	{
		if (guardScene != GuardTable.entries[9])
			return;
		if (Game.musicOn)
		{
			Game.sound.play(0, -1);
			return;
		}
		Game.sound.stop();
	}

	/**
	 * Answers the intro's music question: -7 turns music off and -6 turns it on. Both go to the
	 * splash.
	 */
	private void handleIntroKey(int code)
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		switch (code)
		{
		case -7:
			Game.musicOn = false;
			updateMusic();
			changeScene(4);
			break;
		case -6:
			Game.musicOn = true;
			updateMusic();
			changeScene(4);
			return;
		default:
			break;
		}
	}

	/**
	 * Game loop, running until Game.running is false. Under the lock it moves the field sprite and
	 * draws; then it flushes, carries out a pending battle or warp, and sleeps frameDelay ms.
	 */
	public final void run()
	{
		if (guardLoad != GuardTable.entries[12])
			return;
		while (Game.running)
		{
			// Keys come on another thread: the frame holds the view, as keyPressed and keyReleased
			// do, so that a key never swaps the scene's images or the script's lines mid-paint.
			synchronized (this)
			{
				if (Game.state == 4)
				{
					checkMissionZones();
					moveCharacter(sprites[activeChar], lastKey);
				}
				paintScreen();
			}
			flushGraphics();
			// Battles and warps start after the flush, so the loading frame of state 9 is on
			// screen while they load. The garbage collector runs first to free the previous
			// images.
			if (Game.state == 9 && battlePending)
			{
				System.gc();
				startEncounter();
			}
			if (Game.state == 9 && warpPending)
			{
				int destX = Game.world.warps[warpIndex][8];
				int destY = Game.world.warps[warpIndex][9];
				Game.mapId = Game.world.warps[warpIndex][5];
				int spawnX = Game.world.warps[warpIndex][6];
				int spawnY = Game.world.warps[warpIndex][7];
				Game.world.load(Game.mapId, spawnX, spawnY);
				// The arrival coordinates are map coordinates, shifted by the new map's offset.
				sprites[activeChar].setPosition(destX + Game.world.map.offsetX, destY + Game.world.map.offsetY);
				sprites[activeChar].setFrame(sprites[activeChar].facing);
				warpPending = false;
				Game.state = 4;
			}
			if (Game.quest != null)
			{
				System.out.println(Game.quest.choices[0][2] + " " + Game.quest.choices[1][2] + " " + Game.quest.choices[2][2] + " " + Game.quest.choices[3][2]);
			}
			try
			{
				// The sleep is fixed, so the time spent painting adds to each frame.
				Thread.sleep(frameDelay);
			}
			catch (InterruptedException exception)
			{
				exception.printStackTrace();
			}
		}
	}
}
