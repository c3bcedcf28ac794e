package listview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.math.BigInteger;
import java.util.StringTokenizer;

public class TableRow {
    public int colorIndex = -1;
    public int index;
    public boolean highlighted = false;
    public boolean selected = false;
    public Rectangle bounds;
    public static final int SORT_NUMERIC = 0;
    public static final int SORT_STRING = 1;
    public static final int SORT_ADDRESS = 2;
    public static final int SORT_PERCENT = 3;
    public static final int SORT_TIME = 4;
    BigInteger[] keys = new BigInteger[2];
    String[] cells = null;
    public int[] columnWidths = null;
    public int columnCount = 1;
    String label;
    Image icon;
    Image selectedIcon;

    // Draws a dotted frame, two pixels deep, along the edges of r.
    void drawHatch(Graphics g, Rectangle r) {
        int debug = Settings.debug;
        Color oldColor = g.getColor();
        int inset = 0;
        pass:
        while (true) {
            if (inset == 0) {
                g.setColor(Color.black);
                if (debug != 0) {
                    g.setColor(Color.white);
                }
            } else {
                g.setColor(Color.white);
            }
            int end = r.y + r.height;
            int x = r.x;
            int y = r.y + inset;
            edges:
            while (true) {
                boolean z = debug == 0;
                // left edge
                while (true) {
                    if (z) {
                        if (y + inset < end) {
                            z = false;
                            continue;
                        }
                        x = r.x + r.width - 1;
                        y = r.y + inset;
                        if (debug == 0) {
                            boolean z2 = debug == 0;
                            // right edge
                            while (true) {
                                if (z2) {
                                    if (y + inset < end) {
                                        z2 = false;
                                        continue;
                                    }
                                    end = r.x + r.width;
                                    x = r.x + inset;
                                    y = r.y + r.height - 1;
                                    if (debug == 0) {
                                        // bottom edge
                                        while (true) {
                                            if (x + inset >= end) {
                                                x = r.x + inset;
                                                y = r.y;
                                                if (debug == 0) {
                                                    boolean z3 = debug == 0;
                                                    // top edge
                                                    while (true) {
                                                        if (z3) {
                                                            if (x + inset < end) {
                                                                z3 = false;
                                                                continue;
                                                            }
                                                            inset++;
                                                            if (debug == 0) {
                                                                if (inset >= 2) {
                                                                    g.setColor(oldColor);
                                                                    if (debug == 0) {
                                                                        return;
                                                                    }
                                                                    continue edges;
                                                                }
                                                                continue pass;
                                                            }
                                                        } else {
                                                            g.drawLine(x, y, x, y);
                                                        }
                                                        x += 2;
                                                        z3 = true;
                                                    }
                                                }
                                            } else {
                                                g.drawLine(x, y, x, y);
                                            }
                                            x += 2;
                                        }
                                    }
                                } else {
                                    g.drawLine(x, y, x, y);
                                }
                                y += 2;
                                z2 = true;
                            }
                        }
                    } else {
                        g.drawLine(x, y, x, y);
                    }
                    y += 2;
                    z = true;
                }
            }
        }
    }

