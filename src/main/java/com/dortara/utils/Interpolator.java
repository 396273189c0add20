/*
 * Clamped linear mapping. For example, Interpolate(0, 10, 100, 200, 150) gives t = 0.5 and returns
 * 5, while x = 250 returns 10.
 */
package com.dortara.utils;

public class Interpolator {
	/**
	 * Maps x linearly from inFrom..inTo onto outFrom..outTo, clamped to that range.
	 */
	public static float Interpolate(float outFrom, float outTo, float inFrom, float inTo, float x) {
		float t = (x - inFrom) / (inTo - inFrom);
		if (t < 0.0f) t = 0.0f;
		if (t > 1.0f) t = 1.0f;
		return outFrom + (outTo - outFrom) * t;
	}
}
