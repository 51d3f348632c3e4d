/*
 * Each test starts its own harness and checks what the start screen leads to: loading, settings
 * toggles saved in preferences, the ad-free purchase, and leaving with the back key. game.sav is
 * deleted after each test so the next one begins without a save.
 */
package de.dalroro.games.bubbleshooterdrone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;

import org.junit.After;
import org.junit.Test;

import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.screens.DroneStartScreen;

public class StartScreenTest {

    @After
    public void deleteSave() {
        new java.io.File("game.sav").delete();
    }

    @Test
    public void loadsWorldsAndAssetsAndOpensTheStartScreen() throws Exception {
        GameHarness h = new GameHarness().start();

        assertTrue(h.screen() instanceof DroneStartScreen);
        // Five worlds are loaded from the game's files.
        assertEquals(5, DroneModel.getInstance().getNumWorlds());
        assertNotNull(DroneAssets.font);
        assertNotNull(DroneAssets.getBall(7));
        assertEquals(DroneAssets.MusicType.MENU, DroneAssets.musicType);
        // Switching to no music must leave no disposed track behind in DroneAssets.music.
        DroneAssets.setMusicType(DroneAssets.MusicType.NONE);
        assertNull("no disposed track is left to play", DroneAssets.music);
    }

    @Test
    public void settingsTogglesAreKeptInThePreferences() throws Exception {
        GameHarness h = new GameHarness().start();
        DroneModel model = DroneModel.getInstance();

        // (423,650) opens the settings. The three taps that follow switch sound, music and
        // vibration off; (293,650) is the sound toggle, as the last tap shows.
        h.tap(423, 650);
        h.frames(0.5f);
        h.tap(293, 650);
        h.tap(358, 650);
        h.tap(223, 650);

        assertFalse(model.isSoundEnabled());
        assertFalse(model.isMusicEnabled());
        assertFalse(model.isVibrationEnabled());
        // The setting is written under the key soundEnabled, and the check falls back to true if
        // the key is absent.
        assertFalse(h.prefs.getBoolean("soundEnabled", true));

        h.tap(293, 650);
        assertTrue(model.isSoundEnabled());
    }

    @Test
    public void adFreeIsRefusedByTheStoreUnlessItAnswersPaid() throws Exception {
        GameHarness h = new GameHarness().start();
        DroneModel model = DroneModel.getInstance();

        // (240,740) asks the store for the ad-free purchase; by default the store refuses, and the
        // interstitial stays loaded.
        h.tap(240, 740);
        assertFalse(model.isAdFree());
        assertTrue(h.ads.hasInterstitialLoaded());

        // Makes the store's next answer a successful payment.
        h.purchases.answerPaid();
        h.tap(240, 740);
        assertTrue(model.isAdFree());

        // After a restart, the ad-free state changes the app store to GOOGLE_PLAY_AD_FREE, and no
        // interstitial is loaded.
        h.start();
        assertEquals(BubbleShooterDrone.AppStore.GOOGLE_PLAY_AD_FREE, BubbleShooterDrone.appStore);
        assertFalse(h.ads.hasInterstitialLoaded());
    }

    @Test
    public void backLeavesTheProgramAfterTheInterstitial() throws Exception {
        GameHarness h = new GameHarness().start();
        // Gdx.app is a Mockito mock, so the calls made to it can be verified.
        verify(Gdx.app, never()).exit();

        h.back();

        verify(Gdx.app).exit();
        // The back key shows the loaded interstitial and then exits.
        assertFalse(h.ads.hasInterstitialLoaded());
    }
}
