/*
 * Runtime-retained marker annotation with no members; only its presence can be checked.
 */
package app.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MarkerTag {}
