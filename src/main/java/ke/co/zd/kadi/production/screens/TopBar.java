/*
 * A scene2d top bar for the main menu that shows the player's league icon, name, level with an XP
 * slider, coin and gem counts, and a messages button. The constructor builds the widgets from
 * KadiGame.store's player details and wires clicks on the currency widgets to the shop and on the
 * messages button to an inbox panel. It then calls refresh and registers a ResultEvent handler.
 * buildContent lays the widgets into one row, while refresh re-reads the player details, updates
 * the level widgets, slides in a popup of coin and gem differences, and opens a league promotion
 * panel when the lifetime coin level rises.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.event.ResultEvent;
import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;
import ke.co.zd.kadi.production.mainmenu.RoundScreen;

public class TopBar extends BaseMenu {
	
	MainMenuScreen mainMenu;

	private static final String TAG = "x";
	
	private Table barTable;
	private Table currencyRow;
	private Table levelRow;


	private TextureRegionDrawable levelDrawable;
	private Image levelIcon;
	private Label nameLabel;
	private Skin menuSkin;
	private Slider levelSlider;
	private Label levelLabel;
	private Label nextLevelLabel;
	public Skin knobSkin;

	private Image coinPlusButton;
	private CountingLabel coinsLabel;
	private Image gemPlusButton;
	private CountingLabel gemsLabel;

	private Image coinIcon, gemIcon;
	private Label gemChangeLabel, coinChangeLabel;
	private Table changeTable;
	
	private MessagesIndicator messagesButton;
	private InboxScreen messagesPanel;
	private LeaguePromotionScreen leaguePromotionPanel;

	/**
	 * Baselines from the last refresh, compared against fresh values so that only real changes
	 * trigger the level-up panel or the currency popup.
	 */
	private int lastLevel;
	private int lastCoins;
	private int lastGems;

	private RoundScreen model;

	public TopBar(GameAssets context,Stage stage,BaseScreen parentScreen, Skin menuSkin,MainMenuScreen mainMenu, RoundScreen gameScreen) {
		super(context,stage,parentScreen);
		this.menuSkin = menuSkin;
		this.mainMenu = mainMenu;
		this.model = gameScreen;

		affectedByBackPress = false;

		// Must be set before refresh() below: checkLevelUp then sees no rise, so it never reaches
		// leaguePromotionPanel, which is still null at that point.
		lastLevel = GameAssets.getLifetimeCoinLevel();

		loadStyles(skin);
		
		barTable = new Table();
		barTable.background(menuSkin.getDrawable("top_bar"));
		barTable.padLeft(7).padRight(7);
		
		currencyRow = new Table();
		currencyRow.right();
		levelRow = new Table();



		// Seeding the baselines with the current counts means the first refresh finds no
		// difference, so no popup appears while the bar is first built.
		lastCoins = KadiGame.store.getPlayerDetails().koinCount;
		lastGems = KadiGame.store.getPlayerDetails().krystalCount;
		
		
		PlayerDetails playerDetails =  KadiGame.store.getPlayerDetails();
		
		levelDrawable = new TextureRegionDrawable();
		levelIcon = new Image();
		updateLevelIcon();

		nameLabel = new Label(KadiGame.store.getPlayerDetails().name,bodyStyle);

		messagesButton = new MessagesIndicator(menuSkin.getRegion("btn_messages_up"),this.stage,menuSkin);
		messagesPanel = new InboxScreen(this.context,menuSkin,this.parentScreen,this.stage,mainMenu,messagesButton);
		messagesPanel.parentScreen = mainMenu;

		int level = playerDetails.currLvl;
	    levelLabel = new Label(String.valueOf(level),bodyStyle);

	    //This must run  before creating slider.
	    knobSkin = new Skin();
		// One 1x20 pixmap is filled teal for the knob texture, then refilled white for the
		// background; each Texture copies the pixels when it is created, so reusing and then
		// disposing the pixmap leaves both textures intact.
		Pixmap pixmap = new Pixmap(1, 20, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.TEAL);
		pixmap.fill();
		knobSkin.add("knob", new Texture(pixmap),Texture.class);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		knobSkin.add("knobBackground", new Texture(pixmap),Texture.class);
		pixmap.dispose();

		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		sliderStyle.background = knobSkin.getDrawable("knobBackground");
		sliderStyle.knobBefore = knobSkin.getDrawable("knob");

		int playerXp =  playerDetails.currXp;
		int levelCost=  GameAssets.getLevelXpCost(level);

		// The starting value is capped at the level's XP cost; refresh later resets the range to 0
		// through that cost.
		levelSlider = new Slider(Math.min(playerXp,levelCost),levelCost,1,sliderStyle);
	    nextLevelLabel = new Label(""+(level+1),bodyStyle);

		coinPlusButton = new Image(menuSkin.getRegion("kadi_coin_plus"));
		coinsLabel = new CountingLabel(""+playerDetails.koinCount,bodyStyle);
		gemPlusButton = new Image(menuSkin.getRegion("kadi_gem_plus"));
		gemsLabel = new CountingLabel(""+playerDetails.krystalCount,bodyStyle);

		coinIcon = new Image(menuSkin.getRegion("kadi_coin"));
		coinChangeLabel = new Label("",bodyStyle);
		gemIcon = new Image(menuSkin.getRegion("kadi_gem"));
		gemChangeLabel = new Label("",bodyStyle);
		// Calling toFront on every act keeps the change popup drawn above actors added to the
		// stage after it, such as opened panels.
		changeTable = new Table(){
			@Override
			public final void act(float delta) {
				super.act(delta);
				toFront();
			}
		}.background(this.context.backgroundSkin.getDrawable("bg_light_brown"));
		changeTable.padRight(10);

		messagesButton.addListener(new ClickListener(){
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				// The inbox panel is rebuilt on every click and added at the stage origin.
				Actor panelRoot = messagesPanel.build();
				TopBar.this.stage.addActor(panelRoot);
				panelRoot.setPosition(0, 0);
			}
		});

		// The coin and gem plus buttons and both counters all lead to the same
		// mainMenu.openShop().
		coinPlusButton.addListener(new ClickListener(){
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				TopBar.this.mainMenu.openShop();
			}
		});
		coinsLabel.addListener(new ClickListener(){
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				TopBar.this.mainMenu.openShop();
			}
		});
		gemPlusButton.addListener(new ClickListener(){
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				TopBar.this.mainMenu.openShop();
			}
		});
		gemsLabel.addListener(new ClickListener(){
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				TopBar.this.mainMenu.openShop();
			}
		});

		refresh();

		leaguePromotionPanel = new LeaguePromotionScreen(context,stage,parentScreen);

		context.eventManager.register(new ResultEvent.ResultEventHandler(this));
	}
	/**
	 * One TextureRegionDrawable is reused, and only its region is swapped for the league icon of
	 * the current lifetime coin level.
	 */
	private void updateLevelIcon(){
		int level= GameAssets.getLifetimeCoinLevel();

		levelDrawable.setRegion(context.getLeagueIcon(GameAssets.getLifetimeCoinLevel()));
		levelIcon.setDrawable(levelDrawable);
	}

	/**
	 * Each table is cleared before cells are added, so calling this again does not duplicate
	 * widgets; pack then sizes barTable to its preferred size.
	 */
	@Override
	public final Table buildContent(){
		super.buildContent();

		//level icon, name and level row
		barTable.clear();
		barTable.clear();
		barTable.add(levelIcon).width(30).height(30).spaceRight(5);
		barTable.add(nameLabel).width(200).spaceRight(5);

		levelRow.clear();
		levelRow.add(levelLabel).spaceRight(5);
		levelRow.add(levelSlider).width(220).spaceRight(5);
		levelRow.add(nextLevelLabel);

		//currency row
		currencyRow.clear();

		currencyRow.add(coinPlusButton).width(30).height(30).spaceRight(5).right();
		currencyRow.add(coinsLabel).right().spaceRight(15);

		currencyRow.add(gemPlusButton).width(30).height(30).spaceRight(5).right();
		currencyRow.add(gemsLabel).right().center();

		barTable.add(levelRow).fillX().center();
		barTable.add(messagesButton).width(30).height(30).spaceBottom(10).spaceRight(15);
		barTable.add(currencyRow).right();
		barTable.pack();
		return barTable;
	}
	
	/**
	 * The range is set before the value because setValue clamps to the current range; with XP 150
	 * and an old cost of 100, setting the value first would stick at 100 even if the new cost is
	 * 200.
	 */
	public final void refresh(){
		PlayerDetails playerDetails =  KadiGame.store.getPlayerDetails();
		levelSlider.setRange(0, GameAssets.getLevelXpCost(playerDetails.currLvl));

		levelLabel.setText(""+playerDetails.currLvl);
		levelSlider.setValue(playerDetails.currXp);

		nextLevelLabel.setText(""+(playerDetails.currLvl +1));
		updateLevelIcon();
		// The currency popup runs before the level check, so a promotion panel added afterwards
		// still sits beneath the popup, which moves itself to the front.
		showCurrencyChanges(playerDetails);
		checkLevelUp();

	}

	/**
	 * The level-up panel is shown only when markLeagueReached returns false. lastLevel is always
	 * updated, so one rise shows it at most once, and a drop is recorded without any popup.
	 */
	private void checkLevelUp(){
		// Uses the lifetime coin level, which is separate from the XP level (currLvl) shown on the
		// slider.
		int level = GameAssets.getLifetimeCoinLevel();
		if(level > lastLevel) {
			boolean claimed = GameAssets.markLeagueReached(level);
			if (!claimed) {
				Actor panelRoot = leaguePromotionPanel.build();
				stage.addActor(panelRoot);
				panelRoot.setPosition(0, 0);
			}
		}
		lastLevel=level;
	}

	/**
	 * The icons and labels are detached first so that only the currencies that changed this time
	 * get cells. For example, lastCoins 500 and coins 450 give coinDiff -50, shown as "-50". A
	 * difference of zero never reaches the sign test.
	 */
	private void showCurrencyChanges(PlayerDetails playerDetails){
		boolean hasChanged = false;
		int coins =playerDetails.koinCount;
		int gems = playerDetails.krystalCount;
		changeTable.clear();
		coinIcon.remove();
		coinChangeLabel.remove();
		gemIcon.remove();
		gemChangeLabel.remove();

		if(coins != lastCoins){
			hasChanged =true;
			int coinDiff = coins - lastCoins;
			changeTable.add(coinIcon).width(35).height(35).spaceRight(5);
			changeTable.add(coinChangeLabel).expandX().spaceRight(15);
			coinChangeLabel.setText((coinDiff>0?"+":"-") + Math.abs(coinDiff));

		}
		if(gems != lastGems){
			hasChanged = true;
			int gemsDiff = gems - lastGems;
			changeTable.add(gemIcon).width(35).height(35).spaceRight(5);
			changeTable.add(gemChangeLabel).expandX().spaceRight(15);
			gemChangeLabel.setText((gemsDiff>0?"+":"-") + Math.abs(gemsDiff));
		}

		// do animation
		if(hasChanged){
			changeTable.pack();
			// The bottom-left of currencyRow in stage coordinates anchors the popup 5 units below
			// the row.
			Vector2 now = currencyRow.localToStageCoordinates(new Vector2(0,0));
			BaseScreen.logDebug(TAG,"[currencyChange] tableCurrencyChange pos"+ now);

			// The popup starts at the right edge of the world, fully off screen, with alpha 0.
			changeTable.setPosition(stage.viewport.worldWidth,now.y-changeTable.height-5);
			stage.addActor(changeTable);
			// Clearing actions first cancels an animation still running from an earlier change, so
			// the new one restarts cleanly.
			changeTable.clearActions();
			changeTable.setAlpha(0);
			// The popup slides in over 0.35s with swingOut while fading in, ending 5 units past
			// the right edge. It then holds for 3s, fades out over 0.5s and removes itself from
			// the stage.
			changeTable.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(stage.viewport.worldWidth-changeTable.width+5, now.y-changeTable.height-5,0.35f, Interpolation.swingOut),Actions.alpha(1f,0.35f))
					,Actions.delay(3f),Actions.alpha(0,0.5f),Actions.removeActor()));

			// Baselines and counters are updated only when something changed, so the next refresh
			// measures from the values now shown.
			lastCoins= coins;
			lastGems= gems;
			coinsLabel.setText(""+coins);
			gemsLabel.setText(""+gems);
		} else {
			// With nothing new to show, any popup still on screen is removed right away instead of
			// finishing its animation.
			changeTable.remove();
		}
	}

	/**
	 * Left empty, so nothing is pushed when the base class would call this.
	 */
	@Override
	protected final void addToParentStack() {
	}

	@Override
	public final boolean dismiss() {
		return true;
	}
}
