// Stand-in for com.open.androidtvwidget (TV widget library): the on-screen keyboard View. Its keys come from an
// XML resource (<keyboard><row><key code="KeyEvent code" label="text or @string/.." span="columns"/></row></keyboard>),
// are drawn as plain rectangles, and are selected with the D-pad; presses go to the SoftKeyBoardListener.
package com.open.androidtvwidget.keyboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SkbContainer extends View {
    private final List<List<SoftKey>> rows = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF selectPadding = new RectF(), from = new RectF(), frame = new RectF();
    private int columns = 1;
    private SoftKey selected;
    private SoftKeyBoardListener listener;
    private boolean moveSoftKey;
    private long moveDuration;
    private float fraction = 1f;
    private ValueAnimator animator;

    public SkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Reads the keys from the XML resource xmlId. */
    public void setSkbLayout(int xmlId) {
        rows.clear();
        columns = 1;
        XmlResourceParser p = getResources().getXml(xmlId);
        try {
            List<SoftKey> row = null;
            int col = 0;
            for (int t = p.getEventType(); t != XmlResourceParser.END_DOCUMENT; t = p.next()) {
                if (t != XmlResourceParser.START_TAG) continue;
                if ("row".equals(p.getName())) {
                    rows.add(row = new ArrayList<>());
                    col = 0;
                } else if ("key".equals(p.getName()) && row != null) {
                    int res = p.getAttributeResourceValue(null, "label", 0);
                    String label = res != 0 ? getResources().getString(res) : p.getAttributeValue(null, "label");
                    int span = intAttr(p, "span", 1);
                    row.add(new SoftKey(intAttr(p, "code", 0), label, rows.size() - 1, col, span));
                    col += span;
                    columns = Math.max(columns, col);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad keyboard layout " + xmlId, e);
        } finally {
            p.close();
        }
        selected = null;
        invalidate();
    }

    private static int intAttr(XmlResourceParser p, String name, int def) {
        String v = p.getAttributeValue(null, name);
        return v == null ? def : Integer.parseInt(v.trim());
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    /** Selects the key at column col of row row. */
    public void setDefualtSelectKey(int row, int col) {
        setKeySelected(rows.get(row).get(col));
    }

    /** Selects the given key; null clears the selection. */
    public void setKeySelected(SoftKey key) {
        if (animator != null) animator.cancel();
        fraction = 1f;
        if (moveSoftKey && moveDuration > 0 && selected != null && key != null && key != selected) {
            from.set(selected.rect);
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(moveDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    fraction = a.getAnimatedFraction();
                    invalidate();
                }
            });
            fraction = 0f;
            animator.start();
        }
        selected = key;
        invalidate();
    }

    public SoftKey getSelectKey() {
        return selected;
    }

    /** Whether the selection frame slides from key to key (over the move duration). */
    public void setMoveSoftKey(boolean move) {
        moveSoftKey = move;
    }

    /** How far (px) the selection frame stands out around the selected key on each side. */
    public void setSoftKeySelectPadding(RectF padding) {
        selectPadding.set(padding);
        invalidate();
    }

    public void setMoveDuration(int ms) {
        moveDuration = ms;
    }

    /** The frame is always drawn under the keys: the only mode the caller asks for (front = false). */
    public void setSelectSofkKeyFront(boolean front) {
    }

    /** Key down: arrows move the selection, OK/centre/enter presses the selected key, DEL deletes, BACK goes back. */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (!isFocused() || selected == null) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int i = rows.get(selected.row).indexOf(selected) + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                if (i < 0 || i >= rows.get(selected.row).size()) return false;
                setDefualtSelectKey(selected.row, i);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                int r = selected.row + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                if (r < 0 || r >= rows.size()) return false;
                float centre = selected.col + selected.span / 2f;
                SoftKey best = null;
                for (SoftKey k : rows.get(r)) {
                    if (best == null || Math.abs(k.col + k.span / 2f - centre) < Math.abs(best.col + best.span / 2f - centre)) best = k;
                }
                setKeySelected(best);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (listener != null && (event == null || event.getRepeatCount() == 0)) listener.onCommitText(selected);
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (listener != null) listener.onDelete(selected);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (listener != null && (event == null || event.getRepeatCount() == 0)) listener.onBack(selected);
                return true;
        }
        return false;
    }

    /** Key up: consumes the release of the keys onSoftKeyDown acts on. */
    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        return isFocused() && selected != null && (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_BACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rows.isEmpty()) return;
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
        float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows.size();
        float gap = Math.min(w, h) / 10;
        for (List<SoftKey> row : rows) {
            for (SoftKey k : row) {
                float x = getPaddingLeft() + k.col * w, y = getPaddingTop() + k.row * h;
                k.rect.set(x + gap, y + gap, x + k.span * w - gap, y + h - gap);
            }
        }
        drawFrame(canvas, gap);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(h * 0.4f);
        for (List<SoftKey> row : rows) {
            for (SoftKey k : row) {
                paint.setColor(k == selected ? 0xFF4698FE : 0xFF3A3A3A);
                canvas.drawRect(k.rect, paint);
                paint.setColor(Color.WHITE);
                if (k.label != null) {
                    canvas.drawText(k.label, k.rect.centerX(), k.rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
                }
            }
        }
    }

    /** The selection frame around the selected key, part way along its slide while it moves. */
    private void drawFrame(Canvas canvas, float stroke) {
        if (selected == null) return;
        RectF t = selected.rect;
        frame.set(from.left + (t.left - from.left) * fraction, from.top + (t.top - from.top) * fraction,
                from.right + (t.right - from.right) * fraction, from.bottom + (t.bottom - from.bottom) * fraction);
        frame.set(frame.left - selectPadding.left, frame.top - selectPadding.top,
                frame.right + selectPadding.right, frame.bottom + selectPadding.bottom);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, stroke));
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