    public void drawRow(Graphics g, ChartCanvas canvas, int x, int y, int w, boolean clearFlag) {
        int debug = Settings.debug;
        if (canvas.offscreen == null) {
            return;
        }
        Rectangle clipRect = new Rectangle(this.bounds);
        clipRect.width = canvas.rowWidth;
        clipRect.y = 0;
        clipRect.x = 0;
        Graphics offg = canvas.offscreen.getGraphics();
        offg.setFont(canvas.getFont());
        canvas.paintBackground(offg, clipRect, null);
        int left = clipRect.x;
        int top = clipRect.y;
        clipRect.width = Math.max(1, canvas.getSize().height);
        canvas.paintBackground(offg, clipRect, null);
        clipRect.width = Math.max(1, canvas.rowWidth);
        int cellsLeft = left;
        int widthIcon = 0;
        if (this.icon != null) {
            Image iconImg = this.icon;
            widthIcon = iconImg.getWidth(canvas);
            int heightIcon = iconImg.getHeight(canvas);
            if (widthIcon > 0 && heightIcon > 0) {
                if (this.selectedIcon != null && this.highlighted) {
                    iconImg = this.selectedIcon;
                }
                offg.drawImage(iconImg, left, top + ((clipRect.height - heightIcon) / 2), canvas);
                cellsLeft += widthIcon;
            }
        }
        Color fore;
        if (this.highlighted && this.cells[0].length() != 0) {
            Color background = (this.colorIndex >= 0 && this.colorIndex < 10) ? canvas.rowColors[this.colorIndex] : canvas.defaultRowColor;
            offg.setColor(background);
            offg.fillRect(cellsLeft, clipRect.y, clipRect.width - (cellsLeft - clipRect.x), clipRect.height);
            fore = canvas.highlightTextColor;
            if (debug != 0) {
                fore = canvas.textColor;
            }
        } else {
            fore = canvas.textColor;
        }
        int textLeft = cellsLeft + 2;
        int textTop = clipRect.y + ((clipRect.height - offg.getFontMetrics().getHeight()) / 2);
        int ascent = offg.getFontMetrics().getAscent();
        Shape oldClip = offg.getClip();
        int columnLeft = 0;
        int i = 0;
        boolean check = debug == 0;
        // cells first, then the column separators and the bottom line
        while (true) {
            if (check) {
                if (i < this.columnCount) {
                    check = false;
                    continue;
                }
                offg.setClip(oldClip);
                offg.setColor(Color.lightGray);
                columnLeft = 0;
                i = 0;
                if (debug == 0) {
                    while (true) {
                        int next;
                        if (i >= this.columnCount) {
                            offg.drawLine(clipRect.x, (clipRect.y + clipRect.height) - 1, (clipRect.x + clipRect.width) - 1, (clipRect.y + clipRect.height) - 1);
                            next = this.selected ? 1 : 0;
                            if (debug == 0) {
                                if (next != 0) {
                                    clipRect.x += widthIcon;
                                    clipRect.width -= widthIcon;
                                    if (clipRect.width < 0) {
                                        clipRect.width = 0;
                                    }
                                    drawHatch(offg, clipRect);
                                }
                                g.drawImage(canvas.offscreen, this.bounds.x + x, this.bounds.y + y, canvas);
                                offg.dispose();
                                return;
                            }
                        } else {
                            next = columnLeft + this.columnWidths[i];
                        }
                        columnLeft = next;
                        offg.drawLine((clipRect.x + columnLeft) - 1, clipRect.y, (clipRect.x + columnLeft) - 1, (clipRect.y + clipRect.height) - 1);
                        i++;
                    }
                }
            } else {
                offg.setClip(clipRect.x + columnLeft, clipRect.y, this.columnWidths[i], clipRect.height);
            }
            String cell = this.cells[i];
            int cellX = i == 0 ? textLeft + columnLeft : columnLeft + 4;
            offg.setColor(fore);
            cellDone:
            {
                if (canvas.barColumns[i] != -1 && canvas.barMaxValues[i] > 0.0f) {
                    // value right-aligned before the bar, bar scaled to the column maximum
                    offg.drawString(this.cells[i], (cellX + canvas.barOffsets[i]) - 10 - offg.getFontMetrics().stringWidth(cell), textTop + ascent);
                    int maxCellSize = this.columnWidths[i] - canvas.barOffsets[i] - 4;
                    if (maxCellSize > 0) {
                        try {
                            float result = Float.valueOf(this.cells[i]).floatValue();
                            Rectangle rBar = new Rectangle(columnLeft + canvas.barOffsets[i], textTop + 3, (int) ((maxCellSize * result) / canvas.barMaxValues[i]), ascent - 5);
                            if (rBar.width > 0) {
                                offg.setColor(new Color(0, 128, 128));
                                offg.fillRect(rBar.x, rBar.y, rBar.width, rBar.height);
                                offg.setColor(Color.darkGray);
                                offg.drawLine(rBar.x + rBar.width, rBar.y + 1, rBar.x + rBar.width, rBar.y + rBar.height);
                                offg.drawLine(rBar.x + 1, rBar.y + rBar.height, rBar.x + rBar.width, rBar.y + rBar.height);
                            }
                            break cellDone;
                        } catch (NumberFormatException e) {
                            if (debug == 0) {
                                break cellDone;
                            }
                        }
                        offg.drawString(this.cells[i], cellX, textTop + ascent);
                    }
                } else {
                    offg.drawString(this.cells[i], cellX, textTop + ascent);
                }
            }
            columnLeft += this.columnWidths[i];
            i++;
            check = true;
        }
    }

