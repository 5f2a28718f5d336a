/*
 * Builds the single-player setup menu: a rounds picker, a turn-duration slider, a tutorial toggle
 * and four rule checkboxes in a scrolling options table, plus a Start button. The constructor
 * loads styles, creates the widgets and binds the rule boxes to one RuleVariation through the
 * shared static bindRuleChecks. It then sets the boxes' starting states, which fires those
 * listeners. buildContent places the header, scroll pane and Start button in rootTable, sized to
 * the stage, and dismiss animates rootTable out before clearing it. Start returns to the parent
 * screen, then inside a transition packs rounds, rules and turn duration into a TurnInfo and
 * pushes either a tutorial screen or a new single-player screen.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.ItemPicker;
import ke.co.zd.kadi.production.card.DescribedCheckBox;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.ScreenManager;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.mainmenu.TutorialScreen;

/**
 * Settings for a game of Single Player
 */
public final class SingleplayerSetupScreen extends BaseMenu
{

    /**
     * This and the three styles below are filled in by loadStyles, which the constructor calls
     * before any widget is created.
     */
    private CheckBox.CheckBoxStyle checkBoxStyle;
    private ItemPicker.PickerConfig selectorStyle;
    private Slider.SliderStyle sliderStyle;
    private Label.LabelStyle labelStyle;

    /**
     * Used at Start to create and push either the tutorial or the game screen.
     */
    ScreenManager screenManager;

    /** Allow scrolling through the settings */
    Table rootTable;
    /**
     * Holds every option row and is the scroll pane's content, so rows beyond the visible height
     * can be scrolled to.
     */
    private Table optionsTable;

    private ScrollPane scrollPane;

    /** The list where the user can select the number of rounds to play */
    ItemPicker<Integer> roundsSelector;
    /**
     * Its value is read when the Start transition runs and becomes the third TurnInfo argument.
     */
    Slider turnDurationSlider;

    /** Settings for the game */
    DescribedCheckBox
            tutorialCheck,
            bombCheck,
            kickbackCheck,
            cumulativeCheck,
            limitedCumulativeCheck;

    private TextButton startButton;

    // How the game is going to be played
    RuleVariation rules;

