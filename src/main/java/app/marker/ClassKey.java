/*
 * Runtime-visible annotation holding one class reference, readable through reflection.
 */
package app.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClassKey {
    Class value();
}
