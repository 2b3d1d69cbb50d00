// Stand-in for androidx.percentlayout 1.0.0, which no registry here serves.
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    /** The percent sizes of a child; -1 means none. */
    public static class PercentLayoutInfo {

        /** The child's width as a fraction of its parent's width (0.3 = 30 %). */
        public float widthPercent = -1f;
    }
}
