/*
 * Groups an image's settings with its location and an index; all three fields are set once in the
 * constructor and only read afterwards.
 */
package jet.export.excel.imp.xls;

class ImageStore {
    private LocInfoImp locInfo;
    private int index;
    private ImgInfo info;

    ImageStore( ImgInfo info, LocInfoImp locinfo, int index ) {
       this.info = info;
       this.locInfo = locinfo;
       this.index = index;
    }

    ImgInfo getInfo(){
        return info;
    }

    int getIndex(){
        return index;
    }

    LocInfoImp getLocation(){
        return locInfo;
    }
}
