/*
 * Stand-in for the handset vendor's full-screen canvas, which is not available here: a plain
 * MIDP Canvas, whose keyPressed the game's screens override.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
}
