/*
 * Holds the game's texts in one array read by index, and fills numbered placeholders into a text
 * for format; get and format both throw ArrayIndexOutOfBoundsException for an id outside the
 * array.
 */
package com.nokia.mid.appl.sudoku;

/**
 * The game's texts, read by id. In a text given to format, "%0", "%1" and so on stand for the
 * arguments.
 */
public final class Texts {
    /**
     * Indexes are the text ids: 0 is the help text, 1 the "%0/%1" pattern, 6 to 8 the three
     * difficulty names in order, and 23 "Back".
     */
    private static final String[] texts = {
        "Fill the grid so that every row, column and box holds each digit once. "
            + "Arrows move the cursor; digits 1-9 (1-6 on Easy) fill a cell, 0 clears it. "
            + "FIRE on a cell marks it. FIRE on the button under the grid switches between "
            + "the clock and the count of changes. Left soft key: check the entries. "
            + "Right soft key: save and go to the menu. * and #: previous and next puzzle.",
        "%0/%1",
        "Check",
        "No times yet",
        "Best times",
        "Difficulty",
        "Easy",
        "Medium",
        "Hard",
        "Sudoku",
        "Puzzle solved!",
        "New best time!",
        "Level completed!",
        "Select starts the next level.",
        "All puzzles solved!",
        "Select starts again from the first level.",
        "Puzzle locked",
        "Solve this puzzle to unlock the next one.",
        "Start a new game?",
        "The saved game will be lost.",
        "Leave this puzzle?",
        "The entries made in it will be lost.",
        "Solved! Next puzzle unlocked.",
        "Back",
        "Continue",
        "Exit",
        "High scores",
        "About",
        "New game",
        "OK",
        "Select",
    };

    public static String get(int id) {
        return texts[id];
    }

    /**
     * For each argument i in order, replaces only the first "%i" in the text and skips a
     * placeholder that is not there; for example, id 1 with {"3", "9"} gives "3/9".
     */
    public static String format(int id, String[] args) {
        String text = texts[id];
        for (int i = 0; i < args.length; i++) {
            String key = "%" + i;
            int at = text.indexOf(key);
            if (at >= 0) {
                text = text.substring(0, at) + args[i] + text.substring(at + key.length());
            }
        }
        return text;
    }
}
