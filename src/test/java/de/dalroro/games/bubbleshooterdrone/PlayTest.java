/*
 * Each test starts a fresh harness and plays from the start screen by tapping world points (y up)
 * and stepping frames. It then checks the screen shown, the play model's state and scoreboard, and
 * the level progress. The DroneModel singleton carries progress between screens. Through game.sav
 * it also carries progress across a second start, and each test deletes that file afterwards.
 * Several shots set the launcher bubble's colour directly before the tap, so the outcome does not
 * depend on the colours the game deals.
 */
package de.dalroro.games.bubbleshooterdrone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.dalroro.games.bubbleshooterdrone.gameobjects.DroneBubble;
import de.dalroro.games.bubbleshooterdrone.gameobjects.LevelButton;
import de.dalroro.games.bubbleshooterdrone.model.DroneGamePlayModel;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.LevelVO;
import de.dalroro.games.bubbleshooterdrone.model.Scoreboard;
import de.dalroro.games.bubbleshooterdrone.screens.DroneGameScreen;
import de.dalroro.games.bubbleshooterdrone.screens.DroneLevelsScreen;
import de.dalroro.games.bubbleshooterdrone.screens.DroneStartScreen;
import de.dalroro.games.bubbleshooterdrone.screens.LevelEndScreen;
import de.dalroro.libgdx.GameObject;

/**
 * Plays the first levels through the screens, as a player taps and presses back.
 */
public class PlayTest {

    private GameHarness h;
    /**
     * The same singleton the running game uses, so the test can read progress the game has
     * written.
     */
    private final DroneModel model = DroneModel.getInstance();

    @Before
    public void start() throws Exception {
        h = new GameHarness().start();
    }

    @After
    public void deleteSave() {
        new java.io.File("game.sav").delete();
    }

    /** From the start screen through the levels screen into level 1, past its intro. */
    private DroneGamePlayModel playFirstLevel() {
        // (240,220) opens the levels screen and (60,640) is level 1's button; the 2.5 s that
        // follow carry the level past its intro, so play is running.
        h.tap(240, 220);
        h.frames(0.5f);
        h.tap(60, 640);
        h.frames(0.5f);
        assertTrue(h.screen() instanceof DroneGameScreen);
        h.frames(2.5f);
        return GameHarness.field(h.screen(), "gamePlayModel");
    }

    private void shoot(DroneGamePlayModel m, int color, float x, float y) {
        // The shot's colour is set just before the tap, so it flies with that colour; 1.8 s lets
        // it fly, land and settle any burst.
        assertTrue(m.nextBubbleReady);
        m.gameBubble.setColor(color);
        h.tap(x, y);
        h.frames(1.8f);
    }

    @Test
    public void startScreenLeadsThroughTheLevelsScreenIntoAnUnlockedLevel() {
        h.tap(240, 220);
        h.frames(0.5f);
        assertTrue(h.screen() instanceof DroneLevelsScreen);

        GameObject[] worlds = GameHarness.field(h.screen(), "worldScreens");
        // Child 2 of the first world's page is taken as the second level's button, whose lock is
        // expected among its children.
        LevelButton second = (LevelButton) worlds[0].getChildAt(2);
        assertTrue("a locked level shows its lock", second.getChildren().contains(GameHarness.field(second, "lock")));
        // (180,640) is where level 2's button sits; while it is locked, the tap leaves the levels
        // screen in place.
        h.tap(180, 640);
        h.frames(0.5f);
        assertTrue("level 2 is locked", h.screen() instanceof DroneLevelsScreen);

        h.tap(60, 640);
        h.frames(0.5f);
        assertTrue(h.screen() instanceof DroneGameScreen);
        assertEquals(0, model.getSelectedLevelIndex());
        h.frames(2.5f);
        DroneGamePlayModel m = GameHarness.field(h.screen(), "gamePlayModel");
        assertEquals(DroneGamePlayModel.GAME_RUNNING, m.state);
        // Level 1 starts with 21 bubbles.
        assertEquals(21, m.numBubbles());
    }

    @Test
    public void aShotBurstsItsColourScoresAndDropsWhatHangsFromIt() {
        DroneGamePlayModel m = playFirstLevel();

        // orange sticks under the green row, then green bursts the row and the orange falls
        m.gameBubble.setColor(0);
        h.tap(240, 500);
        // Steps one frame at a time for at most 120 frames (2 s) and stops as soon as the next
        // bubble is ready.
        for (int i = 0; i < 120 && !m.nextBubbleReady; i++) {
            h.frames(1 / 60f);
        }
        assertTrue("the next bubble is ready only once it stands in the launcher", m.gameBubble.hasParent());
        h.frames(1f);
        // 21 + 1: the orange shot stayed on the grid without bursting, and it scored nothing.
        assertEquals(22, m.numBubbles());
        assertEquals(0, m.scoreBoard.score);
        shoot(m, 2, 60, 500);

        // The green shot bursts 8 bubbles and drops the single orange, which leaves 22 + 1 − 8 − 1
        // = 14. The max combo of 9 counts the 8 bursts plus the 1 fall.
        assertEquals(8, m.readyToBlow.size());
        assertEquals(1, m.readyToFall.size());
        assertEquals(0, m.readyToFall.get(0).getBubbleColor());
        assertEquals(14, m.numBubbles());
        assertEquals(8 * DroneGamePlayModel.EXPLODE_POINTS + DroneGamePlayModel.FALL_POINTS, m.scoreBoard.score);
        assertEquals(9, m.scoreBoard.maxCombo);
        assertEquals("the green star bubble gives a star", 1, m.scoreBoard.stars);
    }

