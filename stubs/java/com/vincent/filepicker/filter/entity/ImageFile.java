// Stand-in for the MultiTypeFilePicker library (com.vincent.filepicker), written for this app from
// its callers; it is not that library's code.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

/**
 * An image picked by ImagePickActivity.
 */
public class ImageFile extends PickedFile {

    public ImageFile(String path) {
        super(path);
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in.readString());
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
