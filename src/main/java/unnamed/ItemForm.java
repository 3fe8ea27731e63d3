/*
 * A form whose content is a list of BaseItem objects kept in the inherited basePanel. Items can be
 * added at construction or later, and adding or clearing repaints only while the form is shown.
 */
package unnamed;

public class ItemForm extends BaseForm {

    public ItemForm(String title) {
        this(title, null, null);
    }

    public ItemForm(String title, Style style) {
        this(title, null, style);
    }

    public ItemForm(String title, BaseItem[] items, Style style) {
        super(title, style, true);

        // Items given here go into the panel directly, without the owner link or the style step
        // that addItem performs. A null array leaves the form empty.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                BaseItem item = items[i];
                basePanel.add(item);
            }
        }
    }

    public int addItem(BaseItem item) {
        return addItem(item, null);
    }

    public int addItem(BaseItem item, Style style) {
        item.owner = this;
        basePanel.add(item);

        if (style != null) {
            item.setStyle(style);
        }

        if (isShown()) {
            repaint();
        }

        // Returns the index of the new item for use with getItem; the third item added to an empty
        // form returns 2.
        return basePanel.size() - 1;
    }

    public void clear() {
        basePanel.removeAll();

        if (isShown()) {
            repaint();
        }
    }

    public BaseItem getItem(int i) {
        return basePanel.get(i);
    }

    protected String getName() {
        return "form";
    }
}
