/*
 * Presents a single release-notes panel: a titled picture and formatted text inside a scroll list,
 * placed between the shared header and a Close button. The constructor builds every widget once
 * and loads the picture from an atlas skin owned by this instance. buildContent lays the widgets
 * into whatsNewTable and sizes it from the viewport. dismiss animates the table out and only then
 * disposes that skin and clears the tables.
 */
package ke.co.zd.kadi.production.screens;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.card.ScrollList;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public final class WhatsNewScreen extends BaseMenu {
    /**
     * Holds only the release-notes picture. It is disposed in the exit callback of dismiss, after
     * animateOut finishes, so the picture stays drawable while the table animates out.
     */
    Skin whatsNewSkin = new Skin(new TextureAtlas(Gdx.files.internal("production/packs/whats_new_0_9.atlas")));
    private TextButton closeTextButton;
    Table whatsNewTable;
    private ScrollList scrollView;
    private Table panelTable;

    public WhatsNewScreen(GameAssets context, Stage stage, BaseScreen parent) {
        super(context, stage, parent);

        loadStyles(skin);

        buildMenu("See what's new in this version!", skin, true);

        whatsNewTable = new Table();
        whatsNewTable.background(skin.getDrawable("bg_menu"));
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");

        panelTable = new Table();
        scrollView = new ScrollList(panelTable, new ScrollPane.ScrollPaneStyle());
        scrollView.setScrollingDisabled(false, true);

        // The copied LabelStyle gives only the title the dark background and leaves bodyStyle
        // unchanged for the other labels.
        Label.LabelStyle labelStyle = new Label.LabelStyle(bodyStyle);
        labelStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");
        Label titleLabel = new Label("[ORANGE]Customization (Experimental)", labelStyle);
        // 1 = center alignment
        titleLabel.setAlignment(Align.center);

        Image picImage = new Image(whatsNewSkin.getRegion("pic_customization"));
        picImage.debug();

        Label bodyLabel = new Label("[WHITE]New [CYAN] Customization options []now available!\n" +
                "You can now change the [CYAN]deck of cards [WHITE]and [ORANGE]table background []used during games. " +
                "Visit the Customization menu from the Main Menu for more.\n\n" +
                "[CYAN]More decks/background options will be coming in future update :)", bodyStyle);
        // Wrapping relies on the width the cell gets from expandX, so the long body text breaks
        // into lines instead of widening the table.
        bodyLabel.setWrap();

        Table textTable = new Table();


        textTable.padLeft(5).padRight(5);
        textTable.row().pad(5);
        textTable.add(titleLabel).expandX();
        textTable.row().pad(15);
        // The image is placed at half of width and height. For example, 800 and 400 give 400 and 200.
        textTable.add(picImage).width(picImage.width * 0.5f).height(picImage.height * 0.5f);
        textTable.row().pad(5);
        textTable.add(bodyLabel).expandX();


        // The text table sits in its own ScrollPane with the transparent-background style, and
        // that pane becomes the ScrollList's widget.
        scrollView.setWidget(new ScrollPane(textTable, scrollStyle));


        closeTextButton = new TextButton("Close", neutralButtonStyle);

        closeTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                onClose();
            }
        });
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        // Cleared first so that repeated buildContent calls do not stack duplicate rows.
        whatsNewTable.clear();
        whatsNewTable.row();
        whatsNewTable.add(contentTable).expandX();

        whatsNewTable.row();
        whatsNewTable.add(scrollView).expand();
        whatsNewTable.row().pad(10);
        whatsNewTable.add(closeTextButton).width(150).height(65);

        whatsNewTable.pack();
        // The panel takes 65% of the world width and 95% of its height; a 1280x720 world gives
        // 832x684, and the scroll list then gets 790.4.
        whatsNewTable.setWidth(stage.viewport.worldWidth * 0.65f);
        whatsNewTable.setHeight(stage.viewport.worldHeight * 0.95f);

        // Read after pack() is called on whatsNewTable, and scaled to 95% of its width.
        scrollView.setWidth(whatsNewTable.width * 0.95f);
        // content may be null, so both passes over its cells are guarded, and each pass ends with
        // invalidate().
        if (scrollView.content != null) {
            // The cell defaults affect only cells added later, so the loop that follows applies
            // the same spacing to the cells already present.
            scrollView.content.cellDefaults.space(10);

            for (Cell cell : scrollView.content.cells) {
                cell.space(10);
            }

            scrollView.content.invalidate();
        }

        if (scrollView.content != null) {
            for (Cell cell : scrollView.content.cells) {
                // 2 = top alignment
                cell.align(Align.top);
            }

            scrollView.content.invalidate();
        }


        return whatsNewTable;
    }

    @Override
    public boolean dismiss() {
        animateOut(whatsNewTable, new Runnable() {
            @Override
            public void run() {
                // The skin is disposed only after the exit animation has completed, and before the
                // root and table are cleared.
                whatsNewSkin.dispose();
                root.remove();
                root.clear();
                whatsNewTable.clear();
            }
        });
        return true;
    }
}
