/*
 * Annotation kept at runtime that carries a single required string value.
 */
package app.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StringTag {
    String value();
}
