/*
 * Pairs a category title with an image URL; ListFragment turns each into a row.
 */
package model.item;

public class CategoryEntry {
    public String title;
    public String imageUrl;
    public CategoryEntry(String title_, String url) {
        this.title = title_;
        imageUrl = url;
    }
}
