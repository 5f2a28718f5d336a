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

/**
 * Single-page notice with a scrolling panel and a Close button.
 */
public final class WhatsNewScreen extends BaseMenu {
    /**
     * The atlas is loaded for each instance, when the screen is constructed.
     */
    Skin atlas = new Skin(new TextureAtlas(Gdx.files.internal("production/packs/whats_new_0_9.atlas")));
    private TextButton closeButton2;
    Table contentTable7;
    private ScrollList scrollView;
    private Table panelTable;

    public WhatsNewScreen(GameAssets context, Stage stage, BaseScreen parent) {
        super(context, stage, parent);

        loadStyles(skin);

        buildMenu("See what's new in this version!", skin, true);

        contentTable7 = new Table();
        contentTable7.background(skin.getDrawable("bg_menu"));
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");

        panelTable = new Table();
        scrollView = new ScrollList(panelTable, new ScrollPane.ScrollPaneStyle());
        scrollView.setScrollingDisabled(false, true);

        Label.LabelStyle labelStyle = new Label.LabelStyle(bodyStyle);
        labelStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");
        Label titleLabel = new Label("[ORANGE]Customization (Experimental)", labelStyle);
        // 1 = center alignment
        titleLabel.setAlignment(Align.center);

        Image picImage = new Image(atlas.getRegion("pic_customization"));
        picImage.debug();

        Label bodyLabel = new Label("[WHITE]New [CYAN] Customization options []now available!\n" +
                "You can now change the [CYAN]deck of cards [WHITE]and [ORANGE]table background []used during games. " +
                "Visit the Customization menu from the Main Menu for more.\n\n" +
                "[CYAN]More decks/background options will be coming in future update :)", bodyStyle);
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


        scrollView.setWidget(new ScrollPane(textTable, scrollStyle));


        closeButton2 = new TextButton("Close", neutralButtonStyle);

        closeButton2.addListener(new ClickListener() {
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

        contentTable7.clear();
        contentTable7.row();
        contentTable7.add(contentTable).expandX();

        contentTable7.row();
        contentTable7.add(scrollView).expand();
        contentTable7.row().pad(10);
        contentTable7.add(closeButton2).width(150).height(65);

        contentTable7.pack();
        // 65% of the screen width and 95% of its height. For example, 1280x720 gives 832x684.
        contentTable7.setWidth(stage.viewport.worldWidth * 0.65f);
        contentTable7.setHeight(stage.viewport.worldHeight * 0.95f);

        // Read after pack() is called on contentTable7, and scaled to 95% of its width.
        scrollView.setWidth(contentTable7.width * 0.95f);
        // content may be null, so both passes over its cells are guarded, and each pass ends with
        // invalidate().
        if (scrollView.content != null) {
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


        return contentTable7;
    }

    @Override
    public boolean dismiss() {
        animateOut(contentTable7, new Runnable() {
            @Override
            public void run() {
                atlas.dispose();
                root.remove();
                root.clear();
                contentTable7.clear();
            }
        });
        return true;
    }
}
