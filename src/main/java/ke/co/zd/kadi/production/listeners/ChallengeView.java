package ke.co.zd.kadi.production.listeners;

public interface ChallengeView {

    void startSignInIntent(ViewCallback callback);

    /**
     * Takes its own callback, separate from the one given to startSignInIntent.
     */
    void setVisible(boolean visible, ViewCallback popupListener);

    void clearContent();

    boolean isShowing();

    String getAccountName();

    interface ViewCallback {

        void onClose();

        void onAction(String action);
    }
}
