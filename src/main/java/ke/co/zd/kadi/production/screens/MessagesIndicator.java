package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.Gdx;
import ke.co.zd.kadi.production.model.Inbox;

/**
 * An image that periodically checks the inbox on a background thread and
 * shows the "new messages" image while the inbox holds any messages.
 */
public class MessagesIndicator extends Image implements ScreenCallback {
	/** Our logcat tag */
	public static final String TAG = "t";

	private Runnable checkTask;
	private TextureRegionDrawable newMessagesButton;
	private TextureRegionDrawable defaultButton;
	private RepeatAction autoUpdateAction;

	public MessagesIndicator(TextureRegion region, Stage stage, Skin skin) {
		super(region);

		this.newMessagesButton = new TextureRegionDrawable(skin.getRegion("btn_new_messages_up"));
		this.defaultButton = new TextureRegionDrawable(region);

		// Any message at all shows the new-messages image; an empty inbox restores the region
		// given to the constructor. The inbox is read here, the image is changed on the render
		// thread.
		this.checkTask = new Runnable() {
			@Override
			public final void run() {
				final Inbox inbox = Inbox.load();

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public final void run() {
						if (inbox.messages.size() > 0) {
							MessagesIndicator.this.setDrawable(MessagesIndicator.this.newMessagesButton);
						} else {
							MessagesIndicator.this.setDrawable(MessagesIndicator.this.defaultButton);
						}
					}
				});
			}
		};

		this.autoUpdateAction = Actions.forever(
				Actions.sequence(Actions.run(new Runnable() {
			@Override
			public final void run() {
				MessagesIndicator.this.startUpdateCheck();
			}
		}), Actions.delay(10f)));
		// Added to the stage, not this image. Each pass starts a check and then runs the 10f step.
		stage.addAction(this.autoUpdateAction);
	}

	/** The inbox may have changed while it was open, so it is checked again. */
	@Override
	public void onClosed() {
		startUpdateCheck();
	}

	/**
	 * Runs the inbox check on a new background thread.
	 */
	final void startUpdateCheck() {
		// Every call starts its own thread, so slow checks can overlap and finish in any order.
		Thread checkThread = new Thread(this.checkTask);
		checkThread.setName("Messages Auto Update Check");
		checkThread.start();
	}
}
