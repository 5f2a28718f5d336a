// Stand-in for Retrofit's Call (real name, as the service interfaces return it).
package retrofit2;

public interface Call<T> extends b_2<T> {
}
