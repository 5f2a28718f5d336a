// Stand-in for Retrofit, with its builder: makes a service from its interface's annotations; each
// call posts its path (resolved against the base address), with the @Field parameters as a form
// when the method is @FormUrlEncoded, over the OkHttp client, converts the JSON body with Gson and
// answers the callback on the main thread.
package retrofit2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.converter.gson.GsonConverterFactory;

public final class Retrofit {
    final HttpUrl baseUrl;
    final GsonConverterFactory converter;
    final OkHttpClient client;

    Retrofit(HttpUrl baseUrl, GsonConverterFactory converter, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.converter = converter;
        this.client = client;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            RequestBody body = RequestBody.create(new byte[0], null);
            // A form with no @Field is sent empty, and @Field without this annotation is ignored;
            // Retrofit throws IllegalArgumentException for both.
            if (method.isAnnotationPresent(FormUrlEncoded.class)) {
                FormBody.Builder form = new FormBody.Builder();
                Annotation[][] annotations = method.getParameterAnnotations();
                for (int n = 0; n < annotations.length; n++) {
                    for (Annotation annotation : annotations[n]) {
                        if (annotation instanceof Field && args[n] != null) form.add(((Field) annotation).value(), String.valueOf(args[n]));
                    }
                }
                body = form.build();
            }
            // A method without @POST throws NullPointerException here; Retrofit throws
            // IllegalArgumentException.
            Request request = new Request.Builder().url(baseUrl.resolve(method.getAnnotation(POST.class).value())).post(body).build();
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return new ServiceCall<>(request, type);
        });
    }

    final class ServiceCall<T> implements Call<T> {
        private final Request request;
        private final Type type;

        ServiceCall(Request request, Type type) {
            this.request = request;
            this.type = type;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException error) {
                    main.post(() -> callback.onFailure(error));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    final retrofit2.Response<T> result;
                    try {
                        String json = response.body().string();
                        result = new retrofit2.Response<>(response, response.isSuccessful() ? converter.<T>convert(json, type) : null);
                    } catch (RuntimeException | IOException error) {
                        main.post(() -> callback.onFailure(error));
                        return;
                    } finally {
                        response.close();
                    }
                    main.post(() -> callback.onResponse(result));
                }
            });
        }
    }

    public static final class Builder {
        private HttpUrl baseUrl;
        private GsonConverterFactory converter;
        private OkHttpClient client;

        public Builder baseUrl(String baseUrl) {
            // A base address not ending in a slash is accepted; Retrofit rejects it.
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder addConverterFactory(GsonConverterFactory converter) {
            this.converter = converter;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) throw new IllegalStateException("Base URL required.");
            // No converter is demanded; without one a successful body ends in onFailure, while
            // Retrofit rejects the method when called.
            return new Retrofit(baseUrl, converter, client != null ? client : new OkHttpClient.Builder().build());
        }
    }
}
