/*
 * Checks how MapClass draws layer elements through a mocked SpriteBatch. The map helper builds a
 * map on AnimationTest's atlas. Each test adds a layer with AddCapa and elements with AddElement,
 * calls RecalculateDrawOrder, then verifies the batch's draw calls. One test fixes the draw order
 * and the skipping of hidden elements. The other fixes the screen position and scale that come
 * from a layer's scroll factor, an element's Y scale and the map Zoom.
 */
package FenvoVan;

import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import org.junit.Test;
import org.mockito.InOrder;

public class MapClassTest {
	static MapClass map() {
		MapClass m = new MapClass();
		m.SetTextureAtlas(AnimationTest.atlas());
		m.SetCapaDimension(3);
		m.SetElementDimension(10);
		return m;
	}

	@Test
	public void drawsFartherElementsFirstAndSkipsHiddenOnes() {
		MapClass m = map();
		int road = m.AddCapa("road", 0.5f, 1, false, true);
		int near = m.AddElement("near", 0, 0, road, 0.1f);
		int far = m.AddElement("far", 0, 0, road, 0.5f);
		int mid = m.AddElement("mid", 0, 0, road, 0.3f);
		int hidden = m.AddElement("hidden", 0, 0, road, 0.2f);
		// DrawCapa must pass over this element, yet DrawElement below still draws it, so hiding
		// acts on layer drawing only.
		m._element_visible[hidden] = false;
		m.RecalculateDrawOrder();
		SpriteBatch sb = mock(SpriteBatch.class);
		m.DrawCapa(road, sb, 480, 400, 240);
		InOrder order = inOrder(sb);
		// The last AddElement argument sets the order: 0.5, 0.3, then 0.1, largest first, whatever
		// order they were added in.
		for (int id : new int[] { far, mid, near })
			order.verify(sb).draw(same(m._element_region[id]), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		// Exactly three draws in all, so the hidden element at 0.2 was never drawn by DrawCapa.
		verify(sb, times(3)).draw(any(TextureAtlas.AtlasRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		m.DrawElement(hidden, sb, 480, 400, 240);
		verify(sb).draw(same(m._element_region[hidden]), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
	}

	@Test
	public void layersScrollByTheirFactorAndScaleFromTheBottom() {
		MapClass m = map();
		int back = m.AddCapa("back", 0.6f, 0.1f, false, true);
		int front = m.AddCapa("front", 0, 2, false, true);
		int bridge = m.AddElement("bridge", 300, 0, back, 0.5f);
		int pot = m.AddElement("pot", 300, 170, front, 0.5f);
		m._element_scaleY[pot] = 1.5f;
		m.RecalculateDrawOrder();
		m.ScrollX = 100;
		SpriteBatch sb = mock(SpriteBatch.class);
		// Regions are 8 high: screen y = 480 - posY - 8.
		m.DrawCapa(back, sb, 480, 400, 240);
		// The third AddCapa argument scales the scroll: 300 - 100 * 0.1 = 290, and y is 480 - 0 -
		// 8 = 472.
		verify(sb).draw(m._element_region[bridge], 290, 472, 0, 0, 0, 8, 1, 1, 0);
		m.DrawCapa(front, sb, 480, 400, 240);
		// x is 300 - 100 * 2 = 100, y is 480 - 170 - 8 = 302, and _element_scaleY gives the 1.5 Y
		// scale.
		verify(sb).draw(m._element_region[pot], 100, 302, 0, 0, 0, 8, 1, 1.5f, 0);
		// Zoom 0.5 about (400, 240).
		m.Zoom = 0.5f;
		m.DrawElement(pot, sb, 480, 400, 240);
		// Each value moves halfway toward the centre: x 400 + (100 - 400) * 0.5 = 250, y 240 +
		// (302 - 240) * 0.5 = 271, and the scales halve to 0.5 and 0.75.
		verify(sb).draw(m._element_region[pot], 250, 271, 0, 0, 0, 8, 0.5f, 0.75f, 0);
	}
}
