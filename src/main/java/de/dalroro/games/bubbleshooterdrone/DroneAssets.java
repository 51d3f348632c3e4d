/*
 * Holds the game's shared media in static fields: three spritesheet textures, the regions cut from
 * them, frame animations, two fonts, sound effects, the current looping music track, a random
 * source and an optional tracker. Setup takes two steps: addAssetsToLoad queues every file on an
 * AssetManager, and once that manager has finished loading, initLoadedAssets fetches the textures,
 * cuts the regions, builds the animations and fetches the sounds and fonts. Within that step the
 * regions must exist before the animations are built, and the sound keys reuse the extension
 * chosen while queueing. The playback helpers read the sound and music settings from DroneModel on
 * every call.
 */
package de.dalroro.games.bubbleshooterdrone;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.libgdx.platforms.ITracker;

import java.io.File;
import java.util.Random;

public class DroneAssets {

    /**
     * Volume levels that callers can pass to the playSound overloads that take a volume. The
     * one-argument overload ignores them and plays at 0.8.
     */
    public static final float SFX_VOLUME = 0.7f;
    public static final float SFX_VOLUME_HIGH = 1.0f;
    public static final float SFX_VOLUME_LOW = 0.4f;
    public static TweenManager tweenManager;

    /**
     * The three spritesheets are fetched from the AssetManager, which owns them. Every region in
     * this class points into one of them, so each sheet must stay loaded for as long as its
     * regions are drawn.
     */
    public static Texture itemsTex;
    private static Texture extrasTex;
    private static Texture bgTex;

    /**
     * Set by addSoundAssetsToLoad and read by initLoadedSoundAssets, so both must run in the same
     * process in that order. If the second ran first, Java string concatenation would build keys
     * such as "audio/coinnull", and none of them would match a queued asset.
     */
    private static String soundFileType;

    /**
     * The one current background track. setMusicType creates and disposes it, and it is null
     * before the first switch and after a switch to NONE.
     */
    public static Music music;
    /**
     * Each effect is taken from the AssetManager in initLoadedSoundAssets and stays null until
     * then. They are played through the playSound overloads so that the sound setting is
     * respected.
     */
    public static Sound alertSound;
    public static Sound bombSound;
    public static Sound robotThrowSound;
    public static Sound robotButtonSound;
    public static Sound robotAlarmSound;
    public static Sound robotDroneExplodeSound;
    public static Sound beamerSound;
    public static Sound soundEndedSound;
    public static Sound heavenPurchaseSound;
    public static Sound koalasExplodingSound;
    public static Sound bumpSound;
    public static Sound swooshSound;
    public static Sound coinSound;
    public static Sound cheerSound;

    /**
     * Soldier animations built in createAnimations from the soldierShot, soldierIdle and
     * soldierWin regions. Their frame times and play modes are set there.
     */
    public static Animation soldierReloadAnimation;
    public static Animation soldierIdleAnimation;
    public static Animation soldierBeamInAnimation;
    public static Animation soldierBeamOutAnimation;
    public static Animation soldierThrowAnimation;

    /**
     * One-off and looping effect animations. Two of them start or end on emptyFrame, so they show
     * nothing at the start or after they finish.
     */
    public static Animation droneLoseAnimation;
    public static Animation woolSolveAnimation;
    public static Animation basketAnimation;

    /**
     * The plain colour ball animations are private and are reached only by index through the balls
     * array, via getBall or getBallActive.
     */
    private static Animation moonRedAnimation;
    private static Animation moonBlueAnimation;
    private static Animation moonGreenAnimation;
    private static Animation moonPinkAnimation;
    private static Animation moonOrangeAnimation;
    private static Animation moonPurpleAnimation;
    private static Animation moonYellowAnimation;
    private static Animation moonRockAnimation;

    /**
     * The filled ball variants are reached only by index through ballsFilled, via getBallFilled.
     */
    private static Animation moonRedFilledAnimation;
    private static Animation moonBlueFilledAnimation;
    private static Animation moonGreenFilledAnimation;
    private static Animation moonPinkFilledAnimation;
    private static Animation moonOrangeFilledAnimation;
    private static Animation moonPurpleFilledAnimation;
    private static Animation moonYellowFilledAnimation;

    /**
     * These animations are public and also sit in the powerUps array. The switcher, pusher and
     * star entries hold a single frame, so each one is still an Animation but shows a still image.
     */
    public static Animation moonColorfulAnimation;
    public static Animation moonBombAnimation;
    public static Animation moonSwitcherAnimation;
    public static Animation moonPusherAnimation;
    public static Animation moonStarAnimation;

    public static Animation lootDropAnimation;

    /**
     * Both fonts are owned by the AssetManager. initLoadedAssets switches their page textures to
     * linear filtering.
     */
    public static BitmapFont font;
    public static BitmapFont hoverFont;

    /**
     * Individual frames and sprites, each cut from one spritesheet in initTextureRegions by pixel
     * rectangle. Fields that only feed an animation or an array are private.
     */
    private static TextureRegion soldierIdle01;
    private static TextureRegion soldierIdle02;
    private static TextureRegion soldierIdle03;
    private static TextureRegion soldierIdle04;
    private static TextureRegion soldierShot01;
    private static TextureRegion soldierShot02;
    private static TextureRegion soldierShot03;
    private static TextureRegion soldierShot04;
    private static TextureRegion soldierShot05;
    private static TextureRegion soldierShot06;
    private static TextureRegion soldierShot07;
    private static TextureRegion soldierShot08;
    private static TextureRegion soldierShot09;
    private static TextureRegion soldierShot10;
    private static TextureRegion soldierShot11;
    private static TextureRegion soldierShot12;
    private static TextureRegion soldierShot13;
    private static TextureRegion soldierShot14;
    private static TextureRegion soldierShot15;
    private static TextureRegion soldierShot16;
    private static TextureRegion soldierShot17;
    private static TextureRegion soldierShot18;
    private static TextureRegion soldierShot19;
    private static TextureRegion soldierShot20;
    private static TextureRegion soldierShot21;
    private static TextureRegion soldierShot22;
    private static TextureRegion soldierShot23;
    private static TextureRegion soldierShot24;
    private static TextureRegion soldierShot25;
    private static TextureRegion soldierShot26;
    private static TextureRegion soldierWin01;
    private static TextureRegion soldierWin02;
    private static TextureRegion soldierWin03;
    private static TextureRegion soldierWin04;
    private static TextureRegion soldierWin05;
    private static TextureRegion soldierWin06;
    private static TextureRegion soldierWin07;
    private static TextureRegion soldierWin08;
    private static TextureRegion soldierWin09;
    private static TextureRegion soldierWin10;
    private static TextureRegion soldierWin11;
    private static TextureRegion soldierWin12;
    private static TextureRegion soldierWin13;
    private static TextureRegion soldierWin14;
    public static TextureRegion tutorialArrow;
    private static TextureRegion moonBlue01;
    private static TextureRegion moonBlue02;
    private static TextureRegion moonBlue03;
    private static TextureRegion moonBlue04;
    private static TextureRegion moonBlue05;
    private static TextureRegion moonBlue06;
    private static TextureRegion moonBlue07;
    private static TextureRegion moonBlue08;
    private static TextureRegion moonGreen01;
    private static TextureRegion moonGreen02;
    private static TextureRegion moonGreen03;
    private static TextureRegion moonGreen04;
    private static TextureRegion moonGreen05;
    private static TextureRegion moonGreen06;
    private static TextureRegion moonGreen07;
    private static TextureRegion moonGreen08;
    private static TextureRegion moonOrange01;
    private static TextureRegion moonOrange02;
    private static TextureRegion moonOrange03;
    private static TextureRegion moonOrange04;
    private static TextureRegion moonOrange05;
    private static TextureRegion moonOrange06;
    private static TextureRegion moonOrange07;
    private static TextureRegion moonOrange08;
    private static TextureRegion moonPink01;
    private static TextureRegion moonPink02;
    private static TextureRegion moonPink03;
    private static TextureRegion moonPink04;
    private static TextureRegion moonPink05;
    private static TextureRegion moonPink06;
    private static TextureRegion moonPink07;
    private static TextureRegion moonPink08;
    private static TextureRegion moonPurple01;
    private static TextureRegion moonPurple02;
    private static TextureRegion moonPurple03;
    private static TextureRegion moonPurple04;
    private static TextureRegion moonPurple05;
    private static TextureRegion moonPurple06;
    private static TextureRegion moonPurple07;
    private static TextureRegion moonPurple08;
    private static TextureRegion moonYellow01;
    private static TextureRegion moonYellow02;
    private static TextureRegion moonYellow03;
    private static TextureRegion moonYellow04;
    private static TextureRegion moonYellow05;
    private static TextureRegion moonYellow06;
    private static TextureRegion moonYellow07;
    private static TextureRegion moonYellow08;
    private static TextureRegion moonRed01;
    private static TextureRegion moonRed02;
    private static TextureRegion moonRed03;
    private static TextureRegion moonRed04;
    private static TextureRegion moonRed05;
    private static TextureRegion moonRed06;
    private static TextureRegion moonRed07;
    private static TextureRegion moonRed08;
    private static TextureRegion moonBlueFilled01;
    private static TextureRegion moonBlueFilled02;
    private static TextureRegion moonBlueFilled03;
    private static TextureRegion moonGreenFilled01;
    private static TextureRegion moonGreenFilled02;
    private static TextureRegion moonGreenFilled03;
    private static TextureRegion moonOrangeFilled01;
    private static TextureRegion moonOrangeFilled02;
    private static TextureRegion moonOrangeFilled03;
    private static TextureRegion moonPinkFilled01;
    private static TextureRegion moonPinkFilled02;
    private static TextureRegion moonPinkFilled03;
    private static TextureRegion moonPurpleFilled01;
    private static TextureRegion moonPurpleFilled02;
    private static TextureRegion moonPurpleFilled03;
    private static TextureRegion moonYellowFilled01;
    private static TextureRegion moonYellowFilled02;
    private static TextureRegion moonYellowFilled03;
    private static TextureRegion moonRedFilled01;
    private static TextureRegion moonRedFilled02;
    private static TextureRegion moonRedFilled03;
    /**
     * Three entries each, filled in initTextureRegions. The getters clamp any higher index to the
     * last entry.
     */
    private static TextureRegion[] levelButtons;
    private static TextureRegion[] levelButtonsPressed;
    public static TextureRegion settingsMenuButton;
    public static TextureRegion forwardButton;
    public static TextureRegion forwardButtonPressed;
    public static TextureRegion abortButton;
    public static TextureRegion abortButtonPressed;

