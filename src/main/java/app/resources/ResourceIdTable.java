package app.resources;

/**
 * Final fixes only the array reference; callers can still overwrite entries.
 */
public final class  ResourceIdTable {

	// Attribute resource ids (0x7f03 type)
	public static final int[] resourceIds = {
		0x7f03004c, 0x7f0301c4, 0x7f03023e, 0x7f030559, 
	};

}
