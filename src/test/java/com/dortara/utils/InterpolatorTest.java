/*
 * Checks that Interpolator maps a value from an input range onto an output range and clamps the
 * result to the output range.
 */
package com.dortara.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InterpolatorTest {
	@Test
	public void mapsLinearlyAndClampsToTheOutputRange() {
		// As KeyActor fades its highlight over 0.8 s of timer.
		assertEquals(1f, Interpolator.Interpolate(0, 1, 0, 0.8f, 1f), 1e-6f);
		assertEquals(0.5f, Interpolator.Interpolate(0, 1, 0, 0.8f, 0.4f), 1e-6f);
		assertEquals(0f, Interpolator.Interpolate(0, 1, 0, 0.8f, -1f), 1e-6f);
		// 150 is halfway from 100 to 200, so it maps halfway from 10 to 20, which is 15.
		assertEquals(15f, Interpolator.Interpolate(10, 20, 100, 200, 150), 1e-6f);
	}
}
