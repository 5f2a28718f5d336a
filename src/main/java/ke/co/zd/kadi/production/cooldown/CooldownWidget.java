/*
 * Builds a scene2d panel for one Cooldown: a clickable frame button, a remaining-time label and,
 * for multi-step cooldowns, a progress bar with a done/count label. The widget reads the
 * cooldown's fields but never changes done, so callers update done and then call updateProgress.
 * startCooldown records the start time in the shared prefs, and a repeating action refreshes the
 * time text every five seconds while the widget is acting on a stage.
 */
package ke.co.zd.kadi.production.cooldown;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.CountingLabel;

public final class CooldownWidget extends Table {
    public Cooldown cooldown;
    private Button button;
    private Label countLabel;
    private CountingLabel timeLabel;
    private ProgressBar progressBar;

    public CooldownWidget(GameAssets game, Cooldown cooldown, String gift_card_bg_large, String x_gift_card) {
        this.cooldown = cooldown;

        // Frame
        this.button = new Button(game.backgroundSkin.getDrawable(gift_card_bg_large), game.backgroundSkin.getDrawable(x_gift_card));

        // Progress bar
        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        // Both drawables use the same region, tinted white for the track and orange for the filled
        // part left of the knob.
        progressBarStyle.background = new TextureRegionDrawable(game.backgroundSkin.getRegion("progressbar_region")).tint(Color.WHITE);
        progressBarStyle.background.setMinHeight(10.0f);
        progressBarStyle.knobBefore = new TextureRegionDrawable(game.backgroundSkin.getRegion("progressbar_region")).tint(Color.ORANGE);
        progressBarStyle.knobBefore.setMinHeight(10.0f);
        // The range runs from 0 to count in steps of 1, so the bar is full when done equals count.
        this.progressBar = new ProgressBar(0.0f, cooldown.count, 1f, progressBarStyle);

        // Count label
        Label.LabelStyle labelStyle = new Label.LabelStyle(game.assets.labelFont, null);
        countLabel = new Label(cooldown.done + "/" + cooldown.count, labelStyle);
        countLabel.setAlignment(Align.center); // center

        // Time label
        timeLabel = new CountingLabel("", labelStyle);
        timeLabel.setAlignment(Align.center); // center

        // Layout
        row();
        add(button).width(100f).height(100f);
        row();
        add(timeLabel).expandX();
        // A single-step cooldown shows only the frame and the timer; its bar and tally are built
        // but never added to the table.
        if (cooldown.count > 1) {
            row();
            add(progressBar).width(100f);
            row();
            add(countLabel).expandX().padTop(5f).padBottom(5f);
        }
        background(game.backgroundSkin.getDrawable("bg_black_transparent"));

        // Update time every 5 seconds
        pack();
        // The first refresh comes 5 seconds after the widget starts acting, so the time label
        // stays empty until then unless updateTimer, updateProgress or startCooldown runs first.
        addAction(Actions.forever(Actions.delay(5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                updateTimer();
            }
        }))));
    }

    public final void updateProgress() {
        progressBar.setValue(cooldown.done);
        countLabel.setText(cooldown.done + "/" + cooldown.count);
        updateTimer();
    }

    public final void updateTimer() {
        if (!cooldown.isFinished()) {
            // Remaining time in seconds. For example, duration 300000 with 175000 elapsed gives
            // 125, which prints as 2m 5s.
            float millis = (cooldown.duration - cooldown.elapsed()) / 1000f;
            int seconds = (int) (millis % 60f);
            int mins = (int) (millis / 60f);
            timeLabel.setText(mins + "m " + seconds + "s");
        } else {
            timeLabel.setText("Watch Now!");
        }
    }

    /**
     * Restarts the cooldown from now, because elapsed counts from this stored time, and then
     * refreshes the label at once.
     */
    public final void startCooldown() {
        // store the start time of the cooldown
        KadiGame.prefs.putLong(cooldown.key, System.currentTimeMillis());
        KadiGame.prefs.flush();
        updateTimer();
    }

    /**
     * Listeners are attached to the frame button rather than the table, so only events on the
     * button reach them.
     */
    @Override
    public final boolean addListener(EventListener event) {
        return button.addListener(event);
    }
}
