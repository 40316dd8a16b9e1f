/*
 * Builds one horizontal row for a list item: a text label coloured from the accent palette and a
 * hidden checkbox aligned to the end, with the row, label and checkbox all given the item's id,
 * and getCheckBox exposing the checkbox to callers.
 */
package ch.hmr.elephantsApp.Views;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.hmr.elephantsApp.Model.List_list_item;
import ch.hmr.elephantsApp.R;

public class Row_List_Simple extends LinearLayout{
    final TextView text;
    final CheckBox checkBox;
    private  int[] colors;

    public Row_List_Simple(Context context, List_list_item listItem) {
        super(context);
         text = new TextView(context);
         checkBox = new CheckBox(context);

        colors = this.getResources().getIntArray(R.array.color_themes_akzent);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0,20,0,0);
        setLayoutParams(layoutParams);

        text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setText(listItem.getName());
        // The item's colour value is cast to int and used as an index into the palette, so it must
        // lie between zero and the palette length minus one or the lookup throws.
        text.setTextColor(colors[(int)listItem.getColor()]);

        LayoutParams checkBoxParamas = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBoxParamas.weight = 1;
        checkBoxParamas.gravity = Gravity.END;

        checkBox.setLayoutParams(checkBoxParamas);
        // GONE keeps the checkbox out of the layout, taking no space, until a caller makes it
        // visible.
        checkBox.setVisibility(GONE);

        // The long id is narrowed to int and set on all three views, so the same id matches the
        // row, its label and its checkbox.
        this.setId((int) listItem.getId());
        text.setId((int) listItem.getId());
        checkBox.setId((int) listItem.getId());

        this.addView(text);
        this.addView(checkBox);
    }

    public CheckBox getCheckBox() {
        return this.checkBox;
    }
}
