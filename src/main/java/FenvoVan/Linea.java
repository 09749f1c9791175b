package FenvoVan;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A bone of the 2D skeleton: a line from (InicioX, InicioY) at Angulo degrees with length
 * Distancia, drawn as its Region stretched along it. Coordinates are relative to the frame
 * origin with y growing downward, so an angle of 90 points down.
 */
public class Linea {
	
	public boolean Activo = false;
	public boolean EstaLinkeado = false;
	public float Angulo = 0;
	public float Distancia = 0;
	public float InicioX = 0, InicioY = 0;
	public TextureAtlas.AtlasRegion Region = null;
	
	// End point, kept by RecalcularPuntos.
	float _finX = 0, _finY = 0;
	// Index of the line whose end point this line starts on when EstaLinkeado.
	int _linkId = 0;
	
	/**
	 * This sets only the start; the end point stays stale until RecalcularPuntos is called.
	 */
	public void Move(int x, int y) {
		InicioX = x;
		InicioY = y;
	}
	
	public void RecalcularPuntos() {
		// For example, start (0, 0), angle 90 and Distancia 10 end near (0, 10), which is below
		// the start since y grows downward.
		double rad = Math.toRadians(Angulo);
		_finX = InicioX + (float)(Math.cos(rad) * Distancia);
		_finY = InicioY + (float)(Math.sin(rad) * Distancia);
	}
}
