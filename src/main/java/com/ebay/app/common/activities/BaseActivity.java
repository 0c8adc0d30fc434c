package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.permissions.PermissionsChecker;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: arguments from the "args" extra, a progress indicator, the
 * no-network message, up navigation to the "ParentActivity" extra and Rx subscriptions that end
 * with the screen.
 */
public class BaseActivity extends AppCompatActivity {

    /** Log tag of the screen: its class name. */
    protected final String TAG = getClass().getSimpleName();

    private final CompositeDisposable rxDisposables = new CompositeDisposable();
    private View progressView;

    /**
     * The view that holds the screen's content; snackbars are shown on it.
     */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    /**
     * The "args" bundle of the launching intent. An empty bundle is attached when there is none,
     * so every call returns the same instance.
     */
    public Bundle getArguments() {
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        if (args == null) {
            args = new Bundle();
            intent.putExtra("args", args);
        }
        return args;
    }

    /**
     * An intent that brings this screen forward (REORDER_TO_FRONT, SINGLE_TOP) becomes the one
     * getIntent and getArguments read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public void addRxDisposable(Disposable disposable) {
        rxDisposables.add(disposable);
    }

    public void showProgressBar() {
        setProgressVisible(true, false);
    }

    /** A colour resource's value in this screen's theme. */
    public int getColorRes(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    public void hideProgressBar() {
        setProgressVisible(false, false);
    }

    /**
     * Shows the progress indicator over the screen and swallows touches until it is hidden.
     */
    public void showBlockingProgressBar() {
        setProgressVisible(true, true);
    }

    public void hideBlockingProgressBar() {
        setProgressVisible(false, false);
    }

    public void showNoNetworkSnackBar() {
        View root = getRootView();
        if (root != null) {
            Snackbar.make(root, R.string.NoNetworkError, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Returns to the screen named in the "ParentActivity" extra, reusing it if it is in the task,
     * and closes this one.
     */
    public void goToParentActivity() {
        String parent = getIntent().getStringExtra("ParentActivity");
        if (parent != null) {
            Intent intent = new Intent().setClassName(this, parent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Closes every screen of the app's task.
     */
    public void exitApp() {
        finishAffinity();
    }

    /** Hands the system's answer to a PermissionsChecker request (its codes) to the checker and its listeners. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsChecker checker = PermissionsChecker.getInstance();
        if (checker.isValidOrdinal(requestCode)) {
            checker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        rxDisposables.clear();
        super.onDestroy();
    }

    private void setProgressVisible(boolean visible, boolean blocking) {
        View progress = getProgressView();
        if (progress != null) {
            progress.setClickable(blocking);
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The layout's own R.id.progress_bar, or an overlay added over the content on first use.
     */
    private View getProgressView() {
        if (progressView == null) {
            progressView = findViewById(R.id.progress_bar);
        }
        if (progressView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content == null) {
                return null;
            }
            progressView = LayoutInflater.from(this).inflate(R.layout.progress_overlay, content, false);
            content.addView(progressView);
        }
        return progressView;
    }
}
