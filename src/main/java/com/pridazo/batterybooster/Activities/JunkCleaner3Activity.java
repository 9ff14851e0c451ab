/*
 * Shows a junk-cleaning result screen: onCreate binds views, sets up the toolbar and deals list,
 * posts a Volley request for deals and starts a chained animation. The animation fades in two
 * circles, spins the outer one, swaps in a tick and result text, then shrinks the header and
 * slides the circle and text up before revealing the content layout. Touch input is swallowed
 * until the header shrink ends and sets scrollable. The deals response fills s_oDataset, splices
 * two ad entries into it and attaches a new adapter. Errors show a retry layout whose button
 * re-sends the same request.
 */
package com.pridazo.batterybooster.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOverlay;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pridazo.batterybooster.Adapters.HomeFragmentPagerAdapter;
import com.pridazo.batterybooster.CustomViews.AdOverLayDrawable;
import com.pridazo.batterybooster.CustomViews.CustomViewPager;
import com.pridazo.batterybooster.Fragments.JunkCleaner3AdsPagerFragment;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardAdapter.CDealAppListingAdapter;
import reward.RewardModel.CArticle;
import reward.RewardModel.CFacebookAdArticle;
import reward.RewardModel.CGoogleAdsArticle;
import reward.RewardModel.CManualDeals;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * Implements View.OnClickListener only for the retry button registered in findViewById().
 */
