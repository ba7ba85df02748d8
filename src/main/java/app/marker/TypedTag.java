/*
 * Runtime-retained annotation whose integer type and string value may both be omitted.
 */
package app.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypedTag {
    int type() default 0;

    String value() default "";
}