    public TableRow(int numColumns, int[] widths, String row, String lab) {
        this.columnWidths = widths;
        this.columnCount = numColumns;
        this.cells = new String[numColumns];
        int i = 0;
        StringTokenizer st = new StringTokenizer(row, ",", false);
        boolean check = Settings.debug == 0;
        while (true) {
            if (check) {
                if (st.hasMoreElements() && i < numColumns) {
                    check = false;
                    continue;
                }
                this.label = lab;
                this.bounds = new Rectangle();
                return;
            }
            this.cells[i++] = st.nextToken();
            check = true;
        }
    }

    public TableRow(TableRow t) {
        this.columnWidths = t.columnWidths;
        this.cells = new String[t.columnCount];
        this.cells[0] = new String(t.getText());
        this.icon = t.getIcon();
        this.bounds = new Rectangle();
        this.bounds.setBounds(t.getBounds());
        this.selectedIcon = t.getSelectedIcon();
    }

    public static long compareRows(int sort, int col, TableRow r1, TableRow r2) {
        int debug = Settings.debug;
        long tdiff;
        if (col == 0) {
            first:
            {
                if (sort == SORT_TIME) {
                    tdiff = parseTime(r1.cells[0]) - parseTime(r2.cells[0]);
                    if (debug == 0) {
                        break first;
                    }
                }
                if (sort == SORT_NUMERIC) {
                    tdiff = r1.keys[0].subtract(r2.keys[0]).longValue();
                    if (debug != 0) {
                        tdiff = r1.cells[0].compareTo(r2.cells[0]);
                    }
                } else {
                    tdiff = r1.cells[0].compareTo(r2.cells[0]);
                }
            }
            if (tdiff == 0) {
                tdiff = r1.cells[1].compareTo(r2.cells[1]);
            }
            if (tdiff != 0) {
                return tdiff;
            }
            tdiff = r1.index - r2.index;
            if (debug == 0) {
                return tdiff;
            }
        }
        second:
        {
            if (sort == SORT_TIME) {
                tdiff = parseTime(r1.cells[col]) - parseTime(r2.cells[col]);
                if (debug == 0) {
                    break second;
                }
            }
            if (sort == SORT_NUMERIC) {
                tdiff = r1.keys[col].subtract(r2.keys[col]).longValue();
                if (debug != 0) {
                    tdiff = r1.cells[col].compareTo(r2.cells[col]);
                }
            } else {
                tdiff = r1.cells[col].compareTo(r2.cells[col]);
            }
        }
        if (tdiff == 0) {
            tdiff = r1.cells[0].compareTo(r2.cells[0]);
        }
        if (tdiff == 0) {
            tdiff = r1.index - r2.index;
        }
        return tdiff;
    }

