/*
 * Holds one shared u7b1_2 instance, created once with argument 23 when the class initializes.
 */
package app.core;

public abstract class SlaStore {
    public static final androidx.appcompat.app.u7b1_2 slaStore;

    static {
        slaStore = new androidx.appcompat.app.u7b1_2(23);
    }
}