    /** Bursts the green, blue and orange rows of level 1, each with one shot straight up. */
    private void winFirstLevel(DroneGamePlayModel m) {
        // All three shots go straight up at x 240, in the order green, blue, orange.
        shoot(m, 2, 240, 500);
        shoot(m, 1, 240, 500);
        shoot(m, 0, 240, 500);
        h.frames(1f);
    }

    @Test
    public void powerUpsArePickedUpAndEachOneWorks() {
        DroneGamePlayModel m = playFirstLevel();
        int game = m.gameBubble.getBubbleColor();
        int preview = m.previewBubble.getBubbleColor();

        // (360,31) is the switcher, which swaps the launcher and preview colours and takes one of
        // level 1's two charges. (280,75) swaps them back and uses the second charge, so a third
        // touch changes nothing.
        h.touchDown(360, 31);
        assertEquals(1, m.powerUpButtons[0].powerUpVO.value);
        assertEquals(preview, m.gameBubble.getBubbleColor());
        assertEquals(game, m.previewBubble.getBubbleColor());
        h.touchDown(280, 75);
        assertEquals(0, m.powerUpButtons[0].powerUpVO.value);
        assertEquals(game, m.gameBubble.getBubbleColor());
        h.touchDown(360, 31);
        assertEquals("no switcher left", game, m.gameBubble.getBubbleColor());

        // A button's charge is granted by setting its value directly.
        m.powerUpButtons[3].powerUpVO.value = 1;
        h.touchDown(440, 31);
        assertEquals(DroneBubble.COLOR_IS_POWER_COLORFUL, m.gameBubble.getBubbleColor());
        h.tap(240, 500);
        h.frames(1.8f);
        // The colourful bubble takes the green of the bubble it hits and bursts the 8-bubble green
        // row.
        assertEquals("takes the colour it hits", 2, m.hitBubble.getBubbleColor());
        assertEquals(8, m.readyToBlow.size());

        m.powerUpButtons[1].powerUpVO.value = 1;
        h.touchDown(40, 31);
        assertEquals(DroneBubble.COLOR_IS_POWER_BOMB, m.gameBubble.getBubbleColor());
        int before = m.numBubbles();
        h.tap(240, 500);
        h.frames(1.8f);
        assertTrue(m.readyToBlow.contains(m.hitBubble));
        // The bomb adds one bubble to the grid and then takes away everything it blew and
        // everything that fell.
        assertEquals(before + 1 - m.readyToBlow.size() - m.readyToFall.size(), m.numBubbles());
        assertTrue(m.readyToBlow.size() > 4);

        // Button 2 at (120,31) starts a tween. After 1 s, play is running again and camY has
        // dropped by more than five row heights.
        m.powerUpButtons[2].powerUpVO.value = 1;
        float camY = m.camY;
        h.touchDown(120, 31);
        assertEquals(DroneGamePlayModel.GAME_TWEEN_RUNNING, m.state);
        h.frames(1f);
        assertEquals(DroneGamePlayModel.GAME_RUNNING, m.state);
        assertTrue(m.camY < camY - 5 * m.rowHeight);
    }

    @Test
    public void aBurstPowerUpBubbleChargesItsButton() {
        // Marking level 1 solved and recounting the totals unlocks level 2; 3 s covers the change
        // of screen and the level's intro.
        model.getWorldVO(0).levelVOs[0].setSolved(true);
        model.updateTotalScore();
        h.tap(240, 220);
        h.frames(0.5f);
        h.tap(180, 640);
        h.frames(3f);
        DroneGamePlayModel m = GameHarness.field(h.screen(), "gamePlayModel");
        assertEquals(0, m.powerUpButtons[1].powerUpVO.value);

        shoot(m, 0, 128, 420);

        assertTrue(m.readyToBlow.size() >= 3);
        // Bursting the power-up bubble charges the bomb button from 0 to 1.
        assertEquals(1, m.powerUpButtons[1].powerUpVO.value);
        assertTrue("level 2 points its tutorial at the bomb", m.tutorialArrow.visible);
    }