public class JunkCleaner3Activity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = JunkCleaner2Activity.class.getSimpleName();
    private String headerTitle = "";
    private Context mContext;
    private RelativeLayout relativeLayout, relativeLayoutMain;
    private LinearLayout junkCleaner3ViewLayout;
    private NestedScrollView nestedScrollView;
    private ImageView viewInnerCircle;
    private View viewOuterCircle;
    private TextView tvCircleBelowText, tvToolBarTitle;
    private ValueAnimator valueAnimator1, valueAnimator2, valueAnimator3, valueAnimator4, valueAnimator5;
    private ObjectAnimator objectAnimator;
    private AnimatorSet animationSet;
    /**
     * Gate read by dispatchTouchEvent; it stays false until the header-shrink animator in
     * resizeView ends.
     */
    private boolean scrollable = false;
    /**
     * Base timing unit in milliseconds; every delay and duration in the animations is this value
     * or a multiple or fraction of it.
     */
    private int duration = 500;
    private Toolbar toolbar;
    private CustomViewPager viewPagerAds;
    private LinearLayout adsDotsLayout;
    private TextView[] dots;
    private List<Fragment> adsFragmentArray;
    private HomeFragmentPagerAdapter adsPagerAdapter;
    private ProgressBar mloadingProgress;
    private RecyclerView rvJunkCleanerDeals;
    private CDealAppListingAdapter dealsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private ImageButton m_retryBtn;
    private LinearLayout mNoInternetLayout;
    /**
     * Deal list backing the adapter; cleared on each successful code-0 response so retries don't
     * append duplicates, and later holds the two inserted ad entries as well.
     */
    private ArrayList<CArticle> s_oDataset;
    private CArticle mListItems;
    /**
     * Raw length of the last dealList array, counting entries that failed to parse and excluding
     * the ad entries.
     */
    private int arrayCount;
    /**
     * Created on the first request and reused by retries; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_cleaner_3);

        mContext = this;
        s_oDataset = new ArrayList<>();

        // May be null when the extra is absent; setToolBar passes it straight to the title
        // TextView.
        headerTitle = getIntent().getStringExtra("PridaZo");
        // Views must be bound first because every following step reads these fields.
        findViewById();

        setToolBar();

        initialDealsListSetUp();

        // Sent after the RecyclerView has its layout manager, so the adapter set in the response
        // lands on a configured list.
        sendRequesttoServerForDeals();

        initalAnimation();

    }

    /**
     * No-argument overload that binds the header, circle, list and status views to fields; the
     * retry button's clicks go to this activity's onClick.
     */
    public void findViewById() {

        relativeLayoutMain = (RelativeLayout) findViewById(R.id.rl_junk_cleaner3_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_junk_cleaner3);
        viewInnerCircle = (ImageView) findViewById(R.id.view_junk_cleaner_inner_circle);
        viewOuterCircle = findViewById(R.id.view_junk_cleaner_outer_circle);
        tvCircleBelowText = (TextView) findViewById(R.id.tv_junk_cleaner_optemized_apps);
        junkCleaner3ViewLayout = (LinearLayout) findViewById(R.id.ll_junk_cleaner_main_view);
        nestedScrollView = (NestedScrollView) findViewById(R.id.junk_nestedScroll);
        rvJunkCleanerDeals = (RecyclerView) findViewById(R.id.rv_junk_cleaner_3_deals);
        mloadingProgress = (ProgressBar) findViewById(R.id.junk_loadingProgress);
        mNoInternetLayout = (LinearLayout) findViewById(R.id.junk_no_internet_warning);
        m_retryBtn = (ImageButton) findViewById(R.id.junk_btn_retry);
        m_retryBtn.setOnClickListener(this);
    }

    /**
     * Hides the default action-bar title and shows headerTitle in the toolbar's own TextView
     * instead; the up arrow calls onBackPressed.
     */
    public void setToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(headerTitle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initalizeAdsView() {


        adsFragmentArray = new ArrayList<Fragment>();
        adsFragmentArray.add(JunkCleaner3AdsPagerFragment.newInstance());//1st
        adsFragmentArray.add(JunkCleaner3AdsPagerFragment.newInstance());//2nd

        addBottomDots(0, adsFragmentArray.size(), adsDotsLayout);


        adsPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), adsFragmentArray);

        viewPagerAds.setAdapter(adsPagerAdapter);

        viewPagerAds.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //called when the page is changing to another page
            public void onPageScrollStateChanged(int state) {

            }

            //called just before the page is actually changed
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            //called when the current page is changed
            public void onPageSelected(int position) {

                addBottomDots(position, adsFragmentArray.size(), adsDotsLayout);
            }

        });


        addOverLay(viewPagerAds);


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void addOverLay(final View view) {

        final ViewOverlay overlay = view.getOverlay();
        final AdOverLayDrawable adOverLayDrawable = new AdOverLayDrawable(mContext);

        view.post(new Runnable() {
            public void run() {

                adOverLayDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                overlay.add(adOverLayDrawable);
            }
        });

    }


    /**
     * Posts an empty JSON body to the deal-list endpoint for the Optimise category. On success it
     * hides the spinner, reads resultcode, and for code 0 rebuilds s_oDataset from dealList, while
     * listed error codes show a snackbar. Any Volley failure hides the spinner and shows the
     * no-internet layout.
     */
    public void sendRequesttoServerForDeals() {

        JSONObject jsonObject = new JSONObject();

        Log.d(TAG, "Server request::" + jsonObject.toString());

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealListsJSON?dealcategory=Optimise".trim(), jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, "Server success response::" + response);

                JSONObject getJsonJObj;
                JSONArray getJsonArray;

                mloadingProgress.setVisibility(View.GONE);

                try {

                    int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode".trim()));

                    if (nResultCodeFromServer == 0) {

                        // A missing or non-array dealList is treated as empty, which leaves the
                        // adapter untouched below.
                        getJsonArray = response.optJSONArray("dealList".trim());
                        if (getJsonArray == null) getJsonArray = new JSONArray();

                        s_oDataset.clear();

                        for (int i = 0; i < getJsonArray.length(); i++) {

                            // Per-item try: a deal lacking any required key is skipped while the
                            // remaining deals are still added.
                            try {
                                getJsonJObj = getJsonArray.getJSONObject(i);
                                mListItems = new CManualDeals();
                                mListItems.setTitle(getJsonJObj.getString("dealname".trim()));
                                mListItems.setDescription(getJsonJObj.getString("detail".trim()));
                                ((CManualDeals) mListItems).setdealValue(getJsonJObj.getString("dealvalue"));
                                ((CManualDeals) mListItems).setdealCode(getJsonJObj.getString("dealcode"));
                                String dealLogoPath = getJsonJObj.getString("deallogo");
                                // The logo field holds only a name; the full image URL is built by
                                // appending it to the server's image endpoint.
                                String finaldealLogoPath = reward.RewardModel.CAPIStorage.IREWARDS_URL + "eadminIR/admin/Image?name=" + dealLogoPath;
                                ((CManualDeals) mListItems).setdealLogo(finaldealLogoPath);
                                s_oDataset.add(mListItems);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        arrayCount = getJsonArray.length();
                        // With no parsed deals no adapter is attached, so the list keeps whatever
                        // it showed before.
                        if (!s_oDataset.isEmpty()) {

                            // Example with 3 deals: n falls in 1..3, say 2, giving [d0, d1, G,
                            // d2]. Index 0 always stays a deal.
                            Random rand = new Random();
                            // insert position must stay within the deals actually parsed
                            int n = rand.nextInt(s_oDataset.size()) + 1;
                            Log.e(TAG, "Random number::" + n);
                            CGoogleAdsArticle globalDealModel = new CGoogleAdsArticle();
                            s_oDataset.add(n, globalDealModel);
                            Random facebookAdRandomNumber = new Random();
                            // fb falls in 1..n, say 1, giving [d0, F, d1, G, d2]; both inserts
                            // stay in range, and because fb is at most n the insert pushes the
                            // Google entry to n+1, so the Facebook entry always comes before it.
                            int fb = facebookAdRandomNumber.nextInt(n) + 1;
                            CFacebookAdArticle facebookAdArticle = new CFacebookAdArticle();
                            s_oDataset.add(fb, facebookAdArticle);
                            // A fresh adapter is created per successful response rather than
                            // notifying the old one.
                            dealsAdapter = new CDealAppListingAdapter(mContext, s_oDataset);
                            rvJunkCleanerDeals.setAdapter(dealsAdapter);
                        }
                    }

                    // Checked independently of the code-0 branch; codes outside this list,
                    // including 0, show no message.
                    if (nResultCodeFromServer == 901) {
                        CSnackBar.showSnackBarError(relativeLayoutMain, getString(R.string.connection_lost));

                    } else if (nResultCodeFromServer == 496) {
                        CSnackBar.showSnackBarError(relativeLayoutMain, getString(R.string.no_more_deals_text));

                    } else if (nResultCodeFromServer == 902) {
                        CSnackBar.showSnackBarError(relativeLayoutMain, getString(R.string.technical_failure));
                    } else if (nResultCodeFromServer == 903) {
                        CSnackBar.showSnackBarError(relativeLayoutMain, getString(R.string.technical_failure));
                    } else if (nResultCodeFromServer == 906) {
                        CSnackBar.showSnackBarError(relativeLayoutMain, getString(R.string.unkonwn_error));
                    } else if (nResultCodeFromServer == 509) {
                        CSnackBar.showSnackBarError(relativeLayoutMain, getString(R.string.already_availed_deal));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d(TAG, "Server error response::" + error);

                // All three branches do the same thing: hide the spinner and show the retry
                // layout.
                if (error instanceof TimeoutError) {
                    mloadingProgress.setVisibility(View.GONE);
                    mNoInternetLayout.setVisibility(View.VISIBLE);

                } else if (error instanceof NetworkError) {
                    mloadingProgress.setVisibility(View.GONE);
                    mNoInternetLayout.setVisibility(View.VISIBLE);

                } else {
                    mloadingProgress.setVisibility(View.GONE);
                    mNoInternetLayout.setVisibility(View.VISIBLE);
                }


            }
        });

        // Lazily created so repeated retries share one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
        // 10-second socket timeout with one retry and Volley's default backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonRequest);
    }

    /**
     * Prepares the deals RecyclerView with a vertical linear layout and dividers, and turns nested
     * scrolling off so it scrolls as part of the NestedScrollView instead of on its own.
     */
    public void initialDealsListSetUp() {

        // Posted so the reset runs after the first layout pass, when the scroll view has content
        // to position.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                // this will scroll the view to the top
                nestedScrollView.scrollTo(0, 0);
            }
        });

        layoutManager = new LinearLayoutManager(mContext);
        rvJunkCleanerDeals.setLayoutManager(layoutManager);
        rvJunkCleanerDeals.setHasFixedSize(true);
        rvJunkCleanerDeals.setNestedScrollingEnabled(false);
        rvJunkCleanerDeals.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Builds and starts the intro sequence. With duration 500, each step first waits 500 ms: inner
     * fade 500 ms, outer fade 500 ms, rotation 1500 ms, text fade 500 ms, so the text finishes
     * about 5000 ms after start and triggers resizeView and moveUpView.
     */
    public void initalAnimation() {


        // Single-value ofFloat animates toward 1; the listener applies each frame as the inner
        // circle's alpha.
        valueAnimator1 = ValueAnimator.ofFloat(1f);
        valueAnimator1.setDuration(duration).setStartDelay(duration);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                viewInnerCircle.setAlpha(value);
            }
        });

        // alpha animation
        valueAnimator2 = ValueAnimator.ofFloat(1f);
        valueAnimator2.setDuration(duration).setStartDelay(duration);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                viewOuterCircle.setAlpha(value);
            }
        });


        // Rotation animation
        objectAnimator = ObjectAnimator.ofFloat(viewOuterCircle, "rotation", 0f, 720f);
        // Eases in and out over 1500 ms after a 500 ms wait, giving the two full turns a smooth
        // start and stop.
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setStartDelay(duration);
        objectAnimator.setDuration(duration * 3);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Cross-fades the inner circle from transparent to the tick over 1000 ms once
                // spinning stops; the caption text is a fixed string, not computed.
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]
                        {
                                new ColorDrawable(Color.TRANSPARENT),
                                ContextCompat.getDrawable(mContext, R.drawable.ic_success_tick)
                        });
                viewInnerCircle.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(duration * 2);
                tvCircleBelowText.setText("Cool !\n" + "125 MB Junk files cleaned");

            }
        });


        //Text Circle Alpha
        valueAnimator3 = ValueAnimator.ofFloat(1f);
        valueAnimator3.setDuration(duration).setStartDelay(duration);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                tvCircleBelowText.setAlpha(value);
            }
        });
        // Ending the text fade hands control to the collapse stage; resize and slide start in the
        // same frame.
        valueAnimator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // resizeView starts first, but moveUpView still reads heights from the last layout
                // pass, since the resized layout params only take effect on the next layout.
                resizeView();
                moveUpView();

            }
        });


        animationSet = new AnimatorSet();
        animationSet.playSequentially(valueAnimator1, valueAnimator2, objectAnimator, valueAnimator3);
        animationSet.start();
    }

    /**
     * Slides the inner circle and caption up by offsets derived from the header's and circle's
     * current heights, fades the outer circle out in 100 ms, and fades in the content layout.
     */
    public void moveUpView() {

        // Example: header 600 px and circle 240 px give deltaY = 300 - 200 = 100 and deltaYText =
        // 300 - 160 = 140, so the caption rises 40 px more than the circle; the int casts
        // truncate.
        int deltaY = (int) (relativeLayout.getHeight() / 2 - (viewInnerCircle.getHeight() / 1.2f));
        int deltaYText = (int) (relativeLayout.getHeight() / 2 - (viewInnerCircle.getHeight() / 1.5f));

        viewOuterCircle.animate().alpha(0f).setDuration(duration / 5);
        viewInnerCircle.animate().translationY(-deltaY).setDuration(duration * 2);
        // The content layout becomes VISIBLE when the caption's 1000 ms slide ends, the same
        // moment its own delayed alpha fade begins.
        tvCircleBelowText.animate().translationY(-deltaYText).setDuration(duration * 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                junkCleaner3ViewLayout.setVisibility(View.VISIBLE);
            }
        });
        junkCleaner3ViewLayout.animate().alpha(1f).setDuration(duration * 2).setStartDelay(duration * 2);
    }


    /**
     * Runs two 1000 ms animators together: one shrinks the inner circle to 1/1.2 of its starting
     * size, the other shrinks the header to 1/1.5 of its height.
     */
    public void resizeView() {

        // Start and end values go through Util.pxToDp and are then written as layout sizes; for
        // example, a start of 180 ends at 150.
        valueAnimator4 = ValueAnimator.ofInt((int) Util.pxToDp(mContext, getResources().getDimension(R.dimen.battery_booster_inner_circle_size)), (int) (Util.pxToDp(mContext, getResources().getDimension(R.dimen.battery_booster_inner_circle_size)) / 1.2f));
        valueAnimator4.setDuration(duration * 2);
        valueAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Integer value = (Integer) animation.getAnimatedValue();
                // Width and height get the same value to keep the circle square; requestLayout
                // applies the change on each frame.
                viewInnerCircle.getLayoutParams().height = value;
                viewInnerCircle.getLayoutParams().width = value;
                viewInnerCircle.requestLayout();
            }
        });
        valueAnimator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                valueAnimator1.cancel();
            }
        });
        valueAnimator4.start();

        // Example: a 600 px header animates down to 400 px.
        valueAnimator5 = ValueAnimator.ofInt(relativeLayout.getHeight(), (int) (relativeLayout.getHeight() / 1.5f));
        valueAnimator5.setDuration(duration * 2);
        valueAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Integer value = (Integer) animation.getAnimatedValue();
                relativeLayout.getLayoutParams().height = value;
                relativeLayout.requestLayout();
            }
        });
        valueAnimator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                valueAnimator5.cancel();
                // Only after this point does dispatchTouchEvent pass touches through, so the
                // screen ignores input for the whole intro.
                scrollable = true;
            }
        });
        valueAnimator5.start();
    }

    private void addBottomDots(int currentPage, int size, View dotsLayout) {

        dots = new TextView[size];
        int active_dot_size = (int) getResources().getDimension(R.dimen.view_pager_dot_active_size);
        int inactive_dot_size = (int) getResources().getDimension(R.dimen.view_pager_dot_inactive_size);
        int margin = (int) getResources().getDimension(R.dimen.margin_4);
        ((LinearLayout) dotsLayout).removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);

            LinearLayout.LayoutParams
                    layoutParams =
                    new LinearLayout.LayoutParams(inactive_dot_size, inactive_dot_size);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(margin, 0, margin, 0);

            dots[i].setLayoutParams(layoutParams);
            dots[i].setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_pager_inactive_dot));
            ((LinearLayout) dotsLayout).addView(dots[i]);
        }

        if (dots.length > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(active_dot_size, active_dot_size);
            layoutParams.setMargins(margin, 0, margin, 0);
            dots[currentPage].setLayoutParams(layoutParams);
            dots[currentPage].setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_pager_active_dot));
        }
    }



    @Override
    protected void onStop() {
        super.onStop();

        // Cancels the ViewPropertyAnimator slides and fades that moveUpView started on these three
        // views.
        viewInnerCircle.animate().cancel();
        viewOuterCircle.animate().cancel();
        tvCircleBelowText.animate().cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers once the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Returning true without calling super consumes every touch, including toolbar and
        // retry-button taps, until scrollable is set.
        if (scrollable) {

            return super.dispatchTouchEvent(ev);
        }
        return true;
    }



    @Override
    public void onClick(View v) {
        if (v == m_retryBtn) {

            // Only re-sends when RewardUtil reports a connection; otherwise the warning layout
            // stays and a snackbar explains why.
            if (RewardUtil.isConnected(mContext)) {
                mNoInternetLayout.setVisibility(View.GONE);
                mloadingProgress.setVisibility(View.VISIBLE);
                sendRequesttoServerForDeals();
            } else {
                CSnackBar.showSnackBarError(relativeLayoutMain,
                        getResources().getString(R.string.no_internet_connection_warning));

            }
        }

    }


}
