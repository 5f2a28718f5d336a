package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * A {@link Dialog} presents a message, buttons, and a title
 *
 * A pop up dialog containing a message & buttons
 */
public class Dialog extends BaseMenu
{
    /**
     * Used only for the error logged in DialogBuilder.build().
     */
    private static final String TAG = "af";

    private Callback backAction;
    private Callback closeAction;

    /**
     * Static, so it can be set on a dialog that DialogBuilder returns. The same callback is
     * returned. It runs only once the animation out in test() has finished.
     */
    public static Callback setCloseAction(Dialog dialog, Callback callback){
        dialog.closeAction = callback;
        return callback;
    }

    /** Return to the parent when back or any button is clicked or not */
    boolean returnToParent = true;

    /* Applied to the dialog table in buildContent() when positive
     * Set to the initial values in the constructor */
    float fixedWidth;
    /**
     * The constructor sets both offsets to -126, so buildContent() applies neither unless a
     * positive value is assigned later.
     */
    private float fixedHeight;

    /*
     * Dialog structure
     * NB: contentTable is inherited from {@link BaseMenu}
     * {dialogMessageTable}
     *      {dialogMessageTextTable}
     *      messageLabel
     *      messageTable
     *  {dialogOptionsTable}
     *      cancelButton | okButton | neutralButton
     *      buttonTable
     * {dialogTable}
     *      contentTable + dialogMessageTable
     */
    /** The table where we put our button child table */
    private Table
            rootTable,
            messageTable,
            buttonTable;

    /** The label that shows the dialog message */
    public Label messageLabel;

    /** Buttons the dialog displays */
    private Array<TextButton> buttons;

    /** A more flexible constructor. Typical dialog constructed as chained calls */
    private Dialog(GameAssets context, Stage stage, BaseScreen parentScreen,
                   String title, boolean isNavigationEnabled)
    {
        // The constructor is private, so DialogBuilder is the only way to create a Dialog.
        super(context, stage, parentScreen);

        // Load the dialog styles and all other necessary
        loadStyles(this.skin);

        // Show the menu header and navigation options
        buildMenu(title, skin, isNavigationEnabled);

        // Set up the initial offsets
        fixedWidth = -126;
        fixedHeight = -126;

        // Initialize the tables
        rootTable = new Table();
        // Set the background style
        rootTable.background(this.skin.getDrawable("bg_menu"));

        // Table containing the message and other info. Displayed at the top.
        messageTable = new Table();

        // Table that holds the dialog buttons
        buttonTable = new Table();

        // Label that holds the dialog message
        messageLabel = new Label("", bodyStyle);
        messageLabel.setAlignment(Align.left);
        messageLabel.setWrap();

        // The list starts empty. DialogBuilder.build() throws if no button has been added.
        buttons = new Array<TextButton>(4);
    }

    @Override
    public final Table buildContent()
    {
        super.buildContent();

        // Reset the table to its initial state
        rootTable.clear();
        rootTable.row().pad(15);
        rootTable.add(contentTable).expandX();

        /* Create the structure */
        /* {dialogMessageTextTable,dialogOptionsTable} */
        rootTable.row().pad(15);
        // messageTable holds the message and button rows. They are only filled in
        // DialogBuilder.build(), so the dialog must be built before its content is shown.
        rootTable.add(messageTable).expand();

        rootTable.pack();

        /* Apply the offsets when set */
        if (fixedWidth > 0){
            rootTable.setWidth(fixedWidth);
        }
        if (fixedHeight > 0){
            rootTable.setHeight(fixedHeight);
        }

        return rootTable;
    }

    /** Show the dialog on top of the other actors in the stage */
    public final void showDialog()
    {
        // Get the dialog to show
        Group dialogActor = build();

        // Show the dialog on top of the displayed screen
        stage.addActor(dialogActor);
    }

    @Override
    public final void onClose()
    {
        // Without a backAction, closing always falls back to the parent screen's onBackPressed().
        if (backAction == null){
            // Move back to the parent screen
            parentScreen.onBackPressed();
        }
        // Move back to any custom parent screen
        else {
            backAction.onAction();
        }
    }

    /** Someone else built the dialog, let me do the messing with the message */
    public final void setMessage(String message)
    {
        this.messageLabel.setText(message);
    }

    @Override
    public final boolean dismiss()
    {
        // Animate the rootTable out of view
        animateOut(rootTable, new Runnable()
        {
            @Override
            public void run()
            {
                // Cleanup waits for the animation out to finish. closeAction runs last, after the
                // tables are cleared, and a null closeAction is skipped.
                rootTable.remove();
                rootTable.clear();
                root.remove();
                root.clear();

                if (null != closeAction)
                    closeAction.onAction();
            }
        });

        // Returns true right away, before the animation and cleanup have finished.
        return true;
    }

