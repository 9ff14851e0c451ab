/*
 * Gives notification walkthrough pages a parallax effect in a ViewPager: as a page slides, its
 * heading and inner icon move faster than the page and the heading fades, while the phone image
 * and layout stay put. Each page must contain the heading and mobile layout views, which are used
 * without null checks.
 */
package com.pridazo.batterybooster.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridazo.batterybooster.R;

public class CNotificationWalkThroughPageTransform implements ViewPager.PageTransformer {
	View header, mobileImage, mobileLayout, mobileBacground, innerIcon;
	Context context;
	int pageWidth;
	float pageWidthTimesPosition, absPosition;

	public CNotificationWalkThroughPageTransform(Context context) {
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View view, float position) {
		pageWidth = view.getWidth();
		pageWidthTimesPosition = pageWidth * position;
		absPosition = Math.abs(position);

		header = view.findViewById(R.id.noti_slide_tv_heading);
		// Position is 0 when centred and ±1 one full width away, so the heading shifts four page
		// offsets the opposite way and is invisible at ±1.
		header.setTranslationX(-pageWidthTimesPosition * 4);
		header.setAlpha(1 - absPosition);

		mobileImage = view.findViewById(R.id.noti_slide_iv_walkthrough);
		if (mobileImage != null) {
			mobileImage.setTranslationX(-pageWidthTimesPosition);
		}

		mobileLayout = view.findViewById(R.id.noti_slide_rl_mobile);
		// Translating by minus the page's own offset cancels its motion; at width 1080 and
		// position 0.5 that is -540, keeping the layout fixed on screen.
		mobileLayout.setTranslationX(-pageWidthTimesPosition);

		mobileBacground = view
				.findViewById(R.id.noti_slide_view_mobile_background);

		innerIcon = view.findViewById(R.id.noti_slide_iv_walkthrough_icon);
		if (innerIcon != null) {
			innerIcon.setTranslationX(-pageWidthTimesPosition * 4);
		}
	}
}