    // The address as one number, each part shifted into place; null if it is not valid.
    protected static BigInteger parseAddress(String s) {
        int debug = Settings.debug;
        StringBuffer buffer = new StringBuffer(s);
        boolean isvalid = true;
        String hexSeparators = new String("");
        String decimalSeparators = new String("");
        int len = 16;
        BigInteger ret = new BigInteger("0");
        if (buffer.length() > 63) {
            return null;
        }
        if (buffer.charAt(0) == ':' && buffer.charAt(1) != ':') {
            return null;
        }
        if (buffer.toString().indexOf(decodeString("")) != -1) {
            return null;
        }
        int x = buffer.toString().indexOf(decodeString(""));
        if (x != -1 && buffer.toString().substring(x + 2).indexOf(decodeString("")) != -1) {
            return null;
        }
        if (buffer.toString().compareTo(decodeString("")) == 0) {
            return new BigInteger("");
        }
        if (buffer.toString().compareTo(decodeString("")) == 0) {
            return new BigInteger("");
        }
        if (buffer.toString().compareTo(decodeString("")) == 0) {
            byte[] b = new byte[16];
            int i = 0;
            boolean check = debug == 0;
            while (true) {
                if (check) {
                    if (i >= b.length) {
                        return new BigInteger(b);
                    }
                    check = false;
                    continue;
                }
                b[i] = -1;
                i++;
                check = true;
            }
        }
        parse:
        {
            if (buffer.toString().compareTo(decodeString("")) != 0) {
                if (buffer.toString().indexOf("") != -1) {
                    if (buffer.toString().indexOf(decodeString("")) != -1) {
                        if (buffer.toString().indexOf("") != -1) {
                            int pos = buffer.toString().lastIndexOf("");
                            String ipv4part = null;
                            if (pos != -1) {
                                pos++;
                                if (buffer.toString().substring(pos).length() > 15) {
                                    isvalid = false;
                                    if (debug != 0) {
                                        ipv4part = buffer.toString().substring(pos);
                                    }
                                } else {
                                    ipv4part = buffer.toString().substring(pos);
                                }
                            }
                            if (!isvalid) {
                                break parse;
                            }
                            int gap = buffer.toString().indexOf(decodeString(""));
                            if (gap != -1) {
                                String head = buffer.toString().substring(0, gap);
                                gap += 2;
                                StringTokenizer st = new StringTokenizer(head, hexSeparators, false);
                                int count = 0;
                                while (st.hasMoreTokens()) {
                                    String part = st.nextToken();
                                    if (count > 4 || part.length() > 4) {
                                        isvalid = false;
                                        if (debug == 0) {
                                            break;
                                        }
                                    }
                                    ret = ret.shiftLeft(16).add(new BigInteger(part, 16));
                                    count++;
                                }
                                ret = ret.shiftLeft(16 * (len / 2 - 2 - count - new StringTokenizer(buffer.toString().substring(gap), hexSeparators, false).countTokens()));
                                if (isvalid) {
                                    StringTokenizer st2 = new StringTokenizer(buffer.toString().substring(gap), hexSeparators, false);
                                    int count2 = 0;
                                    boolean check = debug == 0;
                                    while (true) {
                                        if (check) {
                                            if (!st2.hasMoreTokens()) {
                                                break;
                                            }
                                            check = false;
                                            continue;
                                        }
                                        String part = st2.nextToken();
                                        if (count2 > 4 || part.length() > 4) {
                                            isvalid = false;
                                            if (debug == 0) {
                                                break;
                                            }
                                        }
                                        ret = ret.shiftLeft(16).add(new BigInteger(part, 16));
                                        count2++;
                                        check = true;
                                    }
                                }
                                if (isvalid && ipv4part != null) {
                                    StringTokenizer st3 = new StringTokenizer(ipv4part, decimalSeparators, false);
                                    int numDotPart = 0;
                                    boolean check = debug == 0;
                                    while (true) {
                                        if (check) {
                                            if (!st3.hasMoreTokens()) {
                                                break;
                                            }
                                            check = false;
                                            continue;
                                        }
                                        String part = st3.nextToken();
                                        if (numDotPart > 3 || part.length() > 3) {
                                            isvalid = false;
                                            if (debug == 0) {
                                                break;
                                            }
                                        }
                                        ret = ret.shiftLeft(8).add(new BigInteger(part));
                                        numDotPart++;
                                        check = true;
                                    }
                                    if (numDotPart < 4) {
                                        isvalid = false;
                                    }
                                }
                                break parse;
                            }
                            isvalid = false;
                            if (debug == 0) {
                                break parse;
                            }
                        }
                        int gap = buffer.toString().indexOf(decodeString(""));
                        String head = buffer.toString().substring(0, gap);
                        gap += 2;
                        StringTokenizer st = new StringTokenizer(head.toString(), hexSeparators, false);
                        int count = 0;
                        boolean check = debug == 0;
                        while (true) {
                            if (check) {
                                if (!st.hasMoreTokens()) {
                                    break;
                                }
                                check = false;
                                continue;
                            }
                            String part = st.nextToken();
                            if (count > 6 || part.length() > 4) {
                                isvalid = false;
                                if (debug == 0) {
                                    break;
                                }
                            }
                            ret = ret.shiftLeft(16).add(new BigInteger(part, 16));
                            count++;
                            check = true;
                        }
                        ret = ret.shiftLeft(16 * (len / 2 - count - new StringTokenizer(buffer.toString().substring(gap), hexSeparators, false).countTokens()));
                        if (isvalid) {
                            StringTokenizer st2 = new StringTokenizer(buffer.toString().substring(gap), hexSeparators, false);
                            int count2 = 0;
                            boolean check2 = debug == 0;
                            while (true) {
                                if (check2) {
                                    if (!st2.hasMoreTokens()) {
                                        break;
                                    }
                                    check2 = false;
                                    continue;
                                }
                                String part = st2.nextToken();
                                if (count2 > 6 || part.length() > 4) {
                                    isvalid = false;
                                    if (debug == 0) {
                                        break;
                                    }
                                }
                                ret = ret.shiftLeft(16).add(new BigInteger(part, 16));
                                count2++;
                                check2 = true;
                            }
                        }
                    } else if (s.indexOf("") != -1) {
                        int pos = buffer.toString().lastIndexOf("");
                        String head = buffer.toString().substring(0, pos);
                        pos++;
                        StringTokenizer st = new StringTokenizer(head, hexSeparators, false);
                        int count = 0;
                        while (st.hasMoreTokens()) {
                            String part = st.nextToken();
                            if (count > 5 || part.length() > 4) {
                                isvalid = false;
                                if (debug == 0) {
                                    break;
                                }
                            }
                            ret = ret.shiftLeft(16).add(new BigInteger(part, 16));
                            count++;
                        }
                        if (count < 6) {
                            isvalid = false;
                        }
                        if (isvalid) {
                            StringTokenizer st2 = new StringTokenizer(buffer.toString().substring(pos), decimalSeparators, false);
                            int numDotPart = 0;
                            boolean check = debug == 0;
                            while (true) {
                                if (check) {
                                    if (!st2.hasMoreTokens()) {
                                        break;
                                    }
                                    check = false;
                                    continue;
                                }
                                String part = st2.nextToken();
                                if (numDotPart > 3 || part.length() > 3) {
                                    isvalid = false;
                                    if (debug == 0) {
                                        break;
                                    }
                                }
                                ret = ret.shiftLeft(8).add(new BigInteger(part));
                                numDotPart++;
                                check = true;
                            }
                            if (numDotPart < 4) {
                                isvalid = false;
                            }
                        }
                    } else {
                        StringTokenizer st = new StringTokenizer(buffer.toString(), hexSeparators, false);
                        int count = 0;
                        while (st.hasMoreTokens()) {
                            String part = st.nextToken();
                            if (count > len / 2 - 1 || part.length() > 4) {
                                isvalid = false;
                                if (debug == 0) {
                                    break;
                                }
                            }
                            ret = ret.shiftLeft(16).add(new BigInteger(part, 16));
                            count++;
                        }
                        if (count < len / 2) {
                            isvalid = false;
                        }
                    }
                } else {
                    StringTokenizer st = new StringTokenizer(buffer.toString(), decimalSeparators, false);
                    int count = 0;
                    boolean check = debug == 0;
                    while (true) {
                        if (check) {
                            if (!st.hasMoreTokens()) {
                                break;
                            }
                            check = false;
                            continue;
                        }
                        String part = st.nextToken();
                        if (count > 15 || part.length() > 3) {
                            isvalid = false;
                            if (debug == 0) {
                                break;
                            }
                        }
                        ret = ret.shiftLeft(8).add(new BigInteger(part));
                        count++;
                        check = true;
                    }
                    if (count < len) {
                        isvalid = false;
                    }
                }
            }
        }
        BigInteger result = null;
        if (isvalid) {
            result = ret;
        }
        return result;
    }

