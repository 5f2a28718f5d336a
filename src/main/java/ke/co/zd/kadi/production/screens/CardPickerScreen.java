/*
 * Modal picker that lets the player choose a card rank and suit, and reports the choice through
 * CardPickListener when it is dismissed. The constructor builds every widget once: a dimmed
 * full-screen root group, a rank ItemPicker over thirteen labels, a two-by-two grid of pulsing
 * suit images and an OK button. buildContent then lays these into pickerTable. Suit clicks go
 * through selectSuit, which keeps one suit selected and stores it in selectedSuit. On dismiss the
 * screen hides first, then calls the listener with the rank at the picker's index, the selected
 * suit and allowRepeat.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.ItemPicker;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

public final class CardPickerScreen extends BaseMenu {

    /**
     * Receives the final choice; jokerRepeat gets whatever allowRepeat holds at the moment of
     * dismiss.
     */
    public interface CardPickListener {
        void onPicked(Card.Rank rank, Card.Suit suit, boolean jokerRepeat);
    }

    /**
     * Read only in dismiss; when it is null, dismiss still closes the picker but reports no
     * choice.
     */
    public CardPickListener listener;
    private GameTableScreen gameTable;
    private Table pickerTable;
    private Table suitsTable;
    private Button okButton;

    public ItemPicker<String> rankPicker;
    private SuitButton heartsButton, clubButton, spadeButton, diamondButton;
    private Card.Suit selectedSuit;

    /**
     * Mirrors the picker index through its change listener; dismiss reads rankPicker.getIndex()
     * directly rather than this field.
     */
    int selectedRank;
    public boolean allowRepeat = false;

    public CardPickerScreen(GameAssets context, Stage stage, GameTableScreen parentScreen) {
        super(context, stage, parentScreen);
        dimBackground = new Image(context.backgroundSkin.getRegion("bg_screen_dim"));
        // Calling toFront on every act keeps the picker above any sibling actors added to the same
        // parent after it.
        root = new Group() {
            @Override
            public void act(float delta) {
                super.act(delta);
                toFront();
            }
        };
        root.transform = false;
        root.setBounds(0f, 0f, stage.viewport.worldWidth, stage.viewport.worldHeight);
        root.addActor(dimBackground);
        // The dim image overhangs root by 20 units on each side, so for a 1280 by 720 world it
        // covers -20 to 1300 by -20 to 740.
        dimBackground.setBounds(-20f, -20f, root.width + 40f, root.height + 40f);
        gameTable = parentScreen;

        loadStyles(skin);
        pickerTable = new Table();

        suitsTable = new Table();
        suitsTable.background(new TextureRegionDrawable(parentScreen.deckAtlas.findRegion("acepicker")));

        okButton = new Button(
                parentScreen.gameSkin.getDrawable("picker_btn_okay_up"),
                parentScreen.gameSkin.getDrawable("picker_btn_okay_down"));

        Button.ButtonStyle leftArrowStyle = new Button.ButtonStyle();
        leftArrowStyle.up = gameTable.gameSkin.getDrawable("btn_arrow_left_up");
        leftArrowStyle.down = gameTable.gameSkin.getDrawable("btn_arrow_left_down");
        leftArrowStyle.disabled = gameTable.gameSkin.getDrawable("btn_arrow_left_disabled");

        Button.ButtonStyle rightArrowStyle = new Button.ButtonStyle();
        rightArrowStyle.up = gameTable.gameSkin.getDrawable("btn_arrow_right_up");
        rightArrowStyle.down = gameTable.gameSkin.getDrawable("btn_arrow_right_down");
        rightArrowStyle.disabled = gameTable.gameSkin.getDrawable("btn_arrow_right_disabled");


        Label.LabelStyle labelStyle = new Label.LabelStyle(
                this.context.assets.bodyFont,
                Color.WHITE);
        labelStyle.background = this.context.backgroundSkin.getDrawable("bg_black_transparent");

        ItemPicker.PickerConfig pickerConfig = new ItemPicker.PickerConfig(leftArrowStyle, rightArrowStyle, labelStyle);
        rankPicker = new ItemPicker<String>(pickerConfig);
        // dismiss uses the picker index as the ordinal into Card.Rank.values(), so these thirteen
        // labels must stay in the same order as that enum's constants.
        rankPicker.setItems(new String[] {
                "A", "2", "3", "4",
                "5", "6", "7", "8",
                "9", "10", "J", "Q", "K"
        });

        //Suit buttons
        heartsButton = new SuitButton(gameTable.deckAtlas.findRegion("ic_hearts"));
        clubButton = new SuitButton(gameTable.deckAtlas.findRegion("ic_club"));
        spadeButton = new SuitButton(gameTable.deckAtlas.findRegion("ic_spade"));
        diamondButton = new SuitButton(gameTable.deckAtlas.findRegion("ic_diamond"));

        suitsTable.row();
        suitsTable.add(heartsButton).width(70f).height(70f).spaceLeft(20f);
        suitsTable.add(clubButton).width(70f).height(70f).spaceLeft(20f);

        suitsTable.row();
        suitsTable.add(spadeButton).width(70f).height(70f).spaceLeft(20f);
        suitsTable.add(diamondButton).width(70f).height(70f).spaceLeft(20f);

        rankPicker.changeListener = new ItemPicker.ChangeListener() {
            @Override
            public void change(ItemPicker picker, Object item) {
                selectedRank = picker.getIndex();
            }
        };

        // Starts on index 0, the "A" label.
        rankPicker.setIndex(0);

        bindSuitButton(heartsButton, Card.Suit.hearts);
        bindSuitButton(clubButton, Card.Suit.club);
        bindSuitButton(spadeButton, Card.Suit.spade);
        bindSuitButton(diamondButton, Card.Suit.diamond);

        // Hearts is the default, so selectedSuit holds a suit even if the player never clicks one.
        selectSuit(heartsButton, Card.Suit.hearts);

        this.okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                // The OK button does not call dismiss itself; it hands the close to the parent
                // screen's back handling.
                CardPickerScreen.this.parentScreen.onBackPressed();
            }
        });

    }

    /**
     * The click flips the button's flag, but selectSuit then clears all four and selects this one,
     * so a click always leaves the clicked suit selected instead of toggling it off.
     */
    private void bindSuitButton(final SuitButton button, final Card.Suit suit) {
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                button.setSelected(!button.selected);
                selectSuit(button, suit);
            }
        });
    }

    /**
     * Clearing all four first keeps at most one icon pulsing; the button passed must be the one
     * for suit, because the highlight and selectedSuit are set independently.
     */
    final void selectSuit(SuitButton button, Card.Suit suit) {
        clubButton.setSelected(false);
        heartsButton.setSelected(false);
        diamondButton.setSelected(false);
        spadeButton.setSelected(false);

        button.setSelected(true);

        selectedSuit = suit;
    }

    @Override
    public Table buildContent() {
        super.buildContent();
        // Emptied first so that building again does not append a second set of rows to the same
        // table.
        pickerTable.clear();

        pickerTable.row().pad(5f);
        pickerTable.add(rankPicker);

        pickerTable.row().pad(10f);
        pickerTable.add(suitsTable).width(220f).height(280f);

        pickerTable.row().pad(10f);
        pickerTable.add(okButton).width(80f).height(80f);

        return pickerTable;
    }

    @Override
    public boolean dismiss() {
        // The picker leaves the stage before the listener runs, so anything the listener opens
        // appears with this screen already removed.
        hide();
        if (listener != null) {
            listener.onPicked(Card.Rank.values()[rankPicker.getIndex()],
                    selectedSuit, allowRepeat);
        }
        return true;
    }

    public void hide() {
        root.clear();
        root.remove();
        pickerTable.clear();
        pickerTable.remove();
    }

    /**
     * Suit icon that shows its selected state with an endless pulse rather than a different
     * texture.
     */
    final static class SuitButton extends Image {
        boolean selected = false;

        SuitButton(TextureRegion region) {
            super(region);
        }

        //handle toggle
        final void setSelected(boolean selected) {
            this.selected = selected;

            // Clearing actions and resetting the scale to 1 stops an earlier pulse from stacking
            // with a new one and returns a deselected icon to normal size; the centre origin makes
            // it scale in place.
            clearActions();
            setScale(1f);
            setOrigin(Align.center);

            if (selected) {
                // Each cycle grows to 1.1 over 0.3 s and then shrinks to 0.85 over 0.3 s, so the
                // icon swings around its normal size every 0.6 s.
                addAction(
                        Actions.forever(
                                Actions.sequence(
                                        Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.linear),
                                        Actions.scaleTo(0.85f, 0.85f, 0.3f, Interpolation.linear)
                                )
                        )
                );
            }
        }
    }

}
