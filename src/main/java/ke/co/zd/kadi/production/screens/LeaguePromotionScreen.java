/*
 * Celebrates reaching a new lifetime-coin league. The constructor builds the layout once.
 * buildContent then refreshes the title colour, coin count and next-league target from the current
 * level each time it runs, and it starts a repeating effect that jumps to a random spot whenever
 * it finishes. onShown animates the badge from the previous league's icon to the current one.
 * dismiss stops all effects and animates the panel out. Continue closes the screen through the
 * parent screen's back handling.
 */
package ke.co.zd.kadi.production.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import java.util.Locale;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.EffectManager.Effect;
import ke.co.zd.kadi.production.card.EffectManager.EffectCallback;
import ke.co.zd.kadi.production.card.EffectManager.EffectType;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.stats.MatchStats;

/**
 * Promotion screen shown when the lifetime coin level reaches a new league.
 */
public final class LeaguePromotionScreen extends BaseMenu{
	/**
	 * This one vector is shared: it gives the effect's starting point, and the effect callback
	 * then overwrites it with each new random spot.
	 */
	Vector2 effectPosition = new Vector2();
	/**
	 * The drawable is reused, and only its region is swapped, so the image keeps the same drawable
	 * instance throughout.
	 */
	TextureRegionDrawable currentIcon;
	Image currentLeagueImage;
	private Label leagueTitle;
	private Label nextLeagueLabel;
	private TextureRegionDrawable nextIcon;
	private Image nextLeagueImage;
	private Label coinsLabel;
	private Label nextCoinsLabel;
	private TextButton continueButton;
	private Table coinsRow;
	Table rootTable;
	
