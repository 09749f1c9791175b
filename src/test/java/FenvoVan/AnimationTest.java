package FenvoVan;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class AnimationTest {
	/**
	 * Wide enough for 14.14 standing for 20 * cos 45 (14.142).
	 */
	static final float E = 0.01f;

	/**
	 * Each found region is a fresh mock named as requested and 8 high, so names can be checked and
	 * draws are centred by 4.
	 */
	static TextureAtlas atlas() {
		TextureAtlas atlas = mock(TextureAtlas.class);
		when(atlas.findRegion(anyString())).thenAnswer(inv -> {
			AtlasRegion r = mock(AtlasRegion.class);
			r.name = inv.getArgument(0);
			r.packedHeight = 8;
			return r;
		});
		return atlas;
	}

	/**
	 * A string is a big-endian int byte count followed by its UTF-8 bytes.
	 */
	static void str(ByteBuffer b, String s) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		b.putInt(bytes.length).put(bytes);
	}

	// Keyframe of two lines: 0 "bone" from (x, 0) at angle a0 with length len0, 1 "tip" linked
	// to the end of 0 at angle 90 with length 20.
	static void keyFrame(ByteBuffer b, int frames, float a0, float len0, float x) {
		// Only the first two of the 30 line slots get names. The tip's x of 99 is never used, as a
		// linked line starts at its parent's end.
		b.putInt(frames);
		for (int i = 0; i < 30; i++) {
			b.put((byte)(i < 2 ? 1 : 0));
			str(b, i == 0 ? "bone" : i == 1 ? "tip" : "");
			b.putFloat(i == 0 ? a0 : 90).putFloat(i == 0 ? len0 : 20).putFloat(i == 0 ? x : 99).putFloat(0);
			b.put((byte)(i == 1 ? 1 : 0)).putInt(0);
		}
	}

	// "A": keyframes of 10, 20 and 0 frames; "B": 5 and 5, its last keyframe has frames of its own.
	static AnimPlayer load() {
		// Far more than the five keyframes need. The unused rest stays zero.
		ByteBuffer b = ByteBuffer.allocate(10000);
		b.putInt(2);
		str(b, "A");
		b.putInt(3);
		keyFrame(b, 10, 0, 10, 0);
		keyFrame(b, 20, 90, 30, 10);
		keyFrame(b, 0, 0, 10, 0);
		str(b, "B");
		b.putInt(2);
		keyFrame(b, 5, 180, 10, 0);
		keyFrame(b, 5, 90, 10, 0);
		FileHandle fh = mock(FileHandle.class);
		when(fh.readBytes()).thenReturn(b.array());
		Gdx.files = mock(Files.class);
		// Only the path "mem" is stubbed, so LoadAnimations must ask for exactly that name.
		when(Gdx.files.internal("mem")).thenReturn(fh);
		AnimPlayer p = new AnimPlayer();
		p.LoadAnimations("mem", atlas());
		return p;
	}

	@Test
	public void loadsAndInterpolatesKeyFrames() {
		Animation a = load().Animations[0];
		assertEquals("A", a.Name);
		// Keyframe 1 starts after keyframe 0's 10 frames.
		assertEquals(10, a.KeyFrames[1].CuadroInicia);
		// 10 + 20 + 0 = 30.
		assertEquals(30, a.TotalFrames);
		KeyFrame kf0 = a.KeyFrames[0];
		assertEquals("tip", kf0.Lineas[1].Region.name);
		assertEquals(1, kf0.FindIdOfTexRegion("tip"));
		// The linked tip starts at the bone's end (10, 0) whatever the file said.
		assertEquals(10, kf0.Lineas[1].InicioX, E);
		// The tip, at angle 90 with length 20 from y 0, reaches y 20.
		assertEquals(20, kf0.MaxY, E);

		KeyFrame out = new KeyFrame();
		// Halfway through keyframe 0: angle 45, length 20, the tip follows the bone's end.
		assertEquals(0, a.GetFrameAt(5, out));
		assertEquals(45, out.Lineas[0].Angulo, E);
		assertEquals(20, out.Lineas[0].Distancia, E);
		assertEquals(5, out.Lineas[0].InicioX, E);
		// A bone at 45 with length 20 ends 14.14 further on in both x and y.
		assertEquals(5 + 14.14f, out.Lineas[1].InicioX, E);
		assertEquals(14.14f + 20, out.MaxY, E);
		// Frame 10 starts keyframe 1: angle 90 and length 30, so the tip starts at y 30.
		assertEquals(1, a.GetFrameAt(10, out));
		assertEquals(90, out.Lineas[0].Angulo, E);
		assertEquals(30, out.Lineas[1].InicioY, E);
		// Past the end nothing is written.
		assertEquals(0, a.GetFrameAt(30, out));
		assertEquals(90, out.Lineas[0].Angulo, E);
		// A copy owns its lines: swapping its region leaves the keyframe alone.
		out.CopyFrom(kf0);
		out.Lineas[1].Region = null;
		assertEquals("tip", kf0.Lineas[1].Region.name);
		// A last keyframe with frames has no successor to blend towards, so it is held.
		assertEquals(1, load().Animations[1].GetFrameAt(7, out));
		assertEquals(90, out.Lineas[0].Angulo, E);
	}

	@Test
	public void playerWrapsOrHoldsTheLastKeyFrame() {
		AnimPlayer p = load();
		assertEquals(0, p.CurrentFrame.Lineas[0].Angulo, E);
		p.SetCurAnimByName("B");
		assertEquals(180, p.CurrentFrame.Lineas[0].Angulo, E);
		p.SetCurAnimByName("A");
		// Frame 25 lies in keyframe 1, which spans frames 10 to 30.
		p.NextFrame(25);
		assertEquals(1, p.CurKeyFrameNum);
		assertFalse(p.HasLoop);
		// 35 wraps past the 30 total to 5, halfway through keyframe 0 again, so the angle is 45.
		p.NextFrame(10);
		assertTrue(p.HasLoop);
		assertEquals(5, p.FrameInc, E);
		assertEquals(0, p.CurKeyFrameNum);
		assertEquals(45, p.CurrentFrame.Lineas[0].Angulo, E);

		p.StopAtLastFrame = true;
		p.HasLoop = false;
		p.FrameInc = 0;
		// 12 then 40 frames run past the end. With StopAtLastFrame, the player holds at 30 on the
		// last keyframe, whose angle is 0.
		p.NextFrame(12);
		p.NextFrame(40);
		assertTrue(p.HasLoop);
		assertEquals(30, p.FrameInc, E);
		assertEquals(2, p.CurKeyFrameNum);
		assertEquals(0, p.CurrentFrame.Lineas[0].Angulo, E);
	}

	@Test
	public void drawsLinesScrolledZoomedAndMirrored() {
		AnimPlayer p = load();
		SpriteBatch sb = mock(SpriteBatch.class);
		Linea bone = p.CurrentFrame.Lineas[0];
		// Bone from map (100, 200) with scroll (50, 0): screen (50, 280) in a 480 high screen,
		// zoom 0.5 about (400, 240) gives (225, 260); the 8 high region is centred on the line.
		p.Draw(sb, 100, 200, 480, 50, 0, 400, 240, 0.5f, false);
		// Width 10 is the bone's length, and origin (0, 4) is its start at mid-height.
		verify(sb).draw(bone.Region, 225, 256, 0, 4, 10, 8, 0.5f, 0.5f, -0f); // rotation is -angle
		p.Draw(sb, 100, 200, 480, 50, 0, 400, 240, 1, true);
		// Mirroring gives scaleY -1 and rotation 180 for a bone at angle 0. Unzoomed, the start
		// stays at screen (50, 280), so it draws at 276 once centred.
		verify(sb).draw(bone.Region, 50, 276, 0, 4, 10, 8, 1, -1, 180);
	}

	@Test
	public void shippedDataHasTheAnimationsTheGameUses() {
		// Reads the real files under data/, so this test needs the shipped assets.
		Gdx.files = new LwjglFiles();
		String[] billy = { "QUIETO", "WALK2", "DIE", "JUMPHOLE", "ATKRAQUETA", "ATKPALA", "ATKACHA", "ATKKATANA",
				"SHOOTPISTOLA", "SHOOTPISTOLA2", "SHOOTPISTOLA3", "SHOOTPISTOLA4", "SHOOTRIFFLE", "SHOOTRIFFLE2",
				"SHOOTRIFFLE3", "SHOOTRIFFLE4", "SHOOTRIFFLE5", "SHOOTUZI", "SHOOTUZI2", "SHOOTUZI3", "SHOOTUZI4" };
		AnimPlayer p = new AnimPlayer();
		p.LoadAnimations("data/BILLY", atlas());
		int face = p.Animations[0].KeyFrames[0].FindIdOfTexRegion("billyface2");
		assertTrue(face >= 0);
		// Billy's first frame must stand within 1 of 140 high.
		assertEquals(140, p.CurrentFrame.MaxY, 1);
		for (String name : billy) {
			p.SetCurAnimByName(name);
			Animation a = p.Animations[p.CurAnim];
			assertEquals(name, a.Name);
			for (KeyFrame kf : a.KeyFrames)
				assertEquals(name, face, kf.FindIdOfTexRegion("billyface2"));
			// Every animation ends on a keyframe of 0 frames, so it never holds a frame with
			// nothing to blend towards.
			assertEquals(0, a.KeyFrames[a.CantKeyFrames - 1].FramesEntreKeyFrame);
			// Attacks and shots need at least four keyframes, the third of which lasts some
			// frames.
			if (name.startsWith("ATK") || name.startsWith("SHOOT"))
				assertTrue(name, a.CantKeyFrames >= 4 && a.KeyFrames[2].FramesEntreKeyFrame > 0);
		}
		p.SetCurAnimByName("DIE");
		// The third keyframe of DIE lies nearly flat, under 20 high.
		assertTrue(p.Animations[p.CurAnim].KeyFrames[2].MaxY < 20);
		// The zombie file loads into the same player, and its animations must then be found by
		// name.
		p.LoadAnimations("data/ZOMBIE1", atlas());
		for (String name : new String[] { "WALK", "ATK", "DIE" }) {
			p.SetCurAnimByName(name);
			assertEquals(name, p.Animations[p.CurAnim].Name);
		}
	}
}
