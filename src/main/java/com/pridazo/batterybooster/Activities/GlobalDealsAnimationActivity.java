/*
 * Shows a result screen after a phone-optimising action: a staged animation of two circles and a
 * result message, then a list of deals fetched from a remote server. onCreate reads the action's
 * figures from intent extras, binds views, sets up the toolbar and list, starts the animation
 * chain and sends the deal request, and the animation and the request then run side by side. The
 * animation chain is an inner-circle fade, an outer-circle fade, a spinning outer circle whose end
 * shows a tick and a message picked by the header title, and a text fade whose end shrinks and
 * moves the views. Touch input is swallowed until the last resize animator ends and sets
 * scrollable. The deal response fills s_oDataset, inserts one Google and one Facebook ad item, and
 * hands the list to a new adapter.
 */
package com.pridazo.batterybooster.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.pridazo.batterybooster.CustomViews.CustomViewPager;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CPUTemp;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.Utils.CMemStat;
import com.pridazo.batterybooster.Utils.Constants;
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

public class GlobalDealsAnimationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag, the class's simple name.
     */
    private String TAG = GlobalDealsAnimationActivity.class.getSimpleName();
    private Context mContext;
    private RelativeLayout relativeLayoutMain, relativeLayout;
    private Toolbar toolbar;
    private TextView tvToolBarTitle, tvBatteryBoosterOptemizedApps, tvCleanedTxt;
    private View viewOuterCircle;
    /**
     * Figures from intent extras; a missing extra leaves 0.
     */
    private int nCPUTemp, nAlreadyOptimized, nTotalApps, nAlreadyCooled, nAlreadyCleaned;
    private long nTotalJunkSize, nConsumedRAMMemory,nTotalCacheSize;
    private ImageView viewInnerCircle;
    private String headerTitle = "";
    private TextView[] dots;
    /**
     * Base time unit in milliseconds; every delay and duration in the animations is this value or
     * a multiple or fraction of it, so changing it rescales the whole sequence.
     */
    private int duration = 150;
    /**
     * Read by dispatchTouchEvent; while false, all touch input is blocked, and it is set true only
     * when the layout-height animator in resizeView ends.
     */
    private boolean scrollable = false;
    private ObjectAnimator objectAnimator;
    /**
     * valueAnimator1 to valueAnimator3 are built in initalAnimation, valueAnimator4 and
     * valueAnimator5 in resizeView.
     */
    private ValueAnimator valueAnimator1, valueAnimator2, valueAnimator3, valueAnimator4, valueAnimator5;
    private AnimatorSet animationSet;

    private LinearLayout categorizeDotsLayout, wipeDotsLayout, batteryBoosterViewLayout;
    /**
     * Rows for the deal list: parsed deals plus the two ad items; cleared on each code-0 response
     * before refilling.
     */
    private ArrayList<CArticle> s_oDataset;
    /**
     * Reused for each parsed deal, so after the loop it holds the last one built.
     */
    private CArticle mDealsitems;
    private RecyclerView rvBatteryBoosterAds;
    private NestedScrollView nestedScrollView;
    private CDealAppListingAdapter adsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressBar mloadingProgress;
    private LinearLayout mNoInternetLayout;
    private ImageButton m_retryBtn;
    private RequestQueue mRequestQueue;
    /**
     * Static, so it is shared by every instance; holds the raw length of the last deal array,
     * counting entries that failed to parse.
     */
    private static int arrayCount = 0;
    private List<Fragment> categorizeFragmentArray;
    private HomeFragmentPagerAdapter categorizeHomeFragmentPagerAdapter;
    private CustomViewPager viewPagerCategorize;
    private List<Fragment> wipeFragmentArray;
    private HomeFragmentPagerAdapter wipeHomeFragmentPagerAdapter;
    private CustomViewPager viewPagerWipe;

    /**
     * Returns a value in [min, max] with both ends included: nextInt gets the width plus one, then
     * min is added. Example: (1, 3) gives nextInt(3) in 0..2, plus 1, so 1..3. min equal to or
     * above max throws IllegalArgumentException.
     */
    private static int getRandomNumberInRange(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Extras are read before setToolBar, which writes headerTitle into the title view, and before
     * the animation end reads the remaining figures. initialAdsListSetUp comes before
     * sendRequesttoServerForDeals because the response handler sets the adapter on
     * rvBatteryBoosterAds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        s_oDataset = new ArrayList<>();
        setContentView(R.layout.activity_global_deals_animation);
        // Picks which result message the rotation end shows; it is compared by calling its
        // equalsIgnoreCase against string resources, so the extra must be present.
        headerTitle = getIntent().getStringExtra("PridaZo");
        nTotalApps = getIntent().getIntExtra("no_of_apps", 0);
        nCPUTemp = getIntent().getIntExtra("cpu_temp", 0);
        nAlreadyOptimized = getIntent().getIntExtra("apps_already_optimized", 0);
        nTotalJunkSize = getIntent().getLongExtra("junk_size", 0);
        nAlreadyCooled = getIntent().getIntExtra("cpu_cooled", 0);
        nConsumedRAMMemory=getIntent().getLongExtra("ram_consumption", 0);
        nTotalCacheSize=getIntent().getLongExtra("cache_size", 0);
        nAlreadyCleaned = getIntent().getIntExtra("do_not_clean", 0);
        findViewById();
        setToolBar();
        initalAnimation();
        initialAdsListSetUp();
        sendRequesttoServerForDeals();
    }

    /**
     * Caches the views used by the animations and by the loading and no-internet states; the retry
     * button routes its clicks to this activity's onClick.
     */
    public void findViewById() {
        relativeLayoutMain = (RelativeLayout) findViewById(R.id.rl_battery_booster3_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_battery_booster3);
        viewInnerCircle = (ImageView) findViewById(R.id.view_battery_booster_inner_circle);
        viewOuterCircle = findViewById(R.id.view_battery_booster_outer_circle);
        tvBatteryBoosterOptemizedApps = (TextView) findViewById(R.id.tv_battery_booster_optemized_apps);
        batteryBoosterViewLayout = (LinearLayout) findViewById(R.id.ll_battery_booster_main_view);
        tvCleanedTxt = (TextView) findViewById(R.id.view_txt_inside_inner_circle);
        mloadingProgress = (ProgressBar) findViewById(R.id.global_loadingProgress);
        mNoInternetLayout = (LinearLayout) findViewById(R.id.global_no_internet_warning);
        m_retryBtn = (ImageButton) findViewById(R.id.global_btn_retry);
        m_retryBtn.setOnClickListener(this);

    }

    /**
     * The action bar's own title is hidden so only the custom TextView shows headerTitle; the
     * navigation arrow calls onBackPressed.
     */
    public void setToolBar() {
        //Setting the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(headerTitle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //Back button listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts an empty JSON object to the deals endpoint with dealcategory=Optimise in the query
     * string. Volley delivers both listeners on the main thread, so they can touch views directly.
     */
    public void sendRequesttoServerForDeals() {
        JSONObject jsonObject = new JSONObject();
        Log.d(TAG, "Server request::" + jsonObject.toString());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealListsJSON?dealcategory=Optimise".trim(), jsonObject,
                new Response.Listener<JSONObject>() {
                    // Result code 0 rebuilds the list, and six other codes each map to a snackbar
                    // message. Any other code does nothing beyond hiding the spinner.
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Server success response::" + response);
                        mloadingProgress.setVisibility(View.GONE);
                        try {
                            // resultcode arrives as a string and is parsed to an int; a missing
                            // key throws JSONException, caught below, which leaves the list
                            // unchanged.
                            int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode".trim()));
                            if (nResultCodeFromServer == 0) {
                                // An absent or non-array dealList is treated as empty, so the loop
                                // runs zero times.
                                JSONArray getJsonArray = response.optJSONArray("dealList".trim());
                                if (getJsonArray == null) getJsonArray = new JSONArray();
                                // Cleared so a retry after an earlier success does not append
                                // duplicates.
                                s_oDataset.clear();
                                for (int i = 0; i < getJsonArray.length(); i++) {
                                    // Per-entry try: an entry missing any of the keys read here is
                                    // skipped, and the rest still load.
                                    try {
                                        JSONObject getJsonObj = getJsonArray.getJSONObject(i);
                                        mDealsitems = new CManualDeals();
                                        mDealsitems.setTitle(getJsonObj.getString("dealname".trim()));
                                        mDealsitems.setDescription(getJsonObj.getString("detail".trim()));
                                        ((CManualDeals) mDealsitems).setdealValue(getJsonObj.getString("dealvalue"));
                                        ((CManualDeals) mDealsitems).setdealCode(getJsonObj.getString("dealcode"));
                                        // The logo field holds a name, which becomes a full URL by
                                        // being passed as the name query parameter of the admin
                                        // image endpoint.
                                        String dealLogoPath=getJsonObj.getString("deallogo");
                                        String  finaldealLogoPath=reward.RewardModel.CAPIStorage.IREWARDS_URL + "eadminIR/admin/Image?name="+dealLogoPath;
                                        ((CManualDeals) mDealsitems).setdealLogo(finaldealLogoPath);
                                        s_oDataset.add(mDealsitems);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Uses the raw array length, not the count of entries that parsed.
                                arrayCount = getJsonArray.length();
                               if(!s_oDataset.isEmpty())
                               {
                                   // Ad positions are drawn from the parsed deals, so skipped entries cannot push them out of range
                                   Random rand = new Random();
                                   // n is in 1..size, so index n is valid for add, with n equal to
                                   // size appending. Example: three deals give n in 1..3, and n =
                                   // 3 puts the Google ad last.
                                   int n = rand.nextInt(s_oDataset.size()) + 1;
                                   Log.e(TAG, "Random number::" + n);
                                   CGoogleAdsArticle globalDealModel =
                                           new CGoogleAdsArticle();
                                   s_oDataset.add(n, globalDealModel);

                                   Random facebookAdRandomNumber = new Random();
                                   // fb is in 1..n, which is still valid after the first insert.
                                   // Since fb is at most n, the Facebook item lands at or before
                                   // the Google ad, which shifts one place down. With n = 3 and fb
                                   // = 3 the order is three deals, Facebook ad, Google ad. Neither
                                   // ad goes first, as both indexes are at least 1.
                                   int fb = facebookAdRandomNumber.nextInt(n) + 1;
                                   CFacebookAdArticle facebookAdArticle =
                                           new CFacebookAdArticle();
                                   s_oDataset.add(fb, facebookAdArticle);

                                   // A new adapter is made per response, replacing any earlier
                                   // one; if nothing parsed, no adapter is set and the list stays
                                   // as it was.
                                   adsAdapter = new CDealAppListingAdapter(mContext, s_oDataset);
                                   rvBatteryBoosterAds.setAdapter(adsAdapter);
                               }

                            }
                            // Checked after the code-0 branch; the codes are distinct, so at most
                            // one message shows.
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
                // Any error, timeout or otherwise, hides the spinner and shows the no-internet
                // layout with its retry button.
                Log.d(TAG, "Server error response::" + error);
                if (error instanceof TimeoutError) {
                    mloadingProgress.setVisibility(View.GONE);
                    mNoInternetLayout.setVisibility(View.VISIBLE);

                } else {
                    mloadingProgress.setVisibility(View.GONE);
                    mNoInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Created on first use and reused for retries; onDestroy stops and clears it, so a later
        // call would build a new one.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        // 10000 ms initial timeout with Volley's default retry count and backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * The NestedScrollView does the scrolling: the RecyclerView's own nested scrolling is off, so
     * it scrolls with the page. scrollTo is posted, so it runs after the first layout pass and
     * leaves the page at the top.
     */
    public void initialAdsListSetUp() {
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        rvBatteryBoosterAds = (RecyclerView) findViewById(R.id.rv_battery_booster_ads);
        // scroll upto highest position
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, 0);
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        rvBatteryBoosterAds.setLayoutManager(layoutManager);
        rvBatteryBoosterAds.setHasFixedSize(true);
        rvBatteryBoosterAds.setNestedScrollingEnabled(false);
    }


    /**
     * Starts a 3000 ms, 720-degree rotation of viewOuterCircle and stores it in objectAnimator,
     * the same field initalAnimation fills.
     */
    private void moveit(View view) {
        float xStart = view.getX();
        float yStart = view.getY();

        Path path = new Path();
        path.moveTo(xStart + 0, yStart + 0);
        path.lineTo(xStart + 100, yStart + 150);
        path.lineTo(xStart + 400, yStart + 150);
        path.lineTo(xStart + 0, yStart + 0);

        objectAnimator = ObjectAnimator.ofFloat(viewOuterCircle, "rotation", 0, 720);
        objectAnimator.setDuration(3000);
        objectAnimator.start();
    }

    /**
     * playSequentially runs the four animators one after another, each waiting its own start delay
     * of duration: inner circle alpha (150 ms), outer circle alpha (150 ms), rotation (450 ms) and
     * text alpha (150 ms). With 150 ms delays the chain takes 300 + 300 + 600 + 300 = 1500 ms
     * before the text-alpha end listener starts the second stage.
     */
    public void initalAnimation() {
        // Only an end value of 1.0 is given, so the listener's final alpha leaves the inner circle
        // fully opaque.
        valueAnimator1 = ValueAnimator.ofFloat(1.0f);
        valueAnimator1.setDuration(duration);
        valueAnimator1.setStartDelay(duration);
        //Inner Circle alpha
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                viewInnerCircle.setAlpha(val);
            }
        });

        //Outer Circle alpha
        valueAnimator2 = ValueAnimator.ofFloat(1.0f);
        valueAnimator2.setDuration(duration);
        valueAnimator2.setStartDelay(duration);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                viewOuterCircle.setAlpha(val);
            }
        });

        //Rotation of outer circle
        objectAnimator = ObjectAnimator.ofFloat(viewOuterCircle, "rotation", 0, 720);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setStartDelay(duration);
        objectAnimator.setDuration(duration * 3);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Layer 0 is transparent and layer 1 is the tick, so startTransition fades the
                // tick in over duration * 3, 450 ms at 150.
                Drawable[] layerDrawable = new Drawable[2];
                layerDrawable[0] = new ColorDrawable(Color.TRANSPARENT);
                layerDrawable[1] = ContextCompat.getDrawable(mContext, R.drawable.ic_success_tick_new);

                TransitionDrawable transitionDrawable = new TransitionDrawable(layerDrawable);
                viewInnerCircle.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(duration * 3);

                // headerTitle is matched case-insensitively against five header strings; a title
                // that matches none leaves the text unchanged.
                if (headerTitle.equalsIgnoreCase(getString(R.string.ram_header))) {
                    //getting amount of RAM cleaned
                    CMemStat cMemStat = new CMemStat(mContext);
                    // Difference between the RAM figure passed in and the current used figure from
                    // CMemStat. Example: 900 passed and 700 now used gives 200, shown formatted by
                    // CCleanTool. Zero or a negative value shows the already-optimum message.
                    long freeRAM = nConsumedRAMMemory - cMemStat.getUsedMemory();
                    if (freeRAM > 0) {
                        tvBatteryBoosterOptemizedApps.setText("Cool !\n"+ CCleanTool.formatShortFileSize(mContext,freeRAM) + " Cleaned !\nRAM is now in optimum usage");
                    } else {
                        tvBatteryBoosterOptemizedApps.setText("Cool !\nRAM is already in optimum usage");
                    }
                } else if (headerTitle.equalsIgnoreCase(getString(R.string.cpu_cooler_header))) {
                    // The caller marks an already-cooled state with Constants.ALREADY_COOLED, and
                    // a non-positive starting temperature also skips the computation.
                    if (nAlreadyCooled == Constants.ALREADY_COOLED) {
                        tvBatteryBoosterOptemizedApps.setText("Cool !\nCPU is now in optimum temperature");
                    } else {
                        //getting cpu temp after cooling
                        if (nCPUTemp <= 0) {
                            tvBatteryBoosterOptemizedApps.setText("Cool !\nCPU is already in optimum temperature");
                        } else {
                            // The reading is lowered by 2 before comparison. Example: a start of
                            // 45 and a reading of 44 give 42 and a drop of 3. A reading of 48
                            // gives 46 and a drop of -1, so the else-less branch shows the value
                            // Util.getRandomNumberInRange(1, 3) returns.
                            int nAfterCooledCPUTemp = CPUTemp.getCpuTemp() - 2;
                            Log.d(TAG, "CPU temp after cooling :" + nAfterCooledCPUTemp);
                            final int cooledTemp = (nCPUTemp - nAfterCooledCPUTemp);
                            final String degree = "\u00b0";
                            if (cooledTemp <= 0) {
                                int randomTemp = Util.getRandomNumberInRange(1, 3);
                                tvBatteryBoosterOptemizedApps.setText("Cool !\nDropped by " + randomTemp+degree+"C" + "\nNow lock and leave your phone for a while so it can cool down more effectively");
                            }else{
                                tvBatteryBoosterOptemizedApps.setText("Cool !\nDropped by " + cooledTemp +degree+"C"+ "\nNow lock and leave your phone for a while so it can cool down more effectively");
                            }
                        }
                    }
                } else if (headerTitle.equalsIgnoreCase(getString(R.string.cache_cleaner_header))) {
                    // Only exactly zero counts as no cache.
                    if(nTotalCacheSize == 0)
                    {
                        tvBatteryBoosterOptemizedApps.setText("Cool !\nNo cache found");
                    }
                    else
                    {
                        tvBatteryBoosterOptemizedApps.setText("Cool !\n" + CCleanTool.formatShortFileSize(mContext, nTotalCacheSize) + " Cache Cleaned !");
                    }
                } else if (headerTitle.equalsIgnoreCase(getString(R.string.battery_booster_header))) {
                    // A zero or negative app count wins over the already-optimized flag.
                    if (nTotalApps <= 0) {
                        tvBatteryBoosterOptemizedApps.setText("Cool !\nNo need to optimize");
                    } else {
                        if (nAlreadyOptimized == Constants.ALREADY_OPTIMIZED) {
                            tvBatteryBoosterOptemizedApps.setText("Cool !\nApps are already optimized");
                        } else {
                            tvBatteryBoosterOptemizedApps.setText("Cool !\nOptimized " + String.valueOf(nTotalApps) + " app(s)");
                        }
                    }
                } else if (headerTitle.equalsIgnoreCase(getString(R.string.junk_cleaner_header))) {
                    if (nAlreadyCleaned == Constants.ALREADY_CLEANED) {
                        tvBatteryBoosterOptemizedApps.setText("Cool !\nNow in perfect state\nTry later");
                    } else {
                        // A junk size of 0 or 1 shows the perfect-state text, which has no "Cool
                        // !" line.
                        if (nTotalJunkSize <= 1) {
                            tvBatteryBoosterOptemizedApps.setText("Now in perfect state\nTry later");
                        } else {
                            tvBatteryBoosterOptemizedApps.setText("Cool !\n" + CCleanTool.formatShortFileSize(mContext, nTotalJunkSize) + " Junk files cleaned");
                        }
                    }
                }
            }
        });

        //Result text alpha
        valueAnimator3 = ValueAnimator.ofFloat(1.0f);
        valueAnimator3.setDuration(duration);
        valueAnimator3.setStartDelay(duration);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();

                tvBatteryBoosterOptemizedApps.setAlpha(val);
            }
        });
        // The second stage starts only here, after the message has been set and faded in. The four
        // calls each start their animations at once, so they run together rather than in turn.
        valueAnimator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resizeView();
                toTopLeft();
                toEndOfInnerCircle();
                moveUpView();
            }
        });
        // The set starts each animator in order; starting them separately would run them at the
        // same time.
        animationSet = new AnimatorSet();
        animationSet.playSequentially(valueAnimator1, valueAnimator2,
                objectAnimator,
                valueAnimator3);
        animationSet.start();
    }

    /**
     * Offsets are read from the current heights when the text fade ends, and
     * relativeLayout.getHeight() / 2 is integer division. Example: a layout of 600 and a circle of
     * 240 give deltaY 300 - 200 = 100 and deltaYText 300 - 160 = 140. Both views move up by those
     * amounts over 300 ms.
     */
    public void moveUpView() {
        int deltaY = (int) (relativeLayout.getHeight() / 2 - viewInnerCircle.getHeight() / 1.2f);
        int deltaYText = (int) (relativeLayout.getHeight() / 2 - viewInnerCircle.getHeight() / 1.5f);

        // The outer circle fades out in duration / 5, 30 ms at 150.
        viewOuterCircle.animate().alpha(0.f).setDuration(duration / 5);
        viewInnerCircle.animate().translationY(-deltaY).setDuration(duration * 2);
        tvBatteryBoosterOptemizedApps.animate().translationY(-deltaYText).setDuration(duration * 2);

        // The main content fades in over 300 ms after a 300 ms delay, so it appears after the
        // circle and text have moved.
        batteryBoosterViewLayout.animate().alpha(1.0f).setDuration(duration * 2).setStartDelay(duration * 2);
    }

    /**
     * Two animators run together over 2 × duration. The first shrinks the inner circle's width and
     * height from the dimension passed through Util.pxToDp to that value divided by 1.2. The
     * second shrinks relativeLayout's height to two-thirds, for example from 600 to 400. Each step
     * writes the layout params and calls requestLayout so the change takes effect.
     */
    public void resizeView() {
        valueAnimator4 = ValueAnimator.ofInt((int) Util.pxToDp(mContext, getResources().getDimension(R.dimen.battery_booster_inner_circle_size)), (int) (Util.pxToDp(mContext, getResources().getDimension(R.dimen.battery_booster_inner_circle_size)) / 1.2f));
        valueAnimator4.setDuration(duration * 2);

        valueAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer val = (Integer) animation.getAnimatedValue();
                viewInnerCircle.getLayoutParams().height = val;
                viewInnerCircle.getLayoutParams().width = val;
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

        valueAnimator5 = ValueAnimator.ofInt(relativeLayout.getHeight(), (int) (relativeLayout.getHeight() / 1.5f));
        valueAnimator5.setDuration(duration * 2);

        valueAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer val = (Integer) animation.getAnimatedValue();
                relativeLayout.getLayoutParams().height = val;
                relativeLayout.requestLayout();
            }
        });
        // Setting scrollable here is what unlocks touch input, so it happens once the layout has
        // reached its final height.
        valueAnimator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                valueAnimator5.cancel();
                scrollable = true;
            }
        });
        valueAnimator5.start();

    }

    /**
     * A view animation on the inner circle, running from no X shift and a Y shift of its own Y to
     * minus its X and minus half the layout height less half its height. setFillAfter keeps the
     * drawn end position, while a TranslateAnimation does not move the view's layout position.
     * Clipping is turned off so the circle can draw outside relativeLayout while it moves.
     */
    private void toTopLeft() {
        TranslateAnimation mAnimation1 = new TranslateAnimation(0, -viewInnerCircle.getX(), viewInnerCircle.getY(), -(relativeLayout.getHeight() / 2 - (viewInnerCircle.getHeight()) / 2));
        relativeLayout.setClipChildren(false);
        mAnimation1.setDuration(duration * 2);
        mAnimation1.setFillAfter(true);
        viewInnerCircle.startAnimation(mAnimation1);
    }

    /**
     * Moves the result text left by its X less half the inner circle's layout width, and up by
     * half the layout height, over 300 ms, keeping the drawn end position.
     */
    private void toEndOfInnerCircle() {

        TranslateAnimation mAnimation1 = new TranslateAnimation(0, -tvBatteryBoosterOptemizedApps.getX() + viewInnerCircle.getLayoutParams().width / 2, 0, -(relativeLayout.getHeight() / 2));
        relativeLayout.setClipChildren(false);
        mAnimation1.setDuration(duration * 2);
        mAnimation1.setFillAfter(true);
        tvBatteryBoosterOptemizedApps.startAnimation(mAnimation1);
    }

    //Adding the dots below the view pager
    private void addBottomDots(int currentPage, int size, View dotsLayout) {
        // Rebuilds the dot row from scratch. Every dot starts as an inactive, vertically centred
        // dot with side margins, then the one at currentPage gets the larger active size and
        // drawable. currentPage must be below size, and a size of 0 leaves the row empty.
        dots = new TextView[size];
        int margin = (int) getResources().getDimension(R.dimen.margin_4);
        int activeSize = (int) getResources().getDimension(R.dimen.view_pager_dot_active_size);
        int inactiveSize = (int) getResources().getDimension(R.dimen.view_pager_dot_inactive_size);

        ((LinearLayout) dotsLayout).removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(inactiveSize,
                    inactiveSize);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(margin, 0, margin, 0);

            dots[i].setLayoutParams(layoutParams);
            //Setting up the inactive dots using XML
            dots[i].setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_pager_inactive_dot));

            ((LinearLayout) dotsLayout).addView(dots[i]);
        }

        if (dots.length > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activeSize, activeSize);
            layoutParams.setMargins(margin, 0, margin, 0);
            dots[currentPage].setLayoutParams(layoutParams);
            //Setting up active dot using XML
            dots[currentPage].setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_pager_active_dot));
        }
    }

    /**
     * Cancels the animate() animations on the two circles and the result text when the screen
     * stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //Cancelling the previous animation
        viewInnerCircle.animate().cancel();
        viewOuterCircle.animate().cancel();
        tvBatteryBoosterOptemizedApps.animate().cancel();
    }

    /**
     * Stops the queue so its requests are no longer dispatched after the activity ends, and clears
     * the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    /**
     * Defers to the default back handling; the toolbar's navigation arrow also reaches it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returning true without passing the event on consumes every touch, including the toolbar and
     * retry button, until scrollable is set.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Prevent user from touching.
        return scrollable ? super.dispatchTouchEvent(ev) : true;
    }

    /**
     * Retries only when RewardUtil reports a connection: it hides the warning, shows the spinner
     * and resends. Otherwise it shows a snackbar and keeps the warning.
     */
    @Override
    public void onClick(View v) {
        if (v == m_retryBtn) {
            if (RewardUtil.isConnected(mContext)) {
                mNoInternetLayout.setVisibility(View.GONE);
                mloadingProgress.setVisibility(View.VISIBLE);
                sendRequesttoServerForDeals();
            } else {
                CSnackBar.showSnackBarError(relativeLayoutMain, getResources().getString(R.string.no_internet_connection_warning));
            }
        }
    }
}
