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

    public void exit()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