    public static TextureRegion googlePlayButton;
    public static TextureRegion googlePlayButtonPressed;
    public static TextureRegion googlePlay_new;

    public static TextureRegion googlePlayAchievementButton;
    public static TextureRegion googlePlayAchievementButtonPressed;
    public static TextureRegion googlePlayLeaderboardButton;
    public static TextureRegion googlePlayLeaderboardButtonPressed;

    public static TextureRegion appOfTheDay;
    public static TextureRegion appOfTheDayPressed;

    public static TextureRegion moreGamesButton;
    public static TextureRegion moreGamesButtonPressed;
    public static TextureRegion rateButton;
    public static TextureRegion rateButtonPressed;
    public static TextureRegion noAdsButton;
    public static TextureRegion noAdsButtonPressed;

    public static TextureRegion gameIconZombie;
    public static TextureRegion gameIconZombiePressed;
    public static TextureRegion gameIconKoala;
    public static TextureRegion gameIconKoalaPressed;
    public static TextureRegion gameIconGenius;
    public static TextureRegion gameIconGeniusPressed;

    /**
     * Buttons 01 to 03 are private because they are only handed out through levelButtons and
     * levelButtonsPressed. Button 04 is public and sits in neither array.
     */
    private static TextureRegion levelButton01;
    private static TextureRegion levelButton01Pressed;
    private static TextureRegion levelButton02;
    private static TextureRegion levelButton02Pressed;
    private static TextureRegion levelButton03;
    private static TextureRegion levelButton03Pressed;
    public static TextureRegion levelButton04;
    public static TextureRegion levelButton04Pressed;
    public static TextureRegion levelCheck;
    public static TextureRegion levelDrone;
    public static TextureRegion levelLock;
    public static TextureRegion levelStarEmpty;
    public static TextureRegion levelStar;
    public static TextureRegion worldBackButton;
    public static TextureRegion worldBackButtonPressed;
    /**
     * A 1x1 region used as a blank frame, so an animation can look invisible before it starts or
     * after it ends.
     */
    public static TextureRegion emptyFrame;
    public static TextureRegion dropLine;
    public static TextureRegion dropBar;
    public static TextureRegion hudBack;
    public static TextureRegion background05;
    public static TextureRegion background03;

    public static TextureRegion dangerLine;
    public static TextureRegion replaySymbol1;
    public static TextureRegion replaySymbol0;
    public static TextureRegion hudPlayButton;
    public static TextureRegion hudPlayButtonPressed;

    //start
    public static TextureRegion logo;
    public static TextureRegion loading;
    public static TextureRegion playButton;
    public static TextureRegion playButtonPressed;
    public static TextureRegion levelDroneEmpty;
    public static TextureRegion worldLock;
    public static TextureRegion powerUpBack_1;
    public static TextureRegion powerUpBack;

    //end
    public static TextureRegion backgroundWin;
    public static TextureRegion backgroundLoose;
    public static TextureRegion basketBack;
    public static TextureRegion box;
    public static TextureRegion loseHud;

    public static TextureRegion meow;
    public static TextureRegion loserText;
    public static TextureRegion winnerText;
    public static TextureRegion oooh;

    //settings
    public static TextureRegion settingsBackgroundLine;
    public static TextureRegion settingsSoundsInactive;
    public static TextureRegion settingsSoundsActive;
    public static TextureRegion settingsMusicInactive;
    public static TextureRegion settingsMusicActive;
    public static TextureRegion settingsVibrateInactive;
    public static TextureRegion settingsVibrateActive;
    public static TextureRegion powerUpColorful;
    public static TextureRegion arrow;

    public static TextureRegion switcherEmpty;
    public static TextureRegion powerUpPusherEmpty;
    public static TextureRegion powerUpColorfulEmpty;
    /**
     * Indexed the same way as powerUps: switcher, bomb, pusher, colorful, star.
     */
    private static TextureRegion[] powerUpsEmpty;
    /**
     * A single 51x51 still of the rock ball. The animated rock in balls uses the separate 63x51
     * regions moonRock01 and moonRock02.
     */
    public static TextureRegion moonRock;

    private static TextureRegion moonRock02;
    private static TextureRegion moonRock01;
    private static TextureRegion droneSolve02;
    private static TextureRegion droneSolve03;
    private static TextureRegion droneSolve04;
    private static TextureRegion droneSolve05;
    private static TextureRegion droneSolve06;
    private static TextureRegion droneSolve07;
    private static TextureRegion droneSolve08;
    private static TextureRegion droneSolve09;
    private static TextureRegion droneSolve10;
    private static TextureRegion basketDrone01;
    private static TextureRegion basketDrone02;
    private static TextureRegion basketDrone03;
    private static TextureRegion basketDrone04;
    private static TextureRegion basketDrone05;
    private static TextureRegion basketDrone06;
    private static TextureRegion basketDrone07;
    public static TextureRegion basketFront;
    public static TextureRegion basketFront50prozent;
    public static TextureRegion startBackground01;
    private static TextureRegion droneLose01;
    private static TextureRegion droneLose02;
    private static TextureRegion droneLose03;
    private static TextureRegion droneLose04;
    private static TextureRegion droneLose05;
    private static TextureRegion droneLose06;
    private static TextureRegion droneLose07;
    private static TextureRegion droneLose08;
    public static TextureRegion switcher;
    public static TextureRegion powerUpBomb;
    public static TextureRegion powerUpBombEmpty;
    public static TextureRegion powerUpBackBombEmpty;
    private static TextureRegion bomb01;
    private static TextureRegion bomb02;
    private static TextureRegion bomb03;
    private static TextureRegion bomb04;
    public static TextureRegion bombEmpty;
    public static TextureRegion pauseButton;
    public static TextureRegion pauseButtonPushed;
    public static TextureRegion nextButton;
    public static TextureRegion nextButton02;
    public static TextureRegion bonusStar;
    public static TextureRegion moneyIcon;

    private static TextureRegion moonColorful01;
    private static TextureRegion moonColorful07;
    private static TextureRegion moonColorful06;
    private static TextureRegion moonColorful04;
    private static TextureRegion moonColorful05;
    private static TextureRegion moonColorful02;
    private static TextureRegion moonColorful03;
    private static TextureRegion moonColorful08;
    public static TextureRegion powerUpPusher;
    private static TextureRegion background06;
    private static TextureRegion background04;

