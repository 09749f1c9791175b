package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Draws a number with one atlas region per digit, named digitPrefix+"0" to digitPrefix+"9", after
 * an optional sign region.
 */
public class NumSprite {
	TextureAtlas _atlas = null;
	AtlasRegion[] _digits = new AtlasRegion[10];
	AtlasRegion _prefix = null;
	int _spacing = 0;

	/** spacing is the gap in pixels left between the drawn regions. */
	public NumSprite(TextureAtlas atlas, String digitPrefix, int spacing) {
		_atlas = atlas;
		_spacing = spacing;
		for (int i = 0; i < 10; i++)
			_digits[i] = atlas.findRegion(digitPrefix + i);
	}

	public void SetPrefix(String region) {
		// findRegion gives null for a missing name, which leaves the number drawn without a sign.
		_prefix = _atlas.findRegion(region);
	}

	public void Draw(SpriteBatch sb, int number, int x, int y) {
		if (_prefix != null) {
			sb.draw(_prefix, x, y);
			// Each region advances x by its packed width plus the gap. With 5-wide digits and
			// spacing 2, "12" draws its digits at x and x+7.
			x += _prefix.packedWidth + _spacing;
		}
		String digits = Integer.toString(number);
		for (int i = 0; i < digits.length(); i++) {
			// A character '0'..'9' minus '0' gives the digit's index 0..9.
			AtlasRegion digit = _digits[digits.charAt(i) - '0'];
			sb.draw(digit, x, y);
			x += digit.packedWidth + _spacing;
		}
	}
}
