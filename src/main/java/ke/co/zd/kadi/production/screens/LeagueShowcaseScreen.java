/*
 * Shows the league progression menu: a scrolling row of five league tiers, Bronze to Veteran,
 * separated by dividers that show each tier's coin threshold, plus a bottom row with the current
 * and next league icons, the coin count and a progress bar. The constructor builds all widgets
 * once. Each call to build refreshes the rank-dependent parts (bar tint, range and animated value,
 * icons, coin text) and attaches rankRow to root. animateOut detaches that row again, and dismiss
 * clears root and the showcase once the hide animation ends. The nested RotatingShine draws a
 * spinning ray image behind each tier icon.
 */
package ke.co.zd.kadi.production.screens;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.stats.MatchStats;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

public class LeagueShowcaseScreen extends BaseMenu {

  /**
   * The five colours below are used in two places in the same order: loadStyles draws them as the
   * pixels of the background strip, and build picks one as the progress fill tint for ranks 1 to
   * 5.
   */
  private static final String TAG = "p";
  public static final Color ORANGE = Color.valueOf("ac631b");
  public static final Color GREY = Color.valueOf("c1c1c1");
  public static final Color YELLOW = Color.valueOf("f3ce27");
  public static final Color WHITE = Color.WHITE;
  public static final Color DARK_BLUE = Color.valueOf("037b68");

  private Texture leagueBackground;
  private Skin leaguesSkin;
  private Table showcaseTable;
  private Table tierTable;
  private Table rankRow;
  private Table div1, div2, div3, div4;
  private ProgressBar progressBar;
  private Image leftRankImage, rightRankImage;
  private TextureRegionDrawable currentRankIcon, nextRankIcon, progressFill;
  private ScrollPane tierScroll;
  private Button backButton;
  private Label coinLabel;

