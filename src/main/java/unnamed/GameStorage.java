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
        try {
            RecordStore recordStore = RecordStore.openRecordStore("savegame", true);
            byte[] data = state.toBytes();

            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            // Could not save game data
        } catch (IllegalArgumentException rse){
            // Could not save game data
        }
    }

    public static PuzzleState loadGame() {
        PuzzleState state = null;
        try {
            RecordStore recordStore = RecordStore.openRecordStore("savegame", true);
            if (recordStore.getNumRecords() == 0) {
                // nothing saved yet
            } else {
                byte[] data = recordStore.getRecord(1);
                state = new PuzzleState();
                state.fromBytes(data);
            }

            recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            // Could not load game data
            state = null;
        } catch (IllegalArgumentException rse){
            // Could not load game data
            state = null;
        }

        return state;
    }

    public static void saveSettings() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("settings", true);
            byte[] data = ScoreStore.getInstance().toBytes();
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            // Could not save game data
        } catch (IllegalArgumentException rse){
            // Could not save game data
        }
    }

    public static void loadSettings() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("settings", true);
            if (recordStore.getNumRecords() == 0) {
                // nothing saved yet
            } else {
                byte[] data = recordStore.getRecord(recordStore.getNextRecordID() - 1);
                ScoreStore.getInstance().fromBytes(data);
            }

            recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            // Could not load game data
        } catch (IllegalArgumentException rse){
            // Could not load game data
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
