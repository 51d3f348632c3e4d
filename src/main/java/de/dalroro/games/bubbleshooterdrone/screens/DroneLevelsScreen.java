/*
 * Shows the level-select screen as a horizontal strip of world pages, one per world, all children
 * of a single holder object that is slid sideways to show the selected world. A SpriteContainer
 * receives input and reports touches and back presses to this screen, and createUI lays out every
 * page before scrolling to a start world. A touch can pick a level, press an arrow or the back
 * button, or drag the holder; when a drag is released, the strip snaps to a world through
 * selectWorld, which tweens the holder and enables or disables the arrows. Choosing an open level
 * sets the locked flag and, after 0.3 s, replaces this screen with the game screen.
 */
package de.dalroro.games.bubbleshooterdrone.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.gameobjects.BubbleButton;
import de.dalroro.games.bubbleshooterdrone.gameobjects.LevelButton;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.LevelVO;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.input.TouchType;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class DroneLevelsScreen implements Screen, ITouchListener, IBackListener {

	private static final int maxItems = 2000;

	/**
	 * READY is set by a touch-down on empty space, and ACTIVE once the finger has moved more than
	 * 12 units sideways; while ACTIVE the holder follows the finger.
	 */
	private enum DragModes {
		READY, ACTIVE, INACTIVE
	}

	private SpriteContainer renderer;
	private GameObject holder;
	private DalroroSprite worldBackButton;
	private DalroroSprite forwardButton;
	private DalroroSprite backButton;
	private DroneModel worldModel;
	private BubbleShooterDrone game;
	private GameObject[] worldScreens;
	private DalroroText screenTf;
	private DragModes dragMode;
	/**
	 * While dragging this is the x of the previous touch event; it serves first as the reference
	 * for the 12-unit threshold and then for the per-event movement.
	 */
	private float lastTouchPointX;
	/**
	 * Holder x at touch-down, which finalizeDrag compares against the holder's x at release.
	 */
	private float startHolderX;
	/**
	 * Set once a level is chosen and never cleared here; it blocks further level choices and the
	 * back button, so only one screen switch is scheduled.
	 */
	private boolean locked;
	private Worldlock[] worldLocks;
	private TweenCallback fadeOutCallback;

	public DroneLevelsScreen(BubbleShooterDrone game) {
		this.game = game;
		worldModel = DroneModel.getInstance();
		initView();

		DroneAssets.trackView("LevelsScreen");
		DroneAssets.setMusicType(DroneAssets.MusicType.MENU);
		DalroroAds.getInstance().showBanner(true);
	}

	protected void initView() {
		createRenderer();
		createUI();
	}

	private void createRenderer() {
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight);
		renderer = new SpriteContainer();
		renderer.init(maxItems, camera);
		// The renderer becomes the input processor and forwards hits to the two listeners assigned
		// below.
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener = this;
		renderer.backListener = this;
	}

	private void createUI() {
		int numWorlds = worldModel.getNumWorlds();
		float startX = 0;
		holder = new GameObject();
		renderer.addChild(holder);
		int column;
		float startY;
		// This counter runs across all worlds, so labels continue from world to world; if world 0
		// has 20 levels, the first button of world 1 reads "21".
		int levelLabelNum = 0;
		worldLocks = new Worldlock[numWorlds];
		worldScreens = new GameObject[numWorlds];
		for (int i = 0; i < numWorlds; i++) {
			// Page i sits at x = 480 * i inside the holder.
			worldScreens[i] = new GameObject(startX, 0);
			startX += 480;
			holder.addChild(worldScreens[i]);
			DalroroSprite background = new DalroroSprite(BubbleShooterDrone.renderWidth / 2, 0, BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight, DroneAssets.getWorldBackground(i), true);
			background.setAlignment(GameObject.CENTER, GameObject.BOTTOM);
			worldScreens[i].addChild(background);
			int numLevels = worldModel.getWorldVO(i).levelVOs.length;
			column = 0;
			startY = BubbleShooterDrone.renderHeight - 190;
			for (int j = 0; j < numLevels; j++) {
				levelLabelNum++;
				LevelVO levelVO = worldModel.getWorldVO(i).levelVOs[j];
				// For columns 0 to 3, x = (0.5 + 2 * column) * 60 gives 30, 150, 270 and 390, so
				// the buttons sit in four columns across the page.
				LevelButton button = new LevelButton(((0.5f + column * 2) * 480) / 8, startY, levelVO, Integer.toString(levelLabelNum), i);
				// This is the level's position within its world, which touch later passes to
				// selectLevel.
				button.index = j;
				worldScreens[i].addChild(button);
				column++;
				// After the fourth button in a row, the next row starts lower by the button height
				// plus 17.
				if (column > 3) {
					column = 0;
					startY -= button.getHeight() + 17;
				}
			}
			// Lock overlays exist only for locked worlds and the other entries stay null;
			// selectLevel reads this array only after confirming that the selected world is
			// locked.
			if (worldModel.getWorldVO(i).isLocked()) {
				worldLocks[i] = new Worldlock(240, 400, worldModel.getWorldVO(i).unlock);
				worldScreens[i].addChild(worldLocks[i]);
			}
		}

		forwardButton = new DalroroSprite(289, 60, DroneAssets.forwardButton, true);
		forwardButton.setTouchRegion(DroneAssets.forwardButtonPressed);
		renderer.addChild(forwardButton);

		worldBackButton = new DalroroSprite(195, 60, DroneAssets.worldBackButton, true);
		worldBackButton.setTouchRegion(DroneAssets.worldBackButtonPressed);
		renderer.addChild(worldBackButton);

		backButton = new DalroroSprite(430, 60, DroneAssets.abortButton, true);
		backButton.setTouchRegion(DroneAssets.abortButtonPressed);
		renderer.addChild(backButton);

		DalroroSprite star = new DalroroSprite(35, 70, DroneAssets.bonusStar, false);
		star.setScale(0.4f);
		renderer.addChild(star);
		DalroroText totalStarsTf = new DalroroText(60, 108, DroneAssets.font, "");
		totalStarsTf.setAlignment(GameObject.LEFT, GameObject.CENTER);
		totalStarsTf.setScale(1.2f);
		totalStarsTf.setText("" + worldModel.getTotalStars());
		renderer.addChild(totalStarsTf);
		screenTf = new DalroroText(60, 48, DroneAssets.hoverFont, "");
		screenTf.setScale(1.0f);
		renderer.addChild(screenTf);
		// The loop stops at the first locked world, so the start is the last unlocked world of the
		// leading run; if world 0 is locked, the start stays 0.
		int startWorldIndex = 0;
		for (int i = 0; i < numWorlds; i++) {
			if (!worldModel.getWorldVO(i).isLocked()) {
				startWorldIndex = i;
			} else {
				break;
			}
		}

		selectWorld(startWorldIndex, 0.3f);
	}

	@Override
	public void render(float delta) {
		checkVisibility();
		renderer.render(delta);
	}

	private void checkVisibility() {
		int len = worldScreens.length;
		for (int i = 0; i < len; i++) {
			// A page is drawn only if it overlaps the visible window. With holder x = -480, the
			// window runs from 480 to 960: page 1 at 480 passes, page 0 at 0 fails 0 > 0, and page
			// 2 at 960 fails 960 < 960.
			worldScreens[i].visible = (worldScreens[i].getX() > -holder.getX() - 480) && (worldScreens[i].getX() < 480 - holder.getX());
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		renderer.dispose();

	}

	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 touchPoint) {

		// A successful level pick wins; otherwise the release of an active drag takes priority
		// over the buttons, so a drag that ends over an arrow only snaps.
		if (type == TouchType.TOUCH_UP) {
			if (gameObject.type == BubbleButton.TYPE) {
				if (selectLevel(gameObject.index)) {
					return true;
				}
			}
			if (dragMode == DragModes.ACTIVE) {
				dragMode = DragModes.READY;
				finalizeDrag();
				return true;
			}
			if (gameObject == backButton) {
				backPressed();
				return true;
			}
			if (gameObject == forwardButton) {
				worldToggle(1);
				return true;
			}
			if (gameObject == worldBackButton) {
				worldToggle(-1);
				return true;
			}

		} else if (type == TouchType.TOUCH_DOWN) {
			// A touch-down on a nav button gives feedback only, and on other non-level objects it
			// arms a drag; a touch-down on a level button does not arm one, so dragging from a
			// button does not scroll.
			if (gameObject.type != BubbleButton.TYPE) {
				if (gameObject == backButton || gameObject == forwardButton || gameObject == worldBackButton) {
					Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
					DroneAssets.playSound(DroneAssets.robotButtonSound, 0.4f);
				} else {
					dragMode = DragModes.READY;
					lastTouchPointX = touchPoint.x;
					startHolderX = holder.getX();
				}
			} else {
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
				DroneAssets.playSound(DroneAssets.robotButtonSound, 0.4f);

			}

		} else if (type == TouchType.TOUCH_DRAGGED) {
			if (dragMode == DragModes.READY) {
				// The threshold keeps slightly shaky taps from becoming drags, and killing the
				// holder's tweens stops any slide that is under way so the finger takes over.
				if (Math.abs(touchPoint.x - lastTouchPointX) > 12) {
					DroneAssets.tweenManager.killTarget(holder);
					dragMode = DragModes.ACTIVE;
					lastTouchPointX = touchPoint.x;
				}
			}
			if (dragMode == DragModes.ACTIVE) {
				// This leaves previous minus current: moving from 200 to 185 gives 15, and the
				// holder shifts by -15, following the finger left.
				lastTouchPointX -= touchPoint.x;
				holder.addToPosition(-lastTouchPointX, 0);
				lastTouchPointX = touchPoint.x;
			}
		}
		return false;
	}

	private void finalizeDrag() {
		// A move under 100 units snaps back to the current world; a larger positive one, such as
		// -480 to -350 (delta 130), selects the previous world.
		float delta = holder.getX() - startHolderX;
		if (Math.abs(delta) < 100) {
			worldToggle(0);
		} else {
			if (delta > 0) {
				worldToggle(-1);
			} else {
				worldToggle(1);
			}
		}
	}

	private void worldToggle(int delta) {
		// The index can be -1 or numWorlds here; the lines after the model call use
		// getSelectedWorldIndex, so they reflect whatever the model accepted.
		int index = worldModel.getSelectedWorldIndex() + delta;
		selectWorld(index, 0);
	}

	private void selectWorld(int worldIndex, float delay) {
		worldModel.selectWorld(worldIndex);
		screenTf.setText(Integer.toString(worldModel.getSelectedWorldIndex() + 1) + " / " + Integer.toString(worldModel.getNumWorlds()));
		DroneAssets.tweenManager.killTarget(holder);
		float targetX = -worldModel.getSelectedWorldIndex() * BubbleShooterDrone.renderWidth;
		// The duration is 0.6 s per page of distance, so sliding from -480 to -1440 takes 1.2 s,
		// and an unmoved target gives 0.
		float duration = 0.6f * (Math.abs(targetX - holder.getX()) / BubbleShooterDrone.renderWidth);
		Tween.to(holder, GameObjectAccessor.POSITION_X, duration).delay(delay).target(targetX).ease(Sine.OUT).start(DroneAssets.tweenManager);
		// At either end of the strip, the arrow pointing outward shows its pressed texture and
		// stops taking touches.
		if (worldModel.getSelectedWorldIndex() == 0) {
			worldBackButton.setTextureRegion(DroneAssets.worldBackButtonPressed);
			worldBackButton.touchable = false;
		} else {
			worldBackButton.setTextureRegion(DroneAssets.worldBackButton);
			worldBackButton.touchable = true;
		}
		if (worldModel.getSelectedWorldIndex() == worldModel.getNumWorlds() - 1) {
			forwardButton.setTextureRegion(DroneAssets.forwardButtonPressed);
			forwardButton.touchable = false;
		} else {
			forwardButton.touchable = true;
			forwardButton.setTextureRegion(DroneAssets.forwardButton);
		}
	}

	/**
	 * Returns false when the screen is already locked, when the world is locked (its lock overlay
	 * warns), or when the level is locked; touch then goes on to its other checks.
	 */
	private boolean selectLevel(int levelIndex) {
		if (locked) {
			return false;
		}
		if (worldModel.getSelectedWorldVO().isLocked()) {
			worldLocks[worldModel.getSelectedWorldIndex()].warn();
			return false;
		}
		if (worldModel.getSelectedWorldVO().levelVOs[levelIndex].isLocked()) {
			return false;
		}
		worldModel.selectLevel(levelIndex);
		fadeOutCallback = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				game.setScreen(new DroneGameScreen(game));

			}
		};
		fadeOut(fadeOutCallback);
		return true;
	}

	private void fadeOut(TweenCallback callback) {
		// The locked flag makes repeated calls a no-op, so the callback, and with it the screen
		// switch, runs once after 0.3 s.
		if (!locked) {
			locked = true;
			Tween.call(callback).delay(0.3f).start(DroneAssets.tweenManager);
		}
	}

	@Override
	public void backPressed() {
		// A level that is already fading in keeps its turn.
		if (!locked) {
			game.setScreen(new DroneStartScreen(game));
		}
	}

}
