/*
 * Adds nothing to AbsSlidingBaseActivity; it only provides a concrete class.
 */
package izx.iknow;

import nf.framework.act.AbsSlidingBaseActivity;

public class SlidingActivity extends AbsSlidingBaseActivity {
}
