/*
 * Shows a read-only panel of five rule variations as check boxes, each with two descriptions. The
 * constructor creates the styles, the base menu and every check box, then disables all the boxes
 * so the player cannot toggle them. buildContent places them under the base content and starts
 * their fade-in. dismiss detaches the root and the panel at once, and DismissTask lets that call
 * be passed where a Runnable is expected.
 */
package ke.co.zd.kadi.production.screens;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.card.DescribedCheckBox;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.model.LobbyGameState;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

public final class RulesScreen extends BaseMenu {
    RuleVariation settings;
    LobbyGameState ruleSet;
    private CheckBox.CheckBoxStyle checkBoxStyle;
    /**
     * Given to each DescribedCheckBox and also added to the top padding of the last row.
     */
    private float descWidth = 35;
    public Table rulesTable;
    private Table optionsTable;
    private Label.LabelStyle labelStyle;
    DescribedCheckBox bombRule,kickbackRule,cumulativeRule,limitedCumulativeRule,eliminationRule;


    public RulesScreen(GameAssets assets, Stage stage, BaseScreen parentScreen) {
        super(assets, stage, parentScreen);

        affectedByBackPress=false;
        // Must run before the check boxes are made, since they take checkBoxStyle, and labelStyle
        // below copies smallStyle from the base styles.
        loadStyles(skin);
        buildMenu("Rules", skin, false);
        rulesTable = new Table().background(skin.getDrawable("bg_menu"));
        optionsTable = new Table().background(assets.backgroundSkin.getDrawable("bg_black_transparent"));
        optionsTable.debug();
        labelStyle= new Label.LabelStyle(smallStyle);
        // Copies the small style and greys it to 70% on each colour channel, leaving the shared
        // style untouched.
        labelStyle.fontColor= new Color(.7f,.7f,.7f,1);
        bombRule = new DescribedCheckBox("Bomb ni Bomb",checkBoxStyle,descWidth,labelStyle);
        // Each rule gets two descriptions; by their wording, the first tells what happens with the
        // rule on and the second with it off.
        bombRule.setMessages("All 2's and 3's can be played together regardless of suit","All 2's and 3's must match if you want to play them together");

        kickbackRule = new DescribedCheckBox("Kickback as Counter",checkBoxStyle,descWidth,labelStyle);
        kickbackRule.setMessages("K's can be used to counter Bombs (2's, 3's and A's) as well as reversing the turn order","K's will only reverse the turn order");

        cumulativeRule = new DescribedCheckBox("Cumulative Pick",checkBoxStyle,descWidth,labelStyle);
        cumulativeRule.setMessages("Bombs played consecutively will add up","If Bombs are played consecutively, only the topmost card will be counted.");

        limitedCumulativeRule = new DescribedCheckBox("Limited Cumulative Pick",checkBoxStyle,descWidth,labelStyle);
        limitedCumulativeRule.setMessages("The maximum number of accumulated Bombs for any turn is 10","There is no limit to the number of Bombs");

        eliminationRule = new DescribedCheckBox("Elimination",checkBoxStyle,descWidth,labelStyle);
        eliminationRule.setMessages("Player with the highest point total will be eliminated at the end of each round","No player will be eliminated at the end of any round");

        // All boxes are disabled, so they only display and never respond to taps.
        bombRule.setDisabled(true);
        kickbackRule.setDisabled(true);
        cumulativeRule.setDisabled(true);
        limitedCumulativeRule.setDisabled(true);
        eliminationRule.setDisabled(true);

    }

    @Override
    public void loadStyles(Skin skin) {
        super.loadStyles(skin);
        this.checkBoxStyle = new CheckBox.CheckBoxStyle();

        this.checkBoxStyle.checkboxOn = skin.getDrawable("checkbox_on");
        this.checkBoxStyle.checkboxOff = skin.getDrawable("checkbox_off");
        this.checkBoxStyle.font = bodyStyle.font;
    }

    @Override
    public Table buildContent() {
        super.buildContent();


        // Drops earlier rows and table-level layout settings, so repeated calls rebuild the layout
        // from scratch.
        rulesTable.clear();
        rulesTable.reset();

        rulesTable.row().pad(10);
        // contentTable is filled by the base buildContent call above.
        rulesTable.add(contentTable).expandX();
        optionsTable.clear();
        optionsTable.pad(20);
        optionsTable.row().pad(3f);
        optionsTable.add(eliminationRule).expandX().padTop(15f);
        optionsTable.row().pad(3f);
        optionsTable.add(bombRule).expandX().padTop(15f);

        optionsTable.row().pad(3f);
        optionsTable.add(kickbackRule).expandX().padTop(15f);

        optionsTable.row().pad(3f);
        optionsTable.add(cumulativeRule).expandX().padTop(15f);
        optionsTable.row().pad(3f);
        // Extra top gap of descWidth plus 15, which is 35 + 15 = 50 units.
        optionsTable.add(limitedCumulativeRule).expandX().padTop(descWidth+15f);

        // Rules start transparent and fade in one after another
        bombRule.setColor(Colors.get("CLEAR"));
        // All the fades start together, and their durations of 0.25, 0.5, 0.75 and 1 second make
        // them finish in turn.
        bombRule.addAction(Actions.alpha(1f, .25f));
        kickbackRule.setColor(Colors.get("CLEAR"));
        kickbackRule.addAction(Actions.alpha(1f, .5f));
        cumulativeRule.setColor(Colors.get("CLEAR"));
        cumulativeRule.addAction(Actions.alpha(1f, .75f));
        limitedCumulativeRule.setColor(Colors.get("CLEAR"));
        limitedCumulativeRule.addAction(Actions.alpha(1f, 1f));
        rulesTable.row().pad(10);
        rulesTable.add(optionsTable).expand();
        rulesTable.pack();
        // Sized from the viewport: an 800 by 480 world gives 560 by 432.
        rulesTable.setWidth(stage.viewport.worldWidth * 0.7f);
        rulesTable.setHeight(stage.viewport.worldHeight * 0.9f);
        return rulesTable;
    }
    @Override
    public boolean dismiss() {
        // Detaches at once with no exit animation and always returns true.
        root.remove();
        root.clear();
        rulesTable.remove();
        rulesTable.clearActions();
        return true;
    }

    /**
     * Wraps RulesScreen.dismiss() so it can be passed where a Runnable is expected.
     */
    public static final class DismissTask implements Runnable {
        /**
         * Screen whose dismiss runs each time run is called.
         */
        final RulesScreen screen;

        public DismissTask(RulesScreen rulesScreen) {
            screen=rulesScreen;
        }

        @Override
        public void run() {
            screen.dismiss();
        }
    }
}
