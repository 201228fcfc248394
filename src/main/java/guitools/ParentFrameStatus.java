package guitools;

import java.awt.Frame;
import java.util.Hashtable;

import jet.log.JRLogger;

/**
 * Frame이 생성된 이후에 parent가 변경될 경우 사용.<br>
 * 변경된 parent의 내부 요소들의 변경 상태를 유지한다.
 * 
 */
class ParentFrameStatus
{
	// 맨 처음 설정했던 parent
	private Frame originalFrame;
	// 처음 설정된 always on top 상태
	private boolean flagValue;
	// 변경 상태를 유지하는 Frame별 변경 여부 Hash table
	private Hashtable frameStates = new Hashtable();
	
	// 현재 설정된 parent
	private Frame currentFrame = null;
	
	// 사용 여부
	private boolean cleared = true;
	
	private static JRLogger logger = JRLogger.getLogger ( ParentFrameStatus.class.getName ( ) );
	
	ParentFrameStatus ( )
	{
	}
	
	/**
	 * <pre>
	 *  Frame과 flag 값을 저장한다.
	 * 
	 * @param frame			맨 처음 설정되는 parent
	 * @param flag			always on top의 상태
	 * </pre>
	 */
	void init ( Frame frame, boolean flag )
	{
		// Marks the status as in use until clear(); the container only applies pending changes
		// while this flag is false.
		this.cleared = false;
		this.originalFrame = frame;
		this.flagValue = flag;
		this.currentFrame = this.originalFrame;
		
		// 맨 첫 항목은 초기 설정된 Frame
		this.frameStates.put ( this.originalFrame, Boolean.FALSE );		
	}
	
	/**<pre>
	 * 	현재 설정된 Frame과 다를 경우 현재 설정된 Frame을 변경하고 Hashtable에 default값을 삽입한다.
	 * 
	 * @param frame		설정할 Frame
	 * </pre>
	 */
	void setCurrentFrame ( Frame frame )
	{
		// Compared by reference, so setting the same frame again keeps its recorded state.
		if ( frame != this.currentFrame )
		{
			this.currentFrame = frame;
			
			// A frame seen before keeps its changed flag, so switching back to it does not lose a
			// change marked earlier.
			if ( !this.frameStates.containsKey ( frame ) )
			{
				this.frameStates.put ( frame, Boolean.FALSE );
			}
		}
	}
	
	/**
	 * 	hashtable에서의 해당 frame의 변경 여부를 표시한다.
	 * 
	 * @param frame		이미 변경을 감지한 frame
	 */
	void markChanged ( Frame frame )
	{
		// Frames never passed to init or setCurrentFrame are ignored, so their changes are not
		// recorded.
		if ( this.frameStates.containsKey ( frame ) )
		{
			this.frameStates.put ( frame, Boolean.TRUE );
		}
	}
	
	/**
	 * <pre>
	 *  Frame이 변경 되었는가
	 * 
	 * @return
	 * </pre>
	 */
	boolean isFrameChanged ( )
	{
		return ( this.currentFrame != this.originalFrame );
	}
	
	/**
	 * <pre>
	 * 현재 frame의 상태가 fresh상태인지 아닌지 알려준다.
	 * 
	 * @return		true = Frame이 변경되었거나, 현재 frame이 변경 상태로 표시되었다.<br>
	 * 				false = Frame이 변경되지 않았고, 현재 frame이 fresh 상태이다.
	 * </pre>
	 */
	boolean shouldRefresh ( )
	{
		// A different parent always needs a refresh because the component must be updated for the
		// new parent. Otherwise the lookup relies on init having stored the original frame, which
		// is then the current one.
		if ( this.currentFrame != this.originalFrame )
		{
			return true;
		}
		
		// 현재 frame의 변경 상태를 살펴본다.
		return ( ( ( Boolean ) this.frameStates.get ( this.currentFrame ) ).booleanValue ( ) );
	}
	
	/**
	 * <pre>
	 *  always on top의 값이 변경되었는지 여부를 얻는다.
	 * 
	 * @param flag		checkbox   값
	 * @return
	 * </pre>
	 */
	boolean isFlagChanged ( boolean flag )
	{
		return ( this.flagValue != flag );
	}
	
	/**
	 * <pre>
	 * 	해당 객체. 즉 <code>TopableContainer</code>가 fresh 상태에서 사용되기 시작되었는지 아닌지 여부를 얻는다.
	 * 
	 * @return
	 * </pre>
	 */
	boolean isCleared ( )
	{
		return this.cleared;
	}
	
	/**
	 * <pre>
	 *  사용한 결과, 즉 parent frame 변경 상태, always on top 상태, <code>TopableContainer</code> 컴포넌트에 대한
	 * fresh 상태 모두를 fresh상태로 만든다.
	 * </pre>
	 */
	void clear ( )
	{
		// Drops all frame entries, so the next init starts with only the new original frame.
		this.cleared = true;
		this.originalFrame = null;
		this.currentFrame = null;
		
		this.frameStates.clear ( );
	}
}
