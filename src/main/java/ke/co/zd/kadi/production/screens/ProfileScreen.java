/*
 * Full-screen profile menu with three horizontally scrolled pages (profile summary, friends list
 * and lifetime stats), chosen through a row of tab labels. The constructor builds each page once
 * and adds them to tabPane in the order the TAB_ constants index. Tab clicks only scroll the pane;
 * the pane's selection callback calls selectTab to restyle the labels, so the highlight follows
 * the scroll position. buildContent lays out the header and pane and reloads every value from
 * KadiGame.store, MatchStats and GameAssets each time the screen opens. dismiss animates the table
 * out and empties it in the animation callback.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.ScrollList;
import ke.co.zd.kadi.production.model.OtherPlayerData;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;
import ke.co.zd.kadi.production.stats.MatchStats;

public class ProfileScreen extends BaseMenu {
    private static final String TAG = "y";

    /**
     * Page indexes into tabPane. They must follow the order pages are added in the constructor:
     * profilePage, then friendsPage, then statsContainer.
     */
    private static final int TAB_PROFILE = 0;
    private static final int TAB_FRIENDS = 1;
    private static final int TAB_STATS = 2;

    /**
     * Used only by the store button in buildBonuses, to open the shop after this screen closes.
     */
    private MainMenuScreen mainMenu;

    /**
     * Tab label styles made in loadStyles: brown marks the selected tab and black marks the
     * others.
     */
    private Label.LabelStyle blackStyle, brownStyle;

    private Table profileTable;
    private Button backButton;
    /**
     * Holds the pages in the order profile, friends, stats; its selection listener drives
     * selectTab.
     */
    private ScrollList tabPane;
    private ArrowTooltip tooltip, statsTooltip;

    /**
     * Points to the label currently styled brown, so selectTab can turn it back to black before it
     * moves the highlight.
     */
    private Label selectedTab, profileTab, statsTab, friendsTab ;

    //Coins tab
    private Table profilePage;
    private TextureRegionDrawable leagueIcon;
    private LeagueShowcaseScreen.RotatingShine leagueBadge;
    private Label headerLabel, coinsWonLabel, playerNameLabel, levelLabel, nextLevelLabel, xpToLevelLabel, coinBonusLabel;
    private ProgressBar xpBar;
    private Table bonusTable;

    private LeagueShowcaseScreen leagueShowcase;

    //History
    private Table friendsPage;
    private FriendsScreen friendsList;
    private OtherPlayerDialog friendDialog;

    private Table statsContainer, statsTable;
    public ProfileScreen(GameAssets context, Stage stage, BaseScreen parentScreen, MainMenuScreen navigator) {
        super(context, stage, parentScreen);
        this.mainMenu = navigator;
        loadStyles(skin);

        tooltip = new ArrowTooltip(context, stage, parentScreen);

        profileTable = new Table();
        profileTable.fillParent = true;


        tabPane = new ScrollList();
        tabPane.selectionListener = new ScrollList.SelectionListener() {
            @Override
            public void onSelected(int index) {
                selectTab(index);
            }
        };
        tabPane.flingTime = 0.35f;
        // Horizontal scrolling only; vertical scrolling is disabled so the pages swipe sideways.
        tabPane.setScrollingDisabled(false, true);

        backButton = new Button(skin.getDrawable("icon_back"), skin.getDrawable("icon_back_down"));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                onClose();
            }
        });
        statsTooltip = new ArrowTooltip(context, stage, parentScreen);
        friendDialog = new OtherPlayerDialog(context, stage, parentScreen);

        //Buttons
        profileTab = new Label("Profile", brownStyle);
        profileTab.setAlignment(Align.center);
        statsTab = new Label("Stats", blackStyle);
        statsTab.setAlignment(Align.center);
        friendsTab = new Label("Friends", blackStyle);
        friendsTab.setAlignment(Align.center);

        profileTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                tabPane.scrollToItem(TAB_PROFILE);
            }
        });
        friendsTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                tabPane.scrollToItem(TAB_FRIENDS);
            }
        });
        statsTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                tabPane.scrollToItem(TAB_STATS);
            }
        });

        // selectedTab is still null here, so nothing is restored to black, and Profile stays brown
        // as it was created.
        selectTab(0);

        //Coins
        PlatformServices.PlayerDetails player = KadiGame.store.getPlayerDetails();
        profilePage = new Table();
        profilePage.pad(20f);

        leagueIcon = new TextureRegionDrawable();
        leagueBadge = new LeagueShowcaseScreen.RotatingShine(
                this.context.getLeagueIcon(GameAssets.getLifetimeCoinLevel()),
                this.context.assets.leaguesSkin.getRegion("league_shine"),
                180f, Color.WHITE);
        headerLabel = new Label("", headingStyle);
        headerLabel.setAlignment(Align.center);

        coinsWonLabel = new Label("" + MatchStats.getTotalCoinsWon(), bodyStyle);
        Image coinStack = new Image(skin.getRegion("coin_stack"));
        Table profileContent = new Table();
        profileContent.padBottom(15f);

        // style is created but never used
        Label.LabelStyle buttonStyle = new Label.LabelStyle(this.headingStyle);
        buttonStyle.background = this.context.backgroundSkin.getDrawable("bg_black_transparent");

        // The name is set only here; buildContent refreshes the other labels but not this one.
        playerNameLabel = new Label("Name: " + player.name, headingStyle);
        Image kadiCoin = new Image(skin.getRegion("kadi_coin"));
        // Shows the league bonus for the player's current level with a plus sign in front;
        // buildContent rewrites it on each opening.
        coinBonusLabel = new Label("+" + GameAssets.getLeagueBonus(player.currLvl), headingStyle);


        levelLabel = new Label("" + player.currLvl, bodyStyle);
        nextLevelLabel = new Label("" + (player.currLvl + 1), bodyStyle);

        Table xpTable = new Table();

        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        style.background = new TextureRegionDrawable(this.context.backgroundSkin.getRegion("progressbar_region")).tint(Color.WHITE);
        style.knobBefore = new TextureRegionDrawable(this.context.backgroundSkin.getRegion("progressbar_region")).tint(Color.CYAN);
        // Range runs from 0 to the XP cost of the level held when the screen was made, in steps of
        // 1. buildContent sets it again for the level held at each opening.
        xpBar = new ProgressBar(0f, GameAssets.getLevelXpCost(player.currLvl), 1f, style);
        xpBar.animateDuration = 1f;
        xpBar.setAnimateInterpolation(Interpolation.pow2);

        // XP still needed is the level's cost minus current XP: a cost of 500 with 320 XP shows
        // 180.
        int xpToLevelUp = (GameAssets.getLevelXpCost(player.currLvl) - player.currXp);
        xpToLevelLabel = new Label(xpToLevelUp + "XP to level up!", bodyStyle);
        xpToLevelLabel.setAlignment(Align.center);

        //Bonuses
        this.bonusTable = new Table();
        this.bonusTable.background(this.context.backgroundSkin.getDrawable("bg_black_transparent"));
        this.bonusTable.padLeft(15f).padRight(15f);
        // Fills the table for the first layout; buildContent rebuilds it on each opening, so
        // bonuses that were bought or have run out since then are shown correctly.
        buildBonuses();

        // Level number, bar and next level share one row; the XP-left label spans all three
        // columns below them.
        xpTable.row().pad(10f);
        xpTable.add(levelLabel).right().spaceRight(5f);
        xpTable.add(xpBar).width(250f);
        xpTable.add(nextLevelLabel).spaceBottom(5f).left();
        xpTable.row();
        xpTable.add(xpToLevelLabel).expandX().colspan(3);

        profileContent.row();
        // The badge spans both columns; each row below pairs an icon in the right-aligned left
        // column with its value in the left-aligned right column.
        profileContent.add(leagueBadge).width(200f).height(200f).colspan(2);

        profileContent.row().pad(10f);
        profileContent.add(coinStack).width(45f).height(45f).right();
        profileContent.add(coinsWonLabel).left();

        profileContent.row().pad(10f);
        profileContent.add(kadiCoin).width(35f).height(35f).right();
        profileContent.add(coinBonusLabel).left();

        profileContent.row().pad(5f);
        profileContent.add(xpTable).colspan(2);

        profileContent.row();
        profileContent.add(this.bonusTable).colspan(2);

        profilePage.add(profileContent).center();
        tabPane.addItem(profilePage);

        // leagueShowcase is only created at the end of the constructor, but it is read only when the
        // badge is clicked, so it is set by then.
        leagueBadge.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                ProfileScreen.this.stage.addActor(leagueShowcase.build());
            }
        });
        // Both icons use the one ArrowTooltip instance, setting its text and anchor on each click.
        coinStack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                tooltip.setText("[WHITE]The total number of [GOLD]coins []you've won in Multiplayer games. Determines your [GOLD]League.").showOn(coinStack, Align.left, ArrowTooltip.bubbleScale);
            }
        });
        kadiCoin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                tooltip.setText("[WHITE]The [GOLD]Coin bonus []you get when you win Multiplayer games. [CYAN]Level up []to increase it!").showOn(kadiCoin, Align.left, ArrowTooltip.bubbleScale);
            }
        });

        friendsPage = new Table();
        friendsList = new FriendsScreen(this.context, this.stage, this.parentScreen, true, false);
        // Selecting a friend loads that player's data into the shared friendDialog, builds it, and
        // adds the built group to the stage.
        friendsList.friendSelectListener = new FriendsScreen.FriendSelectListener() {
            @Override
            public void onSelect(OtherPlayerData data) {
                friendDialog.fromFriendsList = true;
                friendDialog.playerData = data;
                friendDialog.bindPlayer(data);
                Group table = friendDialog.build();
                friendDialog.inlineMode = false;

                ProfileScreen.this.stage.addActor(table);
            }
        };
        // listTable is emptied before the friends content is built; refreshHistory calls
        // friendsList.refresh() each time the screen opens.
        friendsList.listTable.clear();

        // The friends page takes 80% of the world width, for example 1024 units on a 1280-wide
        // viewport, and is aligned to the top.
        this.friendsPage.add(friendsList.buildContent()).width(this.stage.viewport.worldWidth * 0.8f).top();
        tabPane.addItem(this.friendsPage);

        statsContainer = new Table();
        statsTable = new Table();
        buildStats();
        // pack sizes statsTable to its rows before it is placed in the container.
        statsTable.pack();
        statsContainer.add(statsTable).expandY();
        tabPane.addItem(statsContainer);

        leagueShowcase = new LeagueShowcaseScreen(context, stage, parentScreen);

    }

    @Override
    public void loadStyles(Skin skin) {
        super.loadStyles(skin);

        // Both styles copy headingStyle's font and colour and differ only in their background.
        blackStyle = new Label.LabelStyle(headingStyle);
        blackStyle.background = context.backgroundSkin.getDrawable("bg_black");
        brownStyle = new Label.LabelStyle(blackStyle);
        brownStyle.background = context.backgroundSkin.getDrawable("bg_light_brown");
    }

    @Override
    public Table buildContent() {
        super.buildContent();
        // Nothing clears profileTable here; rows are appended and the table is emptied only in
        // dismiss's animation callback, so each build must follow a finished dismiss or the header
        // and pane are added twice.
        tabPane.pack();

        profileTable.row().pad(10f).padRight(5f);
        profileTable.add(backButton).width(40f).height(40f).spaceRight(5f);
        // Each tab is 30% of profileTable's width, so the three take 90% and the rest holds the
        // back button and spacing.
        profileTable.add(profileTab).spaceRight(5f).width(Value.percentWidth(0.3f, profileTable));
        profileTable.add(friendsTab).spaceRight(5f).width(Value.percentWidth(0.3f, profileTable));
        profileTable.add(statsTab).spaceRight(5f).width(Value.percentWidth(0.3f, profileTable));

        profileTable.row().pad(5f);
        // colspan 4 spans the back button column and all three tab columns.
        profileTable.add(tabPane).expand().colspan(4);

        final PlatformServices.PlayerDetails player = KadiGame.store.getPlayerDetails();

        // The league icon is reloaded from the lifetime coin level, so a league change since the
        // last opening shows up here.
        leagueIcon.setRegion(context.getLeagueIcon(GameAssets.getLifetimeCoinLevel()));
        leagueBadge.setDrawable(leagueIcon);
        coinsWonLabel.setText("" + MatchStats.getTotalCoinsWon());

        coinBonusLabel.setText("+" + GameAssets.getLeagueBonus(player.currLvl));
        levelLabel.setText((player.currLvl + ""));
        nextLevelLabel.setText((player.currLvl + 1) + "");

        // The bar is set to 0 before currXp on every build, so each opening starts it from empty
        // before it takes the player's XP, out of the current level's cost.
        xpBar.setRange(0f, GameAssets.getLevelXpCost(player.currLvl));
        // animateDuration is set to 0 first so the bar jumps to empty, then set to 1 so the move
        // to currXp is animated with the pow2 curve set in the constructor.
        xpBar.animateDuration = 0f;
        xpBar.setValue(0f);
        xpBar.animateDuration = 1f;
        xpBar.setValue(player.currXp);

        // Same difference as in the constructor, but this text adds colour markup and replaces the
        // constructor's plain string.
        int coinsToLevelUp = (GameAssets.getLevelXpCost(player.currLvl) - player.currXp);
        xpToLevelLabel.setText("[CYAN]" + coinsToLevelUp + "XP [WHITE]to level up!");

        // Bonuses and stats are rebuilt from scratch, since both builders clear their tables
        // first.
        buildBonuses();
        buildStats();
        refreshHistory();

        // pack computes the preferred layout, then the table is forced to the full viewport size
        // and tabPane is given the same width.
        profileTable.pack();
        profileTable.setWidth(stage.viewport.worldWidth);
        profileTable.setHeight(stage.viewport.worldHeight);
        profileTable.setPosition(0f, 0f);
        tabPane.setWidth(profileTable.width);
        // Each opening starts on the Profile page.
        tabPane.scrollToItem(0);

        return profileTable;
    }

    @Override
    public Group build() {
        return super.build();
    }

    /**
     * Puts a heading in the first row, then one icon-and-text pair per active bonus on the next
     * row. bonusCount rises by two per pair and is only checked against zero, to show a store
     * button when no bonus is active.
     */
    private void buildBonuses() {
        int bonusCount = 0;
        bonusTable.clear();

        Label bonusHeading = new Label("Active Bonuses", this.bodyStyle);
        bonusHeading.setAlignment(Align.center);
        bonusTable.add(bonusHeading);
        bonusTable.row();

        // Free games count as active only while the stored count is above zero; a missing key
        // reads as 0 through the libGDX Preferences default.
        if (KadiGame.prefs.getInteger("ke.co.zd.kadi.bonus.freegames") > 0) {
            Image freeImage = new Image(context.autosaveSkin.getRegion("ic_free_game"));
            Label freeText = new Label("Free Games Left: " + KadiGame.prefs.getInteger("ke.co.zd.kadi.bonus.freegames"), smallStyle);
            bonusTable.add(freeImage).width(40f).height(40f).space(5f);
            bonusTable.add(freeText).spaceRight(30f);
            bonusCount += 2;
        }

        if (GameAssets.isDoubleCoinsActive()) {
            Image doubleCoinImage = new Image(context.autosaveSkin.getRegion("ic_double_coins"));
            Label doubleCoinsText = new Label("", smallStyle);

            // Remaining time is purchase time plus duration minus now, in milliseconds. Bought at
            // 1,000,000 with a 3,600,000 duration and now at 2,800,000, it leaves 1,800,000. With
            // no time left, the bonus shows as one game instead (the flag is only read here).
            if (KadiGame.prefs.getLong("ke.co.zd.kadi.bonus.doublecoinspurchasetime") + KadiGame.prefs.getLong("ke.co.zd.kadi.bonus.doublecoinsduration") > System.currentTimeMillis()) {
                long duration = KadiGame.prefs.getLong("ke.co.zd.kadi.bonus.doublecoinsduration");
                doubleCoinsText.setText("Double Coins: " + GameAssets.formatDuration(
                        (KadiGame.prefs.getLong("ke.co.zd.kadi.bonus.doublecoinspurchasetime") + duration) - System.currentTimeMillis()));
            } else {
                doubleCoinsText.setText("Double Coins: 1 Game");
            }
            bonusTable.add(doubleCoinImage).width(40f).height(40f).space(5f);
            bonusTable.add(doubleCoinsText).spaceRight(30f);
            bonusCount += 2;
        }


        if (bonusCount <= 0) {
            TextButton button = new TextButton("Go to Store", this.okButtonStyle);
            bonusTable.add(button).width(150f).height(45f);

            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The profile closes through the parent's back handling before the shop opens.
                    parentScreen.onBackPressed();

                    mainMenu.openShop();
                }
            });
        }
    }

    private void buildStats() {
        statsTable.clear();

        Label.LabelStyle orangeStyle = new Label.LabelStyle(this.bodyStyle);
        orangeStyle.background = context.backgroundSkin.getDrawable("bg_orange");

        // Names and values are parallel arrays: entry i of one labels entry i of the other, so
        // both must keep the same length and order.
        String[] statNames = new String[] {
                "Total Coins Won From Games",
                "Rounds played",
                "Rounds Won",
                "Longest Win Streak",
                "Longest Losing Streak",
                "Completed Challenges"
        };
        int[] statValues = new int[] {
                MatchStats.getTotalCoinsWon(),
                MatchStats.getRoundsPlayed(),
                MatchStats.getRoundsWon(),
                MatchStats.getLongestWinStreak(),
                MatchStats.getLongestLosingStreak(),
                MatchStats.getCompletedChallenges()
        };



        // i and j always advance together and index the same stat, so the six entries give six
        // rows of two orange-backed labels.
        for (int i = 0, j = 0 ; i < statNames.length || j < statValues.length; i++, j++) {
            Label nameText = new Label(statNames[i], orangeStyle);
            Label valueText = new Label("" + statValues[j], orangeStyle);
            valueText.setAlignment(Align.center);

            statsTable.row().pad(5f);
            statsTable.add(nameText).expandX().spaceRight(35f);
            statsTable.add(valueText).width(150f);
        }
    }

    private void refreshHistory() {
        this.friendsList.refresh();
    }

    /**
     * An index other than the three TAB_ values turns the old label black and leaves selectedTab
     * unchanged, so no tab shows as selected.
     */
    private void selectTab(int index) {
        if(selectedTab != null) {
            selectedTab.setStyle(blackStyle);
        }
        if(index == TAB_PROFILE) {
            selectedTab = profileTab;
            selectedTab.setStyle(brownStyle);

        } else if(index == TAB_FRIENDS) {
            selectedTab = friendsTab;
            selectedTab.setStyle(brownStyle);

        } else if(index == TAB_STATS) {
            selectedTab = statsTab;
            selectedTab.setStyle(brownStyle);

        }
    }

    @Override
    public boolean dismiss() {
        // The tooltip closes at once; clearing the table waits for the slide-out to finish so the
        // content stays visible while it moves.
        tooltip.dismiss();

        animateOut(profileTable, new Runnable() {
            @Override
            public void run() {
                root.clear();
                root.remove();

                profileTable.clear();
                profileTable.remove();
            }
        });

        return true;
    }
}
