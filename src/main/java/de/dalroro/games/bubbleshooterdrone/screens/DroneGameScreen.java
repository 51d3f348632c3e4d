/*
 * Runs one level of the bubble shooter: it builds the layered scene, feeds touch and back input
 * into the game model and updater, and advances the game each frame. The constructor must run its
 * steps in order: renderer, model, UI, updater wiring, level bubbles, scene assembly, camera
 * reset, intro tween. Each frame, render runs the updater, moves the camera to the model's camY,
 * and pins the HUD layers to the bottom of the view. gamePlayModel.state decides how touches are
 * handled. The updater reports level end through fail or success, which save progress, send
 * tracking events and switch to LevelEndScreen.
 */
package de.dalroro.games.bubbleshooterdrone.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.controller.DroneGameUpdater;
import de.dalroro.games.bubbleshooterdrone.gameobjects.DroneBubble;
import de.dalroro.games.bubbleshooterdrone.gameobjects.GameStars;
import de.dalroro.games.bubbleshooterdrone.gameobjects.PowerUpButton;
import de.dalroro.games.bubbleshooterdrone.model.DroneGamePlayModel;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.PowerUpVO;
import de.dalroro.games.bubbleshooterdrone.panels.PausePanel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.IGameListener;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.input.TouchType;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

/**
 * Serves as the renderer's touch and back listener and as the updater's game listener, so input
 * and level-end callbacks all come back to this one instance.
 */
