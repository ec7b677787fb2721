/*
 * Picks the title's fifth entry, then checks the game's run loop has stopped and the emulator no
 * longer holds the game's MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit on the title ends the MIDlet. */
public class ExitTest extends GameHarness {
   @Test
   public void exitEndsTheMidlet() throws Exception {
      toTitle();
      assertSame(Game.midlet, MIDletBridge.getCurrentMIDlet());
      chooseTitle(4);
      assertFalse("the run loop stops", Game.running);
      // The emulator's change is polled rather than asserted at once, since it can follow the run
      // loop stopping.
      waitFor("the emulator to take the MIDlet down", () -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
   }
}
