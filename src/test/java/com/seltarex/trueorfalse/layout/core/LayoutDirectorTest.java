package com.seltarex.trueorfalse.layout.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.layout.FriendsLayout;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutDirectorTest {
	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@Test
	public void buildsTheContentViewWithTheCreatorsViewsInOrder() {
		FriendsLayout layout = new FriendsLayout(Robolectric.buildActivity(Activity.class).setup().get());
		ViewGroup root = (ViewGroup) new LayoutDirector(layout).constructLayout();

		assertTrue(root instanceof TrueOrFalseContentView);
		assertSame(root, layout.getContentView());
		assertEquals(2, root.getChildCount());
		assertSame(layout.getListView(), root.getChildAt(0));
		assertSame(layout.getActionBar(), root.getChildAt(1));
	}
}
