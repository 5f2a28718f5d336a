// Stand-in for Retrofit under its obfuscated name, with its builder: makes a service from its
// interface's annotations; each call posts its path (resolved against the base address), with the
// @Field parameters as a form when the method is @FormUrlEncoded, over the OkHttp client, converts
// the JSON body with Gson and answers the callback on the main thread.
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
import okhttp3.aa;
import okhttp3.ac;
import okhttp3.x;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class m {
    final HttpUrl baseUrl;
    final retrofit2.a.a.a_2 converter;
    final x client;

    m(HttpUrl baseUrl, retrofit2.a.a.a_2 converter, x client) {
        this.baseUrl = baseUrl;
        this.converter = converter;
        this.client = client;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public <S> S a(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            RequestBody body = RequestBody.create(new byte[0], null);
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
            Request request = new Request.Builder().url(baseUrl.resolve(method.getAnnotation(POST.class).value())).post(body).build();
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return new ServiceCall<>(new aa(request), type);
        });
    }

    final class ServiceCall<T> implements Call<T> {
        private final aa request;
        private final Type type;

        ServiceCall(aa request, Type type) {
            this.request = request;
            this.type = type;
        }

        @Override
        public aa c() {
            return request;
        }

        @Override
        public void a(final d<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.client.newCall(request.request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException error) {
                    main.post(() -> callback.a(error));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    final l<T> result;
                    try {
                        String json = response.body().string();
                        result = new l<>(new ac(response), response.isSuccessful() ? converter.<T>convert(json, type) : null);
                    } catch (RuntimeException | IOException error) {
                        main.post(() -> callback.a(error));
                        return;
                    } finally {
                        response.close();
                    }
                    main.post(() -> callback.a(result));
                }
            });
        }
    }

    public static final class a_2 {
        private HttpUrl baseUrl;
        private retrofit2.a.a.a_2 converter;
        private x client;

        /** baseUrl */
        public a_2 a(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        /** addConverterFactory */
        public a_2 a(retrofit2.a.a.a_2 converter) {
            this.converter = converter;
            return this;
        }

        /** client */
        public a_2 a(x client) {
            this.client = client;
            return this;
        }

        /** build */
        public m a() {
            if (baseUrl == null) throw new IllegalStateException("Base URL required.");
            return new m(baseUrl, converter, client != null ? client : new x.a_2().a());
        }
    }
}