    @Test
    public void pauseResumesRestartsAndAborts() {
        DroneGamePlayModel m = playFirstLevel();
        LevelVO level = model.getSelectedLevelVO();

        // (442,100) is the pause button; a touch down alone pauses.
        h.touchDown(442, 100);
        assertEquals(DroneGamePlayModel.GAME_PAUSED, m.state);
        h.frames(0.5f);
        // (240,450) resumes from the pause menu.
        h.tap(240, 450);
        h.frames(0.5f);
        assertEquals(DroneGamePlayModel.GAME_RUNNING, m.state);

        h.touchDown(442, 100);
        h.frames(0.5f);
        // (160,320) restarts: a new play model is made, and the left run counts as one abort.
        h.tap(160, 320);
        assertTrue(h.screen() instanceof DroneGameScreen);
        assertNotEquals(m, GameHarness.field(h.screen(), "gamePlayModel"));
        assertEquals(1, level.getNumAborts());

        h.frames(2.5f);
        h.touchDown(442, 100);
        h.frames(0.5f);
        // (320,320) leaves for the levels screen, which counts a second abort.
        h.tap(320, 320);
        assertTrue(h.screen() instanceof DroneLevelsScreen);
        assertEquals(2, level.getNumAborts());
    }

    @Test
    public void wonAndLostLevelsEndOnTheLevelEndScreenWhichReplaysGoesOnAndBack() {
        winFirstLevel(playFirstLevel());
        assertTrue(h.screen() instanceof LevelEndScreen);
        Scoreboard score = GameHarness.field(h.screen(), "scoreBoard");
        assertTrue(score.solved);
        assertTrue(score.isFirstSolve);
        assertEquals(2, score.stars);
        // The stars are stored on the level as well as on the scoreboard.
        assertEquals(2, model.getWorldVO(0).levelVOs[0].getMaxStars());

        h.frames(3.5f);
        // After the win, the interstitial is still loaded, which shows it was not shown.
        assertTrue("level 1 shows no interstitial", h.ads.hasInterstitialLoaded());
        // On the level end screen, (65,38) replays the same level and (240,38) goes on to the next
        // one.
        h.tap(65, 38);
        h.frames(2f);
        assertTrue(h.screen() instanceof DroneGameScreen);
        assertEquals(0, model.getSelectedLevelIndex());

        h.frames(2.5f);
        winFirstLevel(GameHarness.field(h.screen(), "gamePlayModel"));
        h.frames(3.5f);
        h.tap(240, 38);
        h.frames(2f);
        assertTrue(h.screen() instanceof DroneGameScreen);
        assertEquals(1, model.getSelectedLevelIndex());

        // nobody shoots: the camera climbs until the bubbles reach the launcher
        h.frames(45f, 0.1f);
        assertTrue(h.screen() instanceof LevelEndScreen);
        score = GameHarness.field(h.screen(), "scoreBoard");
        assertFalse(score.solved);
        assertEquals(1, model.getSelectedLevelVO().getNumFails());

        h.frames(1.5f);
        // (415,38) returns to the levels screen.
        h.tap(415, 38);
        h.frames(0.5f);
        assertTrue(h.screen() instanceof DroneLevelsScreen);
    }

    @Test
    public void backLeavesTheLevelsAndEndScreensAndPausesAndResumesALevel() {
        h.tap(240, 220);
        h.frames(0.5f);
        // Back on the levels screen returns to the start screen.
        h.back();
        assertTrue(h.screen() instanceof DroneStartScreen);

        DroneGamePlayModel m = playFirstLevel();
        // Back pauses a running level, and back again resumes it.
        h.back();
        assertEquals(DroneGamePlayModel.GAME_PAUSED, m.state);
        h.frames(0.5f);
        h.back();
        h.frames(0.5f);
        assertEquals(DroneGamePlayModel.GAME_RUNNING, m.state);

        winFirstLevel(m);
        assertTrue(h.screen() instanceof LevelEndScreen);
        // Back on the level end screen leads to the levels screen.
        h.back();
        h.frames(2f);
        assertTrue(h.screen() instanceof DroneLevelsScreen);
    }

    @Test
    public void progressIsSavedAndLoadedOnTheNextStart() throws Exception {
        winFirstLevel(playFirstLevel());

        // Starting again in the same JVM unloads the old run and loads game.sav, so what is
        // checked below comes from the save.
        h.start();

        LevelVO first = model.getWorldVO(0).levelVOs[0];
        assertTrue(first.isSolved());
        assertEquals(2, first.getMaxStars());
        assertEquals(24, first.getHighscore());
        assertFalse(model.getWorldVO(0).levelVOs[1].isLocked());
        assertTrue(model.getWorldVO(0).levelVOs[2].isLocked());
        assertEquals(2, model.getTotalStars());
        // The play helper's first recorded score is the star total of 2.
        assertEquals("a signed-in player's star total is submitted", Integer.valueOf(2), h.playHelper.scores.get(0));
    }
}
