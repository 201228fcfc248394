package guitools.api;

/**
 * <pre>
 * 	help id 및 help id의 alias를 설정한다.
 * 
 * </pre>
 */
public interface IHelp
{
	/**
	 * <pre>
	 *  help id를 HTML 및 Light Compass 동시에 설정한다.
	 * 
	 * @param id		HTML과 light compass에서 사용할 help id
	 * </pre>
	 */
	void setHelp ( String id );
	
	/**
	 * <pre>
	 *  help id를 HTML and light compass에 대해서 서로 다르게 설정한다.
	 * 
	 * @param html		HTML에서 사용할 help id
	 * @param web		Light compass에서 사용할 help id
	 * </pre>
	 */
	void setHelp ( String html, String web );
	
	/**
	 * <pre>
	 * 	help id를 설정한다.
	 * 
	 * @param id		help id
	 * @param html		true if generate html tag for help textarea, false otherwise
	 * @param web		true if generate light compass tag for help textarea, false otherwise
	 * </pre>
	 */
	void setHelp ( String id, boolean html, boolean web );
	
	/**
	 * <pre>
	 *  현재 설정된 help id를 가져온다.
	 * 
	 * @return		HTML help id
	 * </pre>
	 */
	String getHelpID ( );
	
	/**
	 * <pre>
	 *  현재 설정된 help id의 alias를 가져온다.
	 * 
	 * @return		Light Compass의 help id
	 * </pre>
	 */
	String getHelpRef ( );
	
	/**
	 * <pre>
	 *  web help 열람 여부를 설정한다.
	 * 
	 * @param value		true이면 help를 web으로 보여준다.
	 * </pre>
	 */
	void setNeedWeb ( boolean value );
	
	/**
	 * <pre>
	 * 		Light Compass에서 열람할 특정 문서로 바로 가야할때 표시하기 위해 사용한다.
	 * 	
	 * @param value
	 * </pre>
	 */
	void setNeedLC ( boolean value );
	
	/**
	 * <pre>
	 * 		Light Compass에서 열람할 특정 문서의 키워드 가져가기 위한 IHelpResource의 참조를 설정한다.
	 * 
	 * @param help		Light Compass에서 열람할 특정문서의 키워드들 가져가게 하기 위한 IHelpResource 참조
	 * </pre>
	 */
	void setHelpResource ( IHelpResource help );
}
