/*
 * MIDlet entry point that on its first start stores itself and the device display in static
 * fields, then builds a GameScreen, shows it, and runs it on a new thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GloftT3RP extends MIDlet {
    public static MIDlet instance;
    public static Display display;
    private static GameScreen screen;

    public void startApp() {
        // Because the screen is created only once, a later startApp after a pause creates no
        // second screen or thread.
        if (screen == null) {
            instance = this;
            display = Display.getDisplay(this);
            screen = new GameScreen(this, display);
            display.setCurrent(screen);
            new Thread(screen).start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        GameUtil.isReady = true;
    }
}