    /**
     * The nineteen loot frames. createAnimations wraps them in emptyFrame at both ends.
     */
    private static TextureRegion lootDropAnimation01;
    private static TextureRegion lootDropAnimation02;
    private static TextureRegion lootDropAnimation03;
    private static TextureRegion lootDropAnimation04;
    private static TextureRegion lootDropAnimation05;
    private static TextureRegion lootDropAnimation06;
    private static TextureRegion lootDropAnimation07;
    private static TextureRegion lootDropAnimation08;
    private static TextureRegion lootDropAnimation09;
    private static TextureRegion lootDropAnimation10;
    private static TextureRegion lootDropAnimation11;
    private static TextureRegion lootDropAnimation12;
    private static TextureRegion lootDropAnimation13;
    private static TextureRegion lootDropAnimation14;
    private static TextureRegion lootDropAnimation15;
    private static TextureRegion lootDropAnimation16;
    private static TextureRegion lootDropAnimation17;
    private static TextureRegion lootDropAnimation18;
    private static TextureRegion lootDropAnimation19;
    /**
     * balls and ballsFilled are indexed by the same ball type, 0 to 7. powerUps is indexed by
     * power-up type, 0 to 4.
     */
    private static Animation[] balls;
    private static Animation[] ballsFilled;

    private static Animation[] powerUps;

    /**
     * Chooses which file setMusicType loads. MENU and WINNING play the same file, but they count
     * as different types, so switching between them still reloads the track.
     */
    public enum MusicType {NONE, MENU, GAMEPLAY,LOSING, WINNING};

    /**
     * Starts at NONE. Because of this, a first setMusicType(NONE) takes the unchanged-type branch,
     * and with music still null that branch does nothing.
     */
    public static MusicType musicType = MusicType.NONE;

    /**
     * Created in both addAssetsToLoad and initLoadedAssets, so the instance changes once loading
     * completes.
     */
    public static Random rand;

    /**
     * Only queues the files. The AssetManager reads them later, as its update or finishLoading
     * calls run, and none of the fields below are set until initLoadedAssets runs after that.
     */
    public static void addAssetsToLoad(AssetManager assetManager) {
        // One parameter object is shared by all three spritesheets, so they get linear filtering
        // and mipmaps. The mipmap filter lets the sheets shrink smoothly on small screens.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;

        // These keys are built with File.separator, while initLoadedAssets looks the sheets up
        // with a literal "/". The two strings match only where the separator is "/".
        assetManager.load("images" + File.separator + "main_spritesheet.png", Texture.class, param);
        assetManager.load("images" + File.separator + "backgrounds_spritesheet.png", Texture.class, param);
        assetManager.load("images" + File.separator + "extra_spritesheet.png", Texture.class, param);
        // Fonts use the loader's default parameters. Their texture filter is changed after loading
        // instead.
        assetManager.load("fonts/font.fnt", BitmapFont.class);
        assetManager.load("fonts/hoverFont.fnt", BitmapFont.class);
        rand = new Random();

        // Sounds are queued last. This call also sets soundFileType, which initLoadedSoundAssets
        // needs later.
        addSoundAssetsToLoad(assetManager);
    }