    public SingleplayerSetupScreen(GameAssets context, Stage stage,
                              final BaseScreen parent,
                              final ScreenManager screenManager)
    {
        // Call the BaseMenu constructor to set the following variables
        super(context, stage, parent);

        // Kept because the Start callback needs it after the constructor has returned.
        this.screenManager = screenManager;

        // Load the styles from the Kadi skin
        loadStyles(this.skin);

        // Show the menu header and navigation options
        showMenu("Singleplayer", this.skin);

        rootTable = new Table();
        // Set the background style
        rootTable.background(this.skin.getDrawable("bg_menu"));

        /* Create the Table for the options */
        optionsTable = new Table();
        // The padding gives the first and last options room inside the scrolling area.
        optionsTable.padTop(15).padBottom(15);

        // Make the content scrollable
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");
        scrollStyle.vScrollKnob = context.backgroundSkin.getDrawable("bg_black");
        // Wraps optionsTable, so scrolling moves the options and leaves the header and Start
        // button still.
        scrollPane = new ScrollPane(optionsTable,  scrollStyle);

        //Build the rounds selection list
        Label numOfRoundsText = new Label("No. of Rounds: ", bodyStyle);

        // The item picker
        roundsSelector = new ItemPicker<Integer>(selectorStyle);
        // Offers 1 to 5 rounds. The selected value becomes the first TurnInfo argument when the
        // game starts.
        roundsSelector.setItems(new Integer[]{1, 2, 3, 4, 5});

        // Default selection is two rounds
        int DEFAULT_ROUNDS = 2;
        roundsSelector.select(DEFAULT_ROUNDS);

        // Widget for selecting how long each turn should last
        final Label turnDuration = new Label("Turn Duration: ", bodyStyle);

        // A minimum of 10, a maximum of 30 and a step of 5 allow only 10, 15, 20, 25 or 30
        // seconds.
        turnDurationSlider = new Slider(10, 30, 5, sliderStyle);
        // The label starts as plain "Turn Duration: " and shows the number only after this
        // listener first runs.
        turnDurationSlider.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                // Show the current value of the turn duration setting
                turnDuration.setText(String.format(Locale.US,
                        "Turn Duration: %d sec", (int) turnDurationSlider.value));
            }
        });

        // The slider starts at its minimum of 10, so setting 15 is a change. It fires the listener
        // and the label reads "Turn Duration: 15 sec".
        turnDurationSlider.setValue(15);

        // The title of the rules to apply
        Label.LabelStyle rulesLabelStyle = new Label.LabelStyle(titleStyle);
        // A copy of titleStyle is changed, so the shared title style keeps no background.
        rulesLabelStyle.background = context.backgroundSkin.getDrawable("bg_black");
        Label rulesLabel = new Label("Rules", rulesLabelStyle);
        rulesLabel.setAlignment(Align.center);

        tutorialCheck = new DescribedCheckBox("Tutorial Mode", checkBoxStyle, 35, labelStyle);
        tutorialCheck.setMessages("Play the Tutorial to learn the basics",
                "No tutorial messages will appear in-game");

        bombCheck = new DescribedCheckBox("Bomb ni Bomb", checkBoxStyle, 35, labelStyle);
        bombCheck.setMessages("All 2's and 3's can be played together but their suits must match.",
                "2's and 3's can never be played together.");

        kickbackCheck = new DescribedCheckBox("Kickback as Counter", checkBoxStyle, 35, labelStyle);
        kickbackCheck.setMessages("K's (Kickbacks) can be used to counter Bombs (2's, 3's and Jokers). as well as reversing the turn order.",
                "K's (Kickbacks) will only reverse the turn order.");

        cumulativeCheck = new DescribedCheckBox("Cumulative Pick", checkBoxStyle, 35, labelStyle);
        cumulativeCheck.setMessages("Bombs played consecutively will add up indefinitely.",
                "If Bombs are played consecutively, only the topmost card will be counted.");

        limitedCumulativeCheck = new DescribedCheckBox("Limited Cumulative Pick", checkBoxStyle, 35, labelStyle);
        limitedCumulativeCheck.setMessages("The maximum number of accumulated Bombs will be limited to 10.",
                "There is no limit to the number of accumulated Bombs.");

        /* Create the buttons themselves */
        startButton = new TextButton("Start", okButtonStyle);

        /* Structure the menu */
        // The tutorial option
        optionsTable.row().pad(20).colspan(2);
        optionsTable.add(tutorialCheck).expandX().padTop(15);

        optionsTable.row().pad(20);
        // The label and the slider share one row in two columns.
        optionsTable.add(turnDuration).expandX().padTop(15);
        optionsTable.add(turnDurationSlider).expandX().padBottom(20);

        // The rules to apply
        optionsTable.row().pad(5);
        // Spans both columns so the heading centres over the whole table.
        optionsTable.add(rulesLabel).expandX().colspan(2);

        optionsTable.row().pad(12).colspan(2);
        optionsTable.add(bombCheck).expandX().padTop(15);

        optionsTable.row().pad(12).colspan(2);
        optionsTable.add(kickbackCheck).expandX().padTop(15);

        optionsTable.row().pad(12).colspan(2);
        optionsTable.add(cumulativeCheck).expandX().padTop(15);

        optionsTable.row().pad(12).colspan(2);
        // Extra top padding leaves more room above the last option.
        optionsTable.add(limitedCumulativeCheck).expandX().padTop(50);

        startButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Return to the parent screen
                parentScreen.onBackPressed();

                // The code in this callback reads the rounds, slider and checkbox values when it
                // runs, not when Start was clicked.
                GameAssets.showTransition(stage,
                        new GameAssets.Callback()
                        {
                            @Override
                            public void run()
                            {
                                // Elimination is always switched off for games started from this
                                // menu, whatever the rules object held before.
                                rules.isElimination = false;

                                // Use the selected options when creating the game screen

                                // The game data to be passed to the Game menu
                                SingleplayerScreen.TurnInfo turnInfo =
                                        new SingleplayerScreen.TurnInfo
                                                (
                                                        roundsSelector.getSelected(),
                                                        rules,
                                                        turnDurationSlider.value
                                                );

                                // tutorial transition
                                if (tutorialCheck.isChecked){
                                    // The tutorial gets the same TurnInfo and returns early, so
                                    // the normal game screen is not created as well.
                                    TutorialScreen tutorial =
                                            screenManager.createTutorialScreen(turnInfo);
                                    screenManager.pushScreen(tutorial);
                                    tutorial.newGame();
                                    return;
                                }

                                // A fresh game screen is built on every Start, so nothing carries
                                // over from an earlier game.
                                SingleplayerScreen singleplayerScreen =
                                        new SingleplayerScreen(screenManager, screenManager.batch);
                                // onCreate() runs before setTurnInfo(), and the screen is pushed
                                // before newGame().
                                singleplayerScreen.onCreate();
                                // Given the TurnInfo after onCreate and before newGame.
                                singleplayerScreen.setTurnInfo(turnInfo);
                                screenManager.pushScreen(singleplayerScreen);
                                singleplayerScreen.newGame();
                            }
                        });
            }
        });

        // The Start listener reads this field when clicked, not when attached. It must be set
        // before the checkbox listeners below can run.
        rules = new RuleVariation();

        // Must come before the setChecked calls below, so those calls reach the listeners and
        // write their values into rules.
        bindRuleChecks(rules, bombCheck, kickbackCheck, cumulativeCheck, limitedCumulativeCheck);

        // Cumulative is set before limited because the limited listener checks
        // rules.cumulativePick. tutorialCheck is not given a starting value here.
        bombCheck.setChecked(false);
        // Leaves rules.kickbackAsCounter false through the listener.
        kickbackCheck.setChecked(false);
        cumulativeCheck.setChecked(true);
        limitedCumulativeCheck.setChecked(false);
    }

    /**
     * Keeps rules in step with the four rule boxes. The game setup of the lobby list binds its
     * boxes through this too.
     */
    static void bindRuleChecks(final RuleVariation rules, final DescribedCheckBox bombCheck,
                               final DescribedCheckBox kickbackCheck, final DescribedCheckBox cumulativeCheck,
                               final DescribedCheckBox limitedCumulativeCheck)
    {
        // Set up the listener to update the game rules
        bombCheck.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                // Copies the box's state straight into the shared rules object.
                rules.bombNiBomb = bombCheck.isChecked;
            }
        });

        kickbackCheck.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                // Same one-to-one copy for the kickback rule.
                rules.kickbackAsCounter = kickbackCheck.isChecked;
            }
        });

        cumulativeCheck.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                // Updated before the check below, so the limited listener sees the new value.
                rules.cumulativePick = cumulativeCheck.isChecked;
                // Limited cumulative pick only makes sense together with cumulative pick, so
                // switching cumulative off also unchecks the limited box.
                if (!rules.cumulativePick)
                {
                    // This fires the limited box's listener. cumulativePick is already false and
                    // the box is now unchecked, so that listener sets limitedCumulativePick to
                    // false.
                    limitedCumulativeCheck.setChecked(false);
                }
            }
        });

        limitedCumulativeCheck.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                // Cumulative pick is off, so this box cannot be checked
                if (!rules.cumulativePick && limitedCumulativeCheck.isChecked)
                {
                    // libGDX Button undoes a checked change whose ChangeEvent is cancelled, so the
                    // box returns to unchecked and limitedCumulativePick keeps its previous value.
                    event.cancel();
                    return;
                }
                // Reached when cumulative pick is on, or when the box is being unchecked.
                rules.limitedCumulativePick = limitedCumulativeCheck.isChecked;
            }
        });
    }

    @Override
    public final void loadStyles(Skin screenSkin)
    {
        // The styles below are built from bodyStyle and smallStyle, so the parent's styles must be
        // loaded first.
        super.loadStyles(screenSkin);

        // Used by the checkboxes to set their look
        checkBoxStyle = new CheckBox.CheckBoxStyle();
        // Both drawables come from the screen skin, and the font matches the body text.
        checkBoxStyle.checkboxOn = screenSkin.getDrawable("checkbox_on");
        checkBoxStyle.checkboxOff = screenSkin.getDrawable("checkbox_off");
        checkBoxStyle.font = bodyStyle.font;

        // Setup the rounds selector styles

        // Used by the left arrow on the list
        Button.ButtonStyle leftButtonStyle =
                new Button.ButtonStyle();
        // Up, down and disabled looks, so the arrows can show when they cannot move further.
        leftButtonStyle.up = skin.getDrawable("btn_arrow_left_up");
        leftButtonStyle.down =skin.getDrawable("btn_arrow_left_down");
        leftButtonStyle.disabled = skin.getDrawable("btn_arrow_left_disabled");

        // Used by the right arrow on the list
        Button.ButtonStyle rightButtonStyle =
                new Button.ButtonStyle();
        rightButtonStyle.up = skin.getDrawable("btn_arrow_right_up");
        rightButtonStyle.down =skin.getDrawable("btn_arrow_right_down");
        rightButtonStyle.disabled = skin.getDrawable("btn_arrow_right_disabled");

        // Used by the middle label on the list
        Label.LabelStyle selectLabelStyle =
                new Label.LabelStyle(bodyStyle);
        // The picker's middle label uses body text on a translucent black background.
        selectLabelStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");

        selectorStyle =
                new ItemPicker.PickerConfig(leftButtonStyle, rightButtonStyle, selectLabelStyle);

        // The track and knob come from the menu skin.
        sliderStyle = new Slider.SliderStyle(skin.getDrawable("slider_bg"), skin.getDrawable("slider_knob"));
        // Minimum sizes keep the track at least 35 tall and the knob at least 40 by 40.
        sliderStyle.background.setMinHeight(35);
        sliderStyle.knob.setMinHeight(40);
        sliderStyle.knob.setMinWidth(40);

        // Style for the checkbox message
        labelStyle = new Label.LabelStyle(smallStyle);
        // A light grey that sets the description text apart from the white labels.
        labelStyle.fontColor = new Color(0.8f, 0.8f, 0.8f, 1);
    }

    @Override
    public final Table buildContent()
    {
        // Its returned table is not used here; contentTable is placed in the first row below.
        super.buildContent();

        // Reset the root table to its initial state
        rootTable.clear();
        rootTable.row().pad(5);
        rootTable.add(contentTable).expandX();
        rootTable.row().pad(5);
        // expand gives the scroll pane all the space left over after the header and button rows.
        rootTable.add(scrollPane).expand();
        rootTable.row().pad(5);
        // The Start button keeps a fixed 150 by 65 size.
        rootTable.add(startButton).width(150).height(65);
        // pack sets the preferred size, then both dimensions are overridden relative to the world.
        rootTable.pack();

        /* Set up the content */
        // Size the table relative to the stage
        rootTable.setWidth(stage.viewport.worldWidth * 0.65f);
        rootTable.setHeight(stage.viewport.worldHeight * 0.975f);

        return rootTable;
    }

    @Override
    public final boolean dismiss()
    {

        // Runs only after the animation out finishes, so the tables stay visible while they
        // animate.
        Runnable callback = new Runnable()
        {
            @Override
            public void run()
            {

                // Clear out and remove the tables
                root.clear();
                root.remove();
                rootTable.clear();
                rootTable.remove();
            }
        };

        // Animate the content off screen
        animateOut(rootTable, callback);

        // Returns true right away, before the animation and cleanup have finished.
        return true;
    }
}
