package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class MessageDialog extends com.badlogic.gdx.f.a.b.d {
    private com.badlogic.gdx.f.a.b.g messageLabel;
    private ChangeListener changeListener;

    public void setMessages (final String trueText, final String falseText) {
        //remove the previous listener
        if (changeListener != null) removeListener(changeListener);
        addListener(changeListener = new ChangeListener() {
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                //change the text depending on the choice
                messageLabel.a(u ? trueText : falseText);
            }
        });
        //initial text
        messageLabel.a(u ? trueText : falseText);
    }

    public MessageDialog(String title, com.badlogic.gdx.f.a.b.d.a_2 skin, float pad, com.badlogic.gdx.f.a.b.g.a_2 textStyle) {
        super(title, skin);
        messageLabel = new com.badlogic.gdx.f.a.b.g("", textStyle);
        messageLabel.b(8);
        messageLabel.m();

        row().colspan(2).spaceTop(5f);
        add(messageLabel).expandX();

        left();
        z.a(Scaling.stretch);
        A.width(pad).height(pad).spaceRight(15f).left();
        V.b(8);
        F().left().expandX().padTop(pad / 2f);
    }
}
