/*
 * Collects integer message identifiers for a window-style message loop. WM_ codes cover window,
 * mouse and keyboard events, and the AN_ and SM_ codes sit in blocks above WM_USER (0x0400). All
 * are plain constants, and only the AN_ chain is derived from another value.
 */
package com.tortafen.model.navi;

import androidx.annotation.Keep;

@Keep
public final class WinDefine {

    public static final WinDefine INSTANCE = new WinDefine();
    private WinDefine(){}

    public static final int WM_USER = 0x0400;

    /**
     * The AN_ codes chain from this base, each one higher: AN_IDLE is 0x0502, AN_ZOOMIN 0x0503,
     * AN_ZOOMOUT 0x0504 and AN_QUIT 0x0505. Inserting a code into the chain shifts every code
     * after it.
     */
    public static final int AN_BACKKEY=0x0501;
    /**
     * These are compile-time constants, so Java inlines them into callers, and changing one means
     * recompiling every class that uses it.
     */
    public static final int AN_IDLE = (AN_BACKKEY + 1);
    public static final int AN_ZOOMIN = (AN_IDLE + 1);
    public static final int AN_ZOOMOUT = (AN_ZOOMIN + 1);
    public static final int AN_QUIT = (AN_ZOOMOUT + 1);

    public static final int WM_CREATE = 0x0001;
    public static final int WM_DESTROY = 0x0002;
    public static final int WM_SIZE = 0x0005;
    public static final int WM_ACTIVATE = 0x0006;
    public static final int WM_PAINT = 0x000F;
    public static final int WM_ERASEBKGND = 0x0014;
    public static final int WM_COMMAND = 0x0111;
    public static final int WM_TIMER = 0x0113;

    /**
     * WinMsg repeats some of these numbers in decimal, such as 0x0201 = 513 for WM_LBUTTONDOWN, so
     * the two must change together.
     */
    public static final int WM_MOUSEMOVE = 0x0200;
    public static final int WM_LBUTTONDOWN = 0x0201;
    public static final int WM_LBUTTONUP = 0x0202;
    public static final int WM_RBUTTONDOWN = 0x0204;
    public static final int WM_RBUTTONUP = 0x0205;
    public static final int WM_MOUSEWHEEL = 0x020A;


    public static final int WM_KEYDOWN = 0x0100;
    public static final int WM_KEYUP = 0x0101;
    public static final int WM_CHAR = 0x0102;

    public static final int SM_PLANT_POIOK = 0x0601;

    public static final int WM_COPTYDATA = 0x004A;
}
