/*
 * Holds compile-time boolean switches; because each is static final, the compiler can drop
 * branches that test them and can never be reached.
 */
package jet;

public class JMacro {
    public static final boolean isProfessional = false;
    public static final boolean isEnterpriseviewer = true;
    public static final boolean isChartApplet = false;
    
    public static final boolean isJava12 = false;
    public static final boolean isJava14 = false;
    
    public static final boolean isInternal = false;
    public static final boolean hasDEBUG = true;
    public static final boolean isRuntime = false;
}
