package de.dalroro.libgdx;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * Draws a line of text with a BitmapFont; its size is the text's size at scale 1, so alignment,
 * scale and touch bounds follow the text.
 */
public class DalroroText extends GameObject {

	public static String TYPE = "text";

	private final BitmapFont font;
	/**
	 * One layout is reused for every measurement of this object.
	 */
	private final GlyphLayout layout = new GlyphLayout();
	private String text;

	public DalroroText(float x, float y, BitmapFont font, String text) {
		super(x, y);
		type = TYPE;

		this.font = font;

		setText(text);
	}

	public BitmapFont getFont() {
		return font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;

		// The font's scale is shared and set per draw, so the text is measured at scale 1.
		float scaleX = font.getData().scaleX;
		float scaleY = font.getData().scaleY;
		font.getData().setScale(1);
		layout.setText(font, text);
		font.getData().setScale(scaleX, scaleY);

		// The object's size is the unscaled text, so scaling the object scales its bounds with the
		// text.
		setSize(layout.width, layout.height);
	}

	/**
	 * BitmapFont draws downward from its y, so the text is drawn from the top of its bounds.
	 */
	@Override
	public void updateBounds() {
		super.updateBounds();
		drawBounds.y = bounds.y + bounds.height;
	}
}
