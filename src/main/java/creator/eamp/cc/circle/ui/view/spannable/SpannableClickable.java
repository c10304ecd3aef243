package creator.eamp.cc.circle.ui.view.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn in the given text colour without underline; subclasses handle the click.
 */
public abstract class SpannableClickable extends ClickableSpan {

    private final int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets link colour and underline first, and both are overridden after it,
        // so this order has to stay.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
