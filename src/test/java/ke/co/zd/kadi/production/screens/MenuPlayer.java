/*
 * Gives the menu tests a common start and reflective access to widgets. start saves a player with
 * coins, gems and the What's New flag in preferences, launches the game and plays until the menu
 * takes taps. screen and menu read the current screen through the activity's private fields. field
 * walks the class hierarchy, and tap uses it to tap actors that show no text.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;

import ke.co.kadi.core.GameDriver;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;
import ke.co.zd.kadi.production.mainmenu.ScreenManager;

/** A returning player at the main menu of the game the driver runs, for the menus' tests. */
public final class MenuPlayer {
    public final GameDriver game;

    private MenuPlayer(GameDriver game) {
        this.game = game;
    }

    /** Starts the game as amina. */
    public static MenuPlayer start() throws Exception {
        return start("amina", null);
    }

    /**
     * Starts the game (from the link when not null) as that player (level 1, 500 coins, 10 gems,
     * What's New seen), registered with the server, and plays until the main menu takes taps.
     */
    public static MenuPlayer start(String name, String link) throws Exception {
        // Preferences are written before launch so the game reads them while it starts.
        GameDriver.savePlayer(name);
        GameDriver.prefs().edit().putInt("ke.co.kadi.prefs.playerkoins", 500).putInt("ke.co.kadi.prefs.playerkrystals", 10)
                .putBoolean("ke.co.zd.kadi.tut.whatsnew.0.9.3", true).commit();
        MenuPlayer player = new MenuPlayer(GameDriver.launch(link));
        // Eight seconds of play give loading time to finish before the menu is used.
        player.game.play(8);
        return player;
    }

    public MainMenuScreen menu() throws Exception {
        return (MainMenuScreen) screen(game);
    }

    /** The screen the game shows. */
    public static BaseScreen screen(GameDriver game) throws Exception {
        // The current screen is read through the activity's private gameController and its
        // screenManager, so renaming either field breaks every test that calls this.
        return ((ScreenManager) field(field(game.activity, "gameController"), "screenManager")).currentScreen();
    }

    /** A field of the object, private or inherited, for the widgets that show no text. */
    public static Object field(Object owner, String name) throws Exception {
        // Classes are checked from the owner's own class up to Object, so when a subclass declares
        // a field with the same name as a superclass, the subclass's field is returned.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // setAccessible lets private fields be read.
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** Taps the widget a field of the object holds, then lets the game play for a second. */
    public void tap(Object owner, String name) throws Exception {
        // The cast fails when the field holds something other than an Actor.
        game.tap((Actor) field(owner, name));
        game.play(1);
    }
}
