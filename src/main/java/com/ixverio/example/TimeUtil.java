/*
 * Prints one fraction with two decimals twice, before and after switching the default locale to
 * German, for example 0.32 and then 0,32.
 */
package com.ixverio.example;

import java.text.DecimalFormat;
import java.util.Locale;

public class TimeUtil {
    
    public void timeFormat(){
        
        double a=0.3225806451612903;
        String decimalFormatPattern = "######0.00";
        DecimalFormat df1 = new DecimalFormat(decimalFormatPattern);
        System.out.println(df1.format(a));

        // This changes the default for all later formatting in the process.
        Locale.setDefault(Locale.GERMAN);
        DecimalFormat df2 = new DecimalFormat(decimalFormatPattern);
        System.out.println(df2.format(a));
                
    }
    
    public static void main(String[] args){
        new TimeUtil().timeFormat();
    }
    
}
