/*
 * Wraps an activity window's Window.Callback so that a timing collector sees touch events and
 * focus changes, while every callback still reaches the callback the window had before.
 * attachToActivity reads the window's current callback into delegate and installs this proxy in
 * its place. detach puts delegate back on the window and clears both references, after which
 * forwarding returns false or null or does nothing. Each forwarding override checks delegate for
 * null first. Two shared static integers guard extra blocks of arithmetic in several methods; with
 * their initial values each of those blocks is skipped and the method goes straight to the
 * delegate.
 */
package app.sensor;

import app.format.BitOps;
import app.math.IntMixer;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * <p>Replaces the {@link Window.Callback} of an activity's window, passes touch and
 * focus events to the collector and delegates every event back to the original callback.
 */
class WindowCallbackProxy implements Window.Callback
{
    /**
     * Receives each touch event before the delegate does, and every focus change, including focus
     * changes that arrive after detach.
     */
    ActivityTimingCollector touchDispatcher;
    /**
     * The window's callback as it was before this proxy was installed. It is null before the first
     * attach and after detach, which turns forwarding into a no-op that returns false or null.
     */
    Window.Callback delegate;
    /**
     * Window whose callback was replaced by this proxy. attachToActivity compares it by identity
     * so that it does not reinstall on the same window.
     */
    Window attachedWindow;

    // Mixing state; the guarded blocks below only run once these leave their initial values.
    public static int stateCode = 5931;
    /**
     * Both fields are public and static, so every instance shares them. 5931 equals 0x172b and
     * 3171 equals 0xc63, so while the values are unchanged the XOR tests below give zero and the
     * tests for at most 5930 or at most 3170 are false.
     */
    public static int stateLimit = 3171;

    /**
     * Only stores the collector; the proxy does nothing to any window until attachToActivity
     * installs it.
     */
    public WindowCallbackProxy(ActivityTimingCollector touchDispatcher)
    {
        this.touchDispatcher = touchDispatcher;
    }

    @Override
    public boolean onSearchRequested()
    {
        // The short-circuit keeps the delegate from being called when detached and reports that no
        // search was started.
        return (delegate != null) && delegate.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback)
    {
        // Reads delegate once into a local, so the null check and the final call use the same
        // reference even if detach clears the field in between.
        Window.Callback target = delegate;
        if (target == null)
        {
            // With no delegate, no action mode is started for this window.
            return null;
        }

        // Skipped while stateCode holds 5931, because 5931 is not at most 5930; control goes
        // directly to the call on target.
        if (stateCode <= 5930) {
            int code;
            while (true) {
                code = stateCode;
                int probe = code + 26;
                if (probe == 64) {
                    break;
                }
                if (probe != 248) {
                    if (probe != 258) {
                        if (probe != 328) {
                            continue;
                        }
                    } else {
                        stateCode = (stateCode ^ 0x156f) + code >> 26;
                    }
                    while (true) {
                        stateCode = (stateCode ^ 0x955) >> 23;
                        stateCode = (stateCode ^ 0x156f) + code >> 26;
                    }
                }
                stateCode = (code >> 26) * 74 ^ 0xc72;
            }
            while (true) {
                stateCode = (stateCode + code ^ 0xd33) + code;
            }
        }

        // Returns whatever mode the original callback created, so callers see no difference from
        // the unwrapped window.
        return target.onWindowStartingActionMode(callback);
    }

