/*
 * Holds the game's one shared model: the worlds read from worlds.json, the player's saved
 * progress, the current world and level selection, and stored preferences. loadWorldFiles must run
 * first because every progress and selection method indexes worldVOs. loadProgress then lays saved
 * progress from a Base64-encoded local file over those worlds and calls updateTotalScore, which
 * recomputes level and world locks, score and star totals, and reports scores and achievements
 * through playHelper. saveProgress gathers each world's progress into a GameProgress and writes it
 * back. Settings live in the "settings" Preferences, so initSettings must run before any setting
 * is read or written.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.libgdx.platforms.IPlayHelper;
import de.dalroro.libgdx.platforms.IProgressUpdateManager;
import de.dalroro.libgdx.platforms.IPurchaseManager;
import de.dalroro.libgdx.tools.Vibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DroneModel {

    public static final String ID = "koalaBubble";

    private static final String SENT_HIGHSCORE = "SENT_HIGHSCORE";
    private static final String HAS_LOADED_OLD_DB = "HAS_LOADED_OLD_DB";
    private static final String SETTINGS_SOUND_ID = "soundEnabled";
    private static final String SETTINGS_MUSIC_ID = "musicEnabled";
    private static final String SETTINGS_VIBRATE_ID = "vibrationEnabled";
    public static final String LEADERBOARD_STARS = "CggI4raE8j8QAhAL";
    public static final String[] ACHIEVEMENTS_UNLOCK = {
            "CggI4raE8j8QAhAB", "CggI4raE8j8QAhAC", "CggI4raE8j8QAhAD", "CggI4raE8j8QAhAE", "CggI4raE8j8QAhAF",
    };
    public static final String[] ACHIEVEMENTS_ALL_STARS = {
            "CggI4raE8j8QAhAG", "CggI4raE8j8QAhAH", "CggI4raE8j8QAhAI", "CggI4raE8j8QAhAJ", "CggI4raE8j8QAhAK",
    };

    private static final String SAVE_GAME_ID = "game.sav";
    public static final String folder = "worlds";
    public static final String progressFileName = ".koalaBubbleProg";
    public static final String worldsFileName = "worlds.json";
    private static final String AD_FREE = "adFree";
    private static final String IS_PROMO_INSTALL = "isPromoInstall";

    public static final String BEARS_COL = "totalBears";
    public static final String ID_COL = "gameId";
    public static final String SCORE_COL = "totalScore";
    public static final String[] COLUMNS = {ID_COL, BEARS_COL, SCORE_COL};


    /**
     * Built through double-checked locking in getInstance; volatile lets other threads see the
     * finished object once the field is set.
     */
    private static volatile DroneModel instance;
    /**
     * True except while getInstance runs the constructor, so calling new DroneModel() directly
     * throws Error.
     */
    private static volatile boolean locked = true;
    private WorldVO[] worldVOs;
    /**
     * -1 means no world chosen yet; getSelectedWorldVO and getSelectedWorldIndex turn it into 0
     * when they are called.
     */
    private int selectedWorldIndex = -1;
    /**
     * -1 means no level chosen; selectWorld resets it to this value.
     */
    private int selectedLevelIndex = -1;
    private int totalStars;
    private int totalScore;
    private Preferences settings;
    private boolean progressIsLoaded;
    /**
     * Stays -1 until setBonusPowerUp stores a type.
     */
    private int bonusPowerup = -1;
    public IProgressUpdateManager progressUpdateManager;
    private boolean isInited;
    public IPlayHelper playHelper;
    private HashMap<String, String> skuCosts;
    public IPurchaseManager purchaseManager;
    /**
     * Cleared at the start of updateTotalScore and set there when the star total rises or a score
     * is submitted.
     */
    public boolean hasNewHighscore;
    /**
     * Within this class it is only ever set to true, by checkWorldLocks and checkWorldStars.
     */
    public boolean hasNewAchievement;

    public DroneModel() {
        if (locked)
            throw new Error("KoalaWorldModel is a Singleton, use KoalaWorldModel.getInstance()!");
    }

    /**
     * The first null check skips the lock once the instance exists, and the second stops two
     * threads from each building one. locked is lowered only around the constructor call.
     */
    public static DroneModel getInstance() {
        if (instance == null) {
            synchronized (DroneModel.class) {
                if (instance == null) {
                    locked = false;
                    instance = new DroneModel();
                    locked = true;
                }
            }
        }
        return instance;
    }

    public void initSettings() {
        settings = Gdx.app.getPreferences("settings");
    }

    /**
     * Reads the "worlds" array from the internal worlds/worlds.json file and builds one WorldVO
     * per entry in file order. The array position is the index used by selection and progress;
     * WorldVO.id is separate and is only looked up by getWorldVObyId.
     */
    public void loadWorldFiles() {
        String path = folder + File.separator + worldsFileName;
        FileHandle file = Gdx.files.internal(path);
        JsonValue worldsJSON = new JsonReader().parse(file.readString()).get("worlds");
        int len = worldsJSON.size;
        worldVOs = new WorldVO[len];
        for (int i = 0; i < len; i++) {
            worldVOs[i] = WorldVO.create(worldsJSON.get(i));
        }
    }

    /**
     * Recomputes totals first so they match the current level states, collects each world's
     * dumpProgress in index order, turns the result into JSON and has writeFile replace game.sav
     * with it.
     */
    public void saveProgress() {
        updateTotalScore();
        GameProgress gameProgress = new GameProgress();
        int len = worldVOs.length;
        for (int i = 0; i < len; i++) {
            gameProgress.worldList.add(worldVOs[i].dumpProgress());
        }
        Json json = new Json();
        String progText = json.toJson(gameProgress);
        writeFile(SAVE_GAME_ID, progText);
        gameProgress = json.fromJson(GameProgress.class, progText);
        gameProgress.worldList.clear();
    }

    /**
     * The old-progress import runs at most once, guarded by the HAS_LOADED_OLD_DB setting. The
     * flag is only written when a progressUpdateManager is present, so a load without one leaves
     * the import pending for a later load. saveProgress stores the imported data at once.
     * playHelper must be set beforehand because updateTotalScore uses it once progress counts as
     * loaded.
     */
    public void loadProgress() {
        loadProgressJson();
        if (!getSetting(HAS_LOADED_OLD_DB, false) && progressUpdateManager != null) {
            progressUpdateManager.importOldProgress();
            saveSetting(HAS_LOADED_OLD_DB, true);
            saveProgress();
        }
        updateTotalScore();
    }

    /**
     * Saved entries map by position, so entry i goes to worldVOs[i]; worlds.json order must stay
     * stable and the save must not list more worlds than were loaded. With no save, the worlds
     * keep their defaults, but progressIsLoaded still becomes true so totals are computed.
     */
    private void loadProgressJson() {
        String progText = readFile(SAVE_GAME_ID);
        if (!progText.isEmpty()) {
            Json json = new Json();
            GameProgress gameProgress = json.fromJson(GameProgress.class, progText);
            if (gameProgress.worldList != null) {
                int len = gameProgress.worldList.size();
                for (int i = 0; i < len; i++) {
                    worldVOs[i].setProgress(gameProgress.worldList.get(i));
                }
            }
        }
        progressIsLoaded = true;
    }

    /**
     * Writes Base64 text of progText to local storage, overwriting the file because append is
     * false.
     */
    private void writeFile(String saveGameId, String progText) {
        FileHandle file = Gdx.files.local(saveGameId);
        file.writeString(Base64Coder.encodeString(progText), false);
    }

    /**
     * Returns the decoded text, or "" when the file is missing or empty; loadProgressJson treats
     * "" as no save.
     */
    private String readFile(String saveGameId) {
        FileHandle file = Gdx.files.local(saveGameId);
        if (file != null && file.exists()) {
            String progText = file.readString();
            if (!progText.isEmpty()) {
                return Base64Coder.decodeString(progText);
            }
        }
        return "";
    }


    public int getNumWorlds() {
        return worldVOs.length;
    }

    /**
     * Clamps into range: with 5 worlds, 7 becomes 4 and -2 becomes 0. It clears the level choice
     * so a level index from another world is not reused.
     */
    public void selectWorld(int index) {
        if (index < 0) {
            index = 0;
        } else if (index > worldVOs.length - 1) {
            index = worldVOs.length - 1;
        }
        selectedWorldIndex = index;
        selectedLevelIndex = -1;
    }

    /**
     * index has no bounds check. A world must be selected first, because getSelectedLevelVO
     * returns null while selectedWorldIndex is -1. The level's file is read only on its first
     * selection.
     */
    public void selectLevel(int index) {
        selectedLevelIndex = index;
        if (!getSelectedLevelVO().loaded)
            getSelectedLevelVO().loadLevelFile();
    }

    /**
     * Moves to the next level of the current world, or else to level 0 of the next world. Example:
     * with world 0 holding 10 levels and level 9 selected, it lands on world 1, level 0. At the
     * last level of the last world nothing changes. Locks are not checked here.
     */
    public void selectNextLevel() {
        if (this.selectedLevelIndex > -1 && getSelectedWorldVO().levelVOs.length > this.selectedLevelIndex + 1) {
            selectLevel(this.selectedLevelIndex + 1);
        } else if (selectedWorldIndex < this.worldVOs.length - 1) {
            selectWorld(this.selectedWorldIndex + 1);
            selectLevel(0);
        }
    }

    public WorldVO getSelectedWorldVO() {
        if (selectedWorldIndex == -1) {
            selectedWorldIndex = 0;
        }
        return worldVOs[selectedWorldIndex];
    }

    public LevelVO getSelectedLevelVO() {
        if (selectedWorldIndex == -1 || selectedLevelIndex == -1) {
            return null;
        } else {
            return getSelectedWorldVO().levelVOs[selectedLevelIndex];
        }
    }

    /**
     * Matches on WorldVO.id rather than on the array index, and returns null when no world has
     * that id.
     */
    public WorldVO getWorldVObyId(int worldId) {
        for (int i = 0, len = worldVOs.length; i < len; i++) {
            if (worldVOs[i].id == worldId) {
                return worldVOs[i];
            }
        }
        return null;
    }

    public WorldVO getWorldVO(int index) {
        return worldVOs[index];
    }

    public int getSelectedLevelIndex() {
        return selectedLevelIndex;
    }

    public int getTotalStars() {
        return totalStars;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * True when the current world has a further level, or when a next world exists and is
     * unlocked; level locks are not consulted.
     */
    public boolean hasNextLevel() {
        return (this.selectedLevelIndex > -1 && getSelectedWorldVO().levelVOs.length > this.selectedLevelIndex + 1) || (selectedWorldIndex < this.worldVOs.length - 1 && !this.worldVOs[selectedWorldIndex + 1].isLocked());
    }

    public int getSelectedWorldIndex() {
        if (selectedWorldIndex == -1) {
            selectedWorldIndex = 0;
        }
        return selectedWorldIndex;
    }

    /**
     * Does nothing beyond zeroing the totals until progress is loaded. The first level of each
     * world is locked unless the previous world is solved, so world 0's first level is always
     * open. Each later level is locked unless the level before it is solved. Only solved levels
     * add to the totals. Example: levels solved with 3 and 2 stars and a third unsolved give
     * totalStars 5, leave level three open, lock level four and mark the world unsolved.
     */
    public void updateTotalScore() {
        hasNewHighscore = false;
        int oldStarScore = totalStars;
        totalScore = 0;
        totalStars = 0;
        if (progressIsLoaded) {
            int len = worldVOs.length;
            for (int i = 0; i < len; i++) {
                int lvlLen = worldVOs[i].levelVOs.length;
                boolean lastWasSolved = true;
                if (i > 0) {
                    // Reads the flag that setSolved wrote for the previous world earlier in this
                    // same loop, so solved state carries forward within one call.
                    lastWasSolved = worldVOs[i - 1].isSolved();
                }
                boolean solved = true;
                for (int j = 0; j < lvlLen; j++) {
                    worldVOs[i].levelVOs[j].setLocked(!lastWasSolved);
                    lastWasSolved = worldVOs[i].levelVOs[j].isSolved();
                    if (worldVOs[i].levelVOs[j].isSolved()) {
                        totalScore += worldVOs[i].levelVOs[j].getHighscore();
                        totalStars += worldVOs[i].levelVOs[j].getMaxStars();
                    } else {
                        solved = false;
                    }
                }
                worldVOs[i].setSolved(solved);
            }
            // Submits only when signed in and above the value stored in SENT_HIGHSCORE, so the
            // same star count is not sent twice.
            if (playHelper.isSignedIn() && getSetting(SENT_HIGHSCORE, 0) < totalStars) {
                playHelper.submitScore(totalStars);
                saveSetting(SENT_HIGHSCORE, totalStars);
                hasNewHighscore = true;
            }
            // Compares against the total from the previous call. The field starts at 0, so the
            // first computation that finds any stars flags a new highscore.
            if (oldStarScore < totalStars) {
                hasNewHighscore = true;
            }
            // Both checks depend on the fresh totalStars and hasNewHighscore, so they must run
            // after the totals are computed.
            checkWorldLocks();
            checkWorldStars();

        }
    }

    /**
     * A world opens only when the world before it is open and solved and its unlock value is at
     * most totalStars; world 0 only needs the star check. Once one world breaks the chain, every
     * later world stays locked. Example: if world 1 needs 30 stars and totalStars is 25, it stays
     * locked even with world 0 solved. Opening a locked world flags hasNewAchievement.
     */
    private void checkWorldLocks() {
        int len = worldVOs.length;
        boolean lastWasSolved = true;
        for (int i = 0; i < len; i++) {
            if (lastWasSolved && worldVOs[i].unlock <= totalStars) {
                if (worldVOs[i].isLocked()) {
                    hasNewAchievement = true;
                }
                // ACHIEVEMENTS_UNLOCK[i - 1] belongs to world i, so its five entries cover worlds
                // 1 to 5. The stored flag publishes each achievement once.
                if (i > 0 && playHelper.isSignedIn() && !getSetting(ACHIEVEMENTS_UNLOCK[i - 1], false)) {
                    playHelper.publishAchievement(ACHIEVEMENTS_UNLOCK[i - 1]);
                    saveSetting(ACHIEVEMENTS_UNLOCK[i - 1], true);
                    hasNewAchievement = true;
                }
                worldVOs[i].setLocked(false);
            } else {
                worldVOs[i].setLocked(true);
            }
            if (!worldVOs[i].isLocked() && worldVOs[i].isSolved()) {
                lastWasSolved = true;
            } else {
                lastWasSolved = false;
            }
        }
    }

    /**
     * A world qualifies only when every earlier world did too, because the loop returns at the
     * first world that falls short. Its ACHIEVEMENTS_ALL_STARS entry, indexed by world, is
     * published once. getSelectedWorldIndex can set the selection to 0 as a side effect.
     */
    private void checkWorldStars() {
        int len = worldVOs.length;
        for (int i = 0; i < len; i++) {
            int lvlLen = worldVOs[i].levelVOs.length;
            // stop at the first world missing a three-star level; the very last level is not checked
            for (int j = 0; j < lvlLen; j++) {
                if (worldVOs[i].levelVOs[j].getMaxStars() < 3) {
                    if (i < len - 1 || j < lvlLen - 1) {
                        return;
                    }
                }
            }
            if (i == getSelectedWorldIndex() && hasNewHighscore) {
                hasNewAchievement = true;
            }
            if (playHelper.isSignedIn() && !getSetting(ACHIEVEMENTS_ALL_STARS[i], false)) {
                playHelper.publishAchievement(ACHIEVEMENTS_ALL_STARS[i]);
                saveSetting(ACHIEVEMENTS_ALL_STARS[i], true);
                hasNewAchievement = true;
            }
        }
    }

    /**
     * Defaults to true when the setting was never stored.
     */
    public boolean isSoundEnabled() {
        return settings.getBoolean(SETTINGS_SOUND_ID, true);
    }

    public void setSoundEnabled(boolean enabled) {
        saveSetting(SETTINGS_SOUND_ID, enabled);
        if (enabled) {
            DroneAssets.coinSound.play(0.5f);
        }
    }

    public boolean isMusicEnabled() {
        return settings.getBoolean(SETTINGS_MUSIC_ID, true);
    }

    public void setMusicEnabled(boolean enabled) {
        saveSetting(SETTINGS_MUSIC_ID, enabled);
        DroneAssets.updateMusicState();
        if (!enabled) {
            DroneAssets.soundEndedSound.play(0.5f);
        }
    }

    /**
     * Also copies the stored value into Vibrator.isActive, so reading the setting keeps the
     * vibrator in step.
     */
    public boolean isVibrationEnabled() {
        Vibrator.isActive = settings.getBoolean(SETTINGS_VIBRATE_ID, true);
        return Vibrator.isActive;
    }

    public void setVibrationEnabled(boolean enabled) {
        if (enabled) {
            saveSetting(SETTINGS_VIBRATE_ID, enabled);
            Vibrator.vibrate(Vibrator.VibrationType.ACTIVATE);
        } else {
            Vibrator.vibrate(Vibrator.VibrationType.DEACTIVATE);
            saveSetting(SETTINGS_VIBRATE_ID, enabled);
        }
        Vibrator.isActive = enabled;
    }

    /**
     * Each saveSetting overload flushes at once, so every value is stored before the call returns.
     */
    public void saveSetting(String id, boolean value) {
        settings.putBoolean(id, value);
        settings.flush();
    }

    public void saveSetting(String id, String value) {
        settings.putString(id, value);
        settings.flush();
    }

    public void saveSetting(String id, int value) {
        settings.putInteger(id, value);
        settings.flush();
    }

    public String getSetting(String id, String defaultValue) {
        return settings.getString(id, defaultValue);
    }

    public boolean getSetting(String id, boolean defaultValue) {
        return settings.getBoolean(id, defaultValue);
    }

    public int getSetting(String id, int defaultValue) {
        return settings.getInteger(id, defaultValue);
    }

    /**
     * Returns 4 for every world; worldId is not used.
     */
    public int getMaxSlots(int worldId) {
        return 4;
    }

    /**
     * Example: for world index 1 and level index 4, zero-based gives "1.04" and one-based gives
     * "2.5".
     */
    public String getWorldLevelString(boolean zeroBased) {
        if (zeroBased) {
            return getSelectedWorldIndex() + "." + addLeadingZero(getSelectedLevelIndex());
        } else {
            return (getSelectedWorldIndex() + 1) + "." + (getSelectedLevelIndex() + 1);
        }
    }

    private String addLeadingZero(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    /**
     * Creates the map when the first price arrives.
     */
    public void setSkuCost(String sku, String costString) {
        if (skuCosts == null) {
            skuCosts = new HashMap<String, String>();
        }
        skuCosts.put(sku, costString);
    }

    /**
     * Falls back to the label "buy" when no price is stored for sku.
     */
    public String getSkuCost(String sku) {
        if (skuCosts == null) {
            return "buy";
        }
        if (skuCosts.containsKey(sku)) {
            return skuCosts.get(sku);
        } else {
            return "buy";
        }
    }

    public void setBonusPowerUp(int type) {
        this.bonusPowerup = type;
    }

    public int getBonusPowerUp() {
        return bonusPowerup;
    }

    public boolean isAdFree() {
        return getSetting(AD_FREE, false);
    }

    public void setAdFree(boolean isAdFree) {
        saveSetting(AD_FREE, isAdFree);
    }


    public boolean isPromoInstall() {
        return getSetting(IS_PROMO_INSTALL, false);
    }

    public void setIsPromoInstall(boolean isPromoInstall) {
        saveSetting(IS_PROMO_INSTALL, isPromoInstall);
    }

    /**
     * JSON wrapper that holds one progress entry per world, in worldVOs order.
     */
    public static class GameProgress {
        public ArrayList<WorldVO.WorldProgress> worldList = new ArrayList<WorldVO.WorldProgress>();
    }
}
