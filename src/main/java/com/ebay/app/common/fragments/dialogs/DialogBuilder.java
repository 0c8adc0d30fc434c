/*
 * Builds a message dialog whose whole setup lives in its arguments bundle, so it can be rebuilt
 * after recreation. Builder fills that bundle, onCreateDialog reads it to make an AlertDialog, and
 * onStart adds the optional child fragment once the dialog exists. Buttons and cancelling go
 * through the base class's notifyClick, which uses the callback set for this showing or else finds
 * a DialogCallback by class name, and also posts a DialogButtonClickedEvent. A custom layout is
 * filled through a ViewListener found the same way and is announced on the EventBus.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.events.DialogViewCreatedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A message dialog made by {@link Builder}: title, message, an optional layout of the caller's
 * (filled through {@link DialogViewBinder.ViewListener}) or fragment, and up to two buttons. Each
 * button and cancelling are reported to a DialogCallback of the class named for it.
 */
public class DialogBuilder extends BaseDialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE_TEXT = "positiveText";
    private static final String NEGATIVE_TEXT = "negativeText";
    private static final String POSITIVE_TARGET = "positiveTarget";
    private static final String NEGATIVE_TARGET = "negativeTarget";
    private static final String CANCEL_TARGET = "cancelTarget";
    private static final String LAYOUT = "layoutResId";
    private static final String VIEW_LISTENER = "viewListenerClass";
    private static final String FRAGMENT = "fragmentClass";
    private static final String CANCELABLE = "cancelable";

    /**
     * Held only in this field, so it is lost when the dialog is recreated.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setOnKeyListener(this::onKey);
        // Without button text no button is made, and its target is never used.
        if (args.getString(POSITIVE_TEXT) != null) {
            builder.setPositiveButton(args.getString(POSITIVE_TEXT),
                    (dialog, which) -> notifyClick(args.getString(POSITIVE_TARGET), which));
        }
        if (args.getString(NEGATIVE_TEXT) != null) {
            builder.setNegativeButton(args.getString(NEGATIVE_TEXT),
                    (dialog, which) -> notifyClick(args.getString(NEGATIVE_TARGET), which));
        }

        int layout = args.getInt(LAYOUT);
        String fragmentClass = args.getString(FRAGMENT);
        // A layout id of 0 means no layout, so the container is made only for a layout or a
        // fragment.
        if (layout != 0 || fragmentClass != null) {
            FrameLayout container = new FrameLayout(requireContext());
            // This id is where onStart adds the child fragment.
            container.setId(R.id.dialog_content);
            if (layout != 0) {
                // With attachToRoot true, inflate returns the container itself, so the binder and
                // the event get the FrameLayout that holds the layout.
                View view = LayoutInflater.from(requireContext()).inflate(layout, container, true);
                // The listener is looked up by class name; when none is found, bind does nothing.
                DialogViewBinder.bind(findListener(args.getString(VIEW_LISTENER), DialogViewBinder.ViewListener.class),
                        getDialogName(), view, getData());
                EventBus.getDefault().post(new DialogViewCreatedEvent(getDialogName(), view));
            }
            builder.setView(container);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        String fragmentClass = requireArguments().getString(FRAGMENT);
        // The check stops a second copy when onStart runs again or when the child manager has
        // restored the fragment after recreation.
        if (fragmentClass != null && getChildFragmentManager().findFragmentById(R.id.dialog_content) == null) {
            Fragment fragment = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), fragmentClass);
            // The child fragment gets the dialog's data bundle as its arguments.
            fragment.setArguments(getData());
            // commitNow puts the fragment in place before onStart returns.
            getChildFragmentManager().beginTransaction().add(R.id.dialog_content, fragment).commitNow();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        String cancelTarget = requireArguments().getString(CANCEL_TARGET);
        // Without a cancel target cancelling reports nothing; otherwise it is reported as
        // BUTTON_NEUTRAL.
        if (cancelTarget != null) {
            notifyClick(cancelTarget, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Collects what the dialog shows; where callers use two names for one setting, both work.
     */
    public static class Builder {
        /**
         * build copies this bundle, so later builder calls do not change dialogs already built.
         */
        private final Bundle args = new Bundle();

        public Builder(String dialogName) {
            args.putString(ARG_DIALOG_NAME, dialogName);
        }

        public Builder title(String title) {
            args.putString(TITLE, title);
            return this;
        }

        public Builder setTitle(String title) {
            return title(title);
        }

        public Builder message(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder positiveButton(String text) {
            args.putString(POSITIVE_TEXT, text);
            return this;
        }

        public Builder setPositiveButton(String text) {
            return positiveButton(text);
        }

        public Builder setPositiveButtonText(String text) {
            return positiveButton(text);
        }

        public Builder setPositiveText(String text) {
            return positiveButton(text);
        }

        public Builder negativeButton(String text) {
            args.putString(NEGATIVE_TEXT, text);
            return this;
        }

        public Builder setNegativeButton(String text) {
            return negativeButton(text);
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean(CANCELABLE, cancelable);
            return this;
        }

        /**
         * The DialogCallback for the positive button (and for the others unless set apart).
         */
        public Builder targetClass(Class<?> target) {
            args.putString(POSITIVE_TARGET, target.getName());
            // Only targets not yet set are filled: cancelTargetClass(A) then targetClass(B) keeps
            // A for cancelling and gives B both buttons, and a later negativeTargetClass call
            // still overrides.
            if (!args.containsKey(NEGATIVE_TARGET)) {
                args.putString(NEGATIVE_TARGET, target.getName());
            }
            if (!args.containsKey(CANCEL_TARGET)) {
                args.putString(CANCEL_TARGET, target.getName());
            }
            return this;
        }

        public Builder setCallbackClass(Class<?> target) {
            return targetClass(target);
        }

        public Builder negativeTargetClass(Class<?> target) {
            args.putString(NEGATIVE_TARGET, target.getName());
            return this;
        }

        public Builder cancelTargetClass(Class<?> target) {
            args.putString(CANCEL_TARGET, target.getName());
            return this;
        }

        public Builder setLayout(int layoutResId) {
            args.putInt(LAYOUT, layoutResId);
            return this;
        }

        public Builder setLayoutResId(int layoutResId) {
            return setLayout(layoutResId);
        }

        public Builder setViewListenerClass(Class<?> listener) {
            args.putString(VIEW_LISTENER, listener.getName());
            return this;
        }

        public Builder setFragmentClass(Class<? extends Fragment> fragmentClass) {
            args.putString(FRAGMENT, fragmentClass.getName());
            return this;
        }

        public DialogBuilder build() {
            DialogBuilder dialog = new DialogBuilder();
            dialog.setArguments(new Bundle(args));
            // Without setCancelable the dialog can be cancelled.
            dialog.setCancelable(args.getBoolean(CANCELABLE, true));
            return dialog;
        }
    }
}
