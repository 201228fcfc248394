package jet.rptservice.api;

/**
 * An object that an action can be taken on with one of a list of values, such as a crosstab
 * cell's values.
 */
public interface ActionWithValueInfo
{
}
