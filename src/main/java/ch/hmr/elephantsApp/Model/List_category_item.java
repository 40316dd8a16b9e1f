/*
 * Immutable holder for one stored category: its database id and its name, both set once in the
 * constructor.
 */
package ch.hmr.elephantsApp.Model;

/**
 * One row of table_category.
 */
public class List_category_item {
    private long id;
    private String category;

    public List_category_item(long id, String category) {
        this.id = id;
        this.category = category;
    }

    public long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }
}
