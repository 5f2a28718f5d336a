package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.f.a.i;
import com.badlogic.gdx.utils.Array;

import ke.co.zd.kadi.production.screens.ArrowTooltip;
import ke.co.zd.kadi.production.card.turn.TouchLockEffect;

final class PickCardStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;

    PickCardStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        // Deferred: the pick tooltip appears only once the table invokes finishCallback after the
        // play from PlayCardStep.
        screen.table.finishCallback = new TouchLockEffect.Callback() {
            @Override
            public void invoke() {
                BaseScreen.logDebug(screen.tag, "showing pickCardTut");
                screen.table.createDrawPile();
                screen.deck.f_3 = i.b;
                // The pile roles swap here: drawPile gets i.a and discardPile i.b, matching the
                // tooltip on drawPile.
                screen.gameState.btn.f_3 = i.a;
                screen.gameState.btn.l();
                screen.overlay.setText("[WHITE]You can tap here to [CYAN]pick a card. []Pick one now!")
                        .showAndAttachTo(screen.gameState.btn, 16);
                screen.overlay.listener = new FirstMultiCardStep(screen);

                Array children = screen.gameState.btn.c_3;
                children.swap(0, children.indexOf(screen.overlay.attachedClickListener, false));
            }
        };
    }
}
