// Stand-in for the support customtabs library (not served here): an empty session placeholder.
package android.support.customtabs;

public class CustomTabsSession {
}
