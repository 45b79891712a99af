/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE="in.sampledev.hanumanchalisaaudiolyrics.permission.C2D_MESSAGE";
	}
}
