/*
 * Describes one level. create fills the id and file path from a world entry, and loadLevelFile
 * later reads the level file for grid size, bubbles, tutorial marker and power-up counts. A
 * LevelProgress record holds the player's results, and setters mark hasChanged only when a value
 * really differs. DroneModel reads and replaces that record as a whole through dumpProgress and
 * setProgress.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;

public class LevelVO {

    public static final String ID_COL = "levelId";
    public static final String WORLD_REL_COL = "worldRel";
    public static final String FASTEST_SOLVE_COL = "fastestSolve";
    public static final String MIN_KOALAS_USED_COL = "minKoalasUsed";
    public static final String HIGHSCORE_COL = "highscore";
    public static final String NUM_ATTEMPTS_COL = "numAttempts";
    public static final String NUM_FAILS_COL = "numFails";
    public static final String NUM_ABORTS_COL = "numAborts";
    public static final String NUM_SOLVES_COL = "numSolves";
    public static final String MAX_STARS_COL = "maxStars";
    public static final String SOLVED_COL = "solved";
    public static final String ACHIEVEMENT_0_COL = "achieved0";
    public static final String ACHIEVEMENT_1_COL = "achieved1";
    public static final String ACHIEVEMENT_2_COL = "achieved2";
    public static final String MAX_COMBO_COL = "maxCombo";

    public static final String[] COLUMNS = {
            ID_COL, WORLD_REL_COL, FASTEST_SOLVE_COL, MIN_KOALAS_USED_COL, HIGHSCORE_COL, MAX_COMBO_COL,
            NUM_ATTEMPTS_COL, NUM_FAILS_COL, NUM_ABORTS_COL, NUM_SOLVES_COL, SOLVED_COL, MAX_STARS_COL,
            ACHIEVEMENT_0_COL, ACHIEVEMENT_1_COL, ACHIEVEMENT_2_COL};

    public int id;
    public int maxRows;
    public int maxCols;
    public BubbleVO[] bubbleVOs;
    public String path;
    /**
     * True once loadLevelFile has run, so the file is read only once.
     */
    public boolean loaded;
    private StringBuilder builder;
    /**
     * Set by the setters when a stored value changes; create clears it.
     */
    public boolean hasChanged;
    private static final String folder = "worlds";
    /**
     * -1 when the level file has no "powerTutorial" key.
     */
    public int powerTutorial;
    /**
     * Indexed by power-up type, with one entry for each PowerUpVO.LIST value.
     */
    public PowerUpVO[] defaultPowerUpVOs;
    /**
     * Starts at zero for each type; fillDefaultPowerups copies the defaults into it.
     */
    public PowerUpVO[] purchasedPowerUpVOs;
    public LevelProgress progress;

    public LevelVO() {
        progress = new LevelProgress();
    }

    /**
     * Reads worlds/<path> from internal files. loaded is set before reading, so later calls return
     * at once. Every power-up type first gets a default of 0.
     */
    public void loadLevelFile() {
        if (!loaded) {
            loaded = true;
            FileHandle file = Gdx.files.internal(folder + File.separator + path);
            JsonValue rootJSON = new JsonReader().parse(file.readString());
            maxRows = rootJSON.getInt("maxRows");
            maxCols = rootJSON.getInt("maxCols");
            JsonValue koalaJSONArray = rootJSON.get("items");
            int len = koalaJSONArray.size;
            bubbleVOs = new BubbleVO[len];
            for (int i = 0; i < len; i++) {
                bubbleVOs[i] = BubbleVO.create(koalaJSONArray.get(i));
            }
            if (rootJSON.has("powerTutorial")) {
                powerTutorial = rootJSON.getInt("powerTutorial");
            } else {
                powerTutorial = -1;
            }
            len = PowerUpVO.LIST.length;
            defaultPowerUpVOs = new PowerUpVO[len];
            for (int j = 0; j < len; j++) {
                defaultPowerUpVOs[j] = new PowerUpVO(PowerUpVO.LIST[j], 0);
            }
            // Each "powerups" entry overwrites the default at its type index; an entry with type 1
            // and num 2 gives BOMB a default of 2. The type must lie within 0 to 4 to fit the
            // array.
            if (rootJSON.has("powerups")) {
                koalaJSONArray = rootJSON.get("powerups");
                len = koalaJSONArray.size;
                for (int i = 0; i < len; i++) {
                    PowerUpVO temp = PowerUpVO.create(koalaJSONArray.get(i));
                    defaultPowerUpVOs[temp.type].value = temp.value;
                }
            }
            len = PowerUpVO.LIST.length;
            purchasedPowerUpVOs = new PowerUpVO[len];
            for (int j = 0; j < len; j++) {
                purchasedPowerUpVOs[j] = new PowerUpVO(PowerUpVO.LIST[j], 0);
            }
        }


    }

    /**
     * Takes only id and path from the world entry; level content waits for loadLevelFile.
     */
    public static LevelVO create(JsonValue koalaJSON) {
        LevelVO vo = new LevelVO();
        vo.id = koalaJSON.getInt("id");
        vo.path = koalaJSON.getString("path");
        vo.hasChanged = false;
        vo.progress.solved = false;
        return vo;
    }

    public int getHighscore() {
        return progress.highscore;
    }

    /**
     * Like the setters below except setLocked, this flags hasChanged only when the new value
     * differs, so writing the same score again leaves the level unchanged.
     */
    public void setHighscore(int highscore) {
        if (progress.highscore != highscore) {
            hasChanged = true;
        }
        progress.highscore = highscore;
    }

    public int getMaxCombo() {
        return progress.maxCombo;
    }

    public void setMaxCombo(int value) {
        if (progress.maxCombo != value) {
            hasChanged = true;
        }
        progress.maxCombo = value;
    }

    public int getMaxStars() {
        return progress.maxStars;
    }

    public void setMaxStars(int maxStars) {
        if (progress.maxStars != maxStars) {
            hasChanged = true;
        }
        progress.maxStars = maxStars;
    }

    public int getNumAttempts() {
        return progress.numAttempts;
    }

    public void setNumAttempts(int numAttempts) {
        if (progress.numAttempts != numAttempts) {
            hasChanged = true;
        }
        progress.numAttempts = numAttempts;
    }

    /**
     * Adds to the count without touching hasChanged, unlike the other addTo methods.
     */
    public void addToNumAttempts(int num) {
        progress.numAttempts += num;
    }

    public int getNumFails() {
        return progress.numFails;
    }

    public void setNumFails(int numFails) {
        if (progress.numFails != numFails) {
            hasChanged = true;
        }
        progress.numFails = numFails;
    }

    /**
     * Any nonzero num changes the count, so it is flagged without comparing values.
     */
    public void addToNumFails(int num) {
        if (num != 0) {
            hasChanged = true;
        }
        progress.numFails += num;
    }

    public int getNumAborts() {
        return progress.numAborts;
    }

    public void setNumAborts(int numAborts) {
        if (progress.numAborts != numAborts) {
            hasChanged = true;
        }
        progress.numAborts = numAborts;
    }

    public void addToNumAborts(int num) {
        if (num != 0) {
            hasChanged = true;
        }
        progress.numAborts += num;
    }

    public int getNumSolves() {
        return progress.numSolves;
    }

    public void setNumSolves(int numSolves) {
        if (progress.numSolves != numSolves) {
            hasChanged = true;
        }
        progress.numSolves = numSolves;
    }

    public void addToNumSolves(int num) {
        if (num != 0) {
            hasChanged = true;
        }
        progress.numSolves += num;
    }

    public float getFastestSolve() {
        return progress.fastestSolve;
    }

    public void setFastestSolve(float fastestSolve) {
        if (progress.fastestSolve != fastestSolve) {
            hasChanged = true;
        }
        progress.fastestSolve = fastestSolve;
    }

    public int getMinBubblesUsed() {
        return progress.minBubblesUsed;
    }

    public void setMinBubblesUsed(int minBubblesUsed) {
        if (progress.minBubblesUsed != minBubblesUsed) {
            hasChanged = true;
        }
        progress.minBubblesUsed = minBubblesUsed;
    }

    public boolean isSolved() {
        return progress.solved;
    }

    public void setSolved(boolean solved) {
        if (progress.solved != solved) {
            hasChanged = true;
        }
        progress.solved = solved;
    }

    public boolean isLocked() {
        return progress.locked;
    }

    /**
     * Does not flag hasChanged; DroneModel recomputes lock state on each updateTotalScore.
     */
    public void setLocked(boolean locked) {
        progress.locked = locked;
    }

    /**
     * Returns the live record rather than a copy, so changes to it show in this level.
     */
    public LevelProgress dumpProgress() {
        return progress;
    }

    /**
     * Replaces the record by reference; later setters write into the given object.
     */
    public void setProgress(LevelProgress progress) {
        this.progress = progress;
    }

    /**
     * loadLevelFile must have run, because both arrays are null until then. It resets purchased
     * counts to this level's defaults.
     */
    public void fillDefaultPowerups() {
        int len = PowerUpVO.LIST.length;
        for (int i = 0; i < len; i++) {
            purchasedPowerUpVOs[i].value = defaultPowerUpVOs[i].value;
        }
    }

    public static class LevelProgress {
        public int highscore;
        public int numAttempts;
        public int numFails;
        public int numAborts;
        public int numSolves;
        public int maxStars;
        public boolean solved;
        /**
         * These start at the largest value, so before any solve they hold no real result and any
         * recorded time or bubble count is lower.
         */
        public float fastestSolve = Float.MAX_VALUE;
        public int minBubblesUsed = Integer.MAX_VALUE;
        public int maxCombo;
        public boolean locked;
    }
}
