/*
 * Hosts the reward deal fragments in bare FragmentActivity instances and checks what they show and
 * open, using the server that RewardTestSupport starts. host() adds a fragment synchronously.
 * laidOut() forces a list to lay out every row so rows can be read and tapped. detailOpenedBy()
 * taps a button and waits for the deal detail screen it starts. The tests cover the news feed
 * mixed with deals and ads, a rebuilt view, logged-in and logged-out deal taps, a reply that
 * arrives after the screen is destroyed, and the offerwall page. Several tests leave the session
 * logged out or change the news feed, so each one sets its own login state first.
 */
package reward.RewardFraments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import reward.RewardActivities.CDealDetailActivity;
import reward.RewardActivities.CLoginActivity;
import reward.RewardActivities.RewardTestSupport;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardModel.CArticle;
import reward.RewardModel.CNewsArticle;
import reward.RewardModel.COptimizeDealsModel;
import reward.RewardOfferwallMaker.CNativeXListener;

@RunWith(RobolectricTestRunner.class)
public class CDealFragmentsTest {

    @BeforeClass
    public static void server() {
        RewardTestSupport.startServer();
    }

    private static FragmentActivity host(Fragment fragment) {
        // The theme is set before the fragment is added, so the fragment's views inflate with
        // AppTheme. commitNow makes the fragment's view exist when host() returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // The exact height of 8000 lets every row of these short lists fit, so each adapter item
        // gets a child view. Without it, getChildAt could not reach rows below a screen's height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static Intent detailOpenedBy(FragmentActivity host, View button) throws Exception {
        button.performClick();
        // Opening a detail goes through a server request first, so the started activity appears
        // only after the reply.
        RewardTestSupport.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CDealDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void newsListsTheFeedMixedWithTheDealsAndAds() throws Exception {
        CNewsFragment news = new CNewsFragment();
        FragmentActivity host = host(news);
        // Both conditions are needed: the feed can reach 8 items before the adapter is set on the
        // list.
        RewardTestSupport.idleUntil(() -> news.colFeeds.size() == 8 && ((RecyclerView) host.findViewById(R.id.news_list)).getAdapter() != null);
        RecyclerView list = laidOut(host.findViewById(R.id.news_main_layout), R.id.news_list);
        assertEquals(8, list.getAdapter().getItemCount()); // 3 stories, 3 deals, a Google and a Facebook ad
        Set<String> titles = new HashSet<>();
        // Each row has either a story header or a deal title. Ad rows have neither and add no
        // title.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView story = (TextView) list.getChildAt(i).findViewById(R.id.tv_news_header);
            TextView deal = (TextView) list.getChildAt(i).findViewById(R.id.tv_ads_pridazo_deal_title);
            if (story != null) titles.add(story.getText().toString());
            if (deal != null) titles.add(deal.getText().toString());
        }
        assertTrue(titles.contains("Phone batteries last longer in cool rooms"));
        assertTrue(titles.contains("Shopping App"));
        // Six distinct titles means the 3 stories and the 3 deals, each appearing once.
        assertEquals(6, titles.size());
    }

    @Test
    public void newsWithMoreDealsThanStoriesTakesInEveryDeal() throws Exception {
        CNewsFragment news = new CNewsFragment();
        host(news);
        RewardTestSupport.idleUntil(() -> news.colFeeds.size() == 8);
        CArticle story = null;
        // Keeps the last story found, since later entries overwrite earlier ones.
        for (CArticle article : news.colFeeds) if (article instanceof CNewsArticle) story = article;
        news.colFeeds.clear();
        news.colFeeds.add(story); // one story, three Optimise deals
        // Asking again for Optimise deals merges them into the one-story feed. The expected size
        // of 4 means no ads are added on this path.
        news.sendRequestForOptimizeDeals();
        RewardTestSupport.idleUntil(() -> news.colFeeds.size() == 4);
        assertEquals(4, news.colFeeds.size());
        // The story ends up at index 1, so at least one deal is placed ahead of it.
        assertSame(story, news.colFeeds.get(1));
    }

