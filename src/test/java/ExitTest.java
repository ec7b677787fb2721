import static org.junit.Assert.*;

import org.junit.Test;

/** Job 6: Exit on the title ends the MIDlet. */
public class ExitTest extends GameHarness {
   @Test
   public void exitEndsTheMidlet() throws Exception {
      toTitle();
      Thread loop = null;
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
         for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getClassName().equals("GameView") && frame.getMethodName().equals("run")) {
               loop = thread;
            }
         }
      }
      assertNotNull("the run loop", loop);
      chooseTitle(4);
      assertFalse(Game.running);
      loop.join(2000);
      assertFalse("the run loop ended", loop.isAlive());
   }
}
