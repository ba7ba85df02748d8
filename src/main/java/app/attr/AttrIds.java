/*
 * Holds one shared table of attribute resource ids for other code to index.
 */
package app.attr;

/**
 * Attribute resource ids.
 */
public abstract class AttrIds {
	public static final int[] attrIds = {
			16842948,
			16842987,
			16842993,
			2130968767,
			2130968768,
			2130968769,
			2130968770,
			2130968771,
			2130968882,
			2130969006,
			2130969047,
			2130969057
	};
}
