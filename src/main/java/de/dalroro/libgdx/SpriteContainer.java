/*
 * Holds a list of game objects, draws them each frame through one SpriteBatch and a camera, and
 * passes libGDX key and touch input to listeners. init must run first: it creates the list, the
 * batch and the scratch rectangles that render and the touch search reuse. render draws an
 * optional background with blending off, then walks the children depth-first, ending and
 * restarting the batch whenever the texture changes. Positions of nested objects are offset by
 * every ancestor's bounds. Touch events are unprojected into world space and tested from the last
 * child back, until the touch listener returns true.
 */
package de.dalroro.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.input.TouchType;
import de.dalroro.libgdx.math.CollisionDetector;

import java.util.ArrayList;
import java.util.List;

public class SpriteContainer implements InputProcessor {

	public SpriteBatch batcher;

	public Camera cam;

	private ArrayList<GameObject> children;
	/**
	 * Child count kept alongside the list; numChildren and getChildAt read it rather than the list
	 * size.
	 */
	private int length;
	
	public Texture texture;
	/**
	 * Texture of the last child drawn; it is not reset between frames, so the first child of a
	 * frame restarts the batch only if its texture differs from the last one drawn the frame
	 * before.
	 */
	private Texture nextTexture;
	/**
	 * Scratch rectangle filled by calcDrawBounds; the returned object is overwritten on the next
	 * call.
	 */
	private Rectangle drawBounds;
	
	public IBackListener backListener;
	public ITouchListener touchListener;

	private Vector3 touchV3;
	private Rectangle touchBounds;
	/**
	 * Set true for each touch event and cleared once the listener returns true, so the remaining
	 * children and the ancestors are not tested.
	 */
	private boolean keepSearching;
	
	private DalroroSprite background;
	private boolean addedVisuals;
	/**
	 * Remembers that a sprite tinted the batch, so the next sprite without a color resets it to
	 * white.
	 */
	private boolean hasUsedAlpha;
	private FPSLogger logger;
	private Object userData;
	
	private boolean isInited = false;
	
	public SpriteContainer() {
		
	}

	/**
	 * Must run before any child call; until then add, remove and render do nothing. The clear at
	 * the start is skipped on first use because isInited is still false.
	 */
	public void init(int number, Camera camera) {

		// On re-init this empties the old list before it is replaced.
		this.removeAllChildren();
		children = new ArrayList<GameObject>(number);
		length = 0;
		
		touchV3 = new Vector3();
		touchBounds = new Rectangle(0, 0, 0, 0);
		drawBounds = new Rectangle(0, 0, 0, 0);
		
		if (isInited) {
			// A second init releases the previous batch before creating a new one.
			batcher.dispose();
		}
		batcher = new SpriteBatch();
		cam = camera;

		isInited = true;
		
		logger = new FPSLogger();
	}

	public void dispose() {
		
		removeAllChildren();
		batcher.dispose();
	}
	
	public void addBackground(DalroroSprite background) {
		
		this.background = background;
	}

	public void addChild(GameObject child) {

		if (isInited) {
			
			// Detaches the child from any parent GameObject before it joins the root list.
			removeFromOldParent(child);
			children.add(child);
			++length;
		}
	}
	
	private void removeFromOldParent(GameObject child) {
		
		if (child.hasParent()) {
			
			try {
				child.getParent().removeChild(child);
			}
			catch (Error e) {
				
			}
			// The container is the root, so the child has no parent object here.
			child.setParent(null);
		}
	}
	
	public void addChild(GameObject child, int position) {

		if (isInited) {
			
			removeFromOldParent(child);
			// Follows ArrayList.add: position must be 0..size, else it throws before length is
			// incremented.
			children.add(position, child);
			++length;
		}
	}

	public void removeChild(GameObject child) {

		if (isInited) {
			children.remove(child);
			--length;
		}
	}
	
	public void removeChild(int position) {

		if (isInited) {
			children.remove(position);
			--length;
		}
	}
	
	public void removeAllChildren() {
		
		if (isInited) {
			children.clear();
			length = 0;
		}
	}
	
