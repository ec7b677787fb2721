/*
 * Loads a map's state from a text resource of semicolon-terminated records and builds the
 * ScrollingMap, blocked rectangles, warp table and NPC sprites, then sets per-map quest data and
 * may place a pickup box. load calls loadMapFile four times; recordIndex advances after each call,
 * so each pass parses the next record. canMove and canWarp query the loaded data, and release
 * stores the view position in spawnX and spawnY and drops the map. Much of the work reads and
 * writes the shared Game.world instance rather than this.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class World {
   public ScrollingMap map;
   public int spawnX;
   public int spawnY;
   public String notice;
   public boolean horizontal;
   private String imageName;
   private String[] overlayNames;
   private int[][] overlayBounds;
   /**
    * Zero-based index of the record the next loadMapFile call parses; load resets it and each
    * successful read bumps it.
    */
   private int recordIndex = 0;
   public boolean pickupActive;
   /**
    * One row per NPC: the frame-layout code, then the value passed as the fourth Actor constructor
    * argument.
    */
   public int[][] npcInfo;
   public Actor[] npcs;
   public Actor pickup;
   /**
    * Rows are {minX, maxX, minY, maxY} in map coordinates, as canMove reads them.
    */
   public int[][] blockedAreas;
   public int[][] warps;
   /**
    * Rows are {mapId, action, state}; canWarp refuses a matching action only while state is 0.
    */
   public int[][] flags = new int[][]{{6, 0, 0}, {60, 0, 1}, {8, 2, 0}, {20, 0, 1}};

   /**
    * Returns false when a flags row matches Game.mapId and action and has a third value of 0: on
    * map 8 action 2 is refused, while on map 60 action 0 is allowed because that row's third value
    * is 1.
    */
   public final boolean canWarp(int action) {
      if(this.flags != null) {
         for(int index = 0; index < this.flags.length; ++index) {
            if(Game.mapId == this.flags[index][0] && action == this.flags[index][1] && this.flags[index][2] == 0) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * mapId picks the resource file; x and y are offsets without the start margins, such as the
    * spawnX and spawnY saved by release, while the quest and pickup choices below go by
    * Game.mapId.
    */
   public final void load(int mapId, int x, int y) {
      this.recordIndex = 0;
      int pass = 0;

      // the map file holds four records, each call reads the next one
      while(true) {
         if(pass >= 4) {
            // Maps 1, 36, 38 and 41 load the quest script "nm_" plus the id from block 0; every
            // other map clears patrols.
            switch(Game.mapId) {
            case 1:
            case 36:
            case 38:
            case 41:
               Game.quest.blockIndex = 0;
               Game.quest.load("nm_" + Game.mapId);
               break;
            default:
               Game.quest.patrols = null;
            }

            // A box can appear only on horizontal maps with ids 3 to 27 or 46 to 61, and only when
            // GameView.chance(25) returns true.
            if((Game.mapId >= 3 && Game.mapId <= 27 || Game.mapId >= 46 && Game.mapId <= 61) && Game.world.map.horizontal) {
               if(GameView.chance(25)) {
                  this.pickupActive = true;

                  try {
                     Image boxImage = Image.createImage("/res/map_img/img_box.png");
                     this.pickup = new Actor(boxImage, boxImage.getWidth(), boxImage.getHeight(), 0);
                  } catch (IOException e) {
                     System.out.println("宝箱缺图");
                     e.printStackTrace();
                  }

                  // The box sits at map point (176,104), turned into a screen position by adding
                  // the current offsets.
                  this.pickup.setPosition(176 + Game.world.map.offsetX, 104 + Game.world.map.offsetY);
               } else {
                  this.pickupActive = false;
                  this.pickup = null;
               }
            } else {
               this.pickupActive = false;
               this.pickup = null;
            }

            // Maps 28, 63, 64, 67, 68 and 70 load "space"; others clear zones; both branches
            // return, which is the loop's only exit.
            switch(Game.mapId) {
            case 28:
            case 63:
            case 64:
            case 67:
            case 68:
            case 70:
               Game.quest.blockIndex = 0;
               Game.quest.load("space");
               return;
            default:
               Game.quest.zones = null;
               return;
            }
         }

         // Each pass fills different fields: record 1 the layer, 2 blockedAreas, 3 warps, 4
         // the NPCs, so the order matters and layer exists before NPCs are placed.
         this.loadMapFile(mapId, x, y);
         ++pass;
      }
   }

   private void loadMapFile(int mapId, int x, int y) {
      Vector tokens = new Vector();
      // Starts at 4 because tokens 0 to 3 of record 1 are the notice, axis flag, image name and
      // overlay count.
      int tokenIndex = 4;
      String token = "";
      // Characters are read with readChar, two bytes each, so the file is expected as big-endian
      // UTF-16.
      DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/res/map_state/" + mapId + ".txt"));
      int record = 0;

      try {
         // Skips the first two bytes, one char, before parsing.
         in.skip(2L);
         boolean reading = true;

         while(reading) {
            char ch;
            switch(ch = in.readChar()) {
            // A space ends a token; repeated spaces add no empty tokens.
            case ' ':
               if(token.length() > 0) {
                  tokens.addElement(token);
                  token = "";
               }
               continue;
            case ';':
               // In the wanted record the token before ';' is kept and reading stops; both
               // counters advance so the next call takes the following record.
               if(record == this.recordIndex) {
                  tokens.addElement(token);
                  token = "";
                  reading = false;
                  ++record;
                  ++this.recordIndex;
                  continue;
               }

               // Earlier records are dropped along with any tokens gathered from them, so each
               // record must sit on its own line ending in ';'.
               ++record;
               token = "";
               tokens.removeAllElements();
               // not the wanted record: skip the rest of its line
               while(in.readChar() != '\n') {
               }
               continue;
            default:
               // Any other character, line breaks included, becomes part of the token.
               token = token + ch;
               continue;
            }
         }

         // recordIndex now counts records read, so case 1 handles the first record.
         switch(this.recordIndex) {
         case 1:
            // Record 1 holds notice, axis flag (1 means horizontal), image name, overlay count n,
            // n overlay names, then per overlay a point count k and 2k coordinates: "hi 1 town 1
            // tree 2 10 20 50 60;" puts overlay "tree" at (10,20) and (50,60).
            this.notice = tokens.elementAt(0).toString();
            this.horizontal = Integer.parseInt(tokens.elementAt(1).toString()) == 1;
            this.imageName = tokens.elementAt(2).toString();
            int overlayCount = Integer.parseInt(tokens.elementAt(3).toString());
            if(overlayCount != 0) {
               this.overlayNames = new String[overlayCount];
               this.overlayBounds = new int[overlayCount][2];

               for(int index = 0; index < overlayCount; ++index) {
                  this.overlayNames[index] = tokens.elementAt(4 + index).toString();
                  ++tokenIndex;
               }

               for(int index = 0; index < this.overlayNames.length; ++index) {
                  this.overlayBounds[index] = new int[Integer.parseInt(tokens.elementAt(tokenIndex).toString()) * 2];
                  ++tokenIndex;

                  for(int point = 0; point < this.overlayBounds[index].length; ++point) {
                     this.overlayBounds[index][point] = Integer.parseInt(tokens.elementAt(tokenIndex).toString());
                     ++tokenIndex;
                  }
               }
            } else {
               this.overlayNames = null;
               this.overlayBounds = null;
            }

            try {
               Image mapImage = Image.createImage("/res/map_img/" + this.imageName + ".png");
               if(this.overlayNames != null) {
                  Image[] overlayImages = new Image[this.overlayNames.length];

                  for(int index = 0; index < this.overlayNames.length; ++index) {
                     overlayImages[index] = Image.createImage("/res/map_img/img_" + this.overlayNames[index] + ".png");
                  }

                  this.map = new ScrollingMap(mapImage, overlayImages, this.overlayBounds, this.horizontal);
               } else {
                  this.map = new ScrollingMap(mapImage, this.horizontal);
               }

               // Horizontal maps start 40 pixels lower, other maps 32 pixels right; release
               // subtracts the same margins when saving the position.
               this.map.setOffset((this.map.horizontal?0:32) + x, (this.map.horizontal?40:0) + y);
            } catch (IOException e) {
               e.printStackTrace();
               System.out.println("地图缺图");
            }
            break;
         case 2:
            // Every four numbers form one row: "0 31 0 15" blocks x 0 to 31 and y 0 to 15.
            this.blockedAreas = new int[tokens.size() / 4][4];

            for(int index = 0; index < tokens.size(); ++index) {
               this.blockedAreas[index / 4][index % 4] = Integer.parseInt(tokens.elementAt(index).toString());
            }
            break;
         case 3:
            // Record 3 is a count followed by that many rows of ten numbers, read row by row.
            this.warps = new int[Integer.parseInt(tokens.elementAt(0).toString())][10];

            for(int row = 0; row < this.warps.length; ++row) {
               for(int column = 0; column < this.warps[row].length; ++column) {
                  this.warps[row][column] = Integer.parseInt(tokens.elementAt(1 + column + row * 10).toString());
               }
            }
            break;
         case 4:
            int npcCount;
            // Record 4 is a count followed by five fields per NPC: image name, x, y, layout code
            // and the Actor value; a count of zero clears the NPC data.
            if((npcCount = Integer.parseInt(tokens.elementAt(0).toString())) == 0) {
               this.npcInfo = null;
               this.npcs = null;
               return;
            }

            this.npcInfo = new int[npcCount][2];
            this.npcs = new Actor[this.npcInfo.length];
            int npcIndex = 0;

            while(true) {
               if(npcIndex >= this.npcs.length) {
                  return;
               }

               try {
                  Image npcImage = Image.createImage("/res/npc/" + tokens.elementAt(1 + npcIndex * 5) + ".png");
                  this.npcInfo[npcIndex][0] = Integer.parseInt(tokens.elementAt(4 + npcIndex * 5).toString());
                  this.npcInfo[npcIndex][1] = Integer.parseInt(tokens.elementAt(5 + npcIndex * 5).toString());
                  // The layout code sets the frame size: 1 whole image, 2 half width, 4 quarter
                  // width, 8 quarter width and half height, so a 64 by 48 sheet with code 8 gives
                  // 16 by 24 frames; any other code leaves the slot null.
                  switch(this.npcInfo[npcIndex][0]) {
                  case 1:
                     this.npcs[npcIndex] = new Actor(npcImage, npcImage.getWidth(), npcImage.getHeight(), this.npcInfo[npcIndex][1]);
                     break;
                  case 2:
                     this.npcs[npcIndex] = new Actor(npcImage, npcImage.getWidth() / 2, npcImage.getHeight(), this.npcInfo[npcIndex][1]);
                     break;
                  case 4:
                     this.npcs[npcIndex] = new Actor(npcImage, npcImage.getWidth() / 4, npcImage.getHeight(), this.npcInfo[npcIndex][1]);
                     break;
                  case 8:
                     this.npcs[npcIndex] = new Actor(npcImage, npcImage.getWidth() / 4, npcImage.getHeight() / 2, this.npcInfo[npcIndex][1]);
                  }

                  // The file gives map coordinates; adding the offsets set by record 1 turns them
                  // into screen positions.
                  if(Game.world.npcs != null) {
                     // Positions go through Game.world, so this only places sprites when
                     // this loader is that shared instance.
                     Game.world.npcs[npcIndex].setPosition(Integer.parseInt(tokens.elementAt(2 + npcIndex * 5).toString()) + Game.world.map.offsetX, Integer.parseInt(tokens.elementAt(3 + npcIndex * 5).toString()) + Game.world.map.offsetY);
                  }
               } catch (IOException e) {
                  // An NPC whose image is missing is skipped and its slot stays null.
                  System.out.println("NPC缺图");
               }

               ++npcIndex;
            }
         default:
         }
      } catch (Exception e) {
         // A parse or index error ends this pass with only a message; fields set before the error
         // keep their values.
         System.out.println("读取地图出错");
      } finally {
         // a missing file leaves a null stream, whose close throws too
         try {
            in.close();
         } catch (Exception e) {
         }
      }
   }

   /**
    * Takes sprite coordinates back to map coordinates and blocks any point inside a box, edges included. blockedAreas must be
    * loaded first.
    */
   public final boolean canMove(Actor sprite) {
      for(int index = 0; index < this.blockedAreas.length; ++index) {
         // Example: with offset (0,40), a sprite at (20,50) maps to (20,10), which lies inside {0,
         // 31, 0, 15} and is blocked.
         if(sprite.getX() - this.map.offsetX >= this.blockedAreas[index][0] && sprite.getX() - this.map.offsetX <= this.blockedAreas[index][1] && sprite.getY() - this.map.offsetY >= this.blockedAreas[index][2] && sprite.getY() - this.map.offsetY <= this.blockedAreas[index][3]) {
            return false;
         }
      }

      return true;
   }

   public final void release() {
      // Saves the offsets without the start margins, so passing them back to load gives the same
      // view.
      this.spawnX = this.map.offsetX - (this.map.horizontal?0:32);
      this.spawnY = this.map.offsetY - (this.map.horizontal?40:0);
      // After this, canMove and anything else reading map needs a new load.
      this.map = null;
   }
}
