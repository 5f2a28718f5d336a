/*
 * BaseMenu is the base for modal menus drawn inside one scene2d Group that holds a dim backdrop
 * and a content table. The constructor sizes that group to the stage viewport. loadStyles must run
 * before buildMenu, because the title label reads titleStyle. build() takes the table from
 * buildContent, puts the group back together, centres the table and animates it in. animateOut
 * reverses that motion and then runs an optional callback. Closing is handed to the parent
 * screen's back-press handling.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.listeners.Dismissible;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public abstract class BaseMenu implements Dismissible {
	Label.LabelStyle headingStyle;
	Label titleLabel;
	TextButton.TextButtonStyle okButtonStyle;
	TextButton.TextButtonStyle cancelButtonStyle;

	TextButton.TextButtonStyle neutralButtonStyle; Button closeButton;
	Table contentTable;
	Label.LabelStyle titleStyle;

	public Label.LabelStyle bodyStyle;
	Label.LabelStyle smallStyle;
       public GameAssets context;
	public Stage stage;
	BaseScreen parentScreen;
	Skin skin;
	/**
	 * When false, addToParentStack returns without registering this menu. The constructor sets it
	 * to true.
	 */
	boolean affectedByBackPress;
	/**
	 * Sized 20 units past the root on every side, so a 800x480 world gives an 840x520 image at
	 * (-20, -20), and its edges stay off-screen.
	 */
	Image dimBackground;
	Group root;
	/**
	 * Holds the simple name of the runtime subclass. It is used in the log messages and in
	 * toString.
	 */
	public String screenName;

/**
 * Moves the table below the stage and makes it fully transparent. It then slides the table back to
 * where it stood when this was called, over 0.75s, while the table and backdrop fade in over 0.4s.
 * The caller must place the table first.
 */
