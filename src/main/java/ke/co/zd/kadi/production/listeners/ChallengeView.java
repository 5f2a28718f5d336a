package ke.co.zd.kadi.production.listeners;

public interface ChallengeView {

    void onChoice(ViewCallback callback);

    /**
     * Takes its own callback, separate from the one given to onChoice.
     */
    void setVisible(boolean visible, ViewCallback popupListener);

    void clearContent();

    boolean isShowing();

    String getTitle();

    interface ViewCallback {

        void onClose();

        void onAction(String action);
    }
}
