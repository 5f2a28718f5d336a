/*
 * Store purchases; purchaseItem also returns an int whose meaning is left to each implementation,
 * besides calling back.
 */
package ke.co.zd.kadi.production.listeners;

import ke.co.zd.kadi.production.api2.ResponseHandlers;

/**
 * Both methods take a handler: one loads the store items' details, the other buys an item.
 */
public interface BillingService {

    void loadStoreDetails(ResponseHandlers.BillingCallback callback);

    int purchaseItem(String type, ResponseHandlers.BillingCallback handler);
}
