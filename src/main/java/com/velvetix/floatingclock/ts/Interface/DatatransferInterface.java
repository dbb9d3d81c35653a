/*
 * Declares four callbacks through which a caller passes int values to an implementer.
 */
package com.velvetix.floatingclock.ts.Interface;

public interface DatatransferInterface {
    void onSetValues(int datatime);
    void onSetValues1(int datatime1);
    void onSetValuesClick(int datatime);
    void onSetValuesClick2(int datatime1);
}
