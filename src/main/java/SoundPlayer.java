/*
 * Loads each listed MIDI resource into a realized Player when constructed, and plays one track at
 * a time. A resource that is missing or fails to load leaves a null slot, which play skips. play
 * stops every player before starting the chosen one with the given loop count.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
   public final String[] musicPaths = new String[]{"/res/music.mid"};
   /**
    * Indexed in parallel with musicPaths.
    */
   private Player[] players = new Player[this.musicPaths.length];
   private VolumeControl[] volumeControls = new VolumeControl[this.musicPaths.length];

   public SoundPlayer() {
      for(int index = 0; index < this.players.length; ++index) {
         InputStream stream;
         if((stream = this.getClass().getResourceAsStream(this.musicPaths[index])) != null) {
            try {
               this.players[index] = Manager.createPlayer(stream, "audio/midi");
               if(this.players[index] != null) {
                  // realize must come before getControl, because a Player refuses getControl while
                  // it is unrealized.
                  this.players[index].realize();
                  this.volumeControls[index] = (VolumeControl)this.players[index].getControl("VolumeControl");
               }
            } catch (Exception e) {
               // a player that fails to realize is released, leaving the null slot play skips
               if(this.players[index] != null) {
                  this.players[index].close();
                  this.players[index] = null;
               }
               try {
                  stream.close();
               } catch (IOException closing) {
               }
            }
         }
      }

   }

   public final void play(int index, int loopCount) {
      try {
         if(this.players[index] != null) {
            this.stop();
            // loopCount follows Player.setLoopCount, where -1 loops indefinitely.
            this.players[index].setLoopCount(loopCount);
            this.players[index].start();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void stop() {
      if(this.players != null) {
         try {
            for(int index = 0; index < this.players.length; ++index) {
               if(this.players[index] != null) {
                  this.players[index].stop();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
