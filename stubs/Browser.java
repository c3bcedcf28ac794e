// Browser stand-in: no browser runs applets any more, so this plays the host's
// part and nothing more. It reads a page's <applet code width height> and
// <param name value> tags, uses the page's folder as code and document base,
// shows the applet in a Frame and calls init() and start().
// showDocument prints "url target", showStatus prints the message.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Browser implements AppletStub, AppletContext
{
    public Applet applet;
    public Frame frame;
    private URL base;
    private Hashtable params = new Hashtable();

    public static void main(String[] args) throws Exception
    {
        open(args[0]);
    }

    public static Browser open(String page) throws Exception
    {
        Browser b = new Browser();
        File file = new File(page).getAbsoluteFile();
        b.base = file.getParentFile().toURI().toURL();
        String html = new String(Files.readAllBytes(file.toPath()));
        Matcher m = Pattern.compile("<applet([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
        m.find();
        String tag = m.group(1);
        String code = attribute(tag, "code").replaceAll("\\.class$", "").replace('/', '.');
        m = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (m.find())
        {
            b.params.put(attribute(m.group(1), "name").toLowerCase(), attribute(m.group(1), "value"));
        }
        b.applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        b.applet.setStub(b);
        b.applet.setPreferredSize(new Dimension(Integer.parseInt(attribute(tag, "width")), Integer.parseInt(attribute(tag, "height"))));
        b.frame = new Frame(page)
        {
            public boolean handleEvent(Event e)
            {
                if (e.id == Event.WINDOW_DESTROY) System.exit(0);
                return super.handleEvent(e);
            }
        };
        b.frame.add(b.applet, "Center");
        b.applet.init();
        b.frame.pack();
        b.frame.setVisible(true);
        b.applet.start();
        return b;
    }

    private static String attribute(String tag, String name)
    {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|(\\S+))", Pattern.CASE_INSENSITIVE).matcher(tag);
        if (!m.find()) return "";
        return m.group(2) != null ? m.group(2) : m.group(3);
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return base;
    }

    public URL getCodeBase()
    {
        return base;
    }

    public String getParameter(String name)
    {
        return (String) params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
    }

    public AudioClip getAudioClip(URL url)
    {
        // Returns no clip for any URL, where a real AppletContext loads the sound.
        return null;
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        // Finds no applet by any name, where a real context returns the page's applet of that
        // name.
        return null;
    }

    public Enumeration getApplets()
    {
        Vector v = new Vector();
        v.addElement(applet);
        return v.elements();
    }

    public void showDocument(URL url)
    {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target)
    {
        System.out.println(url + " " + target);
    }

    public void showStatus(String status)
    {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return null;
    }
}
