// Stand-in for OkHttp's WebSocket under its obfuscated name: wraps the real okhttp3.WebSocket.
package okhttp3;

public final class ag {
    public final WebSocket socket;

    public ag(WebSocket socket) {
        this.socket = socket;
    }

    /** send */
    public boolean a(String text) {
        return socket.send(text);
    }

    /** close */
    public boolean a(int code, String reason) {
        return socket.close(code, reason);
    }
}
