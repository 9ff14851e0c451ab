/*
 * Builds one page of a notification walkthrough slider. newInstance stores a message and a page
 * number in the fragment arguments, and onCreateView reads them back to choose the heading text,
 * background color and icon for that slide. The phone mockup gets left and right margins of a
 * quarter of the width Util.getScreenWidth returns, plus a vertical margin. Only the "Notification
 * Heading One" slide hides its header, icon and background at first, and firstTimeAnimate then
 * slides them in from off screen.
 */
package com.pridazo.batterybooster.Fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Util;

public class CNotificationSlideFragment extends Fragment {

    /**
     * Argument key for the slide message; onCreateView matches its value against four fixed
     * heading strings.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private static final String PAGE = "page";
    private RelativeLayout mobileLayout;
    private View mobileBacground;
    private ImageView innerIcon;
    private ImageView mobileImage;
    private TextView header, subHeader;
    private RelativeLayout viewLayout;

    // newInstance constructor for creating fragment with arguments
    public static final CNotificationSlideFragment newInstance(String message, int page) {
        // Values go into the arguments Bundle rather than fields because Android keeps fragment
        // arguments when it recreates the fragment.
        CNotificationSlideFragment fragmentFirst = new CNotificationSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putInt(PAGE, page);
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_slide_fragment, container, false);
        header = (TextView) view.findViewById(R.id.noti_slide_tv_heading);
        mobileImage = (ImageView) view.findViewById(R.id.noti_slide_iv_walkthrough);
        innerIcon = (ImageView) view.findViewById(R.id.noti_slide_iv_walkthrough_icon);
        mobileBacground = view.findViewById(R.id.noti_slide_view_mobile_background);
        mobileLayout = (RelativeLayout) view.findViewById(R.id.noti_slide_rl_mobile);
        // Both dimensions are WRAP_CONTENT, so only the margins set below decide how much room
        // surrounds the mockup.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float marginPx = getActivity().getResources().getDimension(R.dimen.margin_16);
        // The vertical margin is the margin_16 dimension in pixels, cast to
        // int.
        int verticalMarginPx = (int) marginPx;
        // The cast applies to the width before the division, so the division is integer division.
        // For example, a width of 1081 gives 1081 / 4 = 270, so each side margin is 270 px.
        int quarter = (int) Util.getScreenWidth(getActivity()) / 4;
        layoutParams.setMargins(quarter, verticalMarginPx, quarter, verticalMarginPx);
        mobileLayout.setLayoutParams(layoutParams);
        String message = getArguments().getString(EXTRA_MESSAGE);
        // Slides are matched by message text, ignoring case. A message matching none of the four
        // leaves the layout's own text, color and icon in place.
        if (message.equalsIgnoreCase("Notification Heading One")) {
            // These views are hidden so they do not show at their final position during the 300 ms
            // start delay. The animators' update listeners make them visible again.
            header.setVisibility(View.INVISIBLE);
            innerIcon.setVisibility(View.INVISIBLE);
            mobileBacground.setVisibility(View.INVISIBLE);
            header.setText("Using Notification Manager you can");
            mobileBacground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_slide1));
            innerIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_noti));
            // This is the only slide that animates, and it starts animating while the view is
            // still being built.
            firstTimeAnimate();
        } else if (message.equalsIgnoreCase("Notification Heading Two")) {

            header.setText("Using Notification Manager you can");
            mobileBacground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_slide2));
            innerIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_noti));

        } else if (message.equalsIgnoreCase("Notification Heading Three")) {
            header.setText("Using Notification Manager you can");
            mobileBacground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_slide4));
            innerIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_noti));

        } else if (message.equalsIgnoreCase("Notification Heading Four")) {

            header.setText("Using Notification Manager you can");
            mobileBacground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_slide5));
            innerIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_noti));

        }

        // The page number is boxed into an Integer and stored as the root view's tag, so code
        // holding only the view can tell which page it is.
        view.setTag(getArguments().getInt(PAGE));
        return view;
    }

    //    animation for after full loading completed
    public void firstTimeAnimate() {

        // The header and icon start one full width to the left (negative offset) and slide to 0.
        // The background starts the same distance to the right, so the pieces come in from
        // opposite sides.
        ObjectAnimator headerObjectAnimator = ObjectAnimator.ofFloat(header, "translationX", -Util.getScreenWidth(getActivity()), 0);
        // All three animators share the same 300 ms delay and the default duration, so they move
        // together.
        headerObjectAnimator.setStartDelay(300);
        headerObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // This runs on every animation frame, so the view becomes visible with the first
                // frame after the delay. Setting VISIBLE again on later frames changes nothing.
                header.setVisibility(View.VISIBLE);
            }
        });
        headerObjectAnimator.start();
        ObjectAnimator innerIconAnimator = ObjectAnimator.ofFloat(innerIcon, "translationX", -Util.getScreenWidth(getActivity()), 0);
        innerIconAnimator.setStartDelay(300);
        innerIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                innerIcon.setVisibility(View.VISIBLE);
            }
        });
        innerIconAnimator.start();

        // A positive start offset brings the background in from the right edge.
        ObjectAnimator mobileBackgroundAnimator = ObjectAnimator.ofFloat(mobileBacground, "translationX", Util.getScreenWidth(getActivity()), 0);
        mobileBackgroundAnimator.setStartDelay(300);
        mobileBackgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mobileBacground.setVisibility(View.VISIBLE);
            }
        });
        mobileBackgroundAnimator.start();

    }
}
