/*
 * Empty interface with no members, so implementing it adds no methods to supply.
 */
package ke.co.zd.kadi.production.api2;

public interface Marker {

}
