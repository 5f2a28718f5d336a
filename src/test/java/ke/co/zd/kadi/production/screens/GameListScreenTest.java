package ke.co.zd.kadi.production.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.mainmenu.SocketPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameListScreenTest {
    private GameDriver game;

    private void openLobbyList() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ke.co.kadi.prefs", Context.MODE_PRIVATE).edit()
                .putString("ke.co.kadi.prefs.playername", "alice")
                .putBoolean("ke.co.zd.kadi.tut.whatsnew.0.9.3", true)
                .commit();
        game = GameDriver.launch(null);
        game.play(8);
    }

    @After
    public void close() {
        if (game != null) game.close();
    }

    private b_2 textField() {
        for (h stage : game.stages()) {
            b_2 found = textField(stage.getRoot());
            if (found != null) return found;
        }
        return null;
    }

    private static b_2 textField(b_2 actor) {
        if (actor instanceof com.badlogic.gdx.f.a.b.p && actor.isVisible()) return actor;
        if (actor instanceof Group) {
            for (int i = 0; i < ((Group) actor).getChildren().b; i++) {
                b_2 found = textField(((Group) actor).getChildren().a(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFilterPanelNarrowsTheLobbyList() throws Exception {
        openLobbyList();
        SocketPlayer carol = SocketPlayer.host(game, "carol", "numplayers=2&numrounds=1");
        SocketPlayer dave = SocketPlayer.host(game, "dave", "numplayers=4&numrounds=3");
        game.tap("Multiplayer");
        assertTrue(game.screen(), game.playUntil("dave", 5));
        assertTrue(game.screen(), game.screen().contains("carol"));
        game.play(1);

        game.tap("btn_open_filter_up");
        assertTrue(game.screen(), game.playUntil("Host Name:", 2));
        game.tap(textField());
        game.type("dave");
        game.back();
        game.play(2);

        String screen = game.screen();
        assertTrue(screen, screen.contains("Host: dave"));
        assertTrue(screen, screen.contains("dave\n1/4\n3"));
        assertFalse(screen, screen.contains("carol"));
        carol.close();
        dave.close();
    }
}
