/*
 * Empty final class with no fields or methods; BaseScreen holds one reference to it.
 */
package ke.co.zd.kadi.production.mainmenu;

public final class Empty {
}
