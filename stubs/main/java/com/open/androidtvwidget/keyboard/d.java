// Stand-in for com.open.androidtvwidget (TV widget library): the listener of the on-screen keyboard SkbContainer.
package com.open.androidtvwidget.keyboard;

public interface d {
    /** The selected key was pressed (OK / centre / enter). */
    void a(c key);

    /** BACK was pressed on the keyboard. */
    void b(c key);

    /** DEL was pressed on the keyboard. */
    void c(c key);
}
