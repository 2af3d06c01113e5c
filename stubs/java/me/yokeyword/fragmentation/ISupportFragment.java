// Stand-in for Fragmentation (me.yokeyword.fragmentation): a fragment that can take the back key.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** True when the fragment handled the back key itself. */
    boolean onBackPressedSupport();
}