  public LeagueShowcaseScreen(GameAssets assets, Stage stage, BaseScreen parent) {
    super(assets, stage, parent);

    // Assigned before createDivider runs below, because the dividers read "league_divider" from
    // leaguesSkin.
    leaguesSkin = assets.assets.leaguesSkin;
    // Must run before tierTable is given its background, since loadStyles is what registers
    // "leagueShowcaseBg" in the skin.
    loadStyles(skin);

    buildMenu("Road to Veteran", skin, false);

    showcaseTable = new Table();
    tierTable = new Table();
    tierTable.background(skin.getDrawable("leagueShowcaseBg"));
    tierTable.pad(15f);

    progressFill = new TextureRegionDrawable(assets.backgroundSkin.getRegion("progressbar_region"));
    ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle(); //Progress bar style for rendering
    progressBarStyle.background = new TextureRegionDrawable(assets.backgroundSkin.getRegion("progressbar_region")).tint(Color.DARK_GRAY);
    // tint returns a new drawable, so progressFill itself stays untinted and build can tint it
    // again with the colour of the current rank.
    progressBarStyle.knobBefore = progressFill.tint(Color.CYAN);
    progressBarStyle.knob = new TextureRegionDrawable(assets.backgroundSkin.getRegion("progressbar_region")).tint(Color.DARK_GRAY);
    // The first two constructor arguments give the bar's initial range. coins is clamped to the
    // level-5 threshold so the lower end can't pass the upper end. build later calls setRange with
    // the rank's own range, so this initial range only matters until then.
    final int coins = Math.min(MatchStats.getCoinsWon(), GameAssets.getLevelCoinThreshold(5));
    progressBar = new ProgressBar(coins, GameAssets.getLevelCoinThreshold(5), 1f, progressBarStyle);
    progressBar.setAnimateInterpolation(Interpolation.pow2);

    Table middleRankDetailsTable = new Table();
    Image coinStackImage = new Image(skin.getRegion("coin_stack"));
    coinLabel = new Label("123456789012", bodyStyle);
    coinLabel.debug();

    middleRankDetailsTable.add(coinStackImage).width(35f).height(35f).spaceRight(5f);
    middleRankDetailsTable.add(coinLabel);
    middleRankDetailsTable.pack();

    final int rank = GameAssets.getLifetimeCoinLevel();
    // These drawables are kept as fields so build can swap their regions with setRegion when the
    // rank has changed, instead of creating new images.
    currentRankIcon = new TextureRegionDrawable(assets.getLeagueIcon(rank));
    nextRankIcon = new TextureRegionDrawable(assets.getLeagueIcon(rank + 1));
    leftRankImage = new Image(currentRankIcon);
    rightRankImage = new Image(nextRankIcon);

    rankRow = new Table();
    rankRow.row().center().pad(5f);
    rankRow.add(leftRankImage).width(30f).height(30f).left();
    rankRow.add(middleRankDetailsTable);
    rankRow.add(rightRankImage).width(30f).height(30f).right();
    rankRow.row();
    rankRow.add(progressBar).expandX().colspan(3);

    // Divider n is placed between tier n and tier n+1, so four dividers separate the five tiers.
    div1 = createDivider(1);
    div2 = createDivider(2);
    div3 = createDivider(3);
    div4 = createDivider(4);

    // Tiers and dividers alternate in a single row. Each divider is aligned to the top of its
    // cell, and the whole row sits inside tierScroll so it can scroll when wider than the screen.
    tierTable.row().spaceRight(100f).center();
    tierTable.add(createTier(1, "Bronze", 220f, 100f, Color.WHITE)); //The tier definitions
    tierTable.add(div1).top();
    tierTable.add(createTier(2, "Silver", 240f, 100f, Color.WHITE));
    tierTable.add(div2).top();
    tierTable.add(createTier(3, "Gold", 260f, 200f, Color.WHITE));
    tierTable.add(div3).top();
    tierTable.add(createTier(4, "Elite", 280f, 240f, Color.TEAL));
    tierTable.add(div4).top();
    tierTable.add(createTier(5, "Veteran", 300f, 300f, Color.WHITE));
    tierTable.pack();
    tierScroll = new ScrollPane(tierTable);
    // Overscroll is turned off on both axes, so scrolling stops hard at the edges of the tier row.
    tierScroll.overscrollX = false;
    tierScroll.overscrollY = false;

    // The listener plays the latch sound and then closes the menu through onClose.
    backButton = new Button(skin.getDrawable("icon_back"), skin.getDrawable("icon_back_down"));
    backButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        onClose();
      }
    });
  }

  @Override
  public void loadStyles(Skin skin) {
    super.loadStyles(skin);

    // 5x1 strip holding the league colours, stretched with linear filtering
    Pixmap pixmap = new Pixmap(5, 1, Pixmap.Format.RGBA8888);
    pixmap.setColor(ORANGE);
    pixmap.drawPixel(0);
    pixmap.setColor(GREY);
    pixmap.drawPixel(1);
    pixmap.setColor(YELLOW);
    pixmap.drawPixel(2);
    pixmap.setColor(WHITE);
    pixmap.drawPixel(3);
    pixmap.setColor(DARK_BLUE);
    pixmap.drawPixel(4);
    leagueBackground = new Texture(pixmap);
    leagueBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    // The texture is registered under the name that the constructor passes to
    // tierTable.background.
    skin.add("leagueShowcaseBg", leagueBackground);
    pixmap.dispose();
  }

  @Override
  public void buildMenu(String titleText, Skin skin, boolean isPopup) {
    super.buildMenu(titleText, skin, isPopup);

    contentTable.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
  }

  private Table createTier(int tierNo, String name, float iconSize, float shineSize, final Color color) {
    RotatingShine shine = new RotatingShine(context.getLeagueIcon(tierNo), context.assets.leaguesSkin.getRegion("league_shine"), shineSize, color);
    Label tierNameLabel = new Label(name, headingStyle);
    tierNameLabel.setAlignment(Align.center);

    Table table = new Table();
    table.row();
    table.add(shine).width(iconSize).height(iconSize);
    table.row();
    table.add(tierNameLabel);

    return table;
  }

  private Table createDivider(int tierNo) {
    Table table = new Table();
    Image leftDiv = new Image(leaguesSkin.getRegion("league_divider"));
    Image rightDiv = new Image(leaguesSkin.getRegion("league_divider"));
    Image stackImage = new Image(skin.getRegion("coin_stack"));

    // The label shows one coin more than the tier's threshold. For example, a tier-1 threshold of
    // 100 is displayed as 101.
    int coins = GameAssets.getLevelCoinThreshold(tierNo) + 1;
    Label thresholdLabel = new Label(coins + "", bodyStyle);
    table.row().pad(5f);
    table.add(leftDiv).height(150f);
    table.row().pad(5f);
    table.add(stackImage).width(55f).height(55f);
    table.row().pad(5f);
    table.add(thresholdLabel);
    table.row().pad(5f);
    table.add(rightDiv).height(150f);

    return table;
  }

  @Override
  public Table buildContent() {
    super.buildContent();

    // Clearing first keeps tierScroll from being added a second time when buildContent runs again.
    showcaseTable.clear();
    showcaseTable.row().pad(5f);
    showcaseTable.add(tierScroll).expand();

    // pack computes the preferred size. The width and height set next then override it so the
    // table fills the whole viewport.
    showcaseTable.pack();

    showcaseTable.setWidth(stage.viewport.worldWidth);
    showcaseTable.setHeight(stage.viewport.worldHeight);
    showcaseTable.setPosition(0, 0);
    return showcaseTable;
  }

  @Override
  void animateIn(com.badlogic.gdx.scenes.scene2d.ui.Table table) {
    super.animateIn(table);
  }

  @Override
  public Group build() {
    Group menuGroup = super.build();

    backButton.setWidth(45);
    backButton.setHeight(45);
    menuGroup.addActor(backButton);
    // Places the 45-unit button at the top-left corner with a 5-unit margin. With a world height
    // of 480, for example, y becomes 480 - 45 - 5 = 430.
    backButton.setPosition(5, stage.viewport.worldHeight - backButton.height - 5);

    final int rank = GameAssets.getLifetimeCoinLevel();
    Color rankColor;
    // Ranks outside 1 to 5 fall through to plain white.
    switch (rank) {
      case 1:
        rankColor = ORANGE;
        break;
      case 2:
        rankColor = GREY;
        break;
      case 3:
        rankColor = YELLOW;
        break;
      case 4:
        rankColor = WHITE;
        break;
      case 5:
        rankColor = DARK_BLUE;
        break;
      default:
        rankColor = Color.WHITE;
        break;
    }

    ProgressBar.ProgressBarStyle progressStyle = progressBar.getStyle();
    progressStyle.knobBefore = progressFill.tint(rankColor);
    progressBar.setStyle(progressStyle);

    final int coins = MatchStats.getCoinsWon();
    // range[0] and range[1] become the bar's minimum and maximum for the current rank.
    int[] range = GameAssets.getLevelRange(rank);
    final int min = range[0];
    final int max = range[1];
    progressBar.setRange(min, max);
    // The bar is set to 0 first and then to the coin count, with animateDuration switched from 0 to 1 between
    // the two calls.
    progressBar.animateDuration = 0;
    progressBar.setValue(0f);
    progressBar.animateDuration = 1;
    progressBar.setValue(coins);

    currentRankIcon.setRegion(context.getLeagueIcon(rank));
    nextRankIcon.setRegion(context.getLeagueIcon(rank + 1));
    leftRankImage.setDrawable(currentRankIcon);
    coinLabel.setText(String.valueOf(coins));

    // At the top rank there is no next league, so the right icon is hidden through alpha rather
    // than removed. Its cell therefore keeps its width and the row layout doesn't shift.
    if ((rank + 1) > 5) {
      rightRankImage.setAlpha(0);
    } else {
      rightRankImage.setAlpha(1);
      rightRankImage.setDrawable(nextRankIcon);
    }

    rankRow.pack();
    // The width is set after pack, so the row spans the viewport minus 20. The centring below then
    // leaves 10 units on each side: with a world width of 800, x = 400 - 390 = 10.
    rankRow.setWidth(stage.viewport.worldWidth - 20);
    root.addActor(rankRow);
    rankRow.setPosition((stage.viewport.worldWidth / 2f) - (rankRow.width / 2f), 10f);

    return menuGroup;
  }

  @Override
  void animateOut(com.badlogic.gdx.scenes.scene2d.ui.Table table, Runnable onHidden) {
    super.animateOut(table, onHidden);
    // rankRow was added to root on its own in build, so it has to be detached here as well as
    // hiding the content table.
    rankRow.remove();
  }

  @Override
  public boolean dismiss() {
    animateOut(showcaseTable, new Runnable() {
      @Override
      public void run() {
        showcaseTable.transform = false;
        root.clear();
        root.remove();
        showcaseTable.clear();
        showcaseTable.remove();
      }
    });
    return true;
  }

  public static final class RotatingShine extends Image {

    private Image shineImage;

    /**
     * Draws an image with a shine behind it that keeps rotating around its center
     *
     * @param background the static bottom image
     * @param shine      the broader shiny ray image that will be spinning when displayed
     * @param size       width and height of the shine
     * @param color      tint of the shine
     */
    public RotatingShine(TextureRegion background, TextureRegion shine, float size, Color color) {
      super(background);
      shineImage = new Image(shine);
      shineImage.setWidth(size);
      shineImage.setHeight(size);
      shineImage.setColor(color);
      shineImage.setOrigin(Align.center);
      shineImage.addAction(Actions.forever(Actions.rotateBy(-360.0F, 7.0F, null)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
      // shineImage is never added to a stage or group. Each frame it is re-centred on this image
      // and drawn before super.draw, so the ray appears behind the icon.
      shineImage.setPosition(x + (width / 2f) - (shineImage.width / 2f), y + (height / 2f) - (shineImage.height / 2f));
      shineImage.draw(batch, parentAlpha);
      super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
      // Because shineImage has no parent, its forever-rotate action (one full turn every 7 seconds
      // around its centre) only advances through this forwarded act call. Without it the shine
      // would stay still.
      shineImage.act(delta);
      super.act(delta);
    }
  }
}
