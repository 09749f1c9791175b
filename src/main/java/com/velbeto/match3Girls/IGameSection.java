package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** A part of the game that HelloWorld draws and updates once a frame. */
public interface IGameSection {
	public void Draw(SpriteBatch sb);
	public void Reset();
	public void Update(float interval);
}
