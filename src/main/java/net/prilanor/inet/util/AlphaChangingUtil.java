/*
 * Dims views to a pressed alpha while a finger is down and restores their starting alpha on
 * release or cancel, using one touch listener class. Views can be passed in directly with a chosen
 * alpha. They can also be found by walking an activity's decor view tree, where Button and
 * ImageButton leaves get the default 0.8 alpha.
 */
package net.prilanor.inet.util;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Dims buttons while they are pressed
 */
public class AlphaChangingUtil {

	private static final float PRESSED_ALPHA = 0.8f;

	/**
	 * Change Alpha for buttons passed
	 */
	public static void changeAlphaOnPress(float alpha, View... views) {
		for (View view : views) {
			view.setOnTouchListener(new AlphaTouchListener(view, alpha));
		}
	}

	/**
	 * Change Alpha for buttons passed default alpha is 0.8f
	 */
	public static void changeAlphaOnPress(View... views) {
		changeAlphaOnPress(PRESSED_ALPHA, views);
	}

	/**
	 * Finds all buttons in an activity and makes them change alpha on press
	 */
	public static void inject(Activity activity) {
		ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
		iterateViewGroup(viewGroup);
	}

	/**
	 * Walks the tree depth-first and never gives a ViewGroup a listener of its own. Setting the
	 * listener replaces any touch listener a button already had.
	 */
	public static void iterateViewGroup(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				iterateViewGroup((ViewGroup) v);
			} else if (v instanceof Button || v instanceof ImageButton) {
				v.setOnTouchListener(new AlphaTouchListener(v, PRESSED_ALPHA));
			}
		}
	}

	private static class AlphaTouchListener implements View.OnTouchListener {

		private float defaultAlpha;
		private float pressedAlpha;
		private View view;

		public AlphaTouchListener(View view, float pressedAplha) {
			this.view = view;
			this.pressedAlpha = pressedAplha;
			// The alpha is captured once here, so any later alpha change made on the view is
			// undone on the next release.
			defaultAlpha = view.getAlpha();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Hidden or gone views are left untouched and the event passes on.
			if (v.getVisibility() == View.INVISIBLE || v.getVisibility() == View.GONE) {
				return false;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("tag", "action down");
					view.setAlpha(pressedAlpha);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					Log.e("tag", "action up");
					view.setAlpha(defaultAlpha);
					break;
			}
			// Returning false leaves the event unconsumed, so the view's normal click handling
			// still runs after the alpha change.
			return false;
		}

	}
}
