// Stand-in for the MultiTypeFilePicker library (com.vincent.filepicker), written for this app from
// its callers; it is not that library's code.
package com.vincent.filepicker;

/**
 * Request codes and Intent extra keys of the file pickers.
 */
public class Constant {

    /** Request code the app uses for ImagePickActivity. */
    public static final int REQUEST_CODE_PICK_IMAGE = 0x100;
    /** Request code the app uses for NormalFilePickActivity. */
    public static final int REQUEST_CODE_PICK_FILE = 0x400;

    /** int extra: how many files may be picked (the app always sends 1). */
    public static final String MAX_NUMBER = "MaxNumber";
    /** Result extra of ImagePickActivity: ArrayList of ImageFile. */
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";
    /** Result extra of NormalFilePickActivity: ArrayList of NormalFile. */
    public static final String RESULT_PICK_FILE = "ResultPickFILE";

    private Constant() {
    }
}
