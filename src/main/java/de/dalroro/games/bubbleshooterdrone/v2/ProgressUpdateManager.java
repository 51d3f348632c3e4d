/*
 * Copies the older database's per-level progress into the LevelVOs of the worlds that DroneModel
 * has already loaded. For each world it queries the rows stored under that world's id. Each row's
 * level id picks the matching LevelVO, which then gets its highscore, stars, solved flag,
 * counters, fastest solve, max combo and bubble count. Only the worlds DroneModel holds at call
 * time are queried, so the worlds must be loaded before importOldProgress runs. One database
 * connection serves the whole import, and each world's cursor is closed before the next world is
 * queried.
 */
package de.dalroro.games.bubbleshooterdrone.v2;

import android.content.Context;
import android.database.Cursor;

import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.LevelVO;
import de.dalroro.games.bubbleshooterdrone.model.WorldVO;
import de.dalroro.libgdx.platforms.IProgressUpdateManager;

/**
 * Copies the level progress of the older version's database (KoalaDB) into the loaded worlds.
 * World locks and totals are not copied: DroneModel rebuilds them from the levels.
 */
public class ProgressUpdateManager implements IProgressUpdateManager {

    /**
     * Kept so that each import can open the older database.
     */
    private final Context context;

    public ProgressUpdateManager(Context context) {
        this.context = context;
    }

    @Override
    public void importOldProgress() {
        DroneModel model = DroneModel.getInstance();
        KoalaDB db = new KoalaDB(context);
        // The world count is read once, before any world is queried.
        for (int i = 0, len = model.getNumWorlds(); i < len; i++) {
            WorldVO worldVO = model.getWorldVO(i);
            Cursor c = db.queryLevelProgress(worldVO.id);
            while (c.moveToNext()) {
                // The row's id is looked up inside this world only; getLevelVO gives null for an
                // id the world does not have, and such rows are skipped.
                LevelVO levelVO = worldVO.getLevelVO(intOf(c, LevelVO.ID_COL));
                if (levelVO != null) {
                    levelVO.setHighscore(intOf(c, LevelVO.HIGHSCORE_COL));
                    levelVO.setMaxStars(intOf(c, LevelVO.MAX_STARS_COL));
                    // The flag is stored as an integer, so any non-zero value counts as solved.
                    levelVO.setSolved(intOf(c, LevelVO.SOLVED_COL) != 0);
                    levelVO.setNumAttempts(intOf(c, LevelVO.NUM_ATTEMPTS_COL));
                    levelVO.setNumFails(intOf(c, LevelVO.NUM_FAILS_COL));
                    levelVO.setNumAborts(intOf(c, LevelVO.NUM_ABORTS_COL));
                    levelVO.setNumSolves(intOf(c, LevelVO.NUM_SOLVES_COL));
                    // The fastest solve is a float column, so it is read directly and not through
                    // intOf.
                    levelVO.setFastestSolve(c.getFloat(c.getColumnIndexOrThrow(LevelVO.FASTEST_SOLVE_COL)));
                    levelVO.setMaxCombo(intOf(c, LevelVO.MAX_COMBO_COL));
                    levelVO.setMinBubblesUsed(intOf(c, LevelVO.MIN_KOALAS_USED_COL));
                }
            }
            // Closing each world's cursor here keeps at most one cursor open at a time.
            c.close();
        }
        db.close();
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is missing, so a
     * missing column stops the import instead of reading some other column.
     */
    private static int intOf(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
