/*
 * Static lookup tables of colours, grid geometry and fonts, each array indexed by difficulty level
 * 0 to 2, so one level number taken from a PuzzleState picks a matching entry from every table.
 */
import javax.microedition.lcdui.Font;

public final class GameTheme {

    // Per-level values, indexed 0..2
    public static int[] tintColors = {0xAA005500, 0x99FFBE10, 0xAA9C0400};
    public static int[] cellColors = {0x884A864A, 0x88FFE773, 0x88AD6563};
    public static int[] textColors = {0xFFFFFF, 0x000000, 0xFFFFFF};
    public static int[] outlineColors = {0xFFFFFF, 0x000000, 0xFFFFFF};
    public static int[] givenColors = {0x339933, 0xFF8833, 0xCC3333};
    public static int[] conflictColors = {0x990033, 0xaa0033, 0xff0000};
    public static int[] selectedColors = {0x003300, 0xff0033, 0x980000};
    public static int[] markColors = {0xBF0000, 0x009900, 0x004500};

    public static int[] gridWidths = {117, 121, 121};
    public static int[] gridHeights = {118, 121, 121};
    public static int[] cellSizes = {19, 13, 13};
    public static int[] leftPads = {5, 3, 3};
    public static int[] topPads = {18, 17, 17};
    /**
     * Cells per side; PuzzleState sizes its arrays from this, so level 0 gives a 6 by 6 grid split
     * into 3 by 2 blocks, and levels 1 and 2 a 9 by 9 grid with 3 by 3 blocks.
     */
    public static int[] gridSizes = {6, 9, 9};
    public static int[] blockWidths = {3, 3, 3};
    public static int[] blockHeights = {2, 3, 3};
    public static int[] textXOffsets = {8, 6, 6};
    public static int[] textYOffsets = {3, 4, 4};

    // Fonts: 0 = LARGE, 1 = SMALL, 2 = SMALL
    public static Font[] fonts = {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
    };
}
