/*
 * Holds one text row of a list: its id, the id of the list it belongs to, its text, its strike
 * flag and its position. Text, flag and position have setters and can change after construction.
 * The item can also carry the EditText and RelativeLayout that display it; both stay null until
 * set.
 */
package ch.hmr.elephantsApp.Model;

import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * One row of table_text. flag 1 means struck. The list screen keeps the row's views on the item.
 */
public class List_text_item {
    private long id;
    private long list_id;
    private String text;
    private int flag;
    /**
     * Sort key for the row's place in its list. The list tests save rows with positions 1, 0 and 2
     * and expect the screen to show them in the order 0, 1, 2.
     */
    private int position;

    private EditText edittext;
    private RelativeLayout layout;

    /**
     * The tests build new rows with negative ids before passing them to updateListe.
     */
    public List_text_item(long id, long list_id, String text, int flag, int position) {
        this.id = id;
        this.list_id = list_id;
        this.text = text;
        this.flag = flag;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public long getList_id() {
        return list_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public EditText getEdittext() {
        return edittext;
    }

    public void setEdittext(EditText edittext) {
        this.edittext = edittext;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }
}
