/*
 * Registers itself as the shared context when created and offers a two-item menu: item 1 opens the
 * high-score view through Secrets.visitLink, and any other item posts through a new Secrets
 * instance.
 */
package com.meltelix.collide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.context = this;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Highscore");
		menu.add(0, 2, 0, "Share on Facebook");
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1)
			Secrets.visitLink();
		else
			new Secrets().post();
		return true;
	}
}