void animateIn(Table content) {
		// The offset is a fifth of height. With a height of 500 it is 100.
		float offsetY = content.height * 0.2f;
		// Read before setPosition overwrites it, so the slide ends at the centred spot that build
		// computed.
		Vector2 localPosition = new Vector2(content.x, content.y);
		dimBackground.clearActions();
		dimBackground.setColor(Colors.get("CLEAR"));
		dimBackground.addAction(Actions.alpha(1f, 0.4f));
		content.clearActions();
		content.setPosition(localPosition.x, -offsetY);
		content.setColor(Colors.get("CLEAR"));
		content.addAction(Actions.parallel(
				Actions.alpha(1f, 0.4f),
				Actions.moveTo(localPosition.x, localPosition.y, 0.75f, Interpolation.pow3Out)));
		// This is added as a separate action, so it runs alongside the fade and slide. onShown
		// therefore fires when the animation starts, not when it finishes.
		content.addAction(Actions.parallel(Actions.run(new Runnable() {
			@Override
			public final void run() {
				BaseMenu.this.onShown();
			}
		})));
	}

	/**
	 * Fades the backdrop and table to zero over 0.4s while the table slides down to the same
	 * offset it entered from. Because these steps sit in a sequence, the runnable runs only after
	 * that motion ends. A null runnable is allowed.
	 */
	void animateOut(Table content, Runnable runnable) {
		float offsetY = content.height * 0.2f;
		
		dimBackground.clearActions();
		dimBackground.setColor(Color.WHITE);
		dimBackground.addAction(Actions.alpha(0f, 0.4f));
		content.setColor(Color.WHITE);
		SequenceAction sequence =  Actions.sequence();
		sequence.addAction(Actions.parallel(
				Actions.alpha(0f, 0.4f),
				Actions.moveTo(content.x, -offsetY, 0.4f, Interpolation.pow3Out)));
		sequence.addAction(Actions.run(new Runnable() {
			@Override
			public final void run() {
			}
		}));
		if(runnable != null) {
			sequence.addAction(Actions.run(runnable));
		}
		// Cancels any unfinished entry animation, so its moveTo does not pull against the exit
		// slide.
		content.clearActions();
		content.addAction(sequence);
	}

	/*
	 * constructor
	 */
	public BaseMenu(GameAssets context, Stage stage, BaseScreen parentScreen) {
		this.context = context;
		this.stage = stage;
		this.parentScreen = parentScreen;
		// This is only a default. buildMenu draws the close button from its own skin parameter.
		this.skin = context.menuSkin;
		this.affectedByBackPress = true;
		this.dimBackground = new Image(context.backgroundSkin.getRegion("bg_screen_dim"));

		// build our root widget
		this.root = new Group();
		// With transform off, the group draws its children without its own matrix. The root can
		// then not be scaled or rotated.
		this.root.transform = false;
		this.root
			.setBounds(0f, 0f, stage.viewport.worldWidth, stage.viewport.worldHeight);
		this.root.addActor(dimBackground);

		// Sized after the root's bounds are set above, since it reads the root's width and height.
		this.dimBackground
			.setBounds(-20f, -20f, root.width + 40f, root.height + 40f);
		this.screenName = this.getClass().getSimpleName();
	}

	/**
	 * Label styles take the context fonts with a null colour. The three button styles differ only
	 * in their up and down drawables. A pressed offset of -2 shifts the text down two units while
	 * a button is held.
	 */
	public void loadStyles(Skin style) {
		this.titleStyle = new Label.LabelStyle(context.assets.titleFont, null);
		this.bodyStyle = new Label.LabelStyle(context.assets.bodyFont, null);
		this.smallStyle = new Label.LabelStyle(context.assets.smallFont, null);
		this.headingStyle = new Label.LabelStyle(context.assets.titleFont, null);
		
		this.okButtonStyle = new TextButton.TextButtonStyle();
		this.okButtonStyle.font = context.assets.smallFont;
		this.okButtonStyle.fontColor = Color.WHITE;
		this.okButtonStyle.disabledFontColor = Color.LIGHT_GRAY;
		this.okButtonStyle.disabled = this.skin.getDrawable("btn_disabled");
		this.okButtonStyle.up = this.skin.getDrawable("btn_ok_up");
		this.okButtonStyle.down = this.skin.getDrawable("btn_ok_down");
		this.okButtonStyle.unpressedOffsetY = 0f;
		this.okButtonStyle.pressedOffsetY = -2f;
		
		this.cancelButtonStyle = new TextButton.TextButtonStyle();
		this.cancelButtonStyle.font = context.assets.smallFont;
		this.cancelButtonStyle.fontColor = Color.WHITE;
		this.cancelButtonStyle.disabledFontColor = Color.LIGHT_GRAY;
		this.cancelButtonStyle.disabled = this.skin.getDrawable("btn_disabled");
		this.cancelButtonStyle.up = this.skin.getDrawable("btn_cancel_up");
		this.cancelButtonStyle.down = this.skin.getDrawable("btn_cancel_down");
		this.cancelButtonStyle.unpressedOffsetY = 0f;
		this.cancelButtonStyle.pressedOffsetY = -2f;
		
		this.neutralButtonStyle = new TextButton.TextButtonStyle();
		this.neutralButtonStyle.font = context.assets.smallFont;
		this.neutralButtonStyle.fontColor = Color.WHITE;
		this.neutralButtonStyle.disabledFontColor = Color.LIGHT_GRAY;
		this.neutralButtonStyle.disabled = this.skin.getDrawable("btn_disabled");
		this.neutralButtonStyle.up = this.skin.getDrawable("btn_neutral_up");
		this.neutralButtonStyle.down = this.skin.getDrawable("btn_neutral_down");
		this.neutralButtonStyle.unpressedOffsetY = 0f;
		this.neutralButtonStyle.pressedOffsetY = -2f;
	}

	public void showMenu(String title, Skin skin) {
		buildMenu(title, skin, true);
	}

	/**
	 * Builds a new contentTable on each call, with one row holding the title. The close button and
	 * its listener are always created, but the button is added to the row only when
	 * showCloseButton is true.
	 */
	public void buildMenu(String title, Skin skin, boolean showCloseButton) {
		contentTable = new Table();
		contentTable.background(context.backgroundSkin.getDrawable("bg_black"));

		closeButton = new Button(skin.getDrawable("btn_x_up"), skin.getDrawable("btn_x_down"));
		titleLabel = new Label(title, titleStyle);
		titleLabel.setAlignment(Align.center);					
		if (showCloseButton) {
			// This empty cell is as wide as the close button, so the expanding title stays centred
			// between the two.
			contentTable.add(null).width(35f).height(35f); // filler
		}
		contentTable.add(titleLabel).expandX();
		if (showCloseButton) {
			contentTable.add(closeButton).width(35f).height(35f);
		}

		closeButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				// The sound plays before onClose hands control to the parent screen.
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				BaseMenu.this.onClose();
			}
		});
	}

	/**
	 * Adds this menu to the parent screen's childMenuStack. Without a parent screen, a menu that
	 * is affected by back press throws GdxRuntimeException.
	 */
	protected void addToParentStack() {
		if (!this.affectedByBackPress) {
			BaseScreen.logDebug("Menu", "[addToParentStack]: not adding " + this.screenName + " to stack isAffectedByBackPress=" + affectedByBackPress);
			return;
		}
		if (this.parentScreen == null) {
			BaseScreen.logError("Menu", "[addToParentStack]: " + this.screenName + " does not have a parent screen attached");
			throw new GdxRuntimeException("[addToParentStack]: menu does not have a parent screen attached");
		}
		BaseScreen.logDebug(this.parentScreen.tag, "[addChildMenu] adding " + this.screenName + " to menu stack");
		this.parentScreen.childMenuStack.add(this);
		BaseScreen.logDebug(this.parentScreen.tag, "[addChildMenu] childMenuStack=" + this.parentScreen.childMenuStack.toString());
	}

	/**
	 * The base version only registers this menu and returns null. build() places and animates
	 * whatever table this returns.
	 */
	public Table buildContent() {
		addToParentStack();
		return null;
	}

	public Group build() {
		Table content = buildContent();
		// Clearing removes every child, the backdrop included, and remove() detaches the root from
		// its parent. The caller must add the returned group again. The backdrop is added back
		// first so it draws beneath the content.
		root.clear();
		root.setColor(Color.WHITE);
		root.remove();
		root.addActor(dimBackground);
		root.addActor(content);
		// Centres the table. A 400x300 table in an 800x480 root lands at (200, 90).
		content.setPosition(root.width / 2f - (content.width / 2f), root.height / 2f - (content.height / 2f));
		animateIn(content);
		return root;
	}

	void onShown() {
	}

	public void onClose() {
                this.parentScreen.onBackPressed();
	}

	/**
	 * Passes on the popup request to the parent screen.
	 */
	public final void forwardToParent(int orientation, Stage stage, String message, int level){
		// With no parent screen attached, the popup request is dropped.
		if(this.parentScreen != null) {
			this.parentScreen.showPopup(orientation, stage, message, level);
		}
	}

	@Override
	public String toString() {
		return "Menu[" + this.screenName + "]";
	}
}
