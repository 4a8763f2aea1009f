/*
 * Fits the text into the area inside the compound padding by binary search over text sizes in
 * pixels, and reruns the search on every text change and every size change. The upper bound is the
 * size the view had when built and the lower bound is 8sp. Results are cached by text length, and
 * the cache is emptied whenever the box changes size or caching is switched on or off.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.AutoResizeEdittext;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text shrinks from its given size until it fits its box. With the size cache
 * on, the size found for a text length is reused until the box changes.
 */
public class AutoFitEditText extends AppCompatEditText {
    /**
     * Upper bound of the search, read from the text size set by the layout attributes before any
     * fitting has run.
     */
    private float maxTextSize;
    private float minTextSize;
    private boolean enableSizeCache = true;
    /**
     * Maps text length to fitted size in pixels, so two texts of equal length share one entry even
     * when they wrap differently.
     */
    private SparseArray<Float> sizeCache;

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        sizeCache = new SparseArray<>();
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        sizeCache.clear();
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeCache != null) {
            sizeCache.clear();
        }
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // sizeCache is still null while the superclass constructor sets the initial text, and the
        // view has no size before layout, so fitting waits until both exist.
        if (sizeCache == null || width <= 0 || height <= 0) {
            return;
        }
        String text = getText().toString();
        Float size = enableSizeCache ? sizeCache.get(text.length()) : null;
        if (size == null) {
            // The search measures with a copy of the paint, so the view's own paint keeps its size
            // until the final setTextSize.
            TextPaint paint = new TextPaint(getPaint());
            float low = minTextSize;
            float high = maxTextSize;
            // If the largest size fits, low jumps to high and the loop is skipped. The minimum
            // itself is never tested, so text that fits at no size gets the minimum. Example with
            // bounds 8 and 40 where 40 overflows: mid 24 fits, so low becomes 24; mid 32
            // overflows, so high becomes 32. Halving continues until the gap is at most 0.5px, and
            // low is the largest size found to fit.
            if (fits(text, paint, high, width, height)) {
                low = high;
            }
            while (high - low > 0.5f) {
                float mid = (low + high) / 2;
                if (fits(text, paint, mid, width, height)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            size = low;
            if (enableSizeCache) {
                sizeCache.put(text.length(), size);
            }
        }
        // Pixels are used because both bounds and every searched size are in pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(String text, TextPaint paint, float textSize, int width, int height) {
        paint.setTextSize(textSize);
        // Wraps at the given width with the view's own line spacing, so only the total height
        // decides whether the text fits.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight() <= height;
    }
}
