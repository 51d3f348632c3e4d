/*
 * Loads the game once for the whole class, so that assets, the tween manager and the worlds exist.
 * Each test then builds a DroneGamePlayModel directly and calls its grid methods without
 * rendering. grid replaces the bubbles of world 1's first level with a layout drawn in strings
 * before init reads that level. hit places a bubble where a shot would land and records it as
 * hitBubble, which is where checkForThree and handleBomb start. Cells are compared as "column,row"
 * strings.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.GameHarness;
import de.dalroro.games.bubbleshooterdrone.gameobjects.DroneBubble;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.math.Vector2WithDistance;

/**
 * The grid rules that shooting rests on, on level 1's seven columns with a layout of the test's own.
 */
public class DroneGamePlayModelTest {

    @BeforeClass
    public static void loadGame() throws Exception {
        // Only the harness's side effects are kept: the Gdx statics, the loaded assets and the
        // filled DroneModel.
        new GameHarness().start();
    }

    @AfterClass
    public static void deleteSave() {
        new java.io.File("game.sav").delete();
    }

    /** Rows from the top; a digit is a bubble of that colour, '.' an empty cell. */
    private static DroneGamePlayModel grid(String... rows) {
        // Level 1 of world 1 gives the seven columns that the layouts use.
        DroneModel.getInstance().selectWorld(0);
        DroneModel.getInstance().selectLevel(0);
        List<BubbleVO> vos = new ArrayList<BubbleVO>();
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                if (rows[y].charAt(x) != '.') {
                    BubbleVO vo = new BubbleVO();
                    vo.x = x;
                    vo.y = y;
                    // The digit character minus '0' is the colour, so '2' becomes 2.
                    vo.color = rows[y].charAt(x) - '0';
                    // -1 marks a bubble without a power-up.
                    vo.power = -1;
                    vos.add(vo);
                }
            }
        }
        DroneModel.getInstance().getSelectedLevelVO().bubbleVOs = vos.toArray(new BubbleVO[0]);
        // init reads the selected level, so the layout must be set before it runs.
        DroneGamePlayModel model = new DroneGamePlayModel(DroneAssets.tweenManager);
        model.init();
        return model;
    }

    /** Adds a bubble of the colour at the cell, as a shot that lands there. */
    private static void hit(DroneGamePlayModel model, int color, int x, int y) {
        // The constructor takes only a world position, so the cell is set on rowCol explicitly.
        Vector2 pos = model.calcWorldPosition(new Vector2(x, y));
        DroneBubble bubble = new DroneBubble(color, -1, pos.x, pos.y, model.bubbleRadius, 0);
        bubble.rowCol.set(x, y);
        model.addBubble(bubble);
        model.hitBubble = bubble;
    }

    private static Set<String> cells(List<DroneBubble> bubbles) {
        Set<String> cells = new HashSet<String>();
        for (DroneBubble b : bubbles) {
            // x is the column and y is the row.
            cells.add((int) b.rowCol.x + "," + (int) b.rowCol.y);
        }
        return cells;
    }

    private static Set<String> set(String... cells) {
        return new HashSet<String>(Arrays.asList(cells));
    }

    @Test
    public void neighboursAndClosestCellsFollowTheOddRowShift() {
        DroneGamePlayModel model = grid("0000000", "0000000", "0000000", "0000000");

        // Row 2 is even, and its upper and lower neighbours are in columns 2 and 3. Row 1 is odd
        // and reaches columns 3 and 4. The corner cell (0,0) has only two neighbours.
        assertEquals(set("2,2", "4,2", "2,1", "3,1", "2,3", "3,3"), cells(model.calcNeighbours(new Vector2(3, 2))));
        assertEquals(set("2,1", "4,1", "3,0", "4,0", "3,2", "4,2"), cells(model.calcNeighbours(new Vector2(3, 1))));
        assertEquals(set("1,0", "0,1"), cells(model.calcNeighbours(new Vector2(0, 0))));

        // A point 0.6 radius right of a cell's centre still belongs to that cell, in an even row
        // as in an odd one.
        Vector2 even = new Vector2(model.calcWorldPosition(new Vector2(3, 2))).add(0.6f * model.bubbleRadius, 0);
        assertEquals(new Vector2(3, 2), new Vector2(model.calcClosestCoordinates(even, 7, false).get(0)));
        // without the odd row's shift this point would round to column 4
        Vector2 odd = new Vector2(model.calcWorldPosition(new Vector2(3, 1))).add(0.6f * model.bubbleRadius, 0);
        assertEquals(new Vector2(3, 1), new Vector2(model.calcClosestCoordinates(odd, 7, false).get(0)));
        Vector2 cell = new Vector2(model.calcWorldPosition(new Vector2(3, 2)));
        // With true, the closest cell comes back as its world position.
        assertEquals("converted to world positions", cell, new Vector2(model.calcClosestCoordinates(even, 7, true).get(0)));
        // Two equal distances compare as 0.
        assertEquals("cells at one distance compare as equal", 0, new Vector2WithDistance().compareTo(new Vector2WithDistance()));
    }

    @Test
    public void aLevelsPusherMakesRoomForTheRowsItPushesDown() {
        // The fourth level of world 2 starts with one pusher.
        DroneModel.getInstance().selectWorld(1);
        DroneModel.getInstance().selectLevel(3);
        LevelVO level = DroneModel.getInstance().getSelectedLevelVO();
        assertEquals(1, level.defaultPowerUpVOs[PowerUpVO.PUSHER].value);
        DroneGamePlayModel model = new DroneGamePlayModel(DroneAssets.tweenManager);
        model.init();

        // With a pusher, a row 10 past maxRows is still a valid cell.
        assertTrue(model.coordsAreValid(new Vector2(0, level.maxRows + 10)));
    }

    @Test
    public void aBubbleThatFallsLongExplodesForItsFullSecond() {
        GameObject holder = new GameObject();
        // A bubble starting high at y 2000 falls for more than one second before it explodes.
        DroneBubble bubble = new DroneBubble(0, -1, 100, 2000, 32, 0);
        holder.addChild(bubble);
        bubble.fall(0, 1, 0);
        float fallen = 0;
        while (bubble.getState() == DroneBubble.FALLING) {
            bubble.update(1 / 60f);
            fallen += 1 / 60f;
        }
        assertTrue(fallen > 1);

        // Half a second into the explosion, the bubble is still exploding and visible.
        bubble.update(0.5f);
        assertEquals(DroneBubble.EXPLODING, bubble.getState());
        assertTrue(bubble.visible);
    }

    @Test
    public void threeOfAColourBurstAndTwoStay() {
        // A full row of 2s holds a lone 1 below it. A second 1 makes two, and nothing bursts: 7 +
        // 2 = 9.
        DroneGamePlayModel model = grid("2222222", "1......");
        hit(model, 1, 1, 1);
        model.checkForThree();
        assertTrue(model.readyToBlow.isEmpty());
        assertEquals(9, model.numBubbles());

        // A third 1 in the row bursts all three, which leaves the 7 bubbles of the top row.
        hit(model, 1, 2, 1);
        model.checkForThree();
        assertEquals(set("0,1", "1,1", "2,1"), cells(model.readyToBlow));
        assertEquals(7, model.numBubbles());
    }

    @Test
    public void bubblesLeftWithoutHoldToTheTopFallAfterABurst() {
        // The shot at (5,1) joins 1s at columns 2–4 into four, which burst. The 2s at (2,2) and
        // (3,2) hung only from burst cells, so they fall. The 3s hold to the top row through
        // column 0, which leaves 7 + 2 = 9.
        DroneGamePlayModel model = grid("0000000", "3.111..", "3.22...");
        hit(model, 1, 5, 1);
        model.checkForThree();

        assertEquals(set("2,1", "3,1", "4,1", "5,1"), cells(model.readyToBlow));
        assertEquals(set("2,2", "3,2"), cells(model.readyToFall));
        assertEquals(9, model.numBubbles());
    }

    @Test
    public void theBombReachesTwoCellsAroundWhereItLands() {
        // The bomb lands in the empty cell of a full 5x5 block. It reaches two columns and two
        // rows away, but neither three columns away nor the corner (1,0).
        DroneGamePlayModel model = grid("0000000", "0000000", "000.000", "0000000", "0000000");
        hit(model, DroneBubble.COLOR_IS_POWER_BOMB, 3, 2);
        model.handleBomb();

        Set<String> blown = cells(model.readyToBlow);
        assertTrue(blown.containsAll(set("3,2", "1,2", "5,2", "3,0", "3,4")));
        assertFalse("outside the 5x5 cells around it", blown.contains("0,2"));
        assertFalse("inside the cells but out of reach", blown.contains("1,0"));
    }
}
