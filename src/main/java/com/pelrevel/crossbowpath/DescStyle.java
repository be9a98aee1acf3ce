/*
 * Description-style options; each CrossbowTier picks one through descStyle.
 */
package com.pelrevel.crossbowpath;

public enum DescStyle {
    DEFAULT,
    SWAP_COLOR,
    SWAP_ORDER
}
