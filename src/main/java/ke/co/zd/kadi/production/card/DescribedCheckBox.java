/*
 * A check box with a wrapped description line under it whose text follows the checked state. The
 * constructor puts the box image and title on one row and the description, spanning both columns,
 * on a second; setMessages supplies the two texts and keeps a single change listener that swaps
 * them.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.utils.Align;

public final class DescribedCheckBox extends CheckBox {
    private Label messageLabel;
    private ChangeListener changeListener;

    /**
     * Only one listener is ever kept, so a repeated call leaves a single listener writing the
     * newest pair of texts.
     */
    public void setMessages (final String trueText, final String falseText) {
        //remove the previous listener
        if (changeListener != null) removeListener(changeListener);
        addListener(changeListener = new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                //change the text depending on the choice
                messageLabel.setText(isChecked ? trueText : falseText);
            }
        });
        //initial text
        messageLabel.setText(isChecked ? trueText : falseText);
    }

    public DescribedCheckBox(String title, CheckBox.CheckBoxStyle skin, float pad, Label.LabelStyle textStyle) {
        super(title, skin);
        messageLabel = new Label("", textStyle);
        messageLabel.setAlignment(Align.left);
        messageLabel.setWrap();

        row().colspan(2).spaceTop(5f);
        add(messageLabel).expandX();

        left();
        image.setScaling(Scaling.stretch);
        // pad is both the side of the square check image and, halved, the title's top padding: pad
        // 40 gives a 40 by 40 box and 20 above the title.
        imageCell.width(pad).height(pad).spaceRight(15f).left();
        label.setAlignment(Align.left);
        getLabelCell().left().expandX().padTop(pad / 2f);
    }
}
