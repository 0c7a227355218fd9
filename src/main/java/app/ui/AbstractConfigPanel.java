/*
 * Swing panel base whose subclasses supply reset, revert and apply, which ConfigDialog calls on
 * every panel in array order.
 */
package app.ui;

import javax.swing.JPanel;

public abstract class AbstractConfigPanel
    extends JPanel
{
    public abstract void reset();
    public abstract void revert();
    public abstract void apply();
}
