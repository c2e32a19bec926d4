/*
 * Pairs a MediaFileList with a Settings2 value in one mutable response holder.
 */
package app.tracking;

public class AdResponseHolder
{
    public MediaFileList primary;
    public Settings2 secondary;
}
