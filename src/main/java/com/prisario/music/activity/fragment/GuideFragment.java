/*
 * Shows a guide screen with two items that slide apart over and over until the guide is dismissed.
 * onCreateView inflates the layout, sends touches on the root to GuideTouchListener, and wires the
 * button to close the fragment. In landscape it also resizes both items into equal squares.
 * onResume starts one pair of animations, horizontal in landscape and vertical in portrait, and
 * onPause clears them. Orientation is checked separately in each method, so a layout built in one
 * orientation keeps its sizes if only the animations are rebuilt.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class GuideFragment extends BaseFragment implements View.OnClickListener
{
	private View guideItem1;
	private View guideItem2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_gide, null);
		// GuideTouchListener receives this fragment, so it can act on the guide from touches
		// anywhere on the root.
		rootView.setOnTouchListener(new GuideTouchListener(this));
		guideItem1 = rootView.findViewById(R.id.gide_item_1);
		guideItem2 = rootView.findViewById(R.id.gide_item_2);

		if (ScreenUtil.isLandscape(activity))
		{
			// Each item becomes a square a fifth of the screen width, with 4 dp on every side. On
			// a 1920 px wide screen that is 384 px.
			int itemSize = ScreenUtil.getScreenWidth(activity) / 5;
			int margin = DensityUtil.dp2px(activity, 4.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			params.bottomMargin = margin;
			guideItem1.setLayoutParams(params);

			// A separate params object is given to the second item, so a later change to one
			// item's layout cannot move the other.
			params = new LinearLayout.LayoutParams(itemSize, itemSize);
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			params.bottomMargin = margin;
			guideItem2.setLayoutParams(params);
		}

		rootView.findViewById(R.id.gide_button).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Animations left from an earlier resume are dropped before the new ones are built.
		guideItem1.clearAnimation();
		guideItem2.clearAnimation();

		if (ScreenUtil.isLandscape(activity))
		{
			{
				// RELATIVE_TO_SELF with -1 on x moves the view left by its own width while y stays
				// at 0. It waits 2000 ms, slides for 1500 ms, and repeats without end in the
				// default restart mode.
				TranslateAnimation leftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				leftAnimation.setRepeatCount(Animation.INFINITE);
				leftAnimation.setDuration(1500L);
				leftAnimation.setStartOffset(2000L);

				TranslateAnimation rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				rightAnimation.setDuration(1500L);
				rightAnimation.setRepeatCount(Animation.INFINITE);
				rightAnimation.setStartOffset(2000L);
				// The first item slides right and the second slides left, each by its own width.
				guideItem1.startAnimation(rightAnimation);
				guideItem2.startAnimation(leftAnimation);
			}
		} else
		{
			// Portrait counterpart: -1 on y moves the view up by its own height; x stays at 0.
			TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1f);
			upAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			upAnimation.setRepeatCount(Animation.INFINITE);
			upAnimation.setDuration(1500L);
			upAnimation.setStartOffset(2000L);

			TranslateAnimation downAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1f);
			downAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			downAnimation.setDuration(1500L);
			downAnimation.setRepeatCount(Animation.INFINITE);
			downAnimation.setStartOffset(2000L);
			// In portrait the first item slides down and the second slides up.
			guideItem1.startAnimation(downAnimation);
			guideItem2.startAnimation(upAnimation);
		}
	}

	@Override
	public void onPause()
	{
		// Clearing here stops the endless animations while the fragment is not in the foreground;
		// onResume starts them afresh.
		guideItem1.clearAnimation();
		guideItem2.clearAnimation();
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		// Any click this fragment listens for, which is only the guide button, closes the guide
		// through BaseFragment.close.
		close();
	}
}