    public Image getIcon() {
        return this.icon;
    }

    public void setIcon(Image i) {
        this.icon = i;
    }

    public TableRow hitTest(int x, int y) {
        if (this.bounds.inside(x, y)) {
            return this;
        }
        return null;
    }

    public String getText() {
        if (this.cells != null) {
            return this.cells[0];
        }
        return "";
    }

    public void setText(String s) {
        this.cells[0] = new String(s);
    }

    // Minutes since midnight for a time of the form "hh:mmA..." or "hh:mmP...".
    public static int parseTime(String s) {
        int hours = ((s.charAt(0) - '0') * 10) + (s.charAt(1) - '0');
        if (s.charAt(5) == 'A') {
            if (hours != 12) {
                return (hours * 60) + (((s.charAt(3) - '0') * 10) + (s.charAt(4) - '0'));
            }
            hours = 0;
            if (Settings.debug == 0) {
                return (hours * 60) + (((s.charAt(3) - '0') * 10) + (s.charAt(4) - '0'));
            }
        }
        if (hours < 12) {
            hours += 12;
        }
        return (hours * 60) + (((s.charAt(3) - '0') * 10) + (s.charAt(4) - '0'));
    }

    public Image getSelectedIcon() {
        return this.selectedIcon;
    }

    public int getHeight() {
        return this.bounds.height;
    }

