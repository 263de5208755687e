/*
 * An EditText limited to six numeric password characters that draws its own boxes and dots. onDraw
 * does not call super, so the characters themselves are never rendered. When the text reaches
 * exactly six characters, onTextChanged passes it to the listener set with setOnCompleteListener.
 */
package cn.lansabex.zd.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A 6-digit password input drawn as six boxes with a dot per typed digit.
 */
public class CustomPasswordInputView extends EditText {

    private static final int LENGTH = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordCompleteListener listener;

    public CustomPasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six, so completion fires when the sixth digit is
        // entered.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // No cursor is shown, since the drawing below replaces the normal text rendering.
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setOnCompleteListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    public String getPasswordString() {
        return getText().toString();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves six characters, including a whole-text replacement. A
        // listener is expected to be set before that.
        if (text.length() == LENGTH) {
            listener.onComplete(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into six equal boxes: a 300 px width gives 50 px boxes.
        float box = getWidth() / (float) LENGTH;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#CCCCCC"));
        for (int i = 0; i < LENGTH; i++) {
            // Inset by 1 px on each side, so the 2 px strokes of neighbouring boxes stay apart.
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, getHeight() - 1, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        for (int i = 0; i < length(); i++) {
            // One dot per entered character, centred in its box, with a radius of one eighth of
            // the box: a 50 px box gives 6.25 px.
            canvas.drawCircle(i * box + box / 2, getHeight() / 2f, box / 8, paint);
        }
    }

    public interface OnPasswordCompleteListener {
        void onComplete(String password);
    }
}
