/*
 * Builds a search-filter menu made of a summary bar with a toggle button, plus a pop-up panel with
 * a host-name field, three pickers and a set of rule checkboxes. Every widget listener writes
 * straight into one shared FilterState, and refreshSummary reads it back to rebuild the bar as a
 * row of chips. The toggle button animates the panel open above the bar and calls
 * addToParentStack. dismiss animates the panel shut, refreshes the summary, dispatches a pooled
 * FinishEvent and logs the state. buildContent returns the bar and keeps the rules panel's scale
 * in step with its checkbox.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.ItemPicker;
import ke.co.zd.kadi.production.event.FinishEvent;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public class SearchFilterScreen extends BaseMenu {
    /**
     * Tag passed to logDebug when dismiss logs the chosen filter.
     */
    private static final String TAG = "f";
    private TextField.TextFieldStyle textFieldStyle;
    private ItemPicker.PickerConfig pickerConfig;
    private CheckBox.CheckBoxStyle checkBoxStyle;
    private Table mainTable;
    private Table summaryTable;
    private Table menuTable, filterTable, rulesTable;
    /**
     * The single mutable filter shared by all the widget listeners below; refreshSummary and
     * dismiss only read it.
     */
    FilterState filter;
    private Button toggleButton;
    private Label hostNameLabel;
    private TextField hostNameField;
    private Label playersLabel;
    private ItemPicker<String> playersSelect;
    private Label roundsLabel;
    private ItemPicker<String> roundsSelect;
    private Label buyInLabel;
    private ItemPicker<String> buyInSelect;
    private CheckBox rulesCheck, eliminationCheck, bombNiBombCheck,
            kickbackCheck, cumulativeCheck, limitedCumulativeCheck;
    private ScrollPane filterScroll, summaryScroll;
    /**
     * Summary chips that refreshSummary fills in and adds to summaryTable only when their filter
     * value differs from the default.
     */
    private FilterItem hostItem, playersItem, roundsItem, buyInItem, rulesItem;

    public SearchFilterScreen(GameAssets gameAssets, Stage screenStage, BaseScreen parentScreen) {
        super(gameAssets, screenStage, parentScreen);
        // root starts empty; the toggle button later adds menuTable to it and puts it on the
        // stage, and dismiss removes and clears it again.
        root.clear();
        // Stays false while only the summary bar shows; the toggle click sets it to true when the
        // panel opens.
        affectedByBackPress = false;
        // Must run before any widget below is built, because textFieldStyle, pickerConfig and
        // checkBoxStyle stay null until loadStyles sets them.
        loadStyles(skin);
        super.showMenu("Search Filters", skin);
        mainTable = new Table();
        mainTable.background(gameAssets.backgroundSkin.getDrawable("bg_dark_brown"));
        summaryTable = new Table();
        // 8 is Align.left in libGDX, so the chips pack against the left edge of the summary pane.
        summaryTable.align = 8;
        menuTable = new Table();
        menuTable.background(skin.getDrawable("bg_menu"));
        filterTable = new Table();
        rulesTable = new Table();
        // A scene2d Group applies its scale only when transform is on, so without this the rules
        // panel could not be collapsed by scaling y to 0.
        rulesTable.transform = true;
        filter = new FilterState();
        toggleButton = new Button(skin.getDrawable("btn_open_filter_up"), skin.getDrawable("btn_open_filter_down"));
        hostNameLabel = new Label("Host Name:", bodyStyle);
        hostNameField = new TextField("", textFieldStyle);
        hostNameField.messageText = "Any";
        // 1 is Align.center, which centres both the typed text and the "Any" hint.
        hostNameField.textHAlign = 1;
        playersLabel = new Label("No. of Players:", bodyStyle);
        playersSelect = new ItemPicker<String>(pickerConfig);
        // "Any" must stay the literal first choice; the listener maps it to -1, and every other
        // entry goes through Integer.parseInt, so it must be numeric.
        playersSelect.setItems(new String[]{"Any", "2", "3", "4", "5", "6"});
        roundsLabel = new Label("No. of Rounds:", bodyStyle);
        roundsSelect = new ItemPicker<String>(pickerConfig);
        roundsSelect.setItems(new String[]{"Any", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        buyInLabel = new Label("Max Buy-in:", bodyStyle);
        buyInSelect = new ItemPicker<String>(pickerConfig);
        buyInSelect.setItems(new String[]{"Any", "50", "100", "150", "200"});

        rulesCheck = new CheckBox("Rules (Any)", checkBoxStyle);
        rulesCheck.image.setScaling(Scaling.stretch);
        // The master rules box uses a 40-pixel image, larger than the 35 pixels of the sub-rule
        // boxes.
        rulesCheck.imageCell.width(40).height(40).spaceRight(15);
        rulesCheck.getLabelCell().expandX();
        eliminationCheck = new CheckBox("Elimination", checkBoxStyle);
        eliminationCheck.image.setScaling(Scaling.stretch);
        eliminationCheck.imageCell.width(35).height(35).spaceRight(15);
        eliminationCheck.getLabelCell().expandX();
        bombNiBombCheck = new CheckBox("Bomb Ni bomb", checkBoxStyle);
        bombNiBombCheck.image.setScaling(Scaling.stretch);
        bombNiBombCheck.imageCell.width(35).height(35).spaceRight(15);
        bombNiBombCheck.getLabelCell().expandX();
        kickbackCheck = new CheckBox("Kickback as Counter", checkBoxStyle);
        kickbackCheck.image.setScaling(Scaling.stretch);
        kickbackCheck.imageCell.width(35).height(35).spaceRight(15);
        kickbackCheck.getLabelCell().expandX();
        cumulativeCheck = new CheckBox("Cumulative Picking", checkBoxStyle);
        cumulativeCheck.image.setScaling(Scaling.stretch);
        cumulativeCheck.imageCell.width(35).height(35).spaceRight(15);
        cumulativeCheck.getLabelCell().expandX();
        limitedCumulativeCheck = new CheckBox("Limited Cumulative Picking", checkBoxStyle);
        limitedCumulativeCheck.image.setScaling(Scaling.stretch);
        limitedCumulativeCheck.imageCell.width(35).height(35).spaceRight(15);
        limitedCumulativeCheck.getLabelCell().expandX();
        rulesTable.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
        rulesTable.row().pad(5);
        rulesTable.add(eliminationCheck).expandX().padTop(10);
        rulesTable.row().pad(5);
        rulesTable.add(bombNiBombCheck).expandX().padTop(10);
        rulesTable.row().pad(5);
        rulesTable.add(kickbackCheck).expandX().padTop(10);
        rulesTable.row().pad(5);
        rulesTable.add(cumulativeCheck).expandX().padTop(10);
        rulesTable.row().pad(5);
        rulesTable.add(limitedCumulativeCheck).expandX().padTop(15);

        // filterScroll lets the form scroll once the rules panel expands beyond menuTable's fixed
        // height.
        filterScroll = new ScrollPane(filterTable);
        summaryScroll = new ScrollPane(summaryTable);

        TextButton.TextButtonStyle itemStyle = new TextButton.TextButtonStyle();
        itemStyle.up = skin.getDrawable("bg_filter_item");
        itemStyle.down = skin.getDrawable("bg_filter_item");
        itemStyle.font = context.assets.fontSmall;
        // All five chips start with the same placeholder text; refreshSummary overwrites the text
        // of each one before adding it to the bar.
        hostItem = new FilterItem("Host: ", itemStyle);
        playersItem = new FilterItem("Host: ", itemStyle);
        roundsItem = new FilterItem("Host: ", itemStyle);
        buyInItem = new FilterItem("Host: ", itemStyle);
        rulesItem = new FilterItem("Host: ", itemStyle);

        // Opens the filter menu just above the summary bar
        toggleButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // pos is the bottom-centre of the summary bar in stage coordinates. For example, a
                // bar at stage x 100, 400 wide and 40 high gives pos (300, 0); a 520-wide menu is
                // then placed at x 40, y 40, centred and resting on the bar's top edge.
                Vector2 pos = mainTable.localToStageCoordinates(new Vector2(mainTable.width / 2, 0));
                root.addActor(menuTable);
                stage.addActor(root);
                menuTable.setPosition(pos.x - menuTable.width / 2, pos.y + mainTable.height);
                // Transform, zero alpha, bottom origin and a y scale of 0 together make the panel
                // grow upward from the bar instead of appearing at once.
                menuTable.transform = true;
                menuTable.setAlpha(0);
                menuTable.setOrigin(Align.bottom);
                menuTable.setScale(1, 0);
                // The scale runs for 0.5s with a swingOut overshoot while the fade completes in
                // 0.3s, both at the same time.
                menuTable.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.5f,
                        Interpolation.swingOut), Actions.alpha(1.0f, 0.3f)));
                affectedByBackPress = true;
                addToParentStack();
            }
        });

        hostNameField.listener = new TextField.TextFieldListener() {
            @Override
            public final void keyTyped(TextField textField, char key) {
                // The whole field text is copied on every key, so hostName matches what is shown
                // after each keystroke, deletions included.
                filter.hostName = textField.getText();
            }
        };
        playersSelect.changeListener = new ItemPicker.ChangeListener() {
            @Override
            public final void change(ItemPicker source, Object item) {
                String val = (String) item;
                if (val.equals("Any")) {
                    // -1 is the "Any" marker that refreshSummary checks to leave this chip out;
                    // picking "4" stores 4 instead.
                    filter.noOfPlayers = -1;
                } else {
                    filter.noOfPlayers = Integer.parseInt(val);
                }
            }
        };
        roundsSelect.changeListener = new ItemPicker.ChangeListener() {
            @Override
            public final void change(ItemPicker source, Object item) {
                String val = (String) item;
                if (val.equals("Any")) {
                    filter.noOfRounds = -1;
                } else {
                    filter.noOfRounds = Integer.parseInt(val);
                }
            }
        };
        buyInSelect.changeListener = new ItemPicker.ChangeListener() {
            @Override
            public final void change(ItemPicker source, Object item) {
                String val = (String) item;
                if (val.equals("Any")) {
                    filter.maxBuyIn = -1;
                } else {
                    filter.maxBuyIn = Integer.parseInt(val);
                }
            }
        };

        // Shows or hides the custom rule options
        rulesCheck.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // useRules mirrors the checkbox; the sub-rule flags keep their own values whether
                // or not the panel is open.
                filter.useRules = rulesCheck.isChecked;
                rulesTable.setOrigin(Align.top);
                if (rulesCheck.isChecked) {
                    rulesCheck.label.setText("Rules (Custom)");
                    // Expanding starts the panel from scale y 0 and alpha 0 at a top origin, so it
                    // unfolds downward beneath the checkbox.
                    rulesTable.setScale(1, 0);
                    rulesTable.setAlpha(0);
                    // Clearing removes a collapse that may still be running, so the two animations
                    // never fight over scale and alpha.
                    rulesTable.clearActions();
                    rulesTable.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.35f,
                            Interpolation.pow3), Actions.alpha(1.0f, 0.2f)));
                    // ScrollPane clamps the scroll amount to its range, so passing the pane height
                    // scrolls as far down as possible to reveal the new options.
                    filterScroll.setScrollY(filterScroll.height);
                } else {
                    rulesCheck.label.setText("Rules (Any)");
                    // Resetting scale and alpha to full first means the collapse always animates
                    // from an open panel, even if an expand was cut off halfway.
                    rulesTable.setScale(1, 1);
                    rulesTable.clearActions();
                    rulesTable.setAlpha(1);
                    rulesTable.addAction(Actions.parallel(Actions.scaleTo(1.0f, 0.0f, 0.35f,
                            Interpolation.pow3), Actions.alpha(0.0f, 0.2f)));
                    // A negative value clamps to 0 and scrolls back to the top.
                    filterScroll.setScrollY(-filterScroll.height);
                }
            }
        });
        eliminationCheck.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                filter.isElimination = eliminationCheck.isChecked;
            }
        });
        bombNiBombCheck.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                filter.isBombNiBomb = bombNiBombCheck.isChecked;
            }
        });
        kickbackCheck.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                filter.isKickbackCounter = kickbackCheck.isChecked;
            }
        });
        cumulativeCheck.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                filter.isCumulativePick = cumulativeCheck.isChecked;
                if (!filter.isCumulativePick) {
                    // setChecked fires this box's ChangeEvent, so the listener below also resets
                    // isLimitedCumulativePick to false.
                    limitedCumulativeCheck.setChecked(false);
                }
            }
        });
        limitedCumulativeCheck.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                filter.isLimitedCumulativePick = limitedCumulativeCheck.isChecked;
            }
        });
        // These starting values match the FilterState defaults (useRules false, isElimination
        // true, isCumulativePick true). If one side changes, change the other too.
        rulesCheck.setChecked(false);
        // A box fires its ChangeListener only when its state actually changes. rulesCheck already
        // starts unchecked, so its call fires nothing, and the panel's starting scale comes from
        // buildContent.
        eliminationCheck.setChecked(true);
        cumulativeCheck.setChecked(true);

        filterTable.row().pad(5);
        filterTable.add(hostNameLabel).expandX();
        filterTable.add(hostNameField).width(250);
        filterTable.row().pad(5);
        filterTable.add(playersLabel).expandX();
        filterTable.add(playersSelect).expandX();
        filterTable.row().pad(5);
        filterTable.add(roundsLabel).expandX();
        filterTable.add(roundsSelect).expandX();
        filterTable.row().pad(10f);
        filterTable.add(buyInLabel).expandX();
        filterTable.add(buyInSelect).expandX();
        filterTable.row().pad(5f);
        // The rules checkbox and its panel span both columns of the label and input grid.
        filterTable.add(rulesCheck).expandX().colspan(2);
        filterTable.row().pad(5f);
        filterTable.add(rulesTable).expandX().colspan(2);

        filterScroll.setActor(filterTable);
        menuTable.clear();
        menuTable.row().pad(5);
        // contentTable comes from the base menu and sits above the scrolling filter form.
        menuTable.add(contentTable).expandX();
        menuTable.row().pad(5);
        menuTable.add(filterScroll).expand();
        // The panel size is a fraction of the viewport's world size; for example, an 800 by 480
        // world gives a 520 by 360 panel.
        menuTable.setWidth(stage.viewport.worldWidth * 0.65f);
        menuTable.setHeight(stage.viewport.worldHeight * 0.75f);
        // Fills the bar at once, so even the default state shows the "Rules (Any)" chip.
        refreshSummary();
    }

    @Override
    public final void loadStyles(Skin styles) {
        super.loadStyles(styles);
        textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.background = skin.getDrawable("textfield_bg");
        textFieldStyle.font = context.assets.fontInput;
        textFieldStyle.fontColor = Color.BLACK;
        textFieldStyle.cursor = skin.getDrawable("textfield_cursor");
        textFieldStyle.messageFont = context.assets.fontInput;
        textFieldStyle.messageFontColor = Color.GRAY;
        Button.ButtonStyle prevStyle = new Button.ButtonStyle();
        prevStyle.up = skin.getDrawable("btn_arrow_left_up");
        prevStyle.down = skin.getDrawable("btn_arrow_left_down");
        prevStyle.disabled = skin.getDrawable("btn_arrow_left_disabled");
        Button.ButtonStyle nextStyle = new Button.ButtonStyle();
        nextStyle.up = skin.getDrawable("btn_arrow_right_up");
        nextStyle.down = skin.getDrawable("btn_arrow_right_down");
        nextStyle.disabled = skin.getDrawable("btn_arrow_right_disabled");
        // The copy constructor is used so that adding a background does not change bodyStyle,
        // which the plain labels use too.
        Label.LabelStyle labelStyle = new Label.LabelStyle(bodyStyle);
        labelStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");
        pickerConfig = new ItemPicker.PickerConfig(prevStyle, nextStyle, labelStyle);
        checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOn = skin.getDrawable("checkbox_on");
        checkBoxStyle.checkboxOff = skin.getDrawable("checkbox_off");
        checkBoxStyle.font = bodyStyle.font;
    }

    @Override
    public final Table buildContent() {
        super.buildContent();
        // Clearing first keeps repeated calls from appending a second copy of the bar's cells.
        mainTable.clear();
        mainTable.add(summaryScroll).expandX();
        mainTable.add(toggleButton).width(35).height(35);
        // pack sizes mainTable to its preferred size, so the width and height the toggle click
        // reads to place the menu are valid.
        mainTable.pack();
        // With transform on, a y scale of 0 hides the rules panel, so this keeps its visibility in
        // step with the checkbox every time the content is built.
        if (rulesCheck.isChecked) {
            rulesTable.setScale(1, 1);
        } else {
            rulesTable.setScale(1, 0);
        }
        return mainTable;
    }

    /**
     * Rebuilds the bar from scratch. The rules chip always comes first, and each other chip
     * follows only for a non-default value; for example, an empty host name with noOfPlayers 4
     * gives "Rules (Any)" then "Max Players: 4", each chip 180 by 40. The bar is rebuilt only from
     * the constructor and dismiss, so it changes only when the menu closes.
     */
    private void refreshSummary() {
        summaryTable.clear();
        rulesItem.setText(filter.useRules ? "Rules (Custom)" : "Rules (Any)");
        summaryTable.add(rulesItem).width(180).height(40);
        if (!filter.hostName.equals("")) {
            hostItem.setText("Host: " + filter.hostName);
            summaryTable.add(hostItem).width(180).height(40);
        }
        if (filter.noOfPlayers != -1) {
            playersItem.setText("Max Players: " + filter.noOfPlayers);
            summaryTable.add(playersItem).width(180).height(40);
        }
        if (filter.noOfRounds != -1) {
            roundsItem.setText("Max Rounds: " + filter.noOfRounds);
            summaryTable.add(roundsItem).width(180).height(40);
        }
        if (filter.maxBuyIn != -1) {
            buyInItem.setText("Max Buy-in:  " + filter.maxBuyIn);
            summaryTable.add(buyInItem).width(180).height(40);
        }
    }

    // Closes the filter menu, refreshes the summary and posts a finish event
    @Override
    public final boolean dismiss() {
        // Stops an opening animation that may still be running so the close starts at once; the
        // bottom origin makes the panel shrink down toward the bar.
        menuTable.clearActions();
        menuTable.setOrigin(Align.bottom);
        // Removal runs only after the 0.25s shrink has finished, so the panel stays visible while
        // it collapses.
        menuTable.addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.0f, 0.25f, Interpolation.swingIn),
                Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        menuTable.remove();
                        root.remove();
                        root.clear();
                    }
                })
        ));
        // The summary updates right away, while the close animation is still running.
        refreshSummary();

        // Pools.obtain reuses a pooled FinishEvent if one is free, or creates a new one.
        context.eventManager.dispatch(Pools.obtain(FinishEvent.class));
        BaseScreen.logDebug(TAG, "chosen filter: " + filter);
        return true;
    }

    /**
     * A summary chip whose left-aligned label fills 85% of the chip width and is cut off with
     * "..." when longer; a 180-wide chip gives a 153-wide label cell.
     */
    public static final class FilterItem extends TextButton {
        FilterItem(String text, TextButton.TextButtonStyle style) {
            super(text, style);
            label.setAlignment(Align.left);
            label.ellipsis = "...";
            getLabelCell().width(Value.percentWidth(0.85f, this)).padTop(5).spaceRight(5);
        }
    }

    /**
     * Plain holder for the chosen filter. For the three int fields -1 means "Any", and an empty
     * hostName means any host. The boolean defaults must match the starting checkbox states set in
     * the constructor.
     */
    public static final class FilterState {
        String hostName = "";
        int noOfPlayers = -1;
        int noOfRounds = -1;
        int maxBuyIn = -1;
        boolean useRules = false;
        boolean isElimination = true;
        boolean isBombNiBomb = false;
        boolean isKickbackCounter = false;
        boolean isCumulativePick = true;
        boolean isLimitedCumulativePick = false;

        @Override
        public final String toString() {
            // Used only in dismiss's debug log; the labels are printed exactly as written and need
            // not match the field names.
            return "Filter{" +
                    "hostName='" + hostName + '\'' +
                    ", noOfPlayers=" + noOfPlayers +
                    ", noOfRounds=" + noOfRounds +
                    ", maxBuyIn=" + maxBuyIn +
                    ", useRules=" + useRules +
                    ", isElimination=" + isElimination +
                    ", isBombBiBomb=" + isBombNiBomb +
                    ", isKicbackCounter=" + isKickbackCounter +
                    ", isCp=" + isCumulativePick +
                    ", isLCp=" + isLimitedCumulativePick +
                    '}';
        }
    }

}
