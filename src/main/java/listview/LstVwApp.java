package listview;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LstVwApp extends Applet implements Runnable {
    
    private String pendingQuery = null;
    private BufferedReader reader = null;
    private String text = new String();
    private LinkPanel linkPanel = null;
    
    private Vector pageLinks = new Vector();
    private Vector allLinks = new Vector();
    
    public boolean hasMenu = false;
    public String firstLink = "";
    
    private final String keyI;
    
    private final String keyJ;
    
    private String urlSuffix = null;
    private String extraSuffix = null;
    private final String optionM;
    
    private final String optionN;
    
    private final String optionO;
    
    
    private final String optionP;
    
    private final String optionQ;
    
    
    private final String optionR;
    
    private final String optionS;
    
    
    private final String optionT;
    
    
    private final String optionU;
    
    
    private final String optionV;
    
    private final String optionW;
    
    private final String optionX;
    
    
    private final String optionY;
    
    
    private final String optionZ;
    
    private final String optionA;
    
    private final String optionB;
    
    private final String optionC;
    
    private String pageName = null;
    
    private final String optionE;
    private String urlPrefix = "";
    private final String optionG;
    private URL baseUrl;
    private final String optionI;
    private String linkTarget;
    
    private ChartCanvas chart;
    private GraphPanel graph = null;
    private GraphPanel linkBar = null;
    
    private Button buttonN = null;
    private Button buttonO = null;
    private Button buttonP = null;
    private Button buttonQ = null;
    
    private Hashtable imageCache;
    
    private Thread loaderThread = null;
    
    protected Thread worker = null;
    
    public void repaintGraph() {
        if (graph != null) graph.repaint();
        
    }
    
    public synchronized void loadContent() {
        String urlTemplate = urlPrefix;
        
        if (pageName != null)
        {
            urlTemplate += decrypt("")+ pageName;
        }
        
        if (pendingQuery != null)
        {
            urlTemplate += pendingQuery;
            pendingQuery = null;
        }
        
        if (urlSuffix != null)
        {
            urlTemplate += urlSuffix;
        }
        
        chart.clearRows();
        chart.rows.removeAllElements();
        chart.rows.sorted = false;
        chart.refreshLayout();
        
        chart.loading = true;
        chart.totalRows = -1;
        chart.scrollPosition = 0;
        chart.progressValue = 0;
        chart.progressStep = 0;
        chart.progressText = "";
        
        try
        {
            chart.drawProgress(chart.getGraphics());
            
            if (!linkTarget.equals(decrypt("")))
            {
                URL newUrl = new URL(baseUrl, decrypt(""));
                if (newUrl != null) getAppletContext().showDocument(newUrl, linkTarget);
            }
            
            URL url = new URL(getCodeBase(), urlTemplate);
            if (url != null)
            {
                InputStream is = url.openStream();
                
                reader = new BufferedReader(new InputStreamReader(is));
                
                text = "";
                
                int nodeCount = 0;
                String line = new String();
                boolean firstRead = false;
                boolean linksRead = false;
                
                // First line: column labels and sources, second line: links, then the row count and the rows
                try {
                    while (true)
                    {
                        line = reader.readLine();
                        
                        if (!firstRead)
                        {
                            firstRead = true;
                            if (line.length() > 0)
                            {
                                setupData(line, reader.readLine());
                            }
                            continue;
                        }
                        if (!linksRead)
                        {
                            linksRead = true;
                            
                            if (line.length() > 0)
                            {
                                buildLinks(line);
                            }
                            continue;
                        }
                        
                        if (line.length() != 0)
                        {
                            if (chart.totalRows == -1)
                            {
                                chart.drawProgress(chart.getGraphics());
                                try
                                {
                                    chart.progressValue = 0;
                                    chart.progressStep = 0;
                                    chart.progressText = "";
                                    chart.totalRows = Integer.valueOf(line).intValue();
                                    chart.drawProgress(chart.getGraphics());
                                    continue;
                                }
                                catch (Exception ex) {
                                    continue;
                                }
                            }
                            buildNode(line, this);
                        }
                        else
                        {
                            break;
                        }
                        
                        if (nodeCount++ > chart.totalRows / 50)
                        {
                            nodeCount = 0;
                            chart.drawProgress(chart.getGraphics());
                        }
                    }
                }
                catch (IOException ex) { if (chart.loading) showStatus(ex.toString()); }
                catch (Exception ex) {}
                reader.close();
                
                reader = null;
                
            }
        }
        catch (Exception ex) { if (chart.loading) showStatus(ex.toString()); }
        
        chart.loading = false;
        
        if (worker == Thread.currentThread()) worker = null;
        chart.sortRows(chart.sortOrder == 1, chart.sortColumn);
    }
    
    public void refreshWith(String details)
    {
        pendingQuery = details;
        startLoad(pageName);
    }
    
    public void startLoad(String pageName)
    {
        chart.stopLoading();
        this.pageName = pageName;
        
        if (worker != null)
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                    reader = null;
                }
                catch (Exception e) {}
            }
            worker.stop();
            worker = null;
        }
        worker = new Thread(this);
        worker.start();
    }
    
    private synchronized void mergeMaxima()
    {
        if ((chart != null) && (graph != null))
        {
            chart.measureColumns();
            for (int column = 0; column < chart.columnCount; column++)
            {
                graph.columnWidths[column] = Math.max(graph.columnWidths[column], chart.columnWidths[column]);
            }
            chart.applyColumnWidths();
            chart.refreshLayout();
            repaintGraph();
        }
    }
    public LstVwApp()
    {
        super();
        keyI = decrypt("");
        
        keyJ = decrypt("");
        
        optionM = decrypt("");
        
        optionN = decrypt("");
        
        optionO = decrypt("");
        
        optionP = decrypt("");
        
        optionQ = decrypt("");
        
        optionR = decrypt("");
        
        optionS = decrypt("");
        
        optionT = decrypt("");
        
        optionU = decrypt("");
        
        optionV = decrypt("");
        
        optionW = decrypt("");
        
        optionX = decrypt("");
        
        optionY = decrypt("");
        
        optionZ = decrypt("");
        
        optionA = decrypt("");
        
        optionB = decrypt("");
        
        optionC = decrypt("");
        
        optionE = decrypt("");
        
        optionG = decrypt("");
        
        optionI = decrypt("");
    }
    private void parseLinks(String linkStr)
    {
        StringTokenizer items = new StringTokenizer(linkStr, ",");
        while (items.hasMoreElements())
        {
            String data = items.nextToken();
            String target = data;
            int divider = data.indexOf('|');
            if (divider != -1)
            {
                target = data.substring(divider + 1);
                data = data.substring(0,divider);
            }
            LinkItem it = new LinkItem(data, target);
            allLinks.addElement(it);
            linkBar.add(it);
        }
    }
    
    
    private final Image loadImage(String fName, Applet applet)
    {
        if (fName.length() == 0) return null;
        
        if (imageCache.containsKey(fName))
        {
            return (Image) imageCache.get(fName);
        }
        
        try
        {
            URL imageURL = new URL(applet.getCodeBase(),fName);
            Image newImage = applet.getImage(imageURL);
            imageCache.put(fName,newImage);
            return newImage;
        }
        catch (MalformedURLException ex)
        {
            return null;
        }
    }
    
    
    private final TableRow applyImages(TableRow node, String fields, Applet applet)
    {
        if (fields.length() == 0) return null;
        
        StringTokenizer data = new StringTokenizer(fields,",",false);
        
        if (data.hasMoreElements())
        {
            node.icon = loadImage(data.nextToken(), applet);
            if (data.hasMoreElements())
            {
                node.selectedIcon = loadImage(data.nextToken(), applet);
            }
        }
        return node;
    }
    
    public void onStop()
    {
    }
    
    // Returns the field at index pos of a ';'-separated line, with leading spaces skipped
    private final String splitField(String fields, int pos)
    {
        int currPos = 0;
        int currField = 0;
        try
        {
            while (currField < pos && currPos < fields.length())
            {
                if (fields.charAt(currPos++) == ';') currField++;
            }
            while (fields.charAt(currPos) == ' ')
            {
                currPos++;
            }
            if (currField != pos) return "";
            
            int startPos = currPos;
            while (currPos < fields.length() && fields.charAt(currPos) != ';')
            {
                currPos++;
            }
            return fields.substring(startPos, currPos);
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            return "";
        }
    }
    
    private Color parseColor(String parName)
    {
        Color c = Color.white;
        parName.trim();
        String colStr = getParameter(parName);
        if (colStr != null)
        {
            if (colStr.compareTo(decrypt("")) == 0) return Color.black;
            if (colStr.compareTo(decrypt("")) == 0) return Color.blue;
            if (colStr.compareTo(decrypt("")) == 0) return Color.cyan;
            if (colStr.compareTo(decrypt("")) == 0) return Color.darkGray;
            if (colStr.compareTo(decrypt("")) == 0) return Color.gray;
            if (colStr.compareTo(decrypt("")) == 0) return Color.green;
            if (colStr.compareTo(decrypt("")) == 0) return Color.lightGray;
            if (colStr.compareTo(decrypt("")) == 0) return Color.magenta;
            if (colStr.compareTo(decrypt("")) == 0) return Color.orange;
            if (colStr.compareTo(decrypt("")) == 0) return Color.pink;
            if (colStr.compareTo(decrypt("")) == 0) return Color.red;
            if (colStr.compareTo(decrypt("")) == 0) return Color.white;
            if (colStr.compareTo(decrypt("")) == 0) return Color.yellow;
            if (colStr.compareTo(decrypt("")) == 0) return new Color(153, 0, 66);
            try
            {
                Integer rgb = Integer.valueOf(colStr,16);
                if (rgb != null) c = new Color(rgb.intValue());
                return c;
            }
            catch (NumberFormatException ex)
            {
                return null;
            }
        }
        return null;
    }
    
    
    private final String buildNode(String fields, Applet applet)
    {
        TableRow newNode = new TableRow(graph.columnCount, graph.columnWidths, splitField(fields,0),splitField(fields,1));
        newNode.index = chart.rows.nextIndex;
        chart.rows.nextIndex++;
        
        chart.addRow(newNode);
        applyImages(newNode, splitField(fields,2), applet);
        return newNode.getText();
    }
    
    public void onStart()
    {
        
    }
    public String getAppletInfo()
    {
        return decrypt("");
    }
    
    private void buildLinks(String urlStr)
    {
        if (linkPanel == null)
        {
            linkPanel = new LinkPanel();
            linkPanel.setLayout( new FlowLayout(FlowLayout.CENTER,6,3) );
            add(linkPanel, decrypt("Gk*N&"));
        }
        else
        {
            linkPanel.removeAll();
            pageLinks.removeAllElements();
        }
        firstLink = "";
        StringTokenizer links = new StringTokenizer(urlStr, ",");
        while (links.hasMoreElements())
        {
            String linkStr = links.nextToken();
            if (firstLink.equals(""))
            {
                firstLink = linkStr;
                continue;
            }
            String target = linkStr;
            int divider = linkStr.indexOf('|');
            if (divider != -1)
            {
                target = linkStr.substring(divider+1);
                linkStr = linkStr.substring(0,divider);
            }
            LinkItem it = new LinkItem(linkStr, target);
            pageLinks.addElement(it);
            linkPanel.add(it);
        }
        linkPanel.doLayout();
        doLayout();
    }
    
    public boolean action(Event e, Object what)
    {
        Object src = e.target;
        int nodes = pageLinks.size();
        for (int i = 0; i < nodes; i++)
        {
            Object node = pageLinks.elementAt(i);
            if (node == src)
            {
                showPage(((LinkItem) node).link);
                return true;
            }
        }
        nodes = allLinks.size();
        for (int i = 0; i < nodes; i++)
        {
            Object node = allLinks.elementAt(i);
            if (node == src)
            {
                showPage(((LinkItem) node).link);
                return true;
            }
        }
        return false;
    }
    
    public void run()
    {
        if (Thread.currentThread() == worker)
        {
            loadContent();
            mergeMaxima();
            return;
        }
        
        MediaTracker mt = new MediaTracker(this);
        Enumeration images = imageCache.elements();
        while (images.hasMoreElements())
        {
            mt.addImage((Image) images.nextElement(),0);
        }
        try
        {
            mt.waitForAll();
        }
        catch (InterruptedException e)
        {
        }
        if (pageName != null)
        {
            startLoad(pageName);
        }
        else
        {
            int i = 1;
            String row;
            while ((row = getParameter(decrypt("") + (i++))) != null)
            {
                if (!row.startsWith(decrypt("7")))
                {
                    buildNode(row, this);
                }
            }
        }
        mergeMaxima();
    }
    
    public void init()
    {
        imageCache = new Hashtable();
        
        String textFile = getParameter(decrypt("dv:\\'l"));
        if (textFile != null)
        {
            urlPrefix = textFile;
        }
        
        String urlSuffixStr = getParameter(decrypt("gq9\\'l"));
        if (urlSuffixStr != null)
        {
            urlSuffix = urlSuffixStr;
        }
        
        String extraSuffixStr = getParameter(decrypt(""));
        if (extraSuffixStr != null)
        {
            extraSuffix = extraSuffixStr;
        }
        
        int qty = 1;
        String str = getParameter(decrypt("ep&"));
        if (str != null)
        {
            qty = Integer.valueOf(str).intValue();
        }
        if (qty < 1) qty = 1;
        chart = new ChartCanvas(qty);
        chart.applet = this;
        str = getParameter(decrypt("gt>Y'zc"));
        if (str != null)
        {
            chart.rowSpacing = Integer.valueOf(str).intValue();
        }
        String str1 = getParameter(decrypt("xe=_\"g"));
        if (str1 != null)
        {
            String str2 = getParameter(decrypt("gk*H-qw"));
            graph = new GraphPanel(0);
            graph.applet = this;
            graph.chart = chart;
            setupData(str1,str2);
        }
        str1 = getParameter(decrypt("xm1Q,uv"));
        if (str1 != null)
        {
            linkBar = new GraphPanel(6);
            linkBar.compact = true;
            linkBar.setLayout( new FlowLayout(FlowLayout.RIGHT,2,1) );
            linkBar.setup(0, str1, "","");
            String alt = getParameter(decrypt("ve-V'zo,"));
            if (alt != null)
            {
                parseLinks(alt);
            }
        }
        setLayout(new BorderLayout());
        if (linkBar != null)
        {
            add(linkBar, decrypt("Zk-N&"));
        }
        Panel pa = new Panel();
        pa.setLayout(new BorderLayout());
        if (graph != null)
        {
            pa.add(graph, decrypt("Zk-N&"));
        }
        pa.add(chart, decrypt("Wa1N+f"));
        str = getParameter(decrypt("ya1O"));
        if (str != null)
        {
            hasMenu = true;
            TextBuffer textbuffer = new TextBuffer();
            textbuffer.applet = this;
            textbuffer.selectable = true;
            textbuffer.bordered = true;
            textbuffer.actionHandler = this;
            textbuffer.previous = null;
            Font f = new Font(decrypt(""), Font.PLAIN, 13);
            textbuffer.setFont(f);
            StringTokenizer tk = new StringTokenizer(str,",",false);
            int selectedIndex = -1;
            int itemIndex = -1;
            // The first token is the index of the preselected item
            while (tk.hasMoreElements())
            {
                String item = tk.nextToken();
                String alt = item;
                if (selectedIndex == -1)
                {
                    selectedIndex = Integer.valueOf(item).intValue();
                    continue;
                }
                int divider = item.indexOf('|');
                if (divider != -1)
                {
                    alt = item.substring(divider+1);
                    item = item.substring(0,divider);
                }
                itemIndex++;
                textbuffer.addItem(alt, selectedIndex==itemIndex, item);
            }
            pa.add(textbuffer, decrypt("Qe,N"));
        }
        add(pa, decrypt("Wa1N+f"));
        str = getParameter(decrypt("xm1Q="));
        if (str != null)
        {
            buildLinks(str);
        }
        doLayout();
        Font fn = parseFont(decrypt("rk1N"));
        if (fn == null) fn = new Font(decrypt(""),Font.PLAIN,13);
        if (fn != null)
        {
            chart.setFont(fn);
        }
        str = getParameter(decrypt("}i>]+"));
        if (str != null)
        {
            chart.setBackgroundImage(this.loadImage(str, this));
        }
        Color col;
        if ((col = parseColor(decrypt("vc<U\"{v")))!=null)
        {
            chart.backgroundColor = col;
            chart.setBackground(col);
            setBackground(col);
        }
        if ((col = parseColor(decrypt("`a'N-{h0H")))!=null)
        {
            chart.textColor = col;
        }
        if ((col = parseColor(decrypt("|m<U\"{v")))!=null)
        {
            chart.defaultRowColor = col;
        }
        if ((col = parseColor(decrypt("|m+_6`g0V!f")))!=null)
        {
            chart.highlightTextColor = col;
        }
        str = getParameter(decrypt("ve,_"));
        if (str != null)
        {
            try
            {
                baseUrl = new URL(str);
            }
            catch (MalformedURLException ex)
            {
                baseUrl = getDocumentBase();
            }
        }
        else
        {
            baseUrl = getDocumentBase();
        }
        if ((str = getParameter(decrypt("`e-]+`")))==null)
        {
            str = decrypt("");
        }
        linkTarget = str;
        str = getParameter(decrypt("de8_"));
        if (str != null)
        {
            pageName = str;
        }
        loaderThread = new Thread(this);
        loaderThread.start();
    }
    
    private Font parseFont(String param)
    {
        String name; int size; int style;
        name = decrypt("");
        style = Font.PLAIN;
        size = 12;
        param.trim();
        String paramStr = getParameter(param);
        if (paramStr != null)
        {
            StringTokenizer data = new StringTokenizer(paramStr,",",false);
            if (data.hasMoreElements()) name = data.nextToken();
            if (data.hasMoreElements())
            {
                String tmp = data.nextToken().toLowerCase();
                if (tmp.compareTo(decrypt("")) == 0) style = Font.PLAIN;
                
                if (tmp.compareTo(decrypt("")) == 0) style = Font.ITALIC;
                
                if (tmp.compareTo(decrypt("")) == 0) style = Font.BOLD;
                
                if (tmp.compareTo(decrypt("")) == 0) style = Font.BOLD | Font.ITALIC;
                
            }
            if (data.hasMoreElements())
            {
                try {size = Integer.valueOf(data.nextToken()).intValue();}
                catch (NumberFormatException ex) {size = 12;}
            }
            return new Font(name,style,size);
        }
        return null;
    }
    
    
    private Point parsePoint(String param)
    {
        Point pt = new Point(0,0);
        param.trim();
        String paramStr = getParameter(param);
        if (paramStr != null)
        {
            StringTokenizer data = new StringTokenizer(paramStr,",",false);
            if (data.hasMoreElements())
            {
                try {
                    Integer tmp = Integer.valueOf(data.nextToken());
                    if (tmp != null) pt.x = tmp.intValue();
                }
                catch (NumberFormatException ex) {return null;}
            }
            if (data.hasMoreElements())
            {
                try {
                    Integer tmp = Integer.valueOf(data.nextToken());
                    if (tmp != null) pt.y = tmp.intValue();
                }
                catch (NumberFormatException ex) {return null;}
            }
        }
        return pt;
    }
    
    private void setupData(String labels, String source)
    {
        StringTokenizer valueList = new StringTokenizer(labels,",");
        int columns = valueList.countTokens();
        chart.setColumnCount(columns);
        if (graph == null)
        {
            graph = new GraphPanel(0);
            graph.applet = this;
        }
        graph.setup(columns,labels,"",source);
    }
    
    public boolean showPage(String location)
    {
        String frameName = linkTarget;
        int i = location.indexOf('=');
        if (i != -1)
        {
            frameName = location.substring(0,i);
            location = location.substring(i+1);
        }
        String urlTemplate = urlPrefix;
        
        if (pageName != null)
        {
            urlTemplate += decrypt("")+ pageName;
        }
        
        if (location.length() > 0)
        {
            urlTemplate += decrypt("")+ location;
        }
        
        if (urlSuffix != null)
        {
            urlTemplate += urlSuffix;
        }
        
        if (urlSuffix == null || urlSuffix.indexOf(decrypt("")) == -1)
        {
            if (chart == null) return false;
            String ordering = chart.getOrdering();
            if (ordering.length() != 0)
            {
                urlTemplate += decrypt("")+ ordering;
            }
        }
        
        urlTemplate += decrypt("")+ (chart.sortColumn + 64 * chart.sortOrder);
        
        if (location.equals(decrypt("")))
        {
            urlTemplate += decrypt("")+ chart.getSelection();
        }
        
        URL newUrl = null;
        try
        {
            newUrl = new URL(baseUrl, urlTemplate);
            if (location.equals(decrypt("")))
            {
                getAppletContext().showDocument(newUrl, decrypt(""));
                return true;
            }
            getAppletContext().showDocument(newUrl, frameName);
        }
        catch (MalformedURLException ex)
        {
            showStatus(decrypt("")+urlTemplate);
        }
        return true;
    }
    
    // Decodes a string hidden by XOR with a repeating five-value key
    private static String decrypt(String param) {
        char[] chars = param.toCharArray();
        int length = chars.length;
        for (int pos = 0; pos < length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars);
    }
}
