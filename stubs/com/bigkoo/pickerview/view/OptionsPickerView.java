// Stand-in for Android-PickerView 4.x (not served by Maven): up to three linked option columns; the
// second column lists the children of the first column's choice, the third those of the second.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels.removeAllViews();
        wheel1 = addWheel();
        wheel1.setCyclic(mPickerOptions.cyclic1);
        wheel2 = options2Items != null ? addWheel() : null;
        wheel3 = options3Items != null ? addWheel() : null;
        if (wheel2 != null) {
            wheel2.setCyclic(mPickerOptions.cyclic2);
        }
        if (wheel3 != null) {
            wheel3.setCyclic(mPickerOptions.cyclic3);
        }
        wheel1.setItems(texts(options1Items));
        wheel1.setSelectedIndex(mPickerOptions.option1);
        wheel1.setOnItemSelectedListener(index -> refreshChildren(0, 0));
        if (wheel2 != null) {
            wheel2.setOnItemSelectedListener(index -> refreshChildren(wheel2.getSelectedIndex(), 0));
        }
        refreshChildren(mPickerOptions.option2, mPickerOptions.option3);
    }

    private void refreshChildren(int option2, int option3) {
        int first = wheel1.getSelectedIndex();
        if (wheel2 != null) {
            wheel2.setItems(texts(childAt(options2Items, first)));
            wheel2.setSelectedIndex(option2);
        }
        if (wheel3 != null) {
            List<List<T>> thirds = childAt(options3Items, first);
            wheel3.setItems(texts(childAt(thirds, wheel2 != null ? wheel2.getSelectedIndex() : 0)));
            wheel3.setSelectedIndex(option3);
        }
    }

    private static <E> List<E> childAt(List<List<E>> lists, int index) {
        return lists != null && index < lists.size() && lists.get(index) != null ? lists.get(index) : Collections.<E>emptyList();
    }

    /**
     * Each item shows here as String.valueOf(item), unlike the library, which shows
     * getPickerViewText() for items that implement its IPickerViewData.
     */
    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(String.valueOf(item));
            }
        }
        return texts;
    }

    /** Hands the current choice of each column to the OnOptionsSelectListener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null && wheel1 != null) {
            // This stub always passes null as the view, unlike the library, which passes the view
            // that was clicked to return the data.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getSelectedIndex(),
                    wheel2 != null ? wheel2.getSelectedIndex() : 0,
                    wheel3 != null ? wheel3.getSelectedIndex() : 0,
                    null);
        }
    }
}
