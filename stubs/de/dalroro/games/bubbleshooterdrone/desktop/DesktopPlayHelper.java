package de.dalroro.games.bubbleshooterdrone.desktop;

import com.badlogic.gdx.Gdx;

import de.dalroro.libgdx.platforms.IPlayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the play games service, which the desktop cannot have: a local player who is
 * signed in, whose submitted scores and achievements are kept in memory.
 */
public class DesktopPlayHelper implements IPlayHelper {

    private static final String TAG = "Play games stand-in";

    public final List<Integer> scores = new ArrayList<Integer>();
    public final List<String> achievements = new ArrayList<String>();

    @Override
    public boolean isSignedIn() {
        return true;
    }

    @Override
    public void signIn() {
        Gdx.app.log(TAG, "the local player is signed in");
    }

    @Override
    public void publishAchievement(String achievementId) {
        achievements.add(achievementId);
    }

    @Override
    public void showAchievements() {
        Gdx.app.log(TAG, "achievements: " + achievements);
    }

    @Override
    public void showLeaderboard() {
        Gdx.app.log(TAG, "leaderboard scores: " + scores);
    }

    @Override
    public void submitScore(int score) {
        scores.add(score);
    }

    @Override
    public void showMoreGames() {
        Gdx.app.log(TAG, "more games: none on the desktop");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
