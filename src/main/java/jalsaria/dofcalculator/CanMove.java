/*
 * Lets DOFDisplay hit-test a bar and forward taps and drags to it.
 */
package jalsaria.dofcalculator;

public interface CanMove {
  boolean moveto(float sx,float sy,boolean drag);
  boolean contains(float sx,float sy); 
}
