/*
 * Declares a single callback, removeBorder, that takes no arguments and returns nothing.
 */
package aldevan.nameart.view;

public interface OnTouch {

    void removeBorder();
}
