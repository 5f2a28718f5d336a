/*
 * An on-screen chat keyboard panel that slides up from the bottom of the stage so the player can
 * type a short message or pick an emote. The constructor builds the widgets and listeners once.
 * After that, buildKeys, the symbols listener and the emoji listener each clear keyTable and
 * refill it with one of three layouts (letters, symbols, emotes), moving the same toggle, emoji,
 * backspace and send buttons between them. Each typed character goes through appendText and then
 * updateSendButton. Sending or tapping an emote stores the result in message and emoteMode and
 * calls show(false). dismiss then notifies the listener and slides the panel out, and only after
 * that can show(true) open it again.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.turn.PlayerTable;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

// Keyboard emulation class for displays without keyboard.
public final class MessageKeyboard extends BaseMenu implements TextField.OnscreenKeyboard {
    /**
     * Receives onDismiss from dismiss, except when the panel was closed with the close button,
     * because onClose clears notifyOnClose.
     */
    public DismissListener listener;
    /**
     * True when message holds an emote's text (set in bindEmote) and false when it holds typed
     * text (set by the send button).
     */
    public boolean emoteMode;
    /**
     * Result read by whoever handles the dismissal: the trimmed field text or the emote text.
     * show(true) resets it to empty.
     */
    public String message;
    /**
     * Blocks show(true) from adding the panel again while it is open or sliding. Only the
     * slide-out completion in dismiss clears it.
     */
    boolean animating = false;
    boolean symbolMode = false;
    /**
     * Parallel to symbolRows: in buildKeys the symbol at index j of row r appears above letter j
     * and is typed on a long press. Both arrays have row lengths 10, 9 and 7, and charAt would
     * throw if a symbol row were shorter than its letter row.
     */
    private final String[] letterRows = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    final String[] symbolRows = {"1234567890", "@#,*$+=()", "\"'.:;!?"};
    private int[] keyCodes = {77, 18, 55, 17, 69, 81, 70, 71, 72, 56, 77, 75, 77, 243, 74, 73};
    /**
     * Sizes in stage units. Every letter and symbol key is keyWidth by keyHeight, and rowPadding
     * is both the gap between keys and the padding around each row.
     */
    private final float sideButtonWidth = 85, keyWidth = 75, keyHeight = 60, actionHeight = keyHeight, rowPadding = 10;
    /**
     * Starts true so the first layout shows capitals. updateSendButton turns it off after the
     * first character and back on when the field empties.
     */
    boolean shiftOn = true;
    boolean emoteShown = false;
    private Label.LabelStyle labelStyle;
    private TextField.TextFieldStyle textFieldStyle;
    public TextField textField;
    /**
     * Cleared by onClose so that dismiss skips the listener. Reset to true by each show(true).
     */
    private boolean notifyOnClose = true;
    TextButton symbolsButton;
    TextButton letterButton;
    Button emojiButton;
    private Button backspaceButton;
    private Button sendButton;
    TextButton.TextButtonStyle keyStyle;
    private TextButton.TextButtonStyle toggleStyle;
    Skin keyboardSkin;
    private boolean hasTextField;
    /**
     * keyboardTable is the panel placed in root. keyTable is the inner table that every layout
     * change clears and refills.
     */
    Table keyboardTable, keyTable;
    private Cell textFieldCell;
    private Cell keyboardHost;
    /**
     * One task shared by every letter key, so only the most recent press can produce a long-press
     * symbol.
     */
    KeyRepeatTask repeatTask;
    public interface DismissListener {
        void onDismiss(MessageKeyboard sender);
    }

    /**
     * Scheduled once per press by bindKey. If the key is still held when it runs, it types the
     * symbol in keyChar. It also sets fired so that the release does not type the letter as well.
     */
    final class KeyRepeatTask extends Timer.Task {
        ClickListener listener;
        char keyChar;
        boolean fired = false;

        @Override
        public void run() {
            // Set before the pressed check, so any release after the delay skips the letter even
            // if no symbol was typed.
            fired = true;
            if (listener.isPressed()) {
                textField.appendText("" + keyChar);
                updateSendButton();
            }

        }
    }

    private TextField.TextFieldListener keyTypedListener;

    /**
     * Order matters: keyboardSkin must be set before loadStyles reads it, and textField and
     * keyTable must exist before buildKeys touches them. repeatTask is only read on touch, so
     * creating it after buildKeys is fine.
     */
    public MessageKeyboard(GameAssets assets, Stage stage, BaseScreen parentScreen,
                           Skin atlas) {
        super(assets, stage, parentScreen);
        this.keyboardSkin = atlas;
        hasTextField = true;

        // The skin passed here is the inherited one. loadStyles also reads this.keyboardSkin,
        // which is why the assignment above comes first.
        loadStyles(skin);
        keyboardTable = new Table();
        keyboardTable.background(context.backgroundSkin.getDrawable("bg_screen_dim"));
        keyboardTable.touchable = Touchable.enabled;

        closeButton = new Button(skin.getDrawable("btn_x_up"), skin.getDrawable("btn_x_down"));
        if (hasTextField) {
            textField = new TextField("", textFieldStyle);
            textField.messageText = "Tap to enter a message...";
            textField.maxLength = 100;
            // A no-op keyboard, so focusing or tapping the field never opens the platform
            // keyboard; this panel supplies the keys instead.
            textField.keyboard = new TextField.OnscreenKeyboard() {
                @Override
                public void show(boolean enterKey) {
                }
            };
            // Keyboard focus sends hardware key input to the field.
            this.stage.setKeyboardFocus(textField);
        }
        symbolsButton = new TextButton("123", toggleStyle);
        // The label style is replaced so the toggle captions use headingStyle rather than the
        // style font.
        symbolsButton.label.setStyle(headingStyle);
        letterButton = new TextButton("Aa", toggleStyle);
        letterButton.label.setStyle(headingStyle);

        final Image emoteIcon = new Image(atlas.getRegion("keyboard_ic_emote"));
        emojiButton = new Button(context.backgroundSkin.getDrawable("bg_dark_brown"),
                context.backgroundSkin.getDrawable("bg_light_brown"));
        emojiButton.add(emoteIcon).expand();
        backspaceButton = new Button(atlas.getDrawable("keyboard_backspace_up"), atlas.getDrawable("keyboard_backspace_down"));
        sendButton = new Button(atlas.getDrawable("btn_send_msg_up"), atlas.getDrawable("btn_send_msg_down"));
        // Transform must be on for the rotation animated by updateSendButton to be drawn on the
        // button.
        sendButton.transform = true;
        keyTable = new Table();

        buildKeys(shiftOn);
        keyboardTable.row().pad(2);
        // Empty cell above the keys. show(true) places textField in it each time the panel opens.
        textFieldCell = keyboardTable.add(null).expandX().padTop(10).padBottom(20);
        keyboardTable.row().padLeft(10);
        keyboardTable.add(keyTable).expand();
        repeatTask = new KeyRepeatTask();

        letterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleShift();
            }
        });
        symbolsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A second tap leaves symbol mode and rebuilds the letter layout with the current
                // shift state.
                symbolMode = !symbolMode;
                if (symbolMode) {
                    keyTable.clear();
                    emoteShown = false;
                    textField.focusTraversal = false;
                    textField.setAlignment(Align.center);
                    for (int i = 0; i < symbolRows.length; i++) {
                        String keys = symbolRows[i];
                        Table rowGroup = new Table();
                        rowGroup.row().spaceRight(rowPadding);
                        // The symbol table has no shift key; row 2 holds the punctuation keys next
                        // to backspace, which follows them as in the letter rows.
                        for (int j = 0; j < keys.length(); j++) {
                            char character = keys.charAt(j);
                            final TextButton key = new TextButton("" + character, keyStyle);
                            key.label.setAlignment(Align.center);
                            final char typedChar = character;
                            rowGroup.add(key).width(keyWidth).height(keyHeight);
                            key.setStyle(key.style);
                            key.addListener(new ClickListener() {
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    return true;
                                }
                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    // A release that slides off the key types nothing.
                                    if (!isOver(key, x, y)) return;
                                    textField.appendText(typedChar + "");
                                    updateSendButton();
                                    super.touchUp(event, x, y, pointer, button);
                                }
                            });

                        }
                        if (i == 2) { //last row
                            addBackspaceButton(rowGroup);
                        }
                        // Advance to the next row after the current row is populated
                        keyTable.row().pad(rowPadding);
                        keyTable.add(rowGroup);
                    }
                    // Bottom row: toggle, space bar, emoji, send. Adding the shared buttons to a
                    // new table detaches them from the previous layout's table. The letter button
                    // is left out of this layout.
                    Table rowGroup = new Table();
                    rowGroup.row().spaceRight(rowPadding);
                    rowGroup.add(symbolsButton).width(85).height(keyHeight);
                    // A new space bar is built for each layout, with its own listener.
                    Button spaceBar = new Button(keyStyle.up, keyStyle.down);
                    rowGroup.add(spaceBar).width(500).height(keyHeight);
                    spaceBar.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            textField.appendText(" ");
                            updateSendButton();
                        }
                    });
                    rowGroup.add(emojiButton).width(60).height(keyHeight);
                    keyTable.row().pad(rowPadding);
                    keyTable.add(rowGroup);
                    addSendButton(rowGroup);
                    layoutRoot();
                    // The caption flips to "Aa" because the next tap returns to letters.
                    symbolsButton.setText("Aa");
                } else {
                    buildKeys(shiftOn);
                    symbolsButton.setText("123");
                }
            }
        });
        emojiButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Switches between the emote grid and letters. Inside the emote grid, the letter
                // button goes back through toggleShift and buildKeys, which also clears
                // emoteShown.
                emoteShown = !emoteShown;
                if (emoteShown) {

                    keyTable.clear();
                    textField.focusTraversal = true;
                    textField.setAlignment(0);

                    int emoteIconSize = 75;
                    Image emoteAngry = new Image(atlas.getRegion("em_angry"));
                    Image emoteWorried = new Image(atlas.getRegion("em_worried"));
                    Image emoteHappy = new Image(atlas.getRegion("em_happy"));
                    Image emoteTongueOut = new Image(atlas.getRegion("em_tongue_out"));
                    Image emoteCrying = new Image(atlas.getRegion("em_crying"));
                    Image emoteLaughTears = new Image(atlas.getRegion("em_laugh_tears"));
                    Container emoteAngryBtn = new Container<Image>(emoteAngry);
                    emoteAngryBtn.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
                    Container emoteWorriedBtn = new Container<Image>(emoteWorried);
                    emoteWorriedBtn.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
                    Container emoteHappyBtn = new Container<Image>(emoteHappy);
                    emoteHappyBtn.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
                    Container emoteLaughBtn = new Container<Image>(emoteLaughTears);
                    emoteLaughBtn.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
                    Container emoteTongueOutBtn = new Container<Image>(emoteTongueOut);
                    emoteTongueOutBtn.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
                    Container emoteCryingBtn = new Container<Image>(emoteCrying);
                    emoteCryingBtn.background(context.backgroundSkin.getDrawable("bg_black_transparent"));

                    int spacing = 15;
                    Table row1Group = new Table();
                    // These row defaults apply to all six emote cells: 75 by 75, 15 apart.
                    row1Group.row().spaceRight(spacing).width(emoteIconSize).height(emoteIconSize).center();
                    row1Group.add(emoteAngryBtn);
                    row1Group.add(emoteWorriedBtn);
                    row1Group.add(emoteHappyBtn);
                    row1Group.add(emoteLaughBtn);
                    row1Group.add(emoteTongueOutBtn);
                    row1Group.add(emoteCryingBtn);
                    Table row2Group = new Table();
                    row2Group.row().pad(spacing).spaceRight(keyHeight / 3);
                    // Reset to "123" because symbolMode is forced false below, so the next tap on
                    // this button opens the symbol layout.
                    symbolsButton.setText("123");
                    row2Group.add(symbolsButton).width(85).height(keyHeight);
                    row2Group.add(letterButton).width(85).height(keyHeight);
                    keyTable.row().pad(spacing);
                    keyTable.add(row1Group);
                    keyTable.row().pad(spacing);
                    keyTable.add(row2Group);
                    // Each emote is bound on the Image, not its Container, so the press scale
                    // enlarges the icon inside its background.
                    bindEmote(emoteAngry, PlayerTable.ChatMessage.EMOTE_ANGRY);
                    bindEmote(emoteWorried, PlayerTable.ChatMessage.EMOTE_WORRIED);
                    bindEmote(emoteHappy, PlayerTable.ChatMessage.EMOTE_HAPPY);
                    bindEmote(emoteLaughTears, PlayerTable.ChatMessage.EMOTE_LAUGH_TEARS);
                    bindEmote(emoteTongueOut, PlayerTable.ChatMessage.EMOTE_TONGUE_OUT);
                    bindEmote(emoteCrying, PlayerTable.ChatMessage.EMOTE_CRYING);

                    layoutRoot();

                    // With symbolMode false, the symbols button's toggle in this layout evaluates
                    // to true and opens symbols. Example: emote grid, tap "123", symbolMode
                    // becomes true, and the symbol layout is built, which also clears emoteShown.
                    symbolMode = false;
                } else {
                    buildKeys(shiftOn);
                }
            }
        });
        backspaceButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Deletes the last character whatever the cursor position, then moves the cursor
                // to the end. Example: "Hi!" becomes "Hi" with the cursor at 2. An empty field is
                // left unchanged.
                String str = textField.getText();
                if (str.length() > 0) {
                    String deletedString = str.substring(0, str.length() - 1);
                    textField.setText(deletedString);
                    textField.setCursorPosition(deletedString.length());
                    // Emptying the field this way rotates the send button away and turns shift
                    // back on.
                    updateSendButton();
                }
            }
        });
        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The trimmed text becomes the result, and show(false) hands control to the parent
                // screen's back handling.
                emoteMode = false;
                message = textField.getText().trim();
                MessageKeyboard.this.show(false);
            }
        });
        // A tap on the dimmed area outside the panel is treated as a back press.
        dimBackground.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MessageKeyboard.this.parentScreen.onBackPressed();
            }
        });
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // Goes through this class's onClose, which stops dismiss from notifying the
                // listener.
                onClose();
            }
        });
        // Characters typed into the focused field from a hardware keyboard only reach this debug
        // log.
        textField.listener = keyTypedListener = new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                BaseScreen.logDebug(screenName, "Key Typed: " + c);
            }
        };
    }

    @Override
    public final void loadStyles(Skin atlas) {
        super.loadStyles(atlas);

        keyStyle = new TextButton.TextButtonStyle();
        keyStyle.font = context.fonts.regular;
        keyStyle.up = this.keyboardSkin.getDrawable("keyboard_key_up");
        keyStyle.down = this.keyboardSkin.getDrawable("keyboard_key_down");

        toggleStyle = new TextButton.TextButtonStyle();
        toggleStyle.font = context.fonts.regular;
        toggleStyle.up = context.backgroundSkin.getDrawable("bg_light_brown");
        toggleStyle.down = context.backgroundSkin.getDrawable("bg_yellow");

        // Copies smallStyle in light gray for the small symbol hints above the letters.
        labelStyle = new Label.LabelStyle(smallStyle);
        labelStyle.fontColor = Color.LIGHT_GRAY;

        textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.background = skin.getDrawable("textfield_bg");
        textFieldStyle.font = context.fonts.regular;
        textFieldStyle.fontColor = Color.BLACK;
        textFieldStyle.cursor = skin.getDrawable("textfield_cursor");
        textFieldStyle.messageFont = context.fonts.regular;
        textFieldStyle.messageFontColor = Color.LIGHT_GRAY;
    }

    /**
     * Flipping shift rebuilds the whole letter layout rather than relabelling keys, because
     * bindKey fixes each key's case when it is built.
     */
    final void toggleShift() {
        shiftOn = !shiftOn;
        buildKeys(shiftOn);
    }

    /**
     * The parameter shadows the field, so callers choose the case explicitly. Rebuilding also
     * leaves emote mode.
     */
    final void buildKeys(boolean shiftOn){
        keyTable.clear();
        emoteShown = false;
        textField.focusTraversal = false;
        textField.setAlignment(Align.center);
        int rowIdx = 0;
        // Builds the first two rows. rowIdx ends at 2 for the third row, which gets the letter
        // toggle in front and backspace after it.
        for (int i = 0; i < 2; i++, rowIdx++) {
            Table rowGroup = new Table();
            rowGroup.row().spaceRight(rowPadding);
            String letterRow = letterRows[rowIdx];
            String symbolRow = symbolRows[rowIdx];
            for (int j = 0; j < letterRow.length(); j++) {
                char lower = letterRow.charAt(j);
                char symbol = symbolRow.charAt(j);
                // Example: with shift on, 'q' is shown and typed as 'Q', with '1' as its hint.
                char character = shiftOn? Character.toUpperCase(lower) : lower;
                final TextButton key = new TextButton("" + character, keyStyle);
                // Removes the default label cell so the key can be rebuilt as two rows: the symbol
                // hint above and the letter label below.
                key.clear();
                key.label.setAlignment(Align.center);

                // Small symbol label above the letter
                Label symbolLabel = new Label(symbol + "", labelStyle);
                symbolLabel.setAlignment(Align.center);
                key.row();
                key.add(symbolLabel);
                key.row();
                key.add(key.label);
                key.debug();

                rowGroup.add(key).width(keyWidth).height(keyHeight);
                key.setStyle(key.style);
                // The character bound here is the one displayed, so typing follows the case chosen
                // at build time.
                bindKey(key, character, symbol);
            }
            // Advance to the next row after the current row is populated
            keyTable.row().pad(rowPadding);
            keyTable.add(rowGroup);
        }
        // Advance to the next 3rd row after the current row is populated
        Table rowGroup = new Table();
        rowGroup.row().spaceRight(rowPadding);

        // Third row: the letter toggle, then 'zxcvbnm' with the hints from the third symbol row,
        // then backspace.
        rowGroup.add(letterButton).width(85).height(keyHeight);
        String letterRow = letterRows[rowIdx];
        String symbolRow = symbolRows[rowIdx];
        for (int j = 0; j < letterRow.length(); j++) {
            char lower = letterRow.charAt(j);
            char symbol = symbolRow.charAt(j);
            char character = shiftOn? Character.toUpperCase(lower) : lower;
            final TextButton key = new TextButton("" + character, keyStyle);
            key.clear();
            key.label.setAlignment(Align.center);
            Label symbolLabel = new Label(symbol + "", labelStyle);
            symbolLabel.setAlignment(Align.center);
            key.row();
            key.add(symbolLabel);
            key.row();
            key.add(key.label);
            key.debug();

            rowGroup.add(key).width(keyWidth).height(keyHeight);
            key.setStyle(key.style);
            bindKey(key, character, symbol);
        }
        addBackspaceButton(rowGroup);

        keyTable.row().pad(rowPadding);
        keyTable.add(rowGroup);


        rowGroup = new Table();
        rowGroup.row().spaceRight(rowPadding);
        rowGroup.add(symbolsButton).width(85).height(keyHeight);

        // Like the symbol layout, each build creates a new space bar with its own listener.
        Button spaceBar = new Button(keyStyle.up, keyStyle.down);
        rowGroup.add(spaceBar).width(500).height(keyHeight);

        spaceBar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                textField.appendText(" ");
                updateSendButton();
            }
        });

        rowGroup.add(emojiButton).width(60).height(keyHeight);
        addSendButton(rowGroup);
        keyTable.row().pad(rowPadding);
        keyTable.add(rowGroup);

        // Repacks and resizes the panel because its rows have changed.
        layoutRoot();

    }

    // A tap types the key's character; holding it for half a second types its symbol instead.
    private void bindKey(Actor key, char character, char symbol) {
        // Example: a tap on 'Q' released within 0.5 s cancels the task and types 'Q'. Holding it
        // for 0.6 s types '1' when the timer fires, and the release then types nothing.
        key.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                repeatTask.keyChar = symbol;
                repeatTask.listener = this;
                repeatTask.fired = false;
                // Cancels any still-pending run from an earlier press before the shared task is
                // reused and rescheduled.
                repeatTask.cancel();
                Timer.schedule(repeatTask, 0.5f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Cancelling first stops the symbol from firing after a quick release.
                repeatTask.cancel();

                if (!isOver(key, x, y)) return;
                if (!repeatTask.fired) {
                    textField.appendText(character + "");
                    updateSendButton();
                }
            }
        });
    }

    final void bindEmote(Actor emoteImage, final PlayerTable.ChatMessage emote) {
        // A center origin makes the press scale grow the icon around its middle.
        emoteImage.setOrigin(Align.center);
        emoteImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                emoteImage.setScale(1.15f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                emoteImage.setScale(1.0f);
                // Reaching this check means the icon's scale has already been restored. A release
                // off the icon only undoes the scale and picks nothing.
                if (!isOver(emoteImage, x, y)) return;
                // The result is the emote's text with emoteMode set. show(false) then hands
                // control to the parent screen just as sending does.
                message = emote.text;
                emoteMode = true;
                MessageKeyboard.this.show(false);
            }
        });
    }

    // Rotates the send button in when there is text and out when empty, and switches shift accordingly.
    final void updateSendButton() {
        // Rotation 0 shows the send button upright and -90 turns it aside, pivoting on the center
        // set by addSendButton. A new 0.2 s rotation starts only when the current angle is not
        // already the target.
        if (textField.getText().length() > 0) {
            if (sendButton.rotation != 0f) {
                sendButton.clearActions();
                sendButton.addAction(Actions.rotateTo(0f, 0.2f, Interpolation.pow2In));
            }
            // Shift logic only applies in the letter layout. Example: with shift on, tapping 'H'
            // makes the text "H", so toggleShift rebuilds in lowercase. Deleting back to empty
            // turns it on again, which capitalizes the next first letter.
            if (!symbolMode && !emoteShown && shiftOn) toggleShift();
        } else {
            if (sendButton.rotation != -90f) {
                sendButton.clearActions();
                sendButton.addAction(Actions.rotateTo(-90f, 0.2f, Interpolation.pow2In));
            }
            if (!symbolMode && !emoteShown && !shiftOn) toggleShift();
        }
    }

    final void addSendButton(Table rowGroup) {
        float sendBtnSize = 60f;
        rowGroup.add(sendButton).width(sendBtnSize).height(sendBtnSize);
        // The origin is set to the center of the 60 by 60 cell so the rotation turns the button in
        // place.
        sendButton.setOrigin(sendBtnSize / 2f, sendBtnSize / 2f);
    }

    final void addBackspaceButton(Table rowGroup) {
        int width = 65;
        rowGroup.add(backspaceButton).width((float) width).height(keyHeight);
    }

    @Override
    public final void show(boolean visible) {
        if (visible) {
            if (!animating) {
                textFieldCell.setActor(textField);
                stage.addActor(build());
                animating = true;
                notifyOnClose = true;
                message = "";
                textField.setText("");
                updateSendButton();
                stage.setKeyboardFocus(textField);
            }
        } else {
            animating = true;
            parentScreen.onBackPressed();
        }
    }

    @Override
    public final Table buildContent() {
        super.buildContent();
        layoutRoot();
        return keyboardTable;
    }

    /**
     * Packs to the preferred height, then widens the panel past the viewport so it overhangs by 3
     * units on each side and 5 at the bottom. Example: a world width of 1280 gives width 1286,
     * spanning x from -3 to 1283.
     */
    final void layoutRoot() {
        keyboardTable.pack();
        keyboardTable.setWidth(stage.viewport.worldWidth + 6);
        keyboardTable.setPosition(-3, -5);
    }

    @Override
    public final Group build() {
        Table content = buildContent();
        root.clear();
        root.setColor(Color.WHITE);
        // Detaches root from the stage before it is refilled; show(true) adds it back.
        root.remove();
        root.addActor(dimBackground);
        root.addActor(content);
        layoutRoot();
        dimBackground.setAlpha(0);
        animateIn(content);
        return root;
    }

    @Override
    final void animateIn(com.badlogic.gdx.scenes.scene2d.ui.Table content) {
        Vector2 screenPos = new Vector2(content.x,
                content.y);
        content.clearActions();
        content.setPosition(screenPos.x, -content.height - 10);
        content.setColor(Colors.get("CLEAR"));
        content.addAction(Actions.parallel(Actions.alpha(1.0f, 0.3f),
                Actions.moveTo(screenPos.x, screenPos.y, 0.3f, Interpolation.pow3Out)));
        // This is a separate action from the slide, so onShown runs on the first frame alongside
        // the slide rather than after it.
        content.addAction(Actions.parallel(Actions.run(new Runnable() {
            @Override
            public void run() {
                onShown();
            }
        })));
    }

    @Override
    public final void onClose() {
        notifyOnClose = false;
        super.onClose();
    }

    @Override
    final void animateOut(com.badlogic.gdx.scenes.scene2d.ui.Table content, Runnable completion) {
        content.setColor(Color.WHITE);
        SequenceAction sequence = Actions.sequence();
        sequence.addAction(Actions.parallel(Actions.alpha(0.0f, 0.3f),
                Actions.moveTo(content.x, -content.height, 0.3f, Interpolation.pow3Out)));
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
            }
        }));
        if (completion != null) sequence.addAction(Actions.run(completion));

        // Clearing first stops a slide-in that is still running from fighting the slide-out.
        content.clearActions();
        content.addAction(sequence);
    }

    @Override
    public final boolean dismiss() {
        stage.unfocus(textField);
        if (!hasTextField) {
            keyboardHost.setActor(textField);
        }
        if (listener != null && notifyOnClose) listener.onDismiss(this);
        animateOut(keyboardTable, new Runnable() {
            @Override
            public void run() {
                // Once off screen, root and the panel are detached and animating is cleared, so
                // the next show(true) can build the panel again.
                root.remove();
                root.clear();
                keyboardTable.remove();
                animating = false;
            }
        });
        return true;
    }
}
