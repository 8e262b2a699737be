package com.nokia.mid.ui;

/**
 * Stand-in for the phone vendor's device class, which no served package holds. It lets the
 * program run in MicroEmulator: a device's backlight has nothing to compute, so setLights does
 * nothing.
 */
public final class DeviceControl {
    public static void setLights(int num, int level) {
    }
}
