/*
 * Runnable that prints a counter from 0 to 19, pausing one second after each line; an interrupt
 * prints the exception and ends the loop early.
 */
package com.evnelio.adminmanager;

public class MyRunnable implements Runnable{
    public MyRunnable(){
    }

    public void run(){
        try{
            for( int i=0; i<20; i++ ){
                Thread.currentThread();
                System.out.println( "i : "+i );
                Thread.sleep( 1000 );
            }
        }catch( InterruptedException e ){
            System.out.println( "exception "+e );
        }
    }
}
