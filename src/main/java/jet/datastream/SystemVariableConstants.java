/*
 * An empty interface in this package; it declares no constants or methods.
 */
package jet.datastream;

public interface SystemVariableConstants
{
}
