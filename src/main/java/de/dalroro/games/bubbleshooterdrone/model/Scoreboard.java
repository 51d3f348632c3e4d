/*
 * Holds the results of one level run and copies them with clone(). The copy gets its own power-up
 * array, but the PowerUpVO elements inside it are the same objects as in the original.
 */
package de.dalroro.games.bubbleshooterdrone.model;

public class Scoreboard{
	public int score = 0;
	public float runningTime = 0;
	public int maxCombo = 0;
	public int stars=0;
	public int numBubblesUsed = 0;
	public boolean solved = false;
	public boolean isFirstSolve = false;
	public PowerUpVO[] leftOverPowerUps;
	@Override
	public Scoreboard clone(){
		Scoreboard clone = new Scoreboard();
		clone.score = this.score;
		clone.runningTime = this.runningTime;
		clone.maxCombo = this.maxCombo;
		clone.stars = this.stars;
		clone.numBubblesUsed = this.numBubblesUsed;
		clone.solved = this.solved;
		clone.isFirstSolve = this.isFirstSolve;
		// leftOverPowerUps must be set before clone() is called, because the array is cloned here
		// without a null check.
		clone.leftOverPowerUps = this.leftOverPowerUps.clone();
		return clone;
	}
}
