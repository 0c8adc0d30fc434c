package com.ebay.app.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.imagepicker.image_library.Image;

import java.util.ArrayList;
import java.util.List;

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

    public ImagePickerConfig setLimit(int limit) {
        return setMaxCount(limit);
    }

    /** The pictures already chosen, by file path. */
    public ImagePickerConfig setSelectedImages(List<Image> selectedImages) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : selectedImages) {
            paths.add(image.getFilePath());
        }
        return setInitialSelection(paths);
    }

    public ImagePickerConfig setMultipleSelection(boolean multipleSelection) {
        return setMultiSelect(multipleSelection);
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect && maxCount - initialSelection.size() > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
