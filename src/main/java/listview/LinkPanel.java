package listview;

import java.awt.Panel;

// Holds the page links that LstVwApp.buildLinks makes.
public class LinkPanel extends Panel
{
}
