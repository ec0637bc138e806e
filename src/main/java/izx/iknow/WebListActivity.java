package izx.iknow;

/**
 * Web page opened from a menu row or a search (the "Intent_url" extra, titled "Intent_title").
 */
public class WebListActivity extends ZZSInnerBrowerActivity {
}
