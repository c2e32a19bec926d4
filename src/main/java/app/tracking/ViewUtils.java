/*
 * Holds view helpers: a fade-in that keeps the view hidden until its animation starts and runs a
 * callback when it ends, checks for Gravity.NO_GRAVITY, and a mapping from Gravity flags to
 * RelativeLayout rule constants.
 */
package app.tracking;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class ViewUtils
{
	public static void fadeIn(final View view, long duration, final Runnable ok)
	{
		// The view is hidden first so it does not show at full opacity before the animation's
		// first frame; ok must be non-null, as it is run at the end.
		view.setVisibility(View.INVISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationStart(Animation animation)
			{
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				view.bringToFront();
				ok.run();
			}
		});
		view.startAnimation(animation);
	}

	public static boolean isNone(int value)
	{
		return value == Gravity.NO_GRAVITY;
	}

	/**
	 * True when exactly one of the two values is Gravity.NO_GRAVITY.
	 */
	public static boolean hasMismatchedNone(int x, int y)
	{
		return isNone(x) != isNone(y);
	}

	/**
	 * Maps a gravity value to RelativeLayout rules, keeping the given
	 * defaults for any axis the gravity does not set.
	 */
	public static int[] resolveGravity(int value, int vGrav, int hGrav)
	{
		if (isNone(value))
		{
			return new int[]{vGrav, hGrav};
		}
		if ((value & Gravity.FILL) == Gravity.FILL)
		{
			return new int[]{RelativeLayout.CENTER_IN_PARENT};
		}
		int verticalRule = vGrav;
		// The tests run from widest to narrowest because the masks nest: FILL_VERTICAL includes
		// the bits of TOP and BOTTOM, and both of those include the bits of CENTER_VERTICAL.
		if ((value & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL)
		{
			verticalRule = RelativeLayout.CENTER_VERTICAL;
		}
		else if ((value & Gravity.TOP) == Gravity.TOP)
		{
			verticalRule = RelativeLayout.ALIGN_PARENT_TOP;
		}
		else if ((value & Gravity.BOTTOM) == Gravity.BOTTOM)
		{
			verticalRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		else if ((value & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL)
		{
			verticalRule = RelativeLayout.CENTER_VERTICAL;
		}

		int horizontalRule = hGrav;
		if ((value & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL)
		{
			horizontalRule = RelativeLayout.CENTER_HORIZONTAL;
		}
		else if (DeviceUtils3.isJellyBeanMr1OrLater() && (value & Gravity.START) == Gravity.START)
		{
			horizontalRule = RelativeLayout.ALIGN_PARENT_START;
		}
		else if ((value & Gravity.LEFT) == Gravity.LEFT)
		{
			horizontalRule = RelativeLayout.ALIGN_PARENT_LEFT;
		}
		else if (DeviceUtils3.isJellyBeanMr1OrLater() && (value & Gravity.END) == Gravity.END)
		{
			horizontalRule = RelativeLayout.ALIGN_PARENT_END;
		}
		else if ((value & Gravity.RIGHT) == Gravity.RIGHT)
		{
			horizontalRule = RelativeLayout.ALIGN_PARENT_RIGHT;
		}
		else if ((value & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL)
		{
			horizontalRule = RelativeLayout.CENTER_HORIZONTAL;
		}
		// The horizontal rule comes first in the returned pair.
		return new int[]{horizontalRule, verticalRule};
	}
}