	public LeaguePromotionScreen(GameAssets context, Stage stage, BaseScreen parentScreen)
	{
		super(context, stage, parentScreen);
		loadStyles(skin);
		int level = GameAssets.getLifetimeCoinLevel();
		
		// Starts on the level - 1 icon so onShown can swap it to the level icon during
		// its scale animation.
		currentIcon = new TextureRegionDrawable(context.getLeagueIcon(level - 1));
		currentLeagueImage = new Image(currentIcon);
		leagueTitle = new Label(GameAssets.getLeagueName(level) + " League", headingStyle);
		leagueTitle.setAlignment(Align.left);
		nextLeagueLabel = new Label("Next League", bodyStyle);
		nextLeagueLabel.setAlignment(Align.center);
		nextIcon = new TextureRegionDrawable(context.getLeagueIcon(level + 1));
		nextLeagueImage = new Image(nextIcon);
		Image coinIcon = new Image(skin.getRegion("coin_stack"));
		// buildContent sets this label again, so the count is current whenever the screen is
		// rebuilt.
		coinsLabel = new Label("" + MatchStats.getCoinsEarned(), bodyStyle);
		Image nextCoinIcon = new Image(skin.getRegion("coin_stack"));
		// buildContent replaces this text whenever the level is below 5.
		nextCoinsLabel = new Label("" + (GameAssets.getLevelCoinThreshold(level+1)+1), bodyStyle);
		continueButton = new TextButton("Continue", okButtonStyle);
		
		// The title spans both columns, and the coin icon and coin count sit on the row below it.
		Table headerRow = new Table();
		headerRow.row().padTop(5);
		headerRow.add(leagueTitle).expandX().colspan(2);
		headerRow.row().padTop(5);
		headerRow.add(coinIcon).width(45f).height(45f);
		headerRow.add(coinsLabel).expandX();
		
		coinsRow = new Table();
		coinsRow.add(nextCoinIcon).width(45f).height(45f).padRight(5).right();
		coinsRow.add(nextCoinsLabel).left();
		// The 200x200 badge sits on the left, and the header sits to its right, all on the
		// promotion background.
		Table promotionTable = new Table();
		promotionTable.background(skin.getDrawable("bg_league_promotion"));
		promotionTable.add(currentLeagueImage).width(200f).height(200f).padRight(15);
		promotionTable.add(headerRow).expandX();
		
		rootTable = new Table();
		rootTable.row().padTop(10);
		rootTable.add(promotionTable).expandX();
		
		rootTable.row();
		rootTable.add(nextLeagueLabel).expandX();
		
		rootTable.row().padTop(5);
		rootTable.add(nextLeagueImage).width(60f).height(60f);
		
		rootTable.row().padTop(5);
		rootTable.add(coinsRow).expandX();
		
		rootTable.row();
		rootTable.add(continueButton).width(170f).height(65f);
		
		// Continue does not call dismiss here. It routes through the parent screen's
		// onBackPressed.
		continueButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				parentScreen.onBackPressed();
			}
		});
	}
	
	@Override
	public final Table buildContent()
	{
		super.buildContent();
		KadiGame.playSound(KadiGame.SoundId.APPLAUSE);
		// The level is read again here rather than taken from the constructor, so text built after
		// a later promotion matches the new level.
		int currentLevel = GameAssets.getLifetimeCoinLevel();
		// Orange is kept for any level outside 1 to 5.
		String color = LeagueShowcaseScreen.ORANGE.toString();
		// The chosen constant's toString is placed inside a [#...] markup tag in the title. At
		// level 3, for example, the league name is drawn in the YELLOW value.
		switch (currentLevel)
		{
			case 1:
				color = LeagueShowcaseScreen.ORANGE.toString();
				break;
			case 2:
				color = LeagueShowcaseScreen.GREY.toString();
				break;
			case 3:
				color = LeagueShowcaseScreen.YELLOW.toString();
				break;
			case 4:
				color = LeagueShowcaseScreen.WHITE.toString();
				break;
			case 5:
				color = LeagueShowcaseScreen.DARK_BLUE.toString();
				break;
		}
		leagueTitle.setText(String.format(Locale.US, "Congratulations!\nYou've reached the\n[#%s]%s League!", color, GameAssets.getLeagueName(currentLevel)));
		coinsLabel.setText("" + MatchStats.getCoinsEarned());
		
		// Only levels below 5 have a next league. At level 5 the message changes and visible is
		// cleared on the next icon and the coin row.
		if (currentLevel < 5)
		{
			nextLeagueLabel.setText("Next League");
			nextLeagueImage.visible = true;
			coinsRow.visible = true;
			nextIcon.setRegion(context.getLeagueIcon(currentLevel+1));
			nextLeagueImage.setDrawable(nextIcon);
			// The target shown is one coin above the threshold, so a threshold of 999 shows
			// "1000".
			nextCoinsLabel.setText("" + (GameAssets.getLevelCoinThreshold(currentLevel)+1));
			
		} else
		{
			nextLeagueLabel.setText("Congratulations! You are now in the highest League!\n");
			nextLeagueImage.visible = false;
			coinsRow.visible = false;
		}
		
		// The first run of the effect is centred on the viewport's world size.
		effectPosition.x = stage.viewport.worldWidth / 2f;
		effectPosition.y = stage.viewport.worldHeight / 2f;
		
		// Each time the effect finishes, it is moved to a new random spot.
		context.effectManager.startEffect(EffectType.SENARY, effectPosition, true, new EffectCallback()
		{
			@Override
			public void onFinished(Effect effect)
			{
				// random point within the middle 60% of the viewport
				double x = stage.viewport.worldWidth * 0.2f + Math.random() * (stage.viewport.worldWidth * 0.8f - stage.viewport.worldWidth * 0.2f);
				double y = stage.viewport.worldHeight * 0.2f + Math.random() * (stage.viewport.worldHeight * 0.8f - stage.viewport.worldHeight * 0.2f);
				// With a world width of 800, x falls between 160 and 640. The shared vector is
				// updated first and then applied to the effect that just finished.
				effectPosition.x = (float) x;
				effectPosition.y = (float) y;
				
				effect.setPosition(effectPosition);
			}
		});
		
		// Packing sets the table's size from its content before it is returned.
		rootTable.pack();
		return rootTable;
	}
	
	@Override
	final void onShown()
	{
		// The level is final so the anonymous Runnable can capture it.
		final int levelNum = GameAssets.getLifetimeCoinLevel();
		// The icon is reset to the previous league each time, so a repeat showing replays the swap
		// rather than starting on the new icon.
		currentIcon.setRegion(context.getLeagueIcon(levelNum - 1));
		currentLeagueImage.setDrawable(currentIcon);
		// Scene2d scales around the actor's origin, so centring it makes the badge shrink and grow
		// about its middle instead of its corner.
		currentLeagueImage.setOrigin(Align.center);
		// The icon scales to zero over 0.3s and is swapped while invisible, then grows back over
		// 0.5s.
		currentLeagueImage.addAction(sequence(scaleTo(0, 0, .3f, Interpolation.pow2), run(new Runnable()
		{
			@Override
			public void run()
			{
				currentIcon.setRegion(context.getLeagueIcon(levelNum));
				currentLeagueImage.setDrawable(currentIcon);
			}
		}), scaleTo(1, 1, .5f, Interpolation.swingOut)));
	}
	
	@Override
	public final boolean dismiss()
	{
		// Effects are stopped before the exit animation so the celebration does not outlive the
		// screen.
		context.effectManager.stopAll();
		animateOut(rootTable, new Runnable()
		{
			@Override
			public void run()
			{
				// The root is cleared and detached, and rootTable is also removed from its own
				// parent.
				root.clear();
				root.remove();
				rootTable.remove();
			}
		});
		return true;
	}
}
