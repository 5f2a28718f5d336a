/*
 * Groups callback interfaces; BillingCallback receives either a payload object or an integer
 * response code.
 */
package ke.co.zd.kadi.production.api2;

public interface ResponseHandlers {
  interface BillingCallback {
    void onPayload(Object payload);

    void onCode(int responseCode);
  }
}
