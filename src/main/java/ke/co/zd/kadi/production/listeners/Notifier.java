/*
 * One-method listener contract for being told that something changed.
 */
package ke.co.zd.kadi.production.listeners;

public interface Notifier {

    void notifyChanged();
}
