/*
 * Declares an empty final class with no fields or methods.
 */
package ke.co.zd.kadi.stub;

public final class Placeholder {
}
