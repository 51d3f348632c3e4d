/*
 * Makes a collapsible row of vibration, sound and music toggles that slides out from a settings
 * button. Each toggle reads and writes its setting through the DroneModel singleton.
 * toggleOpenClose() starts tweens on the shared tween manager, and a callback clears isTweening
 * when the opening tween ends. Toggle touches are only handled while the row is open and no longer
 * moving. On iOS the vibration button is hidden and the background line is shorter.
 */
package de.dalroro.games.bubbleshooterdrone.panels;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.input.TouchType;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class SettingsPanel extends GameObject implements ITouchListener{

	/**
	 * isOpen is the state the panel is heading towards, and it flips as soon as a tween starts.
	 * isTweening blocks toggle touches until the open tween finishes.
	 */
	private boolean isOpen;
	private boolean isTweening;
	private DalroroSprite background;
	private DalroroSprite settingsButton;
	private DalroroSprite vibrateButton;
	private DalroroSprite soundsButton;
	private DalroroSprite musicButton;
	private DroneModel worldModel;
	private TweenCallback tweenOpenCallback;

	public SettingsPanel(float x, float y){
		super(x, y);
		this.worldModel = DroneModel.getInstance();
		initButtons();
		initTweenCallback();
	}

	private void initTweenCallback(){
		tweenOpenCallback = new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source){
				isTweening = false;
			}
		};
	}

	private void initButtons(){
		background = new DalroroSprite(0, 0, DroneAssets.settingsBackgroundLine, false);
		background.setAlignment(RIGHT, CENTER);
		// The background starts at scale 0 and is aligned to the right, so scaling it up makes it
		// grow to the left from the settings button.
		background.setScaleX(0);
		addChild(background);

		// All buttons start at 0,0 and are hidden behind the settings button until the opening
		// tween moves them left.
		vibrateButton = new DalroroSprite(0, 0, DroneAssets.settingsVibrateInactive, true);
		addChild(vibrateButton);

		soundsButton = new DalroroSprite(0, 0, DroneAssets.settingsSoundsInactive, true);
		addChild(soundsButton);

		musicButton = new DalroroSprite(0, 0, DroneAssets.settingsMusicInactive, true);
		addChild(musicButton);

		settingsButton = new DalroroSprite(0, 0, DroneAssets.settingsMenuButton, true);
		addChild(settingsButton);

		// The icons are set from the stored settings, so they show the current state before the
		// first touch.
		updateVibrateButton();
		updateSoundsButton();
		updateMusicButton();

		switch (BubbleShooterDrone.appStore){
			case IOS:
				vibrateButton.visible = false;
				break;
			default:
				break;
		}
	}

	private void updateMusicButton(){
		if (worldModel.isMusicEnabled()){
			musicButton.setTextureRegion(DroneAssets.settingsMusicActive);
		} else{
			musicButton.setTextureRegion(DroneAssets.settingsMusicInactive);
		}
	}

	private void updateSoundsButton(){
		if (worldModel.isSoundEnabled()){
			soundsButton.setTextureRegion(DroneAssets.settingsSoundsActive);
		} else{
			soundsButton.setTextureRegion(DroneAssets.settingsSoundsInactive);
		}
	}

	private void updateVibrateButton(){
		if (worldModel.isVibrationEnabled()){
			vibrateButton.setTextureRegion(DroneAssets.settingsVibrateActive);
		} else{
			vibrateButton.setTextureRegion(DroneAssets.settingsVibrateInactive);
		}
	}

	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 worldPos){
		// A release acts; a press only vibrates. The settings button toggles but returns
		// false, so the caller does not treat it as consumed.
		if (type == TouchType.TOUCH_UP){
			// After a toggle, isTweening is true, so the same release cannot also switch a setting
			// below.
			if (gameObject == settingsButton){
				toggleOpenClose();
			}
			// the following is possible if opened and container is not
			// tweening
			if (isOpen && !isTweening){
				if (gameObject == vibrateButton){
					worldModel.setVibrationEnabled(!worldModel.isVibrationEnabled());
					updateVibrateButton();
					return true;
				} else if (gameObject == soundsButton){
					worldModel.setSoundEnabled(!worldModel.isSoundEnabled());
					updateSoundsButton();
					return true;
				} else if (gameObject == musicButton){
					worldModel.setMusicEnabled(!worldModel.isMusicEnabled());
					updateMusicButton();
					return true;
				}
			}
		} else if (type == TouchType.TOUCH_DOWN){
			if (gameObject == settingsButton || gameObject == musicButton || gameObject == soundsButton || gameObject == musicButton || gameObject == vibrateButton){
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
		}
		return false;
	}

	private void toggleOpenClose(){
		// Tweens already running on the buttons are stopped first, so a toggle during an animation
		// does not leave two tweens fighting over POSITION_X.
		DroneAssets.tweenManager.killTarget(musicButton);
		DroneAssets.tweenManager.killTarget(soundsButton);
		DroneAssets.tweenManager.killTarget(vibrateButton);

		float scaleX;

		switch (BubbleShooterDrone.appStore){
			case IOS:
				// The background line is scaled to 0.7 on iOS because the vibration button is
				// hidden there.
				scaleX = 0.7f;
				break;
			default:
				scaleX = 1;
		}

		// The branch uses isOpen from before the flip at the end of this method.
		if (isOpen){
			Tween.to(background, GameObjectAccessor.SCALE_X, 0.3f).target(0).start(DroneAssets.tweenManager);
			Tween.to(musicButton, GameObjectAccessor.POSITION_X, 0.3f).target(0).start(DroneAssets.tweenManager);
			Tween.to(soundsButton, GameObjectAccessor.POSITION_X, 0.3f).target(0).start(DroneAssets.tweenManager);
			Tween.to(vibrateButton, GameObjectAccessor.POSITION_X, 0.3f).target(0).start(DroneAssets.tweenManager);
		} else{
			Tween.to(background, GameObjectAccessor.SCALE_X, 0.3f).target(scaleX).start(DroneAssets.tweenManager);
			// Open positions are music at -65, sounds at -130 and vibrate at -200, each measured
			// left of the panel origin.
			Tween.to(musicButton, GameObjectAccessor.POSITION_X, 0.3f).target(-65).start(DroneAssets.tweenManager);
			Tween.to(soundsButton, GameObjectAccessor.POSITION_X, 0.3f).target(-65 - 65).start(DroneAssets.tweenManager);
			Tween.to(vibrateButton, GameObjectAccessor.POSITION_X, 0.3f).target(-65 - 65 - 70).start(DroneAssets.tweenManager)
				.setCallback(tweenOpenCallback);
		}
		isTweening = true;

		isOpen = !isOpen;
	}

	/**
	 * Calling open() again while the panel is already open, or still opening, does nothing. This
	 * means the pause panel can call it without first checking the panel's state.
	 */
	public void open(){
		if (!isOpen){
			toggleOpenClose();
		}
	}
}
