// Stand-in for Fragmentation (me.yokeyword.fragmentation): the app-wide settings. The stack view
// (a debugging overlay listing the fragment stack) is not drawn by this stand-in.
package me.yokeyword.fragmentation;

public class Fragmentation {

    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    private static volatile Fragmentation sDefault;

    private final boolean debug;
    private final int stackViewMode;

    private Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        stackViewMode = builder.stackViewMode;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private int stackViewMode = NONE;

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder stackViewMode(int mode) {
            this.stackViewMode = mode;
            return this;
        }

        public Fragmentation install() {
            sDefault = new Fragmentation(this);
            return sDefault;
        }
    }
}
