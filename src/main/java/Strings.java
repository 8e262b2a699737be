import com.nokia.mid.appl.sudoku.Texts;

/**
 * The program's text ids, each mapped onto the Texts id of the same text.
 */
public final class Strings {
    private static final short[] textIds = {0, 23, 24, 24, 25, 26, 27, 28, 29, 30, 1, 2, 3, 4, 5,
        6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};

    public static String get(int id) {
        return Texts.get(textIds[id]);
    }

    public static String format(int id, String[] args) {
        return Texts.format(textIds[id], args);
    }
}
