/*
 * Runs the whole app inside one JVM for tests. launch starts a game server, registers any saved
 * player on it, and builds AndroidLauncher through its lifecycle. play steps the main looper in 16
 * ms frames, and after each frame it waits for challenge threads and answers activities started
 * for a result. screen, find and tap walk the scene2d stages reachable from Gdx.input's processor,
 * so they always see the current screen. The static running list ties launch to close and
 * closesGames, which must run after each test because the next launch takes over the static
 * Gdx.app.
 */
package ke.co.kadi.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.server.GameServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game under Robolectric as its host would: starts the stand-in game server on a free
 * local port and points the app's settings at it, launches AndroidLauncher, advances the main
 * looper's clock (which runs the render loop), delivers touches to the game's view and keys to
 * the activity, answers the activities the game starts for a result, and reads the screen off the
 * stages the game takes input from and what the host showed (share sheets, toasts, its dialog).
 * A test class that launches the game closes it after each test with the rule closesGames().
 */
public final class GameDriver {
  /** The games launched and not closed yet. */
  private static final List<GameDriver> running = new ArrayList<>();
  /**
   * The server this game talks to: post sends forms to it, and close stops it.
   */
  public final GameServer server;
  /**
   * Kept so that close can take the activity down through pause, stop and destroy.
   */
  public final ActivityController<AndroidLauncher> controller;
  public final AndroidLauncher activity;
  /** The image an image picker started for a result hands back; null: the picker is cancelled. */
  public Uri picked;
  /**
   * How many toasts host() has already reported, compared against Robolectric's running count.
   */
  private int toastsSeen;

  private GameDriver(GameServer server, ActivityController<AndroidLauncher> controller) {
    this.server = server;
    this.controller = controller;
    this.activity = controller.get();
  }

