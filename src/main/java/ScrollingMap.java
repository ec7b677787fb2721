/*
 * Draws a map image at a scroll offset, then stamps overlay images at listed map points, and
 * scrolls the map along one axis in 4-pixel steps. The four scroll methods also shift each NPC and
 * the active pickup held in Game.world by the same step, so sprites kept in screen positions stay
 * put on the map. setOffset places the map directly, as World does after loading.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingMap {
   private Image image;
   private Image[] overlays;
   public int offsetX;
   public int offsetY;
   /**
    * One row per overlay image, holding flat x,y pairs in map coordinates; row i goes with
    * overlays[i], so a row {10, 20, 50, 60} draws two copies, at (10,20) and (50,60).
    */
   private int[][] overlayPositions;
   /**
    * Picks the scroll axis: true lets only scrollLeft and scrollRight act, false only scrollUp and
    * scrollDown.
    */
   public boolean horizontal;

   public ScrollingMap(Image image, Image[] overlays, int[][] overlayPositions, boolean horizontal) {
      this.horizontal = horizontal;
      this.image = image;
      this.overlays = overlays;
      this.overlayPositions = overlayPositions;
   }

   /**
    * Builds a map with no overlays; overlayPositions stays null, which paint never reads because
    * overlays is null.
    */
   public ScrollingMap(Image image, boolean horizontal) {
      this.horizontal = horizontal;
      this.image = image;
      this.overlays = null;
   }

   /**
    * Offsets are where the image's top-left corner lands on screen; nothing clamps them to the
    * image size.
    */
   public final void setOffset(int x, int y) {
      this.offsetX = x;
      this.offsetY = y;
   }

   public final int width() {
      return this.image.getWidth();
   }

   public final int height() {
      return this.image.getHeight();
   }

   /**
    * Every scroll moves the NPCs and the box by the same 4 pixels, so they stay fixed on the map;
    * scrolling on the wrong axis does nothing. Each is named for the way the view moves over the
    * map, so the map itself moves the other way.
    */
   public final void scrollDown() {
      if(!this.horizontal) {
         this.offsetY -= 4;
         // npcs is null on maps whose NPC record has a count of zero, so the loop is skipped
         // there.
         if(Game.world.npcs != null) {
            for(int index = 0; index < Game.world.npcs.length; ++index) {
               Game.world.npcs[index].move(0, -4);
            }
         }

         if(Game.world.pickupActive) {
            Game.world.pickup.move(0, -4);
         }
      }

   }

   public final void scrollUp() {
      if(!this.horizontal) {
         this.offsetY += 4;
         if(Game.world.npcs != null) {
            for(int index = 0; index < Game.world.npcs.length; ++index) {
               Game.world.npcs[index].move(0, 4);
            }
         }

         if(Game.world.pickupActive) {
            Game.world.pickup.move(0, 4);
         }
      }

   }

   public final void scrollRight() {
      if(this.horizontal) {
         this.offsetX -= 4;
         if(Game.world.npcs != null) {
            for(int index = 0; index < Game.world.npcs.length; ++index) {
               Game.world.npcs[index].move(-4, 0);
            }
         }

         if(Game.world.pickupActive) {
            Game.world.pickup.move(-4, 0);
         }
      }

   }

   public final void scrollLeft() {
      if(this.horizontal) {
         this.offsetX += 4;
         if(Game.world.npcs != null) {
            for(int index = 0; index < Game.world.npcs.length; ++index) {
               Game.world.npcs[index].move(4, 0);
            }
         }

         if(Game.world.pickupActive) {
            Game.world.pickup.move(4, 0);
         }
      }

   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.image, this.offsetX, this.offsetY, 0);
      if(this.overlays != null) {
         for(int overlay = 0; overlay < this.overlays.length; ++overlay) {
            // Half the row length gives the number of pairs; an odd last value is never read.
            for(int point = 0; point < this.overlayPositions[overlay].length / 2; ++point) {
               if(this.horizontal) {
                  // On horizontal maps only points with map y under 175 are drawn, and they are
                  // lifted 56 pixels: point (30,100) at offset (-8,40) lands at (22,84).
                  if(this.overlayPositions[overlay][point * 2 + 1] < 175) {
                     graphics.drawImage(this.overlays[overlay], this.offsetX + this.overlayPositions[overlay][point * 2], this.offsetY + this.overlayPositions[overlay][point * 2 + 1] - 56, 0);
                  }
               } else {
                  graphics.drawImage(this.overlays[overlay], this.offsetX + this.overlayPositions[overlay][point * 2], this.offsetY + this.overlayPositions[overlay][point * 2 + 1], 0);
               }
            }
         }
      }

   }
}
