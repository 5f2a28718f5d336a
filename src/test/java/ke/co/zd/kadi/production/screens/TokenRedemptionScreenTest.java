package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.math.k;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenRedemptionScreenTest {
    private MenuPlayer player;

    @After
    public void close() {
        if (player != null) player.close();
    }

    /** Touches the slider at that share of its width, as a finger would. */
    private void slide(m slider, float share) throws Exception {
        android.view.View view = (android.view.View) MenuPlayer.field(player.game.activity, "gameView");
        k point = slider.getStage().b.project(slider.localToStageCoordinates(new k(slider.k_2 * share, slider.l_2 / 2)));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.d, point.e, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.d, point.e, 0));
        player.game.play(0.5f);
    }

    @Test
    public void theOddsFollowTheNumberOfTokensOnTheSlider() throws Exception {
        MenuPlayer.prefs().edit().putInt("ke.co.zd.kadi.challenges.totaltokenscollected", 100).commit();
        player = MenuPlayer.start();
        player.game.tap("Multiplayer");
        assertTrue(player.game.screen(), player.game.playUntil("Hosted By", 3));
        player.game.play(1);
        player.game.tap("100");
        player.game.play(1);
        player.game.tap("Redeem!");
        assertTrue(player.game.screen(), player.game.playUntil("Redeem your Tokens for a Free Gift!", 2));
        player.game.play(1);
        m slider = (m) MenuPlayer.field(MenuPlayer.field(MenuPlayer.field(MenuPlayer.field(
                player.menu(), "lobbyMenu"), "tokenPanel"), "infoPanel"), "tokenSlider");

        // Five tokens, the least, give coins only; 54 to 57 add gems and Double Coins; 95 to 99 a Free Game too.
        assertTrue(player.game.screen(), player.game.screen().contains("100%\n(10-50)\n0%\n(0-0)\n0%\n0%\n5\n"));
        slide(slider, 0.55f);
        assertTrue(player.game.screen(), player.game.screen().contains("30%\n(97-230)\n48%\n(55-72)\n22%\n0%\n"));
        slide(slider, 0.99f);
        assertTrue(player.game.screen(), player.game.screen().contains("10%\n(105-250)\n29%\n(45-85)\n25%\n36%\n"));
    }
}
