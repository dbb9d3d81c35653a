/*
 * Declares a single callback, onDeleteDialog, that hands an implementer an int position.
 */
package com.velvetix.floatingclock.ts.Interface;

public interface DataShareInterface {
    void onDeleteDialog(int pos);
}
