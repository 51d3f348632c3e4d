/*
 * Holds the play state for one level on an offset-row bubble grid, where odd rows shift right by
 * one radius and rows sit radius·√3 apart. init() reads the selected level, derives the radius,
 * row height and level height, and places each level bubble through calcWorldPosition and
 * addBubble. Bubbles live in the list bubbles, the flat bubbleMap indexed row*maxCols+col and the
 * boolean grid, which addBubble and removeBubbleFromGrid update together. After a hit,
 * checkForThree or handleBomb fill readyToBlow, and dropUnattachedBubbles then moves every bubble
 * not linked to row 0 into readyToFall. Scratch objects (nextPos, checkCoords, closestCoords,
 * neighbours) are shared, so a returned vector or list is overwritten by the next call, and init()
 * must run before the grid methods because it creates the collections.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.gameobjects.DroneBubble;
import de.dalroro.games.bubbleshooterdrone.gameobjects.GameStars;
import de.dalroro.games.bubbleshooterdrone.gameobjects.PowerUpButton;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.math.CollisionDetector;
import de.dalroro.libgdx.math.Vector2WithDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DroneGamePlayModel {
	public static final int PREVIEW_RADIUS = 25;
	
	public static final float START_Y = 185;
	
	private static final float SIDE_MARGIN = 0;
	public static final float KILLZONE_MARGIN = 0;
	private static final float PUSHER_NUM_ROWS = 6;
	
	public static final int EXPLODE_POINTS = 1;
	public static final int FALL_POINTS = 2;
	
	/**
	 * Values for the state field; the game loop reads them, and usePusher holds GAME_TWEEN_RUNNING
	 * until its tween ends.
	 */
	public static final int GAME_READY = 4;
	public static final int GAME_INTRO_RUNNING = 5;
	public static final int GAME_PAUSED = 1;
	public static final int GAME_TWEEN_RUNNING = 6;
	public static final int GAME_RUNNING = 0;
	public static final int GAME_OVER = 2;
	public static final int GAME_SUCCESS = 3;
	
	public final Vector2 startPos;
	public int nextColor;
	public float rowHeight;
	public float bubbleRadius;
	
	/**
	 * World y of the grid top; row 0 centres sit at levelHeight - bubbleRadius and each row lies
	 * rowHeight lower.
	 */
	public int levelHeight;
	public float camY;
	
	/**
	 * Scratch vector returned by calcWorldPosition and overwritten on every call.
	 */
	private Vector2 nextPos;
	private final Vector2 nextCoords;
	private final Vector2 checkCoords;
	public float lowestY;
	
	private Random rand;
	
	/**
	 * Row capacity of grid, bubbleMap and the check arrays; coordsAreValid rejects rows at or past
	 * it.
	 */
	private int possibleMaxRows;
	private int[] colorPool;
	
	/**
	 * Seven reused entries that calcClosestCoordinates fills, sorts in place and returns.
	 */
	private final List<Vector2WithDistance> closestCoords;
	public final List<DroneBubble> potentialColliders;
	public final List<DroneBubble> neighbours;

	public final List<DroneBubble> readyToBlow;
	public final List<DroneBubble> readyToFall;
	public final List<DroneBubble> flyingBubbles;
	
	private List<DroneBubble> bubbles;
	private DroneBubble[] bubbleMap;
	/**
	 * Visited flags, reallocated at the start of each flood fill.
	 */
	private boolean[][] checked;
	private boolean[][] grid;

	/**
	 * Queue of grid cells for the breadth-first search in dropUnattachedBubbles.
	 */
	private List<Vector2> securedSpots;
	private boolean[][] securedGrid;
	
	public DroneBubble gameBubble;
	public DroneBubble hitBubble;
	public DroneBubble previewBubble;
	public boolean nextBubbleReady;
	public Scoreboard scoreBoard;
	private DroneBubble testBubble;
	
	public DalroroSprite background;
	public DalroroSprite soldier;
	public DalroroSprite dangerLine;
	public DalroroSprite basketAnimation;

	public DalroroSprite tutorialArrow;
	public int tutorialShowing;
	
	private DroneModel worldModel;
	public int collisionColor;
	public PowerUpButton[] powerUpButtons;
	private TweenManager tweenManager;
	public GameStars stars;
	public int state;
	public PowerUpVO[] powerUps;


	public DroneGamePlayModel(TweenManager tweenManager) {
		this.tweenManager = tweenManager;
		
		startPos = new Vector2(BubbleShooterDrone.renderWidth/2, START_Y);
		nextPos = new Vector2(0, 0);
		nextCoords = new Vector2(0, 0);
		checkCoords = new Vector2(0, 0);
		
		rand = new Random();
		closestCoords = new ArrayList<Vector2WithDistance>(7);
		potentialColliders = new ArrayList<DroneBubble>(7);
		neighbours = new ArrayList<DroneBubble>(6);
		
		readyToBlow = new ArrayList<DroneBubble>();
		readyToFall = new ArrayList<DroneBubble>();
		flyingBubbles = new ArrayList<DroneBubble>();
		
		worldModel = DroneModel.getInstance();
		
		// calcClosestCoordinates writes into indexes 0 to 6 without adding, so all seven entries
		// must exist up front.
		for (int i = 0; i < 7; i++) {
			closestCoords.add(new Vector2WithDistance());
		}
	}
	
	public void createNewGameBubble(int color) {
		gameBubble = new DroneBubble(color, -1, BubbleShooterDrone.renderWidth/2, START_Y, bubbleRadius, 0);
		
		// A new shot starts with its collision point at the top-row height and collisionTime at
		// Float.MAX_VALUE.
		gameBubble.collisionPosition = new Vector2(0, levelHeight - bubbleRadius);
		gameBubble.collisionTime = Float.MAX_VALUE;
	}
	
	public int numBubbles() {
		return bubbles.size();
	}
	
	public DroneBubble getBubble(int index) {
		return bubbles.get(index);
	}

	/**
	 * A bubble whose rowCol falls outside the grid joins only the list; it is left out of
	 * bubbleMap, grid and lowestY.
	 */
	public void addBubble(DroneBubble bubble) {
		bubbles.add(bubble);
		
		if (coordsAreValid(bubble.rowCol)) {
			bubbleMap[(int) (bubble.rowCol.y * worldModel.getSelectedLevelVO().maxCols + bubble.rowCol.x)] = bubble;
			grid[(int) bubble.rowCol.y][(int) bubble.rowCol.x] = true;
			lowestY = Math.min(lowestY, bubble.getY());
		}
	}

	/**
	 * No bounds check here, so rowCol must be a valid cell or the array writes throw.
	 */
	public void removeBubbleFromGrid(DroneBubble bubble) {
		bubbles.remove(bubble);
		
		bubbleMap[(int) (bubble.rowCol.y * worldModel.getSelectedLevelVO().maxCols + bubble.rowCol.x)] = null;
		grid[(int) bubble.rowCol.y][(int) bubble.rowCol.x] = false;
	}
	
	/**
	 * With no bubbles lowestY stays at levelHeight.
	 */
	public void calcLowestY() {
		lowestY = levelHeight;
		
		int len = bubbles.size();
		for (int i = 0; i < len; i++) {
			lowestY = Math.min(bubbles.get(i).getY(), lowestY);
		}
	}
	
	/**
	 * Cells outside the grid count as taken, so callers treat them as blocked.
	 */
	public boolean isTaken(Vector2 coords) {
		if (!coordsAreValid(coords)) {
			return true;
		}
		
		return gridCoordsAreTaken(coords);
	}
	
	public void init() {
		scoreBoard = new Scoreboard();
		
		LevelVO levelVO = worldModel.getSelectedLevelVO();
		levelVO.addToNumAttempts(1);
		
		// Each row spans 2r per column plus r for the odd-row shift, so (2*maxCols+1)*r fills the
		// width; e.g. width 480 and 8 columns give r = 480/17 ≈ 28.2.
		bubbleRadius = (BubbleShooterDrone.renderWidth - SIDE_MARGIN) / (levelVO.maxCols * 2 + 1);
		// sqrt(3r²) = r·√3 is the vertical gap of tightly packed rows; r ≈ 28.2 gives ≈ 48.9.
		rowHeight = (float)Math.sqrt(3 * bubbleRadius * bubbleRadius);
		// Must run before the pusher entry and powerUps are read below, which take the same array.
		levelVO.fillDefaultPowerups();
		possibleMaxRows = levelVO.maxRows + 10 + (int)(levelVO.purchasedPowerUpVOs[PowerUpVO.PUSHER].value * rowHeight * PUSHER_NUM_ROWS);
		
		// Level rows plus a third of the screen height; e.g. 10 rows at 48.9 and height 800 give
		// 489 + 266.7, truncated to 755.
		levelHeight = (int)(levelVO.maxRows * rowHeight + (BubbleShooterDrone.renderHeight / 3f));
		lowestY = levelHeight;

		powerUps = levelVO.purchasedPowerUpVOs;
		
		bubbles = new ArrayList<DroneBubble>();
		securedSpots = new ArrayList<Vector2>(possibleMaxRows * levelVO.maxCols);
		
		bubbleMap = new DroneBubble[possibleMaxRows * levelVO.maxCols];
		grid = new boolean[possibleMaxRows][levelVO.maxCols];
		for (int i = 0, len = levelVO.bubbleVOs.length; i < len; i++) {
			nextCoords.set(levelVO.bubbleVOs[i].x, levelVO.bubbleVOs[i].y);
			// nextPos becomes the shared vector from calcWorldPosition; the constructor below
			// reads its x and y at once.
			nextPos = calcWorldPosition(nextCoords);

			DroneBubble bubble = new DroneBubble(levelVO.bubbleVOs[i].color, levelVO.bubbleVOs[i].power, nextPos.x, nextPos.y, bubbleRadius, 0);
			bubble.rowCol.set(nextCoords);
			// Offsets the animation time by color, so bubbles of the same color start in the same
			// phase.
			bubble.setStateTime(bubble.getBubbleColor() * 0.16f);
			addBubble(bubble);
		}
		
		// The pool is built from the bubbles placed above, so this must follow the loop.
		nextColor = getRandomAvailableColor();
		createNewGameBubble(nextColor);
		
		previewBubble = new DroneBubble(nextColor, -1, BubbleShooterDrone.renderWidth / 2f, 55, PREVIEW_RADIUS, 0);
		previewBubble.touchable = true;
		nextBubbleReady = true;
		
		state = GAME_INTRO_RUNNING;
	}
	
	/**
	 * Converts a world point to grid cells: the row is relY/rowHeight rounded, and odd rows
	 * subtract one radius before dividing by the bubble diameter. E.g. r=20, rowHeight≈34.64,
	 * levelHeight=500, point (70,446): relY=34 gives row 1 (odd), relX=50 gives col
	 * round(30/40)=1, whose centre is (80,445.4).
	 */
	public List<Vector2WithDistance> calcClosestCoordinates(Vector2 position, int maxItems, boolean convertToWorldPosition) {
		final float relativeY = (levelHeight - bubbleRadius) - position.y;
		final float relativeX = (position.x - bubbleRadius - SIDE_MARGIN);
		
		closestCoords.get(0).y = Math.round(relativeY / rowHeight);
		if ((closestCoords.get(0).y % 2) != 0) {
			closestCoords.get(0).x = Math.round((relativeX - bubbleRadius) / (2 * bubbleRadius));
		} else {
			closestCoords.get(0).x = Math.round(relativeX / (2 * bubbleRadius));			
		}

		// Entries 1 to 6 are candidate cells around entry 0; if the row remainder exceeds half a
		// row, row 0's value was rounded up, so the row above (index-1) is put first, otherwise
		// the row below.
		if (maxItems > 1) {
			final float yOff = relativeY % rowHeight;
			if (yOff > (  rowHeight / 2)) {
					closestCoords.get(1).y = closestCoords.get(0).y - 1;
					closestCoords.get(2).y = closestCoords.get(0).y - 1;
					closestCoords.get(3).y = closestCoords.get(0).y;
					closestCoords.get(4).y = closestCoords.get(0).y;
					closestCoords.get(5).y = closestCoords.get(0).y + 1;
					closestCoords.get(6).y = closestCoords.get(0).y + 1;
			} else {
					closestCoords.get(1).y = closestCoords.get(0).y + 1;
					closestCoords.get(2).y = closestCoords.get(0).y + 1;
					closestCoords.get(3).y = closestCoords.get(0).y;
					closestCoords.get(4).y = closestCoords.get(0).y;
					closestCoords.get(5).y = closestCoords.get(0).y - 1;
					closestCoords.get(6).y = closestCoords.get(0).y - 1;
			}

			// On odd rows the remainder is taken after adding one radius and columns get +1,
			// matching the half-bubble shift in calcWorldPosition.
			float xOff;
			int colOffset = 0;
			if ((closestCoords.get(0).y % 2) != 0) {
				xOff = (bubbleRadius + relativeX) % (2 * bubbleRadius);
				colOffset = 1;
			} else {
				xOff = relativeX % (2 * bubbleRadius);			
			}
					
			if (xOff > bubbleRadius) {
		        closestCoords.get(1).x = closestCoords.get(0).x - 1 + colOffset;
		        closestCoords.get(2).x = closestCoords.get(0).x + colOffset;
		        closestCoords.get(3).x = closestCoords.get(0).x - 1 + colOffset;
		        closestCoords.get(4).x = closestCoords.get(0).x + colOffset;
		        closestCoords.get(5).x = closestCoords.get(0).x - 1 + colOffset;
		        closestCoords.get(6).x = closestCoords.get(0).x + colOffset;

			} else {
		        closestCoords.get(1).x = closestCoords.get(0).x + colOffset;
		        closestCoords.get(2).x = closestCoords.get(0).x - 1 + colOffset;
		        closestCoords.get(3).x = closestCoords.get(0).x + colOffset;
		        closestCoords.get(4).x = closestCoords.get(0).x - 1 + colOffset;
		        closestCoords.get(5).x = closestCoords.get(0).x + colOffset;
		        closestCoords.get(6).x = closestCoords.get(0).x - 1 + colOffset;
			}			
		}

		// Only the first maxItems entries are converted; each copy is taken at once because
		// calcWorldPosition reuses nextPos.
		if (convertToWorldPosition) {
			for (int i = 0; i < maxItems; i++) {
				closestCoords.get(i).set(calcWorldPosition(closestCoords.get(i)));
			}
		}

		for (int i = 0, len = closestCoords.size(); i < len; i++) {
			// Distances are measured against world positions, so after sorting index 0 is the
			// nearest cell; converted entries already hold theirs.
			closestCoords.get(i).compareDist = position.dst2(convertToWorldPosition ? closestCoords.get(i) : calcWorldPosition(closestCoords.get(i)));
		}
		
		Collections.sort(closestCoords);
		
		return closestCoords;
	}
	
	/**
	 * Inverse of the row and column rounding above; e.g. r=20, row 1, col 1 gives x = 20+40+20 =
	 * 80 and y = levelHeight - 20 - 34.64.
	 */
	public Vector2 calcWorldPosition(Vector2 rowCol) {
		nextPos.y = (levelHeight - bubbleRadius) + (rowCol.y * -rowHeight);
		nextPos.x = bubbleRadius + SIDE_MARGIN + ((bubbleRadius * 2) * rowCol.x);
		if ((rowCol.y % 2) != 0) {
			nextPos.x += bubbleRadius;
		}
		
		return nextPos;
	}
	
	/**
	 * Passes false, so after sorting by distance the entries still hold grid coordinates usable
	 * for lookups.
	 */
	public List<DroneBubble> getPotentialColliders(DroneBubble bubble) {
		calcClosestCoordinates(bubble.getPosition(), 7, false);
		
		potentialColliders.clear();
		
		for (int i = 0; i < 7; i++) {
			final Vector2 nextPos = closestCoords.get(i);

			if (coordsAreValid(nextPos)) {
				if (gridCoordsAreTaken(nextPos)) {
					potentialColliders.add(getBubbleAtCoords(nextPos));
				}
			}
		}
		
		return potentialColliders;
	}
	
	public DroneBubble getBubbleAtCoords(Vector2 coords) {
		return bubbleMap[(int) (coords.y * worldModel.getSelectedLevelVO().maxCols + coords.x)];
	}
	
	public boolean coordsAreValid(Vector2 pos) {
		return pos.x >= 0 && pos.x < worldModel.getSelectedLevelVO().maxCols && pos.y >= 0 && pos.y < possibleMaxRows;
	}
	
	/**
	 * Scans the 5x5 cell window centred on the hit cell and marks each bubble whose circle touches
	 * a circle 4.5 times the hit bubble's radius (r=20 gives 90).
	 */
	public void handleBomb() {
		readyToBlow.clear();
		readyToFall.clear();
		
		final Circle bombBounds = new Circle(hitBubble.circleBounds);
		bombBounds.radius *= 4.5;
		
		final int len = 5;
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < len; j++) {
				checkCoords.set(hitBubble.rowCol.x + i - 2, hitBubble.rowCol.y + j - 2);
				
				if (coordsAreValid(checkCoords)) {
					testBubble = getBubbleAtCoords(checkCoords);
					if (testBubble != null && CollisionDetector.detect(testBubble.circleBounds, bombBounds)) {
						readyToBlow.add(testBubble);
					}
				}
			}
		}
		
		dropUnattachedBubbles();
	}
	
	/**
	 * Flood fill over same-colored neighbours: readyToBlow is both the queue and the result, with
	 * checkIndex walking it as it grows.
	 */
	public void checkForThree() {
		readyToBlow.clear();
		readyToFall.clear();

		int color = hitBubble.getBubbleColor();

		checked = new boolean[possibleMaxRows][worldModel.getSelectedLevelVO().maxCols];

		readyToBlow.add(hitBubble);
		checked[(int) hitBubble.rowCol.y][(int) hitBubble.rowCol.x] = true;
		int checkIndex = 0;
		while (checkIndex < readyToBlow.size()) {
			final DroneBubble checkBubble = readyToBlow.get(checkIndex++);
			calcNeighbours(checkBubble.rowCol);
			
			final int len = neighbours.size();
			for (int i = 0; i < len; i++) {
				check(neighbours.get(i), color);
			}
		}

		// A group under three is dropped without removing anything; e.g. the hit bubble plus one
		// matching neighbour gives size 2.
		if (readyToBlow.size() < 3) {
			readyToBlow.clear();
		} else {
			dropUnattachedBubbles();
		}
	}

	private void dropUnattachedBubbles() {
		int len = readyToBlow.size();
		for (int i = 0; i < len; i++) {
			// Blown bubbles leave the grid first so they cannot anchor others in the search below.
			removeBubbleFromGrid(readyToBlow.get(i));
		}
		
		checked = new boolean[possibleMaxRows][worldModel.getSelectedLevelVO().maxCols];
		securedGrid = new boolean[possibleMaxRows][worldModel.getSelectedLevelVO().maxCols];
		securedSpots.clear();
		
		for (int i = 0; i < worldModel.getSelectedLevelVO().maxCols; i++) {
			checkCoords.set(i, 0);

			if (gridCoordsAreTaken(checkCoords)) {
				securedSpots.add(new Vector2(checkCoords));
				securedGrid[0][i] = true;
			}
			// All of row 0 is marked visited, so only occupied row-0 cells seed the search and
			// none is queued twice.
			checked[0][i] = true;
		}
		
		int checkIndex = 0;
		while (checkIndex < securedSpots.size()) {
			final Vector2 secured = securedSpots.get(checkIndex++);
			checkCoords.set(secured);
			// calcNeighbours overwrites checkCoords itself, so the loop re-sets it from each
			// neighbour before indexing.
			calcNeighbours(checkCoords);
			len = neighbours.size();
			for (int i = 0; i < len; i++) {
				checkCoords.set(neighbours.get(i).rowCol);

				if (checked[(int) checkCoords.y][(int) checkCoords.x] == false) {
					securedSpots.add(new Vector2(checkCoords));
					securedGrid[(int) checkCoords.y][(int) checkCoords.x] = true;
					checked[(int) checkCoords.y][(int) checkCoords.x] = true;
				}
			}
		}

		securedSpots.clear();
		
		len = bubbles.size();
		for (int i = 0; i < len; i++) {
			final DroneBubble checkBubble = bubbles.get(i);

			// Removing shrinks bubbles, so len and i step back to revisit the index now held by
			// the next bubble; e.g. removing at i=3 of 10 rechecks index 3 with len 9.
			if (securedGrid[(int) checkBubble.rowCol.y][(int) checkBubble.rowCol.x] == false) {
				readyToFall.add(checkBubble);
				removeBubbleFromGrid(checkBubble);
				
				len--;
				i--;
			}
		}
	}
	
	/**
	 * Picks uniformly among board colors; a color with many bubbles is no likelier than one with a
	 * single bubble.
	 */
	public int getRandomAvailableColor() {
		calcColorPool();
		return colorPool[rand.nextInt(colorPool.length)];
	}

	/**
	 * Keeps the preview color while it is still on the board and only rerolls once it has
	 * vanished.
	 */
	public void checkNextColorWithNewPool() {
		calcColorPool();
		
		for (int i = 0, len = colorPool.length; i < len; i++) {
			if (previewBubble.getBubbleColor() == colorPool[i]) {
				return;
			}
		}
		
		nextColor = getRandomAvailableColor();
		previewBubble.setColor(nextColor);
	}

	/**
	 * Collects occupied cells among the six hex neighbours; on even rows the diagonal columns
	 * shift left by one. E.g. (col 2,row 4) checks (1,4),(3,4),(1,3),(2,3),(1,5),(2,5); odd row 3
	 * checks (1,3),(3,3),(2,2),(3,2),(2,4),(3,4).
	 */
	public List<DroneBubble> calcNeighbours(Vector2 bubbleCoords) {
		neighbours.clear();
		
		checkCoords.set(bubbleCoords);
		
		int i = (checkCoords.y % 2) == 0 ? -1 : 0;

		checkCoords.x += -1;
		if (coordsAreValid(checkCoords)) {
			if (gridCoordsAreTaken(checkCoords)) {
				neighbours.add(getBubbleAtCoords(checkCoords));
			}
		}

		checkCoords.x += 2;
		if (coordsAreValid(checkCoords)) {
			if (gridCoordsAreTaken(checkCoords)) {
				neighbours.add(getBubbleAtCoords(checkCoords));
			}
		}

		checkCoords.x += -1;
		checkCoords.y += -1;
		checkCoords.x += i;
		if (coordsAreValid(checkCoords)) {
			if (gridCoordsAreTaken(checkCoords)) {
				neighbours.add(getBubbleAtCoords(checkCoords));
			}
		}

		checkCoords.x += 1;
		if (coordsAreValid(checkCoords)) {
			if (gridCoordsAreTaken(checkCoords)) {
				neighbours.add(getBubbleAtCoords(checkCoords));
			}
		}

		checkCoords.y += 1;
		checkCoords.x -= 1;
		checkCoords.y += 1;
		if (coordsAreValid(checkCoords)) {
			if (gridCoordsAreTaken(checkCoords)) {
				neighbours.add(getBubbleAtCoords(checkCoords));
			}
		}

		checkCoords.x += 1;
		if (coordsAreValid(checkCoords)) {
			if (gridCoordsAreTaken(checkCoords)) {
				neighbours.add(getBubbleAtCoords(checkCoords));
			}
		}
		
		return neighbours;
	}
	
	/**
	 * Every visited bubble is marked whatever its color, so a bubble of another color is tested
	 * only once per fill.
	 */
	private void check(DroneBubble checkBubble, int color) {
		if (checked[(int) checkBubble.rowCol.y][(int) checkBubble.rowCol.x] == false) {
			checked[(int) checkBubble.rowCol.y][(int) checkBubble.rowCol.x] = true;
			
			if (checkBubble.getBubbleColor() == color) {
				readyToBlow.add(checkBubble);
			}
		}
	}
	
	/**
	 * With an empty board the previous pool is kept; colors 7 and above are skipped, and the pool
	 * is ascending, e.g. board colors 3,0,3,5 give [0,3,5].
	 */
	private void calcColorPool() {
		int len = bubbles.size();
		if (len == 0) {
			return;
		}
		
		int count = 0;
		// number of regular bubble colors
		final int max = 7;
		boolean[] takenColors = new boolean[max];
		for (int i = 0; i < len; i++) {
			if (bubbles.get(i).getBubbleColor() < max && takenColors[bubbles.get(i).getBubbleColor()] == false) {
				count++;
				takenColors[bubbles.get(i).getBubbleColor()] = true;
				
				if (count == max) {
					break;
				}
			}
		}
		
		colorPool = new int[count];
		
		count = 0;
		for (int i = 0; i < max; i++) {
			if (takenColors[i]) {
				colorPool[count++] = i;
			}
		}
	}

	/**
	 * No bounds check; callers test coordsAreValid first.
	 */
	private boolean gridCoordsAreTaken(Vector2 coords) {
		return grid[(int) coords.y][(int)coords.x];
	}

	public void usePowerUp(int type) {
		switch (type) {
			case PowerUpVO.SWITCHER:
				switchColors();
				break;
				
			case PowerUpVO.BOMB:
				useBomb();
				break;
				
			case PowerUpVO.PUSHER:
				usePusher();
				break;
				
			case PowerUpVO.COLORFUL:
				useColorful();
				break;
				
			// Any unrecognised type swaps colors like SWITCHER.
			default:
				switchColors();
				
		}
		
		// Using the power-up that the tutorial points at hides the arrow and clears
		// tutorialShowing to -1.
		if (type == tutorialShowing) {
			tutorialArrow.visible = false;
			tutorialShowing = -1;
		}
	}
	
	private void usePusher() {
		state = GAME_TWEEN_RUNNING;
		
		int len = bubbles.size();
		for (int i = 0; i < len; i++) {
			bubbles.get(i).setState(DroneBubble.UPSET);
		}
		
		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				state = GAME_RUNNING;
			}
		};
		
		DroneAssets.playSound(DroneAssets.heavenPurchaseSound, 0.7f);
		// The tween moves camY up by PUSHER_NUM_ROWS rows; input is held in GAME_TWEEN_RUNNING
		// until the callback.
		Tween tween = Tween.to(this, GamePlayAccessor.CAMY, 0.7f).target(camY - PUSHER_NUM_ROWS * rowHeight).start(tweenManager);
		tween.setCallback(callback);
	}

	private void useColorful() {
		gameBubble.setColor(DroneBubble.COLOR_IS_POWER_COLORFUL);
	}

	private void useBomb() {
		gameBubble.setColor(DroneBubble.COLOR_IS_POWER_BOMB);
	}

	/**
	 * nextColor serves as the swap temporary and ends holding the old shot color, now shown on the
	 * preview.
	 */
	private void switchColors() {
		nextColor = gameBubble.getBubbleColor();
		gameBubble.setColor(previewBubble.getBubbleColor());
		previewBubble.setColor(nextColor);
	}
	
	public void resetNextColor() {
		nextColor = getRandomAvailableColor();
		previewBubble.setColor(nextColor);
	}
}
