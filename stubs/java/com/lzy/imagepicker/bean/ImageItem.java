// Stand-in for ImagePicker's ImageItem (library not served here): one picked image, by its file
// path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
