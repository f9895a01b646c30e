import com.hellomoto.fullscreen.FullCn;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class displays the onscreen keyboard and allows the user to enter their
 * name.
 *
 */
public final class NameEntry extends FullCn implements Runnable {

    public battleship midlet;
    public int score;
    public Image keyboardImage;
    /**
     * pressSelected stops adding characters once the name reaches this length; character presses
     * after that are ignored, but the special keys still work.
     */
    public int maxNameLength = 8;
    public String name;
    public boolean shifted, justShifted;

    public int cursorX, cursorY, cursorWidth, cursorHeight;
    /**
     * Cell positions are relative to the keyboard image. For example, column 3 of row 2 starts at
     * x = 5 + 10*3 + 3*1 = 38 and y = 4 + 10*2 + 2*2 = 28.
     */
    public int cellWidth = 10, cellHeight = 10;
    public int originX = 5, originY = 4;

    /**
     * Steps by 2 on each paint and the cursor is drawn only when it reaches 6, so the cursor shows
     * on every third repaint and blinks.
     */
    public int animFrame;
    /**
     * Remembers the column the cursor left when it jumped to the submit key (row 3, column 9), so
     * leaving submit returns to that column.
     */
    public int savedColumn;
    public int column, row;

    // Info on the special buttons
    public int shiftKeyX = 71, shiftKeyY = 40, shiftKeyWidth = 10, shiftKeyHeight = 10;
    public int deleteKeyX = 82, deleteKeyY = 40, deleteKeyWidth = 11, deleteKeyHeight = 10;
    public int clearKeyX = 94, clearKeyY = 40, clearKeyWidth = 19, clearKeyHeight = 10;
    public int submitKeyX = 94, submitKeyY = 55, submitKeyWidth = 19, submitKeyHeight = 19;

    public int cellGapX = 1, cellGapY = 2;
    public int offsetX = 4, offsetY = 32;
    /**
     * While this is true, the thread repaints the active screen, so typed letters show and the
     * cursor blinks.
     */
    public boolean active, repaintWhileActive = true;

    public Thread thread;
    public boolean running = true;

