package reward.RewardActivities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import reward.RewardHelper.CLoginSessionManager;
import rewardserver.RewardServer;

/** Test helper shared by all tests: the reward server stand-in (one per sandbox, never stopped), a verified and logged-in agent, and a bounded wait for Volley. */
public final class RewardTestSupport {
    public static RewardServer server;

    /** Once per sandbox: CAPIStorage reads the URL setting once per class loading. */
    public static void startServer() {
        enableClicks();
        if (server != null) return;
        server = RewardServer.start(0);
        System.setProperty("reward.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * ButterKnife drops clicks until a Runnable it posts on a click runs; a click in an earlier test
     * that never idled the looper leaves this static flag off for the whole sandbox.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    public static String post(String action, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url("ireward/rest/json/metallica/" + action)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Signs the agent up and verifies it on the server, then stores the session as the login screen does. */
    public static void login(Context context, String mobile, String pin, String country) throws Exception {
        String auth = "\"agentCode\":\"" + mobile + "\",\"pin\":\"" + pin + "\"";
        post("createAgentInJSON", "{\"mobileNumebr\":\"" + mobile + "\",\"pin\":\"" + pin
                + "\",\"emailId\":\"a@b.example\",\"countrycode\":\"" + country + "\"}");
        post("getOTPInJSON", "{" + auth + "}");
        post("validateOTPInJSON", "{" + auth + ",\"otpCode\":\"" + server.lastOtp(mobile) + "\"}");
        new CLoginSessionManager(context).setLoginData(mobile, pin, "RC1", country, "a@b.example");
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
