/*
 * Holds four int ids set in a static block, so they are not compile-time constants and callers
 * read them from this class at run time.
 */
package app.res.ids;

public abstract class StringResIds {
    public static final int appActionRes;
    public static final int appMessageRes;
    public static final int appNameRes;
    public static final int appTitleRes;

    static {
        appNameRes = 2131886085;
        appTitleRes = 2131886473;
        appMessageRes = 2131886485;
        appActionRes = 2131886486;
    }
}
