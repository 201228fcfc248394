package jet.util;

/**
 * String helpers; the same as JStringToolKit.
 */
public class StringToolKit extends JStringToolKit {
}
