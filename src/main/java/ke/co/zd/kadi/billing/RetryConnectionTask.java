/*
 * Timer task that BillingManager schedules after a disconnect. When run, it restarts the
 * connection with the same manager as listener, so a success or another disconnect goes back
 * through the manager's callbacks.
 */
package ke.co.zd.kadi.billing;

import com.badlogic.gdx.utils.Timer;

import ke.co.zd.kadi.production.mainmenu.BaseScreen;

/**
 * A task that reconnects the billing client with Play Billing services
 */
final class RetryConnectionTask extends Timer.Task {
    final BillingManager manager;

    RetryConnectionTask(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override
    public void run()
    {
        BaseScreen.logDebug(BillingManager.TAG, "Retrying connection with billing client");
        manager.billingClient.startConnection(manager);
    }
}
