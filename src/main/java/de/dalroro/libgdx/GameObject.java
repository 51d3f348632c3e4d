/*
 * Base scene-graph node holding a position, a size made of base dimensions times scale, alignment,
 * padding, colors, motion vectors and an optional list of children. Every setter that moves or
 * resizes the object calls updateBounds. That method turns position, alignment, padding and scale
 * into the bounds rectangle and copies it into drawBounds. Children live in a lazily created list
 * whose size is mirrored in numChildren, and adding a child points its parent reference back at
 * this node.
 */
package de.dalroro.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class GameObject {

	public static final String TYPE = "GameObject";
	
	public int index = -1;
	public boolean touchable = true;
	private Color color;
	private Color hoverColor;
	
	private GameObject parent;
	private boolean _hasParent;
	protected List<GameObject> children;
	/**
	 * Cached size of children, kept in step by the add and remove methods and used as the bound of
	 * removeChild's loop.
	 */
	private int numChildren;
	
	protected boolean isTouched;
	
	private final Vector2 position;
	/**
	 * Base size times the signed scale, so a negative scale makes these negative.
	 */
	protected final Vector2 dimensions;
	/**
	 * Unscaled size; size setters write here and then derive dimensions from the current scale.
	 */
	protected final Vector2 baseDimensions;
	
	/**
	 * Hit and layout rectangle rebuilt by updateBounds; its x and y depend on the alignment, not
	 * only on position.
	 */
	public final Rectangle bounds;
	public final Rectangle drawBounds;
	protected final Vector2 padding;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int CENTER = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;
	
	public String type;
	
	protected final Vector2 scale;
	
	private int vAlign;
	private int hAlign;
	
	public final Vector2 velocity;
	public final Vector2 accel;
	public float rotation;
	
	public boolean visible;
	
	public GameObject() {
		this(0, 0);
	}
	
	public GameObject(float x, float y) {
		this(x, y, 0, 0);
	}
	
	public GameObject(float x, float y, float width, float height) {
		position = new Vector2(x, y);
		dimensions = new Vector2(width, height);
		baseDimensions = new Vector2(width, height);
		bounds = new Rectangle(0, 0, width, height);
		drawBounds = new Rectangle(0, 0, width, height);
		padding = new Vector2(0,0);
		type = TYPE;
		
		scale = new Vector2(1, 1);
		
		vAlign = hAlign = CENTER;
		
		velocity = new Vector2();
		accel = new Vector2();
		rotation = 0;
		
		visible = true;
		
		// Runs last because it reads padding, scale and alignment, which must already be set; it
		// replaces the zero origin given to bounds above.
		updateBounds();
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public Color getColor() {
		// While touched this returns the hover color, which stays null until setHoverColor is
		// called.
		return isTouched ? hoverColor: color;
	}
	
	public void setHoverColor(Color color) {
		this.hoverColor = color;
	}
	
	public Color getHoverColor() {
		return hoverColor;
	}
	
	public void setParent(GameObject obj) {
		this.parent = obj;
		_hasParent = (obj != null);
	}
	
	public GameObject getParent() {
		return parent;
	}
	
	public boolean hasParent() {
		return _hasParent;
	}
	
	/**
	 * Creates the list on first use; the same object added twice is stored twice, and an object
	 * already under another parent is not removed from it.
	 */
	public int addChild(GameObject obj) {
		if(children == null) children = new ArrayList<GameObject>();
		obj.setParent(this);
		children.add(obj);
		numChildren = children.size();
		return numChildren;
	}
	
	public int addChild(GameObject obj, int index) {
		if(children == null) children = new ArrayList<GameObject>();
		obj.setParent(this);
		children.add(index, obj);
		numChildren = children.size();
		return numChildren;
	}
	
	/**
	 * Matches by identity and removes only the first occurrence; the removed object keeps its
	 * parent reference.
	 */
	public void removeChild(GameObject obj) {
		for(int i=0; i<numChildren; i++) {
			if(children.get(i) == obj) {
				removeChildAt(i);
				break;
			}
		}
	}
	
	public void removeChildAt(int index) {
		children.remove(index);
		numChildren = children.size();
	}
	
	public void removeAllChildren() {
		if(children != null) {
			children.clear();
			numChildren = 0;
		}
	}
	
	/**
	 * Needs a prior addChild, since the list does not exist before that.
	 */
	public GameObject getChildAt(int i) {
		return children.get(i);
	}
	
	/**
	 * Moves obj to index; the count stays the same when obj is already a child.
	 */
	public void setChildIndex(GameObject obj, int index) {
		children.remove(obj);
		children.add(index, obj);
	}
	
	public int numChildren() {
		return numChildren;
	}
	
	public List<GameObject> getChildren() {
		return children;
	}
	
	public void setIsTouched(boolean flag) {
		isTouched = flag;
	}
	
	public boolean getIsTouched() {
		return isTouched;
	}
	
	public int getHAlign() {
		return hAlign;
	}
	
	public int getVAlign() {
		return vAlign;
	}
	
	public void setAlignment(int hAlign, int vAlign) {
		this.hAlign = hAlign;
		this.vAlign = vAlign;
		updateBounds();
	}
	
	public float getWidth() {
		return dimensions.x;
	}
	
	public float getHeight() {
		return dimensions.y;
	}
	
	public void setWidth(float width) {
		baseDimensions.x = width;
		// Reapplies the current scale so dimensions and bounds follow the new base width.
		setScaleX(scale.x);
	}
	
	public void setHeight(float height) {
		baseDimensions.y = height;
		setScaleY(scale.y);
	}
	
	public void setSize(float width, float height) {
		baseDimensions.x = width;
		baseDimensions.y = height;
		setScale(scale.x, scale.y);
	}
	
	public void setX(float x) {
		position.x = x;
		updateBounds();
	}
	
	public void setY(float y) {
		position.y = y;
		updateBounds();
	}
	
	public void setPosition(float x, float y) {
		position.set(x, y);
		updateBounds();
	}
	
	public void setPosition(Vector2 pos) {
		position.set(pos);
		updateBounds();
	}
	
	public void addToPosition(Vector2 pos) {
		position.add(pos);
		updateBounds();
	}
	
	public void addToPosition(float x, float y) {
		position.add(x, y);
		updateBounds();
	}
	
	public void subtractFromPosition(Vector2 pos) {
		position.sub(pos);
		updateBounds();
	}
	
	public void subtractFromPosition(float x, float y) {
		position.sub(x,y);
		updateBounds();
	}
	
	public float getX() {
		return position.x;
	}
	
	public float getY() {
		return position.y;
	}
	
	/**
	 * Returns the live vector, so changing it directly skips updateBounds and leaves bounds at the
	 * old position.
	 */
	public Vector2 getPosition() {
		return position;
	}
	
	public void setScale(float scale) {
		this.scale.x = scale;
		this.scale.y = scale;
		dimensions.x = baseDimensions.x * scale;
		dimensions.y = baseDimensions.y * scale;
		updateBounds();
	}
	
	public void setScale(float scaleX, float scaleY) {
		this.scale.x = scaleX;
		this.scale.y = scaleY;
		dimensions.x = baseDimensions.x * scaleX;
		dimensions.y = baseDimensions.y * scaleY;
		updateBounds();
	}
	
	public void setScaleX(float scale) {
		this.scale.x = scale;
		dimensions.x = baseDimensions.x * scale;
		updateBounds();
	}
	
	public float getScaleX() {
		return scale.x;
	}
	
	public void setScaleY(float scale) {
		this.scale.y = scale;
		dimensions.y = baseDimensions.y * scale;
		updateBounds();
	}
	
	public float getScaleY() {
		return scale.y;
	}
	
	public void setPadding(float padding) {
		setPadding(padding, padding);
	}
	
	/**
	 * Padding only enters bounds at the next updateBounds call, such as one from a later move,
	 * resize or alignment change.
	 */
	public void setPadding(float paddingX, float paddingY) {
		this.padding.x = paddingX;
		this.padding.y = paddingY;
	}
	
	public void updateBounds() {
		
		// Uses the absolute scale so a flipped object still has positive bounds, e.g. base 40,
		// padding 4 and scale -2 give width 88.
		bounds.width = (padding.x + baseDimensions.x) * Math.abs(scale.x);
		bounds.height = (padding.y + baseDimensions.y) * Math.abs(scale.y);
		
		switch(hAlign) {
		case LEFT:
			bounds.x = position.x;
			break;
		case RIGHT:
			// RIGHT makes position the right edge of the rectangle.
			bounds.x = position.x - bounds.width;
			break;
		case CENTER:
		default:
			// Centered default, e.g. x 100 and width 40 give bounds.x 80.
			bounds.x = position.x - bounds.width / 2;
			break;
		}
		
		switch(vAlign) {
		case BOTTOM:
			bounds.y = position.y;
			break;
		case TOP:
			// TOP puts the rectangle below position, so position is its larger-y edge, e.g. y 50
			// and height 20 give bounds.y 30.
			bounds.y = position.y - bounds.height;
			break;
		case CENTER:
		default:
			bounds.y = position.y - bounds.height / 2;
			break;
		}
		
		// drawBounds is a copy made here, so any later change to it lasts only until the next
		// updateBounds.
		drawBounds.set(bounds);
	}
	
}
