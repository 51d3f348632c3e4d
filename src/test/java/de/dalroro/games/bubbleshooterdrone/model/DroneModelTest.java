/*
 * Before each test, the DroneModel singleton is reloaded with settings, world files and saved
 * progress, without creating a game or any screens. The harness is built only to set up Gdx. A
 * DesktopPlayHelper is put in as the play helper, so submitted star totals and achievements can be
 * read afterwards. Tests mark levels solved and give them stars, call updateTotalScore, and then
 * check locks, totals, submissions and level order.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import de.dalroro.games.bubbleshooterdrone.GameHarness;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopPlayHelper;

/**
 * Locks, totals, submissions and level order, on the game's own world data.
 */
public class DroneModelTest {

    private final DroneModel model = DroneModel.getInstance();
    private DesktopPlayHelper playHelper;

    @Before
    public void loadWorlds() throws Exception {
        // Only the constructor runs; it sets up Gdx and deletes game.sav before loadProgress.
        new GameHarness();
        playHelper = new DesktopPlayHelper();
        model.playHelper = playHelper;
        // Settings are loaded first, then the world files, and then progress, which is applied to
        // those worlds.
        model.initSettings();
        model.loadWorldFiles();
        model.loadProgress();
    }

    private void solveWorld(int world, int... stars) {
        // Marks the first stars.length levels solved, with highscores 10, 20, 30, and so on; three
        // levels give 60.
        for (int i = 0; i < stars.length; i++) {
            LevelVO level = model.getWorldVO(world).levelVOs[i];
            level.setSolved(true);
            level.setMaxStars(stars[i]);
            level.setHighscore(10 * (i + 1));
        }
    }

    @Test
    public void solvedLevelsAndStarsUnlockLevelsAndWorlds() {
        WorldVO first = model.getWorldVO(0);
        WorldVO second = model.getWorldVO(1);
        assertFalse(first.levelVOs[0].isLocked());
        assertTrue(first.levelVOs[1].isLocked());
        assertTrue(second.isLocked());

        // With the first three levels solved on 1, 1 and 0 stars, level 4 opens, but world 2's
        // first level stays locked.
        solveWorld(0, 1, 1, 0);
        model.updateTotalScore();
        assertFalse(first.levelVOs[3].isLocked());
        assertTrue("the next world's first level waits for the last level", second.levelVOs[0].isLocked());
        assertEquals(2, model.getTotalStars());
        assertEquals(60, model.getTotalScore());

        // Solving all four levels opens world 2's first level. With 3 stars, world 2 itself stays
        // locked.
        solveWorld(0, 1, 1, 0, 1);
        model.updateTotalScore();
        assertFalse(second.levelVOs[0].isLocked());
        assertEquals(3, model.getTotalStars());
        assertTrue("world 2 needs 4 stars", second.isLocked());

        // An unsolved level's 2 stars are left out of the total, which drops from 3 to 2.
        first.levelVOs[3].setSolved(false);
        first.levelVOs[3].setMaxStars(2);
        model.updateTotalScore();
        assertEquals("an unsolved level's stars do not count", 2, model.getTotalStars());

        // Four stars and every level solved open world 2; world 3 stays locked.
        solveWorld(0, 1, 1, 1, 1);
        model.updateTotalScore();
        assertTrue(first.isSolved());
        assertFalse(second.isLocked());
        assertTrue("world 3 needs world 2 solved", model.getWorldVO(2).isLocked());
    }

    @Test
    public void aSignedInPlayerGetsNewStarTotalsAndAchievementsOnce() {
        solveWorld(0, 1, 1, 1, 1);
        model.updateTotalScore();
        // A second recount with the same total submits nothing new, so the play helper holds only
        // 4.
        model.updateTotalScore();
        assertEquals(Arrays.asList(4), playHelper.scores);
        assertEquals(Arrays.asList(DroneModel.ACHIEVEMENTS_UNLOCK[0]), playHelper.achievements);

        // Three stars on each of the four levels gives a total of 12, submitted as a new score,
        // along with the first all-stars achievement but not the second.
        solveWorld(0, 3, 3, 3, 3);
        model.updateTotalScore();
        assertEquals(Arrays.asList(4, 12), playHelper.scores);
        assertTrue(model.hasNewHighscore);
        assertTrue(playHelper.achievements.contains(DroneModel.ACHIEVEMENTS_ALL_STARS[0]));
        assertFalse(playHelper.achievements.contains(DroneModel.ACHIEVEMENTS_ALL_STARS[1]));
    }

    @Test
    public void theNextLevelCrossesIntoTheNextWorldOnlyWhenItIsOpen() {
        model.selectWorld(0);
        // Selects the third level, whose next level is the fourth in the same world.
        model.selectLevel(2);
        assertTrue(model.hasNextLevel());
        model.selectNextLevel();
        assertEquals(3, model.getSelectedLevelIndex());
        assertFalse("world 2 is locked", model.hasNextLevel());

        solveWorld(0, 1, 1, 1, 1);
        model.updateTotalScore();
        assertTrue(model.hasNextLevel());
        model.selectNextLevel();
        assertEquals(1, model.getSelectedWorldIndex());
        assertEquals(0, model.getSelectedLevelIndex());
    }

    @Test
    public void levelFilesGivePowerUpDefaultsAndTheirTutorial() {
        model.selectWorld(0);
        model.selectLevel(0);
        LevelVO first = model.getSelectedLevelVO();
        // A powerTutorial of -1 means level 1 has no power-up tutorial.
        assertEquals(-1, first.powerTutorial);
        assertEquals(2, first.defaultPowerUpVOs[PowerUpVO.SWITCHER].value);
        assertEquals(0, first.defaultPowerUpVOs[PowerUpVO.BOMB].value);
        assertEquals(0, first.purchasedPowerUpVOs[PowerUpVO.SWITCHER].value);
        // fillDefaultPowerups copies the level's default power-up counts into its purchased ones,
        // so the switcher goes from 0 to 2.
        first.fillDefaultPowerups();
        assertEquals(2, first.purchasedPowerUpVOs[PowerUpVO.SWITCHER].value);

        model.selectLevel(1);
        assertEquals(PowerUpVO.BOMB, model.getSelectedLevelVO().powerTutorial);
    }
}
