/*
 * Keeps the list's rows in one vector that is also the lock for every pass over them, and paints
 * them one row high each, from the scroll position down. addRow derives numeric sort keys from a
 * row's cells and places the row. sortRows reorders the vector, and refreshLayout recomputes every
 * row's bounds from its index and the scroll offset. paint first fits the row width to the columns
 * and the canvas, then draws the visible rows and fills the rest with background; while loading it
 * shows only a progress line. Clicks toggle rows in a selection capped at qty, and keys move the
 * scroll position.
 */
package listview;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

// The list itself: draws the rows in columns, sorts them, selects and scrolls.
public class ChartCanvas extends Canvas
{
    public static class RowList extends Vector
    {
        /**
         * Set once sortRows has run; getOrdering returns nothing until then, and the header draws
         * its arrow only while this is true.
         */
        public boolean sorted = false;
        public int nextIndex = 0;
    }

    public RowList rows = new RowList();
    public Applet applet = null;
    public boolean loading = false;
    /**
     * Expected number of rows; at -1 or 0 the progress view shows only the count, with no bar.
     */
    public int totalRows = -1;
    /**
     * Index of the first row shown; row bounds are laid out relative to it, so rows above it get a
     * negative y.
     */
    public int scrollPosition = 0;
    public int progressValue = 0;
    public int progressStep = 0;
    public String progressText = "";
    /**
     * 0 for ascending, 1 for descending, as sortRows sets it.
     */
    public int sortOrder = 0;
    public int sortColumn = 0;
    public int columnCount = 0;
    public int[] columnWidths = new int[0];
    public int[] columnTypes = new int[0];
    public int[] barColumns = new int[0];
    public float[] barMaxValues = new float[0];
    public int[] barOffsets = new int[0];
    /**
     * Height of each row in pixels; layout, painting, hit areas and the key page size all derive
     * from it.
     */
    public int rowSpacing = 18;
    public Color backgroundColor = Color.white;
    public Color textColor = Color.black;
    public Color defaultRowColor = new Color(0, 0, 128);
    public Color highlightTextColor = Color.white;
    /**
     * Ten colours, the same count as the j % 10 colour indexes that mouseDown hands out.
     */
    public Color[] rowColors = {
        new Color(0, 0, 128), new Color(0, 100, 0), new Color(128, 0, 0), new Color(102, 0, 153),
        new Color(0, 128, 128), new Color(128, 128, 0), new Color(64, 64, 64), new Color(139, 69, 19),
        new Color(0, 0, 205), new Color(178, 34, 34)
    };
    /**
     * An image one row in size (rowWidth by rowSpacing), made in paint; set to null whenever
     * rowWidth changes so that paint makes a new one.
     */
    public Image offscreen = null;
    public int rowWidth = 0;
    private Image backgroundImage = null;
    /**
     * Most rows that may be selected at once; above 1, each selected row also gets a colour index.
     */
    private int qty;
    /**
     * Selected rows in the order they were picked, oldest first, which is the order in which they
     * are dropped when the cap is hit.
     */
    private Vector selection = new Vector();

    public ChartCanvas(int qty)
    {
        this.qty = qty;
    }

    public void setColumnCount(int count)
    {
        // Every per-column array is replaced with a new one, so earlier widths, types and bar
        // settings are lost. Every column then starts as a string column with barColumns at -1.
        columnCount = count;
        columnWidths = new int[count];
        columnTypes = new int[count];
        barColumns = new int[count];
        barMaxValues = new float[count];
        barOffsets = new int[count];
        for (int i = 0; i < count; i++)
        {
            columnTypes[i] = TableRow.SORT_STRING;
            barColumns[i] = -1;
        }
    }

    public void setBackgroundImage(Image img)
    {
        backgroundImage = img;
        repaint();
    }

    public void clearRows()
    {
        selection.removeAllElements();
        rows.nextIndex = 0;
        scrollPosition = 0;
    }

    public void stopLoading()
    {
        loading = false;
    }

