/*
 * Robolectric tests that drive MainActivity and its three screens against a StubServer listening
 * on the port taken from URLs.BASE_URL. The server starts once for the class and stops after it.
 * Before each test, the static Constant.mainResp is cleared and sign-in values are written to the
 * same prefs file the app reads. Loopj answers arrive asynchronously, so tests poll with waitFor,
 * which sleeps and idles the main looper until a condition holds. Screens are reached the way a
 * user reaches them: by clicking MainActivity's buttons and then building the recorded intent.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ant.smasher.activity.MainActivity;
import com.ant.smasher.frag.FragHowToUse;
import com.ant.smasher.frag.FragMyChain;
import com.ant.smasher.frag.FragMyWallet;
import com.ant.smasher.server.StubServer;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.URLs;
import com.google.android.youtube.player.YouTubeInitializationResult;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against the server stand-in, signed in as sign-in leaves a user of stubs/server/data.json. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static StubServer server;
    /**
     * The screens that post on create; the refused and offline tests start each one in turn and
     * expect the same toast from all three.
     */
    private static final List<Class<? extends Activity>> POSTING = List.of(MainActivity.class, FragMyWallet.class, FragMyChain.class);

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("stubs/server/data.json", URI.create(URLs.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        // Constant.mainResp is static and survives between tests; if it were left set, the wait in
        // open would pass before this test's own answer arrived.
        Constant.mainResp = null;
        signIn("7", "token-7");
    }

    private static void signIn(String userId, String token) {
        // commit writes synchronously, so the values are in place before the activity under test
        // reads them. User_Id and Token are sent as headers, and User_Imei and Auth_Key in the
        // form.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysharedpref", Context.MODE_PRIVATE).edit()
                .putString("User_Id", userId).putString("Token", token)
                .putString("User_Imei", "356938035643809").putString("Auth_Key", "auth-" + userId).commit();
    }

    /** Lets loopj's answer reach the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds in all. Each round runs whatever
        // loopj posted to the main looper, and the final assert fails the test on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts MainActivity, lets it load the main data, and opens a screen through its button. */
    private static <T extends Activity> T open(int button, Class<T> screen) throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Waits until MainActivity's handler has stored a successful main answer, before any
        // button is clicked.
        waitFor(() -> Constant.mainResp != null);
        main.findViewById(button).performClick();
        // Robolectric records the intent rather than starting the screen, so the screen is then
        // built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, starting from its decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startLoadsMainDataAndOpensTheThreeScreens() throws Exception {
        open(R.id.btnWallet, FragMyWallet.class);
        open(R.id.btnChain, FragMyChain.class);
        open(R.id.btnGuide, FragHowToUse.class);
        // capGuide01 is expected as the video_url of the first news item served on /main.
        assertEquals("capGuide01", Constant.mainResp.newsData.get(0).video_url);
    }

    @Test
    public void walletShowsTheUsersFigures() throws Exception {
        FragMyWallet wallet = open(R.id.btnWallet, FragMyWallet.class);
        // tvBalance is empty until the wallet answer arrives, so its text marks the screen as
        // loaded.
        waitFor(() -> !text(wallet, R.id.tvBalance).isEmpty());
        assertEquals("All Captures", text(wallet, R.id.tvTitle));
        // Compares tvWalletBalance, tvBalance, tvPaidbyUs and tvReferral in that order as one
        // string. 120.5 and 120.50 are the same amount in two formats, and 300.25 minus 120.50 is
        // 179.75.
        assertEquals("120.5 300.25 120.50 179.75", text(wallet, R.id.tvWalletBalance) + " " + text(wallet, R.id.tvBalance)
                + " " + text(wallet, R.id.tvPaidbyUs) + " " + text(wallet, R.id.tvReferral));
    }

    @Test
    public void capturesGroupListsRowsWithStatusColourAndDate() throws Exception {
        FragMyChain chain = open(R.id.btnChain, FragMyChain.class);
        RecyclerView list = chain.findViewById(R.id.rvMyChain);
        // Four captures are expected; the list has no children until the my_chain answer is bound.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("Captures Group", text(chain, R.id.tvTitle));
        String[] rows = {"Capture 50 Complete 2026-11-02", "Capture 20 On Hold 2026-11-20",
                "Capture 35 Refunded 2026-12-01", "Capture 10 Pending 2026-12-14"};
        // One status colour per row, in the same order as rows.
        int[] colours = {R.color.success, R.color.hold, R.color.re_funded, R.color.orange};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i], text(row, R.id.tvAmount) + " " + text(row, R.id.tvStatus) + " " + text(row, R.id.tvDate));
            assertEquals(ContextCompat.getColor(chain, colours[i]), ((TextView) row.findViewById(R.id.tvStatus)).getCurrentTextColor());
        }
    }

    @Test
    public void guideShowsTextAndTheFirstNewsVideo() throws Exception {
        FragHowToUse guide = open(R.id.btnGuide, FragHowToUse.class);
        assertEquals("Capture Guide", text(guide, R.id.tvTitle));
        assertTrue(text(guide, R.id.tvText).startsWith("How to use"));
        WebView video = guide.findViewById(R.id.waveLoadingView);
        // Requires the embed address to end with the id and then a closing quote, so a longer id
        // would not match.
        assertTrue(shadowOf(video).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/capGuide01\""));
    }

    @Test
    public void guidePlayerCallbacksCueTheVideoOrTellTheError() throws Exception {
        FragHowToUse guide = open(R.id.btnGuide, FragHowToUse.class);
        List<String> cued = new ArrayList<>();
        // cued::add can serve as the player because YouTubePlayer here declares only cueVideo.
        // Across these two calls, with wasRestored true and then false, exactly one cue is
        // expected.
        guide.onInitializationSuccess(null, cued::add, true);
        guide.onInitializationSuccess(null, cued::add, false);
        assertEquals(List.of("capGuide01"), cued);
        // A recoverable error must show its error dialog; the unrecoverable one gives a toast of
        // Error: followed by the reason.
        guide.onInitializationFailure(null, new YouTubeInitializationResult("SERVICE_MISSING", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        guide.onInitializationFailure(null, new YouTubeInitializationResult("INTERNAL_ERROR", false));
        assertEquals("Error: INTERNAL_ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarBackIconGoesBack() throws Exception {
        // Both screens are opened before the loop starts; each back click must start MainActivity
        // with the flag extra set to true.
        for (Activity screen : List.of(open(R.id.btnWallet, FragMyWallet.class), open(R.id.btnGuide, FragHowToUse.class))) {
            screen.findViewById(R.id.img_drawer).performClick();
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            assertTrue(back.getBooleanExtra("flag", false));
        }
        FragMyChain chain = open(R.id.btnChain, FragMyChain.class);
        chain.findViewById(R.id.img_drawer).performClick();
        // FragMyChain goes back by finishing itself instead of starting MainActivity.
        assertTrue(chain.isFinishing());
    }

    @Test
    public void refusedPostShowsResponseMsg() throws Exception {
        // The test expects the server to find no user for id 99 with token-7 and to answer with
        // result false.
        signIn("99", "token-7");
        for (Class<? extends Activity> screen : POSTING) {
            // Cleared so that the wait below sees only this screen's toast.
            ShadowToast.reset();
            Robolectric.setupActivity(screen);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Unknown user or wrong token", ShadowToast.getTextOfLatestToast());
        }
        // A refused main answer never reaches Constant.mainResp.
        assertNull(Constant.mainResp);
    }

    @Test
    public void offlineShowsRequiredData() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network reports itself disconnected, so Utils.isInternetConnected returns
        // false and no request is sent.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        for (Class<? extends Activity> screen : POSTING) {
            Robolectric.setupActivity(screen);
            // The offline toast is shown synchronously during setup, so no waitFor is needed.
            assertEquals("Required Data for Use App", ShadowToast.getTextOfLatestToast());
        }
    }
}
