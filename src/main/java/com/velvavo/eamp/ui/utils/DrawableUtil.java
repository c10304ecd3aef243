/*
 * Builds GradientDrawable backgrounds in code: linear gradients, and solid fills with rounded
 * corners and an optional border. It also builds two-state StateListDrawable selectors. Each shape
 * method creates a fresh drawable, while the gradient method can restyle one passed in.
 */
package com.velvavo.eamp.ui.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * DrawableUtil
 */
public class DrawableUtil {

    public static GradientDrawable getGradientDrawable(int... colors) {
        // Starts a new drawable whose gradient runs from bottom-right to top-left.
        return getGradientDrawable(null, GradientDrawable.Orientation.BR_TL, colors);
    }

    public static GradientDrawable getGradientDrawable(GradientDrawable gradientDrawable, GradientDrawable.Orientation orientation, int... colors) {
        // A null drawable means a new one is made; otherwise the given one is changed in place and
        // returned.
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
        }
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }


    public static GradientDrawable getShapeDrawable(int radius, int backgroundColor) {
        // A stroke width of 0 makes the callee skip setStroke, so the shape has no border.
        return getShapeDrawable(radius, backgroundColor, 0, 0);
    }

    public static GradientDrawable getShapeDrawable(int backgroundColor, int strokeWidth, int strokeColor, float... corners) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        // corners follows GradientDrawable.setCornerRadii: eight values, an x and a y radius for
        // each corner, starting top-left.
        drawable.setCornerRadii(corners);
        // A width of 0 leaves the shape without a border, and strokeColor is then ignored.
        if (strokeWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable getShapeDrawable(int radius, int backgroundColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static StateListDrawable getSelector(int[] state, Drawable stateDrawable, int[] selectedState, Drawable selectedStateDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first added state set that matches, so this order decides
        // the result when both sets match.
        stateListDrawable.addState(state, stateDrawable);
        stateListDrawable.addState(selectedState, selectedStateDrawable);
        return stateListDrawable;
    }
}
