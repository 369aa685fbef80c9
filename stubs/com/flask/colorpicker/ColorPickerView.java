/*
 * Stand-in for the colour picker library, which no registry here serves: only the wheel types
 * that the app names. ColorPickerDialogBuilder offers its colours as a list.
 */
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        /**
         * Only FLOWER here; the library also has CIRCLE.
         */
        FLOWER
    }
}
