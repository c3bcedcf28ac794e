/*
 * Builds a five-column canvas directly, with no page or frame, adds three rows and checks the row
 * order after an ascending sort on each column in turn.
 */
package listview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The sort rules behind the header clicks: each column type and ties (the reverse order is tested through the header).
public class SortRulesTest
{
    @Test
    public void eachColumnTypeSortsByItsValueAndTiesFallBackToTheFirstColumns()
    {
        ChartCanvas chart = new ChartCanvas(3);
        chart.setColumnCount(5);
        chart.columnTypes = new int[] {TableRow.SORT_NUMERIC, TableRow.SORT_STRING, TableRow.SORT_ADDRESS, TableRow.SORT_PERCENT, TableRow.SORT_TIME};
        String[] rows = {"10,b,10.0.0.30,15.5%,12:10AM", "9,c,10.0.0.4,2%,01:00PM", "9,a,9.0.0.200,15.5%,12:05PM"};
        for (int i = 0; i < rows.length; i++)
        {
            TableRow row = new TableRow(5, chart.columnWidths, rows[i], "row");
            row.index = i;
            chart.addRow(row);
        }
        String[] expected = {"2,1,0", "2,0,1", "2,1,0", "1,0,2", "0,2,1"};
        for (int column = 0; column < 5; column++)
        {
            chart.sortRows(false, column);
            assertEquals("column " + column, expected[column], chart.getOrdering());
        }
    }
}
