package FenvoVan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;

/**
 * Plays the animations of one data file (format in KeyFrame.ReadKeyFrame): FrameInc is the
 * frame position in the current animation and CurrentFrame the pose interpolated at it.
 */
public class AnimPlayer {
	
	/**
	 * Null until a file is loaded; every other method indexes it without a check.
	 */
	public Animation[] Animations = null;
	public int CurAnim = 0;
	public boolean StopAtLastFrame = false;
	/**
	 * Frame position in the current animation, from 0 up to TotalFrames.
	 */
	public float FrameInc = 0;
	/**
	 * NextFrame only ever sets this to true; clearing it is left to the caller.
	 */
	public boolean HasLoop = false;
	public KeyFrame CurrentFrame = new KeyFrame();
	public int CurKeyFrameNum = 0;
	
	public void LoadAnimations(String internalPath, TextureAtlas atlas) {
		// An internal path is resolved against the bundled assets, which can only be read.
		Load(Gdx.files.internal(internalPath), atlas);
	}
	
	public void LoadAnimationsExternal(String name, TextureAtlas atlas) {
		// An external name is resolved against the external storage root.
		Load(Gdx.files.external(name), atlas);
	}
	
	void Load(FileHandle file, TextureAtlas atlas) {
		// Reads the whole file at once, and the buffer keeps ByteBuffer's default big-endian
		// order.
		ByteBuffer buf = ByteBuffer.wrap(file.readBytes());
		// The count comes first in the file; a negative count throws before any animation is read.
		Animations = new Animation[General.GetInt(buf)];
		for (int i = 0; i < Animations.length; i++) {
			Animations[i] = new Animation();
			Animations[i].LoadFromFile(buf, atlas);
		}
		CurAnim = 0;
		// The file must hold at least one animation with at least one keyframe, or this line
		// throws.
		CurrentFrame.CopyFrom(Animations[0].KeyFrames[0]);
		CurKeyFrameNum = 0;
	}
	
	// Selects the animation with that name and shows its first keyframe; FrameInc is left as is.
	public void SetCurAnimByName(String name) {
		// The first animation with that name wins; an unknown name leaves the player unchanged.
		for (int i = 0; i < Animations.length; i++) {
			if (Animations[i].Name.equals(name)) {
				CurAnim = i;
				CurrentFrame.CopyFrom(Animations[i].KeyFrames[0]);
				CurKeyFrameNum = 0;
				return;
			}
		}
	}
	
	/**
	 * Once FrameInc reaches TotalFrames, HasLoop turns true and FrameInc wraps to the start, or
	 * with StopAtLastFrame stays at TotalFrames showing the last keyframe (GetFrameAt returns it
	 * only when it has frames of its own).
	 */
	public void NextFrame(float inc) {
		Animation anim = Animations[CurAnim];
		FrameInc += inc;
		if (FrameInc >= anim.TotalFrames) {
			HasLoop = true;
			if (StopAtLastFrame) {
				FrameInc = anim.TotalFrames;
				// With StopAtLastFrame the pose is pinned to the last keyframe, not interpolated.
				CurKeyFrameNum = anim.CantKeyFrames - 1;
				CurrentFrame.CopyFrom(anim.KeyFrames[CurKeyFrameNum]);
				return;
			}
			// Keeps the overshoot so the speed stays even. For example, TotalFrames 20, FrameInc
			// 19.5 and inc 1 give 20.5, which becomes 0.5. An animation with 0 frames restarts at
			// 0.
			FrameInc = anim.TotalFrames > 0 ? FrameInc % anim.TotalFrames : 0;
		}
		CurKeyFrameNum = anim.GetFrameAt(FrameInc, CurrentFrame);
	}
	
	/**
	 * Draws each active line of CurrentFrame that has a region, stretched along the line (width
	 * = length, height = packedHeight, centred on the line). The frame origin sits at map point
	 * (x, y); map y grows downward, so screen y = screenHeight - mapY + scrollY and screen x =
	 * mapX - scrollX, then the screen point is zoomed about (centerX, centerY). With faceLeft the
	 * frame is mirrored about x: the line turns to 180 - angle and the region flips across it.
	 */
	public void Draw(SpriteBatch sb, float x, float y, int screenHeight, int scrollX, int scrollY, int centerX, int centerY, float zoom, boolean faceLeft) {
		// A fixed 30, matching the size of KeyFrame.Lineas.
		for (int i = 0; i < 30; i++) {
			Linea l = CurrentFrame.Lineas[i];
			// Inactive lines are skipped, and so are lines whose region name was empty or not in
			// the atlas.
			if (!l.Activo || l.Region == null)
				continue;
			// Mirroring negates only the x offset from the origin; y stays the same.
			float mapX = faceLeft ? x - l.InicioX : x + l.InicioX;
			float mapY = y + l.InicioY;
			// Zoom about the centre. For example, centerX 400, mapX 500, scrollX 50 and zoom 2
			// give 400 + (450 - 400) * 2 = 500.
			float sx = centerX + (mapX - scrollX - centerX) * zoom;
			float sy = centerY + (screenHeight - mapY + scrollY - centerY) * zoom;
			float h = l.Region.packedHeight;
			// Screen y grows upward, so a map angle a turns by -a on screen; mirrored, by 180 + a.
			float rotation = faceLeft ? 180 + l.Angulo : -l.Angulo;
			// Origin (0, h/2) is the line's start, so the region pivots there and runs Distancia
			// along the line. Scale y -zoom flips the region across the line.
			sb.draw(l.Region, sx, sy - h / 2, 0, h / 2, l.Distancia, h, zoom, faceLeft ? -zoom : zoom, rotation);
		}
	}
}
