/*
 * Checked exception with only the implicit no-argument constructor; toString always returns one
 * fixed text.
 */
package com.ZalleLio.exception;

public class UpdateException extends Exception {

 public String toString(){
   return "Problem in updation";
 }
 
  
}
