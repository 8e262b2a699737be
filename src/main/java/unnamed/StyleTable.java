/*
 * Parallel lookup tables of colours, fonts and grid geometry for three board styles, every array
 * indexed by the same style number from 0 to 2. Style 0 is a 6 by 6 grid of 3 by 2 blocks with
 * 19-pixel cells; styles 1 and 2 are 9 by 9 grids of 3 by 3 blocks with 13-pixel cells.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class StyleTable {
	
	// Board display colours, one entry per board style
	public static int tintColors[] = {0xAA005500, 0x99FFBE10, 0xAA9C0400};
	public static int cellColors[] = {0x884A864A, 0x88FFE773, 0x88AD6563};
	public static int textColors[] = {0x00FFFFFF, 0x00000000, 0x00FFFFFF};
    public static int gridColors[]   = {0x00FFFFFF, 0x00000000, 0x00FFFFFF};
    public static int givenColors[]  = {0x00339933, 0x00FF8833, 0x00CC3333};
	public static int conflictColors[] = {0x00990033, 0x00AA0033, 0x00FF0000};
    public static int selectedColors[] = {0x00003300, 0x00FF0033, 0x00980000};
    public static int markColors[]   = {0x00BF0000, 0x00009900, 0x00004500};
	
	/**
	 * Fonts are created when the class is first loaded; style 0 uses the large size and the other
	 * two the small size.
	 */
	public static Font[] fonts = {
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)};
	
	
	// Various parameters used to render the different board styles
    public static int[] gridWidths  = {117, 121, 121};
    public static int[] gridHeights = {118, 121, 121};
    public static int[] cellSizes   = {19, 13, 13};
    public static int[] leftPads    = {5, 3, 3};
    public static int[] topPads     = {18, 17, 17};
    public static int[] gridSizes   = {6, 9, 9};
    public static int[] blockWidths  = {3, 3, 3};
    public static int[] blockHeights = {2, 3, 3};
    
    public static int[] textXOffsets = {8, 6, 6};
    public static int[] textYOffsets = {3, 4, 4};

}