    /**
     * Row 3, columns 6 to 9 are never typed; pressSelected treats them as shift, delete, clear and
     * submit.
     */
    public String[][] keyLayout = new String[][]{
        {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
        {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"},
        {"k", "l", "m", "n", "o", "p", "q", "r", "s", "t"},
        {"u", "v", "w", "x", "y", "z", "~", "@", "#", "$"},
        };

    /**
     * Constructor.
     *
     * @param midlet parent MIDlet
     */
    public NameEntry(battleship midlet) {
        super.setFullScreenMode(true);
        this.midlet = midlet;
        name = "";
        try {
            keyboardImage = Image.createImage("/keyboard.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }


        // Set up thread
        thread = new Thread(this);
        thread.start();
        // The thread is already running, so it idles in its outer loop until show() activates the
        // screen.
        deactivate();
    }

    /**
     * Call activate when this canvas is visible.
     */
    private void activate() {
        active = true;
    }

    /**
     * Call deactivate when the canvas is not the current displayable.
     */
    private void deactivate() {
        active = false;
    }

    /**
     * Shows the name entry screen.
     *
     * @param score players score
     */
    public final void show(int score) {
        this.score = score;
        // Starting with both flags set makes the first typed letter uppercase and drops shift
        // right after it.
        shifted = true;
        justShifted = true;
        cursorX = originX;
        cursorY = originY;
        column = 0;
        // The cursor starts on the first letter row. updateCursor recomputes the pixel position
        // from row and column.
        row = 1;
        savedColumn = 0;
        cursorWidth = cellWidth;
        cursorHeight = cellHeight;
        updateCursor();
        activate();
    }

    /**
     * Called when the selection is made and the keyboard needs to react.
     */
    private void pressSelected() {

        // If the cursor is on a character key, we will be adding a character
        if ((row == 3 && column <= 5) || row < 3) {
            if (name.length() < maxNameLength) {

                // Shift turned on with the SHIFT key leaves justShifted false, so it stays on for
                // every letter. Only the one-letter shift set by show() drops after a single
                // character.
                if (!shifted) {
                    name = name + keyLayout[row][column];
                } else {
                    name = name + keyLayout[row][column].toUpperCase();

                    // If we pressed shift, then unshift if we only select one letter
                    if (justShifted) {
                        shifted = false;
                    }
                    justShifted = false;
                }
            }
        }

        // If we are at the last row, then we select other functions
        if (row == 3) {
            // Toggling here clears justShifted, so the new shift state lasts until SHIFT is
            // pressed again.
            if (column == 6) { // SHIFT
                if (shifted) {
                    shifted = false;
                } else {
                    shifted = true;
                }
                justShifted = false;

            } else if (column == 7) { // DELETE
                if (name.length() > 0) {
                    name = name.substring(0, name.length() - 1);
                }
            } else if (column == 8) { // CLEAR
                name = "";
            } else if (column == 9) { // SUBMIT

                // An empty name is not submitted and the screen stays active.
                if (name.length() > 0) {
                    deactivate();
                    midlet.submit(name);
                }
            }
        }
    }

    /**
     * Called to position the cursor.
     */
    private void updateCursor() {
        // The last row holds the special keys, which have their own positions and sizes

        if (row == 3) {
            if (column == 6) {
                cursorX = shiftKeyX;
                cursorWidth = shiftKeyWidth;
                cursorY = shiftKeyY;
                cursorHeight = shiftKeyHeight;
            } else if (column == 7) {
                cursorX = deleteKeyX;
                cursorWidth = deleteKeyWidth;
                cursorY = deleteKeyY;
                cursorHeight = deleteKeyHeight;
            } else if (column == 8) {
                cursorX = clearKeyX;
                cursorWidth = clearKeyWidth;
                cursorY = clearKeyY;
                cursorHeight = clearKeyHeight;
            } else if (column == 9) {
                cursorX = submitKeyX;
                cursorWidth = submitKeyWidth;
                cursorY = submitKeyY;
                cursorHeight = submitKeyHeight;
            } else {
                // Columns 0 to 5 of row 3 are ordinary cells. Column 5 gives x = 5 + 50 + 5 = 60
                // and y = 4 + 30 + 6 = 40, the same row as the special keys.
                cursorWidth = cellWidth;
                cursorHeight = cellHeight;
                cursorX = originX + (cursorWidth * column) + (column * cellGapX);
                cursorY = originY + (cursorHeight * row) + (row * cellGapY);
            }
        } else {
            cursorWidth = cellWidth;
            cursorHeight = cellHeight;
            cursorX = originX + (cursorWidth * column) + (column * cellGapX);
            cursorY = originY + (cursorHeight * row) + (row * cellGapY);
        }
    }

    /**
     * This is called when a key gets pressed and we can use it.
     *
     * @param key Key code
     */
    public final void keyPressed(int key) {
        // Any key not handled below only recomputes the cursor position.
        switch (key) {
            case -1: // Move cursor up or loop to the bottom
                if (row > 0) {
                    // The submit key spans two rows. Up from submit stays on row 3 and returns to
                    // the saved column, or to CLEAR (8) if the saved column is 9, so the cursor
                    // does not stay on submit.
                    if (row == 3 && column == 9) { // Special case
                        if (savedColumn == 9) {
                            column = 8;
                            savedColumn = 8;
                        } else {
                            column = savedColumn;
                        }
                    } else {
                        row--;
                    }
                } else if (row == 0) {
                    // Up from the top row wraps to submit and saves the column for the way back.
                    savedColumn = column;
                    column = 9;
                    row = 3;
                }
                updateCursor();
                break;
            case -2: // Move cursor down or loop to the top
                if (row < 3) {
                    row++;
                } else if (row == 3 && column == 9) { // Special case
                    row = 0;
                    column = savedColumn;
                } else if (row == 3 && column <= 8) {
                    // Down from any other key on row 3 moves to submit, saving the column.
                    savedColumn = column;
                    column = 9;
                }
                updateCursor();
                break;
            case -4: // Move cursor right or loop to the left
                if (column < 9) {
                    column++;
                    // Skip the submit key when moving along the last row
                    if (row == 3) {
                        if (column == 9) {
                            column = 0;
                        }
                    }
                } else {
                    // In rows 0 to 2, moving right from column 9 wraps to 0. On row 3 this branch
                    // runs when the cursor is on submit.
                    column = 0;
                }
                updateCursor();
                break;
            case -3: // Move cursor left or loop to the end
                if (column > 0) {
                    column--;
                } else {
                    column = 9;
                    // Wrapping left on row 3 lands on CLEAR, not submit.
                    if (row == 3) {
                        if (column == 9) {
                            column = 8;
                        }
                    }
                }
                updateCursor();
                break;
            case -5: // Select the letter at the cursor
                pressSelected();
                updateCursor();
                break;
            case -6: // Left softkey: submit the name
                if (name.length() > 0) {
                    deactivate();
                    // An empty name is ignored here as well, and the game is then not resumable.
                    midlet.gameCanvas.resumable = false;
                    midlet.submit(name);
                }
                break;
            // Case order does not matter here because every case ends in break.
            default:
                updateCursor();
                break;
            case -7: // Right softkey: cancel and return to the menu
                // Cancel is ignored while the MIDlet is paused.
                if (midlet.paused) break;

                deactivate();

                midlet.gameCanvas.resumable = false;
                midlet.gameCanvas.endGame();

                midlet.gameCanvas.initMenu();

                midlet.screenName = "menu";
                midlet.display.setCurrent(midlet.gameCanvas);

                break;
        }
    }

    /**
     * The thread run function.
     */
    public final void run() {

        // Give the screens time to fully load
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }

        // running is only checked after the inner loop exits, so clearing it ends the thread only
        // once the screen is inactive.
        while (running) {
            while (active) {
                if (repaintWhileActive) {
                    // Repaint, 5 times a second
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }

                    repaint();
                } else {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                }
            }

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draw all the screen elements.
     */
    public final void paint(Graphics g) {

        String s;
        Font font;

        // Fill background
        g.setColor(2, 75, 155);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Draw the keyboard
        g.drawImage(keyboardImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);

        // Draw the cursor
        animFrame += 2;
        if (animFrame == 6) {
            g.setColor(0xff0000);
            animFrame = 0;                         // reset the animation frame
            g.drawRect(offsetX + cursorX, offsetY + cursorY, cursorWidth, cursorHeight);
        }

        // Draw a graphic for the shift key to signify that we are in shift mode
        if (shifted) {
            g.setColor(0xff0000);
            // Small red mark drawn over the shift key. Its coordinates are relative to the shift
            // key's position in the image.
            g.fillRect(offsetX + shiftKeyX + 4, offsetY + shiftKeyY + 3, 4, 1);
            g.fillRect(offsetX + shiftKeyX + 5, offsetY + shiftKeyY + 2, 1, 7);
            g.fillRect(offsetX + shiftKeyX + 6, offsetY + shiftKeyY + 2, 1, 7);
        }

        // Draw text

        // The name
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(name, offsetX + 10, offsetY + 70, Graphics.BOTTOM | Graphics.LEFT);


        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(255, 255, 255);

        // Render the title
        s = "Score: " + score;
        // Centred horizontally. For example, a 128-pixel screen and a 48-pixel string give x = 40.
        g.drawString(s, (this.getWidth() - font.stringWidth(s)) / 2, 5, Graphics.TOP | Graphics.LEFT);

        // Render 'Enter your name'
        s = "Enter your name";
        g.drawString(s, (this.getWidth() - font.stringWidth(s)) / 2, 20, Graphics.TOP | Graphics.LEFT);

        // Softkey labels
        g.drawString("Submit", 2, this.getHeight()-2, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("Cancel", this.getWidth() -2, this.getHeight()-2, Graphics.BOTTOM | Graphics.RIGHT);

    }
}