	public int numChildren() {
		
		return length;
	}
	
	public GameObject getChildAt(int position) {
		
		// Returns null for any index outside 0..length-1 instead of throwing.
		if (position > -1 && position < length) {
			
			return children.get(position);
		
		} else {
			
			return null;
		}
	}

	public void render(float deltaTime) {

		if (isInited) {
		
			logger.log();
			
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	
			cam.update();
			// The projection is set before begin each frame, so camera moves apply to this frame.
			batcher.setProjectionMatrix(cam.combined);
			
			addedVisuals = false;			
			
			if (background != null) {
				
				batcher.begin();
				// The background is drawn opaque; blending is turned back on for the children.
				batcher.disableBlending();
				drawCormanSprite(background, deltaTime);
				batcher.enableBlending();
				
				addedVisuals = true;
			}

			if (length > 0) {
				
				// Begins only if the background did not already open the batch.
				if (!addedVisuals) {
					batcher.begin();
					addedVisuals = true;
				}
				
				drawChildren(children, length, deltaTime);
			}
			
			if (addedVisuals) {
				
				batcher.end();
			}
		}
	}
	
	private void drawChildren(List<GameObject> children, int length, float deltaTime) {

		GameObject child;
		// Depth-first: each child's own children are drawn right after it, so they appear above it
		// and below later siblings.
		for (int cc = 0; cc < length; cc++) {

			try {
				child = children.get(cc);
			} catch (IndexOutOfBoundsException e) {

				// Stops if the list is shorter than the passed length.
				break;
			}

			if (child.visible) {

				if (child.type == DalroroSprite.TYPE) {

					// Children without a region this frame are skipped entirely, and their own
					// children are skipped too. These looks take no time step: only
					// drawCormanSprite advances the animation, once per frame.
					if (((DalroroSprite) child).getTextureRegion(0) == null) {

						continue;
					}
					nextTexture = ((DalroroSprite) child).getTextureRegion(0).getTexture();

					if (nextTexture == null) {

						continue;
					}

					// restart the batch whenever the texture changes
					if (texture != nextTexture) {

						// SpriteBatch.begin throws while already drawing, so the open batch is
						// ended first.
						if (batcher.isDrawing()) {
							batcher.end();
						}
						texture = nextTexture;
						batcher.begin();
					}
					
					drawCormanSprite((DalroroSprite) child, deltaTime);

					addedVisuals = true;

				} else if (child.type == DalroroText.TYPE ) {

					// Text uses its font's region texture with the same restart rule as sprites.
					if (((DalroroText) child).getFont().getRegion().getTexture() != texture) {
						
						if (batcher.isDrawing()) {
							batcher.end();
						}
						
						texture = ((DalroroText) child).getFont().getRegion().getTexture();
						batcher.begin();
					}
					
					drawCormanText((DalroroText) child);
					
					addedVisuals = true;					
				}

				// Reached for any visible child, so a hidden parent hides its whole subtree.
				if (child.numChildren() > 0) {

					drawChildren(child.getChildren(), child.numChildren(), deltaTime);
				}
			}
		}
	}
	
	private void findTouch(List<GameObject> children, int length, int x, int y, int pointer, int button, int action){
		
		touchV3.set(x, y, 0);
		// Screen coordinates go through the camera into world space, the same space the bounds are
		// drawn in.
		cam.unproject(touchV3);
		touchPoint.set(touchV3.x, touchV3.y);
		keepSearching = true;
		
		findTouchLoop(this.children, this.length, action);
	}
	
