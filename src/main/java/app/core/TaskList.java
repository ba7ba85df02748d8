/*
 * Raw ArrayList subclass that adds no behavior and cannot be extended.
 */
package app.core;

import java.util.ArrayList;

public final class TaskList extends ArrayList {
}
