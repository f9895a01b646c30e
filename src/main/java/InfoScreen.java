import com.hellomoto.fullscreen.FullCn;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Basic canvas for displaying informative text.  Text string can be morethan
 * one line of text. Text scrolls if it's evaluated to multiple lines.
 *
 */
public final class InfoScreen extends FullCn implements Runnable {

    public battleship midlet;

    // For storing the wrapped text lines
    public Vector lines = new Vector(1, 1);
    public int scrollIndex = 0;
    public int linesPerPage = 6;

    public int screenWidth;
    public int panelHeight;

    // render elements
    public int textTop = 28;
    public int textWidth = 118;

    public Font font, titleFont;
    /**
     * Initialised from getWidth() before the constructor body runs.
     */
    public int titleX = getWidth() / 2;

    public String title = "";

    // animation
    public Thread scrollThread;
    public boolean scrolling;


    public InfoScreen(String title, battleship midlet) {
        super.setFullScreenMode(true);
        this.title = title;
        this.midlet = midlet;
        screenWidth = this.getWidth();
        panelHeight = 160;

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // The paint loop draws indices scrollIndex to scrollIndex + linesPerPage inclusive, so one
        // line is taken off. With a 13-pixel font: (160 - 28 - 5) / 13 = 9, minus 1 = 8, which
        // draws 9 lines.
        linesPerPage = (panelHeight - textTop - 5) / font.getHeight();

        linesPerPage--;


        // Start the thread
        scrollThread = new Thread(this);
        scrollThread.start();

        // Decided once here from the title's width in the title font it is drawn in.
        if (titleFont.stringWidth(title) >= screenWidth) {
            scrolling = true;
        }
    }

    /**
     * Thread run which is just used to scroll the title at the top.
     */
    public final void run() {
        while (true) {
            if (scrolling) {

                // Moves 5 pixels every 300 ms. Once the title has fully left the left edge, it
                // re-enters from the right edge.
                titleX -= 5;
                if (titleX * (-1) >= titleFont.stringWidth(title)) {
                    titleX = screenWidth;
                }

                repaint();
            }

            try {
                Thread.sleep(300);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Break a string into lines and add it to the vector.
     */
    private void wrapText(String s) {
        String line = "";
        String word = "";

        while (!s.equals("")) {
            // The trailing space makes sure indexOf finds an end even for the last word.
            s = s + " ";

            // Be sure to handle multiple spaces!
            word = s.substring(0, s.indexOf(" ")).trim();

            if (font.stringWidth(word) < textWidth) {
                // Word will fit on a single line!
                // If it won't fit on the current line, start a new one; an empty line takes it
                // even when only its trailing space runs over.
                if (line.equals("") || font.stringWidth(line + s.substring(0, s.indexOf(" ")) + " ") <= textWidth) {
                    line = line + s.substring(0, s.indexOf(" ")) + " ";
                    s = (s.trim() + " ").substring((s.trim() + " ").indexOf(" "));
                    s = s.trim();
                } else {
                    // The line is full. It is pushed and s is not consumed, so the same word is
                    // tried again on a fresh line.
                    lines.addElement(line);
                    line = "";
                }

                s = s.trim();
            } else {
                if (!line.equals("")) {
                    lines.addElement(line);
                }

                line = "";

                // If the word is too long to fit on one line, we need to split
                // it up character by character
                while (!word.equals("")) {
                    // A word wider than a whole line is split character by character, consuming
                    // word and s together.
                    if (font.stringWidth(line + word.substring(0, 1)) <= textWidth) {
                        // We can fit this character on the line
                        line = line + word.substring(0, 1);

                        // Remove a character from the word and the string
                        word = word.substring(1, word.length());
                        s = s.substring(1, s.length());
                    } else {
                        // Start a new line
                        lines.addElement(line);
                        line = "";

                        // Once the rest of the word fits on one line, the outer loop places it
                        // normally.
                        if (font.stringWidth(word) <= textWidth) {
                            break;
                        }
                    }
                }
            }
        }

        if (!line.equals("")) {
            lines.addElement(line);
        }
    }

    /**
     * Each call starts new lines. addText(" ") adds one line holding a single space, which shows
     * as a blank row.
     */
    public final void addText(String s) {
        wrapText(s);
        repaint();
    }

    /**
     * All display is handled from this function.
     */
    public final void paint(Graphics g) {
        // Render help panel
        g.setColor(0, 0x73, 0xBC);
        g.fillRect(0, 0, getWidth(), panelHeight);
        g.setColor(0, 0, 65);
        g.fillRect(0, 0, getWidth(), 20);

        g.setFont(titleFont);
        g.setColor(255, 255, 255);

        if (scrolling) {
            g.drawString(title, titleX, 5, Graphics.TOP | Graphics.LEFT);

        } else {
            int x = this.getWidth() / 2 - titleFont.stringWidth(title) / 2;

            g.drawString(title, x, 5, Graphics.TOP | Graphics.LEFT);

        }

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(255, 255, 255);
        
        g.drawString("Back", this.getWidth() - 1, panelHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0, 0, 0);

        int c = 0;

        for (int i = scrollIndex; i < lines.size(); i++) {
            if (i > scrollIndex + linesPerPage) {
                break;
            }

            g.drawString((String) lines.elementAt(i), 5, textTop + (c++ * font.getHeight()), Graphics.LEFT | Graphics.TOP);
        }

        if (scrollIndex > 0) {
            g.setColor(0, 0, 0);

            int x = (getWidth() - 6) / 2;

            g.drawRect(1 + x, 23, 5, 1);
            g.drawRect(2 + x, 22, 3, 1);
            g.drawRect(3 + x, 21, 1, 1);
        }

        // A down arrow is shown only when lines exist beyond the last visible one.
        if (scrollIndex + linesPerPage + 1 < lines.size()) {
            g.setColor(0, 0, 0);

            int x = (getWidth() - 6) / 2;

            g.drawRect(1 + x, 155, 5, 1);
            g.drawRect(2 + x, 156, 3, 1);
            g.drawRect(3 + x, 157, 1, 1);
        }
    }

    /**
     * Called when user chooses to press a key.
     */
    public final void keyPressed(int key) {
        switch (key) {


            // After the screen switch, the second switch still runs its default repaint.
            case -7: // Right softkey: back to the game canvas
                System.gc();
            	midlet.display.setCurrent(midlet.gameCanvas);
                break;  
        }

        switch (key) {
            case Canvas.KEY_NUM8:
            case -2: // Down
                // Both branches move forward a full page. With 20 lines and 8 per page,
                // scrollIndex goes 0, 8, 16, then stops because 16 + 9 is not below 20.
                if (scrollIndex + linesPerPage + linesPerPage < lines.size()) {
                    scrollIndex += linesPerPage;
                } else if (scrollIndex + linesPerPage + 1 < lines.size()) {
                    scrollIndex += linesPerPage;
                }

                repaint();

                break;
            case Canvas.KEY_NUM2:
            case -1: // Up
                // Moves back a page, clamped at 0.
                if (scrollIndex > 0 && scrollIndex <= lines.size() - 1) {
                    if (scrollIndex - linesPerPage > 0) {
                        scrollIndex -= linesPerPage;
                    } else {
                        scrollIndex = 0;
                    }
                }

                repaint();
                break;
            default: // Do nothing
                repaint();
                return;
        }
    }
}
