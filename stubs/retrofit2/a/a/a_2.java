// Stand-in for Retrofit's GsonConverterFactory under its obfuscated name: turns a JSON body into
// the call's type with the real Gson.
package retrofit2.a.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class a_2 {
    private final Gson gson = new Gson();

    /** create */
    public static a_2 a() {
        return new a_2();
    }

    /** an empty body converts to null */
    public <T> T convert(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
