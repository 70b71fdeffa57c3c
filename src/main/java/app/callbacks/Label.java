/*
 * Immutable holder for one text string, set at construction.
 */
package app.callbacks;

public class Label {
    public final String text;

    public Label(String t, final Boolean writing) {
        this.text = t;
    }


}
