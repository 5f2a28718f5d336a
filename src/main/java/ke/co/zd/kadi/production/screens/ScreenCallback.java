/*
 * Declares a single callback, onClosed, for code that must react when a panel closes.
 */
package ke.co.zd.kadi.production.screens;

/**
 * Told when a panel has closed, so the receiver can re-read what the panel may have changed.
 */
public interface ScreenCallback {

    void onClosed();
}
