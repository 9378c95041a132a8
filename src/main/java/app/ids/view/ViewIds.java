/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.ids.view;

public final class ViewIds {
   public static final int viewId;

   static {
      viewId = 2131297455;
   }
}
