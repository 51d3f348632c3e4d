/*
 * Converts int or float values to int, rounding floats to the nearest integer.
 */
package de.dalroro.games.bubbleshooterdrone.model;

public class BubbleMath
{
	public static int adapt(int initialValue) {
		return initialValue;
	}  
	
	public static int adapt(float initialValue) {
		return Math.round(initialValue);
	}
}
