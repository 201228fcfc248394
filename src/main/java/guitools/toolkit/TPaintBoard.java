package guitools.toolkit;

/**
 * The board that a page is laid out on for painting or printing: a white container of page
 * components.
 */
public class TPaintBoard extends TContainer {

}
