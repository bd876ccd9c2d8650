// Stand-in for Android-PickerView's IPickerViewData (library not served here): the one method the app's region picker data implements.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
