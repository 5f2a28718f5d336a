package ke.co.zd.kadi.production.listeners;

/**
 * The listener gets a Choice and decides whether to accept or decline it.
 */
public interface PopupListener {

    void onChoice(Choice choice);

    interface Choice {
        void accept();

        void decline();
    }
}
