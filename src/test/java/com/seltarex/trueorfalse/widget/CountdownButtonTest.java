package com.seltarex.trueorfalse.widget;

import static org.junit.Assert.assertEquals;

import com.seltarex.trueorfalse.TestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountdownButtonTest {
	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@Test
	public void endsWhenTheSecondsRunOutButNotWhilePaused() {
		CountdownButton button = new CountdownButton(RuntimeEnvironment.getApplication(), 3);
		int[] ends = {0};
		button.setListener(() -> ends[0]++);

		button.start();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("1", button.getText().toString());

		button.pause();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(0, ends[0]);

		button.start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, ends[0]);
		assertEquals("0", button.getText().toString());
	}
}
