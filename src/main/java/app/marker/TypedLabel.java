/*
 * Runtime-retained annotation with an optional integer type and an optional string value, both
 * defaulted.
 */
package app.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypedLabel {
    int type() default 0;

    String value() default "";
}
