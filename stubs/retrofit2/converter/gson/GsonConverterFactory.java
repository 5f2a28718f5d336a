// Stand-in for Retrofit's GsonConverterFactory: turns a JSON body into the call's type with Gson.
package retrofit2.converter.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonConverterFactory {
    private final Gson gson = new Gson();

    /**
     * No create(Gson) overload here, unlike Retrofit's.
     */
    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    /** an empty body converts to null */
    public <T> T convert(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
