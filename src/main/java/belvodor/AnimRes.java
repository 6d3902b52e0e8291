/*
 * Gives short names to four animation resource ids from the app's R class, for screens that open
 * and close with a transition.
 */
package belvodor;

import com.os10.os10ilaucnher.R;

/** Window transition animations of the maker's screens. */
public final class AnimRes {
    public static final int enter = R.anim.belvodor_enter;
    public static final int exit = R.anim.belvodor_exit;
    public static final int close_in = R.anim.belvodor_close_in;
    public static final int close_out = R.anim.belvodor_close_out;
}
