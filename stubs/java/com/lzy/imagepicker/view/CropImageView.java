// Stand-in for ImagePicker's CropImageView (library not served here): only its frame styles, which
// the app names; no picker here crops, as every caller turns cropping off.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