    /** An interface to define a return action for the dialog */
    public interface Callback
    {
        void onAction();
    }

    /** Construct the variables required to construct a Dialog */
    public static final class DialogBuilder
    {
        /** The actual Dialog the builder creates */
        public Dialog dialog;
        /** Create a new DialogBuilder. In this class because the dialog constructor is private */
        public DialogBuilder(GameAssets context, Stage stage,BaseScreen parent,
                             String title, boolean isNavigationEnabled)
        {
            // The dialog is created at once. Every builder call changes this same instance, which
            // is also reachable through the public field.
            dialog = new Dialog(context, stage, parent, title, isNavigationEnabled);
        }

        /** Add the confirm button. Callback can be null */
        public DialogBuilder addConfirmButton(String confirmText, final Callback callback)
        {
            // Create a new button with the relevant text, and add it to the buttons list
            createButton(confirmText, dialog.okButtonStyle, callback);

            return this;
        }

        /** Add the cancel button. Callback can be null */
        public DialogBuilder addCancelButton(String cancelText, final Callback callback)
        {
            // Create a new button with the relevant text, and add it to the buttons list
            createButton(cancelText, dialog.cancelButtonStyle, callback);

            return this;
        }

        /** Add the neutral button. Callback can be null */
        public DialogBuilder addNeutralButton(String neutralText, final Callback callback)
        {
            // Create a new button with the relevant text, and add it to the buttons list
            createButton(neutralText, dialog.neutralButtonStyle, callback);

            return this;
        }

        /** Create a new button with the relevant text, and add it to the buttons list
         * @param text The text to display on the button
         * @param buttonStyle The TextButtonStyle of the button to be created
         * @param callback The action to take when this button is clicked, can be null */
        private void createButton(String text, TextButton.TextButtonStyle buttonStyle, final Callback callback)
        {
            // Create a new button with the relevant text, and add it to the buttons list
            final TextButton newButton = new TextButton(text, buttonStyle);

            // The button's own callback runs first, then the parent's onBackPressed() when returnToParent
            // is true. A null callback just skips the first step.
            newButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // Carry out the respective action if there is the provided callback
                    if (callback != null)
                    {
                        callback.onAction();
                    }

                    // Return to the parent screen if the dialog is set to do so
                    if (dialog.returnToParent){
                        dialog.parentScreen.onBackPressed();
                    }
                }
            });
            // Buttons are kept in the order they were added, and build() lays them out in that
            // order.
            dialog.buttons.add(newButton);
        }

        /** Set the message for this dialog */
        public DialogBuilder setMessage(String message)
        {
            dialog.messageLabel.setText(message);

            return this;
        }

        /** Set the title for this dialog */
        public DialogBuilder setTitle(String title)
        {
            dialog.screenName = title;
            return this;
        }

        /** Build the game Dialog */
        public Dialog build()
        {
            // A null parent is only logged and building continues. A button click with
            // returnToParent set calls onBackPressed() on parentScreen.
            if (dialog.parentScreen == null){
                BaseScreen.logError(TAG,"Parent screen is null");
            }

            // A dialog with zero buttons is rejected with a RuntimeException, so every dialog
            // offers at least one way out.
            if (dialog.buttons.size > 0)
            {
                // Add the buttons in an even column in no particular order
                dialog.buttonTable.clear();
                // Both tables are reset first, so calling build() again lays the same buttons out
                // again instead of appending duplicates. Each button gets a 250 by 65 cell.
                dialog.buttonTable.row().spaceRight(10);
                for (int i = 0; i < dialog.buttons.size; i++)
                {
                    // Put the buttons in their own row
                    dialog.buttonTable.add(dialog.buttons.get(i)).width(250)
                            .height(65);
                }
            }
            else{
                throw new RuntimeException("The dialog must contain at least one button");
            }

            /* Structure the message */
            /* contentTable composed of dialogMessageTable */
            dialog.messageTable.clear();

            /* dialogMessageTable composed of dialogMessageTextTable & dialogOptionsTable */
            dialog.messageTable.row().pad(15);
            // The message row goes above the row holding the buttons.
            dialog.messageTable.add(dialog.messageLabel).expandX().left();

            // messageLabel
            dialog.messageTable.row();

            // Options table
            /* Structure the message and the options */
            dialog.messageTable.add(dialog.buttonTable).expandX();

            // The message table
            dialog.messageTable.pack();

            return dialog;
        }
    }
}
