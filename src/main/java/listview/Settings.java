package listview;

// Switches read by the drawing and sorting code; 0 is the normal run.
public class Settings
{
    public static int debug = 0;
}
