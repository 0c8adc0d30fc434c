package com.ebay.app.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Picks pictures from the device's gallery (the system picker): how many, whether several at once,
 * and which are already chosen. The result (data URI, or clip data for several) comes back to the
 * activity under the given request code.
 */
public class ImagePickerConfig {

    private int maxCount = 1;
    private boolean multiSelect;
    private ArrayList<String> initialSelection = new ArrayList<>();

    public ImagePickerConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePickerConfig setInitialSelection(ArrayList<String> initialSelection) {
        this.initialSelection = initialSelection;
        return this;
    }

    public ImagePickerConfig setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect && maxCount - initialSelection.size() > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