    // Fills the row's sort keys from its cells, by column type, and adds it.
    public void addRow(TableRow row)
    {
        // There are at least two keys even with fewer columns. Each key starts at zero and stays
        // zero for string and time columns, for empty or missing cells, and for any cell that
        // fails to parse.
        row.keys = new BigInteger[Math.max(2, columnCount)];
        for (int i = 0; i < row.keys.length; i++)
        {
            row.keys[i] = BigInteger.ZERO;
            int type = i < columnTypes.length ? columnTypes[i] : TableRow.SORT_STRING;
            if (i >= row.cells.length || row.cells[i] == null) continue;
            String cell = row.cells[i].trim();
            try
            {
                if (type == TableRow.SORT_NUMERIC || type == TableRow.SORT_PERCENT)
                {
                    if (cell.endsWith("%")) cell = cell.substring(0, cell.length() - 1);
                    // Numbers keep six decimal places as an integer: "15.5%" loses its percent
                    // sign, becomes 15.5 and then 15500000; any further decimals are cut off.
                    row.keys[i] = new BigDecimal(cell).movePointRight(6).toBigInteger();
                }
                else if (type == TableRow.SORT_ADDRESS)
                {
                    row.keys[i] = TableRow.parseIpv4(cell);
                }
            }
            catch (Exception ex) {}
        }
        // The row is added and placed under the lock, so progressValue and the row's y match its
        // position; for example, the third row with scrollPosition 0 and rowSpacing 18 lands at y
        // 36.
        synchronized (rows)
        {
            rows.addElement(row);
            progressValue = rows.size();
            row.bounds.setBounds(0, (rows.size() - 1 - scrollPosition) * rowSpacing, rowWidth, rowSpacing);
        }
    }

