/*
 * Introduces the chat menu. It locks the hand and the discard pile, turns table interaction on,
 * anchors a 200-wide tooltip on the emote button, and queues SpreadCardsStep.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import ke.co.zd.kadi.production.screens.ArrowTooltip;

final class ChatStep implements ArrowTooltip.DismissListener {
    final TutorialScreen screen;
    ChatStep(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        BaseScreen.logDebug(screen.tag, "showing chatTut");
        screen.tutorialPlayer.disableCardTouch();
        // Only discardPile's touchable is set here. drawPile keeps the value from the swap steps.
        screen.discardPile.touchable = Touchable.disabled;
        screen.tutorialPlayer.setInteractive(true);

        screen.overlay.width = 200;
        screen.overlay.setText("[WHITE]Almost done!\n" +
                "Press this button to open the [CYAN]Chat Menu []and send [CYAN]messages and Emotes []to your opponents!")
                .showAndAttachTo(screen.tutorialPlayer.emoteButton, 2);
        // From here on, SpreadCardsStep and CallKadiStep each wait three seconds on a Timer before
        // their tooltip appears.
        screen.overlay.listener = new SpreadCardsStep(screen);
    }
}
