package listview;

import java.awt.Button;

// A button for one link; LstVwApp.action opens its link.
public class LinkItem extends Button
{
    public String link;

    public LinkItem(String label, String link)
    {
        super(label);
        this.link = link;
    }
}
