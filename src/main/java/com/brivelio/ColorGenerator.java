package com.brivelio;

import java.awt.Color;
import java.awt.Paint;

/**
 * Generates random and preset series colors. Colors are compared by RGB only.
 */
public class ColorGenerator{
	
	/**
	* Method public static double getRandomNumber.
	* <p>
	* Returns a double between 0 and the value passed in
	* @param maxValue the maxium value that number can be.
	*/
   public static double getRandomNumber(double maxValue) {
      // The result lies in [0, maxValue), because Math.random() lies in [0, 1).
      return (Math.random() * maxValue);
   }
   
  
   /**
	* Method protected static double getRandomNumber.
	* <p>
	* Returns a double between minValue and maxValue
	* @param minValue the minimum value that number can be.
	* @param maxValue the max value that number can be.
	*/
   protected static double getRandomNumber( double minValue, double maxValue )
   {
      // The result lies in [minValue, maxValue).
      return minValue + ( Math.random( ) * ( maxValue - minValue ) );
   }
   
   
   /**
	* Method public static double[] getRandomNumbers.
	* <p>
	* Returns a set of randomly generated numbers with primitive data type.
	* @param numToGenerate the count of the number that should be
	* generated.
	* @param minValue the minimum value that number can be.
	* @param maxValue the max value that number can be.
	* @return The array of generated numbers.
	*/
   public static double[] getRandomNumbers( int numToGenerate, double minValue, double maxValue )
   {
      double[]data = new double[ numToGenerate ];
      for ( int i = 0; i < numToGenerate; i++ )
      {
         data[ i ] = getRandomNumber( minValue, maxValue );
      }
      return data;
   }
 
   /**
	* Method public static boolean isSameColor.
	* <p>
	* Returns true if both the color are same otherwise
	* it returns false.
	* @param firstColor the first java.awt.Color instance that to be compared
	* with.
	* @param secondColor the second java.awt.Color instance that to be
	* compared with. 
	* @return returns true if both the color are same otherwise
	* it returns false.
	*/
   public static boolean isSameColor(Color firstColor, Color secondColor)
   {
	   // Alpha is not compared, so colors that differ only in transparency count as the same. A
	   // null argument throws NullPointerException.
	   boolean same = false;
	   int ired = 0;
	   int iblue = 0;
	   int igreen = 0;
	   int ialpha = 0;  
	   
	   int tred = 0;
	   int tblue = 0;
	   int tgreen = 0;
	   int talpha = 0;
	   
	   //getting colors of the first(current) color
	   ired = firstColor.getRed();
	   iblue = firstColor.getBlue();
	   igreen = firstColor.getGreen();
	   
	   // getting colors of the second color.
	   tred = secondColor.getRed();
	   tblue = secondColor.getBlue();
	   tgreen = secondColor.getGreen();
	   
	   if(ired==tred && iblue==tblue && igreen== tgreen)
		   same = true;
	   
	   return same; 
   }

   /**
	* Method public static boolean paintExist.
	* <p>
	* Returns true if the passed in paint already exists in the paint
	* array passed to this method otherwise it returns false.
	* @param curPaint the current java.awt.Paint instance that is to be
	* compared with all the paints available in the paints(java.awt.Paint[])
	* array passed to this method.
	* @param paints the array of java.awt.Paint.
	* @return true if the passed in paint already exists in the paint array
	* passed to this method otherwise it returns false.
	*/
   public static boolean paintExist(Paint curPaint, Paint[] paints)
   {
      boolean found = false;
      Paint tpaint = null;
      if(curPaint!=null && paints!=null)
      {
    	    
    	   for(int ix=0; ix<paints.length; ix++)
    	   {
    		    //getting the paint(Color) from paints(java.awt.Paint).
    		    tpaint = paints[ix];
    		    if(tpaint!=null)
    		    {
	    		    // Every paint is cast to Color, so any other Paint type throws
	    		    // ClassCastException. Null slots are skipped, which allows scanning a partly
	    		    // filled array.
	    		    if(isSameColor((Color)curPaint,(Color)tpaint))
	    		    {
	    		    	found = true;
	    		    	break;
	    		    }// end if found
    		    }// end if paint is not null
    		    
    	   }// end outer for loop for paints
    	   
    	    
      }//if(curPaint!=null && paints!=null){
      
      return found;
   }
   

