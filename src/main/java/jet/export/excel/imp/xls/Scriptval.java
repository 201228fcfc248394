/*
 * Holds one boolean, int, double or String; each constructor sets only its own field, leaving the
 * others at Java defaults.
 */
package jet.export.excel.imp.xls;

public class Scriptval {

    Scriptval(boolean b)
    {
        boolValue = b;
    }

    Scriptval(int i)
    {
        intValue = i;
    }

    Scriptval(double d)
    {
        doubleValue = d;
    }

    Scriptval(String s)
    {
        stringValue = s;
    }

    boolean boolValue;
    int intValue;
    double doubleValue;
    String stringValue;

}
