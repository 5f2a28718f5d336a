/*
 * Plain holder for a link's type, sender and session id. Only type is set by the constructor, and
 * the other two start null.
 */
package ke.co.zd.kadi.production.model;

public final class UriLink {

  public String type;
  public String from;
  public String sessionId;

  public UriLink(String type) {
    this.type = type;
  }

  @Override public String toString() {
    return "UriLink{" + "type='" + type + '\'' + ", from='" + from + '\'' + ", sessionId='" + sessionId + '\'' + '}';
  }
}
