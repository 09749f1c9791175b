package FenvoVan;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A map of layers ("capas") holding elements placed by atlas region name. Map y grows downward
 * like input y: an element's posY is the top of its region. Element ids count across all layers.
 */
public class MapClass {
	
	public float ScrollX = 0;
	public float ScrollY = 0;
	public float Zoom = 1;
	
	public int[] _element_posX = null;
	public float[] _element_scaleX = null;
	public float[] _element_scaleY = null;
	public boolean[] _element_visible = null;
	
	TextureAtlas _atlas = null;
	float[] _capa_scrollFactor = null;
	int _capa_count = 0;
	
	TextureAtlas.AtlasRegion[] _element_region = null;
	int[] _element_posY = null;
	int[] _element_capa = null;
	float[] _element_z = null;
	int _element_count = 0;
	// Element ids in drawing order (farther first), set by RecalculateDrawOrder.
	int[] _drawOrder = null;
	
	public void SetTextureAtlas(TextureAtlas atlas) {
		_atlas = atlas;
	}
	
	public void SetCapaDimension(int count) {
		// Fixes the layer capacity and forgets earlier layers; adding more than count layers
		// throws.
		_capa_scrollFactor = new float[count];
		_capa_count = 0;
	}
	
	public void SetElementDimension(int count) {
		// Fixes the element capacity and drops all earlier elements.
		_element_posX = new int[count];
		_element_posY = new int[count];
		_element_scaleX = new float[count];
		_element_scaleY = new float[count];
		_element_visible = new boolean[count];
		_element_region = new TextureAtlas.AtlasRegion[count];
		_element_capa = new int[count];
		_element_z = new float[count];
		_drawOrder = new int[count];
		_element_count = 0;
	}
	
	/**
	 * scrollFactor is how fast the layer moves with the scroll (0.1 far back, 1 the road, 2 the
	 * front). The layers are drawn in the order DrawCapa is called; the name, depth and the two
	 * flags are not read by anything.
	 */
	public int AddCapa(String name, float depth, float scrollFactor, boolean flag1, boolean flag2) {
		// Layer ids are handed out in the order the layers are added; an element's capa must be
		// one of them.
		_capa_scrollFactor[_capa_count] = scrollFactor;
		return _capa_count++;
	}
	
	// A new element is visible at scale 1; a higher z is farther away.
	public int AddElement(String region, int x, int y, int capa, float z) {
		int id = _element_count++;
		// findRegion gives null for an unknown name, and the element is stored anyway.
		_element_region[id] = _atlas.findRegion(region);
		_element_posX[id] = x;
		_element_posY[id] = y;
		_element_capa[id] = capa;
		_element_z[id] = z;
		_element_scaleX[id] = 1;
		_element_scaleY[id] = 1;
		_element_visible[id] = true;
		// Until RecalculateDrawOrder runs, elements draw in the order they were added, so call it
		// after adding elements or changing z.
		_drawOrder[id] = id;
		return id;
	}
	
	// Sorts the elements by z, highest first; equal z keep the order they were added in.
	public void RecalculateDrawOrder() {
		// An insertion sort over the current draw order, so it costs little when the order is
		// nearly sorted already.
		for (int i = 1; i < _element_count; i++) {
			int id = _drawOrder[i];
			int j = i - 1;
			// The strict < keeps equal z in their current order. For example, z values 1, 3, 3 for
			// ids 0, 1, 2 sort to 1, 2, 0.
			while (j >= 0 && _element_z[_drawOrder[j]] < _element_z[id]) {
				_drawOrder[j + 1] = _drawOrder[j];
				j--;
			}
			_drawOrder[j + 1] = id;
		}
	}
	
	// Draws the visible elements of one layer, farther first.
	public void DrawCapa(int capa, SpriteBatch sb, int screenHeight, int centerX, int centerY) {
		// Each call walks every element, whatever its layer.
		for (int i = 0; i < _element_count; i++) {
			int id = _drawOrder[i];
			if (_element_capa[id] == capa && _element_visible[id])
				DrawElement(id, sb, screenHeight, centerX, centerY);
		}
	}
	
	/**
	 * Draws one element, visible or not, shifted by the scroll times its layer's scroll factor.
	 * It is scaled from its bottom-left corner (a taller element grows upward) and then zoomed
	 * about (centerX, centerY).
	 */
	public void DrawElement(int id, SpriteBatch sb, int screenHeight, int centerX, int centerY) {
		TextureAtlas.AtlasRegion region = _element_region[id];
		// The element's capa must be an id returned by AddCapa.
		float factor = _capa_scrollFactor[_element_capa[id]];
		// For example, ScrollX 200 with factor 0.5 shifts the element 100 left; factor 0 never
		// moves it.
		float sx = _element_posX[id] - ScrollX * factor;
		// Flips map y to the screen's bottom edge. For example, screenHeight 480, posY 100,
		// packedHeight 50 and no scroll give 330; the top edge lands at 380 = 480 - 100.
		float sy = screenHeight - _element_posY[id] - region.packedHeight + ScrollY * factor;
		// Origin (0, 0) makes both the scale and the zoom grow from the bottom-left corner.
		sb.draw(region, centerX + (sx - centerX) * Zoom, centerY + (sy - centerY) * Zoom, 0, 0, region.packedWidth, region.packedHeight, _element_scaleX[id] * Zoom, _element_scaleY[id] * Zoom, 0);
	}
}
