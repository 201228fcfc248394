/*
 * Holds a hyperlink's target string, tooltip and type behind the API's HyperLink interface.
 * Marking it reusable clears the target and tooltip but keeps the type. copy makes a fresh,
 * non-reusable instance with the same three values.
 */
package jet.export.excel.imp.xls;

import jet.export.excel.api.HyperLink;

public class HyperLinkInfo implements HyperLink{
    protected String link;
    protected String tooltip;
    protected int tp;

    public HyperLinkInfo(String link, String tooltip, int type){
        setLinkString(link);
        this.tooltip = tooltip;
        this.tp = type;
    }

    void setLinkString(String link){
        this.link = link;
    }

    public String getLinkString(){
        return this.link;
    }

    void setType(int type){
        this.tp = type;
    }

    public int getType(){
        return this.tp;
    }

    void setTooltip(String tooltip){
        this.tooltip = tooltip;
    }

    public String getToolTip(){
        return tooltip;
    }

    private boolean canBeReused = false;

    public void setCanBeReuse(boolean b){
        this.canBeReused = b;
        // Only true clears the strings; setting false afterwards does not restore them.
        if(isCanBeReused()){
            clear();
        }
    }

    private void clear(){
        link = null;
        tooltip = null;
    }

    boolean isCanBeReused(){
        return this.canBeReused;
    }

    HyperLinkInfo copy(){
        return new HyperLinkInfo(link,tooltip,tp);
    }

}