  /**
   * Starts the server and the app, with a deep link when link is not null. A saved player is one
   * the server has registered.
   */
  public static GameDriver launch(String link) throws IOException {
    // A new server per launch, so each game starts with empty server state. Its URLs go into
    // system properties before the activity is built, so the app has them when it starts.
    GameServer server = GameServer.start();
    System.setProperty("kadi.server.url", server.url());
    System.setProperty("kadi.lobby.url", server.lobbyUrl());
    // The new server knows no players, so the name saved in preferences is registered on it,
    // URL-encoded, so that the server knows the player the app will start as.
    String saved = prefs().getString("ke.co.kadi.prefs.playername", null);
    if (saved != null) {
      post(server, "/player/reg", "playername=" + URLEncoder.encode(saved, "UTF-8"));
    }
    // The system's share sheet (chooser), which every device has.
    ComponentName chooser = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), "Chooser");
    IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class);
    if (link != null) {
      intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
    }
    // setup() takes the activity through create, start, postCreate, resume and visible, so the
    // game is live before launch returns. Adding it to running is what lets closesGames find it.
    GameDriver game = new GameDriver(server, Robolectric.buildActivity(AndroidLauncher.class, intent).setup());
    running.add(game);
    return game;
  }

  /**
   * The rule of every test class that launches the game ({@code @Rule public final TestRule closes =
   * GameDriver.closesGames();}): after each test, passed or failed, it closes the games the test
   * left running and clears the Google account a test signed in with, so that the next test starts
   * clean.
   */
  public static TestRule closesGames() {
    // The loop always takes index 0 because close removes that game from running, so the list
    // shrinks on every pass.
    return new ExternalResource() {
      @Override
      protected void after() {
        // Cleared before any close runs, so the next test starts signed out even if a close below
        // throws.
        System.clearProperty("kadi.signin.account");
        while (!running.isEmpty()) {
          running.get(0).close();
        }
      }
    };
  }

  /**
   * Makes the next start one of a player who has played before: the profile the host keeps, as
   * registration saves it (level 1, no xp, the starting coins and gems).
   */
  public static void savePlayer(String name) {
    // Only the name, level 1 and xp 0 are given. The coin, gem and games-won values written below
    // are whatever this constructor sets.
    PlayerDetails details = new PlayerDetails(name, 1, 0);
    // commit writes synchronously, so a launch right after this reads these values.
    prefs().edit()
        .putString("ke.co.kadi.prefs.playername", details.name)
        .putInt("ke.co.kadi.prefs.playerlvl", details.currLvl)
        .putInt("ke.co.kadi.prefs.playerxp", details.currXp)
        .putInt("ke.co.kadi.prefs.playerkoins", details.koinCount)
        .putInt("ke.co.kadi.prefs.playerkrystals", details.krystalCount)
        .putInt("ke.co.zd.kadi.stat.gwon", details.gamesWon).commit();
  }

  /** The preferences the host keeps the player's profile and the game's settings in. */
  public static SharedPreferences prefs() {
    // savePlayer, launch and the tests all use this one file, so a name saved here is the name
    // launch registers.
    return RuntimeEnvironment.getApplication().getSharedPreferences("ke.co.kadi.prefs", Context.MODE_PRIVATE);
  }

  /** Posts a url-encoded form to the game server, as another player's app would; its JSON answer. */
  public String post(String path, String form) throws IOException {
    // Delegates to the static variant, which launch also uses before any GameDriver exists.
    return post(server, path, form);
  }

  private static String post(GameServer server, String path, String form) throws IOException {
    // setDoOutput makes HttpURLConnection send a POST carrying the body written below; the request
    // goes out when the streams are opened.
    HttpURLConnection post = (HttpURLConnection) new URL(server.url() + path).openConnection();
    post.setDoOutput(true);
    try (OutputStream body = post.getOutputStream()) {
      body.write(form.getBytes(StandardCharsets.UTF_8));
    }
    // Opening the input stream waits for the answer. HttpURLConnection throws IOException here for
    // an error status, which fails the calling test.
    try (InputStream answer = post.getInputStream()) {
      return new String(answer.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Plays the render loop for that long on the looper's clock, letting worker threads run too. */
  public void play(float seconds) {
    // Frames are 16 ms of looper time. 0.25 s gives round(15.625) = 16 frames, 0.05 s gives
    // round(3.125) = 3, and 0.02 s gives round(1.25) = 1. The max makes even a zero span play one
    // frame.
    int frames = Math.max(1, Math.round(seconds * 1000 / 16));
    for (int frame = 0; frame < frames; frame++) {
      // idleFor moves the paused main looper's clock forward by one frame and runs every task due
      // by then.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      // After the clock jumps, the challenge threads are joined so their work keeps pace with the
      // frames.
      awaitChallengeThreads();
      // Results are answered between frames, so a started picker, cropper or sign-in returns
      // before the next frame draws.
      answerResults();
      if (frame % 4 == 0) {
        // Every fourth frame sleeps 2 ms of real time, giving 4 sleeps in a 16-frame quarter
        // second, so network and worker threads get a turn while the clock races ahead.
        sleep(2);
      }
    }
  }

  /**
   * Waits for the challenges' worker threads, which a device finishes within a frame: the game's
   * clock runs ahead of real time.
   */
  private static void awaitChallengeThreads() {
    // Climbs to the root thread group so that enumerate sees threads started from any group.
    ThreadGroup root = Thread.currentThread().getThreadGroup();
    while (root.getParent() != null) {
      root = root.getParent();
    }
    // activeCount is only an estimate, so the array gets 16 spare slots, and only the first count
    // entries that enumerate fills are read.
    Thread[] threads = new Thread[root.activeCount() + 16];
    int count = root.enumerate(threads);
    for (int i = 0; i < count; i++) {
      if ("Challenge Manager Thread".equals(threads[i].getName())) {
        try {
          // Each thread gets at most 2 s; after a timed-out join the frame goes on instead of
          // hanging.
          threads[i].join(2000);
        } catch (InterruptedException e) {
          // Restores the interrupt flag so the caller can still see the interrupt.
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  /** Plays until the screen shows the text (see the other playUntil); true when it showed. */
  public boolean playUntil(String text, float maxSeconds) {
    // The condition is checked before any play, so text already on screen returns true at once.
    return playUntil(() -> find(text) != null, maxSeconds);
  }

  /**
   * Plays until the condition holds; true when it did. The game's clock runs ahead of real time,
   * so what worker threads bring (the server's answers, the game's own threads) gets maxSeconds
   * of real time too: past maxSeconds on the clock, the game plays on at real-time pace until then.
   */
  public boolean playUntil(BooleanSupplier condition, float maxSeconds) {
    // Uses two budgets. Clock time runs fast up to maxSeconds; after that the loop goes on only
    // while real time since the call is under maxSeconds, sleeping 250 ms before each extra
    // quarter second. For maxSeconds 15 that means 60 fast steps, then slow steps until 15 real
    // seconds have passed.
    long end = System.nanoTime() + (long) (maxSeconds * 1e9);
    // 0.25 is exact in binary, so played lands exactly on any maxSeconds that is a multiple of a
    // quarter second.
    for (float played = 0; !condition.getAsBoolean(); played += 0.25f) {
      if (played >= maxSeconds) {
        if (System.nanoTime() > end) {
          return false;
        }
        sleep(250);
      }
      play(0.25f);
    }
    return true;
  }

  /**
   * Answers the activities the game started for a result (not those plainly started, which come
   * here with request code -1), as the system would: one of the app's
   * own (the cropper) runs and its result goes back; the image picker hands back picked; any other
   * (Google sign-in, achievements) answers OK, its stand-in deciding the outcome.
   */
  private void answerResults() {
    ShadowActivity host = shadowOf(activity);
    ShadowActivity.IntentForResult started;
    while ((started = host.getNextStartedActivityForResult()) != null) {
      // Only requests with a non-negative request code get a result; plain starts are skipped
      // here.
      if (started.requestCode < 0) {
        continue;
      }
      Intent request = started.intent;
      // The default answer is RESULT_OK with an empty Intent. Any request that is neither an
      // explicit component nor a chooser gets this answer.
      int code = Activity.RESULT_OK;
      Intent data = new Intent();
      if (request.getComponent() != null) {
        try {
          // An explicit component is built from the request and set up as a real activity. The
          // result code and intent it sets during setup become the answer. A class that cannot be
          // found fails the test with IllegalStateException.
          Class<? extends Activity> type = Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class);
          ShadowActivity answer = shadowOf(Robolectric.buildActivity(type, request).setup().get());
          code = answer.getResultCode();
          data = answer.getResultIntent();
        } catch (ClassNotFoundException e) {
          throw new IllegalStateException(e);
        }
      } else if (Intent.ACTION_CHOOSER.equals(request.getAction())) {
        // A chooser gets picked with RESULT_OK when picked is set, or RESULT_CANCELED with an
        // Intent carrying null data when it is not.
        code = picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        data = new Intent().setData(picked);
      }
      // receiveResult hands the answer to the launcher's onActivityResult for the original
      // request.
      host.receiveResult(request, code, data);
    }
  }

  /**
   * What the host showed since the last call, a line each: the activities the game started (a
   * share sheet with its title and text), the latest toast, its progress dialog, and the game's end.
   */
  public String host() {
    StringBuilder out = new StringBuilder();
    Intent started;
    // The queue is drained, so each start appears in exactly one call's output.
    while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
      // A chooser wraps the shared intent in EXTRA_INTENT. The title is therefore read from the
      // outer intent and the text from the wrapped one.
      Intent shown = started.getParcelableExtra(Intent.EXTRA_INTENT);
      out.append("(host starts ").append(started.getAction());
      if (started.getCharSequenceExtra(Intent.EXTRA_TITLE) != null) {
        out.append(" \"").append(started.getCharSequenceExtra(Intent.EXTRA_TITLE)).append('"');
      }
      if (shown != null && shown.getStringExtra(Intent.EXTRA_TEXT) != null) {
        // Newlines are turned into spaces so each host event stays on one output line.
        out.append(": ").append(shown.getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' '));
      }
      out.append(")\n");
    }
    // Only the latest toast's text can be read, so several toasts since the last call print as one
    // line with the newest text.
    if (ShadowToast.shownToastCount() > toastsSeen) {
      toastsSeen = ShadowToast.shownToastCount();
      out.append("(host toast: ").append(ShadowToast.getTextOfLatestToast()).append(")\n");
    }
    // Unlike starts and toasts, the dialog is reported on every call for as long as it shows, not
    // only the first time.
    if (activity.progressDialog.isShowing()) {
      TextView text = activity.progressDialog.findViewById(R.id.tv_progress_dialog);
      out.append("(host dialog: ").append(text.getText()).append(")\n");
    }
    if (activity.isFinishing()) {
      out.append("(the game has ended)\n");
    }
    return out.toString();
  }

  /** Sleeps for real (SystemClock.sleep, under Robolectric, moves the looper's clock instead). */
  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** The stages the game takes input from, in order. */
  public List<Stage> stages() {
    // Empty when the current input processor is neither a Stage nor an InputMultiplexer.
    List<Stage> stages = new ArrayList<>();
    collect(Gdx.input.getInputProcessor(), stages);
    return stages;
  }

  private static void collect(InputProcessor processor, List<Stage> stages) {
    // Recurses depth-first, so nested multiplexers keep their processors' order; processors of any
    // other type are skipped.
    if (processor instanceof Stage) {
      stages.add((Stage) processor);
    } else if (processor instanceof InputMultiplexer) {
      Array<InputProcessor> processors = ((InputMultiplexer) processor).processors;
      for (int i = 0; i < processors.size; i++) {
        collect(processors.get(i), stages);
      }
    }
  }

  /**
   * What the screen shows: each visible text, "[text]" for a button, "[name]" for one without (its
   * name, else the name of the picture it shows).
   */
  public String screen() {
    // The piled set is filled from every stage before anything is described, so no pile card is
    // printed, whichever stage holds the pile.
    StringBuilder out = new StringBuilder();
    java.util.Set<Actor> piled = new java.util.HashSet<>();
    for (Stage stage : stages()) {
      piled(stage.getRoot(), piled);
    }
    for (Stage stage : stages()) {
      describe(stage.getRoot(), out, piled);
    }
    return out.toString();
  }

  /** The cards lying on discard piles, which show as their pile's top card only. */
  private static void piled(Actor actor, java.util.Set<Actor> piled) {
    // The recursion stops at a pile, and every card in its cards list is excluded, because the
    // pile's own label already names its top card.
    if (actor instanceof ke.co.zd.kadi.production.card.DiscardPile) {
      piled.addAll(((ke.co.zd.kadi.production.card.DiscardPile) actor).cards);
    } else if (actor instanceof Group) {
      Array<Actor> children = ((Group) actor).getChildren();
      for (int i = 0; i < children.size; i++) {
        piled(children.get(i), piled);
      }
    }
  }

  private static void describe(Actor actor, StringBuilder out, java.util.Set<Actor> piled) {
    // A hidden actor is left out together with its whole subtree, and so is a card counted in a
    // pile.
    if (!actor.isVisible() || piled.contains(actor)) {
      return;
    }
    String text = label(actor);
    if (text != null && !text.isEmpty()) {
      out.append(isButton(actor) ? "[" + text + "]" : text).append('\n');
      // A button prints as one bracketed line and its children are not visited, so its inner label
      // is not printed twice. A button whose text comes out empty still has its children
      // described.
      if (isButton(actor)) {
        return;
      }
    }
    if (actor instanceof Group) {
      Array<Actor> children = ((Group) actor).getChildren();
      for (int i = 0; i < children.size; i++) {
        describe(children.get(i), out, piled);
      }
    }
  }

  private static boolean isButton(Actor actor) {
    return actor instanceof Button;
  }

  /** The actor's own text: a label's, a text field's, a button's (its label's or its name). */
  private static String label(Actor actor) {
    if (actor instanceof ke.co.zd.kadi.production.card.Card) {
      ke.co.zd.kadi.production.card.Card card = (ke.co.zd.kadi.production.card.Card) actor;
      // A face-down card has no text, so it prints nothing and cannot be found by its rank or
      // suit; a face-up one joins rank and suit inside braces.
      return card.faceUp ? "{" + card.rank + card.suit + "}" : null;
    }
    if (actor instanceof ke.co.zd.kadi.production.card.DiscardPile) {
      ke.co.zd.kadi.production.card.Card top = ((ke.co.zd.kadi.production.card.DiscardPile) actor).topCard;
      // An empty pile reads just "discard pile".
      return "discard pile" + (top == null ? "" : " {" + top.rank + top.suit + "}");
    }
    if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Label) {
      return plain(((com.badlogic.gdx.scenes.scene2d.ui.Label) actor).getText());
    }
    if (actor instanceof TextField) {
      // Text fields print in angle brackets, and find also accepts the bare text for them.
      return "<" + plain(((TextField) actor).getText()) + ">";
    }
    if (isButton(actor)) {
      String text = firstText(actor);
      // Falls back in order: the first visible label inside the button, then the actor's name,
      // then its picture's name. If all are null, the button prints nothing of its own.
      return text != null ? text : actor.getName() != null ? actor.getName() : picture(actor);
    }
    return null;
  }

  /** The name of the picture a button shows: its first image's, else its background's. */
  private static String picture(Actor actor) {
    if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Image) {
      return named(((com.badlogic.gdx.scenes.scene2d.ui.Image) actor).drawable);
    }
    if (actor instanceof Group) {
      Array<Actor> children = ((Group) actor).getChildren();
      for (int i = 0; i < children.size; i++) {
        String name = picture(children.get(i));
        if (name != null) {
          return name;
        }
      }
    }
    // Reached when no child image yields a name; any actor that is not a button then gives null.
    return isButton(actor) ? named(((Button) actor).style.up) : null;
  }

  /** A drawable's name, else the name of the atlas region it shows. */
  private static String named(Drawable drawable) {
    // Checked before the region, so a drawable with its own name wins over the name of its atlas
    // region.
    if (drawable instanceof BaseDrawable && ((BaseDrawable) drawable).name != null) {
      return ((BaseDrawable) drawable).name;
    }
    if (drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).region != null) {
      return ((TextureRegionDrawable) drawable).region.name;
    }
    return null;
  }

  private static String firstText(Actor actor) {
    // Invisible labels are skipped, so a button's hidden caption never becomes its text. A label
    // with empty text makes the search go on to the next child.
    if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Label && actor.isVisible()) {
      return plain(((com.badlogic.gdx.scenes.scene2d.ui.Label) actor).getText());
    }
    if (actor instanceof Group) {
      Array<Actor> children = ((Group) actor).getChildren();
      for (int i = 0; i < children.size; i++) {
        String text = firstText(children.get(i));
        if (text != null && !text.isEmpty()) {
          return text;
        }
      }
    }
    return null;
  }

  /** The text without colour markup such as [RED] and []. */
  private static String plain(CharSequence text) {
    // Removes every bracketed run of letters, digits and underscores, optionally led by #, then
    // trims: "[RED]Win[]!" becomes "Win!", and null becomes "".
    return text == null ? "" : text.toString().replaceAll("\\[(#?[A-Za-z_0-9]*)\\]", "").trim();
  }

  /**
   * The first visible actor whose text (or name, or an image's picture name) is the given one, else
   * one whose text holds it.
   */
  public Actor find(String text) {
    // Every stage is first searched for an exact match, so an exact match on a later stage beats a
    // partial match on an earlier one.
    for (boolean exact : new boolean[] {true, false}) {
      for (Stage stage : stages()) {
        Actor found = find(stage.getRoot(), text, exact);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static Actor find(Actor actor, String text, boolean exact) {
    if (!actor.isVisible()) {
      return null;
    }
    if (actor instanceof Group) {
      Array<Actor> children = ((Group) actor).getChildren();
      // Children are searched last to first, the reverse of drawing order, and before the group
      // itself, so the topmost and deepest match wins.
      for (int i = children.size - 1; i >= 0; i--) {
        Actor found = find(children.get(i), text, exact);
        if (found != null) {
          return found;
        }
      }
    }
    String own = label(actor);
    // Name equality and an Image's picture name match in both modes. Exact mode also accepts the
    // label wrapped as a text field <…> or a card {…}, or a label starting with the text followed
    // by " {", as a non-empty pile reads. Partial mode is a substring test on the label alone.
    boolean matches = text.equals(actor.getName())
        || actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Image && text.equals(picture(actor))
        || own != null && (exact ? own.equals(text) || own.equals("<" + text + ">") || own.equals("{" + text + "}") || own.startsWith(text + " {") : own.contains(text));
    return matches ? actor : null;
  }

  /** Taps the centre of the actor showing that text or name; false when none shows. */
  public boolean tap(String text) {
    Actor actor = find(text);
    if (actor == null) {
      return false;
    }
    tap(actor);
    return true;
  }

  /** Taps the centre of the actor, as a finger would (for those showing no text or name). */
  public void tap(Actor actor) {
    tap(actor, 0.5f);
  }

  /** Taps the actor that far along its width (0 to 1), halfway up, as a finger would. */
  public void tap(Actor actor, float along) {
    Stage stage = actor.getStage();
    // The point is taken in the actor's own space, so along 0.5 at half height is its centre. It
    // is then mapped to stage coordinates and through the stage's viewport to screen coordinates.
    Vector2 point = actor.localToStageCoordinates(new Vector2(actor.width * along, actor.height / 2));
    point = stage.viewport.project(point);
    long now = SystemClock.uptimeMillis();
    // The touches go to the game's Android view as MotionEvents, so they take the same input path
    // as a finger. 0.05 s of play (3 frames) separates down from up, and the up event is stamped
    // 50 ms after the down.
    activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
    play(0.05f);
    activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    // A further 0.05 s lets the tap's handlers run before the caller reads the screen.
    play(0.05f);
  }

  /** Types the text into the game, a character at a time, as the keyboard would. */
  public void type(String text) {
    for (final char character : text.toCharArray()) {
      // postRunnable runs keyTyped on the render thread during the next frame. The character goes
      // to whichever processor is current at that moment, and each character gets one 16 ms frame.
      Gdx.app.postRunnable(() -> Gdx.input.getInputProcessor().keyTyped(character));
      play(0.02f);
    }
  }

  /** Presses and releases the back key. */
  public void back() {
    // Down and up go through the activity's own key handlers, with 0.05 s of play after each.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    play(0.05f);
    activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    play(0.05f);
  }

  /**
   * Closes the app and stops the server (which closes every socket on it), then waits until no
   * other thread runs the game's code, an HTTP call or a socket: what they post reaches the closed
   * game, not the next one, which takes over the static Gdx.app.
   */
  public void close() {
    // A second close, such as the rule's after a test has already closed the game, returns here
    // without touching the activity.
    if (!running.remove(this)) {
      return;
    }
    // The lifecycle calls follow the order Android uses when an activity is left and destroyed.
    controller.pause().stop().destroy();
    // Stopping the server closes its sockets, which lets threads blocked on them finish.
    server.stop();
    // Waits up to 10 s, checking every 5 ms; a thread still busy after that fails the test with
    // its name.
    long end = System.nanoTime() + 10_000_000_000L;
    for (Thread busy = busyThread(); busy != null; busy = busyThread()) {
      if (System.nanoTime() > end) {
        throw new IllegalStateException(busy.getName() + " still runs after the game closed");
      }
      sleep(5);
    }
  }

  /** Another thread running the game's (or its server's) code, or one of OkHttp's calls or sockets. */
  private static Thread busyThread() {
    // Scans every live thread's stack. A frame from any class whose name starts with ke.co. (the
    // app, the server and these test classes), or an OkHttp async call, marks the thread busy. The
    // calling thread itself is skipped.
    for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
      for (StackTraceElement frame : thread.getValue()) {
        String type = frame.getClassName();
        if (thread.getKey() != Thread.currentThread()
            && (type.startsWith("ke.co.") || type.equals("okhttp3.internal.connection.RealCall$AsyncCall"))) {
          return thread.getKey();
        }
      }
    }
    return null;
  }
}
