// Stand-in for the flask ColorPicker library: called when a colour is tapped in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
