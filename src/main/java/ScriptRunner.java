/*
 * Runs a line-based command script one command per call and applies each command to shared game
 * state. loadScript rescans the UTF-16 resource from its start, discards every
 * semicolon-terminated line before the one numbered labelIndex, and splits that line into the
 * static tokens vector, taking its first token as commandType. It then advances labelIndex and
 * calls runCommand. runCommand dispatches on commandType, reads its arguments from tokens, and
 * writes into GameState, the map loader, party sprites and this object's tables, often switching
 * GameState.state as well. savedCounter holds a script position that command 13 later copies back
 * into labelIndex.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScriptRunner {
   /**
    * Text of the current dialog, cut into pieces of at most nine characters; commands 1, 12 and 15
    * rebuild it.
    */
   public Vector pages;
   public int sceneId;
   public int commandType;
   public int labelIndex;
   /**
    * Arguments of the line being run, after the command type. It is static, so every instance
    * shares it, and it is cleared after each run.
    */
   private static Vector tokens;
   public Sprite[] boxSprites;
   public int[][] boxData;
   public int mapOffsetX;
   public int mapOffsetY;
   public int[][] spawnPoints;
   public int zoneId;
   /**
    * Each row is {map id, zone id, stored script position}; commands 13 and 14 rewrite column 2 of
    * the rows whose first two columns match.
    */
   public int[][] eventTable = new int[][]{{21,0,0},{34,1,0},{45,0,0},{34,0,0}};
   public int[][] objectTable;
   public int[] allowedIndices;
   public int commandSubtype;
   public int tintLevel = 0;
   public int[][] entityTable;
   /**
    * Script position stored by command 0 subcommand 2 and by command 4, then copied back into
    * labelIndex by command 13.
    */
   public int savedCounter = 0;
   /**
    * Index 0 holds the monster index picked by command 12 subcommand 0.
    */
   public int[] reserves = new int[]{0,0};
   public boolean dialogActive = false;
   public int[][] triggerTable;
   public int soundId;
   /**
    * False while commands 1 and 12 rebuild pages, and true once the last piece is added.
    */
   public boolean pageReady = false;
   private String[] textTable = new String[]{"千年修真界，流传着五派六院七界的传说。少年陆云先天残缺，一条逆天之路，历经磨难。神仙佛道，妖魔鬼怪，魑魅魍魉。正与邪，谁对谁错；是与非，善恶无常。何为天？何为地？是仙是怪谁能看透……", "陆云三人回到易园，因擅自出手而被掌教责罚。尽管如此，易园上下还是对三人产生了更新的认识，大家也开始为来年的六院论武大会做准备。但是，一场修真界的空前浩劫即将到来。今后他们的命运将如何？敬请期待。"};
   public static int stageGateKey = 56798;
   public static int loadGateKey = 23544;

   public final void loadScript(String name) {
      // nothing runs unless the gate value matches
      if(loadGateKey != BattleFlags.gateKeys[19]) {
         return;
      }

      GameState.hero.inputEnabled = false;
      // A fresh vector on each call; arguments from lines skipped before the target are also
      // cleared from it below.
      tokens = new Vector();
      String token = "";
      DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream(new StringBuffer().append("/res/script/").append(name).append(".txt").toString()));
      // tokenCount stays 0 until the command type has been taken from the current line; lineIndex
      // counts the semicolon-terminated lines seen so far.
      int tokenCount = 0;
      int lineIndex = 0;

      try {
         // skip the two-byte header of the UTF-16 file
         stream.skip(2L);

         boolean reading = true;
         while(reading) {
            char ch;
            // readChar reads one big-endian 16-bit unit, so the file must be UTF-16BE text.
            // Reaching the end of the file throws EOFException, which is caught below, and then
            // the command is not run.
            switch(ch = stream.readChar()) {
            case ' ':
               // Empty tokens from repeated spaces are dropped. Example: the line "1 4 abc;" sets
               // commandType to 1 and leaves tokens as [4, abc].
               if(token.length() > 0) {
                  // the first token of a line is the command type
                  if(tokenCount == 0) {
                     this.commandType = Integer.parseInt(token);
                     token = "";
                     tokenCount++;
                     continue;
                  }

                  tokens.addElement(token);
                  token = "";
                  tokenCount++;
               }
               continue;
            case ';':
               if(lineIndex == this.labelIndex) {
                  // The text between the last space and the semicolon becomes the final argument.
                  // It is added even when empty, as happens when a space comes right before the
                  // semicolon.
                  tokens.addElement(token);
                  token = "";
                  tokenCount = 0;
                  reading = false;
                  lineIndex++;
                  // Advancing labelIndex makes the next call run the following line.
                  ++this.labelIndex;
               } else {
                  lineIndex++;
                  token = "";
                  tokenCount = 0;
                  // Arguments gathered from a line that is not the target are thrown away. The
                  // skip below consumes everything up to and including the newline, including any
                  // carriage return, so the next line starts clean.
                  tokens.removeAllElements();

                  // skip the rest of the line
                  while(stream.readChar() != '\n') {
                  }
               }
               continue;
            default:
               // Every other character, including dialog text, is appended to the current token,
               // so an argument cannot hold a space or a semicolon.
               token = new StringBuffer().append(token).append(ch).toString();
            }
         }

         // Reached only when the target line was found. tokens is cleared afterwards so the next
         // call starts empty.
         this.runCommand();
         tokens.removeAllElements();
      } catch (Exception e) {
         System.out.println("读取脚本出错");
      } finally {
         // a missing file leaves a null stream, whose close throws too
         try {
            stream.close();
         } catch (Exception e) {
         }
      }
   }

   private void runCommand() {
      // Commands read their arguments by fixed position. A missing or non-numeric argument throws,
      // and the exception reaches the catch in loadScript.
      if(stageGateKey != BattleFlags.gateKeys[18]) {
         return;
      }

      switch(this.commandType) {
      case 0:
         // Subcommand 0 rewinds the script to its first line. Subcommand 2 clears every flag
         // except the active hero's and stores the position of the next line in savedCounter,
         // since labelIndex has already been advanced.
         switch(Integer.parseInt((String)tokens.elementAt(0))) {
         case 0:
            this.labelIndex = 0;
            GameState.state = 4;
            break;
         case 1:
            GameState.hero.setState(0);
            break;
         case 2:
            for(int index = 0; index < GameState.flags.length; ++index) {
               if(index != GameState.hero.activeIndex) {
                  GameState.flags[index] = false;
               }
            }

            this.savedCounter = this.labelIndex;
            GameState.state = 4;
         }
         break;
      case 1: {
         this.pageReady = false;
         this.pages = new Vector();
         // Token 0 is the scene id and token 1 is the whole text, which cannot contain spaces.
         this.sceneId = Integer.parseInt((String)tokens.elementAt(0));
         String text = (String)tokens.elementAt(1);

         // split the text into lines of nine characters
         int pos;
         // Cuts nine characters per piece while more than nine remain, then adds the remainder as
         // the last piece. Example: 20 characters give pieces 0-8, 9-17 and 18-19, exactly 18 give
         // two pieces, and empty text gives one empty piece.
         for(pos = 0; text.length() > pos + 9; pos += 9) {
            String line = text.substring(pos, pos + 9);
            this.pages.addElement(line);
         }

         String lastLine = text.substring(pos, text.length());
         this.pages.addElement(lastLine);
         this.pageReady = true;
         GameState.state = 5;
         break;
      }
      case 3:
         // Token 0 is the Y offset and token 1 the X offset, in that order.
         this.mapOffsetY = Integer.parseInt((String)tokens.elementAt(0));
         this.mapOffsetX = Integer.parseInt((String)tokens.elementAt(1));
         // The remaining tokens are read as x,y pairs. Integer division drops an odd trailing
         // token, so 7 tokens give 2 spawn points.
         this.spawnPoints = new int[(tokens.size() - 2) / 2][2];

         for(int index = 0; index < this.spawnPoints.length; ++index) {
            this.spawnPoints[index][0] = Integer.parseInt((String)tokens.elementAt(2 + index * 2));
            this.spawnPoints[index][1] = Integer.parseInt((String)tokens.elementAt(3 + index * 2));
         }

         GameState.state = 11;
         GameState.hero.partySprites[0].setFrame(GameState.hero.partySprites[0].baseFrame);
         GameState.hero.partySprites[0].direction = 1;
         break;
      case 4: {
         // Token 0 is the byte count and the next count tokens are the bytes. Each must fit in
         // -128..127, or parseByte throws.
         int count = Integer.parseInt((String)tokens.elementAt(0));
         byte[] bytes = new byte[count];

         for(int index = 0; index < count; ++index) {
            bytes[index] = Byte.parseByte((String)tokens.elementAt(1 + index));
         }

         // The position of the next line is stored before control passes to GameView.startScript.
         this.savedCounter = this.labelIndex;
         GameState.hero.setState(2);
         GameView.startScript(bytes);
         break;
      }
      case 5:
         switch(Integer.parseInt((String)tokens.elementAt(0))) {
         case 1: {
            int area = Integer.parseInt((String)tokens.elementAt(1));
            int value = Integer.parseInt((String)tokens.elementAt(2));
            GameState.mapLoader.restrictedAreas[area][2] = value;
            break;
         }
         case 2: {
            int count;
            // A count of 0 clears the table and returns without changing the game state.
            if((count = Integer.parseInt((String)tokens.elementAt(1))) == 0) {
               this.objectTable = (int[][])null;
               return;
            }

            this.objectTable = new int[count][7];

            for(int row = 0; row < this.objectTable.length; ++row) {
               for(int column = 0; column < 6; ++column) {
                  // Six values per row start at token 2, so row 1 column 0 is token 8. Column 6 of
                  // every row is then set to 1.
                  this.objectTable[row][column] = Integer.parseInt((String)tokens.elementAt(2 + row * 6 + column));
               }

               this.objectTable[row][6] = 1;
            }

            GameState.state = 4;
         }
         }
         break;
      case 6:
         switch(Integer.parseInt((String)tokens.elementAt(0))) {
         case 0: {
            // Replaces all NPC sprites with a single one. Its image is cut into four equal-width
            // frames side by side.
            GameState.mapLoader.npcSprites = new DirectionSprite[1];

            try {
               Image image = Image.createImage(new StringBuffer().append("/res/npc/").append((String)tokens.elementAt(1)).append(".png").toString());
               GameState.mapLoader.npcSprites[0] = new DirectionSprite(image, image.getWidth() / 4, image.getHeight(), 0);
            } catch (IOException e) {
               System.out.println("师父NPC出错");
               e.printStackTrace();
            }

            // Script coordinates are relative to the layer's offsets, and 56 is subtracted from Y
            // when the layer is horizontal. Commands 9 and 19 and subcommand 1 place sprites the
            // same way.
            int x = Integer.parseInt((String)tokens.elementAt(2));
            int y = Integer.parseInt((String)tokens.elementAt(3));
            GameState.mapLoader.npcSprites[0].setPosition(x + GameState.mapLoader.layer.offsetX, y + GameState.mapLoader.layer.offsetY - (GameState.mapLoader.layer.horizontal?56:0));
            GameState.mapLoader.npcSprites[0].setFrame(Integer.parseInt((String)tokens.elementAt(4)));
            break;
         }
         case 1: {
            int x = Integer.parseInt((String)tokens.elementAt(2));
            int y = Integer.parseInt((String)tokens.elementAt(3));
            // Token 1 picks which existing NPC sprite is moved, and token 4 is its frame.
            GameState.mapLoader.npcSprites[Integer.parseInt((String)tokens.elementAt(1))].setPosition(x + GameState.mapLoader.layer.offsetX, y + GameState.mapLoader.layer.offsetY - (GameState.mapLoader.layer.horizontal?56:0));
            GameState.mapLoader.npcSprites[Integer.parseInt((String)tokens.elementAt(1))].setFrame(Integer.parseInt((String)tokens.elementAt(4)));
         }
         }
         break;
      default:
         break;
      case 8:
         // Subtypes other than 0 and 2 keep the previous allowedIndices.
         this.commandSubtype = Integer.parseInt((String)tokens.elementAt(0));
         switch(this.commandSubtype) {
         case 0:
            this.allowedIndices = new int[30];

            for(int index = 0; index < this.allowedIndices.length; ++index) {
               // Gives 1, 10, 19 and so on, up to 262.
               this.allowedIndices[index] = 1 + 9 * index;
            }
            break;
         default:
            break;
         case 2:
            this.allowedIndices = new int[]{0,1,2,3,4,5,6,10};
         }

         GameState.state = 13;
         this.labelIndex = 0;
         break;
      case 9: {
         int member = Integer.parseInt((String)tokens.elementAt(0));
         int x = Integer.parseInt((String)tokens.elementAt(1));
         int y = Integer.parseInt((String)tokens.elementAt(2));
         // A position of 0,0 keeps the member where it stands. The base frame is still applied and
         // the member's flag is still set.
         if(x != 0 || y != 0) {
            GameState.hero.partySprites[member].setPosition(x + GameState.mapLoader.layer.offsetX, y + GameState.mapLoader.layer.offsetY - (GameState.mapLoader.layer.horizontal?56:0));
         }

         GameState.hero.partySprites[member].baseFrame = Integer.parseInt((String)tokens.elementAt(3));
         GameState.hero.partySprites[member].setFrame(GameState.hero.partySprites[member].baseFrame);
         GameState.flags[member] = true;
         break;
      }
      case 10:
         GameState.gameMode = Byte.parseByte((String)tokens.elementAt(0));
         break;
      case 11:
         return;
      case 12: {
         this.pageReady = false;
         this.pages = new Vector();
         // Always uses scene 9 and resets saveSlot to 0. A subcommand other than 0 or 1 leaves the
         // text empty, which gives one empty page.
         this.sceneId = 9;
         GameState.saveSlot = 0;
         String text = "";
         switch(Integer.parseInt((String)tokens.elementAt(0))) {
         case 0: {
            // Picks one of the first eight monster names and keeps its index in reserves[0].
            int monster = GameView.randomInt(8);
            text = new StringBuffer().append("外面有").append(GameState.monsterNames[monster]).append("作乱，速去剿灭").toString();
            this.reserves[0] = monster;
            break;
         }
         case 1:
            text = "不愧是优秀弟子，这是你们的奖励。";
            this.dialogActive = false;
            // Depending on randomInt(2), this adds 1000 to baseExp or adds 2 to a randomly chosen
            // slot of itemCounts[0]. Row 1 of eventTable then gets position 6.
            switch(GameView.randomInt(2)) {
            case 0:
               GameState.itemData.baseExp += 1000L;
               break;
            case 1:
               int[] counts = GameState.itemData.itemCounts[0];
               int slot = GameView.randomInt(GameState.itemData.itemCounts[0].length);
               counts[slot] += 2;
            }

            this.eventTable[1][2] = 6;
         }

         int pos;
         for(pos = 0; text.length() > pos + 9; pos += 9) {
            String line = text.substring(pos, pos + 9);
            this.pages.addElement(line);
         }

         String lastLine = text.substring(pos, text.length());
         this.pages.addElement(lastLine);
         this.pageReady = true;
         GameState.state = 5;
         break;
      }
      case 13:
         // Stores the current labelIndex in column 2 of every row that matches the current map and
         // zoneId, then jumps back to the line saved in savedCounter.
         for(int index = 0; index < this.eventTable.length; ++index) {
            if(this.eventTable[index][0] == GameState.currentMapId && this.eventTable[index][1] == this.zoneId) {
               this.eventTable[index][2] = this.labelIndex;
            }
         }

         this.labelIndex = this.savedCounter;
         GameState.saveSlot = 1;
         break;
      case 14: {
         int mapId = Integer.parseInt((String)tokens.elementAt(0));
         int zone = Integer.parseInt((String)tokens.elementAt(1));

         // Every matching row is updated, not only the first, and no state change follows.
         for(int index = 0; index < this.eventTable.length; ++index) {
            if(this.eventTable[index][0] == mapId && this.eventTable[index][1] == zone) {
               this.eventTable[index][2] = Integer.parseInt((String)tokens.elementAt(2));
            }
         }

         return;
      }
      case 15: {
         // Unlike commands 1 and 12, this rebuilds pages without touching pageReady or
         // GameState.state. Token 0 must be 0 or 1 to index textTable.
         GameState.hero.textY = 104;
         String text = this.textTable[Integer.parseInt((String)tokens.elementAt(0))];
         int pos = 0;
         this.pages = new Vector();

         while(text.length() > 9 + pos) {
            String line = text.substring(pos, pos + 9);
            this.pages.addElement(line);
            pos += 9;
         }

         String lastLine = text.substring(pos, text.length());
         this.pages.addElement(lastLine);
         break;
      }
      case 16:
         switch(Integer.parseInt((String)tokens.elementAt(0))) {
         case 0:
            try {
               // All box sprites share one image, used as a single frame. Box i then takes three
               // values from tokens 2+3i, 3+3i and 4+3i.
               Image image = Image.createImage("/res/box.png");
               int count = Integer.parseInt((String)tokens.elementAt(1));
               this.boxSprites = new Sprite[count];

               for(int index = 0; index < count; ++index) {
                  this.boxSprites[index] = new Sprite(image, image.getWidth(), image.getHeight());
               }

               this.boxData = new int[count][3];

               for(int index = 0; index < count; ++index) {
                  this.boxData[index][0] = Integer.parseInt((String)tokens.elementAt(2 + index * 3));
                  this.boxData[index][1] = Integer.parseInt((String)tokens.elementAt(3 + index * 3));
                  this.boxData[index][2] = Integer.parseInt((String)tokens.elementAt(4 + index * 3));
               }
            } catch (IOException e) {
               System.out.println("宝箱出错");
            }
            break;
         case 1:
            // Only the sprites are dropped; boxData keeps its last contents.
            this.boxSprites = null;
         }
         break;
      case 17:
         this.tintLevel = Integer.parseInt((String)tokens.elementAt(0));
         break;
      case 18:
         // This command has no count token. Rows of seven are read from token 0 onward, and any
         // tokens beyond a multiple of seven are ignored, so 15 tokens give 2 rows.
         this.entityTable = new int[tokens.size() / 7][7];

         for(int row = 0; row < this.entityTable.length; ++row) {
            for(int column = 0; column < this.entityTable[row].length; ++column) {
               this.entityTable[row][column] = Integer.parseInt((String)tokens.elementAt(column + row * this.entityTable[row].length));
            }
         }

         return;
      case 19: {
         GameState.state = 9;
         GameState.currentMapId = Integer.parseInt((String)tokens.elementAt(0));
         int viewX = Integer.parseInt((String)tokens.elementAt(1));
         int viewY = Integer.parseInt((String)tokens.elementAt(2));
         // Negative view coordinates are passed through unchanged, while zero or positive ones
         // become 0.
         GameState.mapLoader.loadMap(GameState.currentMapId, viewX < 0?viewX + 176 - 176:0, viewY < 0?viewY + 208 - 208:0);
         int x = Integer.parseInt((String)tokens.elementAt(3));
         int y = Integer.parseInt((String)tokens.elementAt(4));
         int frame = Integer.parseInt((String)tokens.elementAt(5));
         // The active party member is placed on the new map, and the frame from token 5 becomes
         // both its base frame and its current frame.
         GameState.hero.partySprites[GameState.hero.activeIndex].setPosition(x + GameState.mapLoader.layer.offsetX, y + GameState.mapLoader.layer.offsetY - (GameState.mapLoader.layer.horizontal?56:0));
         GameState.hero.partySprites[GameState.hero.activeIndex].baseFrame = frame;
         GameState.hero.partySprites[GameState.hero.activeIndex].setFrame(frame);
         break;
      }
      case 20:
         this.soundId = Integer.parseInt((String)tokens.elementAt(0));
         break;
      case 21: {
         int kind = Integer.parseInt((String)tokens.elementAt(0));
         int slot = Integer.parseInt((String)tokens.elementAt(1));
         int amount = Integer.parseInt((String)tokens.elementAt(2));
         // Kind 0 does nothing. Kinds 1 and 2 add amount to the slot in itemCounts rows 0 and 1,
         // and a negative amount subtracts.
         switch(kind) {
         case 0:
            return;
         case 1:
            GameState.itemData.itemCounts[0][slot] += amount;
            break;
         case 2:
            GameState.itemData.itemCounts[1][slot] += amount;
         }
         break;
      }
      case 22:
         // Token 0 is the row count, and each row takes three values, read from token 1 onward.
         this.triggerTable = new int[Integer.parseInt((String)tokens.elementAt(0))][3];

         for(int row = 0; row < this.triggerTable.length; ++row) {
            for(int column = 0; column < this.triggerTable[row].length; ++column) {
               this.triggerTable[row][column] = Integer.parseInt((String)tokens.elementAt(1 + row * this.triggerTable[row].length + column));
            }
         }

         return;
      case 23:
         // Replaces the first scene's frame table with five zero rows and resets its frame to the
         // default.
         int[][] emptyFrames = new int[][]{{0,0,0},{0,0,0},{0,0,0},{0,0,0},{0,0,0}};
         GameState.scenes[0].frameTable = emptyFrames;
         GameState.scenes[0].currentFrame = GameState.scenes[0].defaultFrame;
      }

   }

}
