/*
 * Sends each ApiAdapter request to the GameServer that MenuPlayer.start brings up with the game.
 * Every outcome (response body, throwable or error status) goes into the shared answers list in
 * arrival order. HTTP answers are delivered on the main looper, so each test calls await, which
 * sleeps and idles the Robolectric main looper until enough answers have come or 10 seconds pass.
 * Failure cases point kadi.server.url at a port whose socket was just closed, and they use a fresh
 * ApiAdapter made after that change.
 */
package ke.co.zd.kadi.production.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.EntryListResponse;
import ke.co.zd.kadi.production.response.RawDataResponse;
import ke.co.zd.kadi.production.screens.MenuPlayer;
import ke.co.zd.kadi.server.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** Each server call the jobs make, through ApiAdapter and the host, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiAdapterTest {
    @Rule public final TestRule closes = GameDriver.closesGames();
    MenuPlayer player;
    GameServer server;
    ApiAdapter api;
    /**
     * Filled by the recorders' callbacks in the order answers arrive; assertions index into it, so
     * entry 0 is the first call's answer.
     */
    final List<Object> answers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The rounds-won total is stored before the game starts; statsReachTheServer expects this
        // 7 to arrive on the server as roundswon.
        GameDriver.prefs().edit().putInt("ke.co.zd.kadi.stats.totalroundswon", 7).commit();
        player = MenuPlayer.start();
        server = player.game.server;
        api = new ApiAdapter();
    }

    /** Plays the main looper (the HTTP answers and the render loop) until n answers have come. */
    void await(int n) throws InterruptedException {
        await(() -> answers.size() >= n);
        // The loop can also stop at the deadline, so this equality turns a timeout (too few
        // answers) or an extra answer into a failure.
        assertEquals(n, answers.size());
    }

    /** Plays the main looper until the condition holds, at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass sleeps 10 ms of real time for the HTTP thread, then advances the main looper's
        // clock by 20 ms to run what was posted; the condition is checked first, so one that
        // already holds returns at once.
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    <T extends BaseResponse> NetworkCallbacks.ResponseCallback<T> recorder() {
        return new NetworkCallbacks.ResponseCallback<T>() {
            @Override public void onThrowable(Throwable error) { answers.add(error); }
            // Only the body is kept, so a refused call shows up here as a response whose
            // resultCode is 0, not as an error.
            @Override public void onResponse(boolean success, Response<T> response) { answers.add(response.body()); }
        };
    }

    ApiAdapter.ApiCallback<BaseResponse> apiRecorder() {
        // The screen and stage are null because onErrorCode is overridden without calling super,
        // so no popup is shown.
        return new ApiAdapter.ApiCallback<BaseResponse>(null, null) {
            @Override public void onSuccess(BaseResponse data) { answers.add(data); }
            @Override public void onErrorCode(NetworkCallbacks.ResponseStatus status) { answers.add(status); }
        };
    }

    @Test
    public void registrationRefusesATakenName() throws Exception {
        api.registerPlayer("baraka", this.<RawDataResponse>recorder());
        await(1);
        api.registerPlayer("baraka", this.<RawDataResponse>recorder());
        await(2);
        // The first registration of the name succeeds with result code 1; the second is refused
        // with code 0 and a message naming the taken name.
        assertEquals(1, ((RawDataResponse) answers.get(0)).resultCode);
        assertEquals(0, ((RawDataResponse) answers.get(1)).resultCode);
        assertEquals("The name baraka is taken", ((RawDataResponse) answers.get(1)).message);
    }

    @Test
    public void versionCheckPassesAndFailsWhenTheServerIsDown() throws Exception {
        api.checkVersion(apiRecorder());
        await(1);
        assertEquals(1, ((BaseResponse) answers.get(0)).resultCode);
        // Binding port 0 gets a free port, and closing it at once leaves a port where nothing
        // listens, so the connection fails and the callback reports CALL_FAILED.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("kadi.server.url", "http://127.0.0.1:" + closed.getLocalPort());
        new ApiAdapter().checkVersion(apiRecorder());
        await(2);
        assertEquals(NetworkCallbacks.ResponseStatus.CALL_FAILED, answers.get(1));
    }

    @Test
    public void aRefusedOrFailedCallIsReportedOnceWithOnePopup() throws Exception {
        MainMenuScreen menu = player.menu();
        // A save without an email is refused (result code 0).
        api.writeSave("{\"playername\":\"amina\"}", failures(menu));
        await(1);
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("kadi.server.url", "http://127.0.0.1:" + closed.getLocalPort());
        new ApiAdapter().checkVersion(failures(menu));
        await(2);
        // One more second of play lets the popup render before the screen text is read; each
        // status is recorded once, in call order.
        player.game.play(1);
        assertEquals(Arrays.asList(NetworkCallbacks.ResponseStatus.RESPONSE_CODE_0, NetworkCallbacks.ResponseStatus.CALL_FAILED), answers);
        assertTrue(player.game.screen(), player.game.screen().contains("Something went wrong. (Error code 4)"));
    }

    /** Records each error status after the screen's popup. */
    ApiAdapter.ApiCallback<BaseResponse> failures(MainMenuScreen menu) throws Exception {
        // The stage is read from the menu's private field by reflection, so the base callback has
        // a screen and a stage to show its popup on.
        return new ApiAdapter.ApiCallback<BaseResponse>(menu, (Stage) MenuPlayer.field(menu, "stage")) {
            @Override public void onErrorCode(NetworkCallbacks.ResponseStatus status) {
                // super runs first, so the popup is already under way when the status is recorded.
                super.onErrorCode(status);
                answers.add(status);
            }
        };
    }

    @Test
    public void leaderboardHoldsTheUpdatedStats() throws Exception {
        // Sends coins 1200 and rounds won 5 for the saved player; there is no callback, so the
        // test waits on the server's leaderboard map instead.
        api.updateLeaderboard(null, 1200, 5, 9);
        await(() -> !server.leaderboard.isEmpty());
        // Fetching only after the server holds an entry keeps the update and the fetch in order.
        api.fetchLeaderboard(new ApiAdapter.ApiCallback<EntryListResponse>(null, null) {
            @Override public void onSuccess(EntryListResponse data) { answers.add(data); }
        });
        await(1);
        EntryListResponse board = (EntryListResponse) answers.get(0);
        assertEquals("amina", board.entries.get(0).name);
        assertEquals(1200, board.entries.get(0).coins);
        assertEquals(5, board.entries.get(0).roundsWon);
    }

    @Test
    public void statsReachTheServer() throws Exception {
        // Idling the looper first lets the menu's startup work posted there run before the upload
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        api.uploadMatchStats(new GameAssets());
        // The upload reads the stored total (7, set in start), and the server keeps it under the
        // player's name as roundswon.
        await(() -> server.stats.containsKey("amina"));
        assertEquals(7, server.stats.get("amina").get("roundswon").getAsInt());
    }
}
