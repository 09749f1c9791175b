/*
 * Reusable on-screen button with four behaviours: toggle, plain, translucent plain and a pulsing
 * effect button. Update is called once per frame with the pointer position and touch state, and
 * reports when the button counts as pressed. For non-toggle types, a touch starts a timed
 * animation, and the press is reported only when that animation ends. Draw reads the same
 * animation state to choose the region and the scale. Positions use a top-left origin and are
 * flipped against GlobalInfo.ScreenHeight when drawing.
 */
package FenvoVan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.velbeto.match3Girls.GlobalInfo;

public class Button {
	
	TextureAtlas.AtlasRegion _regionNormal = null;
	TextureAtlas.AtlasRegion _regionSelected = null;
	int _screenHeight = 0;
	public int _posX = 0, _posY = 0;
	float _rotation = 0;
	int _packedWidth = 0, _packedHeight = 0;
	boolean _startAnimation = false;
	EnumButtonType _buttonType = EnumButtonType.regular;
	public boolean Selected = false;
	boolean _lastTouched = false;
	boolean InmediateResponse = false;
	boolean Touched = false;
	/**
	 * Degrees of _rotation added per unit of interval; at the default 30 with interval 1.0, the
	 * animation reaches 360 in 12 updates.
	 */
	public float Frec = 30; // velocidad de la animacion al tocar
	/**
	 * Extra pixels added on each side of the hit rectangle for toggle and animation-start hits,
	 * but not for the immediate-response check.
	 */
	public int Inflate = 0;
	
	public BitmapFont Font = null;
	public int FontOffsetX = 0;
	public int FontOffsetY = 0;
	public String Text = "";
	
	public Color _colorTrans = new Color(1.0f, 1.0f, 1.0f, 0.4f);
	
	public enum EnumButtonType
	{
		regular,
		regularTrans,
		toogle,
		effect // toca y luego cambia de escala.
	}
	

	/**
	 * Width and height are taken from the normal region only, so the selected region is drawn at
	 * the same size.
	 */
	public Button(int posX, int posY, TextureAtlas.AtlasRegion regionNormal, TextureAtlas.AtlasRegion regionSelected,EnumButtonType buttonType, boolean inmediateResponse) {
		_posX = posX;
		_posY = posY;
		_screenHeight = GlobalInfo.ScreenHeight;
		_regionNormal = regionNormal;
		_regionSelected = regionSelected;
		_packedWidth = _regionNormal.packedWidth;
		_packedHeight = _regionNormal.packedHeight;
		_buttonType = buttonType;
		InmediateResponse = inmediateResponse;
	}
	
	/**
	 * Stops any running press animation, so the button is drawn unpressed and does not fire later
	 * when shown again.
	 */
	public void Reset() {
		_startAnimation = false;
		_rotation = 0;
	}
	
	// Devuelve true cuando el boton es tocado finalmente
	public boolean Update(int iX, int iY, boolean isTouched, float interval) {
		Touched = false;
		boolean ret = false;
		if (_buttonType == EnumButtonType.toogle)
		{
			// A toggle flips on release, meaning touched last frame and not now, and only when the
			// release point is inside the inflated rectangle.
			if (_lastTouched && !isTouched)
			{
				if (iX >= (_posX - Inflate) && iY >= (_posY - Inflate) && iX <= _posX + _packedWidth + Inflate && iY <= _posY + _packedHeight + Inflate)					
					Selected = !Selected;				
			}
		}
		else 
		{
			if( _startAnimation == false)
			{
				if (isTouched)
					if (iX >= (_posX - Inflate) && iY >= (_posY - Inflate) && iX <= _posX + _packedWidth + Inflate && iY <= _posY + _packedHeight + Inflate)
					{
					_startAnimation = true;
					_rotation = 0;
					}
			}
			else
			{
				// The animation ends on the first update after _rotation reaches 360, and that
				// update is the one that returns true when InmediateResponse is off.
				if (_rotation < 360)
				{
					if (_buttonType == EnumButtonType.effect)
					{
						_rotation += Frec * interval;
					}
					else
					{
						_rotation += Frec * interval;
					}
				}
				else
				{
					_startAnimation = false;
					_rotation = 0;
					if (!InmediateResponse)
						ret = true;
				}
			}
		}
		// With InmediateResponse on, the method returns true on every frame the pointer is held
		// inside the plain rectangle, not just once.
		if (!ret && InmediateResponse)
			if (isTouched)
				if (iX >= _posX && iY >= _posY && iX <= _posX + _packedWidth && iY <= _posY + _packedHeight)
				{
					ret = true;
				}
		
		_lastTouched = isTouched;
		Touched = ret;
		return ret;
	}
	
	public void Draw(SpriteBatch sp) {
		_screenHeight = GlobalInfo.ScreenHeight;
		float scale = 1;
		if (_buttonType == EnumButtonType.effect)
		{
			// Scale grows from 1.0 at 0 degrees to 1.5 at 180 and back to 1.0 at 360, giving one
			// pulse per press.
			scale = 1.25f - 0.25f * (float) Math.cos(_rotation * Math.PI / 180.0f);			
		}			
		// The selected region is used while a toggle is on, or while a press animation runs and a
		// selected region exists.
		if (_buttonType == EnumButtonType.toogle && Selected || ((_buttonType != EnumButtonType.toogle) && _startAnimation == true && _regionSelected != null))
		{
			// The y is flipped from top-left to bottom-left coordinates, and the origin is set to
			// the centre so scaling grows around the middle.
			sp.draw(_regionSelected, _posX, (_screenHeight - _posY - _packedHeight),  _packedWidth / 2, _packedHeight / 2 , _packedWidth, _packedHeight, scale, scale, 0);
			
			if (this.Font != null && this.Text != "" && Text != null)
			{
				Font.setColor(Color.WHITE);
				Font.draw(sp,Text, _posX + FontOffsetX, _screenHeight - _posY + FontOffsetY);
			}
		}
		else 
		{
			if (_buttonType == EnumButtonType.regularTrans)
			{
				// The batch tint is set to 40% alpha and restored to white after drawing, so later
				// draws are not left translucent.
				sp.setColor(_colorTrans);
			}
			sp.draw(_regionNormal, _posX, (_screenHeight - _posY - _packedHeight),  _packedWidth / 2, _packedHeight / 2 , _packedWidth, _packedHeight, scale, scale, 0);	
			// Dibujar texto
			if (this.Font != null && this.Text != "" && Text != null)
			{
				Font.setColor(Color.WHITE);
				Font.draw(sp,Text, _posX + FontOffsetX, _screenHeight - _posY + FontOffsetY);
			}
			
			if (_buttonType == EnumButtonType.regularTrans)
			{
				sp.setColor(Color.WHITE);
			}
		}		
	}

}