    @Override
    public boolean onSearchRequested(SearchEvent event)
    {
        // A detached proxy reports that no search was started.
        if (delegate == null)
        {
            return false;
        }

        // With stateCode at 5931, 5931 ^ 0x172b is zero, so this block is skipped.
        if ((stateCode ^ 0x172b) != 0) {
            while (true) {
                int code = stateCode;
                int probe = code + 104;
                if (probe != 61) {
                    if (probe != 222) {
                        if (probe != 344) {
                            continue;
                        }
                        while (true) {
                            stateCode = stateCode * 51 >> 123;
                        }
                    }
                    while (true) {
                        stateCode = stateCode % 107 + code;
                    }
                }
                stateCode = BitOps.combine(code, code, 106, code);
                break;
            }
        }
        // Likewise skipped while stateLimit is 3171, because 3171 ^ 0xc63 is zero.
        if ((stateLimit ^ 0xc63) != 0) {
            int limit;
            int probe;
            do {
                limit = stateLimit;
                probe = limit + 26;
                if (probe == 43) {
                    stateLimit = limit % 58 * 58;
                    break;
                }
                if (probe == 176) {
                    do {
                        stateLimit = (stateLimit ^ 0xbab) + limit;
                    } while (stateCode > 5930);
                    while (true) {
                        int code = stateCode;
                        int step = code + 65;
                        if (step != 43) {
                            if (step != 100) {
                                continue;
                            }
                            while (true) {
                                stateCode = (stateCode >> 118) % 83;
                            }
                        }
                        while (true) {
                            stateCode = stateCode + code >> 71;
                        }
                    }
                }
            } while (probe != 354);
            int sum = stateLimit + limit;
            int code = stateCode;
            if (code <= 5930) {
                while (true) {
                    int current = stateCode;
                    int step = current + 91;
                    if (step != 29) {
                        if (step != 186) {
                            if (step != 301) {
                                continue;
                            }
                            while (true) {
                                stateCode = stateCode % 64 + current ^ 0xc5d;
                            }
                        }
                        while (true) {
                            stateCode = stateCode * 12100 ^ 0x1196;
                        }
                    }
                    stateCode = (current % 68 ^ 0x1111) % 76;
                }
            }
            stateLimit = (sum + limit) * 85;
            if (code <= 5930) {
                while (true) {
                    int current = stateCode;
                    int step = current + 26;
                    if (step != 24) {
                        if (step != 45) {
                            if (step != 149) {
                                continue;
                            }
                            stateCode = (current ^ 0x1c7b) >> 78;
                            continue;
                        }
                        while (true) {
                            stateCode = stateCode * 85 >> 8;
                        }
                    }
                    while (true) {
                        stateCode = (stateCode >> 28) % 60;
                    }
                }
            }
        }

        // Forwards the search event and returns the delegate's answer unchanged.
        return delegate.onSearchRequested(event);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type)
    {
        // The typed overload of action-mode start; when detached it returns null, the same result
        // as the single-argument overload.
        return (delegate != null) ? delegate.onWindowStartingActionMode(callback, type) : null;
    }

