/*
 * Stand-in for the handset vendor's full-screen canvas, which is not available here. It only
 * hands each key press to KEYPRESSED, the method the game's screens define.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {

    protected void keyPressed(int keyCode) {
        KEYPRESSED(keyCode);
    }

    public abstract void KEYPRESSED(int keyCode);
}
