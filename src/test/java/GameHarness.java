import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Starts Game_MIDlet in MicroEmulator's headless mode (memory record store, 240x320) and drives
 * it with the key codes the phone sends, reading the results from Game and the view.
 */
public class GameHarness {
   public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

   /** Starts the MIDlet once per JVM and waits for the intro (state 1). */
   private static boolean started;

   public static void start() throws Exception {
      if (started) {
         return;
      }
      started = true;
      // The machine may have no sound card: a null ALSA device lets the MIDI Player realize.
      File home = new File(System.getenv("HOME"));
      home.mkdirs();
      FileWriter rc = new FileWriter(new File(home, ".asoundrc"));
      rc.write("pcm.!default { type null }\n");
      rc.close();
      Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "Game_MIDlet"});
      waitFor("the intro", () -> Game.view != null && Game.state == 1);
   }

   /** From the intro: music off, skip the opening, and wait for the title. */
   public static void toTitle() throws Exception {
      start();
      if (Game.state == 1) {
         press(SOFT_RIGHT);
         waitFor("the opening", () -> Game.state == 16);
         press(OK);
      } else {
         // as a key would, under the view's lock, so that no frame paints mid-change
         synchronized (Game.view) {
            Game.view.changeScene(0);
         }
      }
      waitFor("the title", () -> Game.state == 2);
   }

   /** Title, New game, and through the opening script to the field (state 4) on map 62. */
   public static void newGame() throws Exception {
      toTitle();
      chooseTitle(0);
      waitFor("the story scroll", () -> Game.state == 5 && Game.quest.opcode == 15);
      press(OK);
      waitFor("the opening dialog", () -> Game.quest.opcode == 1);
      press(OK);
      waitFor("the field", () -> Game.state == 4);
   }

   /** Moves the title cursor to a choice and confirms it. */
   public static void chooseTitle(int choice) throws Exception {
      while (((Integer) get("subIndex")).intValue() != choice) {
         press(RIGHT);
      }
      press(OK);
   }

   public static void press(int code) {
      Game.view.keyPressed(code);
      Game.view.keyReleased(code);
   }

   /** Holds a direction key for a number of frames of the run loop. */
   public static void hold(int code, int frames) throws Exception {
      Game.view.keyPressed(code);
      Thread.sleep(frames * 40L + 20);
      Game.view.keyReleased(code);
      Thread.sleep(60);
   }

   /** Holds a key until the condition holds (or fails after 10 s). */
   public static void holdUntil(int code, String what, Check check) throws Exception {
      Game.view.keyPressed(code);
      try {
         waitFor(what, check);
      } finally {
         Game.view.keyReleased(code);
      }
   }

   public interface Check {
      boolean ok() throws Exception;
   }

   public static void waitFor(String what, Check check) throws Exception {
      long end = System.currentTimeMillis() + 10000;
      while (true) {
         try {
            // between frames: a frame may set the state before its script steps are done
            synchronized (Game.view != null ? Game.view : (Object) GameHarness.class) {
               if (check.ok()) {
                  return;
               }
            }
         } catch (NullPointerException e) {
            // the state is still being built
         }
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting for " + what + " (state " + Game.state + ")");
         }
         Thread.sleep(20);
      }
   }

   /** Lets the run loop paint a few frames. */
   public static void frames(int n) throws Exception {
      Thread.sleep(n * 40L + 20);
   }

   /** Reads a private field of the view or of another object. */
   public static Object get(String name) throws Exception {
      return get(Game.view, name);
   }

   public static Object get(Object target, String name) throws Exception {
      Field field = target.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field.get(target);
   }

   public static void set(Object target, String name, Object value) throws Exception {
      Field field = target.getClass().getDeclaredField(name);
      field.setAccessible(true);
      field.set(target, value);
   }
}
