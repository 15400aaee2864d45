/*
 * Tests an int value; TruePredicate accepts every value.
 */
package dk.sybemex.enc.utils;

public interface Predicate {

  boolean evaluate(int d);
  
}
