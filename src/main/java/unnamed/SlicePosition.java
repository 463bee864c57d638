/*
 * Two-valued marker: a position is either inside or outside a slice.
 */
package unnamed;

public enum SlicePosition {
    INSIDE_SLICE,

    OUTSIDE_SLICE
}