    public void sortRows(boolean reverse, int column)
    {
        synchronized (rows)
        {
            // A column past the last one falls back to the first column.
            if (column >= columnCount) column = 0;
            int type = column < columnTypes.length ? columnTypes[column] : TableRow.SORT_STRING;
            // String and time columns keep their own compare mode; every other type, percent and
            // address included, compares by numeric keys.
            final int mode = type == TableRow.SORT_STRING || type == TableRow.SORT_TIME ? type : TableRow.SORT_NUMERIC;
            final int col = column;
            final int sign = reverse ? -1 : 1;
            // Sorts a copy and then refills the vector in the new order. Arrays.sort on objects is
            // a stable merge sort, so rows the comparator calls equal keep their present order.
            Object[] list = new Object[rows.size()];
            rows.copyInto(list);
            Arrays.sort(list, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    long d = TableRow.compareRows(mode, col, (TableRow) a, (TableRow) b);
                    // Only the sign of the long difference is used, so large key gaps cannot
                    // overflow an int; reverse flips that sign.
                    return d == 0 ? 0 : (d < 0 ? -sign : sign);
                }
            });
            rows.removeAllElements();
            for (int i = 0; i < list.length; i++)
            {
                rows.addElement(list[i]);
            }
            sortOrder = reverse ? 1 : 0;
            sortColumn = column;
            rows.sorted = true;
        }
        // Called outside the lock: refreshLayout takes the lock again to give each row the y of
        // its new position.
        refreshLayout();
        if (applet instanceof LstVwApp) ((LstVwApp) applet).repaintGraph();
    }

    // Widest cell of each column, icons included.
    public void measureColumns()
    {
        FontMetrics fm = getFontMetrics(getFont());
        columnWidths = new int[columnCount];
        synchronized (rows)
        {
            for (int r = 0; r < rows.size(); r++)
            {
                TableRow row = (TableRow) rows.elementAt(r);
                for (int i = 0; i < columnCount && i < row.cells.length; i++)
                {
                    if (row.cells[i] == null) continue;
                    // Each cell gets eight pixels of padding. The first column also makes room for
                    // the row icon, whose width counts as 0 while the image reports a negative
                    // width.
                    int w = fm.stringWidth(row.cells[i]) + 8;
                    if (i == 0 && row.icon != null) w += Math.max(0, row.icon.getWidth(this));
                    columnWidths[i] = Math.max(columnWidths[i], w);
                }
            }
        }
    }

    // The rows share the merged widths; the row image is made anew to fit them.
    public void applyColumnWidths()
    {
        int w = 0;
        synchronized (rows)
        {
            if (rows.size() > 0)
            {
                // The row width is the sum of the first row's column widths.
                int[] widths = ((TableRow) rows.elementAt(0)).columnWidths;
                for (int i = 0; i < widths.length; i++)
                {
                    w += widths[i];
                }
            }
        }
        // A row is never narrower than the canvas: widths 100 and 50 on a 400-wide canvas give
        // rowWidth 400.
        w = Math.max(w, getSize().width);
        if (w != rowWidth)
        {
            rowWidth = w;
            // Dropping the image makes paint create one of the new width.
            offscreen = null;
        }
    }

    public void refreshLayout()
    {
        synchronized (rows)
        {
            // Each row's y is its distance from the scroll position: with scrollPosition 2 and
            // rowSpacing 18, row 0 sits at -36 and row 2 at 0.
            for (int i = 0; i < rows.size(); i++)
            {
                ((TableRow) rows.elementAt(i)).bounds.setBounds(0, (i - scrollPosition) * rowSpacing, rowWidth, rowSpacing);
            }
        }
        repaint();
    }

    public void paintBackground(Graphics g, Rectangle r, Image img)
    {
        g.setColor(backgroundColor);
        g.fillRect(r.x, r.y, r.width, r.height);
        // With no image passed in, the canvas's own background image is used; with neither, only
        // the colour fill is done.
        if (img == null) img = backgroundImage;
        if (img == null) return;
        int w = img.getWidth(this);
        int h = img.getHeight(this);
        // A width or height of 0 or less means the image is not loaded yet, and tiling would never
        // advance, so only the colour stays.
        if (w <= 0 || h <= 0) return;
        // Tiles are drawn in a graphics translated to r's corner and clipped to r, so tiles at the
        // right and bottom edges are cut off there.
        Graphics tile = g.create(r.x, r.y, r.width, r.height);
        for (int y = 0; y < r.height; y += h)
        {
            for (int x = 0; x < r.width; x += w)
            {
                tile.drawImage(img, x, y, this);
            }
        }
        tile.dispose();
    }

    public void drawProgress(Graphics g)
    {
        if (g == null) return;
        Dimension d = getSize();
        paintBackground(g, new Rectangle(0, 0, d.width, d.height), null);
        progressStep = progressValue;
        // The text is the progress text followed by the row count, plus " / total" once the total
        // is known.
        String s = progressText + progressValue + (totalRows > 0 ? " / " + totalRows : "");
        FontMetrics fm = g.getFontMetrics();
        g.setColor(textColor);
        g.drawString(s, (d.width - fm.stringWidth(s)) / 2, d.height / 2 - 4);
        if (totalRows > 0)
        {
            int w = d.width / 2;
            g.drawRect(d.width / 4, d.height / 2 + 2, w, 8);
            // The bar spans the middle half of the width and is filled by rows read over total,
            // capped at full. On a 400-wide canvas, 50 of 200 rows fills 200 * 50 / 200 = 50
            // pixels. Multiplying first keeps integer division from rounding the share down to 0.
            g.fillRect(d.width / 4, d.height / 2 + 2, w * Math.min(progressValue, totalRows) / totalRows, 8);
        }
    }

    /**
     * Skips AWT's default clearing before paint, since paint covers the whole area itself: first
     * the rows, then the background below them.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        if (loading)
        {
            drawProgress(g);
            return;
        }
        // The width is fitted first, so the image size and the row bounds use the current
        // rowWidth.
        applyColumnWidths();
        if (offscreen == null && rowWidth > 0 && rowSpacing > 0)
        {
            // A new image comes with a new layout, since row bounds carry rowWidth.
            offscreen = createImage(rowWidth, rowSpacing);
            refreshLayout();
        }
        Dimension d = getSize();
        int end = 0;
        synchronized (rows)
        {
            // Draws from the scroll position until a row's bottom reaches the canvas height. end
            // holds the bottom of the last row drawn, taken from the bounds that refreshLayout
            // set.
            for (int i = scrollPosition; i < rows.size() && end < d.height; i++)
            {
                TableRow row = (TableRow) rows.elementAt(i);
                row.drawRow(g, this, 0, 0, rowWidth, false);
                end = row.bounds.y + rowSpacing;
            }
        }
        // Fills whatever lies below the last row, or the whole canvas when no row was drawn.
        paintBackground(g, new Rectangle(0, end, d.width, d.height - end), null);
    }

    public boolean mouseDown(Event e, int x, int y)
    {
        // Taking focus lets keyDown receive the arrow and page keys afterwards.
        requestFocus();
        synchronized (rows)
        {
            for (int i = scrollPosition; i < rows.size(); i++)
            {
                TableRow row = (TableRow) rows.elementAt(i);
                // Rows above the scroll position are skipped; the first row whose hit test
                // succeeds is the one acted on.
                if (row.hitTest(x, y) == null) continue;
                if (row.highlighted)
                {
                    row.highlighted = false;
                    selection.removeElement(row);
                }
                else
                {
                    // When the selection is full, the oldest pick loses its highlight and its
                    // place: with qty 2, picking rows A, B and C leaves B and C.
                    if (selection.size() >= qty)
                    {
                        ((TableRow) selection.elementAt(0)).highlighted = false;
                        selection.removeElementAt(0);
                    }
                    row.highlighted = true;
                    selection.addElement(row);
                }
                // Only the clicked row is marked selected, whether it was just highlighted or just
                // released.
                for (int j = 0; j < rows.size(); j++)
                {
                    ((TableRow) rows.elementAt(j)).selected = false;
                }
                row.selected = true;
                // Colour indexes follow each row's position in the selection, so after a removal
                // the rows behind it move down one colour; with qty 1 they are -1.
                for (int j = 0; j < selection.size(); j++)
                {
                    ((TableRow) selection.elementAt(j)).colorIndex = qty > 1 ? j % 10 : -1;
                }
                break;
            }
        }
        repaint();
        return true;
    }

    public boolean keyDown(Event e, int key)
    {
        // A page is as many whole rows as fit in the canvas height, at least 1; 200 pixels at 20
        // per row gives 10.
        int page = Math.max(1, getSize().height / Math.max(1, rowSpacing));
        int pos = scrollPosition;
        // Any other key returns false, leaving it for other handlers.
        if (key == Event.UP) pos--;
        else if (key == Event.DOWN) pos++;
        else if (key == Event.PGUP) pos -= page;
        else if (key == Event.PGDN) pos += page;
        else if (key == Event.HOME) pos = 0;
        else if (key == Event.END) pos = rows.size();
        else return false;
        // The position is clamped so the last page stays full: with 40 rows and a page of 10, End
        // stops at 30. With fewer rows than a page it stays at 0.
        scrollPosition = Math.max(0, Math.min(pos, rows.size() - page));
        refreshLayout();
        return true;
    }

    public String getOrdering()
    {
        // Until the first sort, the order counts as none and the result is empty.
        if (!rows.sorted) return "";
        return indexList(rows);
    }

    public String getSelection()
    {
        return indexList(selection);
    }

    /**
     * Joins row indexes with commas in list order, such as "2,0,1". It holds the rows lock because
     * mouseDown changes the selection while holding that lock.
     */
    private String indexList(Vector list)
    {
        String s = "";
        synchronized (rows)
        {
            for (int i = 0; i < list.size(); i++)
            {
                s += (i > 0 ? "," : "") + ((TableRow) list.elementAt(i)).index;
            }
        }
        return s;
    }
}