    /**
     * Must run only after the AssetManager has finished loading everything queued by
     * addAssetsToLoad, because AssetManager.get throws for an asset that is not loaded. It fills
     * every static media field in one pass.
     */
    public static void initLoadedAssets(AssetManager assetManager) {
        rand = new Random();
        // These keys must equal the strings used when the sheets were queued, or the lookup fails.
        itemsTex = assetManager.get("images/main_spritesheet.png", Texture.class);
        extrasTex = assetManager.get("images/extra_spritesheet.png", Texture.class);
        bgTex = assetManager.get("images/backgrounds_spritesheet.png", Texture.class);

        // The order is required. An Animation keeps the region references it is given when it is
        // built. If createAnimations ran first, it would capture null fields, and assigning the
        // regions afterwards would not reach those frames.
        initTextureRegions();
        createAnimations();

        // This relies on soundFileType, which addSoundAssetsToLoad set while queueing, so the
        // sound keys line up with the queued files.
        initLoadedSoundAssets(assetManager);

        font = assetManager.get("fonts/font.fnt", BitmapFont.class);
        // Linear filtering smooths the glyphs when the font is drawn at a scale other than 1. Both
        // fonts get the same treatment.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        hoverFont = assetManager.get("fonts/hoverFont.fnt", BitmapFont.class);
        hoverFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * When the type is unchanged, the current track is kept and only its play or pause state is
     * synced with the setting, so it does not restart. For example, MENU followed by MENU keeps
     * playing from the same position. MENU followed by GAMEPLAY disposes the menu track, creates
     * the gameplay track, sets it to loop at volume 0.6 and starts it only if music is enabled.
     */
    public static void setMusicType(MusicType musicType) {
        if (DroneAssets.musicType == musicType) {
            updateMusicState();

        } else {
            // Dispose releases the old track's native audio resources before the reference is
            // replaced. Without this, each switch would leave a player behind.
            if (music != null)
                music.dispose();

            // The type is stored before the switch runs. For NONE the disposed track is dropped,
            // so updateMusicState, which only tests for null, leaves it alone.
            DroneAssets.musicType = musicType;
            switch (DroneAssets.musicType) {
                case NONE:
                    music = null;
                    return;
                case MENU:
                    music = Gdx.audio.newMusic(Gdx.files.internal("audio/forest-dance.mp3"));
                    break;
                case GAMEPLAY:
                    music = Gdx.audio.newMusic(Gdx.files.internal("audio/take-the-time.mp3"));
                    break;
                case LOSING:
                    music = Gdx.audio.newMusic(Gdx.files.internal("audio/losing_loop.mp3"));
                    break;
                case WINNING:
                    music = Gdx.audio.newMusic(Gdx.files.internal("audio/forest-dance.mp3"));
                    break;
            }
            // Reached only for the four types that create a track, since NONE returns early.
            // Looping and volume are set on every new track because a fresh Music starts with the
            // platform defaults.
            music.setLooping(true);
            music.setVolume(0.6f);
            // When music is disabled, the new track stays loaded but silent. A later
            // updateMusicState starts it once the setting turns on.
            if (DroneModel.getInstance().isMusicEnabled()) {
                music.play();
            }
        }
    }

    /**
     * Picks the compressed sound format per platform and queues every effect. Only files whose
     * names end in soundFileType follow that choice. hitWall.wav and the three robot mp3 files
     * keep a fixed extension on every platform.
     */
    private static void addSoundAssetsToLoad(AssetManager assetManager) {
        // ".ogg" is the default, and only the IOS app store switches it to ".aac". For example, on
        // IOS "audio/coin" becomes "audio/coin.aac", and everywhere else it becomes
        // "audio/coin.ogg".
        soundFileType = ".ogg";
        switch (BubbleShooterDrone.appStore) {
            case IOS:
                soundFileType = ".aac";
                break;
            default:
                break;
        }

        assetManager.load("audio/beamer" + soundFileType, Sound.class);
        assetManager.load("audio/bomb2" + soundFileType, Sound.class);
        assetManager.load("audio/bump" + soundFileType, Sound.class);
        assetManager.load("audio/coin" + soundFileType, Sound.class);
        assetManager.load("audio/FLS_BadNeedleDrop_02" + soundFileType, Sound.class);
        assetManager.load("audio/heavenPurchase" + soundFileType, Sound.class);
        // The fixed extension here must be repeated exactly in initLoadedSoundAssets, or the
        // lookup fails.
        assetManager.load("audio/hitWall.wav", Sound.class);
        assetManager.load("audio/koalasUnited" + soundFileType, Sound.class);
        assetManager.load("audio/robot_alarm.mp3", Sound.class);
        assetManager.load("audio/robot_button.mp3", Sound.class);
        assetManager.load("audio/robot_drone_explode" + soundFileType, Sound.class);
        assetManager.load("audio/robot_throw.mp3", Sound.class);
        assetManager.load("audio/swoosh" + soundFileType, Sound.class);
        assetManager.load("audio/umgawa" + soundFileType, Sound.class);

    }

    /**
     * Fetches each queued effect into its field, building the same keys that addSoundAssetsToLoad
     * queued. It must run after that method in the same process, and after the AssetManager has
     * finished, or AssetManager.get throws.
     */
    public static void initLoadedSoundAssets(AssetManager assetManager) {
        coinSound = assetManager.get("audio/coin" + soundFileType, Sound.class);
        beamerSound = assetManager.get("audio/beamer" + soundFileType, Sound.class);
        bombSound = assetManager.get("audio/bomb2" + soundFileType, Sound.class);
        // alertSound is taken from the hitWall file, so the field name and the file name differ.
        alertSound = assetManager.get("audio/hitWall.wav", Sound.class);
        soundEndedSound = assetManager.get("audio/FLS_BadNeedleDrop_02" + soundFileType, Sound.class);
        cheerSound = assetManager.get("audio/umgawa" + soundFileType, Sound.class);
        bumpSound = assetManager.get("audio/bump" + soundFileType, Sound.class);
        swooshSound = assetManager.get("audio/swoosh" + soundFileType, Sound.class);
        heavenPurchaseSound = assetManager.get("audio/heavenPurchase" + soundFileType, Sound.class);
        koalasExplodingSound = assetManager.get("audio/koalasUnited" + soundFileType, Sound.class);
        robotThrowSound = assetManager.get("audio/robot_throw.mp3", Sound.class);
        robotButtonSound = assetManager.get("audio/robot_button.mp3", Sound.class);
        robotAlarmSound = assetManager.get("audio/robot_alarm.mp3", Sound.class);
        robotDroneExplodeSound = assetManager.get("audio/robot_drone_explode" + soundFileType, Sound.class);

    }

    /**
     * Builds every animation from regions that initTextureRegions has already cut. The first
     * argument is the time each frame is shown, in seconds. NORMAL plays once and then holds the
     * last frame, while LOOP repeats.
     */
    private static void createAnimations() {
        // 11 frames at 0.16 s last 1.76 s. It starts and ends on emptyFrame, so under NORMAL it
        // shows nothing until it begins and nothing once it has finished.
        woolSolveAnimation = new Animation(0.16f, emptyFrame, droneSolve02, droneSolve03, droneSolve04, droneSolve05, droneSolve06, droneSolve07, droneSolve08, droneSolve09, droneSolve10, emptyFrame);
        woolSolveAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // 8 frames at 0.04 s last 0.32 s. It ends on emptyFrame, so the basket drone vanishes
        // after one pass.
        basketAnimation = new Animation(0.04f, basketDrone01, basketDrone02, basketDrone03, basketDrone04, basketDrone05, basketDrone06, basketDrone07, emptyFrame);
        basketAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // 16 frames at 0.08 s last 1.28 s: shots 17 to 26, then wrapping to 01 to 06. It ends on
        // shot06, the first frame of soldierThrowAnimation, so the two sequences join without a
        // jump.
        soldierReloadAnimation = new Animation(0.08f, soldierShot17, soldierShot18, soldierShot19, soldierShot20, soldierShot21, soldierShot22,
                soldierShot23, soldierShot24, soldierShot25, soldierShot26,
                soldierShot01, soldierShot02, soldierShot03, soldierShot04, soldierShot05, soldierShot06);
        soldierReloadAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // 11 frames at 0.08 s last 0.88 s, from shot06 to shot16. The next frame in sequence,
        // shot17, is where soldierReloadAnimation begins.
        soldierThrowAnimation = new Animation(0.08f, soldierShot06, soldierShot07, soldierShot08, soldierShot09, soldierShot10, soldierShot11, soldierShot12, soldierShot13, soldierShot14, soldierShot15, soldierShot16);
        soldierThrowAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // Four frames at 0.40 s give a 1.6 s cycle, which repeats because the mode is LOOP.
        soldierIdleAnimation = new Animation(0.40f, soldierIdle01, soldierIdle02, soldierIdle03, soldierIdle04);
        soldierIdleAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // Plays the win frames in reverse, 14 down to 01. 14 frames at 0.12 s last 1.68 s, and the
        // animation holds on win01 at the end.
        soldierBeamInAnimation = new Animation(0.12f, soldierWin14, soldierWin13, soldierWin12, soldierWin11, soldierWin10, soldierWin09, soldierWin08, soldierWin07, soldierWin06, soldierWin05, soldierWin04, soldierWin03, soldierWin02, soldierWin01);
        soldierBeamInAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // The same frames played forward, plus emptyFrame: 15 frames at 0.12 s last 1.8 s, ending
        // invisible.
        soldierBeamOutAnimation = new Animation(0.12f, soldierWin01, soldierWin02, soldierWin03, soldierWin04, soldierWin05, soldierWin06, soldierWin07, soldierWin08, soldierWin09, soldierWin10, soldierWin11, soldierWin12, soldierWin13, soldierWin14, emptyFrame);
        soldierBeamOutAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // Eight frames at 0.12 s loop every 0.96 s.
        droneLoseAnimation = new Animation(0.12f, droneLose01, droneLose02, droneLose03, droneLose04, droneLose05, droneLose06, droneLose07, droneLose08);
        droneLoseAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // 21 frames at 0.08 s last 1.68 s. emptyFrame at both ends keeps it invisible before and
        // after the drop.
        lootDropAnimation = new Animation(0.08f, emptyFrame, lootDropAnimation01, lootDropAnimation02, lootDropAnimation03, lootDropAnimation04, lootDropAnimation05, lootDropAnimation06, lootDropAnimation07, lootDropAnimation08, lootDropAnimation09, lootDropAnimation10, lootDropAnimation11, lootDropAnimation12, lootDropAnimation13, lootDropAnimation14, lootDropAnimation15, lootDropAnimation16, lootDropAnimation17, lootDropAnimation18, lootDropAnimation19, emptyFrame);
        lootDropAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        // One frame time shared by every ball and power-up animation. An 8-frame colour ball loops
        // every 1.28 s, and a 4-frame bomb every 0.64 s.
        float anitime = 0.16f;
        moonRedAnimation = new Animation(anitime, moonRed01, moonRed02, moonRed03, moonRed04, moonRed05, moonRed06, moonRed07, moonRed08);
        moonRedAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonBlueAnimation = new Animation(anitime, moonBlue01, moonBlue02, moonBlue03, moonBlue04, moonBlue05, moonBlue06, moonBlue07, moonBlue08);
        moonBlueAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonGreenAnimation = new Animation(anitime, moonGreen01, moonGreen02, moonGreen03, moonGreen04, moonGreen05, moonGreen06, moonGreen07, moonGreen08);
        moonGreenAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonPinkAnimation = new Animation(anitime, moonPink01, moonPink02, moonPink03, moonPink04, moonPink05, moonPink06, moonPink07, moonPink08);
        moonPinkAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonOrangeAnimation = new Animation(anitime, moonOrange01, moonOrange02, moonOrange03, moonOrange04, moonOrange05, moonOrange06, moonOrange07, moonOrange08);
        moonOrangeAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonPurpleAnimation = new Animation(anitime, moonPurple01, moonPurple02, moonPurple03, moonPurple04, moonPurple05, moonPurple06, moonPurple07, moonPurple08);
        moonPurpleAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonYellowAnimation = new Animation(anitime, moonYellow01, moonYellow02, moonYellow03, moonYellow04, moonYellow05, moonYellow06, moonYellow07, moonYellow08);
        moonYellowAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // The filled variants have three frames, so each loops every 0.48 s at the shared frame
        // time.
        moonRedFilledAnimation = new Animation(anitime, moonRedFilled01, moonRedFilled02, moonRedFilled03);
        moonRedFilledAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonBlueFilledAnimation = new Animation(anitime, moonBlueFilled01, moonBlueFilled02, moonBlueFilled03);
        moonBlueFilledAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonGreenFilledAnimation = new Animation(anitime, moonGreenFilled01, moonGreenFilled02, moonGreenFilled03);
        moonGreenFilledAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonPinkFilledAnimation = new Animation(anitime, moonPinkFilled01, moonPinkFilled02, moonPinkFilled03);
        moonPinkFilledAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonOrangeFilledAnimation = new Animation(anitime, moonOrangeFilled01, moonOrangeFilled02, moonOrangeFilled03);
        moonOrangeFilledAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonPurpleFilledAnimation = new Animation(anitime, moonPurpleFilled01, moonPurpleFilled02, moonPurpleFilled03);
        moonPurpleFilledAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonYellowFilledAnimation = new Animation(anitime, moonYellowFilled01, moonYellowFilled02, moonYellowFilled03);
        moonYellowFilledAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // The rock alternates two frames, one full cycle every 0.32 s.
        moonRockAnimation = new Animation(anitime, moonRock01, moonRock02);
        moonRockAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonColorfulAnimation = new Animation(anitime, moonColorful01, moonColorful02, moonColorful03, moonColorful04, moonColorful05, moonColorful06, moonColorful07, moonColorful08);
        moonColorfulAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonBombAnimation = new Animation(anitime, bomb01, bomb02, bomb03, bomb04);
        moonBombAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // A single-frame LOOP always returns the same region. It exists so that the switcher,
        // pusher and star fit the Animation-typed powerUps array.
        moonSwitcherAnimation = new Animation(anitime, switcher);
        moonSwitcherAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonPusherAnimation = new Animation(anitime, powerUpPusher);
        moonPusherAnimation.setPlayMode(Animation.PlayMode.LOOP);

        moonStarAnimation = new Animation(anitime, levelStar);
        moonStarAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // The index here is the ball type passed to getBall: 0 orange, 1 blue, 2 green, 3 pink, 4
        // red, 5 purple, 6 yellow, 7 rock. For example, getBall(4) returns the red animation.
        balls = new Animation[]{
                moonOrangeAnimation,
                moonBlueAnimation,
                moonGreenAnimation,
                moonPinkAnimation,
                moonRedAnimation,
                moonPurpleAnimation,
                moonYellowAnimation,
                moonRockAnimation
        };
        // Uses the same order as balls for indices 0 to 6. Index 7, which is rock in balls, gives
        // the yellow filled animation again, so both arrays hold eight entries.
        ballsFilled = new Animation[]{
                moonOrangeFilledAnimation,
                moonBlueFilledAnimation,
                moonGreenFilledAnimation,
                moonPinkFilledAnimation,
                moonRedFilledAnimation,
                moonPurpleFilledAnimation,
                moonYellowFilledAnimation,
                moonYellowFilledAnimation
        };
        // Power-up types 0 to 4: switcher, bomb, pusher, colorful, star. powerUpsEmpty follows the
        // same order, so one type index selects both the active and the empty picture.
        powerUps = new Animation[]{
                moonSwitcherAnimation,
                moonBombAnimation,
                moonPusherAnimation,
                moonColorfulAnimation,
                moonStarAnimation,
        };
    }

    /**
     * Reads the sound setting on every call, so toggling it takes effect immediately. Plays at a
     * fixed volume of 0.8.
     */
    public static void playSound(Sound sound) {
        if (DroneModel.getInstance().isSoundEnabled()) {
            sound.play(0.8f);
        }
    }

    /**
     * The same check, with the caller's volume, for example SFX_VOLUME_LOW at 0.4.
     */
    public static void playSound(Sound sound, float volume) {
        if (DroneModel.getInstance().isSoundEnabled()) {
            sound.play(volume);
        }
    }

    /**
     * Passes pitch 1, which is unchanged, and the caller's pan. In libGDX, pan runs from -1 (left)
     * to 1 (right), and 0 is centred.
     */
    public static void playSound(Sound sound, float volume, float pan) {
        if (DroneModel.getInstance().isSoundEnabled()) {
            sound.play(volume, 1f, pan);
        }
    }

    /**
     * Each region is (sheet, x, y, width, height) in pixels, measured from the sheet's top-left
     * corner. The rectangles must match the sheet images exactly, since a shifted value shows part
     * of a neighbouring sprite.
     */
    private static void initTextureRegions() {

        // The backgrounds are 480x800 tiles laid out with a 2-pixel gap. Columns start at x 0,
        // 482, 964 and 1446 (480 + 2 = 482 apart), and rows start at y 0 and 802.
        background03 = new TextureRegion(bgTex, 964,802, 480,800);
        background04 = new TextureRegion(bgTex, 1446, 0, 480,800);
        background05 = new TextureRegion(bgTex, 964, 0, 480,800);
        background06 = new TextureRegion(bgTex, 482,802, 480,800);
        backgroundLoose = new TextureRegion(bgTex, 482, 0, 480,800);
        backgroundWin = new TextureRegion(bgTex, 0,802, 480,800);
        startBackground01 = new TextureRegion(bgTex, 0, 0,480, 800);

        // The regions from here up to the moon balls come from the extras sheet.
        appOfTheDay = new TextureRegion(extrasTex, 1844, 1450, 110, 105);
        appOfTheDayPressed = new TextureRegion(extrasTex, 1718, 1578, 110, 105);
        box = new TextureRegion(extrasTex, 1329, 1452, 387, 223);
        droneLose01 = new TextureRegion(extrasTex, 1604, 984, 362, 326);
        droneLose02 = new TextureRegion(extrasTex, 1240, 984, 362, 326);
        droneLose03 = new TextureRegion(extrasTex, 1604, 656, 362, 326);
        droneLose04 = new TextureRegion(extrasTex, 1604, 328, 362, 326);
        droneLose05 = new TextureRegion(extrasTex, 1240, 656, 362, 326);
        droneLose06 = new TextureRegion(extrasTex, 1604, 0, 362, 326);
        droneLose07 = new TextureRegion(extrasTex, 1240, 328, 362, 326);
        droneLose08 = new TextureRegion(extrasTex, 1240, 0, 362, 326);
        gameIconGenius = new TextureRegion(extrasTex, 1718, 1452, 124, 124);
        gameIconGeniusPressed = new TextureRegion(extrasTex, 992, 1777, 136, 136);
        gameIconKoala = new TextureRegion(extrasTex, 1130, 1765, 124, 124);
        gameIconKoalaPressed = new TextureRegion(extrasTex, 992, 1639, 136, 136);
        gameIconZombie = new TextureRegion(extrasTex, 1130, 1639, 124, 124);
        gameIconZombiePressed = new TextureRegion(extrasTex, 1811, 1312, 136, 136);
        levelButton01 = new TextureRegion(extrasTex, 1968, 333, 67, 64);
        levelButton01Pressed = new TextureRegion(extrasTex, 1968, 267, 67, 64);
        levelButton02 = new TextureRegion(extrasTex, 1968, 201, 67, 64);
        levelButton02Pressed = new TextureRegion(extrasTex, 1325, 1742, 67, 64);
        levelButton03 = new TextureRegion(extrasTex, 1256, 1774, 67, 64);
        levelButton03Pressed = new TextureRegion(extrasTex, 1968, 135, 67, 64);
        levelButton04 = new TextureRegion(extrasTex, 1256, 1708, 67, 64);
        levelButton04Pressed = new TextureRegion(extrasTex, 1968, 69, 67, 64);
        levelCheck = new TextureRegion(extrasTex, 1256, 1840, 39, 45);
        levelDrone = new TextureRegion(extrasTex, 1968, 399, 66, 50);
        levelDroneEmpty = new TextureRegion(extrasTex, 1408, 1677, 66, 50);
        levelLock = new TextureRegion(extrasTex, 1325, 1677, 81, 63);
        loseHud = new TextureRegion(extrasTex, 1329, 1312, 480, 138);
        loserText = new TextureRegion(extrasTex, 425, 1929, 205, 35);
        meow = new TextureRegion(extrasTex, 0, 1929, 423, 97);
        oooh = new TextureRegion(extrasTex, 425, 1966, 195, 43);
        // The win frames are 246x641 tiles spaced 248 pixels across and 643 pixels down, each a
        // 2-pixel gap past the tile size.
        soldierWin01 = new TextureRegion(extrasTex, 992, 643, 246, 641);
        soldierWin02 = new TextureRegion(extrasTex, 744, 1286, 246, 641);
        soldierWin03 = new TextureRegion(extrasTex, 992, 0, 246, 641);
        soldierWin04 = new TextureRegion(extrasTex, 744, 643, 246, 641);
        soldierWin05 = new TextureRegion(extrasTex, 496, 1286, 246, 641);
        soldierWin06 = new TextureRegion(extrasTex, 744, 0, 246, 641);
        soldierWin07 = new TextureRegion(extrasTex, 496, 643, 246, 641);
        soldierWin08 = new TextureRegion(extrasTex, 248, 1286, 246, 641);
        soldierWin09 = new TextureRegion(extrasTex, 496, 0, 246, 641);
        soldierWin10 = new TextureRegion(extrasTex, 248, 643, 246, 641);
        soldierWin11 = new TextureRegion(extrasTex, 0, 1286, 246, 641);
        soldierWin12 = new TextureRegion(extrasTex, 248, 0, 246, 641);
        soldierWin13 = new TextureRegion(extrasTex, 0, 643, 246, 641);
        soldierWin14 = new TextureRegion(extrasTex, 0, 0, 246, 641);
        winnerText = new TextureRegion(extrasTex, 632, 1929, 166, 35);
        worldBackButton = new TextureRegion(extrasTex, 1256, 1639, 67, 67);
        worldBackButtonPressed = new TextureRegion(extrasTex, 1968, 0, 67, 67);
        worldLock = new TextureRegion(extrasTex, 992, 1312, 335, 325);

        // The ball frames come from the main items sheet. Plain balls are 52x52 and filled balls
        // are 51x51.
        moonBlue01 = new TextureRegion(itemsTex, 108, 1486, 52, 52);
        moonBlue02 = new TextureRegion(itemsTex, 54, 1540, 52, 52);
        moonBlue03 = new TextureRegion(itemsTex, 54, 1486, 52, 52);
        moonBlue04 = new TextureRegion(itemsTex, 0, 1540, 52, 52);
        moonBlue05 = new TextureRegion(itemsTex, 0, 1486, 52, 52);
        moonBlue06 = new TextureRegion(itemsTex, 1040, 1776, 52, 52);
        moonBlue07 = new TextureRegion(itemsTex, 1040, 1722, 52, 52);
        moonBlue08 = new TextureRegion(itemsTex, 1121, 1683, 52, 52);
        moonBlueFilled01 = new TextureRegion(itemsTex, 639, 1323, 51, 51);
        moonBlueFilled02 = new TextureRegion(itemsTex, 639, 1270, 51, 51);
        moonBlueFilled03 = new TextureRegion(itemsTex, 586, 1486, 51, 51);
        moonColorful01 = new TextureRegion(itemsTex, 1054, 1668, 52, 52);
        moonColorful02 = new TextureRegion(itemsTex, 1000, 1668, 52, 52);
        moonColorful03 = new TextureRegion(itemsTex, 1040, 1614, 52, 52);
        moonColorful04 = new TextureRegion(itemsTex, 946, 1668, 52, 52);
        moonColorful05 = new TextureRegion(itemsTex, 981, 1564, 52, 52);
        moonColorful06 = new TextureRegion(itemsTex, 981, 1510, 52, 52);
        moonColorful07 = new TextureRegion(itemsTex, 981, 1456, 52, 52);
        moonColorful08 = new TextureRegion(itemsTex, 927, 1614, 52, 52);
        moonGreen01 = new TextureRegion(itemsTex, 892, 1668, 52, 52);
        moonGreen02 = new TextureRegion(itemsTex, 873, 1614, 52, 52);
        moonGreen03 = new TextureRegion(itemsTex, 838, 1668, 52, 52);
        moonGreen04 = new TextureRegion(itemsTex, 819, 1614, 52, 52);
        moonGreen05 = new TextureRegion(itemsTex, 784, 1668, 52, 52);
        moonGreen06 = new TextureRegion(itemsTex, 765, 1614, 52, 52);
        moonGreen07 = new TextureRegion(itemsTex, 730, 1668, 52, 52);
        moonGreen08 = new TextureRegion(itemsTex, 711, 1614, 52, 52);
        moonGreenFilled01 = new TextureRegion(itemsTex, 585, 1539, 51, 51);
        moonGreenFilled02 = new TextureRegion(itemsTex, 533, 1486, 51, 51);
        moonGreenFilled03 = new TextureRegion(itemsTex, 532, 1539, 51, 51);
        moonOrange01 = new TextureRegion(itemsTex, 676, 1668, 52, 52);
        moonOrange02 = new TextureRegion(itemsTex, 711, 1432, 52, 52);
        moonOrange03 = new TextureRegion(itemsTex, 711, 1378, 52, 52);
        moonOrange04 = new TextureRegion(itemsTex, 711, 1324, 52, 52);
        moonOrange05 = new TextureRegion(itemsTex, 711, 1270, 52, 52);
        moonOrange06 = new TextureRegion(itemsTex, 657, 1614, 52, 52);
        moonOrange07 = new TextureRegion(itemsTex, 622, 1668, 52, 52);
        moonOrange08 = new TextureRegion(itemsTex, 603, 1614, 52, 52);
        moonOrangeFilled01 = new TextureRegion(itemsTex, 480, 1486, 51, 51);
        moonOrangeFilled02 = new TextureRegion(itemsTex, 479, 1539, 51, 51);
        moonOrangeFilled03 = new TextureRegion(itemsTex, 427, 1486, 51, 51);
        moonPink01 = new TextureRegion(itemsTex, 568, 1668, 52, 52);
        moonPink02 = new TextureRegion(itemsTex, 549, 1614, 52, 52);
        moonPink03 = new TextureRegion(itemsTex, 514, 1668, 52, 52);
        moonPink04 = new TextureRegion(itemsTex, 495, 1614, 52, 52);
        moonPink05 = new TextureRegion(itemsTex, 460, 1668, 52, 52);
        moonPink06 = new TextureRegion(itemsTex, 441, 1614, 52, 52);
        moonPink07 = new TextureRegion(itemsTex, 406, 1668, 52, 52);
        moonPink08 = new TextureRegion(itemsTex, 387, 1614, 52, 52);
        moonPinkFilled01 = new TextureRegion(itemsTex, 426, 1539, 51, 51);
        moonPinkFilled02 = new TextureRegion(itemsTex, 374, 1486, 51, 51);
        moonPinkFilled03 = new TextureRegion(itemsTex, 373, 1539, 51, 51);
        moonPurple01 = new TextureRegion(itemsTex, 352, 1668, 52, 52);
        moonPurple02 = new TextureRegion(itemsTex, 333, 1614, 52, 52);
        moonPurple03 = new TextureRegion(itemsTex, 298, 1668, 52, 52);
        moonPurple04 = new TextureRegion(itemsTex, 279, 1614, 52, 52);
        moonPurple05 = new TextureRegion(itemsTex, 244, 1668, 52, 52);
        moonPurple06 = new TextureRegion(itemsTex, 225, 1614, 52, 52);
        moonPurple07 = new TextureRegion(itemsTex, 171, 1614, 52, 52);
        moonPurple08 = new TextureRegion(itemsTex, 117, 1614, 52, 52);
        moonPurpleFilled01 = new TextureRegion(itemsTex, 321, 1486, 51, 51);
        moonPurpleFilled02 = new TextureRegion(itemsTex, 320, 1539, 51, 51);
        moonPurpleFilled03 = new TextureRegion(itemsTex, 268, 1486, 51, 51);
        moonRed01 = new TextureRegion(itemsTex, 94, 1679, 52, 52);
        moonRed02 = new TextureRegion(itemsTex, 766, 1432, 52, 52);
        moonRed03 = new TextureRegion(itemsTex, 766, 1378, 52, 52);
        moonRed04 = new TextureRegion(itemsTex, 766, 1324, 52, 52);
        moonRed05 = new TextureRegion(itemsTex, 766, 1270, 52, 52);
        moonRed06 = new TextureRegion(itemsTex, 774, 1216, 52, 52);
        moonRed07 = new TextureRegion(itemsTex, 774, 1162, 52, 52);
        moonRed08 = new TextureRegion(itemsTex, 774, 1108, 52, 52);
        moonRedFilled01 = new TextureRegion(itemsTex, 267, 1539, 51, 51);
        moonRedFilled02 = new TextureRegion(itemsTex, 215, 1486, 51, 51);
        moonRedFilled03 = new TextureRegion(itemsTex, 214, 1539, 51, 51);
        moonYellow01 = new TextureRegion(itemsTex, 774, 1054, 52, 52);
        moonYellow02 = new TextureRegion(itemsTex, 774, 1000, 52, 52);
        moonYellow03 = new TextureRegion(itemsTex, 774, 946, 52, 52);
        moonYellow04 = new TextureRegion(itemsTex, 1519, 686, 52, 52);
        moonYellow05 = new TextureRegion(itemsTex, 1261, 632, 52, 52);
        moonYellow06 = new TextureRegion(itemsTex, 1261, 578, 52, 52);
        moonYellow07 = new TextureRegion(itemsTex, 1261, 524, 52, 52);
        moonYellow08 = new TextureRegion(itemsTex, 1272, 470, 52, 52);
        moonYellowFilled01 = new TextureRegion(itemsTex, 162, 1486, 51, 51);
        moonYellowFilled02 = new TextureRegion(itemsTex, 161, 1540, 51, 51);
        moonYellowFilled03 = new TextureRegion(itemsTex, 108, 1540, 51, 51);
        replaySymbol0 = new TextureRegion(itemsTex, 0, 1614, 67, 67);
        replaySymbol1 = new TextureRegion(itemsTex, 1121, 1614, 67, 67);
        switcher = new TextureRegion(itemsTex, 1519, 740, 73, 77);
        switcherEmpty = new TextureRegion(itemsTex, 1963, 752, 73, 77);

        abortButton = new TextureRegion(itemsTex, 762, 672, 72, 72);
        abortButtonPressed = new TextureRegion(itemsTex, 767, 598, 72, 72);
        basketDrone01 = new TextureRegion(itemsTex, 984, 1873, 135, 137);
        basketDrone02 = new TextureRegion(itemsTex, 1085, 1475, 135, 137);
        basketDrone03 = new TextureRegion(itemsTex, 903, 1734, 135, 137);
        basketDrone04 = new TextureRegion(itemsTex, 847, 1873, 135, 137);
        basketDrone05 = new TextureRegion(itemsTex, 766, 1734, 135, 137);
        basketDrone06 = new TextureRegion(itemsTex, 710, 1873, 135, 137);
        basketDrone07 = new TextureRegion(itemsTex, 629, 1734, 135, 137);
        basketFront = new TextureRegion(itemsTex, 1956, 831, 86, 117);
        // This region is half the size of basketFront: 86/2 = 43 and 117/2 = 58.5, which rounds to
        // 59.
        basketFront50prozent = new TextureRegion(itemsTex, 1040, 1456, 43, 59);
        bomb01 = new TextureRegion(itemsTex, 1272, 362, 52, 52);
        bomb02 = new TextureRegion(itemsTex, 1279, 308, 52, 52);
        bomb03 = new TextureRegion(itemsTex, 1279, 254, 52, 52);
        bomb04 = new TextureRegion(itemsTex, 1279, 200, 52, 52);
        bombEmpty = new TextureRegion(itemsTex, 1279, 146, 52, 52);
        bonusStar = new TextureRegion(itemsTex, 1715, 83, 90, 86);
        dangerLine = new TextureRegion(itemsTex, 143, 544, 480, 6);
        droneSolve02 = new TextureRegion(itemsTex, 230, 1734, 113, 170);
        droneSolve03 = new TextureRegion(itemsTex, 115, 1734, 113, 170);
        droneSolve04 = new TextureRegion(itemsTex, 0, 1734, 113, 170);
        droneSolve05 = new TextureRegion(itemsTex, 1699, 687, 113, 170);
        droneSolve06 = new TextureRegion(itemsTex, 1584, 568, 113, 170);
        droneSolve07 = new TextureRegion(itemsTex, 1706, 515, 113, 170);
        droneSolve08 = new TextureRegion(itemsTex, 1591, 396, 113, 170);
        droneSolve09 = new TextureRegion(itemsTex, 1709, 343, 113, 170);
        droneSolve10 = new TextureRegion(itemsTex, 1709, 171, 113, 170);
        dropBar = new TextureRegion(itemsTex, 861, 0, 480, 144);
        dropLine = new TextureRegion(itemsTex, 0, 0, 85, 552);
        // A single pixel of the items sheet, used as the blank frame in several animations.
        emptyFrame = new TextureRegion(itemsTex, 87, 551, 1, 1);
        forwardButton = new TextureRegion(itemsTex, 767, 524, 72, 72);
        forwardButtonPressed = new TextureRegion(itemsTex, 1594, 740, 72, 72);
        googlePlayAchievementButton = new TextureRegion(itemsTex, 774, 880, 64, 64);
        googlePlayAchievementButtonPressed = new TextureRegion(itemsTex, 69, 1614, 46, 63);
        googlePlayLeaderboardButton = new TextureRegion(itemsTex, 774, 814, 64, 64);
        googlePlayLeaderboardButtonPressed = new TextureRegion(itemsTex, 1985, 106, 62, 50);
        googlePlay_new = new TextureRegion(itemsTex, 1715, 40, 103, 41);
        hudBack = new TextureRegion(itemsTex, 1343, 0, 480, 38);
        hudPlayButton = new TextureRegion(itemsTex, 516, 552, 67, 67);
        hudPlayButtonPressed = new TextureRegion(itemsTex, 1977, 322, 67, 67);
        levelStar = new TextureRegion(itemsTex, 115, 524, 26, 25);
        levelStarEmpty = new TextureRegion(itemsTex, 87, 524, 26, 25);
        logo = new TextureRegion(itemsTex, 1343, 40, 370, 120);
        lootDropAnimation01 = new TextureRegion(itemsTex, 568, 1874, 140, 138);
        lootDropAnimation02 = new TextureRegion(itemsTex, 487, 1734, 140, 138);
        lootDropAnimation03 = new TextureRegion(itemsTex, 426, 1874, 140, 138);
        lootDropAnimation04 = new TextureRegion(itemsTex, 345, 1734, 140, 138);
        lootDropAnimation05 = new TextureRegion(itemsTex, 284, 1906, 140, 138);
        lootDropAnimation06 = new TextureRegion(itemsTex, 142, 1906, 140, 138);
        lootDropAnimation07 = new TextureRegion(itemsTex, 0, 1906, 140, 138);
        lootDropAnimation08 = new TextureRegion(itemsTex, 1086, 1335, 140, 138);
        lootDropAnimation09 = new TextureRegion(itemsTex, 1086, 1195, 140, 138);
        lootDropAnimation10 = new TextureRegion(itemsTex, 1098, 1055, 140, 138);
        lootDropAnimation11 = new TextureRegion(itemsTex, 1099, 915, 140, 138);
        lootDropAnimation12 = new TextureRegion(itemsTex, 1099, 775, 140, 138);
        lootDropAnimation13 = new TextureRegion(itemsTex, 625, 524, 140, 138);
        lootDropAnimation14 = new TextureRegion(itemsTex, 1814, 769, 140, 138);
        lootDropAnimation15 = new TextureRegion(itemsTex, 1821, 629, 140, 138);
        lootDropAnimation16 = new TextureRegion(itemsTex, 1824, 489, 140, 138);
        lootDropAnimation17 = new TextureRegion(itemsTex, 1824, 349, 140, 138);
        lootDropAnimation18 = new TextureRegion(itemsTex, 1119, 635, 140, 138);
        lootDropAnimation19 = new TextureRegion(itemsTex, 1119, 495, 140, 138);
        // The rock still is 51x51, while its two animation frames below are 63x51.
        moonRock = new TextureRegion(itemsTex, 1175, 1683, 51, 51);
        moonRock01 = new TextureRegion(itemsTex, 1985, 53, 63, 51);
        moonRock02 = new TextureRegion(itemsTex, 1985, 0, 63, 51);
        moreGamesButton = new TextureRegion(itemsTex, 1977, 279, 70, 41);
        moreGamesButtonPressed = new TextureRegion(itemsTex, 1977, 236, 70, 41);
        nextButton = new TextureRegion(itemsTex, 1591, 279, 116, 115);
        nextButton02 = new TextureRegion(itemsTex, 1591, 162, 116, 115);
        noAdsButton = new TextureRegion(itemsTex, 1963, 709, 74, 41);
        noAdsButtonPressed = new TextureRegion(itemsTex, 1963, 666, 74, 41);
        pauseButton = new TextureRegion(itemsTex, 196, 1683, 46, 44);
        pauseButtonPushed = new TextureRegion(itemsTex, 148, 1683, 46, 44);
        playButton = new TextureRegion(itemsTex, 1824, 202, 151, 145);
        playButtonPressed = new TextureRegion(itemsTex, 1119, 348, 151, 145);
        powerUpBack_1 = new TextureRegion(itemsTex, 1966, 517, 75, 61);
        powerUpBack = new TextureRegion(itemsTex, 1966, 454, 75, 61);
        powerUpBackBombEmpty = new TextureRegion(itemsTex, 1966, 391, 75, 61);
        powerUpBomb = new TextureRegion(itemsTex, 47, 1683, 45, 45);
        powerUpBombEmpty = new TextureRegion(itemsTex, 0, 1683, 45, 45);
        powerUpColorful = new TextureRegion(itemsTex, 1605, 814, 44, 39);
        powerUpColorfulEmpty = new TextureRegion(itemsTex, 1869, 909, 44, 39);
        powerUpPusher = new TextureRegion(itemsTex, 1823, 909, 44, 39);
        powerUpPusherEmpty = new TextureRegion(itemsTex, 1777, 909, 44, 39);
        rateButton = new TextureRegion(itemsTex, 1966, 623, 74, 41);
        rateButtonPressed = new TextureRegion(itemsTex, 1966, 580, 74, 41);
        settingsBackgroundLine = new TextureRegion(itemsTex, 516, 664, 244, 64);
        settingsMenuButton = new TextureRegion(itemsTex, 774, 746, 65, 66);
        settingsMusicActive = new TextureRegion(itemsTex, 1562, 819, 41, 31);
        settingsMusicInactive = new TextureRegion(itemsTex, 1519, 819, 41, 31);
        settingsSoundsActive = new TextureRegion(itemsTex, 185, 524, 40, 18);
        settingsSoundsInactive = new TextureRegion(itemsTex, 143, 524, 40, 18);
        settingsVibrateActive = new TextureRegion(itemsTex, 1985, 197, 60, 37);
        settingsVibrateInactive = new TextureRegion(itemsTex, 1985, 158, 60, 37);
        soldierIdle01 = new TextureRegion(itemsTex, 1228, 1472, 256, 260);
        soldierIdle02 = new TextureRegion(itemsTex, 1486, 1383, 256, 260);
        soldierIdle03 = new TextureRegion(itemsTex, 1228, 1210, 256, 260);
        soldierIdle04 = new TextureRegion(itemsTex, 828, 1194, 256, 260);
        soldierShot01 = new TextureRegion(itemsTex, 0, 1078, 256, 260);
        soldierShot02 = new TextureRegion(itemsTex, 258, 1076, 256, 260);
        soldierShot03 = new TextureRegion(itemsTex, 516, 1008, 256, 260);
        soldierShot04 = new TextureRegion(itemsTex, 840, 932, 256, 260);
        soldierShot05 = new TextureRegion(itemsTex, 0, 816, 256, 260);
        soldierShot06 = new TextureRegion(itemsTex, 258, 814, 256, 260);
        soldierShot07 = new TextureRegion(itemsTex, 516, 746, 256, 260);
        soldierShot08 = new TextureRegion(itemsTex, 258, 552, 256, 260);
        soldierShot09 = new TextureRegion(itemsTex, 1757, 1212, 256, 260);
        soldierShot10 = new TextureRegion(itemsTex, 1499, 1121, 256, 260);
        soldierShot11 = new TextureRegion(itemsTex, 1241, 948, 256, 260);
        soldierShot12 = new TextureRegion(itemsTex, 841, 670, 256, 260);
        soldierShot13 = new TextureRegion(itemsTex, 1777, 950, 256, 260);
        soldierShot14 = new TextureRegion(itemsTex, 1519, 859, 256, 260);
        soldierShot15 = new TextureRegion(itemsTex, 1261, 686, 256, 260);
        soldierShot16 = new TextureRegion(itemsTex, 1326, 424, 256, 260);
        soldierShot17 = new TextureRegion(itemsTex, 861, 408, 256, 260);
        soldierShot18 = new TextureRegion(itemsTex, 1333, 162, 256, 260);
        soldierShot19 = new TextureRegion(itemsTex, 861, 146, 256, 260);
        soldierShot20 = new TextureRegion(itemsTex, 603, 262, 256, 260);
        soldierShot21 = new TextureRegion(itemsTex, 603, 0, 256, 260);
        soldierShot22 = new TextureRegion(itemsTex, 345, 262, 256, 260);
        soldierShot23 = new TextureRegion(itemsTex, 345, 0, 256, 260);
        soldierShot24 = new TextureRegion(itemsTex, 87, 262, 256, 260);
        soldierShot25 = new TextureRegion(itemsTex, 87, 0, 256, 260);
        soldierShot26 = new TextureRegion(itemsTex, 0, 554, 256, 260);
        tutorialArrow = new TextureRegion(itemsTex, 1035, 1517, 45, 51);

        // The order here must match powerUps: switcher, bomb, pusher, colorful, star.
        powerUpsEmpty = new TextureRegion[]{
                switcherEmpty,
                bombEmpty,
                powerUpPusherEmpty,
                powerUpColorfulEmpty,
                levelStarEmpty
        };
        // Three states, which getLevelButton and getLevelButtonPressed select by index.
        levelButtons = new TextureRegion[]{
                levelButton01,
                levelButton02,
                levelButton03
        };
        levelButtonsPressed = new TextureRegion[]{
                levelButton01Pressed,
                levelButton02Pressed,
                levelButton03Pressed
        };
        // Six world slots. Slots 4 and 5 reuse background03 and background04, so worlds 0 and 4
        // look the same, and so do worlds 1 and 5.
        worldBackgrounds = new TextureRegion[]{
                background03,
                background04,
                background05,
                background06,
                background03,
                background04
        };
    }

    /**
     * Maps a value to one of the three button images. For example, 0 gives button 01, 2 gives
     * button 03, and 5 is clamped to index 2, so it also gives button 03.
     */
    public static TextureRegion getLevelButton(int levelFinished) {
        // Only the upper end is clamped. A negative value reaches the array directly and throws
        // ArrayIndexOutOfBoundsException.
        int buttonNumber = levelFinished > levelButtons.length - 1 ? levelButtons.length - 1 : levelFinished;
        return levelButtons[buttonNumber];
    }

    /**
     * Uses the same clamping as getLevelButton, but picks from the pressed images, so a button and
     * its pressed state always use the same index.
     */
    public static TextureRegion getLevelButtonPressed(int levelFinished) {
        int buttonNumber = levelFinished > levelButtonsPressed.length - 1 ? levelButtonsPressed.length - 1 : levelFinished;
        return levelButtonsPressed[buttonNumber];
    }

    /**
     * Clamps high world numbers to the last slot. For example, world 7 gives index 5, which is
     * background04, and a negative number throws.
     */
    public static TextureRegion getWorldBackground(int worldNumber) {
        int backgroundIndex = worldNumber > worldBackgrounds.length - 1 ? worldBackgrounds.length - 1 : worldNumber;
        return worldBackgrounds[backgroundIndex];
    }

    /**
     * Filled in initTextureRegions. It is declared after the methods that use it, which Java
     * allows for static fields.
     */
    private static TextureRegion[] worldBackgrounds;

    /**
     * Indexes balls directly with no clamping. Valid types are 0 to 7, and anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Animation getBall(int ballType) {
        return balls[ballType];
    }

    /**
     * Returns the same entry from the same array as getBall.
     */
    public static Animation getBallActive(int ballType) {
        return balls[ballType];
    }

    /**
     * Valid types are 0 to 7. Type 7 returns the yellow filled animation because of how
     * ballsFilled is laid out.
     */
    public static Animation getBallFilled(int ballType) {
        return ballsFilled[ballType];
    }

    /**
     * Brings playback in line with the music setting without reloading the track. pause keeps the
     * position, so a later play resumes where it stopped. With no track (null), it does nothing.
     */
    public static void updateMusicState() {
        if (music != null) {
            // The isPlaying checks avoid calling play on a track that is already playing, or pause
            // on one that is already paused.
            if (DroneModel.getInstance().isMusicEnabled() && !music.isPlaying()) {
                music.play();
            } else if (!DroneModel.getInstance().isMusicEnabled() && music.isPlaying()) {
                music.pause();
            }
        }
    }

    /**
     * Valid types are 0 to 4, in the order switcher, bomb, pusher, colorful, star. Anything else
     * throws.
     */
    public static Animation getPowerUp(int type) {
        return powerUps[type];
    }

    /**
     * Uses the same index as getPowerUp and returns the matching empty picture.
     */
    public static TextureRegion getPowerUpEmpty(int type) {
        return powerUpsEmpty[type];
    }

    /**
     * Optional analytics sink. It stays null until setTracker is called, and while it is null,
     * both tracking methods do nothing.
     */
    private static ITracker tracker;

    /**
     * Forwards the screen name unchanged. When no tracker is set, the call is silently dropped.
     */
    public static void trackView(String appScreen) {
        if (tracker != null) {
            tracker.trackView(appScreen);
        }
    }

    /**
     * Forwards all four values unchanged. When no tracker is set, the event is dropped.
     */
    public static void trackEvent(String category, String action, String label, long value) {
        if (tracker != null) {
            tracker.trackEvent(category, action, label, value);
        }

    }

    /**
     * Replaces any earlier tracker. Passing null turns tracking off, because both tracking methods
     * check for null.
     */
    public static void setTracker(ITracker tracker) {
        DroneAssets.tracker = tracker;
    }
}