public class DroneGameScreen implements Screen, ITouchListener, IGameListener,
        IBackListener {
    /**
     * Action names passed to trackLevelEnd, one for each way a level can end.
     */
    private static final String EVENT_RESET = "reset";
    private static final String EVENT_ABORT = "abort";
    private static final String EVENT_FAIL = "fail";
    private static final String EVENT_WIN = "win";

    private SpriteContainer renderer;
    private DroneGamePlayModel gamePlayModel;
    private DroneGameUpdater updater;
    private GameObject top;
    private OrthographicCamera camera;
    private GameObject ui;
    private GameObject backUi;
    private DroneModel worldModel;
    private PausePanel menu;
    /**
     * Set while a pause or resume slide is running so a second request in that 0.3 s window is
     * ignored; the slide's own callback clears it.
     */
    private boolean isTweening;
    private BubbleShooterDrone game;
    private GameObject dynamicKoalaHolder;
    private GameObject staticKoalaHolder;
    private DalroroSprite gameFrame;
    /**
     * X coordinates for the power-up buttons, looked up by power-up type in createUI.
     */
    private int[] powerUpXPositions;
    private DalroroSprite pauseButton;
    private GameObject touchArea;

    /**
     * Capacity handed to renderer.init.
     */
    private static final int maxItems = 1200;
    /**
     * render does nothing until the constructor has finished building everything.
     */
    private boolean isInited;
    private DalroroSprite hudBack;
    /**
     * Counts presses of each power-up button, indexed by power-up type; trackLevelEnd sends one
     * event per type counted. Using the switcher through the preview bubble is not counted here.
     */
    private int[] usedPowerups;
    private DalroroSprite basketFront;
    /**
     * True from a shot until the throw animation ends; render then restores the idle animation and
     * prepares the next bubble.
     */
    private boolean soldierIsThrowing;

    /**
     * createModel must come before createUI, because createUI reads levelHeight and powerUps from
     * gamePlayModel and stores sprites into it. connectUpdater needs the containers that createUI
     * makes.
     */
    public DroneGameScreen(final BubbleShooterDrone game) {
        super();
        this.game = game;
        createRenderer();
        createModel();
        createUI();
        connectUpdater();
        initLevel();
        addUI();
        resetCam();
        runIntro();
        isInited = true;
        DroneAssets.setMusicType(DroneAssets.MusicType.GAMEPLAY);
        DroneAssets.trackView("GameScreen " + worldModel.getSelectedWorldIndex() + "."
                + worldModel.getSelectedLevelIndex());
        DroneAssets.trackEvent("gamePlay", "levelStart", worldModel.getWorldLevelString(true),
                1L);
        DalroroAds.getInstance().showBanner(false);
    }

    /**
     * Both bubble holders start shifted down by levelHeight minus 100 and slide up to y 0. Only
     * when the static holder's tween completes does play begin: the state becomes running and the
     * hidden game bubble is shown.
     */
    private void runIntro() {
        TweenCallback callback = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                gamePlayModel.state = DroneGamePlayModel.GAME_RUNNING;
                gamePlayModel.resetNextColor();
                gamePlayModel.gameBubble.visible = true;
            }
        };
        dynamicKoalaHolder.setY(100 - gamePlayModel.levelHeight);
        staticKoalaHolder.setY(100 - gamePlayModel.levelHeight);
        gamePlayModel.gameBubble.visible = false;
        // Taller levels scroll longer: if levelHeight is twice renderHeight, time is 0.9 * (1 + 2)
        // = 2.7 s. The same time is used for both holders so they stay aligned.
        float time = 0.9f * (1 + gamePlayModel.levelHeight / BubbleShooterDrone.renderHeight);
        Tween.to(dynamicKoalaHolder, GameObjectAccessor.POSITION_Y, time)
                .target(0).start(DroneAssets.tweenManager);
        Tween.to(staticKoalaHolder, GameObjectAccessor.POSITION_Y, time).target(0)
                .setCallback(callback).start(DroneAssets.tweenManager);

    }

    /**
     * The renderer becomes the global input processor and forwards touches and back presses to
     * this screen.
     */
    private void createRenderer() {
        // create the camera and the sprite container
        camera = new OrthographicCamera();
        camera.setToOrtho(false, BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight);
        renderer = new SpriteContainer();
        renderer.init(maxItems, camera);
        Gdx.input.setInputProcessor(renderer);
        renderer.touchListener = this;
        renderer.backListener = this;
    }

    private void createModel() {
        // One counter per entry of PowerUpVO.LIST.
        usedPowerups = new int[PowerUpVO.LIST.length];
        gamePlayModel = new DroneGamePlayModel(DroneAssets.tweenManager);
        worldModel = DroneModel.getInstance();
        // init runs before createUI, which reads the model's powerUps and levelHeight.
        gamePlayModel.init();
    }

    private void createUI() {
        backUi = new GameObject(0f, 0f, 0f, 0f);
        ui = new GameObject(0f, 0f, 0f, 0f);
        dynamicKoalaHolder = new GameObject(0f, 0f, 0f, 0f);
        staticKoalaHolder = new GameObject(0f, 0f, 0f, 0f);

        // The pause menu starts one screen width to the right; pauseGame slides it to x 0.
        menu = new PausePanel(BubbleShooterDrone.renderWidth, 0);
        menu.visible = false;

        // The soldier and basket sit in backUi, which updateUI keeps at the bottom of the view.
        gamePlayModel.soldier = new DalroroSprite(260, 140,
                DroneAssets.soldierIdleAnimation, false);
        backUi.addChild(gamePlayModel.soldier);

        gamePlayModel.basketAnimation = new DalroroSprite(280, 80,
                DroneAssets.basketAnimation, false);
        backUi.addChild(gamePlayModel.basketAnimation);

        basketFront = new DalroroSprite(282, 40, DroneAssets.basketFront50prozent, false);
        ui.addChild(basketFront);

        hudBack = new DalroroSprite(0f, 0f, DroneAssets.hudBack, false);
        hudBack.setAlignment(GameObject.LEFT, GameObject.BOTTOM);
        ui.addChild(hudBack);

        // The background is added to the renderer directly rather than to ui. With vertical CENTER
        // alignment and y set to camY in updateUI, it stays centred on the camera.
        gameFrame = new DalroroSprite(0f, 0f, BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight,
                DroneAssets.getWorldBackground(worldModel.getSelectedWorldIndex()), false);
        gameFrame.setAlignment(GameObject.LEFT, GameObject.CENTER);

        gamePlayModel.dangerLine = new DalroroSprite(0f, DroneGamePlayModel.START_Y, DroneAssets.dangerLine,
                false);
        gamePlayModel.dangerLine.setAlignment(GameObject.LEFT, GameObject.CENTER);
        gamePlayModel.dangerLine.visible = false;
        ui.addChild(gamePlayModel.dangerLine);

        // The top bar sits at levelHeight inside staticKoalaHolder, so it moves with the bubble
        // grid. Its two lines sit 130 units either side of centre and 20 units below the bar's
        // top.
        top = new GameObject(BubbleShooterDrone.renderWidth / 2f, gamePlayModel.levelHeight);
        DalroroSprite topBar = new DalroroSprite(0, 0, DroneAssets.dropBar, false);
        topBar.setAlignment(GameObject.CENTER, GameObject.BOTTOM);
        DalroroSprite topLineLeft = new DalroroSprite(-130, topBar.getHeight() - 20f, DroneAssets.dropLine,
                false);
        topLineLeft.setAlignment(GameObject.CENTER, GameObject.BOTTOM);
        DalroroSprite topLineRight = new DalroroSprite(130, topBar.getHeight() - 20f, DroneAssets.dropLine,
                false);
        topLineRight.setAlignment(GameObject.CENTER, GameObject.BOTTOM);

        top.addChild(topLineLeft);
        top.addChild(topLineRight);
        top.addChild(topBar);
        staticKoalaHolder.addChild(top);

        pauseButton = new DalroroSprite(BubbleShooterDrone.renderWidth - 38, 100f,
                DroneAssets.pauseButton, true);
        pauseButton.setAlignment(GameObject.CENTER, GameObject.CENTER);
        ui.addChild(pauseButton);

        // x position of each power-up button, indexed by power-up type
        powerUpXPositions = new int[] { 360, 40, 120, 440 };

        // One button per entry of powerUpXPositions. Button i shows powerUps[i] and is placed by
        // that power-up's type, so a type of 1 gives x 40. Types must stay within 0..3 and
        // powerUps needs at least four entries.
        int len = powerUpXPositions.length;
        gamePlayModel.powerUpButtons = new PowerUpButton[len];
        for (int i = 0; i < len; i++) {
            PowerUpButton button = new PowerUpButton(powerUpXPositions[gamePlayModel.powerUps[i].type],
                    31.5f, gamePlayModel.powerUps[i], true);
            button.setAlignment(GameObject.CENTER, GameObject.CENTER);
            gamePlayModel.powerUpButtons[i] = button;
            ui.addChild(button);
        }
        gamePlayModel.tutorialArrow = new DalroroSprite(0, 0, DroneAssets.tutorialArrow, false);
        ui.addChild(gamePlayModel.tutorialArrow);
        gamePlayModel.tutorialArrow.visible = false;

        gamePlayModel.stars = new GameStars(390, 75f, 1f, false);
        ui.addChild(gamePlayModel.stars);

        // Top-aligned at renderHeight with height renderHeight - START_Y - 5, so it covers the
        // view from its top edge down to 5 units above the danger line. Only releases on this area
        // fire bubbles.
        touchArea = new GameObject(0, BubbleShooterDrone.renderHeight,
                BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight - DroneGamePlayModel.START_Y - 5f);
        touchArea.setAlignment(GameObject.LEFT, GameObject.TOP);
        touchArea.touchable = true;
        ui.addChild(touchArea);
    }

    /**
     * The updater shares the model and the global tween manager with this screen and calls back
     * fail or success through the listener.
     */
    private void connectUpdater() {
        updater = new DroneGameUpdater();
        updater.setStaticContainer(staticKoalaHolder);
        updater.setDynamicContainer(dynamicKoalaHolder);
        updater.setUI(ui);
        updater.setGamePlayModel(gamePlayModel);
        updater.setTweenManager(DroneAssets.tweenManager);
        updater.setGameListener(this);
    }

    private void addUI() {
        renderer.addChild(gameFrame);
        renderer.addChild(backUi);
        renderer.addChild(staticKoalaHolder);
        renderer.addChild(dynamicKoalaHolder);
        renderer.addChild(ui);
        renderer.addChild(menu);
    }

    /**
     * The moving game bubble goes in the dynamic holder and the grid bubbles in the static holder.
     * The preview bubble belongs to ui, so it stays fixed on screen.
     */
    private void initLevel() {
        dynamicKoalaHolder.addChild(gamePlayModel.gameBubble);
        int len = gamePlayModel.numBubbles();
        for (int i = 0; i < len; i++) {
            staticKoalaHolder.addChild(gamePlayModel.getBubble(i));
        }
        ui.addChild(gamePlayModel.previewBubble);
        gamePlayModel.previewBubble.setPosition(280, 75);
    }

    @Override
    public void render(float deltaTime) {
        if (isInited) {
            // clamp long frames so the simulation does not jump
            if (deltaTime > 0.1f) {
                deltaTime = 0.1f;
            }
            // The update runs first so the camera follows the camY it has just computed.
            // touchArea.updateBounds runs after updateUI has moved ui, so hit tests match the new
            // position.
            updater.update(deltaTime);
            renderer.cam.position.y = gamePlayModel.camY;

            updateUI();
            touchArea.updateBounds();
            renderer.render(deltaTime);
            // The next bubble is prepared only once the throw animation has played through, which
            // holds off further shots until then.
            if (soldierIsThrowing) {
                if (gamePlayModel.soldier.animation.isAnimationFinished(gamePlayModel.soldier.getStateTime())) {
                    soldierIsThrowing = false;
                    gamePlayModel.soldier.setAnimation(DroneAssets.soldierIdleAnimation);
                    updater.prepareNextGameBubble();
                }
            }
        }
    }

    /**
     * Places the HUD layers at the bottom edge of the view, e.g. camY 600 with a viewport height
     * of 800 gives y 200.
     */
    private void updateUI() {
        backUi.setY(gamePlayModel.camY - renderer.cam.viewportHeight / 2);
        ui.setY(gamePlayModel.camY - renderer.cam.viewportHeight / 2);
        gameFrame.setY(gamePlayModel.camY);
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

    /**
     * The platform pausing the app opens the pause menu unless the game is already paused.
     */
    @Override
    public void pause() {
        if (gamePlayModel.state != DroneGamePlayModel.GAME_PAUSED) {
            pauseGame();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        renderer.dispose();
    }

    /**
     * Returning true marks the touch as consumed. Power-up button presses fall through to false
     * even when they take effect.
     */
    @Override
    public boolean touch(GameObject gameObject, int mode, Vector2 point) {
        // Only running play and the pause menu, which pauseGame sets, act on touches. Game over and
        // success consume every touch, so nothing beneath reacts.
        switch (gamePlayModel.state) {
            case DroneGamePlayModel.GAME_RUNNING:
                if (mode == TouchType.TOUCH_UP) {
                    if (gamePlayModel.nextBubbleReady) {
                        if (gameObject == touchArea) {
                            updater.fireBubble(point);
                            soldierIsThrowing = true;
                            // The state time is reset before the animation is switched so the
                            // finish check in render measures the throw from its first frame.
                            gamePlayModel.soldier.setStateTime(0);
                            gamePlayModel.soldier.setAnimation(DroneAssets.soldierThrowAnimation);
                            return true;
                        }
                    }
                } else if (mode == TouchType.TOUCH_DOWN) {
                    if (gameObject == pauseButton) {
                        pauseGame();
                        Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
                        return true;
                    } else if (gameObject == gamePlayModel.previewBubble) {
                        // The switcher can be used through the preview bubble whenever its count
                        // is above 0, without needing nextBubbleReady. It is the one power-up not
                        // counted in usedPowerups.
                        if (gamePlayModel.powerUpButtons[PowerUpVO.SWITCHER].powerUpVO.value > 0) {
                            gamePlayModel.powerUpButtons[PowerUpVO.SWITCHER].powerUpVO.value--;
                            gamePlayModel.powerUpButtons[PowerUpVO.SWITCHER].updateText();
                            gamePlayModel.usePowerUp(PowerUpVO.SWITCHER);
                            DroneAssets.playSound(DroneAssets.heavenPurchaseSound, 0.7f);
                            Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
                            return true;
                        }
                    } else if (gamePlayModel.nextBubbleReady) {
                        int len = gamePlayModel.powerUpButtons.length;
                        for (int i = 0; i < len; i++) {
                            if (gameObject == gamePlayModel.powerUpButtons[i]) {
                                if (gamePlayModel.powerUpButtons[i].powerUpVO.value > 0) {
                                    gamePlayModel.powerUpButtons[i].powerUpVO.value--;
                                    gamePlayModel.powerUpButtons[i].updateText();
                                    // Counted by type, matching the layout of usedPowerups.
                                    usedPowerups[gamePlayModel.powerUpButtons[i].powerUpVO.type]++;
                                    gamePlayModel.usePowerUp(gamePlayModel.powerUpButtons[i].powerUpVO.type);
                                    Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
                                }
                            }
                        }
                    }
                }
                break;
            // Play, reset and abort act on release; pressing play only vibrates. Every other touch
            // goes to the menu.
            case DroneGamePlayModel.GAME_PAUSED:
                if (mode == TouchType.TOUCH_UP && gameObject == menu.playButton) {
                    resumeGame();
                } else if (mode == TouchType.TOUCH_UP && gameObject == menu.resetButton) {
                    resetGame();
                } else if (mode == TouchType.TOUCH_UP && gameObject == menu.abortButton) {
                    abortGame();
                } else if (mode == TouchType.TOUCH_DOWN && gameObject == menu.playButton) {
                    Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
                } else {
                    menu.touch(gameObject, mode, point);
                }
                break;
            case DroneGamePlayModel.GAME_OVER:
                return true;
            case DroneGamePlayModel.GAME_SUCCESS:
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * An abort increments the level's abort count and saves it before leaving for the level list.
     */
    private void abortGame() {
        worldModel.getSelectedLevelVO().setNumAborts(
                worldModel.getSelectedLevelVO().getNumAborts() + 1);
        worldModel.saveProgress();
        trackLevelEnd(EVENT_ABORT);
        game.setScreen(new DroneLevelsScreen(game));
    }

    /**
     * A reset also counts as an abort, then rebuilds this screen from scratch for the same level.
     */
    private void resetGame() {
        worldModel.getSelectedLevelVO().setNumAborts(
                worldModel.getSelectedLevelVO().getNumAborts() + 1);
        worldModel.saveProgress();
        trackLevelEnd(EVENT_RESET);
        game.setScreen(new DroneGameScreen(game));
    }

    /**
     * The layers are made visible before sliding back to x 0 while the menu slides off to the
     * right. The state returns to running only in the 0.3 s callback, so touches during the slide
     * are still handled as paused.
     */
    private void resumeGame() {
        if (!isTweening) {
            isTweening = true;
            ui.visible = true;
            backUi.visible = true;
            TweenCallback uiIsBackCallback = new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    isTweening = false;
                    menu.visible = false;
                    gamePlayModel.state = DroneGamePlayModel.GAME_RUNNING;
                }
            };
            Tween.call(uiIsBackCallback).delay(0.3f).start(DroneAssets.tweenManager);
            Tween.to(ui, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(backUi, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(staticKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(dynamicKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f).target(0).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(menu, GameObjectAccessor.POSITION_X, 0.3f)
                    .target(BubbleShooterDrone.renderWidth).delay(0)
                    .start(DroneAssets.tweenManager);
        }
    }

    /**
     * The state is set to paused at once, so touches go to the menu during the slide. The menu
     * takes ui's y, the bottom of the current view, so it appears on screen. The game layers are
     * hidden only after they have slid one width to the left.
     */
    private void pauseGame() {
        if (!isTweening) {
            isTweening = true;
            menu.visible = true;
            menu.setY(ui.getY());
            TweenCallback uiIsGoneCallback = new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    isTweening = false;
                    ui.visible = false;
                    backUi.visible = false;
                }
            };
            gamePlayModel.state = DroneGamePlayModel.GAME_PAUSED;

            Tween.call(uiIsGoneCallback).delay(0.3f)
                    .start(DroneAssets.tweenManager);
            Tween.to(backUi, GameObjectAccessor.POSITION_X, 0.3f)
                    .target(-BubbleShooterDrone.renderWidth).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(ui, GameObjectAccessor.POSITION_X, 0.3f)
                    .target(-BubbleShooterDrone.renderWidth).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(staticKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f)
                    .target(-BubbleShooterDrone.renderWidth).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(dynamicKoalaHolder, GameObjectAccessor.POSITION_X, 0.3f)
                    .target(-BubbleShooterDrone.renderWidth).delay(0)
                    .start(DroneAssets.tweenManager);
            Tween.to(menu, GameObjectAccessor.POSITION_X, 0.3f).target(0)
                    .delay(0).start(DroneAssets.tweenManager);
        }
    }

    /**
     * camY at half renderHeight puts the bottom of the view at y 0, matching the start of the
     * intro tween.
     */
    private void resetCam() {
        gamePlayModel.camY = BubbleShooterDrone.renderHeight / 2f;
        renderer.cam.position.y = BubbleShooterDrone.renderHeight / 2f;
    }

    /**
     * calculateUnusedPowerups reads the level's defaultPowerUpVOs, so it runs before
     * fillDefaultPowerups. The scoreboard is cloned only when the delayed callback fires, one
     * second later.
     */
    @Override
    public void fail() {
        calculateUnusedPowerups();
        worldModel.saveProgress();
        trackLevelEnd(EVENT_FAIL);
        worldModel.getSelectedLevelVO().fillDefaultPowerups();
        final int len = gamePlayModel.numBubbles();
        for (int i = 0; i < len; i++) {
            // Every bubble in the grid is upset for 1 second, and the end screen follows after the
            // same 1 s delay.
            gamePlayModel.getBubble(i).setUpsetState(DroneBubble.UPSET, 1.0f);
        }
        // show the level end screen after a short delay
        TweenCallback callback = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                game.setScreen(new LevelEndScreen(game, gamePlayModel.scoreBoard.clone()));
            }
        };
        Tween.call(callback).delay(1f).start(DroneAssets.tweenManager);
    }

    /**
     * Same sequence as fail, but with no upset animation and no delay before the end screen.
     */
    @Override
    public void success() {
        calculateUnusedPowerups();
        worldModel.saveProgress();
        worldModel.getSelectedLevelVO().fillDefaultPowerups();
        trackLevelEnd(EVENT_WIN);
        game.setScreen(new LevelEndScreen(game, gamePlayModel.scoreBoard.clone()));
    }

    /**
     * Leftover count for each power-up is what the button still holds minus the level's default,
     * never below zero. For example, 3 held with a default of 1 gives 2, and 0 held with a default
     * of 2 gives 0. The array length comes from LIST_REAL_POWERS_ONLY, while the types come from
     * LIST by the same index.
     */
    private void calculateUnusedPowerups() {
        final int len = PowerUpVO.LIST_REAL_POWERS_ONLY.length;
        gamePlayModel.scoreBoard.leftOverPowerUps = new PowerUpVO[len];
        for (int i = 0; i < len; i++) {
            gamePlayModel.scoreBoard.leftOverPowerUps[i] = new PowerUpVO(
                    PowerUpVO.LIST[i], Math.max(
                    0,
                    gamePlayModel.powerUpButtons[i].powerUpVO.value
                            - worldModel
                            .getSelectedLevelVO().defaultPowerUpVOs[i].value));
        }
    }

    /**
     * Back toggles between running and paused; any other state ignores it.
     */
    @Override
    public void backPressed() {
        switch (gamePlayModel.state) {
            case DroneGamePlayModel.GAME_RUNNING:
                pauseGame();
                break;
            case DroneGamePlayModel.GAME_PAUSED:
                resumeGame();
                break;

            default:
                break;
        }
    }

    /**
     * Sends one event per power-up type pressed at least once, then one event for the end action
     * labelled "world.level". Each event carries the running time, truncated to a long.
     */
    private void trackLevelEnd(String action) {
        int len = usedPowerups.length;
        for (int i = 0; i < len; i++) {
            if (usedPowerups[i] > 0) {
                DroneAssets.trackEvent("gamePlay", "used "
                                + PowerUpVO.LABELS[i],
                        worldModel.getWorldLevelString(true),
                        (long) gamePlayModel.scoreBoard.runningTime);
            }
        }
        DroneAssets.trackEvent("gamePlay", action, "" + worldModel.getSelectedWorldIndex()
                + "." + worldModel.getSelectedLevelIndex(), (long) gamePlayModel.scoreBoard.runningTime);
    }

}
