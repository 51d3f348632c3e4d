/*
 * Drawable game object that shows either a fixed texture region or a frame-based animation.
 * Callers fetch the region to draw from getTextureRegion each frame. That call runs an optional
 * subclass update, advances the animation clock, and then picks the animated frame, the touch
 * image or the static image.
 */
package de.dalroro.libgdx;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DalroroSprite extends GameObject {

	public static String TYPE = "sprite";
	
	public Animation<TextureRegion> animation;
	public boolean isAnimated;
	/**
	 * Seconds of animation played; it advances only while animated and is not reset when the
	 * animation changes.
	 */
	private float stateTime;
	
	protected boolean isAutoUpdating = false;
	protected TextureRegion textureRegion;
	protected TextureRegion touchRegion;
	
	/**
	 * Set only by the texture-region constructor, so only such sprites resize when their region is
	 * swapped.
	 */
	private boolean inheritSizeFromTexture;
	
	public DalroroSprite(float x, float y, float width, float height, TextureRegion textureRegion, boolean touchable) {
		super(x, y, width, height);
		type = TYPE;
		
		this.textureRegion = textureRegion;
		
		this.touchable = touchable;
	}
	
	public DalroroSprite(float x, float y, TextureRegion textureRegion, boolean touchable) {
		super(x, y, textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
		type = TYPE;
		
		this.textureRegion = textureRegion;
		
		this.touchable = touchable;
		
		inheritSizeFromTexture = true;
	}

	public DalroroSprite(float x, float y, Animation<TextureRegion> animation, boolean touchable) {
		// Width and height come from the first key frame, so the animation must hold at least one
		// frame.
		super(x, y, animation.getKeyFrame(0).getRegionWidth(), animation.getKeyFrame(0).getRegionHeight());
		type = TYPE;
		
		setAnimation(animation);
		
		this.touchable = touchable;
	}
	
	public DalroroSprite(float x, float y, float width, float height, Animation<TextureRegion> animation, boolean touchable) {
		super(x, y, width, height);
		type = TYPE;
		
		setAnimation(animation);
		
		this.touchable = touchable;
	}
	
	public void setTextureRegion(TextureRegion textureRegion) {	
	    // Does nothing when the same region is already shown statically; otherwise any animation
	    // is dropped first so the static region is what gets drawn.
	    if (isAnimated || textureRegion != this.textureRegion) {
	        setAnimation(null);
	        
	        this.textureRegion = textureRegion;
	        
	        if (inheritSizeFromTexture) {
	            // setSize keeps the current scale, e.g. a 32x32 region at scale 2 gives a 64x64
	            // sprite.
	            setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
	        }
	    }	
	}
	
	public void setTouchRegion(TextureRegion textureRegion) {
		this.touchRegion = textureRegion;
	}

	public float getStateTime() {
		return stateTime;
	}

	public void setStateTime(float stateTime) {
		this.stateTime = stateTime;
	}
	
	/**
	 * Not a plain getter: each call adds deltaTime to stateTime while animated, so it should be
	 * called once per rendered frame.
	 */
	public TextureRegion getTextureRegion(float deltaTime) {
		
		if(isAutoUpdating)
			autoUpdate(deltaTime);

		TextureRegion textureRegion;
		
		if(isAnimated) {
			stateTime += deltaTime;
			textureRegion = animation.getKeyFrame(stateTime);
		} else {
			// The touch image replaces the static one only while touched, and never during an
			// animation.
			if(isTouched && touchRegion != null) {
				textureRegion = touchRegion;
			} else textureRegion = this.textureRegion;
		}
		
		return textureRegion;
	}
	
	/**
	 * Hook for subclasses, run before the frame is picked when isAutoUpdating is set.
	 */
	protected void autoUpdate(float deltaTime) {}
	
	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
		if(this.animation != null) {
			isAnimated = true;
		} else {
			isAnimated = false;
		}
	}

}
