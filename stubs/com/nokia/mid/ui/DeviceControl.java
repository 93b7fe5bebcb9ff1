// Stand-in for the Nokia phone's vibrator, which no registry serves: it prints what it was asked to do.
package com.nokia.mid.ui;

public class DeviceControl
{

    public static void startVibra(int frequency, long duration)
    {
        System.out.println("Vibra: frequency " + frequency + ", " + duration + " ms");
    }
}
