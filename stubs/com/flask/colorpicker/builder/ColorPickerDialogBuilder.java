/*
 * Stand-in for the colour picker library, which no registry here serves: a small working
 * replacement on appcompat's AlertDialog. It offers `density` colours at equal steps around the
 * colour wheel, each row shown in its own colour, and hands the selected one to the positive
 * button's listener.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.Arrays;

public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private int density = 8;
    private int selectedColor;
    private Integer[] colors;
    private OnColorSelectedListener onColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /** The colours are offered as a list, whatever the wheel type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, selectedColor, colors);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            // Every colour offered has full saturation and brightness, one hue per step (density
            // 12 gives 0, 30, up to 330 degrees), while the library's wheel also offers paler
            // tints toward its centre.
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(builder.getContext(),
                android.R.layout.simple_list_item_single_choice, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                int color = colors[position];
                row.setText(String.format("#%06X", color & 0xffffff));
                row.setBackgroundColor(color);
                // Dark text on light colours, light text on dark ones.
                boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
                row.setTextColor(light ? Color.BLACK : Color.WHITE);
                return row;
            }
        };
        builder.setSingleChoiceItems(adapter, Arrays.asList(colors).indexOf(selectedColor), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedColor = colors[which];
                if (onColorSelectedListener != null) onColorSelectedListener.onColorSelected(selectedColor);
            }
        });
        return builder.create();
    }
}
