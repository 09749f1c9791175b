/*
 * Pins down the Timer countdown and the Button touch logic. The timer test follows Current and
 * Percent through Update and Reload. The button helper builds a 100 by 50 button at (10, 20) on a
 * mocked region with Inflate 5. Each button test feeds Update a touch position, a touched flag and
 * a step, then checks when a press is reported, how a toggle flips and how the effect type scales
 * when drawn.
 */
package FenvoVan;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import org.junit.Test;

public class TimerButtonTest {
	@Test
	public void timerCountsDownFromReload() {
		Timer t = new Timer(100);
		// A new Timer already reports finished before its first Reload.
		assertTrue(t.Update(1));
		t.Reload();
		assertEquals(0, t.Percent(), 0);
		assertFalse(t.Update(25));
		// After Reload, Current counts down from 100: 100 - 25 = 75, and Percent is the elapsed
		// share 25 / 100.
		assertEquals(75, t.Current, 0);
		assertEquals(0.25f, t.Percent(), 1e-6);
		// Stepping 80 past the remaining 75 finishes it, and Percent reads 1, not 1.05.
		assertTrue(t.Update(80));
		assertEquals(1, t.Percent(), 0);
		t.Reload();
		t.Current = 0;
		// With Current forced to zero, even a zero step reports finished.
		assertTrue(t.Update(0));
	}

	static Button button(Button.EnumButtonType type, boolean immediate) {
		AtlasRegion r = mock(AtlasRegion.class);
		r.packedWidth = 100;
		r.packedHeight = 50;
		Button b = new Button(10, 20, r, r, type, immediate);
		b.Inflate = 5;
		return b;
	}

	@Test
	public void regularButtonReportsOnceItsAnimationEnds() {
		Button b = button(Button.EnumButtonType.regular, false);
		// (6, 16) lies outside the rect from (10, 20) but inside it once grown by Inflate 5, so
		// the touch starts the animation instead of reporting.
		assertFalse(b.Update(6, 16, true, 1));
		assertTrue(b._startAnimation);
		int frames = 1;
		while (!b.Update(0, 0, false, 1))
			frames++;
		// The press counts as frame 1, and the report comes on the 13th frame at step 1.
		assertEquals(13, frames);
		// Once it has reported, a touch far outside returns false.
		assertFalse(b.Update(200, 200, true, 1));
	}

	@Test
	public void toggleFlipsOnReleaseInside() {
		Button b = button(Button.EnumButtonType.toogle, false);
		b.Update(50, 30, true, 1);
		assertFalse(b.Selected);
		// The flip happens on release inside, not on the touch itself.
		b.Update(50, 30, false, 1);
		assertTrue(b.Selected);
		b.Update(50, 30, true, 1);
		// Releasing at x 500, outside the rect, leaves Selected unchanged.
		b.Update(500, 30, false, 1);
		assertTrue(b.Selected);
	}

	@Test
	public void immediateButtonReportsEveryTouchedFrameInsideItsRect() {
		Button b = button(Button.EnumButtonType.regularTrans, true);
		// An immediate button reports on every touched frame inside its rect, with no animation in
		// between.
		assertTrue(b.Update(10, 20, true, 1));
		assertTrue(b.Update(10, 20, true, 1));
		// Inside the inflated rect only: not reported.
		assertFalse(b.Update(6, 16, true, 1));
		b._rotation = 360;
		// Even at _rotation 360, releasing an immediate button reports nothing.
		assertFalse(b.Update(0, 0, false, 1));
	}

	@Test
	public void effectButtonSwellsToOneAndAHalfAndBack() {
		Button b = button(Button.EnumButtonType.effect, false);
		SpriteBatch sb = mock(SpriteBatch.class);
		// Each pair is a _rotation and the expected X scale: 0 gives 1, 90 gives 1.25, 180 gives
		// 1.5 and 360 gives 1 again.
		float[][] expected = { { 0, 1 }, { 90, 1.25f }, { 180, 1.5f }, { 360, 1 } };
		for (float[] e : expected) {
			b._rotation = e[0];
			b.Draw(sb);
			// The seventh float of the batch's draw is the X scale; atLeastOnce is needed because
			// the mock keeps the draws from earlier rounds.
			verify(sb, atLeastOnce()).draw(any(AtlasRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), floatThat(s -> Math.abs(s - e[1]) < 1e-5), anyFloat(), anyFloat());
		}
	}
}
