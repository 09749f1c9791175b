package com.velbeto.match3Girls;

import java.util.Random;

public class Rnd {
	static Random _random = new Random();

	/** A whole number from min to max, both included. */
	public static int GetInt(int min, int max) {
		// max - min + 1 must be positive, so min must not exceed max.
		return min + _random.nextInt(max - min + 1);
	}

	public static float GetFloat(float min, float max) {
		// max itself is never returned, as nextFloat stays below 1.
		return min + _random.nextFloat() * (max - min);
	}
}
