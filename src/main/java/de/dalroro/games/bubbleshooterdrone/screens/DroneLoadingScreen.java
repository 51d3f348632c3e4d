/*
 * Loads the loading-bar texture synchronously, reads world and progress data through DroneModel
 * and starts DroneLoadManager. Each frame draws a logo and a progress bar while advancing the load
 * with keepLoading. When the progress reaches exactly 1, processLoad runs, the start screen takes
 * over, and this screen's batch and asset manager are disposed.
 */
package de.dalroro.games.bubbleshooterdrone.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.controller.DroneLoadManager;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;

public class DroneLoadingScreen implements Screen {

	private static final String TAG = "CatsLoadingScreen";

	private BubbleShooterDrone game;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private AssetManager loadingManager;
	private Texture loadTex;
	private TextureRegion loadEmpty;
	private TextureRegion dalroro;
	private DroneModel model;

	public DroneLoadingScreen(BubbleShooterDrone game) {

		this.game = game;

		camera = new OrthographicCamera();
		camera.setToOrtho(false, BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight);

		batch = new SpriteBatch();
		loadingManager = new AssetManager();
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.MipMapLinearLinear;
		param.magFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		loadingManager.load("images/loading.png", Texture.class, param);
		// finishLoading blocks until the texture is ready, so it can be fetched and cut into
		// regions on the next lines.
		loadingManager.finishLoading();
		loadTex = loadingManager.get("images/loading.png", Texture.class);
		// One texture holds all three graphics: the empty bar at y 0, the filled bar at y 63 and
		// the logo at y 126.
		loadEmpty = new TextureRegion(loadTex, 0, 0, 175, 63);
		dalroro = new TextureRegion(loadTex, 0, 126, 167, 65);

		DroneModel.getInstance().loadWorldFiles();
		DroneModel.getInstance().loadProgress();

		model = DroneModel.getInstance();
		DroneLoadManager.init();

	}

	@Override
	public void render(float delta) {
		// Once the load manager reports completion, render draws and advances nothing more.
		if (!DroneLoadManager.hasLoaded()) {
			// Clear screen
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// Set the camera.
			camera.update();
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(dalroro, 165, 65);

			DroneLoadManager.keepLoading();
			float progress = DroneLoadManager.getLoadProgress();
			Gdx.app.log(TAG, "progress: " + progress);
			
			float startX = 165;
			float startY = 435;
			batch.draw(loadEmpty, startX, startY);
			// This draws the leftmost progress * 175 pixels of the filled strip over the empty
			// bar; progress 0.4 shows 70 pixels.
			batch.draw(loadTex, startX, startY, (int) (progress * 175), 63, 0, 63, (int) (175 * progress), 63, false, false);

			// Flush the batch
			batch.end();

			// The screen switches in the same frame in which the progress compares equal to 1,
			// after that frame's drawing has been flushed.
			if (progress == 1) {
				DroneLoadManager.processLoad();
				game.setScreen(new DroneStartScreen(game));
				// Dispose is called after setScreen, so the batch used above is not touched again
				// in this frame.
				dispose();
			}
		}

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.app.log(TAG, "show()");
	}

	@Override
	public void hide() {
		Gdx.app.log(TAG, "hide()");
	}

	@Override
	public void pause() {
		Gdx.app.log(TAG, "pause()");
	}

	@Override
	public void resume() {
		Gdx.app.log(TAG, "resume()");
	}

	@Override
	public void dispose() {
		Gdx.app.log(TAG, "dispose()");
		batch.dispose();
		loadingManager.dispose();
	}

}
