/*
 * Pairs a Communicator with an int offset, both set by the constructor and read back through
 * getters.
 */
package jet.export.excel.v7x.xlsAffix;

import jet.datastream.Communicator;

public class CommuInfo{
	Communicator communicator;
	private int offset;

	public CommuInfo(Communicator communicator, int offset){
		this.communicator = communicator;
		this.offset = offset;
	}

	public Communicator getCommu(){
		return communicator;
	}

	public int getOffset(){
		return offset;
	}

}
