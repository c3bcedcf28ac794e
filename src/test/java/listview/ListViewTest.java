/*
 * Drives the whole applet through the Browser host class. Each test writes or names a page, starts
 * it and waits for the list to fill and draw. It then acts through dispatched mouse, key, item and
 * action events and checks the canvas's rows and fields and what the host printed. Output is
 * captured per test because the host prints shown documents and status messages to standard
 * output. Frames are disposed after each test, so the next lookup of the newest frame finds that
 * test's own applet.
 */
package listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// What the applet does, run as a user would from a page in the browser stand-in.
public class ListViewTest
{
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private LstVwApp applet;

    @Before
    public void captureOutput()
    {
        oldOut = System.out;
        // Autoflush makes each printed line land in the buffer at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void close()
    {
        System.setOut(oldOut);
        Frame[] frames = Frame.getFrames();
        // Disposing every frame keeps frames from earlier tests out of the next open.
        for (int i = 0; i < frames.length; i++) frames[i].dispose();
    }

    // Opens a page made of these params in a new folder holding the data files (name, content, ...).
    private ChartCanvas open(String params, String[] files) throws Exception
    {
        File dir = Files.createTempDirectory("listview").toFile();
        // files holds name and content pairs, so the loop steps by two.
        for (int i = 0; i < files.length; i += 2)
        {
            Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes());
        }
        File page = new File(dir, "index.html");
        // The page gives the applet a 400 by 200 area, and the params go inside its tag.
        Files.write(page.toPath(), ("<applet code=listview.LstVwApp width=400 height=200>" + params + "</applet>").getBytes());
        return open(page.getPath());
    }

    private ChartCanvas open(String page) throws Exception
    {
        // The stand-in lives in the default package, so it is started by name.
        Class.forName("Browser").getMethod("main", String[].class).invoke(null, new Object[] {new String[] {page}});
        Frame[] frames = Frame.getFrames();
        // The host adds the applet to the frame it has just made, which is the last one in
        // Frame.getFrames.
        applet = (LstVwApp) frames[frames.length - 1].getComponent(0);
        ChartCanvas chart = (ChartCanvas) find(applet, ChartCanvas.class).elementAt(0);
        waitFor(chart, -1);
        return chart;
    }

    private static String param(String name, String value)
    {
        return "<param name=\"" + name + "\" value=\"" + value + "\">";
    }

    // Waits until the rows are in, laid out and drawn (and sorted, after a data file load).
    private void waitFor(ChartCanvas chart, int count) throws Exception
    {
        // Polls at most 100 times at 50 ms each. A load counts as done when it is no longer
        // loading, rows are present and the row image exists. With count -1, any such state ends
        // the wait; otherwise there must be exactly count rows and they must be sorted, since &&
        // binds before ||.
        for (int i = 0; i < 100; i++)
        {
            Thread.sleep(50);
            if (chart.loading || chart.rows.size() == 0 || chart.offscreen == null) continue;
            if (count == -1 || chart.rows.size() == count && chart.rows.sorted) break;
        }
        // A fixed pause after the poll lets pending repaints settle before the checks.
        Thread.sleep(300);
    }

