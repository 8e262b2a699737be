package unnamed;

public interface Screen {
	
	public void load();
	
	public void unload();
	
	public void tick();
	
	public void reset();
	
	public void setMidlet(SudokuMIDlet midlet);
	
}
