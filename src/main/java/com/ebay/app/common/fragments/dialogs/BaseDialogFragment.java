package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.common.events.DialogButtonClickedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's dialogs. A dialog names its listeners by class, so after the screen is
 * recreated it finds them again among the hosting activity and its fragments.
 */
public class BaseDialogFragment extends AppCompatDialogFragment {

    static final String ARG_DIALOG_NAME = "dialogName";
    static final String ARG_DATA = "dialogData";
    static final String ARG_KEY_LISTENER = "keyListenerClass";

    /** Receives the button a dialog was closed with (DialogInterface.BUTTON_...). */
    public interface DialogCallback {
        void onClick(String dialogName, int which, Bundle data);
    }

    /** Receives the keys pressed while a dialog shows; true when the key was handled. */
    public interface DialogKeyListener {
        boolean onDialogKey(String dialogName, int keyCode, KeyEvent event, Bundle context);
    }

    /** A screen showing network-failure dialogs: fills their layouts and receives their retry. */
    public interface NetworkFailureListener extends DialogViewBinder.ViewListener {
        default void onNetworkFailureDialogClick(Bundle data) {
        }
    }

    private DialogCallback dialogCallback;

    /**
     * A callback for this showing only (it is not kept when the screen is recreated).
     */
    public void setDialogCallback(DialogCallback callback) {
        dialogCallback = callback;
    }

    public void show(Activity activity, FragmentManager manager) {
        show(activity, manager, getDialogName());
    }

    /**
     * Shows the dialog unless the activity is going away or has saved its state.
     */
    public void show(Activity activity, FragmentManager manager, String tag) {
        if (activity == null || activity.isFinishing() || manager == null || manager.isStateSaved()) {
            return;
        }
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString(ARG_DIALOG_NAME, tag);
        show(manager, tag);
    }

    /**
     * The name the dialog reports to its listeners: the tag it was shown with.
     */
    public String getDialogName() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(ARG_DIALOG_NAME);
        return name != null ? name : getClass().getName();
    }

    protected Bundle getData() {
        Bundle args = getArguments();
        return args == null ? null : args.getBundle(ARG_DATA);
    }

    /**
     * The hosting activity or one of its fragments whose class is className (any of them that is
     * a type when className is null), as that type; null when there is none.
     */
    protected <T> T findListener(String className, Class<T> type) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (matches(activity, className, type)) {
            return type.cast(activity);
        }
        Fragment parent = getParentFragment();
        if (parent != null && matches(parent, className, type)) {
            return type.cast(parent);
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != this && matches(fragment, className, type)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static boolean matches(Object candidate, String className, Class<?> type) {
        return type.isInstance(candidate) && (className == null || className.equals(candidate.getClass().getName()));
    }

    /**
     * Hands a button press to the callback set on this showing, or to the listener of that class.
     */
    protected void notifyClick(String listenerClass, int which) {
        DialogCallback callback = dialogCallback != null ? dialogCallback : findListener(listenerClass, DialogCallback.class);
        if (callback != null) {
            callback.onClick(getDialogName(), which, getData());
        }
        EventBus.getDefault().post(new DialogButtonClickedEvent(getDialogName(), which));
    }

    /** A dialog the base builds hands its keys on; one a subclass builds keeps its own key handling. */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(this::onKey);
        return dialog;
    }

    /**
     * Key releases go to the DialogKeyListener (of the configured class, else the host's), once per
     * press.
     */
    protected boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        Bundle args = getArguments();
        DialogKeyListener listener = findListener(args == null ? null : args.getString(ARG_KEY_LISTENER), DialogKeyListener.class);
        return listener != null && listener.onDialogKey(getDialogName(), keyCode, event, getData());
    }
}