	private void findTouchLoop(List<GameObject> children, int length, int action) {

		GameObject child;
		for (int cc = 0; cc < length; cc++) {

			try {
				// Walks from the last index down, so the child drawn last, on top, is tested
				// first.
				child = children.get(length - 1 - cc); // TODO: Verify z-index: 0 should be the last
			} catch (IndexOutOfBoundsException e) {

				break;
			}

			if (!child.visible || !child.touchable) {
				
				continue;
			} 
			
			// Each visible touchable child is cleared first, so the flag reflects only this event.
			child.setIsTouched(false);
			
			if (child.numChildren() > 0) {

				// Nested children are tested before their parent, so an inner object can claim the
				// touch first.
				findTouchLoop(child.getChildren(), child.numChildren(), action);
			} 
			
			if (keepSearching) {
				
				calcTouchBounds(child);
				if (CollisionDetector.detect(touchBounds, touchPoint)) {
					
					// On TOUCH_UP the flag stays false from the reset above.
					if (child.touchable && action != TouchType.TOUCH_UP) {
						
						child.setIsTouched(true);
					}
					if (touchListener != null) {
						// A listener that returns true ends the search for this event.
						keepSearching = !touchListener.touch(child, action, touchPoint);
					}
				}
			}
		}
	}
	
	private Vector2 touchPoint = new Vector2();
	
	private void calcTouchBounds(GameObject child) {

		// Example: child x 10, parent x 100, grandparent x 50 gives touchBounds.x 160; width and
		// height are not scaled.
		touchBounds.set(child.bounds);
		if (child.hasParent()) {
			
			GameObject inChild = child.getParent();
			
			while (inChild != null) {
				
				touchBounds.x += inChild.bounds.x;
				touchBounds.y += inChild.bounds.y;
				
				inChild = inChild.getParent();
			}
		}
	}
	
	private void drawCormanSprite(DalroroSprite child, float deltaTime) {
		
		calcDrawBounds(child);
		
		// Example: a red sprite tints the batch and sets the flag; a following sprite with no
		// color resets it to 1,1,1,1 and clears the flag.
		if (child.getColor() != null) {
			
			batcher.setColor(child.getColor());
			
			hasUsedAlpha = true;
		}

		if (hasUsedAlpha && child.getColor() == null) {
			
			batcher.setColor(1, 1, 1, 1);
			hasUsedAlpha = false;
		}

		// Passing deltaTime here advances the sprite's animation, once per frame.
		TextureRegion nextRegion = child.getTextureRegion(deltaTime);
		if (nextRegion != null) {
			
			if (child.rotation != 0) {
				
				// Rotates about the region's centre, with origin offsets half the width and height
				// and scale 1.
				batcher.draw(nextRegion, drawBounds.x, drawBounds.y, drawBounds.width / 2, drawBounds.height / 2, drawBounds.width, drawBounds.height, 1, 1, child.rotation);
		
			} else {
				
				batcher.draw(nextRegion, drawBounds.x, drawBounds.y, drawBounds.width, drawBounds.height);
			}
		}
	}
	
	private void drawCormanText(DalroroText child) {
		
		calcDrawBounds(child);
		
		// The scale is set on the shared font data on every draw, so texts sharing a font each
		// keep their own scale.
		child.getFont().getData().setScale(child.getScaleX(), child.getScaleY());
		child.getFont().draw(batcher, child.getText(), drawBounds.x, drawBounds.y);
	}
	
	public Rectangle calcDrawBounds(GameObject child) {

		// Starts from the child's drawBounds but offsets by the ancestors' bounds, not their
		// drawBounds.
		drawBounds.set(child.drawBounds);
		if (child.hasParent()) {
			
			GameObject inChild = child.getParent();
			
			while (inChild != null) {
				
				drawBounds.x += inChild.bounds.x;
				drawBounds.y += inChild.bounds.y;
				
				inChild = inChild.getParent();
			}
		}
		
		return drawBounds;
	}

	@Override
	public boolean keyDown(int keycode) {
		// BACK and ESCAPE both count; the key is consumed only when a listener is set.
		if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && backListener != null) {
			backListener.backPressed();
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Only touchDown reports the event consumed; touchUp and touchDragged return false, so
		// other processors still receive them.
		boolean eventUsed = false;
		if (touchListener != null) {

			findTouch(children, length, x, y, pointer, button, TouchType.TOUCH_DOWN);
			
			eventUsed = true;
		}

		return eventUsed;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		findTouch(children, length, x, y, pointer, button, TouchType.TOUCH_UP);
		
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		findTouch(children, length, x, y, pointer, 0, TouchType.TOUCH_DRAGGED);
		
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
