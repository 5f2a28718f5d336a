// Stand-in for OkHttp's Response under its obfuscated name: wraps the real okhttp3.Response.
package okhttp3;

public final class ac {
    public final Response response;

    public ac(Response response) {
        this.response = response;
    }

    /** request */
    public aa a() {
        return new aa(response.request());
    }
}
