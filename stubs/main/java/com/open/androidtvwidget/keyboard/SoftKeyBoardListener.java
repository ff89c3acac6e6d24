// Stand-in for com.open.androidtvwidget (TV widget library): the listener of the on-screen keyboard SkbContainer.
package com.open.androidtvwidget.keyboard;

public interface SoftKeyBoardListener {
    /** The selected key was pressed (OK / centre / enter). */
    void onCommitText(SoftKey key);

    /** BACK was pressed on the keyboard. */
    void onBack(SoftKey key);

    /** DEL was pressed on the keyboard. */
    void onDelete(SoftKey key);
}
