/*
 * Saves and loads the current game and the score settings in two record stores, each holding a
 * single record. saveGame writes pipe-separated text, and loadGame hands it to PuzzleState.load to
 * parse. Store and argument errors are swallowed, so a failed save does nothing and a failed load
 * returns null. Every method closes its store in a finally block.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameStorage
{
	String label;
	int level;

	public GameStorage() { }

	public static void saveGame(PuzzleState p)
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore("savegame", true);
			// Format: level|puzzleIndex|changes|seconds|cursorX|cursorY| and then value|y-or-n|
			// for each cell, row by row. A 9-wide grid gives 6 + 162 fields.
			String data = Integer.toString(p.level) + '|' + Integer.toString(p.puzzleIndex) + '|' + Integer.toString(p.changes) + '|' + Integer.toString(p.seconds) + '|' + Integer.toString(p.cursorX) + '|' + Integer.toString(p.cursorY) + '|';
			for (int r = 0; r < GameTheme.gridSizes[p.level]; r++)
			{
				for (int c = 0; c < GameTheme.gridSizes[p.level]; c++)
				{
					data += Integer.toString(p.values[r][c]) + "|" + (p.marks[r][c] ? "y" : "n") + "|";
				}
			}
			byte[] dataBytes = data.getBytes();
			// The first addRecord in an empty store gets id 1, so later saves overwrite that same
			// record.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(dataBytes, 0, dataBytes.length);
			}
			else
			{
				store.setRecord(1, dataBytes, 0, dataBytes.length);
			}
		}
		catch (RecordStoreException e) { }
		catch (IllegalArgumentException e) { }
		finally
		{
			close(store);
		}
	}

	public static PuzzleState loadGame()
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore("savegame", true);
			if (store.getNumRecords() == 0)
			{
				// The finally block still closes the store after this early return.
				return null;
			}
			byte[] dataBytes = store.getRecord(1);
			PuzzleState p = new PuzzleState();
			p.load(dataBytes);
			return p;
		}
		catch (RecordStoreException e) { }
		catch (IllegalArgumentException e) { }
		finally
		{
			close(store);
		}
		// This is reached only after one of the exceptions above was caught.
		return null;
	}

	public static void saveSettings()
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore("settings", true);
			// The settings record holds the ScoreStore contents, which SudokuMIDlet.startApp reads
			// back on first start.
			byte[] data = ScoreStore.getInstance().serialize();
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				store.setRecord(1, data, 0, data.length);
			}
		}
		catch (RecordStoreException e) { }
		catch (IllegalArgumentException e) { }
		finally
		{
			close(store);
		}
	}

	/**
	 * Closes a store that was opened, whether or not the work on it failed.
	 */
	static void close(RecordStore store)
	{
		try
		{
			if (store != null)
			{
				store.closeRecordStore();
			}
		}
		catch (RecordStoreException e) { }
	}
}
