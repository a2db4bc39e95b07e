package com.calranix.g98.method;

/**
 * A simple creator interface.
 */
public interface SwipeMenuCreator {

	/**
	 * Create menu by supported parameter.
	 * 
	 * @param menu
	 *            : new create menu.
	 */
	void create(SwipeMenu menu);

}
