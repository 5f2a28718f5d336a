/*
 * Something that can be dismissed, with a boolean result each implementation defines.
 */
package ke.co.zd.kadi.production.listeners;

/**
 * Takes no arguments, so implementations read the state they test themselves.
 */
public interface Dismissible {

    boolean dismiss();
}
