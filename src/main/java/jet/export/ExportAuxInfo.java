package jet.export;

import com.mirevo.resstore.DiskStore;

/**
 * Auxiliary information handed to every exporter: the disk store the exporters create their
 * temporary and output files in.
 */
public class ExportAuxInfo {
	private DiskStore diskStore;

	public ExportAuxInfo( DiskStore diskStore ) {
		this.diskStore = diskStore;
	}

	public DiskStore getDiskStore() {
		return diskStore;
	}

	/**
	 * An export cannot run without a disk store (406011, as for a missing aux info).
	 */
	public void checkArgument() throws ExpException {
		if( diskStore == null )
			throw new ExpException( 406011 );
	}
}
