/*
 * Moves a sprite four pixels per step and animates the walk. Each step calls turn with a
 * direction's base frame, and turn adds the next entry of an eight-entry offset cycle, so the
 * shown frame swings one either side of that base.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Actor extends Sprite {
   /**
    * Added to the base frame in turn. With base 1 the frames run 1, 2, 2, 1, 1, 0, 0, 1.
    */
   private static final int[] FRAME_OFFSETS = new int[]{0, 1, 1, 0, 0, -1, -1, 0};
   public int animState = 1;
   public int facing = 1;

   public Actor(Image image, int frameWidth, int frameHeight) {
      super(image, frameWidth, frameHeight);
      this.setFrame(this.facing + 1);
   }

   public Actor(Image image, int frameWidth, int frameHeight, int frame) {
      super(image, frameWidth, frameHeight);
      this.setFrame(frame);
   }

   public final void turn(int frame) {
      this.facing = frame;
      // The offset is read before animState advances, and animState wraps from 7 back to 0.
      this.setFrame(frame + FRAME_OFFSETS[this.animState]);
      ++this.animState;
      if(this.animState > FRAME_OFFSETS.length - 1) {
         this.animState = 0;
      }

   }

   public final void stepUp() {
      this.move(0, -4);
      this.turn(4);
      this.facing = 4;
   }

   public final void stepDown() {
      this.move(0, 4);
      this.turn(1);
      this.facing = 1;
   }

   public final void stepLeft() {
      this.move(-4, 0);
      this.turn(7);
      this.facing = 7;
   }

   public final void stepRight() {
      this.move(4, 0);
      this.turn(10);
      this.facing = 10;
   }
}