    public void setSelectedIcon(Image i) {
        this.selectedIcon = i;
    }

    public Rectangle moveTo(int x, int y) {
        this.bounds.move(x, y);
        return this.bounds;
    }

    static BigInteger parseIpv4(String s) {
        int pos = 0;
        long ret = 0;
        BigInteger tmpaddress = parseAddress(s);
        if (tmpaddress != null) {
            return tmpaddress;
        }
        try {
            int i = 0;
            while (true) {
                int dot = s.indexOf('.');
                if (dot != -1) {
                    ret = ret * 256 + Integer.valueOf(s.substring(0, dot)).intValue();
                    s = s.substring(dot + 1);
                    pos++;
                }
                i++;
                if (i < 3) {
                    continue;
                }
                do {
                    ret = ret * 256 + Integer.valueOf(s).intValue();
                } while (Settings.debug != 0);
                break;
            }
        } catch (Exception e) {
            ret = -1;
        }
        if (pos < 3) {
            ret = -1;
        }
        return BigInteger.valueOf(ret);
    }

    public int getWidth() {
        return this.bounds.width;
    }

    public Rectangle getBounds() {
        return this.bounds;
    }

    private static String decodeString(String s) {
        char[] ch = s.toCharArray();
        int length = ch.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 81;
                    break;
            }
            ch[i] = (char) (ch[i] ^ key);
        }
        return new String(ch);
    }
}
