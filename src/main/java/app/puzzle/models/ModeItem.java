/*
 * A plain holder that pairs a grid's side length with its display text.
 */
package app.puzzle.models;

/**
 * A grid size offered by the mode spinner: size x size tiles, shown as label.
 */
public class ModeItem {
    public int size;
    public String label;

    public ModeItem(int size, String label) {
        this.size = size;
        this.label = label;
    }
}
