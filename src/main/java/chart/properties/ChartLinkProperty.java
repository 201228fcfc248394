package chart.properties;

/**
 * A link shown on an axis: the text and the target it leads to.
 */
public class ChartLinkProperty implements Cloneable
{
    private String link;
    private String target;

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
}
