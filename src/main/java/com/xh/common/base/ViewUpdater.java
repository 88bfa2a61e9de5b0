/*
 * Reports whether a view may still be updated; BaseActivity answers false once it has been
 * destroyed.
 */
package com.xh.common.base;

public interface ViewUpdater {
    boolean canUpdateView();
}
