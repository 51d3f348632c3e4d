/*
 * Builds a world and its levels from a JSON object, tracks whether the world is solved or locked,
 * and moves level progress in and out as WorldProgress objects. dumpProgress() gathers the
 * progress of each level into a shared buffer. setProgress() hands saved progress back out to the
 * levels in list order. The hasChanged flag records any real change to solved or locked.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class WorldVO{
	private WorldProgress progress = new WorldProgress();

	public static WorldVO create(JsonValue worldObject){
		WorldVO worldVO = new WorldVO();
		
		worldVO.id = worldObject.getInt("id");
		worldVO.unlock = worldObject.getInt("unlock");
		worldVO.camHighSpeed = BubbleMath.adapt(worldObject.getInt("camHighSpeed"));
		worldVO.camSpeed = BubbleMath.adapt(worldObject.getInt("camSpeed"));
		// The JSON key "koalaSpeed" supplies bubbleSpeed.
		worldVO.bubbleSpeed = BubbleMath.adapt(worldObject.getInt("koalaSpeed"));

		JsonValue levelJsonArray = worldObject.get("levels");
		int len = levelJsonArray.size;
		worldVO.levelVOs = new LevelVO[len];
		// The levels keep the order of the JSON array, and progress lists line up with them by
		// index.
		for (int i = 0; i < len; i++){
			worldVO.levelVOs[i] = LevelVO.create(levelJsonArray.get(i));
		}
		return worldVO;
	}

	public int id;
	public int unlock;
	public int camHighSpeed; // transformed to BubbleMath.adapt(int)
	public int camSpeed; // transformed to BubbleMath.adapt(int)
	public int bubbleSpeed; // transformed to BubbleMath.adapt(int)
	public LevelVO[] levelVOs;

	public boolean hasChanged = false;
	private boolean solved = false;
	private boolean locked = false;
	public boolean isSolved(){
		return solved;
	}

	public void setSolved(boolean solved){
		// hasChanged is set only when the value really changes, so setting the same value again
		// does not mark the world as changed.
		if (this.solved != solved)
			hasChanged = true;
		this.solved = solved;
	}

	public boolean isLocked(){
		return locked;
	}

	public void setLocked(boolean locked){
		if (this.locked != locked)
			hasChanged = true;
		this.locked = locked;
	}

	public static final String ID_COL = "worldId";
	public static final String SOLVED_COL = "solved";
	public static final String LOCKED_COL = "locked";

	/**
	 * The columns are in the order id, locked, solved, which differs from the order of the
	 * constants above.
	 */
	public static final String[] COLUMNS = new String[]{
		ID_COL,
		LOCKED_COL,
		SOLVED_COL };

	public static class WorldProgress{
		public boolean solved;
		public boolean locked;
		public ArrayList<LevelVO.LevelProgress> levelList = new ArrayList<LevelVO.LevelProgress>();
	}

	/**
	 * Returns the same progress object on every call. It is cleared and refilled each time, so a
	 * caller holding an earlier result sees it overwritten.
	 */
	public WorldProgress dumpProgress(){
		progress.levelList.clear();
		int len = levelVOs.length;
		for (int i = 0; i < len; i++){
			progress.levelList.add(i, levelVOs[i].dumpProgress());
		}
		return progress;
	}

	/**
	 * The given object becomes this world's buffer. Only the first min(list size, level count)
	 * levels are updated: 3 saved entries and 5 levels update levels 0 to 2 and leave 3 and 4
	 * unchanged.
	 */
	public void setProgress(WorldProgress worldProgress){
		progress = worldProgress;
		// setting LevelProgress
		int len = progress.levelList.size();
		int lenLevelVO = levelVOs.length;
		for (int i = 0; i < len&&i<lenLevelVO; i++){
			levelVOs[i].setProgress(progress.levelList.get(i));
		}
	}

	/**
	 * This is a linear search that returns the first level with a matching id, or null if no level
	 * matches.
	 */
	public LevelVO getLevelVO(int id){
		LevelVO result = null;
		int len = levelVOs.length;
		for (int i = 0; i < len; i++){
			if (levelVOs[i].id == id){
				result = levelVOs[i];
				break;
			}
		}
		return result;
	}
}
