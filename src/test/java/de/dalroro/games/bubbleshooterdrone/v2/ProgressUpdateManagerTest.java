/*
 * Checks that level progress stored by the older KoalaDB is imported into DroneModel when progress
 * loads, and that it is imported only once. The test writes four solved rows, closes the database,
 * then runs the model's load sequence and reads the imported values, the star total and which
 * worlds and levels are unlocked. It then writes a further row and reloads to show that the later
 * row is ignored. The libGDX file and preference globals are set up by hand because Robolectric
 * provides no libGDX application.
 */
package de.dalroro.games.bubbleshooterdrone.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.ContentValues;
import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import de.dalroro.games.bubbleshooterdrone.desktop.DesktopPlayHelper;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.LevelVO;

/**
 * Stands in for the Android launcher and the older version: old rows are written with KoalaDB,
 * then DroneModel loads as DroneLoadingScreen has it load.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressUpdateManagerTest {

    private final File save = new File("game.sav");

    @After
    public void deleteSave() {
        // Removes the save after each test so the next run cannot start with this test's progress
        // already present.
        save.delete();
    }

    /**
     * Builds one old-format row that is always marked solved, with fixed counters; only the id,
     * world, highscore and stars vary, so level 1 gets highscore 101.
     */
    private static ContentValues levelRow(int levelId, int worldRel, int highscore, int stars) {
        ContentValues row = new ContentValues();
        row.put(LevelVO.ID_COL, levelId);
        row.put(LevelVO.WORLD_REL_COL, worldRel);
        row.put(LevelVO.HIGHSCORE_COL, highscore);
        row.put(LevelVO.MAX_STARS_COL, stars);
        row.put(LevelVO.SOLVED_COL, 1);
        row.put(LevelVO.NUM_ATTEMPTS_COL, 3);
        row.put(LevelVO.NUM_FAILS_COL, 1);
        row.put(LevelVO.NUM_ABORTS_COL, 1);
        row.put(LevelVO.NUM_SOLVES_COL, 1);
        row.put(LevelVO.FASTEST_SOLVE_COL, 42);
        row.put(LevelVO.MAX_COMBO_COL, 9);
        row.put(LevelVO.MIN_KOALAS_USED_COL, 12);
        return row;
    }

    @Test
    public void oldLevelProgressIsImportedOnceAndUnlocksWhatItEarned() throws Exception {
        // Starts with no save, so any progress the model shows can only come from the import.
        save.delete();
        Gdx.files = new HeadlessFiles();
        Gdx.app = mock(Application.class);
        File prefs = Files.createTempFile("settings", ".xml").toFile();
        // The temp file is created only to get a unique path and is then deleted, so the
        // preferences start with no stored file.
        prefs.delete();
        prefs.deleteOnExit();
        // Every preferences name the model asks for gets this one headless store, which is backed
        // by the temp path.
        when(Gdx.app.getPreferences(anyString())).thenReturn(new HeadlessPreferences(new HeadlessFileHandle(prefs, FileType.Absolute)));

        Context context = RuntimeEnvironment.getApplication();
        KoalaDB old = new KoalaDB(context);
        for (int id = 1; id <= 4; id++) {
            // Fills world 1 with levels 1 to 4, each at 3 stars, so the expected total is 4 × 3 =
            // 12. Old world 1 appears below as getWorldVO(0).
            old.saveLevel(levelRow(id, 1, 100 + id, 3));
        }
        old.close();

        DroneModel model = DroneModel.getInstance();
        model.playHelper = new DesktopPlayHelper();
        model.progressUpdateManager = new ProgressUpdateManager(context);
        model.initSettings();
        // The world files are loaded before the progress, which gives loadProgress the LevelVO
        // arrays that the assertions read.
        model.loadWorldFiles();
        model.loadProgress();

        LevelVO first = model.getWorldVO(0).levelVOs[0];
        assertTrue(first.isSolved());
        assertEquals(3, first.getMaxStars());
        assertEquals(101, first.getHighscore());
        // The old minimum-koalas column (12) is expected to come back as the minimum bubbles used.
        assertEquals(12, first.getMinBubblesUsed());
        assertEquals(42f, first.getFastestSolve(), 0f);
        assertEquals(12, model.getTotalStars());
        assertFalse("the first level of the next world opens", model.getWorldVO(1).levelVOs[0].isLocked());
        assertFalse("12 stars reach world 2", model.getWorldVO(1).isLocked());
        assertTrue(model.getWorldVO(2).isLocked());
        assertTrue(save.exists());

        // A row written after the import is not imported again.
        old = new KoalaDB(context);
        // A solved row for world 2 (getWorldVO(1)), written only after the first import has run.
        old.saveLevel(levelRow(5, 2, 500, 3));
        old.close();
        model.loadWorldFiles();
        model.loadProgress();
        assertTrue(model.getWorldVO(0).levelVOs[3].isSolved());
        // If this row had been imported, this level would be solved and the total would be 15
        // rather than 12.
        assertFalse(model.getWorldVO(1).levelVOs[0].isSolved());
        assertEquals(12, model.getTotalStars());
    }
}
