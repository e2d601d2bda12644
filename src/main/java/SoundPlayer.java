/*
 * Plays WAV sounds from byte arrays on two channels and, per instance, steps a sprite animation by
 * time. Static state pairs each channel with its current Player, sound index and volume. play
 * picks the channel, start replaces that channel's player, and the listener closes a player at end
 * of media so isChannelBusy turns false. pauseMusic closes the music player but keeps its sound
 * index, so resumeMusic restarts the sound from the beginning. For animation, setAnim and
 * update(int) advance time, and update() draws the frame that time falls in.
 */
import java.io.ByteArrayInputStream;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/** Static: the sound engine (channel 0 music, 1 effects). Instance: an animation player for a Sprite. */
public class SoundPlayer implements PlayerListener {
    public static final int channelCount = 2;
    private static byte[][] sounds = new byte[32][];
    private static Player[] players = new Player[channelCount];
    private static int[] channelSounds = {-1, -1};
    private static int[] channelVolumes = new int[channelCount];
    public Sprite sprite;
    public int x;
    public int y;
    private int anim = -1;
    private int loops;
    private int time;

    public static void setPoolSize(int size) {
        sounds = new byte[size][];
    }

    public static void load(byte[] data, int type, int sound) {
        sounds[sound] = data;
    }

    // priority 1 (the music, in the game's sound table) plays on channel 0, looped; 2 on the effects channel 1
    public static void play(int sound, int volume, int priority) {
        // Priority above 1 goes to channel 1; priority 1 and anything lower go to channel 0.
        start(priority > 1 ? 1 : 0, sound, volume);
    }

    private static void start(int channel, int sound, int volume) {
        // A channel holds one sound at a time, so starting another closes the old player first.
        close(channel);
        channelSounds[channel] = sound;
        channelVolumes[channel] = volume;
        try {
            Player p = Manager.createPlayer(new ByteArrayInputStream(sounds[sound]), "audio/x-wav");
            p.addPlayerListener(new SoundPlayer());
            p.realize();
            if (channel == 0) {
                // Music loops until it is closed.
                p.setLoopCount(-1);
            }
            VolumeControl v = (VolumeControl) p.getControl("VolumeControl");
            // A volume of 0 keeps the player's default level.
            if (v != null && volume > 0) {
                v.setLevel(volume);
            }
            players[channel] = p;
            p.start();
        } catch (Exception e) {
            // On failure the channel stays empty, but channelSounds keeps the index, so
            // resumeMusic would try again.
            players[channel] = null;
        }
    }

    private static void close(int channel) {
        Player p = players[channel];
        players[channel] = null;
        if (p != null) {
            p.close();
        }
    }

    public void playerUpdate(Player p, String event, Object data) {
        for (int c = 0; c < channelCount; c++) {
            // Only end of media matters, and only for a player that a channel still holds.
            if (players[c] == p && END_OF_MEDIA.equals(event)) {
                close(c);
            }
        }
    }

    public static void stop(int sound) {
        for (int c = 0; c < channelCount; c++) {
            if (channelSounds[c] == sound) {
                close(c);
                channelSounds[c] = -1;
            }
        }
        // Also clears the sound's data from the pool.
        sounds[sound] = null;
    }

    public static void stopAll() {
        for (int c = 0; c < channelCount; c++) {
            close(c);
            channelSounds[c] = -1;
        }
    }

    public static void closeAll() {
        stopAll();
    }

    public static void flush() {
    }

    public static void pauseMusic() {
        close(0);
    }

    public static void resumeMusic() {
        if (players[0] == null && channelSounds[0] >= 0) {
            start(0, channelSounds[0], channelVolumes[0]);
        }
    }

    public static void resumeSound() {
    }

    public static boolean isChannelBusy(int channel) {
        return players[channel] != null;
    }

    public static int getChannelSound(int channel) {
        return channelSounds[channel];
    }

    public static Controllable getPlayer() {
        return players[0] != null ? players[0] : players[1];
    }

    public void setSprite(Sprite s) {
        sprite = s;
    }

    // loops -1 = forever
    public void setAnim(int anim, int loops) {
        this.anim = anim;
        this.loops = loops;
        time = 0;
    }

    public void update(int dtMs) {
        time += dtMs;
    }

    public boolean isFinished() {
        // Loops of 0 or -1 never finish; with loops 2 and a 150 ms cycle, the animation finishes
        // at 300 ms.
        return loops > 0 && time >= loops * duration();
    }

    // draws the current frame of the animation at x,y
    public void update() {
        short[] steps = steps();
        if (steps == null || steps.length == 0) {
            return;
        }
        int d = duration();
        // A finished or zero-length animation stays on its last step; otherwise time wraps within
        // one cycle.
        int t = isFinished() || d == 0 ? d - 1 : time % d;
        int i = 0;
        // steps holds frame and duration pairs, and durations are subtracted until t would go
        // negative. With {7, 100, 8, 50} and time 130, 130 - 100 = 30 moves on to frame 8, the
        // last pair, which is drawn.
        while (i < steps.length - 2 && (t -= steps[i + 1]) >= 0) {
            i += 2;
        }
        sprite.draw(GameUtil.currentGraphics, steps[i], x, y, 0, 0, 0);
    }

    private short[] steps() {
        return sprite == null || anim < 0 || anim >= sprite.anims.length ? null : sprite.anims[anim];
    }

    private int duration() {
        short[] steps = steps();
        int d = 0;
        // Sums the odd entries, which are the step durations.
        for (int i = 1; steps != null && i < steps.length; i += 2) {
            d += steps[i];
        }
        return d;
    }
}