    @Test
    public void newsViewRebuiltOnRotationShowsTheFeedOnce() throws Exception {
        CNewsFragment news = new CNewsFragment();
        ActivityController<FragmentActivity> rotated = Robolectric.buildActivity(FragmentActivity.class).setup();
        rotated.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        RewardTestSupport.idleUntil(() -> news.colFeeds.size() == 8);
        // recreate() rebuilds the activity and the fragment's view. If the feed were appended
        // again on rebuild, the count would read 16 instead of 8.
        rotated.recreate();
        RewardTestSupport.idleUntil(() -> news.colFeeds.size() == 8 && ((RecyclerView) rotated.get().findViewById(R.id.news_list)).getAdapter() != null);
        assertEquals(8, ((RecyclerView) rotated.get().findViewById(R.id.news_list)).getAdapter().getItemCount());
    }

    @Test
    public void dealListOpensTheDealDetail() throws Exception {
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9876500021", "1234", "IND");
        CPridaZoDealsFragment deals = new CPridaZoDealsFragment();
        FragmentActivity host = host(deals);
        RewardTestSupport.idleUntil(() -> ((RecyclerView) host.findViewById(R.id.dealList)).getAdapter() != null);
        RecyclerView list = laidOut(host.findViewById(R.id.deal_mainLayout), R.id.dealList);
        // Logged in, the deal list holds deals and ads but no stories.
        assertEquals(5, list.getAdapter().getItemCount()); // 3 Optimise deals, a Google and a Facebook ad
        View row = null;
        // Skips ad rows, which have no deal button. This relies on at least one deal row being
        // laid out.
        for (int i = 0; row == null; i++) row = list.getChildAt(i).findViewById(R.id.tv_ads_pridazo_deal_button);
        // Logged in, the button offers to install. Logged out, the same deal reads "Earn 400
        // points", as the next test checks.
        assertEquals("Install now & earn 400 points", ((TextView) row).getText().toString());
        assertTrue(detailOpenedBy(host, row).hasExtra("dealdescription"));

        // Runs what the click left queued on the main looper, so it does not carry into a later
        // test in the same sandbox.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optimizeDealAnsweredAfterTheUserLeftIsDropped() throws Exception {
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9876500024", "1234", "IND");
        COptimizeDealsModel deal = new COptimizeDealsModel();
        deal.setmDealCode("OPT101");
        deal.setM_szDealValue("400");
        deal.setM_szDealLogoPath(RewardTestSupport.url("eadminIR/admin/Image?name=opt101.png"));
        ArrayList<COptimizeDealsModel> deals = new ArrayList<>();
        deals.add(deal);
        COptimizeDealsFragment optimize = COptimizeDealsFragment.newInstance(deals, 0);
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
        left.get().setTheme(R.style.AppTheme);
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, optimize).commitNow();
        // The server answers a request only once this block releases its lock. The click's request
        // therefore gets its reply after the host activity is destroyed.
        synchronized (RewardTestSupport.server) { // the server answers only once the screen is gone
            optimize.mInstallText.performClick();
            left.pause().stop().destroy();
        }
        RewardTestSupport.post("getDealListsJSON?dealcategory=Optimise", "{}"); // one request at a time: back after the deal detail's answer
        // Volley delivers on the main looper, so it is idled for about a second to let a late
        // reply reach the fragment.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // No activity was started, so the fragment ignored the reply that came after its activity
        // was destroyed.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /** Taps the first deal of a list shown logged out, logs in on the screen that opens, then taps the second deal; returns its code. */
    private static String secondDealAfterLoggingInFromTheFirst(FragmentActivity host, RecyclerView list) throws Exception {
        // Collects the deal buttons in list order, skipping ad rows.
        ArrayList<View> buttons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.tv_ads_pridazo_deal_button);
            if (button != null) buttons.add(button);
        }
        buttons.get(0).performClick();
        // The first tap, made logged out, starts the login screen. That intent is passed on to
        // CLoginActivity so the login carries the tapped deal.
        final CLoginActivity login = Robolectric.buildActivity(CLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        login.m_phoneNumberEditText.setText("9876500023");
        login.m_passwordEditText.setText("1234");
        login.tvLoginButton.performClick();
        RewardTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // After login, the deal tapped first opens.
        assertEquals(CDealDetailActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The session is now logged in, so the second button opens its detail directly.
        return detailOpenedBy(host, buttons.get(1)).getStringExtra("deal_code");
    }

    @Test
    public void dealTappedLoggedOutOpensOnLoginThenAnotherDealOfTheListOpens() throws Exception {
        CLoginSessionManager session = new CLoginSessionManager(RuntimeEnvironment.getApplication());
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9876500023", "1234", "IND");
        session.clearData(); // signed up, logged out
        CPridaZoDealsFragment deals = new CPridaZoDealsFragment();
        FragmentActivity host = host(deals);
        RewardTestSupport.idleUntil(() -> ((RecyclerView) host.findViewById(R.id.dealList)).getAdapter() != null);
        RecyclerView list = laidOut(host.findViewById(R.id.deal_mainLayout), R.id.dealList);
        // Logged out, the first row is a deal whose button asks only to earn points.
        assertEquals("Earn 400 points", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ads_pridazo_deal_button)).getText().toString());
        // Its second deal's code is OPT102.
        assertEquals("OPT102", secondDealAfterLoggingInFromTheFirst(host, list));

        // Logs out again so the news list is tapped under the same conditions. Its deals are mixed
        // with stories, so only the code prefix is checked.
        session.clearData();
        CNewsFragment news = new CNewsFragment();
        FragmentActivity newsHost = host(news);
        RewardTestSupport.idleUntil(() -> news.colFeeds.size() == 8 && ((RecyclerView) newsHost.findViewById(R.id.news_list)).getAdapter() != null);
        assertTrue(secondDealAfterLoggingInFromTheFirst(newsHost, laidOut(newsHost.findViewById(R.id.news_main_layout), R.id.news_list)).startsWith("OPT"));
    }

    @Test
    public void offerwallPageStartsTheSessionsAndTheWallsShowThenCloseOnTheirButton() throws Exception {
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9876500022", "1234", "IND");
        new CLoginSessionManager(RuntimeEnvironment.getApplication()).clearData(); // a verified agent, logged out
        FragmentActivity host = host(new CPremiumDealsFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // Only showing the page starts the offerwall sessions. The static flag reads true
        // afterwards.
        assertTrue(CNativeXListener._canShowAds);
        RecyclerView walls = laidOut(host.findViewById(R.id.premium_main_layout), R.id.premium_list);
        // The page lists two offerwalls.
        assertEquals(2, walls.getAdapter().getItemCount());

        // Logged out, NativeX's "Get deals" asks for a login, which opens home on the offerwall page with the wall over it.
        walls.getChildAt(0).findViewById(R.id.tv_get_deals).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the login prompt starts CLoginActivity from the host.
        CLoginActivity login = Robolectric.buildActivity(CLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        login.m_phoneNumberEditText.setText("9876500022");
        login.m_passwordEditText.setText("1234");
        login.tvLoginButton.performClick();
        RewardTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Home opens on page 2, the offerwall page, with the wall shown over it.
        assertEquals(2, home.viewPager.getCurrentItem());
        android.app.AlertDialog wall = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // While the wall is showing, the Get deals button stays enabled.
        assertTrue(wall.isShowing() && home.findViewById(R.id.tv_get_deals).isEnabled());
        wall.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wall.isShowing() || home.findViewById(R.id.tv_get_deals).isEnabled()); // closed, then fetched again
        // With a logged-in session, the second wall's button shows no toast.
        walls.getChildAt(1).findViewById(R.id.tv_get_deals).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
