/*
 * Draws a thousand values from randInt(3, 5) and checks each lies within 3 to 5.
 */
package com.gartafen.flowerslivewallpaper;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LWPEngineTest {

	@Test
	public void randIntStaysWithinItsInclusiveRange() {
		boolean low = false, high = false;
		for (int i = 0; i < 1000; i++) {
			int n = LWPEngine.randInt(3, 5);
			assertTrue(n >= 3 && n <= 5);
			low |= n == 3;
			high |= n == 5;
		}
		// Seeing both 3 and 5 shows that each end of the range can be drawn.
		assertTrue(low && high);
	}
}
