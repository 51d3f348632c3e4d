/*
 * Declares constant cost values: two for a single life and four indexed power-up entries.
 */
package de.dalroro.games.bubbleshooterdrone.model;

public class DroneCosts 
{
	public static final int SINGLE_LIFE = 9;
	public static final int SINGLE_LIFE_ON_FULL_REFILL = 7;
	
	public static final int[] POWERUP = { 5, 30, 30, 14};
}
