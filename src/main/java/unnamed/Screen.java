/*
 * Lifecycle hooks plus a setter giving each screen its midlet.
 */
package unnamed;

public interface Screen {
	
	public void load();
	
	public void unload();
	
	public void pause();
	
	public void resume();
	
	public void setMidlet(SudokuMIDlet midlet);
	
}
