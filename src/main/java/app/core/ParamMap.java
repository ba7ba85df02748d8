/*
 * Raw HashMap subclass with no added fields or methods; final, so it cannot be extended.
 */
package app.core;

import java.util.HashMap;

public final class ParamMap extends HashMap {
}
