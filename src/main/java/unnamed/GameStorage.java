package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Handles persistence of game state and settings using RMS.
 *
 * <b>Storable Data</b>
 * - ScoreStore & info
 * - Current level
 * - Current board
 */
public final class GameStorage {

    public static void saveGame(PuzzleState state) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("savegame", true);
            byte[] data = state.toBytes();

            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (RecordStoreException rse) {
            // Could not save game data
        } catch (IllegalArgumentException rse){
            // Could not save game data
        } finally {
            close(recordStore);
        }
    }

    public static PuzzleState loadGame() {
        PuzzleState state = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("savegame", true);
            if (recordStore.getNumRecords() == 0) {
                // nothing saved yet
            } else {
                byte[] data = recordStore.getRecord(1);
                state = new PuzzleState();
                state.fromBytes(data);
            }
        } catch (RecordStoreException rse) {
            // Could not load game data
            state = null;
        } catch (IllegalArgumentException rse){
            // Could not load game data
            state = null;
        } finally {
            close(recordStore);
        }

        return state;
    }

    public static void saveSettings() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("settings", true);
            byte[] data = ScoreStore.getInstance().toBytes();
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (RecordStoreException rse) {
            // Could not save game data
        } catch (IllegalArgumentException rse){
            // Could not save game data
        } finally {
            close(recordStore);
        }
    }

    public static void loadSettings() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("settings", true);
            if (recordStore.getNumRecords() == 0) {
                // nothing saved yet
            } else {
                byte[] data = recordStore.getRecord(recordStore.getNextRecordID() - 1);
                ScoreStore.getInstance().fromBytes(data);
            }
        } catch (RecordStoreException rse) {
            // Could not load game data
        } catch (IllegalArgumentException rse){
            // Could not load game data
        } finally {
            close(recordStore);
        }
    }

    // closes a store that was opened, whether or not the work on it failed
    private static void close(RecordStore recordStore) {
        try {
            if (recordStore != null) recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            // already closed
        }
    }

    public static void deleteAll(){
        try {
            RecordStore.deleteRecordStore("settings");
            RecordStore.deleteRecordStore("savegame");
        } catch (RecordStoreException rse) {
            // could't delete data
        } catch (IllegalArgumentException rse){
            // could't delete data
        }

    }
}
