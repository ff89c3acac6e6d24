// Stand-in for com.open.androidtvwidget (TV widget library): one key of the on-screen keyboard SkbContainer.
package com.open.androidtvwidget.keyboard;

import android.graphics.RectF;

public class SoftKey {
    final int code, row, col, span;
    final String label;
    final RectF rect = new RectF();

    SoftKey(int code, String label, int row, int col, int span) {
        this.code = code;
        this.label = label;
        this.row = row;
        this.col = col;
        this.span = span;
    }

    /** The key's code (an android.view.KeyEvent key code). */
    public int getKeyCode() {
        return code;
    }

    /** The key's label: the text it types, or the label of its action. */
    public String getKeyLabel() {
        return label;
    }
}
