package ke.co.zd.kadi.production.listeners;

/**
 * Marker interface with no members.
 */
public interface Marker {
}
