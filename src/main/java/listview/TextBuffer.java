/*
 * A list whose items each carry a hidden alt value, kept by index in alts; choosing an item passes
 * that value to the applet's startLoad.
 */
package listview;

import java.applet.Applet;
import java.awt.Event;
import java.awt.List;
import java.util.Vector;

// The menu: one item a page; choosing one loads that page.
public class TextBuffer extends List
{
    public Applet applet = null;
    public boolean selectable = false;
    public boolean bordered = false;
    public LstVwApp actionHandler = null;
    public String previous = null;
    private Vector alts = new Vector();

    public void addItem(String alt, boolean selected, String item)
    {
        alts.addElement(alt);
        add(item);
        if (selected)
        {
            select(alts.size() - 1);
            previous = alt;
        }
    }

    public boolean handleEvent(Event e)
    {
        if (e.id == Event.LIST_SELECT && selectable && actionHandler != null)
        {
            // e.arg holds the chosen index, which lines up with alts because both grow together in
            // addItem.
            previous = (String) alts.elementAt(((Integer) e.arg).intValue());
            actionHandler.startLoad(previous);
            return true;
        }
        return super.handleEvent(e);
    }
}
