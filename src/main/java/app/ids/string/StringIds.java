/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.ids.string;

public final class StringIds {
   public static final int stringId;

   static {
      stringId = 2131821669;
   }
}
