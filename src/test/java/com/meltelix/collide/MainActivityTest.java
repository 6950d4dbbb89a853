package com.meltelix.collide;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private Menu menu() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void startsWithBothJobsInItsMenu() {
		Menu menu = menu();
		assertEquals(activity, Constants.context);
		assertEquals("Highscore", menu.getItem(0).getTitle());
		assertEquals("Share on Facebook", menu.getItem(1).getTitle());
	}
}
