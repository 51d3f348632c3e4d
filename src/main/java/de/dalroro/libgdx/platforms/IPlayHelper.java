package de.dalroro.libgdx.platforms;

/**
 * Platform bridge for sign-in, achievements, leaderboards and more games.
 */
public interface IPlayHelper {
    boolean isSignedIn();

    void signIn();

    /**
     * publish the achievement with the given id
     */
    void publishAchievement(String achievementId);

    void showAchievements();

    void showLeaderboard();

    void submitScore(final int score);

    void showMoreGames();

    /**
     * Lets callers skip these features where the platform offers none.
     */
    boolean isEnabled();
}
