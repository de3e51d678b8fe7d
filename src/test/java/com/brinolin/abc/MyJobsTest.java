package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

	@Test
	public void probe() {
		Harness h = new Harness();
		Harness.signIn();
		h.launch();
		System.out.println("PROBE " + h.describe());
		h.tap("ab4");
		System.out.println("PROBE " + h.describe());
	}
}