    /**
     * Synchronized with attachToActivity, so restoring one window and installing on another cannot
     * interleave. Calling it when nothing is attached skips the restore and only clears fields
     * that are already null.
     */
    public synchronized void detach()
    {
        if (attachedWindow != null)
        {
            // Puts back the callback captured at attach time. Whatever callback the window holds
            // at this moment is replaced by it.
            attachedWindow.setCallback(delegate);
        }

        // set all members to null
        delegate = null;
        attachedWindow = null;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        if (delegate == null)
        {
            return false;
        }

        // Skipped while stateCode is 5931, since the XOR with 0x172b is then zero.
        if ((stateCode ^ 0x172b) != 0) {
            while (true) {
                int code = stateCode;
                int probe = code + 26;
                if (probe != 38) {
                    if (probe != 226) {
                        continue;
                    }
                    stateCode = code >> 28 ^ 0xb11;
                    break;
                }
                while (true) {
                    stateCode = (stateCode >> 42) + code >> 18;
                }
            }
        }

        // The generic-motion result comes only from the delegate; the collector does not see these
        // events.
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (delegate == null)
        {
            return false;
        }

        // Skipped while stateCode is 5931; key events then pass straight to the delegate.
        if (stateCode <= 5930) {
            int code;
            while (true) {
                code = stateCode;
                int probe = code + 26;
                int next;
                if (probe != 33) {
                    if (probe == 44) {
                        break;
                    }
                    if (probe != 234) {
                        continue;
                    }
                    next = code * 660;
                } else {
                    next = code >> 58 ^ 0xc2c;
                }
                stateCode = next;
                break;
            }
            stateCode = (stateCode ^ 0x4ea) + code;
        }

        // Key events are not reported to the collector, only forwarded.
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event)
    {
        // Returns false when detached, meaning the shortcut was not handled.
        return (delegate != null && delegate.dispatchKeyShortcutEvent(event));

    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        // Returns false when detached, so no accessibility text is added by this window.
        return (delegate != null && delegate.dispatchPopulateAccessibilityEvent(event));

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // When detached, touches are neither recorded nor forwarded.
        if (delegate == null)
        {
            return false;
        }

        // The collector sees the event first, and the value returned is decided by the delegate
        // alone. The collector therefore cannot mark a touch as consumed or stop it from reaching
        // the original callback.
        touchDispatcher.dispatchTouchEvent(event);
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event)
    {
        if (delegate == null)
        {
            return false;
        }

        // Skipped while stateCode is 5931, because 5931 is not at most 5930.
        if (stateCode <= 5930) {
            int code;
            do {
                code = stateCode;
            } while (code + 26 != 48);
            while (true) {
                stateCode = (stateCode + code) % 46;
            }
        }

        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode)
    {
        // Void callbacks are simply dropped when detached.
        if (delegate != null)
        {
            delegate.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode)
    {
        if (delegate != null)
        {
            // Skipped while stateCode is 5931; the delegate is then notified immediately.
            if (stateCode <= 5930) {
                while (true) {
                    int code = stateCode;
                    int probe = code + 26;
                    if (probe != 1) {
                        if (probe != 52) {
                            continue;
                        }
                        stateCode = (code + code) % 38;
                    }
                    while (true) {
                        stateCode = stateCode % 71 + code;
                    }
                }
            }
            delegate.onActionModeStarted(mode);
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        if (delegate != null)
        {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged()
    {
        if (delegate != null)
        {
            delegate.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        if (delegate == null)
        {
            return false;
        }

        // Skipped while stateLimit is 3171, because 3171 ^ 0xc63 is zero.
        if ((stateLimit ^ 0xc63) != 0) {
            if ((stateCode ^ 0x172b) != 0) {
                while (true) {
                    int code = stateCode;
                    int probe = code + 39;
                    if (probe != 35) {
                        if (probe != 109) {
                            continue;
                        }
                    } else {
                        stateCode = code % 24 >> 10;
                    }
                    while (true) {
                        stateCode = (stateCode + code) % 65 >> 47;
                    }
                }
            }
            while (true) {
                int limit = stateLimit;
                if (limit + 26 != 41) {
                    continue;
                }
                stateLimit = limit + limit + limit;
            }
        }

        // The delegate decides whether the panel menu is created; false is returned when detached.
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId)
    {
        // Returns null when detached, so no custom panel view is supplied.
        return (delegate != null) ? delegate.onCreatePanelView(featureId) : null;
    }

    @Override
    public void onDetachedFromWindow()
    {
        if (delegate != null)
        {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        if (delegate == null)
        {
            return false;
        }

        // Skipped while stateCode is 5931, because 5931 is not at most 5930.
        if (stateCode <= 5930) {
            while (true) {
                int probe = stateCode + 65;
                if (probe != 58) {
                    if (probe != 177) {
                        if (probe != 225) {
                            continue;
                        }
                        while (true) {
                            stateCode = (stateCode >> 70) % 30 * 73;
                        }
                    }
                } else {
                    stateCode = (stateCode ^ 0x10ae) % 98;
                }
                while (true) {
                    stateCode = stateCode % 49 >> 37;
                    stateCode = (stateCode ^ 0x10ae) % 98;
                }
            }
        }
        // Skipped while stateLimit is 3171.
        if ((stateLimit ^ 0xc63) != 0) {
            int limit;
            do {
                limit = stateLimit;
            } while (limit + 26 != 80);
            stateLimit = ((limit ^ 0x5e6) >> 37) % 55;
        }
        // Returns the delegate's answer to whether the menu item was handled.
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        // Returns false when detached, so the menu is not reported as opened.
        return (delegate != null) && delegate.onMenuOpened(featureId, menu);

    }

    @Override
    public void onPanelClosed(int featureId, Menu menu)
    {
        if (delegate != null)
        {
            // Skipped while stateCode is 5931; the panel-closed notice is then forwarded directly.
            if ((stateCode ^ 0x172b) != 0) {
                while (true) {
                    int code = stateCode;
                    int probe = code + 26;
                    if (probe != 57) {
                        if (probe == 226) {
                            break;
                        }
                        if (probe == 253) {
                            stateCode = code ^ 0x1a59;
                            break;
                        }
                        if (probe != 339) {
                            continue;
                        }
                        stateCode = (code % 20 ^ 0x6c1) + code;
                    }
                    stateCode = (stateCode ^ 0xfbe) + code;
                    break;
                }
                while (true) {
                    stateCode = stateCode * 22 >> 30;
                }
            }
            delegate.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu)
    {
        // When detached this returns false, which tells the window not to show the panel.
        return (delegate != null) && delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params)
    {
        if (delegate != null)
        {
            // Both statics are copied to locals first. The labelled block below tests these
            // copies, not the fields, so the later tests use the values from the start of this
            // call.
            int limit = stateLimit;
            int code = stateCode;
            // Skipped while stateCode is 5931, because the XOR with 0x172b is zero.
            if ((code ^ 0x172b) != 0) {
                while (true) {
                    int current = stateCode;
                    int probe = current + 26;
                    if (probe != 89) {
                        if (probe != 175) {
                            continue;
                        }
                        stateCode = (current ^ 0x1070) * 32;
                    }
                    stateCode = (stateCode ^ 0x8ec) + current;
                }
            }
            mixing:
            {
                // The body only runs when the copied limit is at most 3170. With the initial 3171
                // it is skipped, and control falls through to the delegate call.
                if (limit <= 3170) {
                    if ((code ^ 0x172b) == 0) {
                        while (true) {
                            int currentLimit = stateLimit;
                            int probe = currentLimit + 26;
                            if (probe != 1) {
                                if (probe != 87) {
                                    if (probe != 90) {
                                        if (probe != 143) {
                                            continue;
                                        }
                                        int mixed = currentLimit ^ 0xeff;
                                        int current = stateCode;
                                        if ((current ^ 0x172b) != 0) {
                                            while (stateCode + 117 != 29) {}
                                            while (true) {
                                                stateCode = stateCode * 82 >> 79 ^ 0x57b;
                                            }
                                        }
                                        stateLimit = mixed * 106 % 121;
                                        if ((current ^ 0x172b) != 0) {
                                            int latest;
                                            do {
                                                latest = stateCode;
                                            } while (latest + 104 != 43);
                                            while (true) {
                                                stateCode = (stateCode + latest) % 89;
                                            }
                                        }
                                        break mixing;
                                    }
                                    stateLimit = currentLimit ^ 0x1e3;
                                    if ((stateCode ^ 0x172b) != 0) {
                                        while (true) {
                                            int current = stateCode;
                                            int step = current + 65;
                                            if (step != 7) {
                                                if (step != 119) {
                                                    if (step != 133) {
                                                        continue;
                                                    }
                                                    while (true) {
                                                        stateCode = IntMixer.combine(stateCode, current, current, 125);
                                                    }
                                                }
                                            } else {
                                                stateCode = current >> 30 >> 73;
                                            }
                                            while (true) {
                                                stateCode = stateCode % 18 + current;
                                            }
                                        }
                                    }
                                }
                                while (true) {
                                    stateLimit = (stateLimit ^ 0xdad) * 75;
                                }
                            }
                            stateLimit = currentLimit + currentLimit >> 105;
                            if ((stateCode ^ 0x172b) != 0) {
                                break;
                            }
                        }
                    }
                    while (true) {
                        int current = stateCode;
                        int probe = current + 39;
                        if (probe != 21) {
                            if (probe == 191) {
                                break;
                            }
                            if (probe != 376) {
                                continue;
                            }
                            stateCode = BitOps.scramble(current, 103, 112, 24);
                        }
                        stateCode = stateCode + current >> 89;
                        break;
                    }
                    while (true) {
                        stateCode *= 6327;
                    }
                }
            }
            // The attribute change is forwarded unchanged; the collector is not told about it.
            delegate.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // The collector is told before the null check, so it keeps receiving focus changes even
        // after detach.
        touchDispatcher.onWindowFocusChanged(hasFocus);
        if (delegate != null)
        {
            // The original callback still gets the focus change, so window behaviour is unchanged
            // by the proxy.
            delegate.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Installs this proxy on the activity's window. A repeat call for the same window does
     * nothing, and a call for a different window first restores the previous one.
     */
    public synchronized void attachToActivity(Activity activity)
    {
        Window window = activity.getWindow();

        // Skipped while stateCode is 5931, because 5931 is not at most 5930.
        if (stateCode <= 5930) {
            while (true) {
                int code = stateCode;
                int probe = code + 13;
                if (probe != 73) {
                    if (probe != 170) {
                        continue;
                    }
                    stateCode = code % 119 * 13 >> 117;
                }
                while (true) {
                    stateCode = stateCode * 7 % 71;
                }
            }
        }
        // This identity check prevents reading the window's callback again when it is already this
        // proxy. Doing so would make delegate point at the proxy itself and send every forwarded
        // call back into it.
        if (attachedWindow == window)
        {
            return;
        }
        // Restores the previous window's callback and clears delegate before the new window is
        // recorded.
        detach();
        attachedWindow = window;
        // Taken before the next block can change the field; the limit check further down uses this
        // earlier value.
        int limit = stateLimit;
        // Skipped while stateCode is 5931, because the XOR with 0x172b is zero.
        if ((stateCode ^ 0x172b) != 0) {
            while (true) {
                int code = stateCode;
                int probe = code + 104;
                if (probe != 55) {
                    if (probe != 166) {
                        if (probe != 331) {
                            continue;
                        }
                        stateCode = (code * 56 ^ 0x587) * 80;
                        break;
                    }
                    stateCode = (code >> 43) + code;
                }
                stateCode = stateCode + code + code;
                break;
            }
        }
        // Skipped while the copied limit is 3171, because 3171 is not at most 3170.
        if (limit <= 3170) {
            if ((stateCode ^ 0x172b) != 0) {
                while (true) {
                    int code = stateCode;
                    int probe = code + 39;
                    if (probe != 51) {
                        if (probe == 124) {
                            stateCode = code >> 60 >> 61;
                            continue;
                        }
                        if (probe == 223) {
                            stateCode = code * 112 % 13 * 65;
                            break;
                        }
                        if (probe != 334) {
                            continue;
                        }
                        stateCode = (code >> 106) % 7 * 115;
                    }
                    while (true) {
                        stateCode = stateCode % 25 >> 8;
                    }
                }
            }
            while (true) {
                int currentLimit = stateLimit;
                int probe = currentLimit + 26;
                if (probe == 89) {
                    break;
                }
                if (probe != 147) {
                    if (probe != 294) {
                        continue;
                    }
                } else {
                    stateLimit = currentLimit + currentLimit ^ 0x4d5;
                }
                stateLimit = stateLimit * 84 + currentLimit;
                break;
            }
            do {
                stateLimit = stateLimit % 9 * 19;
            } while ((stateCode ^ 0x172b) == 0);
            while (true) {
                int code = stateCode;
                int probe = code + 52;
                if (probe != 72) {
                    if (probe != 154) {
                        if (probe == 177) {
                            stateCode = code + code ^ 0x142b;
                            continue;
                        }
                        if (probe != 273) {
                            continue;
                        }
                        stateCode = code * 106 % 50;
                    } else {
                        stateCode = code * 24 >> 93;
                    }
                }
                stateCode = (stateCode >> 94) % 106 + code;
            }
        }

        // Must be read before setCallback(this). In the other order, getCallback would return this
        // proxy and delegate would refer to itself.
        delegate = window.getCallback();
        // From here on the window sends every callback to this proxy, which forwards it to
        // delegate.
        window.setCallback(this);
    }
}
