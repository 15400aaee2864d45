package dk.sybemex.enc.utils;

/**
 * A Predicate which ALWAYS returns true (regardless of input)
 */
public class TruePredicate implements Predicate {

  /**
   * The input is ignored, so this fits anywhere a Predicate is required but nothing should be
   * filtered out.
   */
  @Override
  public boolean evaluate(int o) {
    return true;
  }

}
