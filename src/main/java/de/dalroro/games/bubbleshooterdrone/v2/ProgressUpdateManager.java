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

    private final Context context;

    public ProgressUpdateManager(Context context) {
        this.context = context;
    }

    @Override
    public void importOldProgress() {
        DroneModel model = DroneModel.getInstance();
        KoalaDB db = new KoalaDB(context);
        for (int i = 0, len = model.getNumWorlds(); i < len; i++) {
            WorldVO worldVO = model.getWorldVO(i);
            Cursor c = db.queryLevelProgress(worldVO.id);
            while (c.moveToNext()) {
                LevelVO levelVO = worldVO.getLevelVO(c.getInt(c.getColumnIndexOrThrow(LevelVO.ID_COL)));
                if (levelVO != null) {
                    levelVO.setHighscore(c.getInt(c.getColumnIndexOrThrow(LevelVO.HIGHSCORE_COL)));
                    levelVO.setMaxStars(c.getInt(c.getColumnIndexOrThrow(LevelVO.MAX_STARS_COL)));
                    levelVO.setSolved(c.getInt(c.getColumnIndexOrThrow(LevelVO.SOLVED_COL)) != 0);
                    levelVO.setNumAttempts(c.getInt(c.getColumnIndexOrThrow(LevelVO.NUM_ATTEMPTS_COL)));
                    levelVO.setNumFails(c.getInt(c.getColumnIndexOrThrow(LevelVO.NUM_FAILS_COL)));
                    levelVO.setNumAborts(c.getInt(c.getColumnIndexOrThrow(LevelVO.NUM_ABORTS_COL)));
                    levelVO.setNumSolves(c.getInt(c.getColumnIndexOrThrow(LevelVO.NUM_SOLVES_COL)));
                    levelVO.setFastestSolve(c.getFloat(c.getColumnIndexOrThrow(LevelVO.FASTEST_SOLVE_COL)));
                    levelVO.setMaxCombo(c.getInt(c.getColumnIndexOrThrow(LevelVO.MAX_COMBO_COL)));
                    levelVO.setMinBubblesUsed(c.getInt(c.getColumnIndexOrThrow(LevelVO.MIN_KOALAS_USED_COL)));
                }
            }
            c.close();
        }
        db.close();
    }
}
