import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: builds the game's canvas once and shows it; exit stops the run loop and ends the
 * MIDlet.
 */
public final class Game_MIDlet extends MIDlet {
   protected final void startApp() {
      if(Game.view == null) {
         Game.midlet = this;
         Game.view = new GameView(false);
      }

      Display.getDisplay(this).setCurrent(Game.view);
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
      Game.running = false;
   }

   public final void exit() {
      Game.running = false;
      this.notifyDestroyed();
   }
}