   /**
	* Method protected static Color getRandomColor.
	* <p>
	* Returns a randomly generated java.awt.Color whose alpha value lies
	* between 100 and 255.
	* @return the randomly generated color.
	*/
   protected static Color getRandomColor()
   {
    	// Alpha is drawn from [100, 375) and capped at 255. So (375-255)/(375-100) = 120/275,
    	// about 44% of colors, come out fully opaque.
    	int transparency = (int)getRandomNumber(100,375);

    	if(transparency>255)
    		transparency = 255;
      // Each channel is truncated from [0, 255), giving 0 to 254, so no channel is ever 255.
      return new Color( (int)getRandomNumber( 255 ),
                        (int)getRandomNumber( 255 ),
                        (int)getRandomNumber( 255 ), transparency);
   }
   
   
   /**
	* Method public static Paint[] getRandomPaints.
	* <p>
	* Returns the list of random generated java.awt.Paint set
	* @param numToCreate the count of the paints that should be generated.
	* @return list of random generated java.awt.Paint set (java.awt.Paint[])
	*/
   public static Paint[] getRandomPaints( int numToCreate )
   {
      // Draws until numToCreate RGB-distinct colors are found. 0 gives an empty array, and a
      // negative count throws NegativeArraySizeException.
      Paint[] paints = new Paint[ numToCreate ];
      int counter = 0;
      Paint curPaint = null;
      while ( counter < numToCreate )
      {
         curPaint = getRandomColor( );
         //check to see if we already have this color or not.
         if ( paintExist( curPaint, paints ) == false )
         {
            paints[ counter ] = curPaint;
            counter++;
         }
      }
      return paints;
   }

   /**
    * Takes presets in order, skipping any that match exclColor, then fills the rest with distinct
    * random colors. For example, 12 colors excluding blue keeps 8 presets and adds 4 random ones.
    * exclColor must not be null.
    */
   public static Paint[] getPresSetColors( int numToCreate , Color exclColor)
   {
      Color[] preColor = {
    		  Color.red, 
    		  Color.green, 
    		  Color.blue, 
    		  Color.orange,
    		  Color.magenta,
    		  Color.pink,
    		  Color.yellow,
    		  Color.CYAN,
    		  Color.darkGray 
		  	};
      
      Paint[] paints = new Paint[ numToCreate ];
      int counter = 0;
      Paint curPaint = null;
      
      for(int i=0; i<numToCreate && i<preColor.length ; i++){
    	  
    	  curPaint = preColor[i];
    	  
    	  if(!isSameColor(exclColor,(Color)curPaint))
    	  {
    		  
    	          paints[ counter ] = curPaint;
    	          counter++;
    	  }
      }
      
      while ( counter < numToCreate )
      {
         curPaint = getRandomColor( );
         //check to see if we already have this color or not.
         if ( !isSameColor(exclColor,(Color)curPaint) && !paintExist( curPaint, paints ) )
         {
            paints[ counter ] = curPaint;
            counter++;
         }
      }
      return paints;
   }
   
   
   /**
    * Same as getRandomPaints(int), but also rejects colors whose RGB matches exclColor.
    */
   public static Paint[] getRandomPaints( int numToCreate , Color exclColor)
   {
      Paint[] paints = new Paint[ numToCreate ];
      int counter = 0;
      Paint curPaint = null;
      while ( counter < numToCreate )
      {
         curPaint = getRandomColor( );
         //check to see if we already have this color or not.
         if ( !isSameColor(exclColor,(Color)curPaint) && !paintExist( curPaint, paints ) )
         {
            paints[ counter ] = curPaint;
            counter++;
         }
      }
      return paints;
   }
   
   
   /**
    * Prints the RGB values of 20 random colors, excluding white.
    */
   public static void main(String[] args) {
		
		Color exColor = Color.white;
		Paint[] paints = getRandomPaints(20,exColor);
		Color color = null;
		for(int i=0; i<paints.length; i++){
			color = (Color)paints[i];
			
			System.out.println(" Colors Red ? "+color.getRed()+" Green ? "+color.getGreen()+"  Blue ? "+color.getBlue());
		}
	}
   
   
   
}
