// Stand-in for the flask ColorPicker library: instead of a colour wheel, a grid of plain square
// views with `density` colours spread evenly over the hue circle. A tap selects a colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    // The wheel types callers name; this stand-in draws the same grid for both.
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int COLUMNS = 6;

    private final Integer[] allColors;
    private final View[] squares;
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        allColors = new Integer[density];
        squares = new View[density];
        selectedColor = initialColor;

        LinearLayout row = null;
        for (int i = 0; i < density; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            allColors[i] = color;
            View square = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(40), dp(40));
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            square.setLayoutParams(params);
            square.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    showSelection();
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(color);
                    }
                }
            });
            squares[i] = square;
            row.addView(square);
        }
        showSelection();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * In this stub this returns every hue in the grid, one per square, while the library's
     * getAllColors returns its array of saved initial colour slots.
     */
    public Integer[] getAllColors() {
        return allColors;
    }

    // The selected square gets a dark border.
    private void showSelection() {
        for (int i = 0; i < squares.length; i++) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(allColors[i]);
            if (allColors[i] == selectedColor) {
                background.setStroke(dp(3), Color.DKGRAY);
            }
            squares[i].setBackground(background);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
