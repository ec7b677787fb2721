import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectionSprite extends Sprite {
   /**
    * Applied in turn to the base frame, this gives the walk cycle base, +1, +1, base, base, -1,
    * -1, base.
    */
   private static final int[] FRAME_OFFSETS = new int[]{0, 1, 1, 0, 0, -1, -1, 0};
   public int direction = 1;
   public int baseFrame = 1;

   public DirectionSprite(Image image, int frameWidth, int frameHeight) {
      super(image, frameWidth, frameHeight);
      // Starts on the frame after the base frame, so frame 2 with the default base of 1.
      this.setFrame(this.baseFrame + 1);
   }

   public DirectionSprite(Image image, int frameWidth, int frameHeight, int frame) {
      super(image, frameWidth, frameHeight);
      this.setFrame(frame);
   }

   /**
    * Each call moves one step along the cycle and wraps after 8 steps.
    */
   public final void animate(int frame) {
      this.baseFrame = frame;
      this.setFrame(frame + FRAME_OFFSETS[this.direction]);
      ++this.direction;
      if(this.direction > FRAME_OFFSETS.length - 1) {
         this.direction = 0;
      }

   }

   /**
    * Each move steps 4 pixels and walks through its own three-frame group: up 4, down 1, left 7,
    * right 10.
    */
   public final void moveUp() {
      this.move(0, -4);
      this.animate(4);
      this.baseFrame = 4;
   }

   public final void moveDown() {
      this.move(0, 4);
      this.animate(1);
      this.baseFrame = 1;
   }

   public final void moveLeft() {
      this.move(-4, 0);
      this.animate(7);
      this.baseFrame = 7;
   }

   public final void moveRight() {
      this.move(4, 0);
      this.animate(10);
      this.baseFrame = 10;
   }
}
