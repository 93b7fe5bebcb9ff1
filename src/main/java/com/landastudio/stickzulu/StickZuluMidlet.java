/*
 * A MIDlet that, on its first start, creates one GameView, shows it and runs it on its own thread.
 * Pause and destroy requests do nothing, and exit ends the MIDlet.
 */
package com.landastudio.stickzulu;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class StickZuluMidlet extends MIDlet
{

    public static Player player;

    public static VolumeControl volumeControl;

    GameView gameView;

    protected void startApp()
    {
        // startApp runs again after every resume, so this null check keeps a second view and game
        // thread from being created.
        if (gameView == null)
        {
            gameView = new GameView(this);
            Display.getDisplay(this).setCurrent(gameView);
            new Thread(gameView).start();
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    // GameView calls it on EXIT or back, then once more as its loop ends: the MIDlet ends once
    public synchronized void exit()
    {
        // Clearing gameView before notifying makes any later call find null and return, and
        // synchronized stops two callers from both passing the check.
        if (gameView != null)
        {
            gameView = null;
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
