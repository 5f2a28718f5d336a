package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class RoundScreenRunnable1 implements Runnable {
    final RoundScreen screen;

    public RoundScreenRunnable1(RoundScreen roundScreen) {
        this.screen = roundScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Places the rules screen root at the origin, then adds it to this screen's stage.
        Group rootActor = this.screen.rulesScreen.build();
        rootActor.setPosition(0.0F, 0.0F);
        this.screen.stage.addActor(rootActor);
    }
}
