package ke.co.zd.kadi.production.mainmenu;

import ke.co.zd.kadi.production.screens.RulesScreen;
import ke.co.zd.kadi.production.screens.RulesScreen$1;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class RoundScreenRunnable2 implements Runnable {
    final RoundScreen screen;

    public RoundScreenRunnable2(RoundScreen roundScreen) {
        this.screen = roundScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Shows the round banner and queues an action sequence on the rules root that ends by
        // running RulesScreen$1. Then it sends the current game state.
        this.screen.clearBanners();
        RulesScreen rules = this.screen.rulesScreen;
        rules.root5.clearActions();
        rules.root5.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(rules.root5.x,
                rules.stage.viewport.worldHeight, 0.4F, Interpolation.swingIn), Actions.alpha(0.0F, 0.3F)),
                Actions.run(new RulesScreen$1(rules))));
        this.screen.sendGameState(this.screen.game);
    }
}
