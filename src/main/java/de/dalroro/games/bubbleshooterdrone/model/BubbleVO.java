/*
 * Holds one bubble's grid column, row, color and power as read from a JSON object; a missing
 * "power" key is stored as -1.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import com.badlogic.gdx.utils.JsonValue;

public class BubbleVO
{
	public int x;
	public int y;
	public int color;
	public int power;

	public static BubbleVO create(JsonValue jsonObject) {
		BubbleVO bubbleVO = new BubbleVO();
		bubbleVO.x = jsonObject.getInt("x");
		bubbleVO.y = jsonObject.getInt("y");
		bubbleVO.color = jsonObject.getInt("color");
		
		if (jsonObject.has("power")) {
			bubbleVO.power = jsonObject.getInt("power");
		} else {
			bubbleVO.power = -1;
		}
		
		return bubbleVO;
	}
}
