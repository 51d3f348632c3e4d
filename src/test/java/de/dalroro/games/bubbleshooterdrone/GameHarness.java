/*
 * Sets up libGDX's static Gdx fields with headless files, mock audio and Mockito mocks for the
 * app, graphics, input and GL. It then builds BubbleShooterDrone with the same arguments the
 * desktop launcher uses. The constructor must run before start, because creating the game reads
 * those statics. start renders until the start screen is showing. Tests then move time forward
 * with frames, which changes the delta that the mocked Graphics reports. Touches and keys go to
 * whichever input processor the game last gave Gdx.input. Preferences live in a temporary file and
 * game.sav is deleted, so every harness begins without a save.
 */
package de.dalroro.games.bubbleshooterdrone;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;

import de.dalroro.games.bubbleshooterdrone.controller.DroneLoadManager;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopAdManager;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopPlayHelper;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopPurchaseManager;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopTracker;
import de.dalroro.games.bubbleshooterdrone.screens.DroneStartScreen;

/**
 * Runs the game as the desktop launcher joins it, on libGDX's headless files and a GL that only
 * answers; frames are stepped by the test, and touches and keys go to the screen's input processor.
 */
public class GameHarness {

    /**
     * Public so that tests can change what the store answers and can read what the ad manager and
     * play helper recorded.
     */
    public final DesktopPurchaseManager purchases = new DesktopPurchaseManager();
    public final DesktopAdManager ads = new DesktopAdManager();
    public final DesktopPlayHelper playHelper = new DesktopPlayHelper();
    public BubbleShooterDrone game;
    /**
     * Returned for every preferences name, so all of the game's preference stores are this one
     * object, which tests can read.
     */
    public Preferences prefs;
    /**
     * Stays null until the game registers a processor, so tap, touchDown and back work only after
     * start.
     */
    private InputProcessor input;
    /**
     * Read by the mocked getDeltaTime on each call; frames changes it only for the length of its
     * own loop.
     */
    private float delta = 1 / 60f;

    public GameHarness() throws Exception {
        GdxNativesLoader.load();
        // Not pedantic, so looking up a uniform that the mocked GL never reported does not throw.
        ShaderProgram.pedantic = false;
        // Without this, a save left by an earlier run would be loaded as progress.
        new File("game.sav").delete();
        // createTempFile gives a unique name. The file is deleted at once so that the preferences
        // start empty, and deleteOnExit later removes whatever a flush writes there.
        File prefsFile = File.createTempFile("settings", ".xml");
        prefsFile.delete();
        prefsFile.deleteOnExit();
        prefs = new HeadlessPreferences(new HeadlessFileHandle(prefsFile, FileType.Absolute));

        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        Gdx.app = mock(Application.class);
        when(Gdx.app.getType()).thenReturn(Application.ApplicationType.HeadlessDesktop);
        when(Gdx.app.getPreferences(anyString())).thenAnswer(i -> prefs);
        // stubOnly mocks record no calls; render queries them on every frame, and recording would
        // only pile up calls.
        Gdx.graphics = mock(Graphics.class, withSettings().stubOnly());
        when(Gdx.graphics.getWidth()).thenReturn(480);
        when(Gdx.graphics.getHeight()).thenReturn(800);
        // The lambda reads the field at call time, so a delta set by frames takes effect without
        // stubbing again.
        when(Gdx.graphics.getDeltaTime()).thenAnswer(i -> delta);
        Gdx.input = mock(Input.class, withSettings().stubOnly());
        // Captures the processor the game registers, so that tests can call it directly.
        doAnswer(i -> input = i.getArgument(0)).when(Gdx.input).setInputProcessor(any());

        // Shader and program handles are always 1, and the compile and link status queries write 1
        // into the result buffer, so ShaderProgram treats them as built; every other GL call
        // returns Mockito's defaults.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
    }

    /** Creates the game and renders frames until the loading screen hands over to the start screen. */
    public GameHarness start() {
        // A run before this one in the same JVM is left as the start screen's exit leaves it.
        if (DroneLoadManager.manager != null) {
            // DroneLoadManager is static, so when start runs a second time in the same JVM, the
            // previous run's assets are unloaded first.
            DroneLoadManager.unload();
        }
        // The final null gives the game no progress importer, as on the desktop.
        game = new BubbleShooterDrone(purchases, ads, new DesktopTracker(), BubbleShooterDrone.AppStore.GOOGLE_PLAY, playHelper, null);
        game.create();
        // Stops after 60 seconds even if the start screen never comes; start then returns
        // regardless, and the test's checks on the screen fail instead.
        long end = System.currentTimeMillis() + 60000;
        while (!(game.getScreen() instanceof DroneStartScreen) && System.currentTimeMillis() < end) {
            game.render();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return this;
    }

    public Screen screen() {
        return game.getScreen();
    }

    public void frames(float seconds) {
        frames(seconds, 1 / 60f);
    }

    public void frames(float seconds, float step) {
        // The loop renders until the added steps reach the given seconds. For example, 0.5 s at
        // 1/60 renders about 30 frames, and float rounding can add one more. The delta goes back
        // to 1/60 afterwards, so renders made outside this loop see the default step.
        delta = step;
        for (float t = 0; t < seconds; t += step) {
            game.render();
        }
        delta = 1 / 60f;
    }

    /** Touches down and up at a point of the 480x800 world as seen on screen (y up). */
    public void tap(float x, float y) {
        touchDown(x, y);
        // Screen y runs downward, so a world point at y 500 is touched at screen y 300; this holds
        // because the mocked screen is also 480x800.
        input.touchUp((int) x, (int) (800 - y), 0, 0);
    }

    public void touchDown(float x, float y) {
        input.touchDown((int) x, (int) (800 - y), 0, 0);
    }

    public void back() {
        // ESCAPE is sent as the back key.
        input.keyDown(Keys.ESCAPE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
