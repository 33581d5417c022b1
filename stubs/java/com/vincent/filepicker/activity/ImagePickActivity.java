// Stand-in for the MultiTypeFilePicker library (com.vincent.filepicker), written for this app from
// its callers; it is not that library's code.
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.os.Build;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Lists the images on the device's storage; a tap returns RESULT_OK with an
 * {@code ArrayList<ImageFile>} of that one image under {@link Constant#RESULT_PICK_IMAGE}.
 * Extras read: "MaxNumber" (int). No camera is offered.
 */
public class ImagePickActivity extends BasePickActivity {

    private static final Set<String> IMAGE_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));

    @Override
    protected boolean accept(String lowerCaseName) {
        return IMAGE_EXTENSIONS.contains(extensionOf(lowerCaseName));
    }

    @Override
    protected String[] readPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    protected void deliver(File file) {
        ArrayList<ImageFile> list = new ArrayList<ImageFile>();
        list.add(new ImageFile(file.getAbsolutePath()));
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Constant.RESULT_PICK_IMAGE, list);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected String pickTitle() {
        return "Select an image";
    }
}
