/*
 * Runtime-retained annotation carrying a single class value that reflection can read.
 */
package app.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClassTag {
    Class value();
}
