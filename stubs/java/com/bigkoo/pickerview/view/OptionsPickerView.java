// Stand-in for Android-PickerView's OptionsPickerView (library not served here): one to three
// linked wheels of options; each wheel after the first lists the options under the ones chosen
// before it.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private List options2Items;
    private List options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** options2Items holds a list for each first option, options3Items a list of lists. */
    public void setPicker(List options1Items, List options2Items, List options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        removeWheels();
        wheel1 = addWheel();
        wheel2 = options2Items == null ? null : addWheel();
        wheel3 = options3Items == null ? null : addWheel();
        fill(wheel1, options1Items);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond();
            }
        });
        if (wheel3 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillThird();
                }
            });
        }
        fillSecond();
    }

    private void fillSecond() {
        if (wheel2 != null) {
            fill(wheel2, (List) options2Items.get(wheel1.getValue()));
            fillThird();
        }
    }

    private void fillThird() {
        if (wheel3 != null) {
            fill(wheel3, (List) ((List) options3Items.get(wheel1.getValue())).get(wheel2.getValue()));
        }
    }

    /** An item shows its picker text, or its toString; a null item or an empty list shows a blank. */
    private static void fill(NumberPicker wheel, List items) {
        String[] texts = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < texts.length; i++) {
            Object item = i < items.size() ? items.get(i) : null;
            texts[i] = item == null ? "" : item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : item.toString();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    @Override
    protected void returnData(View submit) {
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue(), submit);
    }
}
