package ke.co.zd.kadi.production.listeners;

/**
 * Receives either image metadata as text, a failure message, or a cancellation.
 */
public interface ProfileCallback {

    void onLoaded(String imageMeta);

    void onFailed(String message);

    void onCancel();
}
