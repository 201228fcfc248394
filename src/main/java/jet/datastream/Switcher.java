/*
 * Holds one boolean that can be read and replaced after construction.
 */
package jet.datastream;

class Switcher
{	
	private boolean flag;
	
	Switcher(boolean yn)
	{
		this.flag = yn;
	}
	
	void setFlag(boolean yn)
	{
		this.flag = yn;
	}
	
	boolean getFlag()
	{
		return this.flag;
	}
}
