package FenvoVan;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;

public class Animation {
	
	public KeyFrame[] KeyFrames = null;
	public int CantKeyFrames = 0;
	public int TotalFrames = 0;
	public String Name = "";
	public boolean Loop = true;
	TextureAtlas _atlas = null;
	
	/**
	 * Reads the name, the keyframe count and then that many keyframes in order, so the buffer must
	 * follow this layout.
	 */
	public void LoadFromFile(ByteBuffer buf, TextureAtlas atlas) {
		this.Name = General.GetString(buf);
		this.CantKeyFrames = General.GetInt(buf);		
		this.KeyFrames = new KeyFrame[CantKeyFrames];
		_atlas = atlas;
		for (int i = 0; i < this.CantKeyFrames; i++) {
			KeyFrame kf = new KeyFrame();
			kf.ReadKeyFrame(buf, atlas);
			KeyFrames[i] = kf;			
		}
		CalcularTotalFrames();
	}
	
	/**
	 * Sets each keyframe's start frame to the running sum of the earlier durations, e.g. durations
	 * 5, 10 and 5 give starts 0, 5 and 15 and a total of 20.
	 */
	private void CalcularTotalFrames() {
		TotalFrames = 0;
		for (int i = 0; i < this.CantKeyFrames; i++) {
			this.KeyFrames[i].CuadroInicia = TotalFrames;
			TotalFrames += this.KeyFrames[i].FramesEntreKeyFrame;
		}
	}
	
	/**
	 * Interpolates between keyframe i and i+1 (the last keyframe is held) and writes the result
	 * into outframe; returns the index found by the search, or 0 when fewer than two keyframes
	 * exist or dFrame is past the end, and outframe is then left untouched.
	 */
	public int GetFrameAt(float dFrame, KeyFrame outframe) {
		int ret = 0;
		if (this.CantKeyFrames <2)
			ret = 0;
		else if (dFrame >= this.TotalFrames) {
			ret = 0;
		}
		else {
			int i = 0;
			// dFrame is below TotalFrames, so one keyframe's range matches; the last keyframe has
			// no successor to interpolate towards, so it blends with itself and is held.
			for (i = 0; i < this.CantKeyFrames; i++) {
				KeyFrame kf = this.KeyFrames[i]; 
				if (dFrame >= kf.CuadroInicia && dFrame < kf.CuadroInicia + kf.FramesEntreKeyFrame) {
					ret = i;
					break;
				}
			}
			if (i <0) i = 0;
			outframe.CopyFrom(this.KeyFrames[i]);
	        // Fraction of the way through keyframe i, e.g. CuadroInicia 10, 20 frames and dFrame
	        // 15 give 0.25.
	        float progres = (dFrame - this.KeyFrames[i].CuadroInicia) / this.KeyFrames[i].FramesEntreKeyFrame;
            for (int lineIndex = 0; lineIndex < 30; lineIndex++)
            {
                Linea TempL = outframe.Lineas[lineIndex];
                
                if (TempL != null && TempL.Activo){
                    // Only lines active in both keyframes are blended; the rest keep the copied
                    // values of keyframe i.
                    Linea NextL = KeyFrames[Math.min(i + 1, this.CantKeyFrames - 1)].Lineas[lineIndex];
                    if (NextL != null && NextL.Activo) {
                        TempL.Angulo += (NextL.Angulo - TempL.Angulo) * progres;
                        TempL.Distancia += (NextL.Distancia - TempL.Distancia) * progres;
                        // Linked lines skip the move, since CalcularLinkPoints below repositions
                        // them after all lines have been updated.
                        if (TempL.EstaLinkeado == false) {
                            TempL.Move((int)(TempL.InicioX + (NextL.InicioX - TempL.InicioX) * progres), (int)(TempL.InicioY + (NextL.InicioY - TempL.InicioY) * progres));
                        }

                        TempL.RecalcularPuntos();
                    }
                }
            }

            outframe.CalcularLinkPoints();
		}
		return ret;
	}
}
