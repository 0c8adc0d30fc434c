/*
 * Static helpers for toasts, snackbars, dp-to-pixel sizes, drawable tints, simple view setters,
 * hiding the keyboard and sound URIs. Several methods only forward to another: show to showToast,
 * convertDpToPx to dpToPx, and showToast(EditText) to show(Context, EditText). Methods without a
 * Context argument take it from AppContext.getContext(), so that context must be available before
 * they are called. The class holds no state.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Toasts, snackbars and small view helpers (sizes in dp, tints, keyboard).
 */
public final class ToastUtils {
    /**
     * The private constructor keeps the class to static use only.
     */
    private ToastUtils() {
    }

    // ---- toasts and snackbars

    public static void showToast(String message, int length) {
        // The context comes from AppContext, so the caller needs no activity or view.
        Toast.makeText(AppContext.getContext(), message, length).show();
    }

    public static void showToast(int messageResId, int length) {
        // Resolves the string resource first, then goes through the String overload.
        showToast(AppContext.getContext().getString(messageResId), length);
    }

    /**
     * Same as showToast(String, int).
     */
    public static void show(String message, int length) {
        showToast(message, length);
    }

    /** Shows the field's text, or its hint when it is empty. */
    public static void showToast(EditText field) {
        // Uses the field's own context.
        show(field.getContext(), field);
    }

    public static void show(Context context, EditText field) {
        // TextUtils.isEmpty treats null and zero length alike, so a null or empty text falls back
        // to the hint.
        CharSequence text = TextUtils.isEmpty(field.getText()) ? field.getHint() : field.getText();
        // When the hint is empty as well, no toast is shown.
        if (!TextUtils.isEmpty(text)) {
            // Always LENGTH_SHORT; the field overloads take no length.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static Snackbar makeSnackbar(View anchor, int messageResId, int length) {
        return Snackbar.make(anchor, messageResId, length);
    }

    /** A snackbar whose text may run over several lines. */
    public static Snackbar makeStyledSnackbar(View anchor, String message, int length) {
        Snackbar snackbar = Snackbar.make(anchor, message, length);
        // Looks up the Material library's own snackbar text id; when the lookup finds nothing, the
        // snackbar is returned unchanged.
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            // Caps the message at five lines.
            text.setMaxLines(5);
        }
        return snackbar;
    }

    // ---- sizes

    public static int dpToPx(Context context, int dp) {
        // Converts with this context's resources.
        return dpToPx(dp, context.getResources());
    }

    public static int dpToPx(int dp, Resources resources) {
        // applyDimension multiplies dp by the display density, and Math.round picks the nearest
        // pixel: 48 dp at density 2.625 gives 126 px, and 5 dp at 1.5 gives 7.5, rounded to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * Same as dpToPx(int, Resources).
     */
    public static int convertDpToPx(int dp, Resources resources) {
        return dpToPx(dp, resources);
    }

    /** Height of the home header when the search is expanded: the action bar, plus the feed's tabs. */
    public static int getExpandedHeaderHeight(Activity activity, boolean isFeedLayout) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme has no actionBarSize; the height then
        // falls back to 56 dp.
        int actionBar = activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics())
                : dpToPx(activity, 56);
        // The feed layout adds 48 dp for its tabs: at density 3 that is 168 + 144 = 312 px.
        return isFeedLayout ? actionBar + dpToPx(activity, 48) : actionBar;
    }

    // ---- views

    public static void setVisibility(View view, int visibility) {
        // A null view is skipped.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setLabelAndValue(TextView labelView, TextView valueView, String label, String value) {
        labelView.setText(label);
        valueView.setText(value);
    }

    /** One location shows its hierarchy text, tagged with the location's id name. */
    public static void setLocationText(TextView view, String hierarchyString, String idName) {
        view.setText(hierarchyString);
        // The tag carries idName, so code that reads the view can get it back with getTag.
        view.setTag(idName);
    }

    public static Drawable getTintedDrawable(int drawableResId, int colorResId) {
        Context context = AppContext.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null) {
            // Returns null when the resource gives no drawable.
            return null;
        }
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource; wrap lets DrawableCompat tint it.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorResId));
        return drawable;
    }

    /** The drawable with a colour state list as its tint, so it follows the view's state. */
    public static Drawable getSelector(int drawableResId, int colorStateListResId) {
        Context context = AppContext.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        // The tint list picks a colour for each drawable state.
        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, colorStateListResId));
        return drawable;
    }

    public static void setBackgroundTint(View view, int color) {
        if (view != null) {
            // ColorStateList.valueOf gives the same colour for every state.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
        }
    }

    /** Hides the typed password and keeps the field's normal typeface. */
    public static void setupPasswordField(EditText field) {
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        field.setTypeface(Typeface.DEFAULT);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            // With nothing focused, the decor view still supplies the window token that the
            // keyboard call needs.
            hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the system gives no InputMethodManager, nothing happens.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- resources

    /** A raw sound resource as a URI for notifications; 0 gives null (default sound). */
    public static Uri getSoundUri(int rawResId) {
        // 0 is never a valid resource id.
        if (rawResId == 0) {
            return null;
        }
        Context context = AppContext.getContext();
        // Builds an android.resource URI from the app's package name and the numeric resource id.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + rawResId);
    }
}
