package jet.datastream;

/**
 * Where the images of a report are found: in a folder (withPath) or in an image scope.
 */
public class ImgInfo {
	private final boolean withPath;
	private final String imgPath;
	private final String imgScopeId;

	public ImgInfo(boolean withPath, String imgPath, String imgScopeId) throws IllegalImgInfoException {
		if (withPath ? imgPath == null : imgScopeId == null)
			throw new IllegalImgInfoException(withPath ? "no image path" : "no image scope id");
		this.withPath = withPath;
		this.imgPath = imgPath;
		this.imgScopeId = imgScopeId;
	}

	public boolean isWithPath() {
		return withPath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getImgScopeId() {
		return imgScopeId;
	}
}
