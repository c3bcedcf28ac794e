/*
 * Draws a strip above or beside the list. With columns, it shows each label in its own width, a
 * separator after each and an arrow on the sorted column, and a click sets that column's sort on
 * the shared ChartCanvas. With no columns, it draws only its title at the left margin, and in
 * compact mode it sizes itself for its child components plus that title.
 */
package listview;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.StringTokenizer;

// GraphPanel(0) is the column header, a click on a label sorts by it;
// GraphPanel(6) is the link bar, its title on the left of the link buttons.
public class GraphPanel extends Panel
{
    public Applet applet = null;
    public ChartCanvas chart = null;
    public int[] columnWidths = new int[0];
    public int columnCount = 0;
    public boolean compact = false;
    /**
     * Left offset in pixels before the first column or the title.
     */
    private int margin;
    private String[] labels = new String[0];
    private String title = "";

    public GraphPanel(int margin)
    {
        this.margin = margin;
        setFont(new Font("Dialog", Font.BOLD, 12));
    }

    // Columns, their labels, the bar columns and the sort type of each column.
    public void setup(int columns, String labelList, String bars, String source)
    {
        columnCount = columns;
        title = labelList;
        FontMetrics fm = getFontMetrics(getFont());
        StringTokenizer st = new StringTokenizer(labelList, ",");
        labels = new String[columns];
        columnWidths = new int[columns];
        for (int i = 0; i < columns && st.hasMoreTokens(); i++)
        {
            labels[i] = st.nextToken();
            // Header widths come from the label text plus 16 pixels and are kept apart from the
            // canvas's cell widths; columns without a label keep width 0.
            columnWidths[i] = fm.stringWidth(labels[i]) + 16;
        }
        if (chart != null && source != null)
        {
            st = new StringTokenizer(source, ",");
            // Sort types reach the canvas's columnTypes only as far as that array already goes; a
            // token that is not an integer leaves that column's type unchanged.
            for (int i = 0; i < chart.columnTypes.length && st.hasMoreTokens(); i++)
            {
                try
                {
                    chart.columnTypes[i] = Integer.valueOf(st.nextToken().trim()).intValue();
                }
                catch (NumberFormatException ex) {}
            }
        }
        repaint();
    }

    public Dimension preferredSize()
    {
        int h = getFontMetrics(getFont()).getHeight() + 6;
        if (compact)
        {
            Dimension d = super.preferredSize();
            return new Dimension(d.width + margin + getFontMetrics(getFont()).stringWidth(title), Math.max(d.height, h));
        }
        int w = margin;
        for (int i = 0; i < columnWidths.length; i++)
        {
            w += columnWidths[i];
        }
        return new Dimension(w, h);
    }

    public void paint(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();
        Dimension d = getSize();
        // This baseline centres the text vertically: a height of 24 with ascent 12 and descent 3
        // gives 16.
        int y = (d.height + fm.getAscent() - fm.getDescent()) / 2;
        g.setColor(getForeground());
        if (columnCount == 0)
        {
            g.drawString(title, margin, y);
            return;
        }
        int x = margin;
        for (int i = 0; i < columnCount; i++)
        {
            if (labels[i] != null) g.drawString(labels[i], x + 4, y);
            if (chart != null && chart.rows.sorted && chart.sortColumn == i)
            {
                // a small triangle: up for ascending, down for descending
                int mx = x + columnWidths[i] - 10;
                int my = d.height / 2;
                // s is -1 when ascending, which puts the tip 2 pixels above the centre and the
                // base 2 pixels below it.
                int s = chart.sortOrder == 0 ? -1 : 1;
                g.fillPolygon(new int[] {mx - 4, mx + 4, mx}, new int[] {my - 2 * s, my - 2 * s, my + 2 * s}, 3);
            }
            x += columnWidths[i];
            g.drawLine(x - 1, 0, x - 1, d.height);
        }
        g.drawLine(0, d.height - 1, d.width, d.height - 1);
    }

    public boolean mouseDown(Event e, int x, int y)
    {
        if (chart == null || columnCount == 0) return false;
        int start = margin;
        for (int i = 0; i < columnCount; i++)
        {
            if (x >= start && x < start + columnWidths[i])
            {
                // Reverses only when this column is already sorted ascending, so clicks on one
                // column alternate between ascending and descending, and any other column starts
                // ascending.
                chart.sortRows(chart.rows.sorted && chart.sortColumn == i && chart.sortOrder == 0, i);
                repaint();
                return true;
            }
            start += columnWidths[i];
        }
        return false;
    }
}
