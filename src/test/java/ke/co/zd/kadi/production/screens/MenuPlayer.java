package ke.co.zd.kadi.production.screens;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.f.a.b_2;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;
import ke.co.zd.kadi.production.mainmenu.ScreenManager;

import org.robolectric.RuntimeEnvironment;

/** A returning player, amina, at the main menu of the game the driver runs, for the menus' tests. */
public final class MenuPlayer {
    public final GameDriver game;

    private MenuPlayer(GameDriver game) {
        this.game = game;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ke.co.kadi.prefs", Context.MODE_PRIVATE);
    }

    /** Starts the game as amina (level 1, 500 coins, 10 gems), registered with the server. */
    public static MenuPlayer start() throws Exception {
        prefs().edit().putString("ke.co.kadi.prefs.playername", "amina")
                .putInt("ke.co.kadi.prefs.playerlvl", 1).putInt("ke.co.kadi.prefs.playerxp", 0)
                .putInt("ke.co.kadi.prefs.playerkoins", 500).putInt("ke.co.kadi.prefs.playerkrystals", 10)
                .putBoolean("ke.co.zd.kadi.tut.whatsnew.0.9.3", true).commit();
        MenuPlayer player = new MenuPlayer(GameDriver.launch(null));
        player.post("/player/reg", "playername=amina");
        player.game.play(8);
        return player;
    }

    /** Posts a form to the stand-in server, as another client would; returns its answer. */
    public String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(game.server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public MainMenuScreen menu() throws Exception {
        return (MainMenuScreen) screen(game);
    }

    /** The screen the game shows. */
    public static BaseScreen screen(GameDriver game) throws Exception {
        return ((ScreenManager) field(field(game.activity, "gameController"), "screenManager")).currentScreen();
    }

    /** A field of the object, private or inherited, for the widgets that show no text. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps the widget a field of the object holds, then lets the game play for a second. */
    public void tap(Object owner, String name) throws Exception {
        game.tap((b_2) field(owner, name));
        game.play(1);
    }

    public void close() {
        game.close();
    }
}