    private static Vector find(Container c, Class type)
    {
        Vector found = new Vector();
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++)
        {
            if (type.isInstance(all[i])) found.addElement(all[i]);
            // Searches nested containers too, depth first, so components inside panels are found.
            if (all[i] instanceof Container) found.addAll(find((Container) all[i], type));
        }
        return found;
    }

    private static String cells(ChartCanvas chart, int column)
    {
        String s = "";
        for (int i = 0; i < chart.rows.size(); i++)
        {
            s += (i > 0 ? " " : "") + ((TableRow) chart.rows.elementAt(i)).cells[column];
        }
        return s;
    }

    private static void click(Component c, int x, int y)
    {
        // New-style events dispatched this way reach the 1.0-style mouseDown and keyDown handlers
        // through AWT's conversion to old events.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
    }

    private static void press(Component c, int key)
    {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    private LinkItem link(String label)
    {
        Vector links = find(applet, LinkItem.class);
        for (int i = 0; i < links.size(); i++)
        {
            if (((LinkItem) links.elementAt(i)).getLabel().equals(label)) return (LinkItem) links.elementAt(i);
        }
        throw new AssertionError("no link " + label);
    }

    private String pressLink(String label)
    {
        out.reset();
        LinkItem it = link(label);
        // The link's result is whatever the host's showDocument or showStatus prints.
        it.dispatchEvent(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, label));
        return out.toString().trim();
    }

    @Test
    public void examplePageShowsNumberedRowsWithItsSettings() throws Exception
    {
        ChartCanvas chart = open("example/index.html");
        assertEquals("3 1 2", cells(chart, 0));
        assertEquals("gamma alpha beta", cells(chart, 1));
        assertEquals(20, chart.rowSpacing);
        assertEquals(new Color(0xf8f8f0), chart.backgroundColor);
        assertEquals(new Color(0x202020), chart.textColor);
        assertEquals(new Color(0x336699), chart.defaultRowColor);
        assertEquals("SansSerif", chart.getFont().getName());
        GraphPanel header = (GraphPanel) chart.getParent().getComponent(0);
        assertEquals(5, header.columnCount);
        assertTrue(((TableRow) chart.rows.elementAt(0)).icon != null);
    }

    @Test
    public void headerClickSortsAndSecondClickReverses() throws Exception
    {
        ChartCanvas chart = open("example/index.html");
        GraphPanel header = (GraphPanel) chart.getParent().getComponent(0);
        // x falls 5 pixels into the third header column, the address column.
        int x = header.columnWidths[0] + header.columnWidths[1] + 5;
        click(header, x, 5);
        assertEquals("9.0.0.200 10.0.0.4 10.0.0.30", cells(chart, 2));
        click(header, x, 5);
        assertEquals("10.0.0.30 10.0.0.4 9.0.0.200", cells(chart, 2));
        assertEquals(1, chart.sortOrder);
    }

    @Test
    public void linksPrintTheirUrlAndFrame() throws Exception
    {
        open("example/index.html");
        assertEquals("http://localhost:8000/list/data/details.txt0 main", pressLink("Details"));
        assertEquals("http://localhost:8000/list/data/help.txt0 side", pressLink("Help"));
    }

    @Test
    public void openSelectionPrintsSelectedRowsAndSortOrder() throws Exception
    {
        ChartCanvas chart = open("example/index.html");
        GraphPanel header = (GraphPanel) chart.getParent().getComponent(0);
        click(header, header.columnWidths[0] + 5, 5);
        click(header, header.columnWidths[0] + 5, 5);
        // With rowSpacing 20, y 5 hits the first row and y 45 hits the third.
        click(chart, 30, 5);
        click(chart, 30, 45);
        assertEquals("http://localhost:8000/list/data/.txt650,1", pressLink("Open selection"));
    }

    @Test
    public void menuItemLoadsItsDataFile() throws Exception
    {
        ChartCanvas chart = open("example/index.html");
        TextBuffer menu = (TextBuffer) find(applet, TextBuffer.class).elementAt(0);
        // The item event reaches TextBuffer.handleEvent as a LIST_SELECT whose arg is index 0,
        // which starts loading that item's file.
        menu.dispatchEvent(new ItemEvent(menu, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(0), ItemEvent.SELECTED));
        // Five sorted rows mark the new file as loaded.
        waitFor(chart, 5);
        assertEquals("7 7 9 12 30", cells(chart, 0));
        assertEquals("hosts", menu.previous);
        assertEquals("http://localhost:8000/list/ main", out.toString().trim());
        assertEquals("http://localhost:8000/list/data/hostshost.txt0 main", pressLink("Host page"));
    }

    @Test
    public void pageLoadsAtStartAndRefreshWithAppendsTheQuery() throws Exception
    {
        String rows = "Name,Time\n1,4\n\n2\n";
        ChartCanvas chart = open(param("page", "list") + param("suffix", ".txt"),
            new String[] {"list.txt", rows + "b,01:00PM\na,12:05PM\n\n", "list2.txt", rows + "c,10:00AM\n\n"});
        assertEquals("a b", cells(chart, 0));
        // Rows that come back afterwards are those of list2.txt, whose only row is c.
        applet.refreshWith("2");
        waitFor(chart, 1);
        assertEquals("c", cells(chart, 0));
    }

    @Test
    public void selectionKeepsAtMostQtyRowsAndClickDeselects() throws Exception
    {
        ChartCanvas chart = open(param("qty", "2") + param("labels", "Name") + param("sources", "1")
            + param("1", "a") + param("2", "b") + param("3", "c"), new String[0]);
        int h = chart.rowSpacing;
        // Clicks one pixel into each of the first three rows. Under qty 2, the third pick drops
        // the first one, leaving the rows with indexes 1 and 2.
        click(chart, 5, 1);
        click(chart, 5, h + 1);
        click(chart, 5, 2 * h + 1);
        assertEquals("1,2", chart.getSelection());
        // Clicking a highlighted row removes it from the selection.
        click(chart, 5, h + 1);
        assertEquals("2", chart.getSelection());
    }

    @Test
    public void longListScrollsWithKeys() throws Exception
    {
        String params = param("labels", "Name") + param("sources", "1");
        for (int i = 1; i <= 40; i++) params += param("" + i, "row" + i);
        ChartCanvas chart = open(params, new String[0]);
        press(chart, KeyEvent.VK_PAGE_DOWN);
        int page = chart.getSize().height / chart.rowSpacing;
        assertEquals(page, chart.scrollPosition);
        // Row 0 now sits one page above the top edge.
        assertEquals(-page * chart.rowSpacing, ((TableRow) chart.rows.elementAt(0)).bounds.y);
        press(chart, KeyEvent.VK_END);
        // End stops where the last page is full.
        assertEquals(40 - page, chart.scrollPosition);
        press(chart, KeyEvent.VK_HOME);
        assertEquals(0, chart.scrollPosition);
    }

    @Test
    public void malformedLinkShowsStatus() throws Exception
    {
        open(param("links", "x,Bad|zz:y") + param("labels", "Name") + param("sources", "1") + param("1", "a"), new String[0]);
        // zz is not a protocol java.net.URL knows, so the output is a status line with no target
        // in it.
        assertEquals("zz:y0", pressLink("Bad"));
    }
}
