// Stand-in for Retrofit's @Field: the form key a parameter goes out under.
package retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Field {
    /**
     * Retrofit's encoded() attribute is absent here.
     */
    String value();
}
