/*
 * Runs a slide walkthrough in which the headings array decides the number of pages, the number of
 * dots and which page is last. The texts array is read at the same indexes. onCreate clears the
 * first-launch flag right away, so leaving at any point still counts as seen. Page changes rebuild
 * the dot row and relabel the next button. Both buttons share onClick, which either moves one
 * slide forward or ends the walkthrough.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.PrefManager;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardUtils.RewardUtil;

/**
 * First-launch slides (R.array.walkthrough_headings / walkthrough_texts) with a dot row. Opening it
 * clears the first-launch flag; Skip, or the button on the last slide, opens the home screen when
 * logged in, else the login intro.
 */
public class WalkThroughActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private Button btnNext, btnSkip;
    private String[] headings, texts;
    private Context mContext;
    private PrefManager prefManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        mContext = this;
        prefManager = new PrefManager(this);
        prefManager.setFirstTimeLaunch(false);
        // texts needs at least as many entries as headings, since the adapter reads
        // texts[position] for every heading index.
        headings = getResources().getStringArray(R.array.walkthrough_headings);
        texts = getResources().getStringArray(R.array.walkthrough_texts);

        viewPager = (ViewPager) findViewById(R.id.walkthrough_view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.walkthrough_dots_layout);
        btnNext = (Button) findViewById(R.id.walkthrough_next_button);
        btnSkip = (Button) findViewById(R.id.walkthrough_skip_button);
        btnNext.setOnClickListener(this);
        btnSkip.setOnClickListener(this);

        // The pager reports no selection for its first page, so dot 0 is highlighted here before
        // the listener is attached.
        addBottomDots(0);
        viewPager.setAdapter(new SlidesAdapter());
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Example with three slides: on page 1, next is 2, which is less than 3, so the pager
        // advances. On page 2, next is 3, so the app launches. Skip never advances.
        int next = viewPager.getCurrentItem() + 1;
        if (v == btnNext && next < headings.length) {
            viewPager.setCurrentItem(next);
        } else {
            launchMainScreen();
        }
    }

    /**
     * finish() removes the walkthrough from the back stack, so back from the next screen does not
     * return here.
     */
    private void launchMainScreen() {
        if (new CLoginSessionManager(mContext).isLogin()) {
            startActivity(new Intent(mContext, HomeScreenActivity.class));
        } else {
            startActivity(new Intent(mContext, LoginIntroActivity.class));
        }
        finish();
    }

    /**
     * The whole dot row is rebuilt on every call instead of recolouring the old dots. currentPage
     * must fall within headings.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[headings.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(RewardUtil.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(mContext, R.color.color_gray));
            dotsLayout.addView(dots[i]);
        }
        // With no headings there is no dot to highlight, and this check avoids indexing an empty
        // array.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(RewardUtil.getColor(mContext, R.color.colorAccent));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        addBottomDots(position);
        // The last slide swaps the label, and onClick then treats the next tap as finishing.
        btnNext.setText(position == headings.length - 1 ? R.string.walkthrough_got_it : R.string.walkthrough_next);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Inflates one slide per heading on demand and removes it again when the pager lets it go.
     */
    private class SlidesAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View slide = LayoutInflater.from(mContext).inflate(R.layout.walkthrough_slide, container, false);
            ((TextView) slide.findViewById(R.id.tv_walkthrough_heading)).setText(headings[position]);
            ((TextView) slide.findViewById(R.id.tv_walkthrough_text)).setText(texts[position]);
            // The view has to be added to the container by hand. isViewFromObject compares the
            // returned key to it by identity.
            container.addView(slide);
            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return headings.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
