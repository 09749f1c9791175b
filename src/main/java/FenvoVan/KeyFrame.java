package FenvoVan;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;

/**
 * One pose of an animation: 30 line slots and the number of frames until the next keyframe.
 */
public class KeyFrame {
	
	public int CuadroInicia = 0;
	public int FramesEntreKeyFrame = 0;
	/**
	 * Always 30 slots; the file format, CopyFrom and Draw all assume that count.
	 */
	public Linea[] Lineas = new Linea[30];
	// Lowest point of the active lines below the frame origin (map y grows downward), 0 if none.
	public float MaxY = 0;
	
	public KeyFrame() {
		// Each slot owns its own Linea, so CopyFrom can write into it without sharing.
		for (int i = 0; i < 30; i++)
			Lineas[i] = new Linea();
	}
	
	/**
	 * File format of data/BILLY and data/ZOMBIE1 (all numbers big-endian, read through General):
	 *   int animationCount, then per animation (Animation.LoadFromFile):
	 *     string name, int keyFrameCount, then per keyframe (here):
	 *       int FramesEntreKeyFrame (the last keyframe of an animation has 0),
	 *       30 line slots, each:
	 *         bool Activo, string regionName ("" for none), float Angulo (degrees, y down),
	 *         float Distancia, float InicioX, float InicioY, bool EstaLinkeado,
	 *         int linkId (index of a lower line whose end point this line starts on)
	 *   where string = int byte length + UTF-8 bytes, bool = one byte (0 false, 1 true),
	 *   float = IEEE 754 single.
	 */
	public void ReadKeyFrame(ByteBuffer buf, TextureAtlas atlas) {
		FramesEntreKeyFrame = General.GetInt(buf);
		for (int i = 0; i < 30; i++) {
			Linea l = Lineas[i];
			l.Activo = General.GetBoolean(buf);
			String regionName = General.GetString(buf);
			// An empty name gives no region, and findRegion also gives null for a name the atlas
			// lacks.
			l.Region = regionName.length() > 0 ? atlas.findRegion(regionName) : null;
			l.Angulo = General.GetFloat(buf);
			l.Distancia = General.GetFloat(buf);
			l.InicioX = General.GetFloat(buf);
			l.InicioY = General.GetFloat(buf);
			l.EstaLinkeado = General.GetBoolean(buf);
			// All four floats must be read before RecalcularPuntos, which uses Angulo, Distancia,
			// InicioX and InicioY.
			l._linkId = General.GetInt(buf);
			l.RecalcularPuntos();
		}
		// This must run after all 30 lines are read, because a linked line needs its target's end
		// point.
		CalcularLinkPoints();
	}
	
	/**
	 * Copies every value, the Region references included, into this frame's own Linea objects,
	 * so changing a copy's line never changes the source.
	 */
	public void CopyFrom(KeyFrame kf) {
		CuadroInicia = kf.CuadroInicia;
		FramesEntreKeyFrame = kf.FramesEntreKeyFrame;
		MaxY = kf.MaxY;
		for (int i = 0; i < 30; i++) {
			Linea src = kf.Lineas[i];
			Linea dst = Lineas[i];
			dst.Activo = src.Activo;
			dst.EstaLinkeado = src.EstaLinkeado;
			dst.Angulo = src.Angulo;
			dst.Distancia = src.Distancia;
			dst.InicioX = src.InicioX;
			dst.InicioY = src.InicioY;
			dst.Region = src.Region;
			// The end points are copied rather than recomputed, so linked starts stay as they
			// were.
			dst._finX = src._finX;
			dst._finY = src._finY;
			dst._linkId = src._linkId;
		}
	}
	
	/**
	 * Puts each linked line's start on the end point of the line it is linked to, in one pass
	 * from line 0 up (so a target must have a lower index than the lines linked to it), then sets
	 * MaxY.
	 */
	public void CalcularLinkPoints() {
		// Starts at 0, so frames lying wholly above the origin (negative y) keep MaxY at 0.
		MaxY = 0;
		for (int i = 0; i < 30; i++) {
			Linea l = Lineas[i];
			if (l.Activo && l.EstaLinkeado) {
				// _linkId must be 0..29, or this throws. The target's end point is used even if
				// the target is inactive.
				Linea target = Lineas[l._linkId];
				l.InicioX = target._finX;
				l.InicioY = target._finY;
				l.RecalcularPuntos();
			}
			if (l.Activo)
				MaxY = Math.max(MaxY, Math.max(l.InicioY, l._finY));
		}
	}
	
	// Index of the first line whose region has that name, or -1.
	public int FindIdOfTexRegion(String name) {
		for (int i = 0; i < 30; i++)
			if (Lineas[i].Region != null && name.equals(Lineas[i].Region.name))
				return i;
		return -1;
	}
}
