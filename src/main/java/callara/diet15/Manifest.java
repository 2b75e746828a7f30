/*
 * Exposes one permission name as a compile-time string constant, nested under `permission`.
 */
package callara.diet15;

public final class Manifest { 
 public final static class permission {
  public final static String C2D_MESSAGE = "callara.diet15.permission.C2D_MESSAGE";
 }
}
