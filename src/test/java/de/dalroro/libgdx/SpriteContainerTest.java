/*
 * Tests SpriteContainer's render loop and child handling on the GL that GameHarness provides, not
 * on a real display. Each test gets a fresh container over a 480×800 orthographic camera and a
 * shared 4×4 texture region.
 */
package de.dalroro.libgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Before;
import org.junit.Test;

import de.dalroro.games.bubbleshooterdrone.GameHarness;

/**
 * How the container draws its children, on the harness's answering GL.
 */
public class SpriteContainerTest {

    private SpriteContainer container;
    private TextureRegion region;

    @Before
    public void createContainer() throws Exception {
        // Creating the harness installs the libGDX globals that the Texture below needs.
        new GameHarness();
        container = new SpriteContainer();
        container.init(10, new OrthographicCamera(480, 800));
        region = new TextureRegion(new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888)));
    }

    @Test
    public void aFrameWithNothingToDrawEndsItsBatch() {
        DalroroSprite hidden = new DalroroSprite(0, 0, region, false);
        hidden.visible = false;
        container.addChild(hidden);

        container.render(0.1f);
        // In libGDX, begin on a SpriteBatch that is still drawing throws an exception, so this
        // second frame would fail if the first frame, which has only a hidden child, left its
        // batch open.
        container.render(0.1f);
        assertFalse(container.batcher.isDrawing());
    }

    @Test
    public void animationsAdvanceOnceAFrame() {
        DalroroSprite animated = new DalroroSprite(0, 0, new Animation<TextureRegion>(0.1f, region, region), false);
        container.addChild(animated);

        // Ten frames of 0.1s should give a state time of 1.0; advancing twice per frame would give
        // 2.0.
        for (int i = 0; i < 10; i++) {
            container.render(0.1f);
        }
        assertEquals(1f, animated.getStateTime(), 0.001f);
    }

    @Test
    public void aChildTakenFromAnotherParentIsDrawnWhereItStands() {
        GameObject old = new GameObject(10, 20);
        DalroroSprite child = new DalroroSprite(5, 5, region, false);
        old.addChild(child);

        // The child is still attached to a parent at (10, 20) when it is moved, and its draw
        // bounds must stay exactly as they were.
        container.addChild(child);
        assertEquals(child.drawBounds, container.calcDrawBounds(child));
    }
}
