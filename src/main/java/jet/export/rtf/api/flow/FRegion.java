package jet.export.rtf.api.flow;

/**
 * 用来操作带有父子表的空间类
 */
public interface FRegion extends FlowObj{
}
