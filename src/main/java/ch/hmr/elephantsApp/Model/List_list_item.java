/*
 * Holds one stored list: its id, the id of its category, its name and a colour index. cat_id is
 * the only field with a setter, so it is the only one that can change after construction.
 */
package ch.hmr.elephantsApp.Model;

/**
 * One row of table_lists. color is an index into the theme's list colours.
 */
public class List_list_item {
    private long id;
    private long cat_id;
    private String name;
    private long color;

    public List_list_item(long id, long cat_id, String name, long color) {
        this.id = id;
        this.cat_id = cat_id;
        this.name = name;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public long getCat_id() {
        return cat_id;
    }

    public void setCat_id(long cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public long getColor() {
        return color;
    }
}
